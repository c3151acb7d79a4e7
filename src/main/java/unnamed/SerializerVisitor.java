/*
 * Walks a scene for Serializer.write in two passes over the shared serializer.tables and
 * serializer.writer. addTree and addElements first append every element to tables.objects at an
 * offset equal to the running dataSize, and register each named element's offset as an id. The
 * later dispatch pass looks those offsets up with IndexMap.indexOf, fills the string, uri, text
 * and array tables, and passes coordinates, sizes, indices and timings to the RangeTracker under a
 * type number per kind of value. writeObject wraps attribute groups and trigger lists in holders
 * that also get offsets, so the order of calls decides every offset.
 */
package unnamed;

import java.util.Iterator;

/**
 * Visits the document elements and fills the serializer's tables and value ranges.
 */
public class SerializerVisitor extends ObjectVisitor {
    
    /**
     * This is the only link to the tables and the range tracker, and each visit writes to both.
     */
    private final Serializer serializer;

    public SerializerVisitor(Serializer serializer) {
        this.serializer = serializer;
    }
    
    /**
     * Offsets are cumulative lengths, not ordinal positions. If dataSize is 40 and idOf measures
     * the element at 12, the element is recorded at 40 and dataSize becomes 52.
     */
    private int addToTable(Object element) throws Exception {
        int index = serializer.tables.dataSize;
        //Add to the entries list for retrieving indices later.
        serializer.tables.objects.add(new IndexedValue(element,index));
        //Accumulate the data size.
        serializer.tables.dataSize += serializer.idOf(element);
        return index;
    }  
    
    /**
     * Writes the trigger list for types 65 and 67, otherwise an attribute holder of the given type.
     */
    private void writeObject(Object element, int type) throws Exception {
        Attribute holder = null;
        // Types 65 and 67 return early, so a trigger list gets no holder, no table entry and no
        // TYPE_5 value; its triggers are handled one by one in writeBehavior.
        switch(type) {
            case 67: 
            case 65:
                writeBehavior(new TriggerList(element,type));
                return;
            default:
                holder = new Attribute(element,type);
                break;
        }
        // This runs before addToTable, so the value recorded is the same offset that addToTable is
        // about to give the holder.
        serializer.writer.addValue(serializer.tables.dataSize,RangeTracker.TYPE_5);
        addToTable(holder);
        dispatchAttribute(holder);
    }

    private void writePaint(Object element, SVGPaint paint) throws Exception {
        // A null paint, or a paint that is neither SOLID nor PATTERN, writes nothing. The element
        // passed here is the fill or stroke holder, so a pattern holder's value is that parent
        // holder, which visitAttribute76 relies on.
        if (paint != null) {
            if (paint.getType().equals(PaintType.SOLID)) {
                writeObject(element,74);
            }
            else if (paint.getType().equals(PaintType.PATTERN)) {
                writeObject(element,76);
            }
        }
    }
    
    private void writeBehavior(TriggerList wrapper) throws Exception {
        // count grows by 1 per list and by 4 per trigger; a list of 3 triggers adds 13. The list
        // size goes to TYPE_10.
        int dataIndex = 0;
        serializer.tables.count ++;
        Iterator i = wrapper.iterator();
        serializer.writer.addValue(wrapper.size(),RangeTracker.TYPE_10);
        while (i.hasNext()) {
            BaseTrigger item = (BaseTrigger)i.next();
            dataIndex = wrapper.indexOf(item.getBase());
            // A custom trigger whose base is not in the list is resolved by its text in the id
            // keys. Those keys include element names from addElement, so text equal to a named
            // element's name reuses that element's offset.
            if (dataIndex == -1 && item instanceof CustomTrigger) {
                int keyIndex = serializer.tables.keys.indexOf(((CustomTrigger)item).getText());
                if (keyIndex != -1) {
                    dataIndex = ((Integer)serializer.tables.values.get(keyIndex)).intValue();
                }
                else {
                    // The first trigger with a new text is added to the object table and its
                    // offset is registered under the text. Later triggers with the same text then
                    // take the branch above, which also keeps registerId from seeing a duplicate
                    // key.
                    dataIndex = addToTable(item);
                    serializer.writer.addValue(dataIndex,RangeTracker.TYPE_22);
                    Serializer.registerId(serializer,((CustomTrigger)item).getText(),dataIndex);
                }
            }
            // Only positive offsets are recorded, truncated toward zero, so 2.9 is recorded as 2.
            if (item.getOffset() > 0) {
                serializer.writer.addValue((int)item.getOffset(),RangeTracker.TYPE_13);
            }
            // A data index of 0 is not recorded, and repeat counts and key codes share the same
            // TYPE_24 range.
            if (dataIndex != 0) {
                serializer.writer.addValue(dataIndex,RangeTracker.TYPE_24);
            }
            if (item instanceof TimedTrigger) {
                // The trigger's target element must already be in tables.objects, which the
                // earlier addTree pass arranges.
                int elementIndex = IndexMap.indexOf(serializer.tables.objects,((TimedTrigger)item).getElement());
                serializer.writer.addValue(elementIndex,RangeTracker.TYPE_23);
            }
            if (item instanceof RepeatTrigger) {
                serializer.writer.addValue(((RepeatTrigger)item).getCount(),RangeTracker.TYPE_24);
            }
            else if (item instanceof AccessKeyTrigger) {
                int code = KeyCodes.lookupCode(((AccessKeyTrigger)item).getKeyStroke());
                serializer.writer.addValue(code,RangeTracker.TYPE_24);
            }
            else if (item instanceof KeyPressedTrigger) {
                int code = KeyCodes.lookupCode(((KeyPressedTrigger)item).getKeyStroke());
                serializer.writer.addValue(code,RangeTracker.TYPE_24);
            }
            serializer.tables.count += 4;
        }
    }

    private void visitElement(SceneElement element) throws Exception {
        //Place Holder
    }
         
    private void visitVisual(VisualObject element) throws Exception {
        visitElement(element);
        if (element.getTransform() != null && element.getTransform().getMatrix() != null) {
            // A missing transform, a missing matrix or an identity matrix writes no holder.
            // visitAttribute64 records nothing, so a 64 holder adds only its table entry and its
            // TYPE_5 offset.
            if (!element.getTransform().getMatrix().isIdentity()) {
                writeObject(element,64);
            }
        }
    }
       
    private void visitShape(Shape element) throws Exception {
        visitVisual((VisualObject)element);
        // One fill holder covers both conditions: an explicit fill whose FILL attribute is not
        // enabled, or FILL_OPACITY not enabled. The stroke and font checks below follow the same
        // pattern over their own attributes.
        if ((!element.isAttributeEnabled(InheritableAttribute.FILL) && element.getFill() != null) ||
            (!element.isAttributeEnabled(InheritableAttribute.FILL_OPACITY))) {
            writeObject(element,70);
        }
        if ((!element.isAttributeEnabled(InheritableAttribute.STROKE) && element.getStroke() != null) ||
            (!element.isAttributeEnabled(InheritableAttribute.STROKE_OPACITY)) ||
            (!element.isAttributeEnabled(InheritableAttribute.STROKE_LINECAP)) ||
            (!element.isAttributeEnabled(InheritableAttribute.STROKE_LINEJOIN)) ||
            (!element.isAttributeEnabled(InheritableAttribute.STROKE_WIDTH))) {
            writeObject(element,72);
        }
        if (element instanceof TextInterface) {
            if (!element.isAttributeEnabled(InheritableAttribute.FONT_FAMILY)  ||
                !element.isAttributeEnabled(InheritableAttribute.FONT_SIZE) ||
                !element.isAttributeEnabled(InheritableAttribute.FONT_STYLE) ||
                !element.isAttributeEnabled(InheritableAttribute.FONT_WEIGHT) ||
                !element.isAttributeEnabled(InheritableAttribute.TEXT_DECORATION)) {
                     writeObject(element,68);
            }
        }
    }
    
    public int visitAttribute70(Attribute pointer) throws Exception {
        Shape element = (Shape)pointer.value;
        // A holder created only because of fill opacity reaches this method but writes no paint
        // holder.
        if (!element.isAttributeEnabled(InheritableAttribute.FILL)) {
            writePaint(pointer,element.getFill());
        }
        return 0;
    }

    public int visitAttribute72(Attribute pointer) throws Exception {
        Shape element =  (Shape)(pointer.value);
        // Stroke width is truncated and must lie in 0..16777215, or addValue throws
        // ValueOutOfBoundsException.
        serializer.writer.addValue((int)element.getStrokeWidth(),RangeTracker.TYPE_8);
        if (!element.isAttributeEnabled(InheritableAttribute.STROKE)) {
            writePaint(pointer,element.getStroke());
        }
        return 0;
    }
    
    public int visitAttribute66(Attribute pointer) throws Exception {
        ViewportAttributes viewport = (ViewportAttributes)pointer.value;
        // View x and y use the signed ranges of types 0 and 1; view width and height must be
        // non-negative and fit in 24 bits.
        serializer.writer.addValue(viewport.getViewX(),RangeTracker.TYPE_0);
        serializer.writer.addValue(viewport.getViewY(),RangeTracker.TYPE_1);
        serializer.writer.addValue(viewport.getViewWidth(),RangeTracker.TYPE_8);
        serializer.writer.addValue(viewport.getViewHeight(),RangeTracker.TYPE_8);
        return 0;
    }
    
    public int visitAttribute68(Attribute pointer) throws Exception {
        String fontFamily = ((TextInterface)pointer.value).getFontFamily();
        if (fontFamily != null) {
            // Only the font family is collected here, as a shared string, and no range value is
            // recorded.
            IndexMap.addIfAbsent(serializer.tables.strings,fontFamily);
        }
        return 0;
    }
    
    public int visitAttribute74(Attribute pointer) throws Exception {
        return 0; //Do not write
    }

    public int visitAttribute76(Attribute pointer) throws Exception {
        Attribute parent = (Attribute)pointer.value;
        Shape shape = (Shape)parent.value;
        Pattern2 pattern = null;
        // The parent holder's type picks the source: 70 reads the fill, and any other type reads
        // the stroke. The chosen paint must be a Pattern2 whose image is a Image.
        if (parent.type == 70) {
            pattern = (Pattern2)shape.getFill();
        }
        else {
            pattern = (Pattern2)shape.getStroke();
        }
        // The image origin is overwritten with the pattern offsets before the visit, so
        // visit(Image) records those offsets under TYPE_0 and TYPE_1.
        Image reference = (Image)pattern.getImage();
        reference.setOriginX(pattern.getOffsetX());
        reference.setOriginY(pattern.getOffsetY());
        // addElement must come first, because the image has no entry in tables.objects, and so no
        // index to look up, until it is added.
        addElement(reference);
        visit(reference);
        serializer.writer.addValue(IndexMap.indexOf(serializer.tables.objects,reference),RangeTracker.TYPE_22);
        return 0;
    }
    
    public int visitAttribute64(Attribute pointer) throws Exception {
        return 0; //Do not write
    }
    
    /**
     * A custom trigger visited directly records nothing, because its table entry and id come from
     * writeBehavior.
     */
    public int visit(CustomTrigger element) {
        return 0;
    }
    
    public int visit(Rectangle element) throws Exception {
        visitShape((Shape)element);
        // Coordinates are truncated to int; x and y go to the signed types 0 and 1, and width and
        // height to the non-negative 24-bit type 8.
        serializer.writer.addValue((int)element.getX(),RangeTracker.TYPE_0);
        serializer.writer.addValue((int)element.getY(),RangeTracker.TYPE_1);
        serializer.writer.addValue((int)element.getWidth(),RangeTracker.TYPE_8);
        serializer.writer.addValue((int)element.getHeight(),RangeTracker.TYPE_8);
        return 0;
    }
    
    public int visit(ConnectedLineSet element) throws Exception {
        visitShape((Shape)element);
        PolygonPoints points = new PolygonPoints(element);
        // coordinateCount counts every array written, while tables.coordinates keeps only the
        // arrays that addIfAbsent accepts, so the two can differ; writeSizes records both.
        serializer.tables.coordinateCount += 2;
        Serializer.writeArray(serializer,serializer.tables.coordinates,points.getXs(),RangeTracker.TYPE_3);
        Serializer.writeArray(serializer,serializer.tables.coordinates,points.getYs(),RangeTracker.TYPE_3);
        return 0;
    }
    
    public int visit(Path element) 
        throws Exception {
        visitShape((Shape)element);
        PathGeometry path = new PathGeometry(element);
        serializer.tables.coordinateCount += 2;
        Serializer.writeArray(serializer,serializer.tables.coordinates,path.getXs(),RangeTracker.TYPE_3);
        Serializer.writeArray(serializer,serializer.tables.coordinates,path.getYs(),RangeTracker.TYPE_3);
        // The offsets array is written only when there is more than one subpath, and the counts
        // array only when the path is open. For example, a closed single-subpath path adds 2
        // arrays, and an open path with 3 subpaths adds 3 coordinate arrays and 1 count array.
        if (path.getSubpathCount() > 1) {
            serializer.tables.coordinateCount += 1;
            Serializer.writeArray(serializer,serializer.tables.coordinates,path.getOffsets(),RangeTracker.TYPE_3);
        }
        if (!path.isClosed()) {
            serializer.tables.countArrayCount += 1;
            Serializer.writeArray(serializer,serializer.tables.countArrays,path.getCounts(),RangeTracker.TYPE_3);
        }
        return 0;
    }
    
    public int visit(Svg element) throws Exception {
        visitShape((Shape)element);
        // The viewBox holder is written before the position values, so it takes its offset ahead
        // of any later holders.
        if (element.hasViewBox()) {
            writeObject(element,66);
        }
        serializer.writer.addValue((int)element.getX(),RangeTracker.TYPE_0);
        serializer.writer.addValue((int)element.getY(),RangeTracker.TYPE_1);
        // IndexMap.toFixed receives the percent flag with each size. The result must still fit
        // TYPE_8 (0..16777215).
        int width = IndexMap.toFixed(element.getWidth(),element.isWidthPercent());
        int height = IndexMap.toFixed(element.getHeight(),element.isHeightPercent());
        serializer.writer.addValue(width,RangeTracker.TYPE_8);
        serializer.writer.addValue(height,RangeTracker.TYPE_8);
        // Children are dispatched after the element's own values, so their holders take later
        // offsets.
        visitChildren(element,element.childIterator());
        return 0;
    }
    
    public int visit(Group2 element) throws Exception {
        visitShape((Shape)element);
        visitChildren(element,element.childIterator());
        return 0;
    }
    
    public int visit(Image element) throws Exception {
        visitVisual((VisualObject)element);
        // Each distinct href is stored once in imageHrefs. Unlike Svg, the viewBox holder here is
        // written after the sizes.
        IndexMap.addIfAbsent(serializer.tables.imageHrefs,element.getHref());
        serializer.writer.addValue((int)element.getOriginX(),RangeTracker.TYPE_0);
        serializer.writer.addValue((int)element.getOriginY(),RangeTracker.TYPE_1);
        int width = IndexMap.toFixed(element.getWidth(),element.getWidthRelative());
        int height = IndexMap.toFixed(element.getHeight(),element.getHeightRelative());
        serializer.writer.addValue(width,RangeTracker.TYPE_8);
        serializer.writer.addValue(height,RangeTracker.TYPE_8);
        if (element.hasViewBox()) {
            writeObject(element,66);
        }
        return 0;
    }
    
    public int visit(ForeignObjectElement element) throws Exception {
        visitVisual((VisualObject)element);
        // The element is counted here whether or not its type string is stored.
        serializer.tables.foreignObjectCount++;
        if (element.isFixed()) {
            writeObject(element,66);
        }
        serializer.writer.addValue((int)element.getX(),RangeTracker.TYPE_0);
        serializer.writer.addValue((int)element.getY(),RangeTracker.TYPE_1);
        int width = IndexMap.toFixed(element.getWidth(),element.isWidthPercent());
        int height = IndexMap.toFixed(element.getHeight(),element.isHeightPercent());
        serializer.writer.addValue(width,RangeTracker.TYPE_8);
        serializer.writer.addValue(height,RangeTracker.TYPE_8);
        String type = element.getType();
        if (type != null) {
            IndexMap.addIfAbsent(serializer.tables.resources,type);
        }
        // Putting the element into names now makes Serializer.writeStrings skip it later, so its
        // TYPE_26 index is recorded once.
        serializer.tables.names.add(element);
        serializer.writer.addValue(IndexMap.indexOf(serializer.tables.objects,element),RangeTracker.TYPE_26);
        return 0;
    }
    
    private void visitText(FlowBlock element) throws Exception {
        visitShape((Shape)element);
        // Indent and the x offset share TYPE_0, and space-after and the y offset share TYPE_1.
        serializer.writer.addValue((int)element.getIndent(),RangeTracker.TYPE_0);
        serializer.writer.addValue((int)element.getSpaceAfter(),RangeTracker.TYPE_1);
        serializer.writer.addValue((int)element.getOffsetX(),RangeTracker.TYPE_0);
        serializer.writer.addValue((int)element.getOffsetY(),RangeTracker.TYPE_1);
    }
    
    public int visit(TextNode element) throws Exception {
        visitText((FlowBlock)element);
        // Spans are dispatched first, and then their text is merged below. Every child must be a
        // TSpan, or the casts fail.
        visitChildren(element,element.childIterator());
        StringBuffer buffer = new StringBuffer(element.getContent());
        Iterator i = element.childIterator();
        while (i.hasNext()) {
            TSpan item = (TSpan)i.next();
            // Each span's start is the buffer length before it is appended. With content "Hi " and
            // spans "there" and "!", the starts are 3 and 8 and the merged text is "Hi there!".
            int index = buffer.length();
            buffer.append(item.getContent());
            serializer.writer.addValue(index,RangeTracker.TYPE_21);
            serializer.tables.textRuns.add(new IndexedValue(item,index));
        }
        String text = buffer.toString();
        IndexMap.addIfAbsent(serializer.tables.textContents,text);
        // The node and all its spans map to the same index of the merged text in textContents.
        // That index is a position in that table, not a dataSize offset.
        int index = IndexMap.indexOf(serializer.tables.textContents,text);
        serializer.tables.textOffsets.add(new IndexedValue(element,index));
        i = element.childIterator();
        while (i.hasNext()) {
            TSpan item = (TSpan)i.next();
            serializer.tables.textOffsets.add(new IndexedValue(item,index));
        }
        return 0;
    }
    
    public int visit(TSpan element) throws Exception {
        visitText((FlowBlock)element);
        return 0;
    }
    
    public int visit(FontFaceSource element) throws Exception {
        visitElement((SceneElement)element);
        // Null family or src values are skipped; each distinct value is kept once in its table.
        if (element.getFontFamily() != null) {
            IndexMap.addIfAbsent(serializer.tables.strings,element.getFontFamily());
        }
        if (element.getSrc() != null) {
            IndexMap.addIfAbsent(serializer.tables.fontSources,element.getSrc());
        }
        return 0;
    }
  
    public int visit(SwitchGroup element) throws Exception {
        visitShape((Shape)element);
        visitChildren(element,element.childIterator());
        // The selected child is looked up after visitChildren and must already have an entry in
        // tables.objects.
        if (element.getSelectedChild() != null) {
            serializer.writer.addValue(IndexMap.indexOf(serializer.tables.objects,element.getSelectedChild()),RangeTracker.TYPE_2);
        }
        return 0;
    }
    
    public int visit(Ellipse element) throws Exception {
        visitShape((Shape)element);
        // Centre coordinates use the signed types 0 and 1, and both radii use the non-negative
        // type 8.
        serializer.writer.addValue((int)element.getCenterX(),RangeTracker.TYPE_0);
        serializer.writer.addValue((int)element.getCenterY(),RangeTracker.TYPE_1);
        serializer.writer.addValue((int)element.getRadiusX(),RangeTracker.TYPE_8);
        serializer.writer.addValue((int)element.getRadiusY(),RangeTracker.TYPE_8);
        return 0;
    }
    
    public int visit(AnimateValues element) throws Exception {
        visitAnimation(element);
        // Without a target object, the target name must already be a registered id, such as a
        // named element from addElement. Otherwise keys.indexOf returns -1 and values.get(-1)
        // throws.
        if (element.getTarget() == null) {
            int index = serializer.tables.indexOfKey(element.getTargetName());
            serializer.writer.addValue(index,RangeTracker.TYPE_26); 
        }
        else {
            serializer.writer.addValue(IndexMap.indexOf(serializer.tables.objects,element.getTarget()),RangeTracker.TYPE_26);  
        }
        AnimationInterpolator interpolator = new AnimationInterpolator(element,serializer.tables);
        Object k = interpolator.getValue();
        if (k instanceof int[]) {
            Serializer.writeArray(serializer,serializer.tables.valueArrays,(int[])k,RangeTracker.TYPE_4);
        }
        else if (k instanceof String[]) {
            // String key values switch the animation to discrete mode in place, and are stored as
            // indices into the shared strings table. Null entries are not added to that table.
            element.setCalcMode(CalcMode.DISCRETE);
            String[] strings = (String[])k;
            int[] data = new int[strings.length];
            int index = -1;
            for (int i=0; i<strings.length; i++) {
                if (strings[i] != null) {  
                    IndexMap.addIfAbsent(serializer.tables.strings,strings[i]);
                }
                data[i] = IndexMap.indexOf(serializer.tables.strings,strings[i]);
            }
            Serializer.writeArray(serializer,serializer.tables.valueArrays,data,RangeTracker.TYPE_4);
        }
        else {
            throw new Exception("Key Values must be int[] or String[] arrays");
        }
        // Key times are added only when the interpolator supplies them, and each distinct set is
        // kept once.
        if (interpolator.getKeyTimes() != null) {
            IndexMap.addIfAbsent(serializer.tables.keyTimes,new IndexedValue(interpolator.getKeyTimes(),-1));
        }
        serializer.tables.animationCount++;
        return 0;
    }
    
    public int visit(Audio element) throws Exception {
        visitAnimation(element);
        // The timing values and end triggers are recorded first, then each distinct source is
        // stored once.
        IndexMap.addIfAbsent(serializer.tables.audioSources,element.getSource());
        return 0;
    }
    
    public int visit(Hyperlink element) throws Exception {
        // The trigger list is written first, then each distinct href is stored once.
        visitBehavior((Behavior)element);
        IndexMap.addIfAbsent(serializer.tables.hyperlinks,element.getHref());
        return 0;
    }
    
    public int visit(CustomAction element) throws Exception {
        visitBehavior((Behavior)element);
        String resource = element.getResource();
        if (resource != null) {
            IndexMap.addIfAbsent(serializer.tables.resources,resource);
        }
        // The target form's name must be a registered id. Serializer.write adds the forms before
        // it dispatches anything, so named forms are registered by then.
        int index = serializer.tables.indexOfKey(element.getTargetForm());
        serializer.writer.addValue(index,RangeTracker.TYPE_22);
        return 0;
    }
    
    public int visit(TimingContainer element) throws Exception {
        // Timing values come first, then each child is visited and linked in order.
        visitAnimation((TimingBehavior)element);
        visitChildren(element,element.childIterator());
        return 0;
    }
    
    /**
     * Adds an element to the entries table ready for indexing later.
     */
    private void addElement(SceneElement element) throws Exception {
        // The id is registered with the current dataSize, which is exactly the offset addToTable
        // assigns next. A name that is already registered makes Serializer.addId throw.
        if (element.getName() != null && element.getName().length() > 0) {
            Serializer.registerId(serializer,element.getName(),serializer.tables.dataSize);
        }
        addToTable((Object)element);
    }

    /**
     * Elements are added in pre-order, a container before its children. A non-container ends the
     * recursion.
     */
    private void addTree(SceneElement element) throws Exception {
        addElement((SceneElement)element);
        Iterator iterator = null;
        if (element instanceof Container) {
            iterator = ((Container)element).childIterator();
        }
        else if (iterator == null) {
            return;
        }
        while (iterator.hasNext()) {
            addTree((SceneElement)iterator.next());
        }
    }

    /**
     * Only the listed elements are added; their children are not.
     */
    private void addElements(Iterator iterator) throws Exception {
        while (iterator.hasNext()) {
            addElement((SceneElement)iterator.next());
        }
    }

    /**
     * Writes the trigger list of a behavior, if it has triggers.
     */
    private void visitBehavior(Behavior element) throws Exception {
        visitElement(element);
        // Trigger type 65 holds a behavior's own triggers, and writeObject hands it to
        // writeBehavior.
        if (element.triggerCount() > 0) {
            writeObject(element,65);
        }
    }

    /**
     * Records the timing values and writes the end trigger list, if any.
     */
    private void visitAnimation(TimingBehavior element) throws Exception {
        visitBehavior((Behavior)element);
        TimingAttributes timing = element.getTiming();
        if (timing != null) {
            // Begin and end are recorded only when positive. A duration of 0 is still recorded,
            // must not exceed 65535, and a negative duration is skipped.
            if (timing.getBegin() > 0) {
                serializer.writer.addValue((int)timing.getBegin(),RangeTracker.TYPE_25);
            }
            if (timing.getEnd() > 0) {
               serializer.writer.addValue((int)timing.getEnd(),RangeTracker.TYPE_25);
            }
            if (timing.getDuration() >= 0) {
               serializer.writer.addValue((int)timing.getDuration(),RangeTracker.TYPE_9);
            }
        }
        // End triggers use type 67, the other trigger-list type that writeObject hands to
        // writeBehavior.
        if (element.getEndTriggerCount() > 0) {
            writeObject(element,67);
        }
    }
    
    public int visit(Form element) throws Exception {
        // The index is the dataSize at visit time. The form gets no new table entry here, since
        // its entry came from the earlier addElements pass.
        int index = serializer.tables.dataSize;
        visitElement((SceneElement)element);
        // The markup is wrapped in place, so visiting the same form a second time wraps it again.
        StringBuffer buffer = new StringBuffer(element.getMarkup());
        buffer.insert(0,"<pme:form>");
        buffer.append( "</pme:form>");
        element.setMarkup(buffer.toString());
        serializer.tables.formCount++;
        serializer.writer.addValue(index,RangeTracker.TYPE_22);
        // The form resource is added once, however many forms there are.
        IndexMap.addIfAbsent(serializer.tables.resources,"pme://xforms");
        return 0;
    }

    /**
     * Calls dispatch on the child items in the given iterator, records the
     * index of each item and links each item to the one before it, or the
     * first item to the given element.
     */
    public void visitChildren(Object element, Iterator iterator) 
        throws ValueOutOfBoundsException, Exception { 
        // With children a, b and c, indexByValue maps the parent to a, and indexByKey maps a to b
        // and b to c. An empty iterator records nothing.
        Object last = null;
        while (iterator.hasNext()) {
            Object current = iterator.next();
            dispatch(current);
            // Each child must already have an entry in tables.objects from the addTree pass, or
            // the lookup has no offset to record.
            serializer.writer.addValue(IndexMap.indexOf(serializer.tables.objects,current),RangeTracker.TYPE_22);
            if (last != null) {
                serializer.tables.indexByKey.put(last,current);
            }
            else {
                serializer.tables.indexByValue.put(element,current);
            }
            last = current;
        }
    }
    
    /**
     * This static wrapper and the one below give Serializer access to the private adding passes,
     * which it must call before any dispatch.
     */
    public static void addElements(SerializerVisitor visitor, Iterator iterator) 
        throws Exception {
        visitor.addElements(iterator);
    }

    public static void addTree(SerializerVisitor visitor, SceneElement element) 
        throws Exception {
        visitor.addTree((SceneElement)element);
    }
}
