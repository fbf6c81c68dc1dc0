/*
 * A mutable 3D float vector for positions, normals and directions. Instance methods work in place
 * and return nothing; static methods build a new result and leave their arguments unchanged.
 */
package vitamin.math;

/**
 * A 3D vector of floats. The instance methods change this vector; the static ones return a new one.
 */
public class Vector3
{
	public static final Vector3 ZERO = new Vector3(0, 0, 0);
	public static final Vector3 UP = new Vector3(0, 1, 0);
	/**
	 * Each component holds the most negative, or the largest, finite float, a natural start for a
	 * running minimum or maximum.
	 */
	public static final Vector3 MIN_VALUE = new Vector3(-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
	public static final Vector3 MAX_VALUE = new Vector3(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);

	public float x, y, z;

	public Vector3()
	{
		x = y = z = 0;
	}

	public Vector3(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(Vector3 v)
	{
		set(v.x, v.y, v.z);
	}

	public void reset()
	{
		x = y = z = 0;
	}

	public Vector3 copy()
	{
		return new Vector3(x, y, z);
	}

	@Override
	public Vector3 clone()
	{
		// Delegates to copy, so Object.clone is never reached and no CloneNotSupportedException
		// can arise.
		return copy();
	}

	public void add(Vector3 v)
	{
		x += v.x;
		y += v.y;
		z += v.z;
	}

	public void sub(Vector3 v)
	{
		x -= v.x;
		y -= v.y;
		z -= v.z;
	}

	public void mul(float s)
	{
		x *= s;
		y *= s;
		z *= s;
	}

	/**
	 * Multiplies component by component.
	 */
	public void mul(Vector3 v)
	{
		x *= v.x;
		y *= v.y;
		z *= v.z;
	}

	public void div(float s)
	{
		// Follows Java float rules, so dividing by zero gives infinities, or NaN for a zero
		// component.
		x /= s;
		y /= s;
		z /= s;
	}

	public float dot(Vector3 v)
	{
		return x * v.x + y * v.y + z * v.z;
	}

	public float length()
	{
		return (float)Math.sqrt(x * x + y * y + z * z);
	}

	/**
	 * A zero vector is left as it is.
	 */
	public void normalize()
	{
		float len = length();
		// Without this guard a zero vector would go through div(0) and become NaN in every
		// component.
		if (len > 0)
			div(len);
	}

	/**
	 * Transforms this point in place by m (column-major), translation included.
	 */
	public void transform(Matrix m)
	{
		// Treats the vector as a point with w = 1 and ignores the bottom row, so there is no
		// perspective divide. With the identity plus m[12] = 5, (1, 2, 3) becomes (6, 2, 3). The
		// results go to locals first because all three rows read the old x, y and z.
		float xx = x * m.m[0] + y * m.m[4] + z * m.m[8] + m.m[12];
		float yy = x * m.m[1] + y * m.m[5] + z * m.m[9] + m.m[13];
		float zz = x * m.m[2] + y * m.m[6] + z * m.m[10] + m.m[14];
		set(xx, yy, zz);
	}

	public void debug()
	{
		System.out.println("(Vector3)  " + this);
	}

	@Override
	public String toString()
	{
		// Prints bare components with no brackets, such as "1.0, 2.0, 3.0"; debug adds its own
		// prefix.
		return x + ", " + y + ", " + z;
	}

	// ============================================ static methods ============================================ //

	public static Vector3 add(Vector3 a, Vector3 b)
	{
		return new Vector3(a.x + b.x, a.y + b.y, a.z + b.z);
	}

	public static Vector3 sub(Vector3 a, Vector3 b)
	{
		return new Vector3(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	public static Vector3 mul(Vector3 a, float s)
	{
		return new Vector3(a.x * s, a.y * s, a.z * s);
	}

	public static float dot(Vector3 a, Vector3 b)
	{
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}

	public static Vector3 cross(Vector3 a, Vector3 b)
	{
		// Right-handed cross product: cross((1,0,0), (0,1,0)) gives (0, 0, 1).
		return new Vector3(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
	}

	public static Vector3 lerp(Vector3 a, Vector3 b, float t)
	{
		// t is not clamped. t = 0 gives a and t = 1 gives b; with a = (0,0,0), b = (2,4,6) and t =
		// 0.5 the result is (1,2,3), and t outside 0..1 extrapolates.
		return new Vector3(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t, a.z + (b.z - a.z) * t);
	}

	public static Vector3 transform(Vector3 v, Matrix m)
	{
		// Transforms a copy so that v itself is left unchanged.
		Vector3 r = v.copy();
		r.transform(m);
		return r;
	}
}
