/*
 * Exercises dialogs and menus inside the headless MIDlet while it is logged in to a local
 * GameServer. The tests cover a server question answered with a soft key, MenuPanel key
 * navigation, the request each menu id sends, MessageBox sizing and its countdown. Most checks
 * fire an action and read the server's answer from the message box that opens next, through reply.
 * All tests share the single login made in start and the static Game state, so each one closes any
 * popup or installs its own panel before it acts.
 */
package code.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.TestGame.field;

import org.junit.BeforeClass;
import org.junit.Test;

import gameserver.GameServer;
import unnamed.ChatManager;
import unnamed.Fonts;
import unnamed.GameScreen;
import unnamed.ListEntry;
import unnamed.MenuPanel;
import unnamed.MessageBox;
import unnamed.ObjectList;
import unnamed.Stats;
import unnamed.TestGame;

/**
 * The stand-in's dialogs and menus in the MIDlet started headless (the fonts need the emulator's device): a
 * question answered with a soft key end to end; MenuPanel's key wrap and ids; MessageBox sizing and countdown.
 */
public class ServerFormsTest {
    private static GameServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = TestGame.startAtMainMenu();
        TestGame.login(server, "-1", "-1");
        // The wait also requires GameScreen.player, because later tests write to it directly.
        TestGame.waitFor("in game", () -> TestGame.inGame() && GameScreen.player != null);
    }

    /** Runs the action and returns the text of the message box that opens then (the stand-in's reply). */
    private static String reply(Runnable action) throws Exception {
        // The dialog already showing is remembered, so only a different, non-null dialog counts as
        // the reply to this action.
        final Object before = Game.currentDialog;
        action.run();
        TestGame.waitFor("reply", () -> Game.currentDialog != null && Game.currentDialog != before);
        return TestGame.dialogText();
    }

    /**
     * Builds n rows, either ListEntry rows with text "thư i" or Stats rows named "người i", the
     * two row kinds MenuPanel is given below.
     */
    private static ObjectList rows(int n, boolean entries) {
        ObjectList rows = new ObjectList();
        for (int i = 0; i < n; i++) {
            if (entries) {
                ListEntry entry = new ListEntry();
                entry.text = "thư " + i;
                rows.add(entry);
            } else {
                Stats stats = new Stats();
                stats.name = "người " + i;
                rows.add(stats);
            }
        }
        return rows;
    }

    @Test
    public void questionFromTheStandInIsAnsweredWithTheLeftSoftKey() throws Exception {
        // Closing any popup first keeps event 60 from landing on an earlier dialog.
        Game.closePopup();
        Game.instance.onEvent(60, null); // the in-game menu's "Hộp thoại"
        // Waits until the server's seven-item list is the active popup before firing on it.
        TestGame.waitFor("the stand-in's list", () -> Game.popupMenu.active && Game.popupMenu.items.size() == 7);
        TestGame.key(-5); // fire on its first row, "Câu hỏi"
        TestGame.waitFor("question", () -> Game.currentDialog != null && Game.currentDialog.leftButton != null);
        assertEquals("Có", Game.currentDialog.leftButton.label);
        // left soft key: the answer "1" goes to the stand-in, whose reply opens
        assertEquals("Trả lời 1: Câu hỏi - " + ChatManager.getInstance().user, reply(() -> Game.keyEvent(-6)));
    }

    @Test
    public void menuKeysWrapAtBothEndsOfEachMode() throws Exception {
        Game.closePopup();
        MenuPanel picker = new MenuPanel();
        // selectedSlot is one-based, so slot 1 opens the picker at index 0; the picker walks five
        // slots, so key -3 from 0 wraps to 4 and key -4 from 4 wraps back to 0.
        GameScreen.player.selectedSlot = 1;
        picker.open(new ObjectList(), 0, "ô");
        assertEquals(0, picker.selectedIndex); // the player's one-based slot
        Game.menuPanel = picker;
        TestGame.key(-3);
        assertEquals(4, picker.selectedIndex);
        TestGame.key(-4);
        assertEquals(0, picker.selectedIndex);

        MenuPanel list = new MenuPanel();
        // In list mode the wrap follows the list's size: with three rows, moving up from no
        // selection lands on 2, and moving down from 2 wraps to 0.
        list.openWithOptions(rows(3, false), 0, "danh sách", null);
        Game.menuPanel = list;
        TestGame.key(-1); // from no selection up to the last row
        assertEquals(2, list.selectedIndex);
        TestGame.key(-2);
        assertEquals(0, list.selectedIndex);

        MenuPanel counted = new MenuPanel();
        counted.openWithOptions(rows(2, true), 0, "xếp hạng", null);
        counted.mode = 4;
        counted.count = 5; // mode 4 walks count rows, not the list's size
        Game.menuPanel = counted;
        TestGame.key(-1);
        assertEquals(4, counted.selectedIndex);
        TestGame.key(-2);
        assertEquals(0, counted.selectedIndex);
        TestGame.key(-5);
        assertFalse(counted.active); // fire closes it
    }

    @Test
    public void eachMenuIdSendsTheRequestItNames() throws Exception {
        final MenuPanel picker = new MenuPanel();
        // The picker opens on an empty list; OK sends the index plus one, so index 2 goes as slot
        // 3, while the close button sends -1.
        picker.open(new ObjectList(), 0, "ô");
        picker.selectedIndex = 2;
        // confirmButton is private, so it is fetched by reflection.
        final unnamed.Action ok = (unnamed.Action) field(picker, "confirmButton");
        assertEquals("Đã chọn ô 3", reply(() -> ok.activate())); // OK sends the one-based slot
        assertEquals("Đã chọn ô -1", reply(() -> picker.closeButton.activate()));

        final MenuPanel people = new MenuPanel();
        people.openWithOptions(rows(3, false), 0, "Nhóm", null);
        people.selectedIndex = 1;
        assertEquals("Nhóm: mục 7, dòng 1 (0)", reply(() -> people.onEvent(7, null))); // kind 0: any id
        assertFalse(people.active);

        final MenuPanel friends = new MenuPanel();
        // Kind 1 shows in the reply as "(1)", and sourceId 9 with pageIndex 2 reappear in the page
        // request for event 3.
        friends.openWithOptions(rows(3, false), 1, "Bạn", null);
        friends.sourceId = 9;
        friends.pageIndex = 2;
        friends.selectedIndex = 0;
        assertEquals("Đã chọn ô -1", reply(() -> friends.onEvent(-1, null))); // row 0 goes as -1
        assertEquals("Bạn: mục 2, dòng 0 (1)", reply(() -> friends.onEvent(2, null)));
        // Set active again so that event 3 is checked on an open list.
        friends.active = true;
        assertEquals("Trang 2 của 9, dòng 0", reply(() -> friends.onEvent(3, null)));
        assertTrue(friends.active); // the page item keeps the list open
        // Events 100 and 102 act on the Stats of the selected row, and both replies carry its
        // name.
        assertEquals("người 0", reply(() -> friends.onEvent(100, null)));
        assertEquals("Thông tin (3): người 0", reply(() -> friends.onEvent(102, null)));

        final MenuPanel letters = new MenuPanel();
        letters.openWithOptions(rows(2, true), 0, "Thư", null);
        // In mode 3, events 1, 2 and 3 become list actions 3, 5 and 4; only action 3 sends the
        // selected row and its text, the others send -1 for the row, and event 4 gets a fixed
        // refusal while the list closes.
        letters.mode = 3;
        letters.selectedIndex = 1;
        assertEquals("Danh sách: thao tác 3, dòng 1, -1 thư 1", reply(() -> letters.onEvent(1, null)));
        assertEquals("Danh sách: thao tác 5, dòng -1, -1", reply(() -> letters.onEvent(2, null)));
        assertEquals("Danh sách: thao tác 4, dòng -1, -1", reply(() -> letters.onEvent(3, null)));
        assertEquals("Chức năng này chưa mở.", reply(() -> letters.onEvent(4, null)));
        assertFalse(letters.active);
    }

    @Test
    public void boxWidthIsClampedAndGrowsInStepsAndLongTextsRaiseTheHeight() throws Exception {
        MessageBox box = new MessageBox();
        // A short text is raised to the minimum width of centerX + 20, and its content height is
        // 80.
        box.showTwoButtonDialog("Hi", null, null);
        assertEquals(Game.centerX + 20, field(box, "maxWidth")); // short texts are raised to centerX + 20
        assertEquals(80, field(box, "contentHeight"));

        StringBuffer text = new StringBuffer();
        // Adds words until the text width plus 20 passes screenWidth - 20, so the text asks for
        // more than the clamp allows and maxWidth stops at screenWidth - 30.
        while (Fonts.body.stringWidth(text.toString()) + 20 <= Game.screenWidth - 20)
            text.append("chữ ");
        box.showThreeButtonDialog(text.toString(), null, null, null);
        assertEquals(Game.screenWidth - 30, field(box, "maxWidth"));
        // The box opens with its text hidden and widens once per onUpdate, through 11, 37, 88 and
        // 164 to screenWidth - 30 (210 on the 240 px screen); only after the last step does it
        // show the text.
        int[] widths = {11, 37, 88, 164, Game.screenWidth - 30};
        for (int i = 0; i < widths.length; i++) {
            assertEquals(Boolean.FALSE, field(box, "showText"));
            box.onUpdate();
            assertEquals(widths[i], field(box, "boxWidth"));
        }
        assertEquals(Boolean.TRUE, field(box, "showText"));

        // Doubling six times makes the text 64 times as long, enough for at least five wrapped
        // lines; the height is then the line count times the body font height, plus 20.
        for (int i = 0; i < 6; i++)
            text.append(text.toString());
        box.showThreeButtonDialog(text.toString(), null, null, null);
        String[] lines = (String[]) field(box, "lines");
        assertTrue(lines.length >= 5);
        assertEquals(lines.length * Fonts.body.getHeight() + 20, field(box, "contentHeight"));

        // one action after a two-button dialog takes the middle, and the side buttons go
        box.showTwoButtonDialog("Hi", new unnamed.Action("a", box, 0), new unnamed.Action("b", box, 0));
        ObjectList one = new ObjectList();
        one.add(new unnamed.Action("c", box, 0));
        box.showDialogWithButtons("Hi", one);
        assertTrue(box.leftButton == null && box.rightButton == null && box.middleButton == one.elementAt(0));
    }

    @Test
    public void countdownIgnoresKeysAndClosesItselfAfterTenSeconds() throws Exception {
        MessageBox box = new MessageBox();
        box.showItemDialog("", new unnamed.Action("x", box, 0), 1); // its button would close the box
        // With the countdown running, the fire key pressed next must not close the box.
        box.startCountdown();
        box.activate();
        long start = System.currentTimeMillis();
        Game.keyEvent(-5);
        // After 9 s the box is still the open dialog, and it must close itself less than 11 s
        // after the start.
        Thread.sleep(9000);
        assertSame(box, Game.currentDialog);
        TestGame.waitFor("closed", () -> Game.currentDialog == null);
        assertFalse(System.currentTimeMillis() - start > 11000);
    }
}
