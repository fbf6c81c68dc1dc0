package vitamin.interpolation;

/**
 * Quintic easing: t elapsed time, b start value, c change, d duration.
 */
public class Quint
{
	public static float easeInOut(float t, float b, float c, float d)
	{
		// t becomes time in half-durations, 0 to 2: the first half eases in and the second eases
		// out.
		t /= d / 2;
		if (t < 1)
			return c / 2 * t * t * t * t * t + b;
		// Shifts the second half to -1..0 so it mirrors the first; t = d gives c / 2 * 2 + b = b +
		// c.
		t -= 2;
		return c / 2 * (t * t * t * t * t + 2) + b;
	}
}
