package unnamed;

/**
 * Public field holder. Only reset and the table and name helpers below give the fields any
 * meaning.
 */
public class Metadata implements NameSelector, Countable
{
  public String[] variables;
  public int textCount;
  public boolean resolved;
  public String location;
  public String[] interfaces;
  public String[] superNames;
  public String name;
  public char[][] chars;
  public String[] texts;
  public String[] subClassNames;
  public int[] lines;
  public String[] labels;
  public String[] members;
  public Object[] values;
  public int maxLocals;
  public int maxStack;
  public int entryCount;
  public int tableMark;
  public ElementListener[] regions;
  public int[] table;
  public int tableSize;
  public int[] aux;
  public int[][] grid;
  public int[][] intervals;
  public int offset;
  public int capacity;
  public int[] marks;
  public int[] keys;
  public String[] keyNames;
  public int[][] ranges;
  public int[][] spans;
  public byte[][] data;
  public byte[][] extraData;
  public boolean dirty;
  public byte[] buffer;
  public String text;
  public ContentLoader cursor;
  public boolean flagged;
  public int revision;
  // table entries of the first group (0x07) and the first svg root (0x2e) read; -1 until then
  public int lastA;
  public int lastB;


  public Metadata()
  {
    reset();
  }

  public void reset()
  {
    tableSize = tableMark = 0;
    // -1 marks capacity and offset as not yet set.
    capacity = -1;
    offset = -1;
    lastA = lastB = -1;
    name = "";
  }

  /**
   * Reserves length ints at the end of table, with slot 0 holding the length and slot 1 the
   * position, and returns the entry start. table must already exist. Growth leaves 100 spare, so
   * tableSize 10 plus length 12 gives 122 ints.
   */
  public int appendEntry(int position, int length)
  {
    // get the current size of the table
    int cursor = tableSize;
    // grow the table if the new entry does not fit
    if (cursor + length > table.length)
    {
      int[] grown = new int[cursor + length + 100];
      System.arraycopy(table, 0, grown, 0, table.length);
      table = grown;
    }

    table[cursor + 1] = position;
    table[cursor + 0] = length;
    tableSize = cursor + length;
    return cursor;
  }

  /**
   * Flags sit 8 ints into an entry, so the entry needs at least 9 ints.
   */
  public final void setFlag(int tableEntryIndex, int status)
  {
    table[tableEntryIndex + 8] |= status;
  }

  public final boolean hasFlag(int tableEntryIndex, int status)
  {
    return ((table[tableEntryIndex + 8] & status) == status);
  }

  /**
   * Selector bits: 4 superNames, 2 interfaces, 0x20 subClassNames, 1 members, 0x10 regions, 8
   * entryCount. A null array counts as zero.
   */
  public int countEntries(int selector)
  {
    int count = 0;

    if ((selector & 4) != 0)
    {
      if (superNames != null)
        count += superNames.length;
    }
    if ((selector & 2) != 0)
    {
      if (interfaces != null)
        count += interfaces.length;
    }
    if ((selector & 0x20) != 0)
    {
      if (subClassNames != null)
        count += subClassNames.length;
    }
    if ((selector & 1) != 0)
    {
      if (members != null)
        count += members.length;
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
   * Fills superNames, interfaces, members, then subClassNames. Slots counted for bits 0x10 and 8
   * are left null.
   */
  public String[] selectNames(int selector)
  {
    int count = countEntries(selector);
    String[] names = new String[count];
    int index = 0;

    if (count > 0)
    {
      if ((selector & 4) != 0)
      {
        if (superNames != null)
        {
          System.arraycopy(superNames, 0, names, index, superNames.length);
          index += superNames.length;
        }
      }

      if ((selector & 2) != 0)
        if (interfaces != null)
        {
          System.arraycopy(interfaces, 0, names, index, interfaces.length);
          index += interfaces.length;
        }

      if ((selector & 1) != 0)
      {
        if (members != null)
        {
          System.arraycopy(members, 0, names, index, members.length);
          index += members.length;
        }
      }

      if ((selector & 0x20) != 0)
      {
        if (subClassNames != null)
        {
          System.arraycopy(subClassNames, 0, names, index, subClassNames.length);
          index += subClassNames.length;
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
      // Searching from the end means the last matching key wins. The result is null when nothing
      // matches.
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
