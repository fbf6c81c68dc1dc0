/*
 * A mutable pair of floats; both constructors and reset start it at a known value.
 */
package vitamin.math;

/**
 * A 2D vector of floats.
 */
public class Vector2
{
	public float x, y;

	public Vector2()
	{
		x = y = 0;
	}

	public Vector2(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public void set(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public void reset()
	{
		x = y = 0;
	}
}
