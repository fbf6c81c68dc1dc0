/*
 * Spot checks for the scalar helpers: Perlin noise continuity, seeded VRandom ranges and
 * repeatability, angle and metric conversions, colour clamping and blend formulas, wave samples,
 * wrapping, fastFloor on negatives and perpendicular vectors. Each test builds its own objects, so
 * the tests share no state.
 */
package vitamin.math;

import static org.junit.Assert.*;

import org.junit.Test;

import vitamin.math.noise.CCPerlinNoise;
import vitamin.math.noise.VRandom;

public class ScalarTest {

	@Test
	public void noiseIsSmoothAndRandomStaysInRange() {
		CCPerlinNoise n = new CCPerlinNoise();
		// Gradient noise is zero on the lattice and continuous between lattice points.
		assertEquals(n.noise(3, 4, 5), n.noise(3.0001f, 4, 5), 1e-2f);
		// The zero tolerance requires the two-argument noise to equal the three-argument call with
		// z = 0 exactly.
		assertEquals(n.noise(2.5f, 1.5f, 0), n.noise(2.5f, 1.5f), 0);
		float a = n.noise(0.3f), b = n.noise(0.7f);
		// Two non-lattice inputs must give different values, so the one-dimensional noise is not
		// flat.
		assertNotEquals(a, b, 1e-6f);

		VRandom r = new VRandom(42);
		// Two generators with the same seed give the same first draw.
		assertEquals(new VRandom(42).random(2, 5), new VRandom(42).random(2, 5), 0);
		for (int i = 0; i < 100; i++) {
			float v = r.random(2, 5);
			// random(lo, hi) stays in [lo, hi), while gaussianRandom may reach both ends of its
			// range.
			assertTrue(v >= 2 && v < 5);
			float g = r.gaussianRandom(1, 3);
			assertTrue(g >= 1 && g <= 3);
		}
		// Equal bounds collapse the range to that single value.
		assertEquals(7, r.random(7, 7), 0);
	}

	@Test
	public void scalarAndColourHelpers() {
		assertEquals((float)Math.PI, 180 * MathConstants.RADS_PER_DEG, 1e-5f);
		assertEquals(180, (float)Math.PI * MathConstants.DEGS_PER_RAD, 1e-3f);
		assertEquals(90, MathUtils.degrees((float)Math.PI / 2), 1e-4f);
		// 96 px at 96 dpi is one inch, which is 25.4 mm; the reverse call recovers 96.
		assertEquals(25.4f, MetricUtils.PixelsToMillimeters(96, 96), 1e-4f);
		assertEquals(96, MetricUtils.MillimetersToPixels(25.4f, 96), 1e-3f);

		// Doubling gives r = 1 and b = 0.5, values that clamp must leave as they are.
		Color3 c = Color3.mul(new Color3(0.5f, 1, 0.25f), 2);
		c.clamp();
		assertEquals(1, c.r, 0);
		assertEquals(0.5f, c.b, 0);
		// Screen is 1 - (1 - 0.5)(1 - 0.5) = 0.75; multiply is 0.5 * 0.8 = 0.4.
		assertEquals(0.75f, BlendMode.screen(0.5f, 0.5f), 1e-6f);
		assertEquals(0.4f, BlendMode.multiply(0.5f, 0.8f), 1e-6f);

		WaveFunction sine = new WaveFunction(WaveFunction.SINE, 2, 1, 0, 1);
		assertEquals(3, sine.update(0.25f), 1e-5f);
		WaveFunction square = new WaveFunction(WaveFunction.SQUARE, 1, 1, 0, 0);
		assertEquals(-1, square.update(1.75f), 0);
		WaveFunction triangle = new WaveFunction(WaveFunction.TRIANGLE, 1, 1, 0, 0);
		assertEquals(-0.5f, triangle.update(0.625f), 1e-6f);
		// Before the phase the wave repeats the cycle after it.
		WaveFunction early = new WaveFunction(WaveFunction.TRIANGLE, 2, 0.5f, 0.25f, 1);
		assertEquals(early.update(1.25f), early.update(-0.75f), 1e-5f);

		// Values below the range roll over from its top.
		assertEquals(9, MathUtils.wrap(-1.0, 0, 10), 1e-9);
		// The float overload: -1.5 rolls over from 10 down to 8.5.
		assertEquals(8.5f, MathUtils.wrap(-1.5f, 0, 10), 1e-6f);
	}

	@Test
	public void fastFloorAndPerpendicular() {
		// fastFloor rounds toward negative infinity, so -1.5 gives -2 and -2.5 gives -3, while
		// whole values such as -2 are unchanged.
		assertEquals(0, MathUtils.fastFloor(0f));
		assertEquals(-2, MathUtils.fastFloor(-2f));
		assertEquals(-2, MathUtils.fastFloor(-1.5f));
		assertEquals(1, MathUtils.fastFloor(1.5));
		assertEquals(-3, MathUtils.fastFloor(-2.5));

		for (Vector3 d : new Vector3[] { new Vector3(-1, 0, 0), new Vector3(0, 1, 0), new Vector3(1, 2, 3) }) {
			Vector3 p = MathUtils.makePerpendicular(d);
			// A length above 0.5 rules out a near-zero result.
			assertTrue(p.length() > 0.5f);
			assertEquals(0, Vector3.dot(p, d), 1e-5f);
			Vector3 q = new Vector3();
			// The two-argument form writes its result into q and reports success.
			assertTrue(MathUtils.makePerpendicular(d, q));
			assertEquals(0, Vector3.dot(q, d), 1e-5f);
		}
		// A zero vector has no perpendicular direction, so the call reports false.
		assertFalse(MathUtils.makePerpendicular(new Vector3(), new Vector3()));
	}
}
