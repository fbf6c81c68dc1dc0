/*
 * Adds float range helpers and a bounded bell-shaped draw to java.util.Random. Every method draws
 * from the inherited generator, so seeding fixes the whole sequence.
 */
package vitamin.math.noise;

import java.util.Random;

import vitamin.math.MathUtils;

public class VRandom extends Random {
	private static final long serialVersionUID = -4329018953642651697L;

	public VRandom() {
		super();
	}

	public VRandom(long theSeed) {
		super(theSeed);
	}

	public float random() {
		return nextFloat();
	}

	public float random(float theMax) {
		if (theMax == 0)
			return 0;
		float value = 0;
		// Draws again while the value equals theMax, keeping the result below it.
		do {
			value = nextFloat() * theMax;
		} while (value == theMax);
		return value;
	}

	public float random(float theMin, float theMax) {
		if (theMin >= theMax)
			return theMin;
		float diff = theMax - theMin;
		return random(diff) + theMin;
	}

	public float gaussianRandom() {

		// The draw is quartered, passed to MathUtils.constrain with bounds -1 and 1, then shifted
		// by 1 and halved; a draw of 2 gives 0.75.
		return (MathUtils.constrain(((float) nextGaussian() / 4), -1, 1) + 1) / 2;
	}

	public float gaussianRandom(float theMax) {
		return gaussianRandom() * theMax;
	}

	public float gaussianRandom(float theMin, float theMax) {
		return (gaussianRandom() * (theMax - theMin)) + theMin;
	}

	public final void randomSeed(long what) {
		setSeed(what);
	}

}
