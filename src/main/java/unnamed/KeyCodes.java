/*
 * Maps Swing key strokes to the integer codes sent for them; each code equals the ASCII value of
 * its character, such as 65 for 'A' and 10 for Enter. The table is filled once in the static block
 * and read through lookupCode, which gives 0 for any key stroke not in it. Because KeyStroke
 * equality compares key char, key code, modifiers and press or release, a caller must look up the
 * same kind of stroke that was stored.
 */
package unnamed;

import java.util.HashMap;

import javax.swing.KeyStroke;

/**
 * Gives numerical values to keys.
 */
public class KeyCodes
{

  /**
   * Shared, public and mutable: entries added from elsewhere are also seen by lookupCode. Keys are
   * KeyStroke, values Integer.
   */
  public static HashMap codes = new HashMap();

  static
  {
    //start off with the common keyboard functions
    codes.put(KeyStroke.getKeyStroke("BACK_SPACE"), new Integer(8));
    // Named keys built from strings are key-pressed strokes with no modifiers, so a lookup needs a
    // pressed stroke of that key; KeyStroke.getKeyStroke("ENTER") gives 10.
    codes.put(KeyStroke.getKeyStroke("ENTER"), new Integer(10));
    codes.put(KeyStroke.getKeyStroke("ESCAPE"), new Integer(27));
    // Space is stored as a typed ' ' character, unlike the named keys around it, so a pressed
    // SPACE stroke is not found and gives 0.
    codes.put(KeyStroke.getKeyStroke(' '), new Integer(32));
    // A pressed TAB stroke gives 9, its character value.
    codes.put(KeyStroke.getKeyStroke("TAB"), new Integer(9));

    //and now the digits and the alphabet
    codes.put(KeyStroke.getKeyStroke('0'), new Integer(48));
    // Digits '0' to '9' are typed strokes coded 48 to 57.
    codes.put(KeyStroke.getKeyStroke('1'), new Integer(49));
    codes.put(KeyStroke.getKeyStroke('2'), new Integer(50));
    codes.put(KeyStroke.getKeyStroke('3'), new Integer(51));
    codes.put(KeyStroke.getKeyStroke('4'), new Integer(52));
    codes.put(KeyStroke.getKeyStroke('5'), new Integer(53));
    codes.put(KeyStroke.getKeyStroke('6'), new Integer(54));
    codes.put(KeyStroke.getKeyStroke('7'), new Integer(55));
    codes.put(KeyStroke.getKeyStroke('8'), new Integer(56));
    codes.put(KeyStroke.getKeyStroke('9'), new Integer(57));
    // Letters are case-sensitive: 'A' is 65 and 'a' is 97, each a separate typed stroke, while a
    // pressed stroke such as getKeyStroke("A") matches neither and gives 0.
    codes.put(KeyStroke.getKeyStroke('A'), new Integer(65));
    codes.put(KeyStroke.getKeyStroke('B'), new Integer(66));
    codes.put(KeyStroke.getKeyStroke('C'), new Integer(67));
    codes.put(KeyStroke.getKeyStroke('D'), new Integer(68));
    codes.put(KeyStroke.getKeyStroke('E'), new Integer(69));
    codes.put(KeyStroke.getKeyStroke('F'), new Integer(70));
    codes.put(KeyStroke.getKeyStroke('G'), new Integer(71));
    codes.put(KeyStroke.getKeyStroke('H'), new Integer(72));
    codes.put(KeyStroke.getKeyStroke('I'), new Integer(73));
    codes.put(KeyStroke.getKeyStroke('J'), new Integer(74));
    codes.put(KeyStroke.getKeyStroke('K'), new Integer(75));
    codes.put(KeyStroke.getKeyStroke('L'), new Integer(76));
    codes.put(KeyStroke.getKeyStroke('M'), new Integer(77));
    codes.put(KeyStroke.getKeyStroke('N'), new Integer(78));
    codes.put(KeyStroke.getKeyStroke('O'), new Integer(79));
    codes.put(KeyStroke.getKeyStroke('P'), new Integer(80));
    codes.put(KeyStroke.getKeyStroke('Q'), new Integer(81));
    codes.put(KeyStroke.getKeyStroke('R'), new Integer(82));
    codes.put(KeyStroke.getKeyStroke('S'), new Integer(83));
    codes.put(KeyStroke.getKeyStroke('T'), new Integer(84));
    codes.put(KeyStroke.getKeyStroke('U'), new Integer(85));
    codes.put(KeyStroke.getKeyStroke('V'), new Integer(86));
    codes.put(KeyStroke.getKeyStroke('W'), new Integer(87));
    codes.put(KeyStroke.getKeyStroke('X'), new Integer(88));
    codes.put(KeyStroke.getKeyStroke('Y'), new Integer(89));
    codes.put(KeyStroke.getKeyStroke('Z'), new Integer(90));
    codes.put(KeyStroke.getKeyStroke('a'), new Integer(97));
    codes.put(KeyStroke.getKeyStroke('b'), new Integer(98));
    codes.put(KeyStroke.getKeyStroke('c'), new Integer(99));
    codes.put(KeyStroke.getKeyStroke('d'), new Integer(100));
    codes.put(KeyStroke.getKeyStroke('e'), new Integer(101));
    codes.put(KeyStroke.getKeyStroke('f'), new Integer(102));
    codes.put(KeyStroke.getKeyStroke('g'), new Integer(103));
    codes.put(KeyStroke.getKeyStroke('h'), new Integer(104));
    codes.put(KeyStroke.getKeyStroke('i'), new Integer(105));
    codes.put(KeyStroke.getKeyStroke('j'), new Integer(106));
    codes.put(KeyStroke.getKeyStroke('k'), new Integer(107));
    codes.put(KeyStroke.getKeyStroke('l'), new Integer(108));
    codes.put(KeyStroke.getKeyStroke('m'), new Integer(109));
    codes.put(KeyStroke.getKeyStroke('n'), new Integer(110));
    codes.put(KeyStroke.getKeyStroke('o'), new Integer(111));
    codes.put(KeyStroke.getKeyStroke('p'), new Integer(112));
    codes.put(KeyStroke.getKeyStroke('q'), new Integer(113));
    codes.put(KeyStroke.getKeyStroke('r'), new Integer(114));
    codes.put(KeyStroke.getKeyStroke('s'), new Integer(115));
    codes.put(KeyStroke.getKeyStroke('t'), new Integer(116));
    codes.put(KeyStroke.getKeyStroke('u'), new Integer(117));
    codes.put(KeyStroke.getKeyStroke('v'), new Integer(118));
    codes.put(KeyStroke.getKeyStroke('w'), new Integer(119));
    codes.put(KeyStroke.getKeyStroke('x'), new Integer(120));
    codes.put(KeyStroke.getKeyStroke('y'), new Integer(121));
    codes.put(KeyStroke.getKeyStroke('z'), new Integer(122));

    //and the common special keyboard functions
    codes.put(KeyStroke.getKeyStroke('!'), new Integer(33));
    // Only the punctuation listed here is mapped; characters such as '%' or '.' are absent and
    // look up as 0.
    codes.put(KeyStroke.getKeyStroke('?'), new Integer(63));
    codes.put(KeyStroke.getKeyStroke('"'), new Integer(34));
    codes.put(KeyStroke.getKeyStroke('#'), new Integer(35));
    codes.put(KeyStroke.getKeyStroke('$'), new Integer(36));
    codes.put(KeyStroke.getKeyStroke('&'), new Integer(38));
    codes.put(KeyStroke.getKeyStroke('*'), new Integer(42));
    // The escaped quote is the typed apostrophe, code 39.
    codes.put(KeyStroke.getKeyStroke('\''), new Integer(39));
    codes.put(KeyStroke.getKeyStroke('+'), new Integer(43));
    codes.put(KeyStroke.getKeyStroke('-'), new Integer(45));
    codes.put(KeyStroke.getKeyStroke('@'), new Integer(64));
    codes.put(KeyStroke.getKeyStroke(','), new Integer(44));
    codes.put(KeyStroke.getKeyStroke(';'), new Integer(59));
    codes.put(KeyStroke.getKeyStroke('<'), new Integer(60));
    codes.put(KeyStroke.getKeyStroke('='), new Integer(61));
    codes.put(KeyStroke.getKeyStroke('>'), new Integer(62));
    codes.put(KeyStroke.getKeyStroke('('), new Integer(40));
    codes.put(KeyStroke.getKeyStroke(')'), new Integer(41));
  }

  /**
   * Lookup method to find the keycode of a given key
   *
   * @param keyStroke javax.swing keystroke
   */
  public static int lookupCode(KeyStroke keyStroke)
  {
    // The map holds no null values, so a null result means the stroke is absent.
    if (KeyCodes.codes.get(keyStroke) == null)
    {
      return 0;
    }
    // Repeats the lookup and unboxes the stored Integer.
    return ((Integer)KeyCodes.codes.get(keyStroke)).intValue();
  }
}
