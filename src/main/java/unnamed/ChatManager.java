/*
 * A lazily created singleton that turns each client request into one Message: it picks the
 * command, writes the arguments through the message's writer in a fixed order and hands the
 * message to the shared NetworkClient session. The order of the writes in each method is the
 * payload layout of its command, so the reader on the other side must take the fields in the same
 * order. If a write throws, the error is printed and the message is still sent with what was
 * written before it.
 */
package unnamed;

import java.io.DataOutputStream;

/**
 * Client request API: each request writes its arguments in order into one Message and sends it
 * through the session.
 */
public final class ChatManager {
    private static ChatManager instance;
    /**
     * Taken once, when the manager is created, so every request goes through that same session
     * object.
     */
    public NetworkClient session = NetworkClient.getInstance();
    /** Account of the current/next login; the guest login uses "-1"/"-1". */
    public String user;
    public String pass;

    public static ChatManager getInstance() {
        // The first call creates the manager and later calls return it, so user and pass set by
        // login stay available to later calls.
        if (instance == null)
            instance = new ChatManager();
        return instance;
    }

    /**
     * Remembers the account and sends the login once the key handshake is done (MessageHandler
     * calls this again when the key arrives).
     */
    public void login(String user, String pass) {
        this.user = user;
        this.pass = pass;
        // The account is stored before this check, so an early call only records it and a later
        // call, once connected with a key, can send it; a null user records the clear and sends
        // nothing.
        if (user == null || !session.isConnected() || session.key == null)
            return;
        Message packet = new Message(Cmd.LOGIN);
        try {
            // writeUTF puts a 2-byte length before the modified UTF-8 bytes, so the two strings
            // can be read back one after the other.
            packet.writer().writeUTF(user);
            packet.writer().writeUTF(pass);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        session.send(packet);
    }

    public void requestByName(byte kind, String name) {
        Message packet = new Message(Cmd.REQ_BY_NAME);
        try {
            // One writer is fetched and reused, so the fields land in the payload in the order
            // written.
            DataOutputStream out = packet.writer();
            out.writeByte(kind);
            out.writeUTF(name);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        session.send(packet);
    }

    public void requestDetail(int objectId) {
        Message packet = new Message(Cmd.REQ_DETAIL);
        try {
            packet.writer().writeInt(objectId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        session.send(packet);
    }

    /**
     * Payload is 1 + 2 + 2 + (2 + text length) bytes; for text "ab" that is 9 bytes.
     */
    public void requestListAction(byte action, short row, short extra, String text) {
        Message packet = new Message(Cmd.REQ_LIST_ACTION);
        try {
            DataOutputStream out = packet.writer();
            out.writeByte(action);
            out.writeShort(row);
            out.writeShort(extra);
            out.writeUTF(text);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        session.send(packet);
    }

    public void requestMenuAction(byte kind, String title, byte id, short row) {
        Message packet = new Message(Cmd.REQ_MENU_ACTION);
        try {
            DataOutputStream out = packet.writer();
            out.writeByte(kind);
            out.writeUTF(title);
            out.writeByte(id);
            out.writeShort(row);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        session.send(packet);
    }

    /**
     * Fixed 4-byte payload: 2-byte source id, then page index and row as single bytes.
     */
    public void requestPageItem(short sourceId, byte pageIndex, byte row) {
        Message packet = new Message(Cmd.REQ_PAGE_ITEM);
        try {
            DataOutputStream out = packet.writer();
            out.writeShort(sourceId);
            out.writeByte(pageIndex);
            out.writeByte(row);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        session.send(packet);
    }

    public void requestSelect(byte slot) {
        Message packet = new Message(Cmd.REQ_SELECT);
        try {
            packet.writer().writeByte(slot);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        session.send(packet);
    }

    /**
     * Fixed 4-byte payload: slot, 2-byte target id, target type.
     */
    public void useItem(byte slot, short targetId, byte targetType) {
        Message packet = new Message(Cmd.USE_ITEM);
        try {
            DataOutputStream out = packet.writer();
            out.writeByte(slot);
            out.writeShort(targetId);
            out.writeByte(targetType);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        session.send(packet);
    }

    /** The player's basic attack on a monster; the server answers MONSTER_HIT (and DIE/ALERT/HOME). */
    public void attackMonster(short monsterId) {
        Message packet = new Message(Cmd.ATTACK_MONSTER);
        try {
            DataOutputStream out = packet.writer();
            out.writeShort(monsterId);
            // The position is read from GameScreen.player when the request is built, and
            // writeShort keeps only the low 16 bits of each coordinate.
            out.writeShort(GameScreen.player.posX);
            out.writeShort(GameScreen.player.posY);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        session.send(packet);
    }

    /** The player's skill on a monster; the server answers SKILL_HIT (then MONSTER_DIE and DROP). */
    public void useSkill(byte skillId, short monsterId) {
        Message packet = new Message(Cmd.SKILL);
        try {
            DataOutputStream out = packet.writer();
            out.writeByte(skillId);
            out.writeShort(monsterId);
            // Same position fields as attackMonster, after the skill id and monster id.
            out.writeShort(GameScreen.player.posX);
            out.writeShort(GameScreen.player.posY);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        session.send(packet);
    }

    public void requestSpriteInfo(String spriteName) {
        Message packet = new Message(Cmd.REQ_SPRITE_INFO);
        try {
            // A null name is sent as an empty string, because DataOutputStream.writeUTF throws on
            // null.
            packet.writer().writeUTF(spriteName == null ? "" : spriteName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        session.send(packet);
    }

    public void requestTemplate(int kind, short slot) {
        Message packet = new Message(Cmd.REQ_TEMPLATE);
        try {
            DataOutputStream out = packet.writer();
            // Kind goes as a full 4-byte int, giving a 6-byte payload with the 2-byte slot.
            out.writeInt(kind);
            out.writeShort(slot);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        session.send(packet);
    }

    public void select(int topic) {
        Message packet = new Message(Cmd.SELECT);
        try {
            // Topic is a 4-byte int; per the Cmd table, 0 asks for the guide's topic list and a
            // larger number for one topic's text.
            packet.writer().writeInt(topic);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        session.send(packet);
    }

    public void requestTalk(byte topic) {
        Message packet = new Message(Cmd.TALK);
        try {
            packet.writer().writeByte(topic);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        session.send(packet);
    }

    public void sendAnswer(byte answer, String text) {
        Message packet = new Message(Cmd.ANSWER);
        try {
            DataOutputStream out = packet.writer();
            // The answer byte comes before the text, so the text's length prefix starts at the
            // second byte.
            out.writeByte(answer);
            out.writeUTF(text);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        session.send(packet);
    }

    public void sendChoice(byte choice, short slot) {
        Message packet = new Message(Cmd.CHOICE);
        try {
            DataOutputStream out = packet.writer();
            out.writeByte(choice);
            out.writeShort(slot);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        session.send(packet);
    }
}
