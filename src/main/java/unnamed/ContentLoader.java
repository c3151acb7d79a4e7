package unnamed;

/**
 * Interface defining the method for loading media content.
 */
public interface ContentLoader {
  /**
   * Loads content data.
   *
   * @param mimetype <code>String</code> description of object contents.
   * @param source <code>Object</code> source object describing content to be
   *        loaded.
   * @param properties <code>PropertyMap</code>.
   * @param loader <code>Object</code>.
   * @return the loaded content.
   * @exception ParseException2 if unable to load content.
   */
  public Object load(String mimetype, Object source, PropertyMap properties,
                     Object loader) throws ParseException2;

  /**
   * Loads content data. Returns binary content of both images and music.
   * Should be used when content is stored in seprate file.
   *
   * @param name <code>String</code> object source file name describing
   *        content to be loaded. This could be just a media file name or a
   *        path to media.
   * @param mimetype <code>String</code> description of object contents.
   * @param properties <code>PropertyMap</code>.
   * @param loader <code>Object</code>.
   * @return the content object.
   * @exception ParseException2 if unable to load content.
   */
  public Object loadByName(String name, String mimetype,
                           PropertyMap properties,
                           Object loader) throws ParseException2;

}
