package vitamin.interpolation;

/**
 * Linear easing: t elapsed time, b start value, c change, d duration.
 */
public class Linear
{
	public static float easeIn(float t, float b, float c, float d)
	{
		// At t = 0 this gives b and at t = d gives b + c; t = 1, d = 4, b = 0, c = 8 gives 2. A d
		// of 0 yields Infinity or NaN, not an exception.
		return c * t / d + b;
	}
}
