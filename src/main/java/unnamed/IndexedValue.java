/*
 * Pairs a value with an int index so that IndexMap can keep values in a Vector and look them up by
 * content. Equality compares the wrapped values, and the other side may be either another
 * IndexedValue or the bare value itself.
 */
package unnamed;

	public class IndexedValue {
	
		public static final String revision =
		    "$Id: //depot/projects/workshop/3.0/src/com/example/internal/mediaengine/model/object/v1_0/io/util/IntMap.java#1 $";

	    private Object value;
	    /**
	     * Stays -1 until IndexMap.addIfAbsent sets it to the vector size at insertion;
	     * IndexMap.indexOf probes with -1.
	     */
	    private int index;
	
	    public IndexedValue(final Object value, final int index) {
	        this.value = value;
	        this.index = index;
	    }
	
	    public Object getValue() {
	        return this.value;
	    }
	
	    public int getIndex() {
	        return this.index;
	    }
	
	    public void setIndex(final int index) {
	        this.index = index;
	    }
	
	    public boolean equals(final Object obj) {
	        boolean result = false;
	        Object compage = null;
	        if (obj instanceof IndexedValue) {
	            compage = ((IndexedValue) obj).getValue();
	        } else {
	            compage = obj;
	        }
	        // Arrays are compared as int arrays by content, so {1,2} equals {1,2}, where
	        // Object.equals would compare identity.
	        if (compage.getClass().isArray()
	                && this.getValue().getClass().isArray()) {
	            final int[] cmpage = (int[]) compage;
	            final int[] values = (int[]) this.getValue();
	            if (cmpage.length == values.length) {
	                result = true;
	                for (int i = 0; i < values.length; i++) {
	                    if (cmpage[i] != values[i]) {
	                        result = false;
	                        break;
	                    }
	                }
	            } else {
	                result = false;
	            }
	
	        } else {
	            result = this.getValue().equals(compage);
	        }
	        return result;
	    }
	
	}
