// Stand-in for the game server (not the real one): the quick slots, item use, timed event and speech lines.
package gameserver;

import java.io.IOException;

import unnamed.Cmd;
import unnamed.Message;

/**
 * After login: a quick-slot bar of two items and three skills (skill ids 1-3, icons of units 1-3) and a
 * timed event. Using an item puts a status effect on the user (item 1, a 4 s healing glow) or on the
 * selected character, else the user (item 2, 5 s of smoke that blocks idling, targeting and selection),
 * the user says what it did, and the item waits as long as its effect.
 */
final class Hud {
    static final int EVENT_MS = 20000;

    static void sendHud(ServerSession s) throws IOException {
        Message m = new Message(Cmd.QUICK_SLOTS);
        m.writer().writeByte(5);
        for (int item = 1; item <= 2; item++) {
            m.writer().writeByte(1);
            m.writer().writeByte(item);
            m.writer().writeBoolean(item == 1);
            m.writer().writeShort(item);
            m.writer().writeInt(3000 * item);
        }
        for (int skill = 1; skill <= 3; skill++) {
            m.writer().writeByte(2);
            m.writer().writeShort(skill);
            m.writer().writeShort(skill);
            m.writer().writeByte(1);
            m.writer().writeShort(5);
        }
        s.send(m);
        Message event = new Message(Cmd.EVENT);
        event.writer().writeUTF("Săn quái");
        event.writer().writeInt(EVENT_MS);
        event.writer().writeUTF("Thời gian");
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
        s.send(status(targetId, targetType, 1, smoke ? 133 : 57, ms, 0, 0));
        s.send(status(targetId, targetType, 2, 100 + slot, ms, smoke ? 7 : 0, smoke ? 30 : 57));
        s.send(say(s.user, (smoke ? "Khói " : "Hồi phục ") + ms / 1000 + " giây"));
        Message delay = new Message(Cmd.ITEM_DELAY);
        delay.writer().writeByte(slot);
        delay.writer().writeInt(ms);
        s.send(delay);
    }

    static Message status(int id, int type, int how, int effectId, int ms, int blocks, int graphicId)
            throws IOException {
        Message m = new Message(Cmd.STATUS);
        m.writer().writeShort(id);
        m.writer().writeByte(type);
        m.writer().writeByte(how);
        m.writer().writeInt(effectId);
        m.writer().writeInt(ms);
        m.writer().writeByte(blocks);
        m.writer().writeInt(graphicId);
        return m;
    }

    /** A line the character `name` says, shown 80 frames (4 s). */
    static Message say(String name, String text) throws IOException {
        Message m = new Message(Cmd.SAY);
        m.writer().writeUTF(name);
        m.writer().writeShort(80);
        m.writer().writeUTF(text);
        return m;
    }
}
