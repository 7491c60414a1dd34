package unnamed;

import java.util.Random;

/**
 * The seeded random source; nextInt(n) gives 0..n-1.
 */
public final class Randomizer extends Random {
    public Randomizer(long seed) {
        super(seed);
    }
}
