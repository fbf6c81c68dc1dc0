package vitamin.math;

/**
 * A quaternion x, y, z (vector part) and w (scalar part). A new one is the identity (0,0,0,1).
 */
public class Quaternion
{
	public float x, y, z, w;

	public Quaternion()
	{
		setIdentity();
	}

	public void setIdentity()
	{
		x = y = z = 0;
		w = 1;
	}

	public void set(float x, float y, float z, float w)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	public void set(Quaternion q)
	{
		set(q.x, q.y, q.z, q.w);
	}

	/**
	 * Sets the vector part to v and the scalar part to w, as given (no axis-angle conversion).
	 */
	public void set(Vector3 v, float w)
	{
		set(v.x, v.y, v.z, w);
	}

	/**
	 * Sets a rotation of angle radians about axis (normalized here).
	 */
	public void rotateAxis(Vector3 axis, float angle)
	{
		// Normalizes a copy so the caller's axis is untouched. A zero axis stays zero and gives
		// (0, 0, 0, cos(angle/2)), which is unit length only when the angle is 0.
		Vector3 a = axis.copy();
		a.normalize();
		// Half angle: a quarter turn (pi/2) about Y gives (0, 0.7071, 0, 0.7071).
		float s = (float)Math.sin(angle / 2);
		set(a.x * s, a.y * s, a.z * s, (float)Math.cos(angle / 2));
	}

	public void conjugate()
	{
		// For a unit quaternion this gives the inverse rotation.
		x = -x;
		y = -y;
		z = -z;
	}

	/**
	 * A zero quaternion is left as it is.
	 */
	public void normalize()
	{
		float len = (float)Math.sqrt(x * x + y * y + z * z + w * w);
		if (len > 0)
			set(x / len, y / len, z / len, w / len);
	}

	/**
	 * The rotation of this unit quaternion as a column-major matrix.
	 */
	public Matrix toRotationMatrix()
	{
		Matrix rm = new Matrix();
		// Only the upper 3x3 is written; the rest stays as in the new identity matrix. The result
		// is a pure rotation only for a unit quaternion.
		float xx = x * x, yy = y * y, zz = z * z;
		float xy = x * y, xz = x * z, yz = y * z;
		float wx = w * x, wy = w * y, wz = w * z;
		rm.m[0] = 1 - 2 * (yy + zz);	rm.m[4] = 2 * (xy - wz);		rm.m[8] = 2 * (xz + wy);
		rm.m[1] = 2 * (xy + wz);		rm.m[5] = 1 - 2 * (xx + zz);	rm.m[9] = 2 * (yz - wx);
		rm.m[2] = 2 * (xz - wy);		rm.m[6] = 2 * (yz + wx);		rm.m[10] = 1 - 2 * (xx + yy);
		return rm;
	}

	/**
	 * Reads the rotation of a column-major 4x4 matrix.
	 */
	public void FromMatrix(Matrix mat)
	{
		float m[] = mat.m;
		// Passes the 3x3 part row by row; row r is m[r], m[4+r], m[8+r].
		fromRotation(m[0], m[4], m[8], m[1], m[5], m[9], m[2], m[6], m[10]);
	}

	/**
	 * Reads the rotation of a column-major 3x3 matrix.
	 */
	public void FromMatrix(Matrix3 mat)
	{
		float m[] = mat.m;
		fromRotation(m[0], m[3], m[6], m[1], m[4], m[7], m[2], m[5], m[8]);
	}

	// rows of the rotation: (a b c), (d e f), (g h i)
	private void fromRotation(float a, float b, float c, float d, float e, float f, float g, float h, float i)
	{
		// Each branch divides by s, twice the root of the largest of 4w², 4x², 4y², 4z², so s
		// stays away from zero. The identity gives trace 3, s = 4, w = 1.
		float trace = a + e + i;
		if (trace > 0)
		{
			float s = (float)Math.sqrt(trace + 1) * 2;
			set((h - f) / s, (c - g) / s, (d - b) / s, s / 4);
		}
		else if (a > e && a > i)
		{
			float s = (float)Math.sqrt(1 + a - e - i) * 2;
			set(s / 4, (b + d) / s, (c + g) / s, (h - f) / s);
		}
		else if (e > i)
		{
			float s = (float)Math.sqrt(1 + e - a - i) * 2;
			set((b + d) / s, s / 4, (f + h) / s, (c - g) / s);
		}
		else
		{
			float s = (float)Math.sqrt(1 + i - a - e) * 2;
			set((c + g) / s, (f + h) / s, s / 4, (d - b) / s);
		}
	}

	// =========================================== STATIC METHODS ========================================= //

	/**
	 * The Hamilton product a * b.
	 */
	public static Quaternion mul(Quaternion a, Quaternion b)
	{
		Quaternion q = new Quaternion();
		// Not commutative: mul(a, b) generally differs from mul(b, a).
		q.set(a.w * b.x + a.x * b.w + a.y * b.z - a.z * b.y,
			  a.w * b.y - a.x * b.z + a.y * b.w + a.z * b.x,
			  a.w * b.z + a.x * b.y - a.y * b.x + a.z * b.w,
			  a.w * b.w - a.x * b.x - a.y * b.y - a.z * b.z);
		return q;
	}

	/**
	 * Spherical interpolation from a (t = 0) to b (t = 1) along the shorter arc.
	 */
	public static Quaternion slerp(Quaternion a, Quaternion b, float t)
	{
		float cos = a.x * b.x + a.y * b.y + a.z * b.z + a.w * b.w;
		float sign = 1;
		// q and -q are the same rotation; negating b when the dot product is negative takes the
		// shorter arc.
		if (cos < 0)
		{
			cos = -cos;
			sign = -1;
		}
		float ka = 1 - t, kb = t;
		// Nearly parallel inputs keep the linear weights, because sin(angle) nears zero there.
		if (cos < 0.9999f)
		{
			float angle = (float)Math.acos(cos);
			float sin = (float)Math.sin(angle);
			ka = (float)Math.sin((1 - t) * angle) / sin;
			kb = (float)Math.sin(t * angle) / sin;
		}
		// Only b's weight carries the sign, the same as negating b. The identity and a 90-degree
		// turn about Y at t = 0.5 give (0, 0.3827, 0, 0.9239), a 45-degree turn.
		kb *= sign;
		Quaternion q = new Quaternion();
		q.set(a.x * ka + b.x * kb, a.y * ka + b.y * kb, a.z * ka + b.z * kb, a.w * ka + b.w * kb);
		return q;
	}
}
