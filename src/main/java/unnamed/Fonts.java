/*
 * Builds every shared text style in init(): each static field gets a Font with a fixed lcdui size,
 * style and RGB colour, and three arrays group some of those styles for callers that pick one by
 * index. Nothing is built when the class loads, so every field stays null until init() runs, and a
 * second call replaces every instance. split is a separate string helper that cuts on a separator
 * string.
 */
package unnamed;

import java.util.Vector;

/**
 * Holder of every text style of the game; init() must run before any Screen class is touched.
 */
public final class Fonts {
    /**
     * Passed to the Font constructor, which hands size and style to lcdui Font.getFont with the
     * proportional face.
     */
    private static final int SMALL_SIZE = javax.microedition.lcdui.Font.SIZE_SMALL;
    private static final int MEDIUM_SIZE = javax.microedition.lcdui.Font.SIZE_MEDIUM;
    private static final int LARGE_SIZE = javax.microedition.lcdui.Font.SIZE_LARGE;
    private static final int PLAIN = javax.microedition.lcdui.Font.STYLE_PLAIN;
    private static final int BOLD = javax.microedition.lcdui.Font.STYLE_BOLD;

    /** White text on dark backgrounds: buttons, labels. */
    public static Font normalFont;
    /** Black copy drawn 1 px under normal text. */
    public static Font shadowFont;
    /** Dialog body text on the light panel. */
    public static Font body;
    /** Speech bubbles and chat lines (black on white/light). */
    public static Font textFont;
    /** Panel titles. */
    public static Font titleFont;
    public static Font header;
    public static Font labelFont;
    public static Font buttonFont;
    public static Font menuFont;
    public static Font footerFont;
    public static Font accentFont;
    public static Font countFont;
    public static Font timerFont;
    public static Font small;
    public static Font largeFont;
    public static Font main;
    public static Font regular;
    public static Font highlight;
    /** Item names by rank (index 0..6), small and large sets; see Unit.fontByIndex. */
    public static Font defaultFont;
    /**
     * With defaultFont these make the small rank set, index 0..6: white, then green, blue, purple,
     * orange, red, yellow.
     */
    public static Font stateFont1;
    public static Font stateFont2;
    public static Font stateFont3;
    public static Font stateFont4;
    public static Font stateFont5;
    public static Font stateFont6;
    /**
     * The same seven colours in the same order at medium size, the large set.
     */
    public static Font altDefaultFont;
    public static Font altFont1;
    public static Font altFont2;
    public static Font altFont3;
    public static Font altFont4;
    public static Font altFont5;
    public static Font altFont6;
    /** Font table: index 0 is the body font of menus (Screen.itemHeight is derived from it). */
    public static Font[] fonts;
    public static Font[] labels;
    public static Font[] styledFonts;

    public static void init() {
        normalFont = new Font(SMALL_SIZE, PLAIN, 0xffffff);
        shadowFont = new Font(SMALL_SIZE, PLAIN, 0x000000);
        body = new Font(SMALL_SIZE, PLAIN, 0x3a2000);
        textFont = new Font(SMALL_SIZE, PLAIN, 0x000000);
        titleFont = new Font(SMALL_SIZE, BOLD, 0x7a1e00);
        header = new Font(SMALL_SIZE, BOLD, 0xffe066);
        labelFont = new Font(SMALL_SIZE, PLAIN, 0x3a2000);
        buttonFont = new Font(SMALL_SIZE, BOLD, 0xffffff);
        menuFont = new Font(SMALL_SIZE, BOLD, 0xffffff);
        footerFont = new Font(SMALL_SIZE, PLAIN, 0xffffff);
        accentFont = new Font(SMALL_SIZE, PLAIN, 0xffff00);
        countFont = new Font(SMALL_SIZE, PLAIN, 0xffffff);
        timerFont = new Font(SMALL_SIZE, BOLD, 0xffff00);
        small = new Font(SMALL_SIZE, PLAIN, 0xffffff);
        largeFont = new Font(MEDIUM_SIZE, PLAIN, 0xffffff);
        main = new Font(SMALL_SIZE, BOLD, 0xffffff);
        regular = new Font(SMALL_SIZE, PLAIN, 0xffffff);
        highlight = new Font(SMALL_SIZE, PLAIN, 0xffff00);
        defaultFont = new Font(SMALL_SIZE, PLAIN, 0xffffff);
        stateFont1 = new Font(SMALL_SIZE, PLAIN, 0x00ff00);
        stateFont2 = new Font(SMALL_SIZE, PLAIN, 0x3399ff);
        stateFont3 = new Font(SMALL_SIZE, PLAIN, 0xcc66ff);
        stateFont4 = new Font(SMALL_SIZE, PLAIN, 0xff9900);
        stateFont5 = new Font(SMALL_SIZE, PLAIN, 0xff3333);
        stateFont6 = new Font(SMALL_SIZE, PLAIN, 0xffff00);
        altDefaultFont = new Font(MEDIUM_SIZE, PLAIN, 0xffffff);
        altFont1 = new Font(MEDIUM_SIZE, PLAIN, 0x00ff00);
        altFont2 = new Font(MEDIUM_SIZE, PLAIN, 0x3399ff);
        altFont3 = new Font(MEDIUM_SIZE, PLAIN, 0xcc66ff);
        altFont4 = new Font(MEDIUM_SIZE, PLAIN, 0xff9900);
        altFont5 = new Font(MEDIUM_SIZE, PLAIN, 0xff3333);
        altFont6 = new Font(MEDIUM_SIZE, PLAIN, 0xffff00);
        // Only index 0 exists, and it is the normalFont object itself, so both names always draw
        // the same white style.
        fonts = new Font[] {normalFont};
        // Index 0 is the dark label style and index 1 the yellow accent.
        labels = new Font[] {labelFont, accentFont};
        // The one large-size style, built inline with no field of its own.
        styledFonts = new Font[] {new Font(LARGE_SIZE, BOLD, 0x7a1e00)};
    }

    /**
     * Cuts s at every occurrence of separator; empty parts are kept.
     */
    public static String[] split(String s, String separator) {
        Vector parts = new Vector();
        int start = 0;
        int end;
        // Each match appends the text before it and resumes just past the separator. For example,
        // split("a,,b", ",") finds commas at 1 and 2, adding "a" and then "" before the loop ends.
        while ((end = s.indexOf(separator, start)) >= 0) {
            parts.addElement(s.substring(start, end));
            start = end + separator.length();
        }
        // The rest after the last match is always added, so text without the separator gives one
        // element, and a trailing separator gives a final "".
        parts.addElement(s.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
