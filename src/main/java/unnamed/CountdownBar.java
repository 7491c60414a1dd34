/*
 * Shows a 60 px progress bar that fills as clock time nears endTime, with a label above it and a
 * percentage below it. update recomputes percent and sets finished once the end time passes. draw
 * shows the percent from the last update, so call update before draw each frame.
 */
package unnamed;

public final class CountdownBar {

    private long endTime;

    private int barWidth;

    public boolean finished;

    private String label = "";

    private int totalTime;

    private int percent;

    public CountdownBar(long endTime, String text) {
        this.label = text;
        this.endTime = endTime;
        this.barWidth = 60;
        // endTime must be later than now, because totalTime is the divisor in both draw and
        // update.
        this.totalTime = (int) (this.endTime - Sys.now());
    }

    public final void draw(Graphics g, int x, int y) {
        int len = (int) (60L - (this.endTime - Sys.now()) * this.barWidth / this.totalTime);
        g.drawRegion(GameScreen.bulletFrames[2], 0, 9, 62, 9, 0, x, y, 0);
        g.drawRegion(GameScreen.bulletFrames[1], 0, 7, len, 7, 0, x, y + 1, 0);
        Fonts.shadowFont.drawString(g, this.label, x + this.barWidth / 2 + 1, y - 10 + 1 - 3, 2, false);
        Fonts.main.drawString(g, this.label, x + this.barWidth / 2, y - 10 - 3, 2, false);
        Fonts.small.drawString(g, new StringBuffer().append(this.percent).append("%").toString(), x + this.barWidth / 2, y, 2, false);
    }

    public final void update() {
        this.percent = (int) (100L - (this.endTime - Sys.now()) * 100L / this.totalTime);
        if (this.endTime - Sys.now() <= 0L) {
            this.finished = true;
        }
    }

}
