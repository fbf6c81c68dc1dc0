package vitamin.math;

/**
 * An RGBA colour of floats.
 */
public class Color4
{
	/**
	 * No constructor, so all four start at 0: transparent black.
	 */
	public float r, g, b, a;
}
