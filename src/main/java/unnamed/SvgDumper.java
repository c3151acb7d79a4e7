/*
 * Writes a plain-text, indented dump of a Scene to an output stream, entirely from the
 * constructor. It writes the document parameters and focusable element names, then the
 * visual-object tree recursively, then behaviors, font faces and forms. All output goes through
 * writeRaw, which puts two spaces per indentLevel in front of the text and flushes after each
 * write. indentLevel is the shared state: each block raises it after its opening brace and lowers
 * it before its closing one. Shapes are sent by instanceof to per-type writers, and triggers and
 * animation targets reuse the shape and image writers to print nested element blocks.
 */
package unnamed;

import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class SvgDumper {

  public static final String versionTag = "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/" +
      "mediaengine/model/object/v1_0/TestOutput_10.java#2 $";

  /**
   * Current nesting depth in two-space steps; every block that raises it lowers it again before
   * its closing brace, which keeps nesting balanced across the recursive writers.
   */
  private int indentLevel = 0;
  /**
   * Wraps the caller's stream using the platform default charset; nothing here closes it.
   */
  private OutputStreamWriter writer;

  /**
   * The sections are written in this fixed order. The root and each iterator or list the scene
   * returns are used without a null check, so they must be non-null.
   */
  public SvgDumper(Scene scene, OutputStream out) {
    writer = new OutputStreamWriter(out);
    writeDocument(scene);
    writeNode(scene.getRoot());
    writeBehaviors(scene.getBehaviors());
    writeFontFaces(scene.getHandlers());
    writeElements(scene.getForms());
  }

  /**
   * Each non-null form becomes a block holding its id and a nested param block with its markup,
   * one output line per text line; null entries produce no output at all.
   */
  private void writeElements(Iterator elementIter) {
    while (elementIter.hasNext()) {
      Form element = (Form) elementIter.next();
      if (element == null) {
        continue;
      }
      writeLine(element.getClass().getName());
      writeLine("{");
      indentLevel++;
      writeLine("id: " + element.getName());
      writeLine("param: ");
      writeLine("{");
      indentLevel++;
      // StringTokenizer drops empty tokens, so blank lines vanish and a CRLF pair counts as one
      // break: "a\r\n\r\nb" yields just the two lines "a" and "b".
      StringTokenizer st = new StringTokenizer(element.getMarkup(), "\n\r\f");
      while (st.hasMoreTokens()) {
        writeLine(st.nextToken());
      }
      indentLevel--;
      writeLine("}");
      indentLevel--;
      writeLine("}");
    }
  }

  /**
   * Each parameter is written as "label: value"; a null value prints as the text "null" through
   * string concatenation.
   */
  private void writeDocument(Scene doc) {
    writeLine("title: " + doc.getParam("title"));
    writeLine("description: " + doc.getParam("desc"));
    writeLine("content spec: " + doc.getParam("contentSpecVersion"));
    writeLine("background color: " + doc.getBackground());
    writeLine("hotspots wrap: " + doc.isVisible());
    writeLine("pannable: " + doc.isLocked() + " zoomable: " + doc.isReady());
    writeLine("SVGC version: " + doc.getParam("SVGC Version"));

    writeFocusables(doc);
  }

  private void writeFocusables(Scene doc) {
    List vector = doc.getElements();
    StringBuffer names = new StringBuffer();
    Iterator iter = vector.iterator();
    while (iter.hasNext()) {
      SceneElement frame = (SceneElement) iter.next();
      names.append(frame.getName()).append(" ");
    }
    // Every element appends its name and a space, so this line appears exactly when the list is
    // non-empty; for names A and B it reads "Focusable Items: A B ".
    if (names.length() > 0) {
      writeLine("Focusable Items: " + names);
    }
  }

  /**
   * Dumps one visual object: type-specific attributes first, then the common ones, then its
   * children as nested blocks through recursion.
   */
  private void writeNode(VisualObject node) {
    writeLine(node.getClass().getName());
    writeLine("{");
    indentLevel++;

    if (node instanceof Shape) {
      writeShapeAttributes((Shape) node);
    } else if (node instanceof Image) {
      writeReference((Image) node);
    }

    writeCommonAttributes(node);

    // Attributes sit one level inside the brace, but children are written two levels deeper than
    // the node itself. With the root at 0, its attributes get 2 spaces, a child's class name gets
    // 4, and the root's closing brace returns to column 0.
    indentLevel--;

    if (node instanceof Container && ((Container) node).hasChildren()) {
      indentLevel += 2;
      Iterator iter = ((Container) node).childIterator();
      while (iter.hasNext()) {
        writeNode((VisualObject) iter.next());
      }
      indentLevel -= 2;
    }

    writeLine("}");
  }

  /**
   * Writes the transform, opacity and rendering lines that every visual object gets, after the
   * type-specific lines.
   */
  private void writeCommonAttributes(VisualObject obj) {
    // Shape and Image already wrote their id in writeShapeAttributes or writeReference, so it
    // is not repeated here.
    if (!(obj instanceof Shape) && !(obj instanceof Image)) {
      writeLine("id: " + obj.getName());
    }

    // No transform writes "affine: null", an identity matrix writes "matrix: identity", and any
    // other matrix is copied into six doubles and printed as two rows. A transform whose matrix is
    // null writes nothing.
    if (obj.getTransform() != null) {
      if (obj.getTransform().getMatrix() != null) {
        if (!obj.getTransform().getMatrix().isIdentity()) {
          double[] mat = new double[6];
          obj.getTransform().getMatrix().getMatrix(mat);
          writeMatrix(mat);
        } else {
          writeLine("matrix: identity");
        }
      }
    } else {
      writeLine("affine: null");
    }

    writeLine("opacity: " + obj.getOpacity());

    if (obj instanceof RenderingAttributes) {
      writeRenderingAttributes((RenderingAttributes) obj);
    } else {
      writeLine("graphics attribute: null");
    }
  }

  /**
   * Writes the id, then the fields of the first matching type in the else-if chain, then the paint
   * and stroke lines. An object of two listed types takes only the earlier branch. FlowRegion and
   * FlowDiv add no fields but still get paint lines; an unrecognized type is reported on standard
   * output and gets no paint lines.
   */
  private void writeShapeAttributes(Shape src) {
    boolean ok = true;
    writeLine("id: " + src.getName());

    if (src instanceof ConnectedLineSet) {
      ConnectedLineSet lineSet = (ConnectedLineSet) src;
      // An empty line set writes neither points nor the polygon flag.
      if (lineSet.getPointCount() != 0) {
        Point[] mp = new Point[lineSet.getPointCount()];
        lineSet.copyPoints(mp);      //Fills mp
        writeRaw("points: ", true, false);
        for (int i = 0; i < lineSet.getPointCount(); i++) {
          // Continuation lines of points are not indented, because only the "points: " write asks
          // for the leading tab.
          writeRaw(" (" + mp[i].getX() + ", " + mp[i].getY() + " ) ", false, false);

          //Make sure we write a new line for aesthetic purposes
          if ((i + 1) % 3 == 0) {
            writeRaw("", false, true);
          }
        }
        //Need an extra newline if we don't have a multiple of 3 point in line.
        if (lineSet.getPointCount() % 3 != 0) {
          writeRaw("", false, true);
        }
        writeLine("Is a polygon: " + lineSet.isClosed());
      }
    } else if (src instanceof Ellipse) {
      Ellipse ellipse = (Ellipse) src;

      writeLine("x: " + ellipse.getCenterX() + " y: " + ellipse.getCenterY());

      writeLine("rx: " + ellipse.getRadiusX() + " ry: " + ellipse.getRadiusY());
    } else if (src instanceof Group2) {
      writeFontAttributes((Group2) src);
    } else if (src instanceof Path) {
      Path path = (Path) src;
      writePath(path.getPath());
    } else if (src instanceof Rectangle) {
      Rectangle rect = (Rectangle) src;

      writeLine("x: " + rect.getX() + " y: " + rect.getY());
      writeLine("width: " + rect.getWidth() + " height: " + rect.getHeight());

      // Corner radii are printed only when at least one of them is non-zero.
      if (rect.getRoundX() != 0 || rect.getRoundY() != 0) {
        writeLine("rx: " + rect.getRoundX() + " ry: " + rect.getRoundY());
      }
    } else if (src instanceof Svg) {
      Svg svg = (Svg) src;

      writeLine("x: " + svg.getX() + " y: " + svg.getY());

      writeSizeAttributes(svg);

      writeLine("zoomAndPan: " + svg.getZoomAndPan());

      writeLine("background-fill: " + svg.getBackground());

      writeFontAttributes(svg);

      if (svg.hasViewBox()) {
        writeViewport(svg);
      } else {
        writeLine("viewbox: not set");
      }
    } else if (src instanceof SwitchGroup) {
      SwitchGroup switchGroup = (SwitchGroup) src;
      writeFontAttributes(switchGroup);

      // A SwitchGroup with no selected child writes no "current child" line.
      if (switchGroup.getSelectedChild() != null) {
        writeLine("current child: " + switchGroup.getSelectedChild().getName());
      }
    } else if (src instanceof FlowBlock) {
      FlowBlock flowText = (FlowBlock) src;
      writeLine("text: " + flowText.getContent());
      // Indent and space-after are printed under the "x:" and "y:" labels, each only when its
      // matching break flag is set.
      if (flowText.getBreakBefore()) {
        writeLine("x: " + flowText.getIndent());
      }
      if (flowText.getBreakAfter()) {
        writeLine("y: " + flowText.getSpaceAfter());
      }
      writeLine("dx: " + flowText.getOffsetX() + " dy: " + flowText.getOffsetY());
      writeFontAttributes(flowText);
    } else if (src instanceof ForeignObjectElement) {
      writeScript((ForeignObjectElement) src);
    } else if (src instanceof Flow) {
      Flow flow = (Flow) src;
      if (flow.isScroll()) {
        writeLine("overflow: scroll");
      }
      writeFontAttributes(flow);
    } else if (src instanceof FlowRegion || src instanceof FlowDiv) {
      ok = true;
    } else {
      ok = false;
      System.out.println("unrecognized visual object " + src.getClass().getName());
    }

    // Each paint or stroke value is written only when isAttributeEnabled returns false for its
    // InheritableAttribute, so a shape that has all of them enabled gets no paint lines.
    if (ok) {
      if (!src.isAttributeEnabled(InheritableAttribute.FILL)) {
        writeLine("fill: " + src.getFill());
      }

      if (!src.isAttributeEnabled(InheritableAttribute.FILL_OPACITY)) {
        writeLine("fill opacity: " + src.getFillOpacity());
      }

      if (!src.isAttributeEnabled(InheritableAttribute.STROKE)) {
        writeLine("stroke: " + src.getStroke());
      }

      if (!src.isAttributeEnabled(InheritableAttribute.STROKE_OPACITY)) {
        writeLine("stroke opacity: " + src.getStrokeOpacity() + "");
      }

      if (!src.isAttributeEnabled(InheritableAttribute.STROKE_WIDTH)) {
        writeLine("stroke width: " + src.getStrokeWidth());
      }

      if (!src.isAttributeEnabled(InheritableAttribute.STROKE_MITERLIMIT)) {
        writeLine("stroke miter: " + src.getStrokeMiterLimit());
      }

      if (!src.isAttributeEnabled(InheritableAttribute.STROKE_LINECAP)) {
        writeLine("stroke linecap: " + src.getStrokeLinecap());
      }

      if (!src.isAttributeEnabled(InheritableAttribute.STROKE_LINEJOIN)) {
        writeLine("stroke linejoin: " + src.getStrokeLinejoin());
      }
    }
  }

  /**
   * Walks the segments with an identity transform, so coordinates come out untransformed. ddata
   * holds up to three points, and each case prints only what its type fills: 2 values for moveto
   * and lineto, 4 for quadto, 6 for cubicto, none for close.
   */
  private void writePath(GeneralPath path) {
    PathIterator pi = path.getPathIterator(new AffineTransform());

    double[] ddata = new double[6];
    while (!pi.isDone()) {
      int type = pi.currentSegment(ddata);

      switch (type) {
        case PathIterator.SEG_MOVETO:
          writeLine("path moveto: " + ddata[0] + " " + ddata[1]);
          break;
        case PathIterator.SEG_LINETO:
          writeLine("path lineto: " + ddata[0] + " " + ddata[1]);
          break;
        case PathIterator.SEG_QUADTO:
          writeLine("path quadto: " + ddata[0] + " " + ddata[1] + " " + ddata[2] + " " + ddata[3]);
          break;
        case PathIterator.SEG_CUBICTO:
          writeLine("path cubicto: " + ddata[0] + " " + ddata[1] + " " + ddata[2] + " "
              + ddata[3] + " " + ddata[4] + " " + ddata[5]);
          break;
        case PathIterator.SEG_CLOSE:
          writeLine("path close");
          break;
      }

      // Advancing outside the switch means an unrecognized segment type is skipped with no output;
      // without next the loop would never end.
      pi.next();
    }
  }

  /**
   * Image counterpart of writeShapeAttributes: id, href, origin, size and viewbox, with no paint
   * or stroke lines.
   */
  private void writeReference(Image image) {
    writeLine("id: " + image.getName());

    writeLine("URL: " + image.getHref());

    writeLine("x: " + image.getOriginX() + " y: " + image.getOriginY());

    writeSizeAttributes(image);

    if (image.hasViewBox()) {
      writeViewport(image);
    } else {
      writeLine("viewbox: not set");
    }
  }

  /**
   * Writes position, size and viewbox, then the content split into lines in the same way as form
   * markup; null content ends the output after the viewbox lines.
   */
  private void writeScript(ForeignObjectElement foreign) {
    writeLine("x: " + foreign.getX() + " y: " + foreign.getY());

    writeSizeAttributes(foreign);

    if (foreign.hasViewBox()) {
      writeViewport(foreign);
    } else {
      writeLine("viewbox: not set");
    }

    if (foreign.getContent() == null) {
      return;
    }

    StringTokenizer st = new StringTokenizer(foreign.getContent(), "\n\r\f");

    while (st.hasMoreTokens()) {
      writeLine(st.nextToken());
    }
  }

  /**
   * Origin and size are always written. Align and meet-or-slice each need both the aspect ratio
   * and that part to be non-null. The meet-or-slice line carries an extra space after the
   * indentation.
   */
  private void writeViewport(ViewportAttributes src) {
    writeLine("viewport x: " + src.getViewX() + " y: " + src.getViewY());

    writeLine("viewport width: " + src.getViewWidth() + " height: " + src.getViewHeight());

    if (src.getAspectRatio() != null && src.getAspectRatio().getAlign() != null) {
      writeLine("viewport align: " + src.getAspectRatio().getAlign().getValue());
    }

    if (src.getAspectRatio() != null && src.getAspectRatio().getMeetOrSlice() != null) {
      writeLine(" viewport meetorslice: " + src.getAspectRatio().getMeetOrSlice().getValue());
    }
  }

  /**
   * Prints even indices as the first row and odd indices as the second: {1, 0, 0, 1, 5, 7} gives
   * "matrix: 1.0 0.0 5.0" and "matrix: 0.0 1.0 7.0".
   */
  private void writeMatrix(double[] mat) {
    writeLine("matrix: " + mat[0] + " " + mat[2] + " " + mat[4]);
    writeLine("matrix: " + mat[1] + " " + mat[3] + " " + mat[5]);
  }

  /**
   * Writes the two boolean flags, then each of the three rendering values through getValue, but
   * only when its getter returns non-null.
   */
  private void writeRenderingAttributes(RenderingAttributes src) {
    writeLine("display: " + src.isPickable());
    writeLine("visible: " + src.isVisible());

    ImageRendering imageAttr = src.getClipRule();
    if (imageAttr != null) {
      writeLine("imageRendering: " + imageAttr.getValue());
    }

    ShapeRendering shapeAttr = src.getMixMode();
    if (shapeAttr != null) {
      writeLine("shapeRendering: " + shapeAttr.getValue());
    }

    TextRendering textAttr = src.getCompositeMode();
    if (textAttr != null) {
      writeLine("textRendering: " + textAttr.getValue());
    }
  }

  /**
   * The cast requires an object that implements TextInterface, or a ClassCastException is thrown.
   * As with the paint lines, each font line is written only when isAttributeEnabled is false for
   * it, and the size and its unit always appear together.
   */
  private void writeFontAttributes(VisualObject src) {
    TextInterface text = (TextInterface) src;

    if (!src.isAttributeEnabled(InheritableAttribute.FONT_FAMILY)) {
      writeLine("font family: " + text.getFontFamily());
    }

    if (!src.isAttributeEnabled(InheritableAttribute.FONT_SIZE)) {
      writeLine("font size: " + text.getFontSize());
      writeLine("font size unit: " + text.getUnit());
    }

    if (!src.isAttributeEnabled(InheritableAttribute.FONT_STYLE)) {
      writeLine("font style: " + text.getFontStyle());
    }

    if (!src.isAttributeEnabled(InheritableAttribute.FONT_WEIGHT)) {
      writeLine("font weight: " + text.getFontWeight());
    }

    if (!src.isAttributeEnabled(InheritableAttribute.TEXT_DECORATION)) {
      writeLine("text decoration: " + text.getTextAnchor());
    }
  }

  /**
   * Each dimension is one line built from two raw writes: first the indented label and number,
   * then "%" for a percentage or an empty string, together with the line break. So a percentage
   * value is shown as the number directly followed by "%".
   */
  private void writeSizeAttributes(Styled basic) {
    writeRaw("width: " + basic.getWidth(), true, false);
    if (basic.isWidthPercent()) {
      writeRaw("%", false, true);
    } else {
      writeRaw("", false, true);
    }

    writeRaw("height: " + basic.getHeight(), true, false);
    if (basic.isHeightPercent()) {
      writeRaw("%", false, true);
    } else {
      writeRaw("", false, true);
    }
  }

  /**
   * Wraps each behavior in a block headed by its class name. It also serves TimingContainer
   * children, which come out one level further inside their parent's block.
   */
  private void writeBehaviors(Iterator iter) {
    while (iter.hasNext()) {
      Behavior behavior = (Behavior) iter.next();
      writeLine(behavior.getClass().getName());
      writeLine("{");
      indentLevel++;
      writeBehavior(behavior);
      indentLevel--;
      writeLine("}");
    }
  }

  /**
   * A null behavior gives one placeholder line. Otherwise the id, restart mode and begin triggers
   * come first, then the fields of the concrete type.
   */
  private void writeBehavior(Behavior behavior) {
    if (behavior == null) {
      writeLine("behavior: null");
      return;
    }

    writeLine("id: " + behavior.getName());

    if (behavior.getMode() != null) {
      writeLine("restart: " + behavior.getMode().getValue());
    }

    writeTriggers(behavior.triggerIterator(), "begin");

    // Only a TimingBehavior gets timing values and end triggers; its subtypes are tested in order,
    // so an object matching several takes the first branch.
    if (behavior instanceof TimingBehavior) {
      TimingBehavior anim = (TimingBehavior) behavior;
      writeTimingAttributes(anim.getTiming());

      writeTriggers(anim.endTriggerIterator(), "end");

      if (anim instanceof Audio) {
        Audio audio = (Audio) anim;
        writeLine("url: " + audio.getSource());
        writeLine("volume: " + audio.getVolume());
      } else if (anim instanceof TimingContainer) {
        writeBehaviors(((TimingContainer) anim).childIterator());
      } else if (anim instanceof AnimateValues) {
        writeAnimateValues((AnimateValues) anim);
      }
    } else if (behavior instanceof Hyperlink) {
      Hyperlink link = (Hyperlink) behavior;
      writeLine("url: " + link.getHref());
    } else if (behavior instanceof CustomAction) {
      CustomAction message = (CustomAction) behavior;
      writeLine("message: " + message.getResource());
      writeLine("referenced element: " + message.getTargetForm());
    }
  }

  private void writeFontFaces(Iterator iter) {
    while (iter.hasNext()) {
      FontFaceSource src = (FontFaceSource) iter.next();
      writeLine(src.getClass().getName());
      writeLine("{");
      indentLevel++;
      writeFontFace(src);
      indentLevel--;
      writeLine("}");
    }
  }

  /**
   * A null font face gives one placeholder line instead of its id, family and source.
   */
  private void writeFontFace(FontFaceSource src) {
    if (src == null) {
      writeLine("font: null");
      return;
    }

    writeLine("id: " + src.getName());
    writeLine("family: " + src.getFontFamily());
    writeLine("url: " + src.getSrc());
  }

  private void writeTriggers(Iterator iter, String prefix) {
    if (!iter.hasNext()) {
      writeLine(prefix + " trigger: " + "0" + "ms");
    }

    while (iter.hasNext()) {
      BaseTrigger start = (BaseTrigger) iter.next();
      writeLine("trigger: " + start.getClass().getName());
      writeLine("offset: " + start.getOffset());

      // This check runs for every trigger kind and then casts, so any trigger whose base is
      // accessKey must be an AccessKeyTrigger.
      if (start.getBase() == EventType.accessKey) {
        writeLine(prefix + " trigger access key: " + ((AccessKeyTrigger) start).getKeyStroke());
      }

      if (start instanceof TimedTrigger) {
        TimedTrigger elementStart = (TimedTrigger) start;

        if (elementStart.getBase() != null) {
          writeLine(prefix + " trigger type: " + elementStart.getBase().getValue());

          // The repeat branch casts in the same way, so a trigger with base repeat must be a
          // RepeatTrigger.
          if (elementStart.getBase() == EventType.repeat) {
            writeLine(prefix + " trigger repeat: " + ((RepeatTrigger) elementStart).getCount());
          }
        }

        SceneElement element = elementStart.getElement();
        // A trigger with no element prints its getId value in place of a block, and continue skips
        // the nested block.
        if (element == null) {
          writeLine(prefix + " trigger: null");
          writeLine(prefix + " trigger id: " + elementStart.getId());
          continue;
        } else {
          writeLine(prefix + " trigger: " + element.getClass().getName());
        }

        //Print out the scene element
        writeLine("{");
        indentLevel++;

        // The nested block reuses the shape, image and behavior writers, so a behavior element can
        // recurse into its own triggers; any other element type gets an empty brace pair.
        if (element instanceof Shape) {
          writeShapeAttributes((Shape) element);
        } else if (element instanceof Image) {
          writeReference((Image) element);
        } else if (element instanceof Behavior) {
          writeBehavior((Behavior) element);
        }

        indentLevel--;
        writeLine("}");
      } else if (start instanceof CustomTrigger) {
        writeLine(prefix + " custom trigger:" +
            ((CustomTrigger) start).getText());
      }

    }
  }

  /**
   * Null timing gives one placeholder line; otherwise three lines are written, and each value is
   * compared exactly against -1.0F.
   */
  private void writeTimingAttributes(TimingAttributes timing) {
    if (timing == null) {
      writeLine("animation timing attributes: null");
      return;
    }

    // -1 marks an indefinite value
    if (timing.getBegin() == -1.0F) {
      writeLine("duration: " + "indefinite");
    } else {
      writeLine("duration: " + timing.getBegin());
    }

    if (timing.getDuration() == -1.0F) {
      writeLine("repeat count: " + "indefinite");
    } else {
      writeLine("repeat count: " + timing.getDuration());
    }

    if (timing.getEnd() == -1.0F) {
      writeLine("repeat duration: " + "indefinite");
    } else {
      writeLine("repeat duration: " + timing.getEnd());
    }
  }

  /**
   * Writes the flags, attribute name, value type and calc mode, then the target as a nested block,
   * then the key times, and the key values on one line.
   */
  private void writeAnimateValues(AnimateValues anim) {
    writeLine("freeze: " + anim.isAdditive() + "   relative: " + anim.isAutoReverse());

    writeLine("accumulate: " + anim.isCumulative() + "   additive: " + anim.isAccumulate());

    //Name of attribute
    writeLine("attribute name: " + anim.getAttributeName());

    //Value type
    writeLine("values type: " + anim.getFillMode());

    if (anim.getCalcMode() != null) {
      writeLine("calc mode: " + anim.getCalcMode().toString());
    }

    SceneElement element = anim.getTarget();
    // A missing target prints the stored target name in place of a block; a target that is neither
    // Shape nor Image gets a block holding only a note line.
    if (element == null) {
      writeLine("target: null");
      writeLine("target id: " + anim.getTargetName());
    } else {
      writeLine("target: " + element.getClass().getName());

      //Print out the scene element
      writeLine("{");
      indentLevel++;

      if (element instanceof Shape) {
        writeShapeAttributes((Shape) element);
      } else if (element instanceof Image) {
        writeReference((Image) element);
      } else {
        writeLine("Target is not a visual object");
      }

      indentLevel--;
      writeLine("}");
    }

    writeTimes(anim.getTimes(), "keyTimes (normalized)");

    // Each value's string form is followed by "; " on one unindented line: values 1 and 2 give
    // "keyValues: 1; 2; ". The final empty write ends the line even when there are no values.
    writeRaw("keyValues: ", true, false);
    for (Iterator i = anim.valueIterator(); i.hasNext();) {
      writeRaw(i.next() + "; ", false, false);
    }
    writeRaw("", false, true);
  }

  /**
   * A null array writes nothing, not even the header; {0.0, 0.5, 1.0} gives "keyTimes
   * (normalized): 0.0; 0.5; 1.0; " on one line.
   */
  private void writeTimes(double[] times, String header) {
    if (times == null) {
      return;
    }
    writeRaw(header + ": ", true, false);
    for (int i = 0; i < times.length; i++) {
      writeRaw(times[i] + "; ", false, false);
    }
    writeRaw("", false, true);
  }

  private void writeLine(String str) {
    writeRaw(str, true, true);
  }

  /**
   * Every character of output passes through here. A null string writes nothing, not even the
   * requested indentation or newline. An IOException is printed, and the dump goes on with later
   * writes. Flushing after each call sends the text to the stream at once.
   */
  private void writeRaw(String str, boolean leadingTab, boolean newLine) {
    if (str == null) {
      return;
    }

    try {
      if (leadingTab) {
        for (int i = 0; i < indentLevel; i++) {
          writer.write("  ", 0, 2);
        }
      }

      writer.write(str, 0, str.length());
      if (newLine) {
        writer.write('\n');
      }
      writer.flush();
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }
  }
}
