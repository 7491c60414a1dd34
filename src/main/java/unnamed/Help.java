package unnamed;

import code.main.Game;

/**
 * Wraps MenuItem lines to the help panel width.
 */
public final class Help {

    /**
     * Rewraps the text of every MenuItem in its own font to the width of a help panel (the screen
     * less 20 px on each side) and returns them in a new list; separators (null lines) pass as they are.
     */
    public static ObjectList wrap(ObjectList items) {
        ObjectList wrapped = new ObjectList();
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = (MenuItem) items.elementAt(i);
            if (item.lines != null) {
                StringBuffer text = new StringBuffer();
                for (int j = 0; j < item.lines.length; j++) {
                    if (j > 0) {
                        text.append(' ');
                    }
                    text.append(item.lines[j]);
                }
                item.setContent(item.font.wrapText(text.toString(), Game.screenWidth - 40), item.font);
            }
            wrapped.add(item);
        }
        return wrapped;
    }
}
