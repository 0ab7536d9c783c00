/*
 * Draws random ints in [0, bound) that never equal the previous draw, remembering each draw in
 * lastValue.
 */
package com.quadavan.util;

import java.util.Random;

public class NonRepeatingRandom {

	int lastValue = 0;

	public int nextNonRepeating(final int bound) {
		// A bound of 0 or 1 returns 0 without updating lastValue.
		if (bound <= 1) {
			return 0;
		}
		Random rand = new Random();
		int newValue = rand.nextInt(bound) % bound;
		// Draws again until the value differs; lastValue starts at 0, so with a bound above 1 the
		// first draw is never 0.
		if (newValue == lastValue) {
			newValue = nextNonRepeating(bound);
		}
		lastValue = newValue;
		return lastValue;
	}
}
