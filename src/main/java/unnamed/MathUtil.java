package unnamed;

/**
 * The math/text helpers: fixed-point trigonometry (x1024, degrees),
 * angles, facing, absolute value, '#' templates and number formatting.
 */
public final class MathUtil {
    /** sin of 0..90 degrees, scaled by 1024. */
    private static final short[] SIN = {
        0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265, 282, 299, 316,
        333, 350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602,
        616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828,
        839, 849, 859, 868, 878, 887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974,
        979, 984, 989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023,
        1024, 1024
    };

    private MathUtil() {
    }

    public static int sin(int degrees) {
        int a = degrees % 360;
        if (a < 0) {
            a += 360;
        }
        if (a <= 90) {
            return SIN[a];
        }
        if (a <= 180) {
            return SIN[180 - a];
        }
        if (a <= 270) {
            return -SIN[a - 180];
        }
        return -SIN[360 - a];
    }

    public static int cos(int degrees) {
        return sin(degrees + 90);
    }

    /** Angle of the vector (dx, dy) in degrees 0..359, measured from +x towards +y. */
    public static int angle(int dx, int dy) {
        if (dx == 0 && dy == 0) {
            return 0;
        }
        int ax = magnitude(dx);
        int ay = magnitude(dy);
        // smallest a in 0..90 with tan(a) >= ay/ax
        int a = 0;
        while (a < 90 && ax * SIN[a] < ay * SIN[90 - a]) {
            a++;
        }
        if (dx >= 0 && dy >= 0) {
            return a;
        }
        if (dx < 0 && dy >= 0) {
            return 180 - a;
        }
        if (dx < 0) {
            return 180 + a;
        }
        return a == 0 ? 0 : 360 - a;
    }

    /** Facing from one sprite towards another: 0 down, 1 up, 2 left, 3 right (0 with no target). */
    public static byte directionTo(Sprite from, Sprite to) {
        if (to == null) {
            return 0;
        }
        int dx = to.posX - from.posX;
        int dy = to.posY - from.posY;
        if (magnitude(dx) > magnitude(dy)) {
            return (byte) (dx < 0 ? 2 : 3);
        }
        return (byte) (dy < 0 ? 1 : 0);
    }

    public static int magnitude(int value) {
        return Math.abs(value);
    }

    /** Replaces the first occurrence of find, so repeated calls fill '#' placeholders in turn. */
    public static String replace(String text, String find, String with) {
        int i = text.indexOf(find);
        if (i < 0) {
            return text;
        }
        return new StringBuffer(text.substring(0, i)).append(with).append(text.substring(i + find.length())).toString();
    }

    public static String formatPercent(int value) {
        return new StringBuffer().append(value).append('%').toString();
    }

    /** Value in tenths with one decimal: 125 -> "12.5". */
    public static String formatDecimal(int value) {
        StringBuffer sb = new StringBuffer();
        if (value < 0) {
            sb.append('-');
            value = -value;
        }
        return sb.append(value / 10).append('.').append(value % 10).toString();
    }

    /** Count with thousands grouped by dots: 1234567 -> "1.234.567". */
    public static String formatCount(int value) {
        String digits = String.valueOf(magnitude(value));
        StringBuffer sb = new StringBuffer();
        if (value < 0) {
            sb.append('-');
        }
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                sb.append('.');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }
}
