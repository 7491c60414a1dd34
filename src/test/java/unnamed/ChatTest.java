/*
 * Tests private chat tabs and the world channel through ChatPanel, ChannelPanel and
 * GameScreen.messages while logged in as "chi" to a local GameServer, with a raw socket client
 * playing a second player. ChatPanel is a singleton whose entries, selection and visible tab
 * window carry over from test to test. Tests that need a known set of tabs therefore clear its
 * private entries through reflection first. One test logs out through the in-game menu and logs
 * back in, so the tests after it still find the game running.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.TestGame.key;
import static unnamed.TestGame.waitFor;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import code.main.Game;
import code.main.GameCanvas;
import gameserver.GameServer;

/** Private chat and the world channel in the MIDlet (headless MicroEmulator), logged in to the stand-in. */
public class ChatTest {
    private static GameServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = TestGame.startAtMainMenu();
        TestGame.login(server, "chi", "pw");
        waitFor("in game", TestGame::inGame);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * Reads a private field of the ChatPanel singleton by reflection.
     */
    static Object field(String name) throws Exception {
        return TestGame.field(ChatPanel.getInstance(), name);
    }

    /**
     * Returns the text of the newest message, which is the one the reply and history checks look
     * at.
     */
    static String lastLine(ChatChannel c) {
        return ((ChatMessage) c.messages.elementAt(c.messages.size() - 1)).text;
    }

    @Test
    public void privateLinesGoBothWaysBetweenTwoPlayers() throws Exception {
        // A second login over a raw connection puts another Player on chi's map, and the loop
        // keeps a Player sprite that is not chi's own.
        NetworkTest.RawClient dung = new NetworkTest.RawClient(server.getPort());
        dung.send(Cmd.LOGIN, "dung", "pw");
        Player[] other = new Player[1];
        waitFor("dung on the map", () -> {
            for (int i = 0; i < Game.instance.sprites.size(); i++)
                if (Game.instance.sprites.elementAt(i) instanceof Player && Game.instance.sprites.elementAt(i) != GameScreen.player)
                    other[0] = (Player) Game.instance.sprites.elementAt(i);
            return other[0] != null;
        });
        // Before the chat opens, the newest world channel line must announce the new player.
        waitFor("world line", () -> GameScreen.messages.size() > 0
                && ((ChatMessage) GameScreen.messages.elementAt(GameScreen.messages.size() - 1)).text.equals("dung vừa vào game."));

        // the selected player, then "Trò chuyện" in the in-game menu: his tab; the native box's OK sends
        Game.instance.focusTarget = other[0];
        // With the other player focused, event 70 opens ChatPanel on a tab for him; activating
        // chatButton sends the input text, which dung reads as a CHAT packet holding the sender
        // and then the text.
        Game.instance.onEvent(70, null);
        assertSame(ChatPanel.getInstance(), GameCanvas.currentScreen);
        assertEquals("dung", ChatPanel.selectedEntry.name);
        ChatPanel.selectedEntry.input.setText("chào dung");
        ChatPanel.chatButton.activate();
        Packet line = dung.read(Cmd.CHAT);
        assertEquals("chi", line.reader().readUTF());
        assertEquals("chào dung", line.reader().readUTF());

        // dung's reply shows in the tab as "dung: chào chi"; it is the newest line and has kind 0,
        // while the line before it has kind 1.
        dung.send(Cmd.CHAT, "chi", "chào chi");
        waitFor("reply in the tab", () -> lastLine(ChatPanel.selectedEntry).equals("dung: chào chi"));
        assertEquals(0, ((ChatMessage) ChatPanel.selectedEntry.messages.elementAt(2)).kind);
        assertEquals(1, ((ChatMessage) ChatPanel.selectedEntry.messages.elementAt(1)).kind);
        dung.close();
    }

    /** "Thoát" empties the chats and the world channel with the rest of the world; the next login starts without them. */
    @Test
    public void leavingTheGameClearsTheChatsAndTheWorldChannel() throws Exception {
        // Event 1 is the in-game exit, and it must empty both ChatPanel's entries and the world
        // channel; the fresh login afterwards brings the game back for the other tests.
        ChatPanel.getInstance().addEntry("dung", "dung: ", "chào", (byte) 0, true);
        GameScreen.messages.add(new ChatMessage("dung vừa vào game.", 0));
        Game.instance.onEvent(1, null);
        assertEquals(0, ((ObjectList) field("entries")).size());
        assertEquals(0, GameScreen.messages.size());
        TestGame.login(server, "chi", "pw");
        waitFor("in game", TestGame::inGame);
    }

    /** Right wraps past the last tab, left stops at the first; the tab window follows the selection. */
    @Test
    public void tabsMoveByKeysInAWindowAroundTheSelection() throws Exception {
        ChatPanel chat = ChatPanel.getInstance();
        ((ObjectList) field("entries")).clear();
        for (int i = 0; i < 9; i++)
            chat.addEntry("p" + i, "", "", (byte) 0, false);
        ChatPanel.selectByName("p8");
        chat.setChild(Game.instance);
        // onEnter sets the visible tab range, firstVisible and endVisible, around the current
        // selection.
        chat.onEnter();
        // 6 tabs fit the 240 px screen: centred on 8 they would run to 11, so they are shifted back to 3..9
        assertEquals(3, field("firstVisible"));
        assertEquals(9, field("endVisible"));

        key(-4);
        assertEquals("p0", ChatPanel.selectedEntry.name);
        assertEquals(0, field("firstVisible"));
        assertEquals(6, field("endVisible"));
        key(-3);
        assertEquals("p0", ChatPanel.selectedEntry.name);
        key(-4);
        assertEquals("p1", ChatPanel.selectedEntry.name);
        // a name too wide for its tab but shorter than the cut is drawn whole with ".."
        chat.addEntry("WWWWWWW", "", "", (byte) 0, false);
        ChatPanel.selectByName("WWWWWWW");
        chat.onEnter();
        // nameWidth is private; this sets up a name at least as wide as the tab less 4, which must
        // then paint on a 240x320 image without failing.
        assertTrue(Fonts.header.stringWidth("WWWWWWW") >= (Integer) field("nameWidth") - 4);
        chat.paint(new Graphics(javax.microedition.lcdui.Image.createImage(240, 320).getGraphics()));
        // Event 3 leaves ChatPanel and returns to the game screen.
        chat.onEvent(3, null);
        assertSame(Game.instance, GameCanvas.currentScreen);
    }

    @Test
    public void historyKeepsTheNewest80LinesOfEachChat() throws Exception {
        ChatPanel chat = ChatPanel.getInstance();
        ((ObjectList) field("entries")).clear();
        // A new chat gets an opening line before its text, so "an" holds 2 lines and "binh" holds
        // 86; trimming binh to 80 drops 6 lines, and its content height falls by 6 line spacings,
        // one for each single-line message removed.
        chat.addEntry("an", "an: ", "một", (byte) 0, false);
        for (int i = 0; i < 85; i++)
            chat.addEntry("binh", "binh: ", "dòng " + i, (byte) 0, false);
        ChatPanel.selectByName("binh");
        chat.onEnter();
        ChatChannel binh = ChatPanel.selectedEntry;
        int height = binh.contentHeight;
        ChatPanel.trimHistory();
        // the opening line and lines 0-4 go, from the chat at index 1 as from the one at 0
        assertEquals(80, binh.messages.size());
        assertEquals("binh: dòng 5", ((ChatMessage) binh.messages.elementAt(0)).text);
        assertEquals("binh: dòng 84", lastLine(binh));
        assertEquals(height - 6 * Game.lineSpacing, binh.contentHeight);
        ChatPanel.selectByName("an");
        chat.onEnter();
        // "an" is under the limit, so its two lines are kept.
        assertEquals(2, ChatPanel.selectedEntry.messages.size());
    }

    @Test
    public void worldChannelWrapsALongLine() throws Exception {
        // The text is too long for one line on the 240 px screen; event 71 opens ChannelPanel,
        // which wraps it into line.lines, and event 1 there returns to the game.
        String text = "guest9 vừa vào game và gửi lời chào tới tất cả những người chơi đang ở trong thế giới";
        ChatMessage line = new ChatMessage(text, 0);
        GameScreen.messages.add(line);
        Game.instance.onEvent(71, null);
        assertSame(ChannelPanel.instance, GameCanvas.currentScreen);
        assertTrue(line.lines.length > 1);
        ChannelPanel.instance.onEvent(1, null);
        assertSame(Game.instance, GameCanvas.currentScreen);
    }
}
