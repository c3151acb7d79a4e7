package unnamed;

import java.util.Iterator;
import java.util.Vector;

/**
 * Collects the tables and value ranges of a document before it is written.
 */
public class Serializer {
    
    public ValueResolver tables;

    public RangeTracker writer;

    public Scene document;

    public LengthVisitor idMap;

    private boolean inProgress;

    /**
     * Equal to Integer.MAX_VALUE.
     */
    public static final int MAX_VALUE = 2147483647;

    public Serializer(ValueResolver tables, RangeTracker writer) {
        this.tables = tables;
        this.writer = writer;
        idMap = new LengthVisitor();
    }

    // =========================================================================
    // Public Utility Methods
    // =========================================================================
    /**
     * Resets the Serializer data for reuse.
     */
    public void reset() {
        inProgress = false;
        document = null;
    }

    /**
     * Collects the tables and value ranges of the given document.
     */
    public void write(Scene document) 
        throws ValueOutOfBoundsException, MaxFileSizeException, Exception {
        // Order matters. Forms, the main tree and handlers enter the entries table before anything
        // is visited. Index lookups during the visits then find them, and ids registered here can
        // be resolved by indexOfKey.
        this.document = document;
        SerializerVisitor visitor = new SerializerVisitor(this);
        SerializerVisitor.addElements(visitor,document.getForms());
        writeAll(document.getForms(),visitor);
        SerializerVisitor.addTree(visitor,document.getRoot()); 
        SerializerVisitor.addElements(visitor,document.getHandlers());
        // Handlers are added before the root is visited, but they are dispatched only after the
        // timing tree.
        visitor.dispatch(document.getRoot());
        SerializerVisitor.addTree(visitor,document.getTimingRoot()); 
        visitor.dispatch(document.getTimingRoot());
        writeAll(document.getHandlers(),visitor);
        // This runs after the visits, so it skips the foreign objects that the visitor already placed in
        // names.
        writeStrings();
        checkLimits();
        // dataSize and count are final only once every visit and writeStrings have run.
        writer.addValue(tables.dataSize,RangeTracker.TYPE_18);
        writer.addValue(tables.count,RangeTracker.TYPE_20);
        writeCounts();
    }        

    private void checkLimits() throws MaxFileSizeException {
        if (tables.dataSize > MAX_VALUE ||  
                tables.countIntData() > MAX_VALUE || 
                tables.countByteData() > MAX_VALUE ||
                tables.count > MAX_VALUE) {
            throw new MaxFileSizeException();
        }
    }
        
    private void writeStrings() {
        Iterator iterator = document.getElements().iterator();
        while (iterator.hasNext()) {
            Object o = iterator.next();
            // Keeps names free of duplicates. Each newly added element records its entries index.
            if (tables.names.contains(o) == false) {
                tables.names.add(o);
                writer.addValue(IndexMap.indexOf(tables.objects,o),RangeTracker.TYPE_26);
            }
        }
    }
        
    private void writeAll(Iterator i, ObjectVisitor d) 
            throws ValueOutOfBoundsException, Exception {
        while (i.hasNext()) {
              d.dispatch(i.next());
        }
    }
    
    private void addId(String key, int value) {
        // A duplicate id throws before either vector changes, which keeps keys and values aligned.
        if (tables.keys.contains(key)) {
            throw new RuntimeException("Id must be unique");
        }
        tables.keys.add(key);
        tables.values.add(new Integer(value));
    }
    
    /**
     * Add the vector sizes for various tables. 
     */
    private void writeCounts() throws ValueOutOfBoundsException {
        writeSizes();
        writeTail();
        writeFooter();
    }
    
    /**
     * Records the table sizes and counters.
     */
    private void writeSizes() throws ValueOutOfBoundsException {
        writer.addValue(tables.audioSources.size(),RangeTracker.TYPE_12);
        writer.addValue(tables.imageHrefs.size(),RangeTracker.TYPE_12);
        writer.addValue(tables.textContents.size(),RangeTracker.TYPE_12);
        writer.addValue(tables.strings.size(),RangeTracker.TYPE_12);
        writer.addValue(tables.fontSources.size(),RangeTracker.TYPE_12);
        writer.addValue(document.handlerCount(),RangeTracker.TYPE_12);
        writer.addValue(tables.formCount,RangeTracker.TYPE_12);
        writer.addValue(tables.foreignObjectCount,RangeTracker.TYPE_12);
        writer.addValue(tables.resources.size(),RangeTracker.TYPE_12);
        writer.addValue(tables.hyperlinks.size(),RangeTracker.TYPE_12); 
        writer.addValue(tables.keys.size(),RangeTracker.TYPE_14);
        writer.addValue(tables.names.size(),RangeTracker.TYPE_15);
        writer.addValue(tables.coordinates.size(),RangeTracker.TYPE_11);
        writer.addValue(tables.countArrays.size(),RangeTracker.TYPE_11);       
        writer.addValue(tables.coordinateCount,RangeTracker.TYPE_11);
        writer.addValue(tables.countArrayCount,RangeTracker.TYPE_11);
    }
    
    private void writeTail() throws ValueOutOfBoundsException {
        writer.addValue(tables.valueArrays.size(),RangeTracker.TYPE_16);
    }
    
    private void writeFooter() throws ValueOutOfBoundsException {
        writer.addValue(tables.animationCount,RangeTracker.TYPE_17);
    }
    
    /**
     * Records the length and the values of an array and adds the array to the given table.
     */
    private void writeArray(Vector table, int[] array, int rangeKey) throws ValueOutOfBoundsException {
        // TYPE_10 allows 0 to 65535, so a longer array throws ValueOutOfBoundsException.
        writer.addValue(array.length,RangeTracker.TYPE_10);
        for (int i=0; i<array.length; i++) {
            writer.addValue(array[i],rangeKey);
        }
        // The range values are recorded before the table add, whether or not the add happens. The
        // stored wrapper carries index -1.
        IndexMap.addIfAbsent(table,new IndexedValue(array,-1)); 
    }

    /**
     * Uses the registered length visitor to calculate the encoded length of the given object.
     */
    public int idOf(Object object) throws Exception {
        return idMap.dispatch(object);
    }
      
    /**
     * Convenience method for registering an id in the key table.
     */
    public static void registerId(Serializer serializer, String id, int index) {
        serializer.addId(id,index);
    }

    /**
     * Convenience method for recording an array of integers and adding it to the given table.
     */
    public static void writeArray(Serializer serializer, Vector table, int[] array, int rangeKey) throws ValueOutOfBoundsException {
        serializer.writeArray(table,array,rangeKey);
    }
}
