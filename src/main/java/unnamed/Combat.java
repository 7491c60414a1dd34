package unnamed;

import java.io.IOException;

import code.main.Game;

/**
 * The player's attacks and skills: the requests the user starts, and the server's answers played out
 * as ChaseBehavior, the skill effects, damage numbers and the items that drop.
 */
public final class Combat implements ScreenCallback {
    /** Skill ids (Cmd.SKILL): the effect each one plays. */
    public static final int SPAWNER = 1;
    public static final int ROTATOR = 2;
    public static final int LAUNCHER = 3;
    public static final int FALLING = 4;
    public static final int RING = 5;
    public static final int PATH = 6;
    /** Names of skills 1..6 in the "Chiến đấu" list. */
    private static final String[] NAMES = {"Tam tiễn", "Xạ kích", "Hỏa tiễn", "Sao rơi", "Vòng sáng", "Truy kích"};
    /** Event of the auto-mode row in the "Chiến đấu" list; rows 1..6 are the skills. */
    private static final int EVENT_AUTO = 0;
    /** Effect image of the HitEffect path. */
    private static final int PATH_EFFECT = 80;
    private static final Combat instance = new Combat();

    private Combat() {
    }

    /** The player's basic attack on a monster; the server answers with MONSTER_HIT (then strike). */
    public static void attack(Sprite target) {
        if (target instanceof Monster) {
            ChatManager.getInstance().attackMonster((short) target.id);
        }
    }

    /** MONSTER_HIT: the player's attack plays out on m (walk up in auto mode, strike at the attack frame). */
    public static void strike(Monster m, int damage) {
        ChaseBehavior chase = new ChaseBehavior(GameScreen.player, m);
        chase.refresh(damage);
        Field.add(chase);
    }

    /** Uses skill skillId (1..6) on the selected monster; a skill quick slot calls this. False when none is selected. */
    public static boolean useSkill(int skillId) {
        Sprite target = Game.instance.focusTarget;
        if (target instanceof Monster) {
            ChatManager.getInstance().useSkill((byte) skillId, (short) target.id);
            return true;
        }
        return false;
    }

    /** SKILL_HIT: byte skill, byte n, n x (short monster id, int damage, int hp) - the player's skill lands. */
    public static void onSkill(ByteReader in) throws IOException {
        int skill = in.readByte();
        int n = in.readByte();
        ObjectList targets = new ObjectList();
        int[] damages = new int[n];
        for (int i = 0; i < n; i++) {
            Fighter target = (Fighter) Game.instance.findSprite(in.readShort(), 1);
            int damage = in.readInt();
            int hp = in.readInt();
            if (target != null) {
                target.hp = hp;
                damages[targets.size()] = damage;
                targets.add(target);
            }
        }
        if (targets.size() > 0) {
            play(GameScreen.player, skill, targets, damages);
        }
    }

    /** Starts the effect of skill on the targets; damages[i] is what targets[i] took. */
    private static void play(Kind user, int skill, ObjectList targets, int[] damages) {
        Sprite first = (Sprite) targets.elementAt(0);
        user.facing = MathUtil.directionTo(user, first);
        switch (skill) {
        case SPAWNER:
            // its three bullets show a third of the damage each
            Field.add(new Spawner(user.posX, (short) (user.posY - 20), first, user, damages[0]));
            return;
        case PATH: {
            // flies from the user to the target, where it shows the damage
            HitEffect path = new HitEffect(PATH_EFFECT);
            path.handle(skill, user.posX, user.posY - 20, damages[0], (byte) 0, user, first);
            GameScreen.hitEffects.add(path);
            return;
        }
        case ROTATOR:
            Field.add(new Rotator(user, first));
            break;
        case LAUNCHER:
            Field.add(new DelayedLauncher(targets, user));
            break;
        case FALLING: {
            EffectSpawner spawner = new EffectSpawner();
            spawner.setTargets(targets);
            Field.add(spawner);
            break;
        }
        case RING:
            for (int i = 0; i < targets.size(); i++) {
                Sprite t = (Sprite) targets.elementAt(i);
                Field.add(new RingEffect(t.posX, (short) (t.posY - 20), (short) 40, (short) 0, (short) 30));
            }
            break;
        default:
            return;
        }
        // these effects carry no damage of their own: the server's numbers show on the targets
        for (int i = 0; i < targets.size(); i++) {
            Sprite t = (Sprite) targets.elementAt(i);
            Particle.spawnHit(damages[i], 0, t.posX, t.posY - 40);
        }
    }

    /** DROP: short id, short itemId, short count, byte rarity, short x, short y, String name, int ms - an item lies there for ms. */
    public static void onDrop(ByteReader in) throws IOException {
        Unit item = new Unit();
        item.id = in.readShort();
        item.itemId = in.readShort();
        item.count = in.readShort();
        item.state = in.readByte();
        item.posX = in.readShort();
        item.posY = in.readShort();
        item.label = in.readUTF();
        item.setExpireAt(Sys.now() + in.readInt());
        Game.instance.objects.add(item);
    }

    /** PICKUP: short id - that item flies to the player and is gone on arrival. */
    public static void onPickup(ByteReader in) throws IOException {
        short id = in.readShort();
        ObjectList items = Game.instance.objects;
        for (int i = 0; i < items.size(); i++) {
            Unit item = (Unit) items.elementAt(i);
            if (item.id == id) {
                item.setTarget(GameScreen.player.posX, (short) (GameScreen.player.posY - 20));
            }
        }
    }

    /** The in-game menu's "Chiến đấu" list: auto mode on/off and the six skills on the selected monster. */
    public static void showMenu() {
        ObjectList entries = new ObjectList();
        entries.add(new Action(GameScreen.autoMove ? "Tự đánh: bật" : "Tự đánh: tắt", instance, EVENT_AUTO));
        for (int i = 0; i < NAMES.length; i++) {
            entries.add(new Action(NAMES[i], instance, i + 1));
        }
        Game.popupMenu.show(entries);
    }

    public void onEvent(int eventId, Object data) {
        if (eventId == EVENT_AUTO) {
            GameScreen.autoMove = !GameScreen.autoMove;
        } else {
            useSkill(eventId);
        }
    }

    public void onDraw(Graphics g, int slot, int i, int j, Object data) {
    }
}
