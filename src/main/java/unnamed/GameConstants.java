package unnamed;

import code.main.GameCanvas;
import java.util.Hashtable;
import java.util.Random;
import javax.microedition.lcdui.Image;

/**
 * Shared drawing helpers, random numbers, monster templates and icon id bases.
 */
public final class GameConstants {
    /** ItemRegistry id of an item's icon = item id + imageBase. */
    public static int imageBase = 1000;
    /** ItemRegistry id of a skill icon = icon id + slotIconBase. */
    public static int slotIconBase = 2000;
    /** Colours of the three nested border lines of a panel header, outside in. */
    public static int[] borderColors = {-13232632, -4760043, -9751532};
    /** Monster templates by slot; a null entry is requested from the server. */
    public static MonsterTemplate[] defs = new MonsterTemplate[256];
    /** Map tile sheet: 16 tiles of 16x16 px per row (TileCell). */
    public static Image tileImage = GameCanvas.loadImage("/img/tileImage.png");

    private static final Random random = new Random();
    private static final Hashtable sprites = new Hashtable();

    /** 0 .. n-1. */
    public static int randomInt(int n) {
        return (random.nextInt() >>> 1) % n;
    }

    /** min .. max, both included. */
    public static int randomBetween(int min, int max) {
        return min + randomInt(max - min + 1);
    }

    /** True when b stands within range px of a on both axes. */
    public static boolean isNear(Sprite a, Sprite b, int range) {
        return Math.abs(a.posX - b.posX) <= range && Math.abs(a.posY - b.posY) <= range;
    }

    /** True when (px, py) lies in the size x size box whose top-left corner is (x, y). */
    public static boolean isInBox(int x, int y, int px, int py, int size) {
        return px >= x && px < x + size && py >= y && py < y + size;
    }

    /**
     * Fills the rectangle with tileWidth x tileHeight tiles cut from the top-left of image
     * (mirrored when mirror is set), then edges it with a dark and a gold line. The clip is restored.
     */
    public static void drawTiledPanel(Graphics g, int x, int y, int width, int height, int tileWidth, int tileHeight, Image image, boolean mirror) {
        javax.microedition.lcdui.Graphics lg = g.g;
        int clipX = lg.getClipX();
        int clipY = lg.getClipY();
        int clipW = lg.getClipWidth();
        int clipH = lg.getClipHeight();
        lg.clipRect(x, y, width, height);
        int w = Math.min(tileWidth, image.getWidth());
        int h = Math.min(tileHeight, image.getHeight());
        int transform = mirror ? javax.microedition.lcdui.game.Sprite.TRANS_MIRROR : javax.microedition.lcdui.game.Sprite.TRANS_NONE;
        for (int ty = y; ty < y + height; ty += h) {
            for (int tx = x; tx < x + width; tx += w) {
                g.drawRegion(image, 0, 0, w, h, transform, tx, ty, 0);
            }
        }
        lg.setClip(clipX, clipY, clipW, clipH);
        g.setColor(-13232632);
        g.drawRect(x, y, width - 1, height - 1);
        g.setColor(-4760043);
        g.drawRect(x + 1, y + 1, width - 3, height - 3);
    }

    /** Highlight bar behind the selected row of a list. */
    public static void paintSelection(Graphics g, int x, int y, int width, int height) {
        g.setColor(0xc89b5a);
        g.fillRect(x, y, width, height);
        g.setColor(-9751532);
        g.drawRect(x, y, width - 1, height - 1);
    }

    /** A title plate centred on centerX whose text top is at y. */
    public static void drawTitle(Graphics g, int centerX, int y, Font font, String title) {
        int w = font.stringWidth(title) + 20;
        int h = font.getHeight() + 6;
        g.setColor(-13232632);
        g.fillRect(centerX - w / 2, y - 3, w, h);
        g.setColor(-4760043);
        g.drawRect(centerX - w / 2 + 1, y - 2, w - 3, h - 3);
        font.drawString(g, title, centerX, y, 2, true);
    }

    /**
     * The animation of a character look: kind 0 = player characters, type = sprite type.
     * Art: /char/<kind>_<type>.png, a strip of four 32x32 frames side by side.
     */
    public static Animation getSprite(int kind, int type) {
        String key = kind + "_" + type;
        Animation animation = (Animation) sprites.get(key);
        if (animation == null) {
            animation = new Animation(32, 32, 4);
            animation.image = GameCanvas.loadImage("/char/" + key + ".png");
            sprites.put(key, animation);
        }
        return animation;
    }
}
