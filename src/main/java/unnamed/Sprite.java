package unnamed;

/**
 * The world-object base: position, ids and the hit/target hooks that
 * Fighter, Monster, Unit, Kind, Stats and the particle behaviours share.
 */
public class Sprite {
    public short posX;
    public short posY;
    /** Set when the object should be dropped from its world list. */
    public boolean removed;
    public int faction;
    /** Id of the object in the world (as searched by findSprite and sent in detail requests). */
    public int id;
    public int type;
    public int state;
    public String spriteName;
    public SpeechBubble textBox;
    /** The last sprite that hit this one. */
    public Sprite attacker;
    /** The sprite this one is turned on. */
    public Sprite targetSprite;

    public int getHeight() {
        return 0;
    }

    public int getHp() {
        return 0;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Vertical offset of the drawing anchor from the position. */
    public int getAnchorOffsetY() {
        return 0;
    }

    /** Vertical offset of the body centre from the position (half the height up). */
    public int getBodyOffsetY() {
        return -getHeight() / 2;
    }

    /** Effect offsets are measured against the height, so only sprites with a height use them. */
    public boolean hasEffectOffsets() {
        return getHeight() > 0;
    }

    public void paint(Graphics g) {
    }

    public void startFlash() {
    }

    public void stun(boolean flag) {
    }

    public void setAttacker(Sprite sprite) {
        attacker = sprite;
    }

    public void setTargetSprite(Sprite sprite) {
        targetSprite = sprite;
    }

    public void reactTo(Sprite sprite) {
        setTargetSprite(sprite);
    }

    /** Takes a hit from the attacker. */
    public void receiveAttack(Sprite sprite) {
        setAttacker(sprite);
        startFlash();
    }

    /** Turns on the attacker after surviving its hit. */
    public void counterAttack(Sprite sprite) {
        reactTo(sprite);
    }
}
