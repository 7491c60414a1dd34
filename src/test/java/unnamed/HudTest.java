package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.TestGame.waitClosely;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import code.main.Game;
import gameserver.GameServer;

/** The quick-slot bar, timed event, bubbles and status effects with the stand-in, and their rules, in the headless MIDlet. */
public class HudTest {
    @BeforeClass
    public static void start() throws Exception {
        // Polls every 20 ms rather than the default 50.
        GameServer server = TestGame.startAtMainMenu(30000, 20);
        TestGame.login(server, "hud", "1");
        waitClosely("quick slots and event", () -> TestGame.inGame() && GameScreen.quickSlots.length == 5
                && Game.instance.eventBar != null);
    }

    @Test
    public void itemSlotUsedByKeyCoolsDownAndTheServersEffectShows() throws Exception {
        final QuickSlot slot = GameScreen.quickSlots[0];
        assertTrue(slot.isDelayReady());
        // Key 1 fires slot 0, the slot checked ready just above.
        TestGame.press(Canvas.KEY_NUM1);
        waitClosely("the user's line", () -> GameScreen.player.textBox != null);
        assertEquals("Hồi phục 4 giây", GameScreen.player.textBox.lines[0]);
        assertFalse(slot.isDelayReady());
        assertEquals("2", cooldownText(slot));
        // the 4 s healing glow (status 100 + slot) is on the player, and the item's 4 s effect 57
        waitClosely("the server's effect", () -> hasEffect(GameScreen.player, 101));
        assertTrue(hasEffect(GameScreen.player, 57));
    }

    private static boolean hasEffect(Fighter f, int id) throws Exception {
        // Looked up on Fighter rather than on f's own class, because getDeclaredField finds only
        // fields declared by that exact class, and a Player is passed in.
        java.lang.reflect.Field field = Fighter.class.getDeclaredField("effects");
        field.setAccessible(true);
        ObjectList effects = (ObjectList) field.get(f);
        for (int i = 0; i < effects.size(); i++)
            if (((Effect) effects.elementAt(i)).id == id)
                return true;
        return false;
    }

    private static String cooldownText(QuickSlot slot) throws Exception {
        // cooldownText is private, so it is called through reflection; the call only reads the
        // slot.
        Method text = QuickSlot.class.getDeclaredMethod("cooldownText");
        text.setAccessible(true);
        return (String) text.invoke(slot);
    }

    /** Items wait at least 1 s (slot 0: 100 ms); the text shows seconds, then tenths, then nothing; a server
     *  delay holds an item past its cooldown; a skill needs stock. */
    @Test
    public void cooldownTextAndReadiness() throws Exception {
        QuickSlot item = new QuickSlot(0);
        item.setItem(0, false);
        assertEquals(100, item.cooldownMs);
        item.setItem(77, false);
        assertEquals(1000, item.cooldownMs);
        // With the 1000 ms cooldown, these three settings give whole seconds ("2"), then tenths
        // ("7"), then an empty text.
        item.setCooldown(1350);
        assertEquals("2", cooldownText(item));
        assertFalse(item.isDelayReady());
        item.setCooldown(-250);
        assertEquals("7", cooldownText(item));
        item.setCooldown(-970);
        assertEquals("", cooldownText(item));
        // After -1000, readiness follows the server delay alone: 500 holds the item back and 0
        // releases it.
        item.setCooldown(-1000);
        item.setDelay(500);
        assertFalse(item.isDelayReady());
        item.setDelay(0);
        assertTrue(item.isDelayReady());
        assertFalse(item.isSkillReady());

        Unit unit = new Unit();
        unit.count = 0;
        // The skill's stock is read from Stats.unitTable under its id, so unit 77 with count 0
        // leaves the skill unready.
        Stats.unitTable.put(new Short((short) 77), unit);
        QuickSlot skill = new QuickSlot(1);
        skill.setSkill((short) 77, (short) 1, (byte) 1);
        assertEquals(2000, skill.cooldownMs);
        assertFalse(skill.isSkillReady());
        // With count 3 and setSkill run again, the skill is ready. It is never delay-ready here,
        // and setCooldown(0) makes it unready.
        unit.count = 3;
        skill.setSkill((short) 77, (short) 1, (byte) 1);
        assertTrue(skill.isSkillReady());
        assertFalse(skill.isDelayReady());
        skill.setCooldown(0);
        assertFalse(skill.isSkillReady());
    }

    /** A timed status blocks idling, targeting and selection until its end time; the flash rises and settles;
     *  the bubble and the event bar end on time. */
    @Test
    public void timedThingsEndOnTime() throws Exception {
        Fighter f = new Fighter();
        // Effect 7 sets the first flag and effect 8 the other two; together they block idling,
        // targeting and selection.
        f.addOrUpdateEffect(7, 0, 0, Sys.now() + 100, true, false, false, 30);
        f.addOrUpdateEffect(8, 0, 0, Sys.now() + 100, false, true, true, 30);
        f.textBox = new SpeechBubble(3, "a", 0);
        f.startFlash();
        f.update();
        assertEquals(10, f.flashTimer);
        assertFalse(f.isIdle() || f.canBeTargeted() || f.canBeSelected());
        // Calling again with the same id moves effect 7's end to 400 ms, while effect 8 still ends
        // at 100 ms.
        f.addOrUpdateEffect(7, 0, 0, Sys.now() + 400, true, false, false, 30);
        // After 150 ms, effect 8 and the bubble have ended and three updates settle the flash.
        // Effect 7 alone keeps blocking idling until the later sleep takes it past 400 ms.
        Thread.sleep(150);
        for (int i = 0; i < 3; i++)
            f.update();
        assertEquals(0, f.flashTimer);
        assertEquals(null, f.textBox);
        assertFalse(f.isIdle());
        assertTrue(f.canBeTargeted() && f.canBeSelected());
        Thread.sleep(300);
        f.update();
        assertTrue(f.isIdle());

        CountdownBar bar = new CountdownBar(Sys.now() + 100, "x");
        // The bar checks its end time only in update, so finished stays false before 100 ms and
        // turns true after 120.
        bar.update();
        assertFalse(bar.finished);
        Thread.sleep(120);
        bar.update();
        assertTrue(bar.finished);
    }
}
