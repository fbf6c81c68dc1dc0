/*
 * Computes three-dimensional gradient noise in Perlin's improved form, mapped so that a raw 0
 * becomes 0.5. noise offsets and scales the point using the fields from VNoise. It then hashes the
 * eight corners of the point's lattice cell through the static table p and blends their gradient
 * contributions with the fade curve.
 */
package vitamin.math.noise;

public class CCPerlinNoise extends VNoise {

	/**
	 * Equals 6t^5 - 15t^4 + 10t^3, so 0 maps to 0, 1 to 1 and 0.5 to 0.5, with flat ends so cell
	 * borders blend smoothly.
	 */
	private static double fade(double t) {
		return t * t * t * (t * (t * 6 - 15) + 10);
	}

	private static double lerp(double t, double a, double b) {
		return a + t * (b - a);
	}

	/**
	 * The low four bits of the hash pick a gradient, which is dotted with the offset. For example,
	 * hash 5 gives u = x and v = z, and bit 0 negates u, so the result is -x + z.
	 */
	private static double grad(int hash, double x, double y, double z) {
		int h = hash & 15;
		double u = h < 8 ? x : y, v = h < 4 ? y : h == 12 || h == 14 ? x : z;
		return ((h & 1) == 0 ? u : -u) + ((h & 2) == 0 ? v : -v);
	}

	static final int p[] = new int[512];
	static final int permutation[] = { 151, 160, 137, 91, 90, 15,
			131, 13, 201, 95, 96, 53, 194, 233, 7, 225, 140, 36, 103, 30, 69,
			142,
			8, 99, 37, 240, 21, 10, 23, 190, 6, 148, 247, 120, 234, 75, 0, 26,
			197, 62, 94, 252, 219, 203, 117, 35, 11, 32, 57, 177, 33, 88, 237,
			149, 56, 87, 174, 20, 125, 136, 171, 168, 68, 175, 74, 165, 71,
			134,
			139, 48, 27, 166, 77, 146, 158, 231, 83, 111, 229, 122, 60, 211,
			133,
			230, 220, 105, 92, 41, 55, 46, 245, 40, 244, 102, 143, 54, 65, 25,
			63, 161, 1, 216, 80, 73, 209, 76, 132, 187, 208, 89, 18, 169, 200,
			196, 135, 130, 116, 188, 159, 86, 164, 100, 109, 198, 173, 186, 3,
			64, 52, 217, 226, 250, 124, 123, 5, 202, 38, 147, 118, 126, 255, 82,
			85, 212, 207, 206, 59, 227, 47, 16, 58, 17, 182, 189, 28, 42, 223,
			183, 170, 213, 119, 248, 152, 2, 44, 154, 163, 70, 221, 153, 101,
			155, 167, 43, 172, 9, 129, 22, 39, 253, 19, 98, 108, 110, 79, 113,
			224, 232, 178, 185, 112, 104, 218, 246, 97, 228, 251, 34, 242, 193,
			238, 210, 144, 12, 191, 179, 162, 241, 81, 51, 145, 235, 249, 14,
			239, 107, 49, 192, 214, 31, 181, 199, 106, 157, 184, 84, 204, 176,
			115, 121, 50, 45, 127, 4, 150, 254, 138, 236, 205, 93, 222, 114, 67,
			29, 24, 72, 243, 141, 128, 195, 78, 66, 215, 61, 156, 180 };
	// The permutation is stored twice so that index + 1 lookups never overflow
	static {
		for (int i = 0; i < 256; i++)
			p[256 + i] = p[i] = permutation[i];
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see vitamin.math.noise.VNoise#noise(float, float, float)
	 */
	@Override
	public float noise(float theX, float theY, float theZ) {
		// The offset is added before scaling, so it is scaled too.
		theX += _myOffsetX;
		theY += _myOffsetY;
		theZ += _myOffsetZ;

		theX *= _myNoiseScale;
		theY *= _myNoiseScale;
		theZ *= _myNoiseScale;

		// Masking with 255 wraps cell indices into 0..255, so the pattern repeats every 256 scaled
		// units; -0.3 floors to -1, which masks to 255.
		int X = (int) Math.floor(theX) & 255, Y = (int) Math.floor(theY) & 255, Z = (int) Math
				.floor(theZ) & 255;

		theX -= Math.floor(theX);
		theY -= Math.floor(theY);
		theZ -= Math.floor(theZ);

		double u = fade(theX), v = fade(theY), w = fade(theZ);

		int A = p[X] + Y, AA = p[A] + Z, AB = p[A + 1] + Z, B = p[X + 1] + Y, BA = p[B]
				+ Z, BB = p[B + 1] + Z;

		// Blends along x, then y, then z, then adds 1 and halves. At a lattice point all fractions
		// are 0, so the weights pick the lower corner, whose term is 0, and the result is 0.5.
		return (float) ((lerp(w, lerp(v, lerp(u, grad(p[AA], theX, theY, theZ),
				grad(p[BA], theX - 1, theY, theZ)), lerp(u, grad(p[AB], theX,
				theY - 1, theZ), grad(p[BB], theX - 1, theY - 1, theZ))), lerp(
				v, lerp(u, grad(p[AA + 1], theX, theY, theZ - 1),
						grad(p[BA + 1], theX - 1, theY, theZ - 1)), lerp(u,
						grad(p[AB + 1], theX, theY - 1, theZ - 1), grad(
								p[BB + 1], theX - 1, theY - 1, theZ - 1)))) + 1) / 2f);

	}
}
