package vitamin.math;

/**
 * A 4D vector of floats (homogeneous point, plane or RGBA colour).
 */
public class Vector4
{
	public float x, y, z, w;

	/**
	 * w starts at 0 as well, a direction rather than a point.
	 */
	public Vector4()
	{
		x = y = z = w = 0;
	}

	public Vector4(float x, float y, float z, float w)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	public void set(float x, float y, float z, float w)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	public void set(Vector3 v, float w)
	{
		set(v.x, v.y, v.z, w);
	}

	public void reset()
	{
		x = y = z = w = 0;
	}

	/**
	 * A new vector of the first three components.
	 */
	public Vector3 xyz()
	{
		return new Vector3(x, y, z);
	}
}
