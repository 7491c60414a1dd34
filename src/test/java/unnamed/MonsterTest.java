package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.TestGame.waitClosely;

import org.junit.BeforeClass;
import org.junit.Test;

import code.main.Game;
import gameserver.GameServer;

/** Monsters spawned, fought, killed and brought back by the stand-in, and Monster's rules, in the headless MIDlet. */
public class MonsterTest {
    @BeforeClass
    public static void start() throws Exception {
        GameServer server = TestGame.startAtMainMenu(30000, 20);
        TestGame.login(server, "mon", "1");
        waitClosely("monsters", () -> TestGame.inGame() && Game.instance.findSprite((short) 1, 1) != null);
    }

    /** A monster of a test template with the given attackKind at (x, y), home there, respawn after `respawn` ms. */
    private static Monster monster(int attackKind, int x, int y, int respawn) {
        // Cached under "900" so that new Monster(900) finds it. As the tests expect, spacingX and
        // spacingY become the home point and duration the respawn wait.
        MonsterTemplate t = new MonsterTemplate();
        t.speed = 2;
        t.attackKind = (byte) attackKind;
        t.attackType = 30;
        MonsterTemplate.cache.put("900", t);
        Monster m = new Monster(900);
        LayoutData spawn = new LayoutData();
        spawn.duration = respawn;
        spawn.spacingX = (short) x;
        spawn.spacingY = (short) y;
        spawn.startTime = 100;
        m.applySpawn(spawn);
        return m;
    }

    private static void update(Monster m, int times) {
        for (int i = 0; i < times; i++)
            m.update();
    }

    @Test
    public void hitReactionThenChaseOrJumpThenAttackStages() {
        Player p = new Player();
        p.posX = 140;
        p.posY = 150;
        Monster m = monster(0, 100, 150, 5000);
        // A hit keeps the monster in kind 4 for five updates; the sixth returns it to 0.
        m.onAttacked(p);
        assertEquals(4, m.getKind());
        update(m, 5);
        assertEquals(4, m.getKind());
        update(m, 1);
        assertEquals(0, m.getKind());
        // attack kind 0 walks up to 16 px beside the target, then bites in 3 stages with "-7" and is idle again
        m.setDamages(new int[] {7});
        ObjectList targets = new ObjectList();
        targets.add(p);
        // Targets are assigned before onAlert; with attack kind 0 the alert starts the chase, kind
        // 6.
        m.assignTarget(targets);
        m.onAlert();
        assertEquals(6, m.getKind());
        // Capped at 100 updates, so a monster that never reaches the player fails the assertion
        // instead of looping forever.
        for (int i = 0; i < 100 && m.getKind() == 6; i++)
            m.update();
        assertEquals(3, m.getKind());
        assertTrue(Math.abs(m.posX - p.posX) <= 20 && Math.abs(m.posY - p.posY) <= 20);
        // The bite adds exactly one floating text.
        int texts = Game.instance.floatingTexts.size();
        for (int i = 0; i < 30 && m.getKind() == 3; i++)
            m.update();
        assertEquals(0, m.getKind());
        assertEquals(texts + 1, Game.instance.floatingTexts.size());
        // attack kind 1 jumps diagonally 16 px beside the target and attacks there
        Monster jumper = monster(1, 100, 150, 5000);
        jumper.setDamages(new int[] {7});
        jumper.assignTarget(targets);
        jumper.onAlert();
        // Attack kind 1 lasts one update in kind 11, then is already attacking, exactly 16 px off
        // on both axes.
        assertEquals(11, jumper.getKind());
        jumper.update();
        assertEquals(3, jumper.getKind());
        assertEquals(16, Math.abs(jumper.posX - p.posX));
        assertEquals(16, Math.abs(jumper.posY - p.posY));
    }

    @Test
    public void pushIsThreeTimesTheDistanceHalvedThenFourFurther() {
        Player p = new Player();
        p.posX = 90;
        p.posY = 153;
        Monster m = monster(0, 100, 150, 5000);
        // With the player at (90, 153) and home at (100, 150), the offset is (7, -6). The first
        // update moves the monster by all of it, to (107, 144), and lowers offsetX by one.
        m.computeOffset(p);
        assertEquals(4, m.getKind());
        assertEquals(7, m.offsetX);
        assertEquals(-6, m.offsetY);
        m.update();
        assertEquals(107, m.posX);
        assertEquals(144, m.posY);
        assertEquals(6, m.offsetX);
        Monster fixed = monster(0, 100, 150, 5000);
        // A fixed monster gets no offset.
        fixed.fixed = true;
        fixed.computeOffset(p);
        assertEquals(0, fixed.offsetX);
    }

    @Test
    public void ledAwayItWalksHomeWhenNearAndJumpsHomeWhenFar() {
        Monster m = monster(0, 100, 150, 5000);
        m.posX = 130;
        // At 30 px from home it walks back in kind 7; at 80 px it is put home at once and stays in
        // kind 0.
        m.resetPosition();
        assertEquals(7, m.getKind());
        for (int i = 0; i < 40 && m.getKind() == 7; i++)
            m.update();
        assertEquals(0, m.getKind());
        assertEquals(100, m.posX);
        m.posX = 180;
        m.resetPosition();
        assertEquals(0, m.getKind());
        assertEquals(100, m.posX);
        assertEquals(150, m.posY);
    }

    @Test
    public void deadMonsterRespawnsAtHomeAfterMaxHealthMsUnlessDisabled() throws Exception {
        Player p = new Player();
        p.posX = 90;
        p.posY = 150;
        Monster m = monster(0, 100, 150, 300);
        m.hp = 0;
        // Kind 5 plays the death. Kind 8 is dead and inactive and lasts until the 300 ms respawn
        // wait has passed.
        m.onDefeated(p);
        assertEquals(5, m.getKind());
        // blink (or fly off and blink), then dead
        for (int i = 0; i < 40 && m.getKind() == 5; i++)
            m.update();
        assertEquals(8, m.getKind());
        assertFalse(m.isActive());
        m.update();
        assertEquals(8, m.getKind());
        // 350 ms is past the spawn's 300 ms duration, so the next update brings it back active, at
        // home, with 100 hp.
        Thread.sleep(350);
        m.update();
        assertTrue(m.isActive());
        assertEquals(100, m.hp);
        assertEquals(100, m.posX);
        assertEquals(150, m.posY);

        Monster once = monster(0, 100, 150, 300);
        // With respawn disabled, one update after death marks it removed; a null killer is
        // accepted.
        once.disableRespawn(true);
        once.onDefeated(null);
        once.update();
        assertTrue(once.removed);
    }

    @Test
    public void serverAnswersTheInfoAndTemplateRequests() throws Exception {
        final Monster m = (Monster) Game.instance.findSprite((short) 2, 1);
        // hp is set to 999 so the wait can pass only once the server's info answer sets hp and
        // maxHp to 140.
        m.hp = 999;
        waitClosely("info", () -> m.hp == 140 && m.maxHp == 140);
        waitClosely("template", () -> GameConstants.defs[0] != null && "Quái 0".equals(GameConstants.defs[0].name));
    }
}
