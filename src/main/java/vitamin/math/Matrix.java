package vitamin.math;

import java.nio.FloatBuffer;

/**
 * A 4x4 matrix stored in a flat array in OpenGL's column-major order: row r, column c sits at
 * m[c*4 + r], so the translation is m[12], m[13], m[14]. The array goes straight to
 * glLoadMatrixf/glMultMatrixf.
 */
public class Matrix
{
	public float m[];

	public Matrix()
	{
		// A new matrix starts as the identity.
		m = new float[16];
		identity();
	}

	/**
	 * The four vectors are the rows of the matrix.
	 */
	public Matrix(Vector4 r0, Vector4 r1, Vector4 r2, Vector4 r3)
	{
		m = new float[16];
		// Row r's x, y, z, w go to m[r], m[4+r], m[8+r], m[12+r], so each row's w lands in the
		// translation column.
		Vector4 rows[] = { r0, r1, r2, r3 };
		for (int r = 0; r < 4; r++)
		{
			m[r] = rows[r].x;
			m[4 + r] = rows[r].y;
			m[8 + r] = rows[r].z;
			m[12 + r] = rows[r].w;
		}
	}

	public void identity()
	{
		// The diagonal entries 0, 5, 10 and 15 are the multiples of 5 below 16.
		for (int i = 0; i < 16; i++)
			m[i] = (i % 5 == 0) ? 1 : 0;
	}

	public Matrix copy()
	{
		Matrix temp = new Matrix();
		System.arraycopy(m, 0, temp.m, 0, 16);
		return temp;
	}

	public void transpose()
	{
		// Reads from a copy, because writing in place would overwrite entries before they are
		// read.
		float src[] = m.clone();
		for (int r = 0; r < 4; r++)
			for (int c = 0; c < 4; c++)
				m[c * 4 + r] = src[r * 4 + c];
	}

	/**
	 * Multiplies the translation into this matrix, applied before it.
	 */
	public void translate(float x, float y, float z)
	{
		// Column 3 gains x times column 0 plus y times column 1 plus z times column 2; the first
		// three columns stay as they are.
		for (int r = 0; r < 4; r++)
			m[12 + r] += m[r] * x + m[4 + r] * y + m[8 + r] * z;
	}

	/**
	 * Scales the first three columns.
	 */
	public void scale(float sx, float sy, float sz)
	{
		for (int r = 0; r < 4; r++)
		{
			m[r] *= sx;
			m[4 + r] *= sy;
			m[8 + r] *= sz;
		}
	}

	/**
	 * Builds a fresh rotation about X (radians); a positive angle turns y toward -z, the 3ds Max
	 * Z-up to GL Y-up turn that MAXMatrixToOpenGL takes at pi/2.
	 */
	public void rotateX(float a)
	{
		float ca = (float)Math.cos(a);
		float sa = (float)Math.sin(a);
		// Everything before is discarded: this sets a rotation, it does not compose one.
		identity();
		m[5] = ca;	m[9] = sa;
		m[6] = -sa;	m[10] = ca;
	}

	/**
	 * Returns mul(this, b): this is applied first, then b.
	 */
	public Matrix mulColumnMajor(Matrix b)
	{
		return Matrix.mul(this, b);
	}

	public Vector3 getTranslation()
	{
		return new Vector3(m[12], m[13], m[14]);
	}

	public Quaternion getOrientation()
	{
		Quaternion q = new Quaternion();
		q.FromMatrix(this);
		return q;
	}

	/**
	 * Returns the backing array itself, not a copy.
	 */
	public float[] getArray()
	{
		return m;
	}

	public float[] getFloatArray()
	{
		return m;
	}

	/**
	 * Wraps the live array in storage order.
	 */
	public FloatBuffer getFloatBuffer()
	{
		return FloatBuffer.wrap(m);
	}

	// =========================================== STATIC METHODS ========================================= //

	/**
	 * Composes two transforms: a is applied first, then b (the product b * a on column vectors).
	 */
	public static Matrix mul(Matrix a, Matrix b)
	{
		Matrix rm = new Matrix();
		for (int c = 0; c < 4; c++)
			for (int r = 0; r < 4; r++)
			{
				float s = 0;
				for (int k = 0; k < 4; k++)
					s += b.m[k * 4 + r] * a.m[c * 4 + k];
				rm.m[c * 4 + r] = s;
			}
		return rm;
	}

	/**
	 * Writes the inverse of src into dest; a singular src leaves dest unchanged.
	 */
	public static void inverse(Matrix dest, Matrix src)
	{
		// Works on a copy, so src is unchanged, even when dest and src are the same matrix.
		float a[] = src.m.clone();
		float inv[] = new Matrix().m;
		// Gauss-Jordan elimination with partial pivoting, on rows of the column-major array.
		for (int c = 0; c < 4; c++)
		{
			int p = c;
			for (int r = c + 1; r < 4; r++)
				if (Math.abs(a[c * 4 + r]) > Math.abs(a[c * 4 + p]))
					p = r;
			// The largest candidate pivot is exactly 0, so src is singular and dest is left as it
			// was.
			if (a[c * 4 + p] == 0)
				return;
			// Swaps whole rows c and p in both arrays; row r is a[k*4 + r] for k = 0..3.
			for (int k = 0; k < 4; k++)
			{
				float t = a[k * 4 + c]; a[k * 4 + c] = a[k * 4 + p]; a[k * 4 + p] = t;
				t = inv[k * 4 + c]; inv[k * 4 + c] = inv[k * 4 + p]; inv[k * 4 + p] = t;
			}
			float d = a[c * 4 + c];
			// Divides the pivot row so the pivot becomes 1.
			for (int k = 0; k < 4; k++)
			{
				a[k * 4 + c] /= d;
				inv[k * 4 + c] /= d;
			}
			// Clears column c in every other row, above and below, so no back substitution is
			// needed.
			for (int r = 0; r < 4; r++)
			{
				if (r == c)
					continue;
				float f = a[c * 4 + r];
				for (int k = 0; k < 4; k++)
				{
					a[k * 4 + r] -= f * a[k * 4 + c];
					inv[k * 4 + r] -= f * inv[k * 4 + c];
				}
			}
		}
		// dest is written only here, once every column had a pivot.
		System.arraycopy(inv, 0, dest.m, 0, 16);
	}
}
