/*
 * A plain record of numbers and two strings; kind and flags start at zero.
 */
package unnamed;

public final class HelpEntry {
  public int sequence;
  public int count;
  public byte kind;
  public short flags;
  public String name;
  public String text;

  public HelpEntry() {
    kind = 0;
    flags = 0;
  }
}
