package unnamed;

// Element type of SlotTable.parts; no member of it is read yet.
public final class Region {
}
