package unnamed;

/**
 * The equipment cell an Action stands for (CharacterEquipPanel).
 */
public final class EquipRequest {
    /** Index in the character's equipment array. */
    public int slot;
    public Unit unit;
}
