package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import code.main.Game;
import gameserver.GameServer;

/** The player's attack, a skill's bullets and a drop, through the headless MIDlet and the stand-in; their rules. */
public class CombatTest {
    /** Waits at most 20 s for c, checking every 20 ms. */
    private static void waitFor(String what, TestGame.Condition c) throws Exception {
        TestGame.waitFor(what, 20000, 20, c);
    }

    @BeforeClass
    public static void start() throws Exception {
        GameServer server = TestGame.startAtMainMenu(20000, 20);
        // "fight" is given style 0 (attack frame 10) by the stand-in
        TestGame.login(server, "fight", "1");
        waitFor("monsters", () -> TestGame.inGame() && Game.instance.findSprite((short) 1, 1) != null);
    }

    @Test
    public void attackStrikesTheMonsterAnswersDiesDropsAndComesBack() throws Exception {
        Monster m = (Monster) Game.instance.findSprite((short) 1, 1);
        Player p = GameScreen.player;
        assertEquals(0, p.style);
        Combat.attack(m);
        // the stand-in's 55 is on the monster when the player's strike lands
        waitFor("strike", () -> m.attacker == p && m.hp == 65 && p.state == 0);
        // it turns on the player (ALERT) and bites
        waitFor("answer", () -> m.getKind() == 6 || m.getKind() == 3);
        Combat.attack(m);
        waitFor("second strike", () -> m.hp == 10 && p.state == 0);
        Combat.attack(m);
        waitFor("killed", () -> !m.isActive());
        waitFor("drop", () -> Game.instance.objects.size() == 1);
        Unit drop = (Unit) Game.instance.objects.elementAt(0);
        assertEquals("Đá cường hóa", drop.label);
        assertEquals(3, drop.count);
        waitFor("picked up", () -> drop.removed && Game.instance.objects.size() == 0);
        assertEquals(p.posX, drop.posX);
        waitFor("respawned", () -> m.isActive() && m.hp == 120);
        assertEquals(64, m.posX);
        assertEquals(64, m.posY);
    }

    @Test
    public void eachKindStrikesAtItsAttackFrameAndTheRangedOneFiresABeam() {
        int[] styles = {0, Kind.STYLE_BLADE, Kind.STYLE_SPEAR, Kind.STYLE_FIST, Kind.STYLE_BOW};
        int[] frames = {10, 4, 3, 13, 1};
        for (int i = 0; i < styles.length; i++) {
            Kind k = new Kind(styles[i], -1);
            k.posX = 100;
            k.posY = 100;
            Fighter t = new Fighter();
            t.type = 1;
            t.posX = 130;
            t.posY = 100;
            Game.instance.focusTarget = t;
            ChaseBehavior chase = new ChaseBehavior(k, t);
            chase.refresh(7);
            int ticks = 0;
            // as the game loop: the attacker's frame, then the behaviour
            while (!chase.done) {
                k.update();
                chase.tick();
                ticks++;
            }
            if (styles[i] == Kind.STYLE_BOW) {
                assertEquals(4, ticks);
                assertNull(t.attacker);
                boolean beam = false;
                for (int j = 0; j < Field.items.size(); j++) {
                    Object o = Field.items.elementAt(j);
                    beam |= o instanceof Bullet && ((Bullet) o).target == t && ((Bullet) o).damage == 7;
                }
                assertTrue(beam);
                // the animation runs out and the attacker goes back to idle
                for (int j = 0; j < 13; j++)
                    k.update();
                assertEquals(0, k.state);
            } else {
                // the hit lands on the tick after the attack frame; a dead target gets its killer, focus goes
                assertEquals("style " + styles[i], frames[i] + 2, ticks);
                assertSame(k, t.attacker);
                assertEquals(0, k.state);
                assertSame(GameScreen.player, t.targetSprite);
                assertNull(Game.instance.focusTarget);
            }
        }
    }

    @Test
    public void autoModeWalksUpToTheTargetThenStrikes() {
        Kind k = new Kind(0, -1);
        k.posX = 100;
        k.posY = 300;
        Fighter t = new Fighter();
        t.posX = 250;
        t.posY = 300;
        t.hp = 50;
        GameScreen.autoMove = true;
        try {
            ChaseBehavior chase = new ChaseBehavior(k, t);
            k.update();
            chase.tick();
            assertEquals(115, k.posX);
            assertEquals(6, k.state);
            while (!chase.done) {
                k.update();
                chase.tick();
            }
            // steps of 15 until closer than 60; the surviving target turns on the attacker
            assertEquals(205, k.posX);
            assertSame(k, t.attacker);
            assertSame(k, t.targetSprite);

            // a hit that leaves no hit points draws no answer
            final boolean[] answered = {false};
            Fighter dead = new Fighter() {
                public void counterAttack(Sprite attacker) {
                    answered[0] = true;
                }
            };
            dead.posX = 230;
            dead.posY = 300;
            chase = new ChaseBehavior(k, dead);
            while (!chase.done) {
                k.update();
                chase.tick();
            }
            assertSame(k, dead.attacker);
            assertFalse(answered[0]);
        } finally {
            GameScreen.autoMove = false;
        }
    }

    @Test
    public void spawnerFiresThreeBulletsOfAThirdOfItsDamage() {
        Fighter t = new Fighter();
        t.posX = 3000;
        Spawner spawner = new Spawner((short) 0, (short) 0, t, new Fighter(), 100);
        for (int i = 0; i < 6; i++)
            spawner.tick();
        assertTrue(spawner.done);
        int[] damages = new int[3];
        int n = 0;
        for (int i = 0; i < Field.items.size(); i++) {
            Object o = Field.items.elementAt(i);
            if (o instanceof Bullet && ((Bullet) o).target == t)
                damages[n++] = ((Bullet) o).damage;
        }
        assertEquals(3, n);
        for (int i = 0; i < 3; i++)
            assertEquals(33, damages[i]);
    }

    @Test
    public void itemFliesToItsPointAndGoesOnArrivalOrExpiry() {
        Unit item = new Unit();
        item.setExpireAt(Sys.now() + 10000);
        item.setTarget((short) 100, (short) 0);
        // 15 px a step, 3 more while farther than 70
        item.updatePosition();
        assertEquals(18, item.posX);
        assertFalse(item.removed);
        for (int i = 0; i < 10 && !item.removed; i++)
            item.updatePosition();
        assertTrue(item.removed);
        assertEquals(100, item.posX);

        Unit lying = new Unit();
        lying.setExpireAt(Sys.now() + 10000);
        lying.updatePosition();
        assertFalse(lying.removed);

        // no expiry time set means already expired; a focused item lets go of the focus
        Unit expired = new Unit();
        Game.instance.focusTarget = expired;
        expired.updatePosition();
        assertTrue(expired.removed);
        assertNull(Game.instance.focusTarget);
    }
}
