package unnamed;

import java.util.HashMap;
import java.util.Vector;

/**
 * Stores all the data to be written into the out stream
 */
public class ValueResolver {

    /**
     * Each entry is an IndexedValue pairing an element with its starting offset in the data. The
     * offset is the dataSize before the element's own length is added.
     */
    public Vector objects = new Vector();

    //Other
    public int dataSize;
    public int count;
    
    //Names
    public Vector names;
    /**
     * keys and values are parallel vectors: the id at position n in keys has its offset at
     * position n in values. Both must always be appended together.
     */
    public Vector keys;
    public Vector values;
    
    //Text
    public Vector textRuns; 
    public Vector textOffsets;
    public Vector textContents;
    public Vector coordinates = new Vector();
    public int coordinateCount;
    public Vector countArrays = new Vector();
    public int countArrayCount;
    
    //Strings and uris
    public Vector imageHrefs = new Vector();
    public Vector pending;
    public Vector strings = new Vector();
    public Vector fontSources;
    public Vector spare;
    public Vector audioSources = new Vector();
    public Vector hyperlinks;
    public Vector resources;
    public int foreignObjectCount;
    
    //Forms
    public int formCount;
    
    //Animations
    public Vector keyTimes;
    public int animationCount;
    public Vector valueArrays;
    
    //Lookup tables used by serialiser
    public HashMap indexByKey;
    public HashMap indexByValue;
    
    public ValueResolver() {
        fontSources = new Vector();
        strings = new Vector();
        spare = new Vector();
        names = new Vector();
        keys = new Vector();
        values = new Vector();
        pending = new Vector();
        textRuns = new Vector();
        textOffsets = new Vector();
        textContents = new Vector();
        resources = new Vector();
        hyperlinks = new Vector();
        keyTimes = new Vector();
        valueArrays = new Vector();
        indexByKey = new HashMap();
        indexByValue = new HashMap();
    }
    
    /**
     *  Clears all data from the tables.
     */
    public void reset() {
        objects.clear();
        coordinates.clear();
        countArrays.clear();
        imageHrefs.clear();
        pending.clear(); 
        strings.clear();
        fontSources.clear();
        strings.clear();
        spare.clear();
        audioSources.clear();
        names.clear();
        keys.clear();
        values.clear();
        textRuns.clear(); 
        textOffsets.clear();
        textContents.clear();
        resources.clear();
        hyperlinks.clear();
        keyTimes.clear();
        valueArrays.clear();
        indexByKey.clear();
        indexByValue.clear();
        // The counters are zeroed along with the tables, so a reused instance starts from empty.
        animationCount = countArrayCount = coordinateCount = formCount = foreignObjectCount = count = dataSize = 0;
    }

    /**
     *  Retrieves the value registered for a key
     *  @param key String The key name
     *  @return int The value stored for the key
     */
    public int indexOfKey(String key) {
        // The key must already be registered. For an unknown key indexOf yields -1, and the get
        // below throws.
        int index = keys.indexOf(key);
        return ((Integer) values.get(index)).intValue();
    }
    
    /**
     *  Accumulates the data-size required by the
     *  int arrays.
     *  @return int
     */
    public int countIntData() {
        int i,count;
        count = 0;
        for (i=0; i<keyTimes.size(); i++) {
            int[] data = (int[])((IndexedValue)keyTimes.get(i)).getValue();
            // Entries with a null array count as zero length.
            if (data != null) {
                count += data.length;
            }
        }
        return count;
    }
    
    /**
     *  Accumulates the data-sizes required by the
     *  value arrays.
     *  @return int
     */
    public int countByteData() {
        int i,count;
        count = 0;
        for (i=0; i<valueArrays.size(); i++) {
            // Arrays added through writeArray are never null, because writeArray reads their
            // length before adding them.
            int[] data = (int[])((IndexedValue)valueArrays.get(i)).getValue();
            count += data.length;
        }
        return count;
    }
}
