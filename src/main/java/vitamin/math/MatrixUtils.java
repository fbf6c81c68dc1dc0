package vitamin.math;

/**
 * Builds 4x4 matrices. In each one, index 15 holds the homogeneous 1 of the identity or view
 * result.
 */
public class MatrixUtils 
{


	public static Matrix createViewMatrixLH(Vector3 pos, Vector3 target, Vector3 up)
	{
		Matrix m = new Matrix();
		// These starting values are replaced before use, because sub and cross return new vectors.
		Vector3 uAxis = Vector3.ZERO, vAxis = Vector3.ZERO, nAxis = Vector3.ZERO;
		
		// Determine the new Z vector
		nAxis = Vector3.sub(target, pos);
		nAxis.normalize();

		// Dot product of up vector and Z vector
		float dot = Vector3.dot(up, nAxis);

		// Determine the new V vector
		Vector3 tmp = Vector3.mul(nAxis, dot);
		// Removes the part of up that lies along the view direction (Gram-Schmidt), so vAxis ends
		// up perpendicular to nAxis.
		vAxis = Vector3.sub(up, tmp);

		// up is parallel to the view direction. This falls back to projecting the world Y axis,
		// then the world Z axis. Example: nAxis = (0,1,0) and up = (0,1,0) give a zero first
		// fallback, then vAxis = (0,0,1).
		if( vAxis.length() < 0.00001f ) 
		{ 
			vAxis.x = -nAxis.y * nAxis.x; 
			vAxis.y = 1.0f - nAxis.y * nAxis.y; 
			vAxis.z = -nAxis.y * nAxis.z; 

			if( vAxis.length() < 0.00001f ) 
			{ 
				vAxis.x = -nAxis.z * nAxis.x; 
				vAxis.y = -nAxis.z * nAxis.y; 
				vAxis.z = 1.0f - nAxis.z * nAxis.z; 

				// If every candidate degenerates, the method returns null instead of a matrix, and
				// callers must handle that.
				if( vAxis.length() < 0.00001f ) 
					return null; 
			}
		}

		// Normalize the V vector
		vAxis.normalize();
		// uAxis needs no normalization, because vAxis and nAxis are unit length and perpendicular.
		uAxis = Vector3.cross(vAxis, nAxis);

		// Now fill out the view matrix
		m.m[ 0] = uAxis.x; 
		m.m[ 4] = vAxis.x; 
		m.m[ 8] = nAxis.x; 
		m.m[12] = 0.0f;

		m.m[ 1] = uAxis.y; 
		m.m[ 5] = vAxis.y; 
		m.m[ 9] = nAxis.y; 
		m.m[13] = 0.0f;

		m.m[ 2] = uAxis.z; 
		m.m[ 6] = vAxis.z; 
		m.m[10] = nAxis.z; 
		m.m[14] = 0.0f;

		// The translation is the eye position expressed in the new axes, with its sign negated.
		m.m[ 3] = -Vector3.dot(pos, uAxis); 
		m.m[ 7] = -Vector3.dot(pos, vAxis); 
		m.m[11] = -Vector3.dot(pos, nAxis); 
		m.m[15] = 1.0f;

		// The entries above are laid out row by row; transposing puts the matrix in column-major
		// order, with the translation at m[12..14].
		m.transpose();
		return m;
	}




	public static Matrix createViewMatrixRH(Vector3 pos, Vector3 target, Vector3 up)
	{
		Matrix m = new Matrix();
		Vector3 uAxis = Vector3.ZERO, vAxis = Vector3.ZERO, nAxis = Vector3.ZERO;

		// Determine the new Z vector
		nAxis = Vector3.sub(target, pos);
		// For the right-handed variant the forward axis points from target back toward pos. The
		// rest matches the LH builder.
		nAxis.mul(-1.0f);
		nAxis.normalize();
		
		// Dot product of up vector and Z vector
		float dot = Vector3.dot(up, nAxis);

		// Determine the new V vector
		Vector3 tmp = Vector3.mul(nAxis, dot);
		vAxis = Vector3.sub(up, tmp);

		if( vAxis.length() < 0.00001f ) 
		{ 
			vAxis.x = -nAxis.y * nAxis.x; 
			vAxis.y = 1.0f - nAxis.y * nAxis.y; 
			vAxis.z = -nAxis.y * nAxis.z; 
			if( vAxis.length() < 0.00001f ) 
			{ 
				vAxis.x = -nAxis.z * nAxis.x; 
				vAxis.y = -nAxis.z * nAxis.y; 
				vAxis.z = 1.0f - nAxis.z * nAxis.z; 
				if( vAxis.length() < 0.00001f ) 
					return null; 
			}
		}

		// Normalize the V vector
		vAxis.normalize();
		uAxis = Vector3.cross(vAxis, nAxis);

		// Now fill out the view matrix
		m.m[ 0] = uAxis.x; 
		m.m[ 4] = vAxis.x; 
		m.m[ 8] = nAxis.x; 
		m.m[12] = 0.0f;

		m.m[ 1] = uAxis.y; 
		m.m[ 5] = vAxis.y; 
		m.m[ 9] = nAxis.y; 
		m.m[13] = 0.0f;

		m.m[ 2] = uAxis.z; 
		m.m[ 6] = vAxis.z; 
		m.m[10] = nAxis.z; 
		m.m[14] = 0.0f;

		m.m[ 3] = -Vector3.dot(pos, uAxis); 
		m.m[ 7] = -Vector3.dot(pos, vAxis); 
		m.m[11] = -Vector3.dot(pos, nAxis); 
		m.m[15] = 1.0f;

		// The entries above are laid out row by row; transposing puts the matrix in column-major
		// order, with the translation at m[12..14].
		m.transpose();
		return m;
	}




	/** Builds a shadow projection matrix out of a given plane and light
	 * position.
	 * @param lightPos contains the position of the light.
	 *                 If v.w = 1 the light is at Vector3(v.x, v.y, v.z)
	 *                 If v.w = 0 the light is a directional light from direction Vector3(v.x, v.y, v.z)
	 * @param plane contains the plane and plane normal for the projection
	 * @return the resulting projection-matrix.
	 */
	public static Matrix buildShadowMatrix(Vector4 lightPos, Plane plane)
	{
		Matrix m = new Matrix();

		float dotp;

		// dotp is the plane equation evaluated at the light. For a directional light (w = 0), the
		// plane's d term drops out.
		dotp  = plane._normal.x * lightPos.x +
				plane._normal.y * lightPos.y +
				plane._normal.z * lightPos.z +
				plane._d        * lightPos.w;

		// This is dotp times the identity, minus the outer product of the light and the plane. It
		// flattens points onto the plane along rays from the light.
		m.m[ 0] = dotp - lightPos.x * plane._normal.x;
		m.m[ 4] = 0.0f - lightPos.x * plane._normal.y;
		m.m[ 8] = 0.0f - lightPos.x * plane._normal.z;
		m.m[12] = 0.0f - lightPos.x * plane._d;

		m.m[ 1] = 0.0f - lightPos.y * plane._normal.x;
		m.m[ 5] = dotp - lightPos.y * plane._normal.y;
		m.m[ 9] = 0.0f - lightPos.y * plane._normal.z;
		m.m[13] = 0.0f - lightPos.y * plane._d;

		m.m[ 2] = 0.0f - lightPos.z * plane._normal.x;
		m.m[ 6] = 0.0f - lightPos.z * plane._normal.y;
		m.m[10] = dotp - lightPos.z * plane._normal.z;
		m.m[14] = 0.0f - lightPos.z * plane._d;

		m.m[ 3] = 0.0f - lightPos.w * plane._normal.x;
		m.m[ 7] = 0.0f - lightPos.w * plane._normal.y;
		m.m[11] = 0.0f - lightPos.w * plane._normal.z;
		m.m[15] = dotp - lightPos.w * plane._d;

		return m;
	}




	/** Builds a matrix for a cubemap face.
	 * @param side is one of the sides of a cube (0 to 5)
	 * @return is the resulting matrix for the cube-side, or null for an unknown side.
	 */
	public static Matrix getCubemapMatrix(int side)
	{
		Matrix m = new Matrix();
		// Each case writes all sixteen entries. Any side outside 0 to 5 returns null.
		switch(side)
		{
		case 0:		
			m.m[ 0] = 0.0f;
			m.m[ 4] = 0.0f;
			m.m[ 8] = 1.0f;
			m.m[12] = 0.0f;
			m.m[ 1] = 0.0f;
			m.m[ 5] = 1.0f;
			m.m[ 9] = 0.0f;
			m.m[13] = 0.0f;
			m.m[ 2] = -1.0f;
			m.m[ 6] = 0.0f;
			m.m[10] = 0.0f;
			m.m[14] = 0.0f;
			m.m[ 3] = 0.0f;
			m.m[ 7] = 0.0f;
			m.m[11] = 0.0f;
			m.m[15] = 1.0f;
			break;
		case 1:
			m.m[ 0] = 0.0f;
			m.m[ 4] = 0.0f;
			m.m[ 8] = -1.0f;
			m.m[12] = 0.0f;
			m.m[ 1] = 0.0f;
			m.m[ 5] = 1.0f;
			m.m[ 9] = 0.0f;
			m.m[13] = 0.0f;
			m.m[ 2] = 1.0f;
			m.m[ 6] = 0.0f;
			m.m[10] = 0.0f;
			m.m[14] = 0.0f;
			m.m[ 3] = 0.0f;
			m.m[ 7] = 0.0f;
			m.m[11] = 0.0f;
			m.m[15] = 1.0f;
			break;
		case 2:
			m.m[ 0] = 1.0f;
			m.m[ 4] = 0.0f;
			m.m[ 8] = 0.0f;
			m.m[12] = 0.0f;
			m.m[ 1] = 0.0f;
			m.m[ 5] = 0.0f;
			m.m[ 9] = 1.0f;
			m.m[13] = 0.0f;
			m.m[ 2] = 0.0f;
			m.m[ 6] = -1.0f;
			m.m[10] = 0.0f;
			m.m[14] = 0.0f;
			m.m[ 3] = 0.0f;
			m.m[ 7] = 0.0f;
			m.m[11] = 0.0f;
			m.m[15] = 1.0f;
			break;
		case 3:
			m.m[ 0] = 1.0f;
			m.m[ 4] = 0.0f;
			m.m[ 8] = 0.0f;
			m.m[12] = 0.0f;
			m.m[ 1] = 0.0f;
			m.m[ 5] = 0.0f;
			m.m[ 9] = -1.0f;
			m.m[13] = 0.0f;
			m.m[ 2] = 0.0f;
			m.m[ 6] = 1.0f;
			m.m[10] = 0.0f;
			m.m[14] = 0.0f;
			m.m[ 3] = 0.0f;
			m.m[ 7] = 0.0f;
			m.m[11] = 0.0f;
			m.m[15] = 1.0f;
			break;
		// Side 4 is the identity, so that face uses no rotation.
		case 4:
			m.m[ 0] = 1.0f;
			m.m[ 4] = 0.0f;
			m.m[ 8] = 0.0f;
			m.m[12] = 0.0f;
			m.m[ 1] = 0.0f;
			m.m[ 5] = 1.0f;
			m.m[ 9] = 0.0f;
			m.m[13] = 0.0f;
			m.m[ 2] = 0.0f;
			m.m[ 6] = 0.0f;
			m.m[10] = 1.0f;
			m.m[14] = 0.0f;
			m.m[ 3] = 0.0f;
			m.m[ 7] = 0.0f;
			m.m[11] = 0.0f;
			m.m[15] = 1.0f;
			break;
		case 5:
			m.m[ 0] = -1.0f;
			m.m[ 4] = 0.0f;
			m.m[ 8] = 0.0f;
			m.m[12] = 0.0f;
			m.m[ 1] = 0.0f;
			m.m[ 5] = 1.0f;
			m.m[ 9] = 0.0f;
			m.m[13] = 0.0f;
			m.m[ 2] = 0.0f;
			m.m[ 6] = 0.0f;
			m.m[10] = -1.0f;
			m.m[14] = 0.0f;
			m.m[ 3] = 0.0f;
			m.m[ 7] = 0.0f;
			m.m[11] = 0.0f;
			m.m[15] = 1.0f;
			break;
		default:
			return null;
		}

		return m;
	}

	public static Matrix MAXMatrixToOpenGL(Matrix m)
	{

		Matrix t = m.copy();
		Matrix rotX = new Matrix();
		// A 90-degree turn about X.
		rotX.rotateX(MathConstants.HALF_PI);
		t = Matrix.mul(m, rotX);
		// After the multiply, the translation entries are taken from m again. The 13 and 14
		// entries are swapped, and the new 14 is negated, which matches the Y/Z swap of the
		// rotation.
		t.m[12] = m.m[12];
		t.m[13] = m.m[14];
		t.m[14] = -m.m[13];
		t.m[15] = m.m[15];

		return t;
	}

}
