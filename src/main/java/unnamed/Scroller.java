package unnamed;

import code.main.Game;

/**
 * An eased scroll offset with pointer dragging and row hit-testing.
 */
public final class Scroller {
    /** Offset drawn now and the offset it eases towards, in pixels. */
    public int position;
    public int target;
    /** Largest offset a drag may reach. */
    public int max;
    /** Set once the pointer has moved more than a few pixels since the press. */
    public boolean scrolling;
    /** Row under the press point, or -1; it stays readable on the frame of the release. */
    public int touchedIndex = -1;
    private int top;
    private int rowHeight;
    private int velocity;
    private boolean tracking;
    private int pressY;
    private int lastY;

    /**
     * top is the screen y of the first row and rowHeight the row step used for touchedIndex (0: no
     * rows). The offset jumps to position without easing.
     */
    public final void reset(int top, int max, int rowHeight, int position) {
        this.top = top;
        this.max = max;
        this.rowHeight = rowHeight;
        this.position = position;
        this.target = position;
        this.velocity = 0;
    }

    public final void scrollTo(int offset) {
        target = offset < 0 ? 0 : (offset > max ? max : offset);
    }

    /**
     * Follows a drag of pointer 0, then eases one step.
     */
    public final void update() {
        // A press and release inside one frame shows only the release, so that frame counts too.
        if (Game.pointerDown[0] || Game.pointerReleased[0]) {
            int y = Game.pointerY[0];
            if (!tracking) {
                tracking = true;
                pressY = lastY = Game.pressY[0];
                scrolling = false;
                touchedIndex = rowHeight > 0 && pressY >= top ? (pressY - top + position) / rowHeight : -1;
            }
            // More than 5 px of travel turns the press into a drag, which no longer counts as a tap.
            if (!scrolling && Math.abs(y - pressY) > 5) {
                scrolling = true;
            }
            if (scrolling) {
                target -= y - lastY;
                if (target > max) {
                    target = max;
                }
                if (target < 0) {
                    target = 0;
                }
                position = target;
            }
            lastY = y;
            // On the release frame touchedIndex and scrolling still describe the press.
            if (!Game.pointerDown[0]) {
                tracking = false;
            }
        } else {
            tracking = false;
            touchedIndex = -1;
            scrolling = false;
        }
        step();
    }

    /**
     * Key-driven lists take a second easing step per frame when there is no touch input.
     */
    public final void updateKey() {
        if (!Game.touchMode) {
            step();
        }
    }

    // Spring step in sixteenths, as in TouchTracker: each step covers about a quarter of the gap.
    private void step() {
        if (position != target) {
            velocity += (target - position) << 2;
            position += velocity >> 4;
            velocity &= 15;
        } else {
            velocity = 0;
        }
    }
}
