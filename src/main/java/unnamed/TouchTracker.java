/*
 * Turns vertical drags of the first pointer inside a fixed area into a scroll value bounded by 0
 * and maxValue. update samples the pointer each tick, moving targetValue (always clamped) and
 * value (allowed to overshoot) against the finger, and on release sorts the gesture into a tap, a
 * hold or a fling. applyMomentum runs the fling and eases value toward targetValue, doing nothing
 * while a drag is in progress, so both methods share value, targetValue, momentum and the tracking
 * flag.
 */
package unnamed;

import code.main.Game;

public final class TouchTracker {
    /**
     * momentum is in hundredths: applyMomentum moves targetValue by momentum / 100 per call.
     */
    private int momentum, delta, velocity;
    private int startX, startY, areaWidth, areaHeight;
    private int lockAxis, idleTicks, anchor;
    /**
     * history[0] holds the latest sampled pointer Y and history[2] the oldest of the three.
     */
    private int[] history = new int[3];
    private boolean tracking, released;
    public int targetValue, value, maxValue;

    /**
     * ignored1 and ignored2 are not stored.
     */
    public TouchTracker(int x, int y, int width, int height, int ignored1, int ignored2, int max) {
        this.startX = x;
        this.startY = y;
        this.areaWidth = width;
        this.areaHeight = height;
        this.maxValue = max;
    }
    /**
     * 
     * @brief tick/input update with touchtracking.
     * 
     */
    public final void update() {
        int diff;
        if (Game.pointerDown[0]) {
            if (!this.tracking && Game.isPointerIn(this.startX, this.startY, this.areaWidth, this.areaHeight, 0)) {
                for (int slot = 0; slot < this.history.length; ++slot)
                    this.history[slot] = Game.pointerY[0];
                this.anchor = Game.pointerY[0];
                this.tracking = true;
                // A press that catches a running fling sets released, which on release skips both
                // the tap and the fling branches.
                this.released = this.momentum != 0;
                this.momentum = 0;
            } else if (this.tracking) {
                ++this.idleTicks;
                // After more than five tracking ticks with the pointer back at its press point,
                // anchor moves to -1000 so the release fails the tap distance test.
                if (this.idleTicks > 5 && this.anchor == Game.pointerY[0] && !this.released)
                    this.anchor = -1000;
                if ((diff = Game.pointerY[0] - this.history[0]) != 0 && this.lockAxis != -1)
                    this.lockAxis = -1;
                for (int slot = this.history.length - 1; slot > 0; --slot)
                    this.history[slot] = this.history[slot - 1];
                this.history[0] = Game.pointerY[0];
                this.targetValue -= diff;
                if (this.targetValue < 0)
                    this.targetValue = 0;
                if (this.targetValue > this.maxValue)
                    this.targetValue = this.maxValue;
                // Past either bound the drag moves value half as far: value -10 with diff 8 steps
                // by 4 to -14.
                if (this.value < 0 || this.value > this.maxValue)
                    diff /= 2;
                this.value -= diff;
            }
        }
        if (Game.pointerReleased[0] && this.tracking) {
            diff = Game.pointerY[0] - this.history[0];
            if (MathUtil.magnitude(diff) < 20 && MathUtil.magnitude(Game.pointerY[0] - this.anchor) < 20 && !this.released && Game.pointerReleased[0]) {
                this.momentum = 0;
                this.targetValue = this.value;
                this.anchor = -1000;
                this.idleTicks = 0;
            } else if (this.lockAxis != -1 && this.idleTicks > 5) {
                this.idleTicks = 0;
            } else if (this.lockAxis != -1 || this.released) {
                ;
            } else {
                if (this.value < 0) {
                    this.targetValue = 0;
                } else if (this.value > this.maxValue) {
                    this.targetValue = this.maxValue;
                } else {
                    // sum of the last three movement steps decides the fling direction
                    int fling = Game.pointerY[0] - this.history[0];
                    fling += this.history[0] - this.history[1];
                    // Example: pointer at 200 with history 190, 182, 176 sums the steps 10 + 8 + 6
                    // = 24, above 10, giving momentum -1000; sums from -10 to 10 give no fling.
                    diff = fling + (this.history[1] - this.history[2]);
                    if (diff > 10)
                        fling = 10;
                    else
                        fling = diff < -10 ? -10 : 0;
                    this.momentum = -fling * 100;
                }
            }
            this.tracking = false;
            this.idleTicks = 0;
            // Clearing the shared release flag consumes the event for any other reader of
            // pointerReleased.
            Game.pointerReleased[0] = false;
        }
    }
    /**
     * 
     * @brief applies fling momentum, then eases value towards targetValue.
     * 
     */
    public final void applyMomentum() {
        if (this.momentum != 0 && !this.tracking) {
            this.targetValue += this.momentum / 100;
            if (this.targetValue < 0) {
                this.targetValue = 0;
            } else if (this.targetValue > this.maxValue) {
                this.targetValue = this.maxValue;
            } else {
                this.value = this.targetValue;
            }
            this.momentum = this.momentum * 9 / 10;
            if (this.momentum < 100 && this.momentum > -100)
                this.momentum = 0;
        }
        if (this.value != this.targetValue && !this.tracking) {
            // The gap is scaled by 4 and added to velocity; value moves velocity / 16 and the low
            // four bits carry over, so a gap of 8 moves value by 2 this call.
            this.delta = this.targetValue - this.value << 2;
            this.velocity += this.delta;
            this.value += this.velocity >> 4;
            this.velocity &= 15;
        }
    }
}
