/*
 * Holds one shared java.util.Random, created when the class loads; the class cannot be
 * instantiated.
 */
package app.export.util;

import java.util.Random;

/**
 * The export code's one random generator.
 */
public final class RandomSource {
    public static final Random random = new Random();

    private RandomSource() {
    }
}
