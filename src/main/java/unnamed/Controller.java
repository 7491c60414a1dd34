/*
 * Abstract base with an enabled flag and five hooks for subclasses: handling an event with
 * position, damage and two sprites, rendering, selection, an index, and reset.
 */
package unnamed;

public abstract class Controller {

    public boolean enabled;








    public abstract void handle(int type, int x, int y, int damage, byte level, Sprite attacker, Sprite victim);

    public abstract void render(Graphics g);


    public abstract void handleSelect(int i, int i2, int i3, int i4, Sprite sprite, Sprite sprite2, int i5);

    public abstract void handleIndex(int i);

    public abstract void reset();





}
