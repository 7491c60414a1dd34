package unnamed;

/**
 * The selection result of ScrollList.getSelection().
 */
public final class ListSelection {
    /** Selected row, or -1. */
    public int index = -1;
    /** The row was tapped in the last update. */
    public boolean clicked;
    /** The fire key was pressed on the row in the last update. */
    public boolean confirmed;
}
