/*
 * Maps XForms element names to small integer ids, with 0 for unknown names. The lookup map is
 * built on first use from literals that must match the *_ID constants, and a reverse name table
 * indexed by id is built alongside it.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class XFormsElements {
    public static final String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/dataformat/xforms/XFormsElements.java#1 $";
    public static String NAMESPACE_URI = "http://www.w3.org/2002/xforms";
    public static final String UNKNOWN = "unknown";
    public static final String INPUT = "input";
    public static final String MODEL = "model";
    public static final String RESET = "reset";
    public static final String SELECT1 = "select1";
    public static final String SUBMIT = "submit";
    public static final String TEXTAREA = "textarea";
    public static final String TRIGGER = "trigger";
    public static final int UNKNOWN_ID = 0;
    public static final int INPUT_ID = 1;
    public static final int MODEL_ID = 2;
    public static final int RESET_ID = 3;
    public static final int SELECT1_ID = 4;
    public static final int SUBMIT_ID = 5;
    public static final int TEXTAREA_ID = 6;
    public static final int TRIGGER_ID = 7;
    private static Map idMap = null;
    private static String[] nameTable = null;

    /**
     * Any name not in the map gives 0, the UNKNOWN_ID. That includes null, since HashMap accepts
     * null keys, and "unknown" itself, and a name in a different case such as "Input".
     */
    public static int getElementId(String name) {
        if (idMap == null) {
            initTables();
        }
        Integer id = (Integer) idMap.get(name);
        if (id == null) {
            return 0;
        }
        return id.intValue();
    }

    private static void initTables() {
        idMap = new HashMap();
        idMap.put(UNKNOWN, new Integer(0));
        idMap.put(INPUT, new Integer(1));
        idMap.put(MODEL, new Integer(2));
        idMap.put(RESET, new Integer(3));
        idMap.put(SELECT1, new Integer(4));
        idMap.put(SUBMIT, new Integer(5));
        idMap.put(TEXTAREA, new Integer(6));
        idMap.put(TRIGGER, new Integer(7));
        Iterator keys = idMap.keySet().iterator();
        // Ids run densely from 0 to 7, so the table size of eight covers every id as an index. A
        // gap or a larger id would overflow the array.
        nameTable = new String[idMap.size()];
        while (keys.hasNext()) {
            String key = (String) keys.next();
            Integer id = (Integer) idMap.get(key);
            nameTable[id.intValue()] = key;
        }
    }
}
