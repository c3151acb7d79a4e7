package unnamed;

import java.util.Vector;

	public class IndexMap {
	
		/**
		 * Returns the index of the given object in the map, or -1 if
		 * it is not found. The object is wrapped in an IndexedValue so
		 * that the lookup uses IndexedValue.equals(Object), which also
		 * compares int arrays element by element. If the found entry is
		 * an IndexedValue, its stored index is returned, otherwise its
		 * position in the vector.
		 */
		public static int indexOf(Vector indexes, final Object object) {
			final int index = indexes.indexOf(new IndexedValue(object, -1));
		    if (index == -1) 
		    	return index;
		    final Object foundObject = indexes.get (index);
		    return (foundObject instanceof IndexedValue) 
		        ? ((IndexedValue)foundObject).getIndex() 
		    	: index;
		}


		/**
		 * If the object is not found, put it into the map. Additionally,
		 * if it is of IndexedValue type without an index, set its index
		 * to the current size of the map.
		 */
		public static void addIfAbsent(Vector indexes, final Object object) {
		    // contains calls object.equals on each element. An IndexedValue therefore matches any
		    // entry with an equal value and is not added twice.
		    if (!indexes.contains(object)) {
		        if (object instanceof IndexedValue
		            && ((IndexedValue)object).getIndex() == -1) {
		            ((IndexedValue)object).setIndex(indexes.size());
		        }
		        indexes.add(object);
		    }
		}

		public static int toFixed(float value, boolean percent) {
			// Percent gives 16.16 fixed point of value/100, e.g. 50 gives 0.5, which is 0x8000.
			// Otherwise only the integer part is kept: 3.75 gives 3, and -1.5 gives -2 because the
			// shift rounds down.
			return percent ? toFixed(value / 100.0) : toFixed(value) >> 0x10;
		}
		
		private static int toFixed(final double value) {
			// The cast truncates toward zero and clamps results beyond the int range.
			return (int) (value * 0x10000);
		}
	}
