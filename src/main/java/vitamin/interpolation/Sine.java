package vitamin.interpolation;

/**
 * Sine easing: t elapsed time, b start value, c change, d duration.
 */
public class Sine
{
	public static float easeIn(float t, float b, float c, float d)
	{
		// cos falls from 1 to 0 over t = 0..d, so the result runs from b to b + c, slowest at the
		// start.
		return -c * (float)Math.cos(t / d * (Math.PI / 2)) + c + b;
	}
}
