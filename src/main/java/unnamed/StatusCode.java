/*
 * Holds a status text and a state byte, and reports which of five states it is in: 0 idle, 1
 * running, 2 complete, 3 error, 5 aborted. State 4, or any other value, matches none of them. The
 * constructor ignores resType, and priority stays 0 unless it is set from outside.
 */
package unnamed;

public final class StatusCode {

    public byte state = 0;

    public byte priority = 0;

    public String text = "";

    public StatusCode(int resType, String label, byte state) {
        this.text = label;
        this.state = state;
    }

    public final boolean isIdle() {
        if (this.state == 0) {
            return true;
        }
        return false;
    }

    public final boolean isRunning() {
        if (this.state == 1) {
            return true;
        }
        return false;
    }

    public final boolean isComplete() {
        if (this.state == 2) {
            return true;
        }
        return false;
    }

    public final boolean isError() {
        if (this.state == 3) {
            return true;
        }
        return false;
    }

    public final boolean isAborted() {
        if (this.state == 5) {
            return true;
        }
        return false;
    }
}
