// Stand-in for the game server (not the real one): the quick slots, item use, timed event and speech lines.
package gameserver;

import java.io.IOException;

import unnamed.Cmd;

/**
 * After login: a quick-slot bar of two items and three skills (skill ids 1-3, icons of units 1-3) and a
 * timed event. Using an item puts a status effect on the user (item 1, a 4 s healing glow) or on the
 * selected character, else the user (item 2, 5 s of smoke that blocks idling, targeting and selection),
 * the user says what it did, and the item waits as long as its effect.
 */
final class Hud {
    static final int EVENT_MS = 20000;

    static void sendHud(ServerSession s) throws IOException {
        ServerSession.Message m = new ServerSession.Message(Cmd.QUICK_SLOTS);
        m.out.writeByte(5);
        for (int item = 1; item <= 2; item++) {
            m.out.writeByte(1);
            m.out.writeByte(item);
            m.out.writeBoolean(item == 1);
            m.out.writeShort(item);
            m.out.writeInt(3000 * item);
        }
        for (int skill = 1; skill <= 3; skill++) {
            m.out.writeByte(2);
            m.out.writeShort(skill);
            m.out.writeShort(skill);
            m.out.writeByte(1);
            m.out.writeShort(5);
        }
        s.send(m);
        ServerSession.Message event = new ServerSession.Message(Cmd.EVENT);
        event.out.writeUTF("Săn quái");
        event.out.writeInt(EVENT_MS);
        event.out.writeUTF("Thời gian");
        s.send(event);
    }

    /** The answer to USE_ITEM: the item's effect, the user's line and the item's wait. */
    static void useItem(ServerSession s, byte slot, short targetId, byte targetType) throws IOException {
        boolean smoke = slot == 2;
        int ms = smoke ? 5000 : 4000;
        if (!smoke || targetType < 0) {
            // on the user's own character (the client's player: id 0, type 0)
            targetId = 0;
            targetType = 0;
        }
        s.send(status(targetId, targetType, 0, smoke ? 53 : 81, 0, 0, 0));
        s.send(status(targetId, targetType, 1, smoke ? 133 : 57, 0, 0, 0));
        s.send(status(targetId, targetType, 2, 100 + slot, ms, smoke ? 7 : 0, smoke ? 30 : 57));
        s.send(say(s.user, (smoke ? "Khói " : "Hồi phục ") + ms / 1000 + " giây"));
        ServerSession.Message delay = new ServerSession.Message(Cmd.ITEM_DELAY);
        delay.out.writeByte(slot);
        delay.out.writeInt(ms);
        s.send(delay);
    }

    static ServerSession.Message status(int id, int type, int how, int effectId, int ms, int blocks, int graphicId)
            throws IOException {
        ServerSession.Message m = new ServerSession.Message(Cmd.STATUS);
        m.out.writeShort(id);
        m.out.writeByte(type);
        m.out.writeByte(how);
        m.out.writeInt(effectId);
        m.out.writeInt(ms);
        m.out.writeByte(blocks);
        m.out.writeInt(graphicId);
        return m;
    }

    /** A line the character `name` says, shown 80 frames (4 s). */
    static ServerSession.Message say(String name, String text) throws IOException {
        ServerSession.Message m = new ServerSession.Message(Cmd.SAY);
        m.out.writeUTF(name);
        m.out.writeShort(80);
        m.out.writeUTF(text);
        return m;
    }
}
