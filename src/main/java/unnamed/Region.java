package unnamed;

// Stand-in written for the missing class: element type of SlotTable.parts; no member of it is read yet.
public final class Region {
}
