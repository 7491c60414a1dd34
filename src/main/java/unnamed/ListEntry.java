package unnamed;

/**
 * The row type of MenuPanel's mode-3 list.
 */
public final class ListEntry {
    public String text;
}
