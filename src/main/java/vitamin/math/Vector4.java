package vitamin.math;

/**
 * A 4D vector of floats (homogeneous point, plane or RGBA colour).
 */
public class Vector4
{
	public float x, y, z, w;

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
}
