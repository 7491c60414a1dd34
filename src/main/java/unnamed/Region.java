package unnamed;

/**
 * Element type of SlotTable.parts, which nothing reads.
 */
public final class Region {
}
