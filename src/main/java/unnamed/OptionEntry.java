/*
 * Plain holder pairing a name with its array of value strings.
 */
package unnamed;

public final class OptionEntry {

    public String name;
    public String[] values;
}
