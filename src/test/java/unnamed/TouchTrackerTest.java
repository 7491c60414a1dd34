package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import code.main.Game;

/** The chat panel's drag scrolling: fling after a fast drag, bounds on the target, easing back. */
public class TouchTrackerTest {
    private TouchTracker tracker;

    @Before
    public void setUp() {
        tracker = new TouchTracker(0, 0, 100, 100, 0, 0, 200);
        Game.pointerX[0] = 50;
    }

    /** Presses at y, moves by step for moves frames, releases; one update per frame. */
    private void drag(int y, int step, int moves) {
        Game.pointerDown[0] = true;
        Game.pointerY[0] = y;
        tracker.update();
        for (int i = 0; i < moves; i++) {
            Game.pointerY[0] += step;
            tracker.update();
        }
        Game.pointerDown[0] = false;
        Game.pointerReleased[0] = true;
        tracker.update();
    }

    private void settle() {
        for (int i = 0; i < 200; i++)
            tracker.applyMomentum();
    }

    @Test
    public void onlyAFastDragFlings() {
        // last three steps sum to -12, beyond the threshold of 10: momentum 1000, losing a tenth a tick
        drag(80, -6, 4);
        assertEquals(24, tracker.value);
        settle();
        assertEquals(24 + 81, tracker.value);
        assertEquals(tracker.targetValue, tracker.value);

        // steps summing to -9 stop where the finger left off
        drag(80, -3, 4);
        settle();
        assertEquals(24 + 81 + 12, tracker.value);
    }

    @Test
    public void targetStaysInBoundsAndValueEasesBack() {
        // past a bound the target stops there, the value follows the finger at half speed and eases back
        tracker.maxValue = 50;
        drag(90, -30, 3);
        assertEquals(50, tracker.targetValue);
        assertTrue(tracker.value > 50);
        settle();
        assertEquals(50, tracker.value);

        drag(10, 30, 4);
        assertEquals(0, tracker.targetValue);
        assertTrue(tracker.value < 0);
        settle();
        assertEquals(0, tracker.value);
    }
}
