/*
 * Holds the decoded content of a document as public fields, with an int table of variable-length
 * entries, flag bits kept inside those entries, name lists chosen by bit mask and a lookup from
 * numeric keys to names. reset runs on construction and restores counters and markers but leaves
 * the arrays alone, so table must be allocated before appendEntry is used.
 */
package unnamed;

public class Metadata implements NameSelector, Countable
{
  public String[] properties;
  public int backgroundColor;
  public boolean visible;
  public String encoding;
  public String[] imageNames;
  public String[] audioNames;
  public String failedNames;
  public char[][] textContents;
  public String[] texts;
  public String[] fontNames;
  public int[] fontFaces;
  public String[] labels;
  public String[] hyperlinks;
  public Object[] values;
  public int audioOffset;
  public int maxStack;
  public int entryCount;
  public int elementCount;
  public ElementListener[] regions;
  /**
   * Packed entries: each starts at the index appendEntry returned, with its length at +0, a
   * position at +1 and flag bits at +8.
   */
  public int[] table;
  public int tableSize;
  public int[] aux;
  public int[][] keyTimes;
  public int[][] keyValues;
  public int imageOffset;
  public int capacity;
  public int[] triggers;
  /**
   * Parallel to keyNames: keyNames[i] names keys[i].
   */
  public int[] keys;
  public String[] keyNames;
  public int[][] ranges;
  public int[][] spans;
  public byte[][] data;
  public byte[][] extraData;
  public boolean dirty;
  public byte[] buffer;
  public String mimeType;
  public ContentLoader decoder;
  public boolean hasBackground;
  public int revision;
  // table entries of the first group (0x07) and the first svg root (0x2e) read; -1 until then
  public int firstGroup;
  public int firstRoot;


  public Metadata()
  {
    reset();
  }

  public void reset()
  {
    // table keeps its contents, and later appends overwrite it from index 0.
    tableSize = elementCount = 0;
    // -1 marks capacity and imageOffset as not yet set.
    capacity = -1;
    imageOffset = -1;
    firstGroup = firstRoot = -1;
    failedNames = "";
  }

  public int appendEntry(int position, int length)
  {
    // get the current size of the table
    int cursor = tableSize;
    // grow the table if the new entry does not fit
    if (cursor + length > table.length)
    {
      // Grows with 100 spare ints; tableSize 90, length 20 and a table of 100 give a new table of
      // 210.
      int[] grown = new int[cursor + length + 100];
      System.arraycopy(table, 0, grown, 0, table.length);
      table = grown;
    }

    table[cursor + 1] = position;
    table[cursor + 0] = length;
    tableSize = cursor + length;
    // On an empty table appendEntry(40, 12) writes 12 to table[0] and 40 to table[1], sets
    // tableSize to 12 and returns 0, so the next entry starts at 12.
    return cursor;
  }

  public final void setFlag(int tableEntryIndex, int status)
  {
    // Flags live in slot 8, so an entry that uses them must be at least 9 ints long.
    table[tableEntryIndex + 8] |= status;
  }

  public final boolean hasFlag(int tableEntryIndex, int status)
  {
    // True only when every bit of status is set; a status of 0 always gives true.
    return ((table[tableEntryIndex + 8] & status) == status);
  }

  /**
   * Selector bits: 4 audioNames, 2 imageNames, 0x20 fontNames, 1 hyperlinks, 0x10 regions, 8
   * entryCount. A null array counts as zero.
   */
  public int countEntries(int selector)
  {
    int count = 0;

    if ((selector & 4) != 0)
    {
      if (audioNames != null)
        count += audioNames.length;
    }
    if ((selector & 2) != 0)
    {
      if (imageNames != null)
        count += imageNames.length;
    }
    if ((selector & 0x20) != 0)
    {
      if (fontNames != null)
        count += fontNames.length;
    }
    if ((selector & 1) != 0)
    {
      if (hyperlinks != null)
        count += hyperlinks.length;
    }
    if ((selector & 0x10) != 0)
    {
      if (regions != null)
        count += regions.length;
    }
    if ((selector & 8) != 0)
    {
      count += entryCount;
    }

    return count;
  }


  /**
   * Fills audioNames, imageNames, hyperlinks, then fontNames. Slots counted for bits 0x10 and 8
   * are left null.
   */
  public String[] selectNames(int selector)
  {
    int count = countEntries(selector);
    // Length equals countEntries, so slots counted for regions and entryCount stay null at the
    // end; selector 0x0C with 2 audio names and entryCount 3 gives [a0, a1, null, null, null].
    String[] names = new String[count];
    int index = 0;

    if (count > 0)
    {
      if ((selector & 4) != 0)
      {
        if (audioNames != null)
        {
          System.arraycopy(audioNames, 0, names, index, audioNames.length);
          index += audioNames.length;
        }
      }

      if ((selector & 2) != 0)
        if (imageNames != null)
        {
          System.arraycopy(imageNames, 0, names, index, imageNames.length);
          index += imageNames.length;
        }

      if ((selector & 1) != 0)
      {
        if (hyperlinks != null)
        {
          System.arraycopy(hyperlinks, 0, names, index, hyperlinks.length);
          index += hyperlinks.length;
        }
      }

      if ((selector & 0x20) != 0)
      {
        if (fontNames != null)
        {
          System.arraycopy(fontNames, 0, names, index, fontNames.length);
          index += fontNames.length;
        }
      }
    }

    return names;
  }

  public String lookupName(int instance)
  {
    String puidName = null;

    if (keys != null)
    {
      // Scans from the last key down, so with duplicate keys the highest index wins; returns null
      // when keys is null or nothing matches.
      for (int i = keys.length - 1; i >= 0; i--)
      {
        if (keys[i] == instance)
        {
          puidName = keyNames[i];
          break;
        }
      }
    }

    return puidName;
  }
}
