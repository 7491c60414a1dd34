package unnamed;

/**
 * One row of DialogData.entries.
 */
public final class Dialog {
    /** Status-code id (key of Registry.statusCodes) whose text template formats the row. */
    public int key;
    /** columns[c][level]: value c of the row at each level. */
    public int[][] columns;
}
