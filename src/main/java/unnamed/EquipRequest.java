package unnamed;

// Stand-in written for the missing class: the equipment cell an Action stands for (CharacterEquipPanel).
public final class EquipRequest {
    /** Index in the character's equipment array. */
    public int slot;
    public Unit unit;
}
