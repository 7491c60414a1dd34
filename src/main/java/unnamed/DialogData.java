/*
 * Holds one dialog's numeric tables and entries and turns them into display lines. The *At helpers
 * read the timing, price and range tables and fall back when an index is past the end; for prices
 * and ranges they also fall back when the table is missing. buildMessages looks up each entry's
 * status code in Registry.statusCodes. It formats the chosen column's values according to that
 * code's state, fills them into the code's text at '#', and wraps each entry's lines through
 * Help.wrap in entry order.
 */
package unnamed;

public final class DialogData {
    public static byte TYPE_PLAIN = 0;
    public static byte TYPE_PAIRED = 1;
    public static byte TYPE_GROUPED = 2;
    public int count;
    public byte[] flags;
    public String label;
    public short width;
    public short height;
    public int rows;
    public int level;
    public int[] damages;
    public ObjectList entries = new ObjectList();
    public short[] durations;
    public short[] prices;
    public short[] ranges;
    public int[] timings;

    /**
     * An index past the end gives 500 instead of throwing, but timings itself must be set.
     */
    public final int timingAt(int index) {
        if (index >= this.timings.length) {
            return 500;
        }
        return this.timings[index];
    }

    /**
     * A missing table gives 1, and an index past the end repeats the last price; for example,
     * prices {5, 8} with index 4 gives 8.
     */
    public final int priceAt(int index) {
        if (this.prices == null) {
            return 1;
        }
        if (index >= this.prices.length) {
            return this.prices[this.prices.length - 1];
        }
        return this.prices[index];
    }

    /**
     * Index is 1-based, so index 1 reads ranges[0]. A missing table or an index beyond the table
     * gives 1; for example, three ranges with index 4 gives 1.
     */
    public final short rangeAt(int index) {
        if (this.ranges == null) {
            return 1;
        }
        if (index - 1 >= this.ranges.length) {
            return 1;
        }
        return this.ranges[index - 1];
    }

    /**
     * column picks which position in each row of dialog.columns is shown; row 0 holds the first
     * value and row 1, where present, the second.
     */
    public final ObjectList buildMessages(int column) {
        ObjectList messages = new ObjectList();
        for (int i = 0; i < this.entries.size(); i++) {
            Dialog dialog = (Dialog) this.entries.elementAt(i);
            String[] strArr = new String[dialog.columns.length];
            ObjectList processed = new ObjectList();
            // Every entry key must be present in Registry.statusCodes.
            StatusCode statusCode = (StatusCode) Registry.statusCodes.get(dialog.key);
            // Idle, running, complete and aborted codes may show one or two values. Any other
            // state takes the else branch, which reads columns[1] and so needs at least two rows.
            if (statusCode.isIdle() || statusCode.isRunning() || statusCode.isComplete() || statusCode.isAborted()) {
                if (statusCode.isAborted()) {
                    // Aborted entries put both values into a single line, so only one slot is
                    // needed.
                    strArr = new String[1];
                }
                String value = new StringBuffer().append(dialog.columns[0][column]).toString();
                if (statusCode.isComplete()) {
                    value = MathUtil.formatCount(dialog.columns[0][column]);
                } else if (statusCode.isRunning() || statusCode.isError()) {
                    value = MathUtil.formatPercent(dialog.columns[0][column]);
                }
                strArr[0] = MathUtil.replace(statusCode.text, "#", value);
                if (dialog.columns.length > 1) {
                    String secondValue = new StringBuffer().append(dialog.columns[1][column]).toString();
                    if (statusCode.isRunning()) {
                        secondValue = MathUtil.formatPercent(dialog.columns[1][column]);
                    }
                    // The second value becomes a count for error, state 4 or complete, a percent
                    // when running, and otherwise stays the plain number.
                    if (statusCode.isError() || statusCode.state == 4 || statusCode.isComplete()) {
                        secondValue = MathUtil.formatCount(dialog.columns[1][column]);
                    }
                    // Aborted codes put the second value into the same line through a second
                    // replace and emit just that one line.
                    if (statusCode.isAborted()) {
                        strArr[0] = MathUtil.replace(strArr[0], "#", new StringBuffer().append(secondValue).toString());
                        processed.add(new MenuItem(new String[]{strArr[0]}, statusCode.priority));
                    } else {
                        processed.add(new MenuItem(new String[]{strArr[0]}, statusCode.priority));
                        // Other codes emit two lines: the first, then the code's text followed by
                        // a space and Strings.unitSuffix, with the second value in place of '#'.
                        strArr[1] = MathUtil.replace(new StringBuffer(String.valueOf(statusCode.text)).append(" ").append(Strings.unitSuffix).toString(), "#", secondValue);
                        processed.add(new MenuItem(new String[]{strArr[1]}, statusCode.priority));
                    }
                } else {
                    processed.add(new MenuItem(new String[]{strArr[0]}, statusCode.priority));
                }
            } else {
                // Both values go into one line: first replace uses the first value (a percent for
                // error codes), then replace runs again with the second (a count for error codes).
                String secondValue = new StringBuffer().append(dialog.columns[1][column]).toString();
                if (statusCode.isError()) {
                    secondValue = MathUtil.formatCount(dialog.columns[1][column]);
                }
                strArr[0] = MathUtil.replace(statusCode.text, "#", statusCode.isError() ? MathUtil.formatPercent(dialog.columns[0][column]) : new StringBuffer().append(dialog.columns[0][column]).toString());
                strArr[0] = MathUtil.replace(strArr[0], "#", secondValue);
                processed.add(new MenuItem(new String[]{strArr[0]}, statusCode.priority));
            }
            // Each entry is wrapped separately and its lines appended, which keeps entry order.
            ObjectList wrapped = Help.wrap(processed);
            for (int j = 0; j < wrapped.size(); j++) {
                messages.add(wrapped.elementAt(j));
            }
        }
        return messages;
    }
}
