package unnamed;

/**
 * Sorting of MenuItem lines and the list screen in front of the game.
 */
public final class ListUtil {

    /**
     * Returns a new list of the MenuItems ordered by value, lowest first; equal values keep their
     * order, so a line and its follow-up line stay together.
     */
    public static ObjectList sort(ObjectList list) {
        MenuItem[] items = new MenuItem[list.size()];
        for (int i = 0; i < items.length; i++) {
            MenuItem item = (MenuItem) list.elementAt(i);
            int j = i;
            while (j > 0 && items[j - 1].value > item.value) {
                items[j] = items[j - 1];
                j--;
            }
            items[j] = item;
        }
        ObjectList sorted = new ObjectList();
        for (int i = 0; i < items.length; i++) {
            sorted.add(items[i]);
        }
        return sorted;
    }

    /**
     * The list screen that can stand in front of the game screen: the world-channel list.
     */
    public static Screen listScreen() {
        return ChannelPanel.instance;
    }
}
