package unnamed;

import java.util.Random;

/**
 * Stand-in for the missing seeded random source; nextInt(n) gives 0..n-1.
 */
public final class Randomizer extends Random {
    public Randomizer(long seed) {
        super(seed);
    }
}
