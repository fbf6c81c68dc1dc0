/*
 * Base for noise sources that holds a scale and an offset which subclasses apply to each sample
 * point. The one- and two-argument forms fill the missing coordinates with 0 and pass on to the
 * three-argument noise.
 */
package vitamin.math.noise;

public abstract class VNoise {

	protected float _myNoiseScale = 1;
	protected float _myOffsetX = 0;
	protected float _myOffsetY = 0;
	protected float _myOffsetZ = 0;

	public float noise(float theX) {
		return noise(theX, 0, 0);
	}

	public float noise(float theX, float theY) {
		return noise(theX, theY, 0);
	}

	public abstract float noise(float theX, float theY, float theZ);

	/**
	 * set the noise Scale
	 * 
	 * @param theNoiseScale
	 */
	public void noiseScale(float theNoiseScale) {
		_myNoiseScale = theNoiseScale;
	}

	public void noiseOffset(float theX, float theY, float theZ) {
		_myOffsetX = theX;
		_myOffsetY = theY;
		_myOffsetZ = theZ;
	}

	public float noiseScale() {
		return _myNoiseScale;
	}
}
