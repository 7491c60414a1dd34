package unnamed;

/**
 * The fighter effect: the animation of effect image graphicId, either played
 * once in front of the fighter or held as a timed status (drawn behind the fighter) until its end
 * time passes.
 */
public final class Effect {
    /** Status id (an effect with the same id is refreshed instead of added again). */
    public int id;
    public int graphicId;
    /** End time in Sys.now() milliseconds; 0 for none. */
    public long time;
    public boolean done;
    public boolean preventsIdle;
    public boolean preventsTargeting;
    public boolean preventsSelection;
    private int offsetX;
    private int offsetY;
    private int frame;
    private boolean status;

    /** Plays effect id once. */
    public Effect(int id) {
        this.id = id;
        this.graphicId = id;
    }

    /** Plays effect id once, offset by (offsetX, offsetY), or until time if one is given. */
    public Effect(int id, int offsetX, int offsetY, long time) {
        this(id);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.time = time;
    }

    /** Timed status id drawn with effect image graphicId; the flags block idling, targeting and selection. */
    public Effect(int id, long time, boolean preventsIdle, boolean preventsTargeting, boolean preventsSelection, int graphicId) {
        this.id = id;
        this.time = time;
        this.preventsIdle = preventsIdle;
        this.preventsTargeting = preventsTargeting;
        this.preventsSelection = preventsSelection;
        this.graphicId = graphicId;
        this.status = true;
    }

    public void update() {
        frame++;
        if (time > 0L) {
            if (Sys.now() >= time) {
                done = true;
            }
        } else if (!status && frame >= Effects.getFrameCount(graphicId)) {
            done = true;
        }
    }

    /** Front pass at the effect's own (screen) position. */
    public void drawPassOne(Graphics g) {
        if (!status) {
            drawFrame(g, offsetX, offsetY);
        }
    }

    /** Front pass at a fighter's position. */
    public void drawPassOneAt(Graphics g, int x, int y) {
        if (!status) {
            drawFrame(g, x + offsetX, y + offsetY);
        }
    }

    /** Back pass at the effect's own position, shifted down by offset. */
    public void drawPassTwo(Graphics g, int offset) {
        if (status) {
            drawFrame(g, offsetX, offsetY + offset);
        }
    }

    /** Back pass at a fighter's position. */
    public void drawPassTwoAt(Graphics g, int x, int y) {
        if (status) {
            drawFrame(g, x + offsetX, y + offsetY);
        }
    }

    private void drawFrame(Graphics g, int x, int y) {
        int count = Effects.getFrameCount(graphicId);
        if (count == 0) {
            return;
        }
        // a status loops its frames; a one-shot stops at the last one
        int f = status || time > 0L ? frame % count : Math.min(frame, count - 1);
        Effects.drawFrame(g, graphicId, f, x, y, 33);
    }
}
