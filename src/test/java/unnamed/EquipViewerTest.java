package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.TestGame.waitFor;

import org.junit.BeforeClass;
import org.junit.Test;

import code.main.Game;
import code.main.GameCanvas;
import gameserver.GameServer;

/**
 * The equipment viewer opened by the stand-in's character answer, and the item and level texts, in the MIDlet
 * started headless (the fonts need the emulator's device).
 */
public class EquipViewerTest {
    /**
     * Kept for the whole class so that the first test can point a second client at its port.
     */
    private static GameServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = TestGame.startAtMainMenu();
    }

    /** All lines of a MenuItem list, "|" between items, "-" for a separator. */
    private static String text(ObjectList items) {
        // Example: items with lines {"Mũ sắt"}, null and {"Phòng thủ:", "30"} give "Mũ sắt|-|Phòng
        // thủ: 30". Only an item's first line gets the "|" in front; its later lines join with
        // spaces.
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < items.size(); i++) {
            String[] lines = ((MenuItem) items.elementAt(i)).lines;
            b.append(i > 0 ? "|" : "").append(lines == null ? "-" : lines[0]);
            for (int j = 1; lines != null && j < lines.length; j++)
                b.append(" ").append(lines[j]);
        }
        return b.toString();
    }

    private static void code(int id, String text, int state) {
        // The state byte is what buildMessages formats by in the last test. In buildMenu, a state
        // other than 0 puts both values of a plain slot on one line.
        Registry.statusCodes.put(new Integer(id), new StatusCode(0, text, (byte) state));
    }

    private static ItemSlot slot(int id, int value, int extra, int format, int color) {
        ItemSlot s = new ItemSlot();
        s.id = id;
        s.value = value;
        s.extraValue = extra;
        s.format = (byte) format;
        s.color = (byte) color;
        return s;
    }

    @Test
    public void characterAnswerOpensTheViewerAndItsCloseKeyReturns() throws Exception {
        // Also waits for four inventory items, since the viewer's lines after name, level, HP and
        // MP come from them.
        TestGame.login(server, "an", "1");
        waitFor("in game", () -> TestGame.inGame() && GameScreen.player != null
                && GameScreen.player.inventory.size() == 4);
        Game.instance.onEvent(80, null); // the in-game menu's "Thông tin"
        waitFor("viewer", () -> GameCanvas.currentScreen instanceof CharacterEquipPanel);
        CharacterEquipPanel panel = (CharacterEquipPanel) GameCanvas.currentScreen;
        // "an" is level 15; the player's inventory lines follow name, level, HP and MP
        assertEquals("an|Lv: 15|HP: 380/400|MP: 180/200|Tấn công: 85|Chí mạng: 10%|Sinh lực: 2500|Sát thương 30% - 60",
                text((ObjectList) TestGame.field(panel, "infoEntries")));
        assertEquals("Kiếm +1", CharacterEquipPanel.focusChar.equipment[2].label);
        assertEquals("Mũ sắt|Phòng thủ: 30|Sinh lực: 450",
                text(CharacterEquipPanel.focusChar.equipment[0].buildMenu(null, false)));

        // The right soft key closes the viewer: the game screen becomes current again and
        // focusChar is cleared, so the next opening picks its character anew.
        panel.rightCommand.activate();
        assertSame(Game.instance, GameCanvas.currentScreen);
        assertNull(CharacterEquipPanel.focusChar);

        // another player arrives with his id; selected, his "Thông tin" shows him
        NetworkTest.RawClient binh = new NetworkTest.RawClient(server.getPort());
        binh.send(Cmd.LOGIN, "binh", "1");
        waitFor("binh on the map", () -> Game.instance.findSprite((short) 2, 0) != null);
        // With a focus target set, the same event 80 opens the viewer on that player rather than
        // on the user.
        Game.instance.focusTarget = Game.instance.findSprite((short) 2, 0);
        Game.instance.onEvent(80, null);
        waitFor("his viewer", () -> GameCanvas.currentScreen instanceof CharacterEquipPanel
                && CharacterEquipPanel.focusChar != null && "binh".equals(CharacterEquipPanel.focusChar.name));
        // the same panel, its info box holding his lines alone
        assertTrue(text((ObjectList) TestGame.field(GameCanvas.currentScreen, "infoEntries")).startsWith("binh|Lv: "));
        ((CharacterEquipPanel) GameCanvas.currentScreen).rightCommand.activate();
        binh.close();
    }

    @Test
    public void buildMenuFillsTemplatesSortsByColourAndComparesWithADuplicate() {
        if (GameScreen.player == null)
            GameScreen.player = new Player();
        code(101, "Đánh # - #", 3);
        code(102, "Né: #", 0);
        code(103, "Giáp: #", 0);
        Unit unit = new Unit();
        unit.label = "Cung gỗ";
        unit.state = 2;
        unit.styleIndex = Kind.STYLE_BOW;
        unit.amount = 2;
        unit.items.add(slot(101, 4, 9, 0, 2)); // plain with state != 0: both '#' on one line
        unit.items.add(slot(102, 125, 0, 1, 1)); // decimal
        unit.items.add(slot(103, 7, 15, 2, 0)); // percent with an extra line
        unit.items.add(slot(101, 5, 25, 3, 0)); // pair: the extra value fills the second '#'
        // Lines come out as name, style name and quantity, then the slots by colour 0, 1, 2,
        // keeping insertion order within a colour. The decimal slot's 125 reads 12.5, and the
        // percent slot adds a second line for its extra value.
        ObjectList menu = unit.buildMenu(null, false);
        assertEquals("Cung gỗ|Cung|Số lượng: 2|Giáp: 7%|Giáp: 15% (cộng thêm)|Đánh 5 - 25|Né: 12.5|Đánh 4 - 9", text(menu));
        assertEquals(6, ((MenuItem) menu.elementAt(1)).value); // another style than the player's
        // Matching the player's style to the unit's turns that line's value from 6 to 0.
        GameScreen.player.style = Kind.STYLE_BOW;
        assertEquals(0, ((MenuItem) unit.buildMenu(null, false).elementAt(1)).value);

        Unit other = new Unit();
        other.label = "Cung cũ";
        other.styleIndex = 5;
        other.items.add(slot(101, 6, 0, 0, 0));
        other.items.add(slot(103, 2, 0, 2, 0));
        other.items.add(slot(104, 1, 0, 0, 0));
        code(104, "Tốc: #", 0);
        // Removing index 3 before index 1 keeps index 1 on the decimal slot. What remains is the
        // two-line percent slot and the plain 4 - 9 slot.
        unit.items.removeAt(3);
        unit.items.removeAt(1);
        // With a duplicate, slots of the same id are compared and a "-" separator follows. The
        // duplicate's slots that the unit lacks come last: id 104 exists only there.
        menu = unit.buildMenu(other, false);
        assertEquals("Cung gỗ|Cung|Số lượng: 2|Giáp: 7%|Giáp: 15% (cộng thêm)|Đánh 4 - 9|-|Tốc: 1", text(menu));
        assertEquals(1, ((MenuItem) menu.elementAt(3)).comparison); // the duplicate's 2 is smaller
        assertEquals(-1, ((MenuItem) menu.elementAt(4)).comparison); // the extra line is not compared
        assertEquals(0, ((MenuItem) menu.elementAt(5)).comparison); // the duplicate's 6 is larger
        assertEquals(3, ((MenuItem) menu.elementAt(7)).comparison); // only on the duplicate
    }

    @Test
    public void buildMessagesFormatsEachLevelByItsStatusState() {
        // Indexed by status state; state 4 has no template and the loop skips it.
        String[] texts = {"Thường #", "Tỉ lệ #", "Vàng #", "Lỗi # / #", "", "Hút # trong #"};
        DialogData data = new DialogData();
        for (int state = 0; state <= 5; state++) {
            if (state == 4)
                continue;
            code(110 + state, texts[state], state);
            Dialog row = new Dialog();
            row.key = 110 + state;
            // The first column carries 1234 plus the state so each row's line can be told apart;
            // the second is 5678 in every row.
            row.columns = new int[][] {{0, 1234 + state}, {0, 5678}};
            data.entries.add(row);
        }
        // States 0, 1 and 2 give two lines each, the second ending "mỗi cấp": plain 1234, percent
        // 1235% and dot-grouped 1.236. States 3 and 5 fill both '#' on one line: state 3 as 1237%
        // and 5.678, state 5 as plain 1239 and 5678.
        assertEquals("Thường 1234|Thường 5678 mỗi cấp|Tỉ lệ 1235%|Tỉ lệ 5678% mỗi cấp|Vàng 1.236|Vàng 5.678 mỗi cấp"
                + "|Lỗi 1237% / 5.678|Hút 1239 trong 5678", text(data.buildMessages(1)));
    }
}
