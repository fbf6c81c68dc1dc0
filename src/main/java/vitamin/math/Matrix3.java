/*
 * Holds a 3x3 float matrix in a nine-element array stored column by column, so the entry at row r
 * and column c sits at m[r + 3*c], which is how GetRow, debug and transform read it. Constructors
 * and setters fill the array. Rotation builders overwrite all nine entries. scale, mul and add
 * change entries in place, and transform applies the matrix to vectors as M times v. getArray,
 * getFloatArray and getFloatBuffer hand out the live array, so writes through them change the
 * matrix, while the static helpers build new objects and leave their inputs unchanged.
 */
package vitamin.math;

import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;

public class Matrix3
{
	// ================================================= variabili ================================================= //
	public float m[];


	// =============================================== Costruttori =============================================== //

	public Matrix3()
	{
		// The matrix starts as the identity, because a new float array alone would be all zeros.
		m = new float[9];	
		this.identity();
	}
	
	public Matrix3(Matrix3 mm)
	{
		// If mm is null, copy returns at once and this matrix stays all zeros, not the identity.
		m = new float[9];
		this.copy(mm);
	}
	
	public Matrix3(float mm[])
	{	
		m = new float[9];
		// Copies the entries index for index, so the source must already be column-major and hold
		// at least nine elements.
		m[0] = mm[0];	m[3] = mm[3];	m[6] = mm[6];	
		m[1] = mm[1];	m[4] = mm[4];	m[7] = mm[7];	
		m[2] = mm[2];	m[5] = mm[5];	m[8] = mm[8];
	}
	
	public Matrix3(double mm[])
	{
		m = new float[9];
		// Each double is narrowed to float, so any precision beyond float is lost.
		m[0] = (float)mm[0];	m[3] = (float)mm[3];	m[6] = (float)mm[6];	
		m[1] = (float)mm[1];	m[4] = (float)mm[4];	m[7] = (float)mm[7];	
		m[2] = (float)mm[2];	m[5] = (float)mm[5];	m[8] = (float)mm[8];
	}
	
	public Matrix3(Vector3 u, Vector3 v, Vector3 n)
	{
		m = new float[9];	
		// u, v and n fill m[0,3,6], m[1,4,7] and m[2,5,8], which GetRow reads back as rows 0, 1
		// and 2, so the three vectors become rows here.
		m[0] = u.x;	m[3] = u.y;	m[6] = u.z;		
		m[1] = v.x;	m[4] = v.y;	m[7] = v.z;		
		m[2] = n.x; m[5] = n.y; m[8] = n.z;
	}
	
	public Matrix3(float u[], float v[], float n[])
	{
		m = new float[9];	
		m[0] = u[0];	m[3] = u[1];	m[6] = u[2];		
		m[1] = v[0];	m[4] = v[1];	m[7] = v[2];		
		m[2] = n[0];	m[5] = n[1];	m[8] = n[2];
	}
	
	// ================================================= copia ================================================= //
	
	public void copy(Matrix3 mm) 
	{
		// A null source leaves the matrix unchanged.
		if(mm==null) return;

		m[0] = mm.m[0];	m[3] = mm.m[3];	m[6] = mm.m[6];		
		m[1] = mm.m[1];	m[4] = mm.m[4];	m[7] = mm.m[7];	
		m[2] = mm.m[2]; m[5] = mm.m[5];	m[8] = mm.m[8];
	}
	
	public void copy(float mm[]) 
	{
		if(m==null) return;

		m[0] = mm[0];	m[3] = mm[3];	m[6] = mm[6];		
		m[1] = mm[1];	m[4] = mm[4];	m[7] = mm[7];	
		m[2] = mm[2];	m[5] = mm[5];	m[8] = mm[8];
	}

	public void copy(double mm[]) 
	{
		if(m==null) return;

		m[0] = (float)mm[0];	m[3] = (float)mm[3];	m[6] = (float)mm[6];		
		m[1] = (float)mm[1];	m[4] = (float)mm[4];	m[7] = (float)mm[7];	
		m[2] = (float)mm[2];	m[5] = (float)mm[5];	m[8] = (float)mm[8];
	}
	
	public Matrix3 copy()
	{
		// Returns an independent matrix, so later changes to either one don't affect the other.
		// clone does the same.
		Matrix3 temp = new Matrix3();
		temp.copy(this);
		return temp;
	}
	
	@Override
	public Matrix3 clone()
	{		
		Matrix3 temp = new Matrix3();
		temp.copy(this);
		return temp;
	}


	// ================================================= set, identità, aggiunta, prodotto ================================================= //

	public void set(float mm[])
	{
		// A new array is allocated, so arrays or FloatBuffers obtained earlier from getArray or
		// getFloatBuffer stay on the old storage and no longer track this matrix.
		m = new float[9];
		m[0] = mm[0];	m[3] = mm[3];	m[6] = mm[6];	
		m[1] = mm[1];	m[4] = mm[4];	m[7] = mm[7];	
		m[2] = mm[2];	m[5] = mm[5];	m[8] = mm[8];
	}
	public void set(double mm[])
	{
		m = new float[9];
		m[0] = (float)mm[0];	m[3] = (float)mm[3];	m[6] = (float)mm[6];	
		m[1] = (float)mm[1];	m[4] = (float)mm[4];	m[7] = (float)mm[7];	
		m[2] = (float)mm[2];	m[5] = (float)mm[5];	m[8] = (float)mm[8];
	}
		
	public void identity()
	{
		m[0] = 1;	m[3] = 0;	m[6] = 0;	
		m[1] = 0;	m[4] = 1;	m[7] = 0;	
		m[2] = 0;   m[5] = 0;	m[8] = 1;
	}
		
	public void scale(float s)
	{		
		// Only the diagonal is multiplied. On the identity this gives a scale matrix, but on a
		// general matrix the off-diagonal entries stay as they are, so this does not compose a
		// scale.
		this.m[0] *= s;	   
		this.m[4] *= s;	   
		this.m[8] *= s;
	}

	public void scale(float sx, float sy, float sz)
	{		
		this.m[0] *= sx;	   
		this.m[4] *= sy;	   
		this.m[8] *= sz;
	}
	
	public void rotateX(float a)
	{
		// The angle is in radians. Every entry is overwritten with a rotation about X instead of
		// being combined with the current matrix, and rotateY and rotateZ behave the same way.
		float ca = (float)Math.cos(a);
		float sa = (float)Math.sin(a);
	
		m[0] =  1;	 m[3] =  0;	 m[6] =  0;	
		m[1] =  0;	 m[4] = ca;	 m[7] = -sa;	
		m[2] =  0;   m[5] = sa;  m[8] = ca;
	}
	
	public void rotateY(float a)
	{
		float ca = (float)Math.cos(a);
		float sa = (float)Math.sin(a);
		
		m[0] = ca;	 m[3] = 0;	 m[6] = sa;	
		m[1] = 0;	 m[4] = 1;	 m[7] = 0;	
		m[2] = -sa;  m[5] = 0;	 m[8] = ca;
	}
	
	public void rotateZ(float a)
	{
		float ca = (float)Math.cos(a);
		float sa = (float)Math.sin(a);
		
		m[0] =  ca;	 m[3] = -sa;	 m[6] = 0;	
		m[1] =  sa;	 m[4] =  ca;	 m[7] = 0;	
		m[2] =  0;   m[5] =   0;	 m[8] = 1;
	}
	
	public void createFromYawPitchRoll( float Yaw, float Pitch, float Roll )
	{
		float sinY = (float)Math.sin( Yaw );    
		float cosY = (float)Math.cos( Yaw );    
		float sinP = (float)Math.sin( Pitch );  
		float cosP = (float)Math.cos( Pitch );  
		float sinR = (float)Math.sin( Roll );   
		float cosR = (float)Math.cos( Roll );   

		// 0	3	6
		// 1	4	7
		// 2	5	8

		float ux = cosY * cosR + sinY * sinP * sinR;
		float uy = sinR * cosP;
		float uz = cosY * sinP * sinR - sinY * cosR;
		float vx = sinY * sinP * cosR - cosY * sinR;
		float vy = cosR * cosP;
		float vz = sinR * sinY + cosR * cosY * sinP;
		float nx = cosP * sinY;
		float ny = -sinP;
		float nz = cosP * cosY;

		// u, v and n become columns 0, 1 and 2. With all three angles at 0, sines are 0 and
		// cosines 1, so ux, vy and nz are 1 and the rest are 0, which gives the identity.
		m[0] =  ux;	 m[3] = vx;	 m[6] =  nx;	
		m[1] =  uy;	 m[4] = vy;	 m[7] = ny;	
		m[2] =  uz;  m[5] = vz;	 m[8] = nz;
	}
	
	public void add(Matrix3 m)
	{
		// The parameter m shadows the field, so this.m is the target and m.m is the addend.
		this.m[0] += m.m[0];	this.m[3] += m.m[3];	this.m[6] += m.m[6];		
		this.m[1] += m.m[1];	this.m[4] += m.m[4];	this.m[7] += m.m[7];		
		this.m[2] += m.m[2];	this.m[5] += m.m[5];	this.m[8] += m.m[8];
	}
	
	public void mul(float s)
	{
		// All nine entries are scaled, unlike scale, which touches only the diagonal.
		m[0] *= s;	m[3] *= s;	m[6] *= s;		
		m[1] *= s;	m[4] *= s;	m[7] *= s;		
		m[2] *= s;	m[5] *= s;	m[8] *= s;
	}
	
	public void transpose()
	{
		// Reads from a copy because writing in place would overwrite an off-diagonal entry before
		// its mirror is written.
		Matrix3 src = new Matrix3();
		src.copy(this);
		this.m[0] = src.m[0];	this.m[3] = src.m[1];	this.m[6] = src.m[2];		
		this.m[1] = src.m[3];	this.m[4] = src.m[4];	this.m[7] = src.m[5];		
		this.m[2] = src.m[6];	this.m[5] = src.m[7];	this.m[8] = src.m[8];
	}
	
	public Matrix3 getTranspose()
	{
		// Returns a new transposed matrix and leaves this one unchanged.
		return Matrix3.transpose(this);
	}

	public void buildViewMatrix(float eyex, float eyey, float eyez,
			                    float centerx, float centery, float centerz,
			                    float upx, float upy, float upz)
	{		

		Vector3 x = new Vector3();
		Vector3 y = new Vector3();
		Vector3 z = new Vector3();

		Vector3 eye = new Vector3(eyex, eyey, eyez);
		Vector3 target = new Vector3(centerx, centery, centerz);

		// z points from eye to target. Eye is used only for this direction, since a 3x3 matrix
		// holds no translation.
		z = Vector3.sub(target, eye);
		z.normalize();

		y.set(upx, upy, upz);
		// x = z cross up, then y = z cross x rebuilds an up direction perpendicular to both. If up
		// is parallel to z, x and y are zero vectors before they are normalized.
		x = Vector3.cross(z, y);
		y = Vector3.cross(z, x);

		x.normalize();
		y.normalize();
		
		// Here the axes are written as columns: m[0..2] is x, m[3..5] is y and m[6..8] is z.
		m[0] = x.x;   m[1] = x.y;   m[2] = x.z;
		m[3] = y.x;   m[4] = y.y;   m[5] = y.z;
		m[6] = z.x;   m[7] = z.y;   m[8] = z.z;
	}

	public void buildRotationMatrix(float angle, float ax, float ay, float az)
	{
		// Rotation matrix without translation

		Vector3 axis = new Vector3(ax,ay,az);
		axis.normalize();
		// The angle is scaled by MathConstants.PI / 180 here, while rotationAxis uses its angle as
		// it is given.
		float radians = angle * MathConstants.PI / 180.0f;

		float sine = (float)Math.sin(radians);
		float cosine = (float)Math.cos(radians);

		float ab = axis.x * axis.y * (1.0f - cosine);
		float bc = axis.y * axis.z * (1.0f - cosine);
		float ca = axis.z * axis.x * (1.0f - cosine);

		float tx = axis.x * axis.x;
		float ty = axis.y * axis.y;
		float tz = axis.z * axis.z;

		// These match the rotationAxis entries for the normalized axis. For example, 90 about
		// (0,0,1) gives m[1] = 1, m[3] = -1 and m[0], m[4] near 0, which is rotateZ of a quarter
		// turn up to rounding.
		m[0] = tx + cosine * (1.0f - tx);
		m[1] = ab + axis.z * sine;
		m[2] = ca - axis.y * sine;
		m[3] = ab - axis.z * sine;

		m[4] = ty + cosine * (1.0f - ty);
		m[5] = bc + axis.x * sine;
		m[6] = ca + axis.y * sine;
		m[7] = bc - axis.x * sine;

		m[8] = tz + cosine * (1.0f - tz);
	}

	public void rotationAxis(float x, float y, float z, float a)
	{
		// The axis is used as given, not normalized. For axis (0,0,1) and a = π/2, c is about 0, s
		// = 1 and t is about 1, so m[1] = 1, m[3] = -1 and m[8] = 1, as in rotateZ(π/2).
		float c = (float)Math.cos(a);
		float s = (float)Math.sin(a);
		float t = 1-c;
		m[0] = t*x*x + c;			m[1] = t*x*y + s*z;		m[2] = t*x*z - s*y;	
		m[3] = t*x*y - s*z;			m[4] = t*y*y + c;	    m[5] = t*y*z + s*x;  
		m[6] = t*x*z + s*y;			m[7] = t*y*z - s*x;		m[8] = t*z*z + c;
	}


	public static Matrix3 rotate(float Yaw, float Pitch, float Roll)
	{
		// Same formula as createFromYawPitchRoll, but written into a new matrix instead of this
		// one.
		Matrix3 m = new Matrix3();
		float sinY = (float)Math.sin( Yaw );    
		float cosY = (float)Math.cos( Yaw );    
		float sinP = (float)Math.sin( Pitch );  
		float cosP = (float)Math.cos( Pitch );  
		float sinR = (float)Math.sin( Roll );   
		float cosR = (float)Math.cos( Roll );   

		// 0	3	6
		// 1	4	7
		// 2	5	8

		float ux = cosY * cosR + sinY * sinP * sinR;
		float uy = sinR * cosP;
		float uz = cosY * sinP * sinR - sinY * cosR;
		float vx = sinY * sinP * cosR - cosY * sinR;
		float vy = cosR * cosP;
		float vz = sinR * sinY + cosR * cosY * sinP;
		float nx = cosP * sinY;
		float ny = -sinP;
		float nz = cosP * cosY;

		m.m[0] =  ux;	 m.m[3] = vx;	 m.m[6] =  nx;	
		m.m[1] =  uy;	 m.m[4] = vy;	 m.m[7] = ny;	
		m.m[2] =  uz;    m.m[5] = vz;	 m.m[8] = nz;
		

		return m;
		
	}
	
	
	public void rotationAxis(Vector3 v, float a)
	{
		// v's components are passed straight through, without normalizing.
		this.rotationAxis(v.x,v.y,v.z,a);
	}


	public Vector3 transform(Vector3 v)
	{
		//  <---[0	3	6]
		//      [1	4	7]
		//      [2	5	8]     	
		float xx = v.x*this.m[0] + v.y*this.m[3] + v.z*this.m[6];
		float yy = v.x*this.m[1] + v.y*this.m[4] + v.z*this.m[7];
		float zz = v.x*this.m[2] + v.y*this.m[5] + v.z*this.m[8];
		// This is M times v as a column vector. With rotateZ(π/2), m[1] = 1 and m[3] = -1, so
		// (1,0,0) maps to about (0,1,0).
		return new Vector3(xx,yy,zz);
	}
	
	public Vector4 transform(Vector4 v)
	{
		//  <---[0	3	6]
		//      [1	4	7]
		//      [2	5	8]     	
		float xx = v.x*this.m[0] + v.y*this.m[3] + v.z*this.m[6];
		float yy = v.x*this.m[1] + v.y*this.m[4] + v.z*this.m[7];
		float zz = v.x*this.m[2] + v.y*this.m[5] + v.z*this.m[8];
		// Only x, y and z go through the matrix, and w is carried over unchanged.
		return new Vector4(xx,yy,zz,v.w);
	}
	

	// ============================================ metodi statici =============================================== //

	public void debug()
	{
		// Each printed line is one row, read as m[r], m[r+3], m[r+6].
		System.out.println("[0] = "+m[0]+", "+m[3]+", "+m[6]);
		System.out.println("[1] = "+m[1]+", "+m[4]+", "+m[7]);
		System.out.println("[2] = "+m[2]+", "+m[5]+", "+m[8]);

	}
	
	
	public static Matrix3 createIdentity()
	{
		Matrix3 rm = new Matrix3();
		rm.identity();
		return rm;
	}

	
	public static Vector3 transform(Vector3 v, float[] src)
	{
		//  <---[0	3	6]
		//      [1	4	7]
		//      [2	5	8]
		float xx = v.x*src[0] + v.y*src[3] + v.z*src[6];
		float yy = v.x*src[1] + v.y*src[4] + v.z*src[7];
		float zz = v.x*src[2] + v.y*src[5] + v.z*src[8];
		// Same product as the instance transform, but on a raw array, which must hold at least
		// nine column-major entries.
		return new Vector3(xx,yy,zz);
	}
	
	// =========================================== STATIC METHODS ========================================= //
	
	public static Matrix3 transpose(Matrix3 m)
	{
		// Builds a fresh matrix, so the argument is left unchanged.
		Matrix3 rm = new Matrix3();
		rm.m[0] = m.m[0];	rm.m[3] = m.m[1];	rm.m[6] = m.m[2];		
		rm.m[1] = m.m[3];	rm.m[4] = m.m[4];	rm.m[7] = m.m[5];		
		rm.m[2] = m.m[6];	rm.m[5] = m.m[7];	rm.m[8] = m.m[8];
		return rm;
	}
		
	// ============================================== orientation ================================================ 

	public Quaternion getOrientation()
	{
		Quaternion q = new Quaternion();
		// Quaternion.FromMatrix fills the quaternion from this matrix.
		q.FromMatrix(this); 
		return q;
	}

	// =============================================== Conversioni ================================================ // 



	public FloatBuffer getFloatBuffer()
	{
		// The buffer wraps the live array, so writes through it change this matrix. After set, it
		// still points at the old array.
		return FloatBuffer.wrap(m);
	}
	
	public DoubleBuffer getDoubleBuffer()
	{
		// Copies into a new widened array, so changes to the buffer don't reach the matrix.
		double m[] = new double[9];
		for(int i=0;i<9;i++)
			m[i] = this.m[i];
		return DoubleBuffer.wrap(m);
	}

	public float[] getArray()	
	{
		// Returns the live array rather than a copy, and getFloatArray does the same.
		return m;
	}
	
	public double[] getDoubleArray()
	{
		double[] m = new double[9];
		for(int i=0;i<9;i++)
			m[i] = this.m[i];
		return m;
	}

	public float[] getFloatArray()
	{
		return m;
	}
	
	public Vector3 GetRow( int row )
	{
		// Out-of-range indices are clamped to 0 or 2 instead of throwing. A row's elements sit
		// three apart, starting at m[row].
		if ( row < 0 ) row = 0;
		if ( row > 2 ) row = 2;
		return new Vector3( m[ row ], m[ row + 3 ],m[ row + 6 ]);
	}
	
	
	public float[] GetRowArray( int row )
	{
		if ( row < 0 ) row = 0;
		if ( row > 2 ) row = 2;
		// Clamps the row the same way as GetRow and returns a new array, so writes to it don't
		// change the matrix.
		return new float[]{ m[ row ], m[ row + 3 ],m[ row + 6 ]};
	}

}
