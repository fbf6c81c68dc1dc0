package vitamin.math;

import javax.media.opengl.GL;

import vitamin.scenesimple.BoundingSphere;

/**
 * 
 * View Frustum class.
 *   
 */
public class Frustum 
{
	// frustum Index
	public static final int FRUSTUM_TOP      = 0;
	public static final int FRUSTUM_BOTTOM   = 1;
	public static final int FRUSTUM_LEFT     = 2;
	public static final int FRUSTUM_RIGHT    = 3;
	public static final int FRUSTUM_NEAR     = 4;
	public static final int FRUSTUM_FAR      = 5;
	
	public static final int NEAR_TOP_LEFT     = 0;
	public static final int NEAR_TOP_RIGHT    = 1;
	public static final int NEAR_BOTTOM_RIGHT = 2;
	public static final int NEAR_BOTTOM_LEFT  = 3;
	public static final int FAR_TOP_LEFT      = 4;
	public static final int FAR_TOP_RIGHT     = 5;
	public static final int FAR_BOTTOM_RIGHT  = 6;
	public static final int FAR_BOTTOM_LEFT   = 7;

	// Matrix
	Matrix  _projMatrix;
	Matrix  _viewMatrix;
	Matrix  _finalMatrix;
	// Planes
	Plane[] _planes; 
	// Corner vertexes
	Vector3[] _vertices;
	
	// Camera params
	Vector3 _camPos     = new Vector3();
	Vector3 _camLookAt  = new Vector3();
	Vector3 _camUp      = Vector3.UP.copy();
	
	// Frustum params
	float _fov         = 45;
	float _aspectRatio = 1.3333334f;
	float _nearPlane   = 1.0f;
	float _farPlane    = 1000.0f;
	
	public float _frustumLeft;
	public float _frustumRight;
	public float _frustumTop;
	public float _frustumBottom;

	// fill the frustum faces when rendering
	boolean _doFill    = true;
	
	/**
	 * Constructor 
	 */
	public Frustum() 
	{
		_planes = new Plane[6];
		for(int i=0; i<6; i++)
			_planes[i] = new Plane();
		
		_projMatrix  = new Matrix();
		_viewMatrix  = new Matrix();
		_finalMatrix = new Matrix();
		
		_vertices = new Vector3[8];
	}
		
	/**
	 * Set frustum parameters
	 * Parameters "fov", "near", "far" as the same as gluPerspective parameters.
	 *  
	 * @param fov
	 * @param aspectRatio
	 * @param near
	 * @param far
	 */
	public void setProjectionParams(float fov, float aspectRatio, float near, float far)
	{
		_fov         = fov;
		_aspectRatio = aspectRatio;
		_nearPlane   = near ;
		_farPlane    = far  ;
	}
	
	/**
	 * Set camera parameters
	 * 
	 * @param camPos
	 * @param lookAt
	 * @param up
	 */
	public void setCameraParams(Vector3 camPos, Vector3 lookAt, Vector3 up)
	{
		_camPos.set(camPos);
		_camLookAt.set(lookAt);
		_camUp.set(up);
	}
	
	/**
	 * Set camera parameters
	 *  
	 * @param eyeX
	 * @param eyeY
	 * @param eyeZ
	 * @param centerX
	 * @param centerY
	 * @param centerZ
	 * @param upX
	 * @param upY
	 * @param upZ
	 */
	public void setCameraParams(float eyeX,    float eyeY,    float eyeZ,
								float centerX, float centerY, float centerZ,
								float upX,     float upY,     float upZ)
	{
		_camPos.set(eyeX, eyeY, eyeZ);
		_camLookAt.set(centerX, centerY, centerZ);
		_camUp.set(upX, upY, upZ);
	}

	/**
	 * update view frustum matrix planes.
	 * 
	 * @param gl
	 */
	public void updateByMatrix(GL gl)
	{
		// current ModelView Matrix & Projection Matrix
		gl.glGetFloatv(GL.GL_MODELVIEW_MATRIX, _viewMatrix.getArray(), 0);
		gl.glGetFloatv(GL.GL_PROJECTION_MATRIX, _projMatrix.getArray(), 0);
		
		// ModelView Matrix & Projection Matrix
		gl.glPushMatrix();
		{
			// Loading P and then multiplying by V leaves P*V on the stack: the clip matrix that
			// maps eye-space geometry to clip space.
			gl.glLoadMatrixf(_projMatrix.getFloatBuffer());
			gl.glMultMatrixf(_viewMatrix.getFloatBuffer());
			gl.glGetFloatv(GL.GL_MODELVIEW_MATRIX, _finalMatrix.getArray(), 0);
		}
		gl.glPopMatrix();
		
		// clipping array
		float m[] = new float[16];
		for (int i=0; i<16; i++)
			m[i] = _finalMatrix.m[i];
		
		// right
		_planes[0]._normal.x = m[3]  - m[0];
		_planes[0]._normal.y = m[7]  - m[4];
		_planes[0]._normal.z = m[11] - m[8];
		_planes[0]._d        = m[15] - m[12];

		// left
		_planes[1]._normal.x = m[3]  + m[0];
		_planes[1]._normal.y = m[7]  + m[4];
		_planes[1]._normal.z = m[11] + m[8];
		_planes[1]._d        = m[15] + m[12];
		
		// top
		_planes[2]._normal.x = m[3]  - m[1];
		_planes[2]._normal.y = m[7]  - m[5];
		_planes[2]._normal.z = m[11] - m[9];
		_planes[2]._d        = m[15] - m[13];
		
		// bottom
		_planes[3]._normal.x = m[3]  + m[1];
		_planes[3]._normal.y = m[7]  + m[5];
		_planes[3]._normal.z = m[11] + m[9];
		_planes[3]._d        = m[15] + m[13];

		// far
		_planes[4]._normal.x = m[3]  - m[2];
		_planes[4]._normal.y = m[7]  - m[6];
		_planes[4]._normal.z = m[11] - m[10];
		_planes[4]._d        = m[15] - m[14];

		// near
		_planes[5]._normal.x = m[3]  + m[2];
		_planes[5]._normal.y = m[7]  + m[6];
		_planes[5]._normal.z = m[11] + m[10];
		_planes[5]._d        = m[15] + m[14];

		// Normalizing makes Plane.distance return true distances, which the sphere test compares
		// against a radius.
		for (int i=0; i<6; i++) 
			_planes[i].normalize();	

	}

	/**
	 * update view frustum matrix planes.
	 * 
	 * @param gl
	 * @param viewMatrix
	 * @param projMatrix
	 */
	public void updateByMatrix(GL gl, Matrix viewMatrix, Matrix projMatrix)
	{
		// ModelView Matrix & Projection Matrix
		gl.glPushMatrix();
		{
			gl.glLoadMatrixf(projMatrix.getFloatBuffer());
			gl.glMultMatrixf(viewMatrix.getFloatBuffer());
			gl.glGetFloatv(GL.GL_MODELVIEW_MATRIX, _finalMatrix.getArray(), 0);
		}
		gl.glPopMatrix();
		
		// clipping array
		float m[] = new float[16];
		for (int i=0; i<16; i++)
			m[i] = _finalMatrix.m[i];
		
		// right
		_planes[0]._normal.x = m[3]  - m[0];
		_planes[0]._normal.y = m[7]  - m[4];
		_planes[0]._normal.z = m[11] - m[8];
		_planes[0]._d        = m[15] - m[12];

		// left
		_planes[1]._normal.x = m[3]  + m[0];
		_planes[1]._normal.y = m[7]  + m[4];
		_planes[1]._normal.z = m[11] + m[8];
		_planes[1]._d        = m[15] + m[12];
		
		// top
		_planes[2]._normal.x = m[3]  - m[1];
		_planes[2]._normal.y = m[7]  - m[5];
		_planes[2]._normal.z = m[11] - m[9];
		_planes[2]._d        = m[15] - m[13];
		
		// bottom
		_planes[3]._normal.x = m[3]  + m[1];
		_planes[3]._normal.y = m[7]  + m[5];
		_planes[3]._normal.z = m[11] + m[9];
		_planes[3]._d        = m[15] + m[13];

		// far
		_planes[4]._normal.x = m[3]  - m[2];
		_planes[4]._normal.y = m[7]  - m[6];
		_planes[4]._normal.z = m[11] - m[10];
		_planes[4]._d        = m[15] - m[14];

		// near
		_planes[5]._normal.x = m[3]  + m[2];
		_planes[5]._normal.y = m[7]  + m[6];
		_planes[5]._normal.z = m[11] + m[10];
		_planes[5]._d        = m[15] + m[14];

		for (int i=0; i<6; i++) 
			_planes[i].normalize();	

	}
	
	/**
	 * update frustum planes
	 * 
	 * @param fov
	 * @param aspectRatio
	 * @param near
	 * @param far
	 * @param camPos
	 * @param lookAt
	 * @param up
	 */
	public void update(float fov, float aspectRatio, float near, float far,
					   Vector3 camPos, Vector3 lookAt, Vector3 up) 
	{
		// Frustum param
		setProjectionParams(fov, aspectRatio, near, far);
		// Camera
		setCameraParams(camPos, lookAt, up);
		
		
		// tang is tan(fov/2) with fov in degrees. For example, fov 45 gives tan(22.5 degrees),
		// about 0.4142. With near 1 and aspect 1.3333, the near half-height nh is about 0.414 and
		// the half-width nw is about 0.552.
		float tang = (float) Math.tan(MathUtils.radians(fov) * 0.5);
		// calc window near plane
		float nh = near * tang;
		float nw = nh * aspectRatio; 
		// calc window far plane
		float fh = far * tang;
		float fw = fh * aspectRatio; 
		
		// Near-plane extents in the same form glFrustum takes. The frustum is symmetric, so bottom
		// = -top and left = -right.
		_frustumTop    = _nearPlane * tang;
		_frustumBottom = -_frustumTop;
		_frustumRight  = _frustumTop * _aspectRatio;
		_frustumLeft   = -_frustumRight;
		
		// ip is a unit vector pointing from the look-at point back toward the camera. The face
		// centers below therefore subtract it to move forward. A camera position equal to the
		// look-at point gives a zero vector here.
		Vector3 ip  = Vector3.sub(camPos, lookAt);
		ip.normalize();
		// up x back gives the camera's right axis. An up vector parallel to the view direction
		// makes it zero.
		Vector3 ipu = Vector3.cross(up, ip);
		ipu.normalize();
		// The true up axis is recomputed so that the three axes are orthogonal even when the given
		// up is not.
		Vector3 iup = Vector3.cross(ip, ipu);
		
		// compute the centers of each face
		Vector3 d  = Vector3.mul(ip, near);
		Vector3 np = Vector3.sub(camPos, d);
		      	d  = Vector3.mul(ip, far);
		Vector3 fp = Vector3.sub(camPos, d);
		
		// compute the 4 near corner points
		// window near plane
		Vector3 inw = Vector3.mul(ipu, nw);
		Vector3 inh = Vector3.mul(iup, nh);

		Vector3 ntl = Vector3.add(np, inh);
		ntl.sub(inw);
		
        Vector3 ntr = Vector3.add(np, inh);
        ntr.add(inw);
        
        Vector3 nbl = Vector3.sub(np, inh);
        nbl.sub(inw);
        
        Vector3 nbr = Vector3.sub(np, inh);
        nbr.add(inw);
        
        // compute the 4 far corner points
        // window far plane
        Vector3 ifw = Vector3.mul(ipu, fw);
        Vector3 ifh = Vector3.mul(iup, fh);

        Vector3 ftl = Vector3.add(fp, ifh);
        ftl.sub(ifw);
        
        Vector3 ftr = Vector3.add(fp, ifh);
        ftr.add(ifw);
        
        Vector3 fbl = Vector3.sub(fp, ifh);
        fbl.sub(ifw);
        
        Vector3 fbr = Vector3.sub(fp, ifh);
        fbr.add(ifw);
        
        //Thing to notice: we must make sure that every plane points inwards.
        //This is needed for the rest of the computations to work.
        // create a new set of planes from the 8 corner points
        _planes[FRUSTUM_TOP   ].redefine(ntr, ntl, ftl);
        _planes[FRUSTUM_BOTTOM].redefine(nbl, nbr, fbr);
        _planes[FRUSTUM_LEFT  ].redefine(ntl, nbl, fbl);
        _planes[FRUSTUM_RIGHT ].redefine(nbr, ntr, fbr);
        _planes[FRUSTUM_NEAR  ].redefine(ntl, ntr, nbr);
        _planes[FRUSTUM_FAR   ].redefine(ftr, ftl, fbl);
        
        // for render debug info
        _vertices[0] = ntl; // near top left
        _vertices[1] = ntr; // near top right
        _vertices[2] = nbr; // near bottom right
        _vertices[3] = nbl; // near bottom left
        _vertices[4] = ftl; // far top left
        _vertices[5] = ftr; // far top right
        _vertices[6] = fbr; //far bottom right
        _vertices[7] = fbl; // far bottom left		
	}

	/**
	 * update frustum planes
	 * 
	 * @param fov
	 * @param aspectRatio
	 * @param near
	 * @param far
	 * @param eyeX
	 * @param eyeY
	 * @param eyeZ
	 * @param centerX
	 * @param centerY
	 * @param centerZ
	 * @param upX
	 * @param upY
	 * @param upZ
	 */
	public void update(float fov,    float aspectRatio, float near,    float far,
			           float eyeX,   float eyeY,        float eyeZ,
			           float centerX,float centerY,     float centerZ,
			           float upX,    float upY,         float upZ)
	{
		// Frustum param
		setProjectionParams(fov, aspectRatio, near, far);
		// Camera
		setCameraParams(eyeX, eyeY, eyeZ, 
				        centerX, centerY, centerZ, 
				        upX, upY, upZ);
		
		float tang = (float)Math.tan(MathUtils.radians(fov) * 0.5);
		// calc window near plane
		float nh = near * tang;
		float nw = nh * aspectRatio; 
		// calc window far plane
		float fh = far * tang;
		float fw = fh * aspectRatio; 
		
		_frustumTop    = _nearPlane * tang;
		_frustumBottom = -_frustumTop;
		_frustumRight  = _frustumTop * _aspectRatio;
		_frustumLeft   = -_frustumRight;
		
		Vector3 campos    = new Vector3(eyeX, eyeY, eyeZ);
		Vector3 lookatpos = new Vector3(centerX, centerY, centerZ);
		Vector3 up        = new Vector3(upX, upY, upZ);
		
		Vector3 ip  = Vector3.sub(campos, lookatpos);
		ip.normalize();
		Vector3 ipx = Vector3.cross(up, ip);
		ipx.normalize();
		Vector3 ipy = Vector3.cross(ip, ipx);
		
		// compute the centers of each face
		Vector3 d  = Vector3.mul(ip, near);
		Vector3 np = Vector3.sub(campos, d);
		      	d  = Vector3.mul(ip, far);
		Vector3 fp = Vector3.sub(campos, d);
		
		// compute the 4 near corner points
		// window near plane
		Vector3 inw = Vector3.mul(ipx, nw);
		Vector3 inh = Vector3.mul(ipy, nh);

		Vector3 ntl = Vector3.add(np, inh);
		ntl.sub(inw);
		
        Vector3 ntr = Vector3.add(np, inh);
        ntr.add(inw);
        
        Vector3 nbl = Vector3.sub(np, inh);
        nbl.sub(inw);
        
        Vector3 nbr = Vector3.sub(np, inh);
        nbr.add(inw);
        
        // compute the 4 far corner points
        // window far plane
        Vector3 ifw = Vector3.mul(ipx, fw);
        Vector3 ifh = Vector3.mul(ipy, fh);

        Vector3 ftl = Vector3.add(fp, ifh);
        ftl.sub(ifw);
        
        Vector3 ftr = Vector3.add(fp, ifh);
        ftr.add(ifw);
        
        Vector3 fbl = Vector3.sub(fp, ifh);
        fbl.sub(ifw);
        
        Vector3 fbr = Vector3.sub(fp, ifh);
        fbr.add(ifw);
        
        //Thing to notice: we must make sure that every plane points inwards.
        //This is needed for the rest of the computations to work.
        // create a new set of planes from the 8 corner points
        _planes[FRUSTUM_TOP   ].redefine(ntr, ntl, ftl);
        _planes[FRUSTUM_BOTTOM].redefine(nbl, nbr, fbr);
        _planes[FRUSTUM_LEFT  ].redefine(ntl, nbl, fbl);
        _planes[FRUSTUM_RIGHT ].redefine(nbr, ntr, fbr);
        _planes[FRUSTUM_NEAR  ].redefine(ntl, ntr, nbr);
        _planes[FRUSTUM_FAR   ].redefine(ftr, ftl, fbl);
        
        // for render debug info
        _vertices[0] = ntl; // near top left
        _vertices[1] = ntr; // near top right
        _vertices[2] = nbr; // near bottom right
        _vertices[3] = nbl; // near bottom left
        _vertices[4] = ftl; // far top left
        _vertices[5] = ftr; // far top right
        _vertices[6] = fbr; // far bottom right
        _vertices[7] = fbl; // far bottom left		
		
	}
	
	/**
	 * update frustum planes from the stored projection and camera parameters
	 */
	public void update() 
	{
		float tang = (float) Math.tan(MathUtils.radians(_fov) * 0.5);
		// calc window near plane
		float nh = _nearPlane * tang;
		float nw = nh * _aspectRatio; 
		// calc window far plane
		float fh = _farPlane * tang;
		float fw = fh * _aspectRatio; 
		
		_frustumTop    = _nearPlane * tang;
		_frustumBottom = -_frustumTop;
		_frustumRight  = _frustumTop * _aspectRatio;
		_frustumLeft   = -_frustumRight;
		
		Vector3 ip  = Vector3.sub(_camPos, _camLookAt);
		ip.normalize();
		Vector3 ipu = Vector3.cross(_camUp, ip);
		ipu.normalize();
		Vector3 iup = Vector3.cross(ip, ipu);
		
		// compute the centers of each face
		Vector3 d  = Vector3.mul(ip, _nearPlane);
		Vector3 np = Vector3.sub(_camPos, d);
		      	d  = Vector3.mul(ip, _farPlane);
		Vector3 fp = Vector3.sub(_camPos, d);
		
		// compute the 4 near corner points
		// near window plane
		Vector3 inw = Vector3.mul(ipu, nw);
		Vector3 inh = Vector3.mul(iup, nh);

		Vector3 ntl = Vector3.add(np, inh);
		ntl.sub(inw);
		
        Vector3 ntr = Vector3.add(np, inh);
        ntr.add(inw);
        
        Vector3 nbl = Vector3.sub(np, inh);
        nbl.sub(inw);
        
        Vector3 nbr = Vector3.sub(np, inh);
        nbr.add(inw);
        
        // compute the 4 far corner points
        // far window plane
        Vector3 ifw = Vector3.mul(ipu, fw);
        Vector3 ifh = Vector3.mul(iup, fh);

        Vector3 ftl = Vector3.add(fp, ifh);
        ftl.sub(ifw);
        
        Vector3 ftr = Vector3.add(fp, ifh);
        ftr.add(ifw);
        
        Vector3 fbl = Vector3.sub(fp, ifh);
        fbl.sub(ifw);
        
        Vector3 fbr = Vector3.sub(fp, ifh);
        fbr.add(ifw);
        
        //Thing to notice: we must make sure that every plane points inwards.
        //This is needed for the rest of the computations to work.
        // create a new set of planes from the 8 corner points
        _planes[FRUSTUM_TOP   ].redefine(ntr, ntl, ftl);
        _planes[FRUSTUM_BOTTOM].redefine(nbl, nbr, fbr);
        _planes[FRUSTUM_LEFT  ].redefine(ntl, nbl, fbl);
        _planes[FRUSTUM_RIGHT ].redefine(nbr, ntr, fbr);
        _planes[FRUSTUM_NEAR  ].redefine(ntl, ntr, nbr);
        _planes[FRUSTUM_FAR   ].redefine(ftr, ftl, fbl);
        
        // for render debug info
        _vertices[0] = ntl; // near top left
        _vertices[1] = ntr; // near top rght
        _vertices[2] = nbr; // near bottom rght
        _vertices[3] = nbl; // near bottom lft
        _vertices[4] = ftl; // far top left
        _vertices[5] = ftr; // far top right
        _vertices[6] = fbr; // far bottom rght
        _vertices[7] = fbl; // far bottom lft
	}
	
	/**
	 * point/line collision test
	 * 
	 * @param p
	 * @return
	 */
	public boolean isPointVisible(Vector3 p)
	{
		float distance = 0.0f;
		// A point is visible only if it is on the inner side of all six planes. A point exactly on
		// a plane counts as inside.
		for (int i=0; i<6; i++) {
			distance = _planes[i].distance(p);
			if (distance < 0.0f) 
				return false;
		}	
		return true;
	}
	
	/**
	 * point/line collision test
	 * 
	 * @param x
	 * @param y
	 * @param z
	 * @return
	 */
	public boolean isPointVisible(float x, float y, float z)
	{
		// Allocates a vector on every call. isBoxVisible calls this up to eight times.
		Vector3 p = new Vector3(x, y, z);
		float distance = 0.0f;
		for (int i=0; i<6; i++) {
			distance = _planes[i].distance(p);
			if (distance < 0.0f) 
				return false;
		}	
		return true;
	}
	
	/**
	 * sphere(normal sphere test) collision test
	 * 
	 * @param center
	 * @param radius
	 * @return
	 */
	public boolean isSphereVisible(Vector3 center, float radius)
	{
		float distance = 0.0f;
		// Rejects the sphere only when it lies entirely behind some single plane. A sphere near a
		// corner can pass while still being outside, so this test is conservative.
		for (int i=0; i<6; i++) {
			distance = _planes[i].distance(center);
			if (distance < -radius) 
				return false;
		}	
		return true;
	}
	
	/**
	 * sphere(bounding sphere test) collision test
	 * 
	 * @param bs
	 * @return
	 */
	public boolean isSphereVisible(BoundingSphere bs)
	{
		float distance = 0.0f;
		for (int i=0; i<6; i++) {
			distance = _planes[i].distance(bs._center);
			if (distance < -bs._radius) 
				return false;
		}	
		return true;
	}

	/**
	 * cube(normal cube test) collision test
	 * 
	 * @param x
	 * @param y
	 * @param z
	 * @param size
	 * @return
	 */
	public boolean isCubeVisible(float x, float y, float z, float size)
	{
		// size is the full edge length, so each side extends size/2 from the center. For example,
		// x = 0 and size = 2 give -1 to 1.
		float minX = x - size * 0.5f;
		float maxX = x + size * 0.5f;
		float minY = y - size * 0.5f;
		float maxY = y + size * 0.5f;
		float minZ = z - size * 0.5f;
		float maxZ = z + size * 0.5f;
		
		return isBoxVisible( 
				new Vector3(minX, minY, minZ), 
				new Vector3(maxX, maxY, maxZ));
	}
	
	/**
	 * box(center and size) collision test
	 * 
	 * @param x
	 * @param y
	 * @param z
	 * @param sizeX
	 * @param sizeY
	 * @param sizeZ
	 * @return
	 */
	public boolean isBoxVisible(float x, float y, float z, float sizeX, float sizeY, float sizeZ)
	{
		// The sizes are full extents along each axis, halved around the center.
		float minX = x - sizeX * 0.5f;
		float maxX = x + sizeX * 0.5f;
		float minY = y - sizeY * 0.5f;
		float maxY = y + sizeY * 0.5f;
		float minZ = z - sizeZ * 0.5f;
		float maxZ = z + sizeZ * 0.5f;
		
		return isBoxVisible( 
				new Vector3(minX, minY, minZ), 
				new Vector3(maxX, maxY, maxZ));
	}

	
	/**
	 * box(min/max corners) collision test
	 * 
	 * @param min
	 * @param max
	 * @return
	 */
	public boolean isBoxVisible(Vector3 min, Vector3 max)
	{
		// View Frustum / Point --------------------
		// test all 8 corners against the 6 sides if any point is inside return true; otherwise the
		// box is culled only when its corner farthest along some plane's normal lies behind it
		if (isPointVisible(min.x, min.y, min.z)) return true;
		if (isPointVisible(max.x, min.y, min.z)) return true;
		if (isPointVisible(min.x, max.y, min.z)) return true;
		if (isPointVisible(max.x, max.y, min.z)) return true;
		if (isPointVisible(min.x, min.y, max.z)) return true;
		if (isPointVisible(max.x, min.y, max.z)) return true;
		if (isPointVisible(min.x, max.y, max.z)) return true;
		if (isPointVisible(max.x, max.y, max.z)) return true;
		
		for (int i=0; i<6; i++) {
			Vector3 n = _planes[i]._normal;
			if (_planes[i].distance(new Vector3(n.x >= 0 ? max.x : min.x, n.y >= 0 ? max.y : min.y, n.z >= 0 ? max.z : min.z)) < 0.0f)
				return false;
		}
		return true;
	}

	/**
	 * render frustum
	 * 
	 * @param _gl
	 */
	public void render(GL _gl) 
	{
		// Texturing is switched off and not restored.
		_gl.glDisable(GL.GL_TEXTURE_2D);
		
		// Translucent faces (alpha 0.2). The alpha shows only if the caller has enabled blending.
		if (_doFill) {
			// near plane
			_gl.glBegin(GL.GL_QUADS);
			_gl.glColor4f(1.0f, 0.0f, 0.0f, 0.2f);
			_gl.glVertex3f(_vertices[NEAR_TOP_LEFT].x,     _vertices[NEAR_TOP_LEFT].y,     _vertices[NEAR_TOP_LEFT].z);
			_gl.glVertex3f(_vertices[NEAR_TOP_RIGHT].x,    _vertices[NEAR_TOP_RIGHT].y,    _vertices[NEAR_TOP_RIGHT].z);
			_gl.glVertex3f(_vertices[NEAR_BOTTOM_RIGHT].x, _vertices[NEAR_BOTTOM_RIGHT].y, _vertices[NEAR_BOTTOM_RIGHT].z);
			_gl.glVertex3f(_vertices[NEAR_BOTTOM_LEFT].x,  _vertices[NEAR_BOTTOM_LEFT].y,  _vertices[NEAR_BOTTOM_LEFT].z);

			// far plane
			_gl.glVertex3f(_vertices[FAR_TOP_LEFT].x,     _vertices[FAR_TOP_LEFT].y,     _vertices[FAR_TOP_LEFT].z);
			_gl.glVertex3f(_vertices[FAR_TOP_RIGHT].x,    _vertices[FAR_TOP_RIGHT].y,    _vertices[FAR_TOP_RIGHT].z);
			_gl.glVertex3f(_vertices[FAR_BOTTOM_RIGHT].x, _vertices[FAR_BOTTOM_RIGHT].y, _vertices[FAR_BOTTOM_RIGHT].z);
			_gl.glVertex3f(_vertices[FAR_BOTTOM_LEFT].x,  _vertices[FAR_BOTTOM_LEFT].y,  _vertices[FAR_BOTTOM_LEFT].z);

			// left plane
			_gl.glVertex3f(_vertices[NEAR_TOP_LEFT].x,    _vertices[NEAR_TOP_LEFT].y,    _vertices[NEAR_TOP_LEFT].z);
			_gl.glVertex3f(_vertices[FAR_TOP_LEFT].x,     _vertices[FAR_TOP_LEFT].y,     _vertices[FAR_TOP_LEFT].z);
			_gl.glVertex3f(_vertices[FAR_BOTTOM_LEFT].x,  _vertices[FAR_BOTTOM_LEFT].y,  _vertices[FAR_BOTTOM_LEFT].z);
			_gl.glVertex3f(_vertices[NEAR_BOTTOM_LEFT].x, _vertices[NEAR_BOTTOM_LEFT].y, _vertices[NEAR_BOTTOM_LEFT].z);

			// right plane
			_gl.glVertex3f(_vertices[NEAR_TOP_RIGHT].x,    _vertices[NEAR_TOP_RIGHT].y,    _vertices[NEAR_TOP_RIGHT].z);
			_gl.glVertex3f(_vertices[FAR_TOP_RIGHT].x,     _vertices[FAR_TOP_RIGHT].y,     _vertices[FAR_TOP_RIGHT].z);
			_gl.glVertex3f(_vertices[FAR_BOTTOM_RIGHT].x,  _vertices[FAR_BOTTOM_RIGHT].y,  _vertices[FAR_BOTTOM_RIGHT].z);
			_gl.glVertex3f(_vertices[NEAR_BOTTOM_RIGHT].x, _vertices[NEAR_BOTTOM_RIGHT].y, _vertices[NEAR_BOTTOM_RIGHT].z);

			// top plane
			_gl.glVertex3f(_vertices[FAR_TOP_LEFT].x,   _vertices[FAR_TOP_LEFT].y,   _vertices[FAR_TOP_LEFT].z);
			_gl.glVertex3f(_vertices[FAR_TOP_RIGHT].x,  _vertices[FAR_TOP_RIGHT].y,  _vertices[FAR_TOP_RIGHT].z);
			_gl.glVertex3f(_vertices[NEAR_TOP_RIGHT].x, _vertices[NEAR_TOP_RIGHT].y, _vertices[NEAR_TOP_RIGHT].z);
			_gl.glVertex3f(_vertices[NEAR_TOP_LEFT].x,  _vertices[NEAR_TOP_LEFT].y,  _vertices[NEAR_TOP_LEFT].z);

			// bottom plane
			_gl.glVertex3f(_vertices[FAR_BOTTOM_RIGHT].x,  _vertices[FAR_BOTTOM_RIGHT].y,  _vertices[FAR_BOTTOM_RIGHT].z);
			_gl.glVertex3f(_vertices[FAR_BOTTOM_LEFT].x,   _vertices[FAR_BOTTOM_LEFT].y,   _vertices[FAR_BOTTOM_LEFT].z);
			_gl.glVertex3f(_vertices[NEAR_BOTTOM_LEFT].x,  _vertices[NEAR_BOTTOM_LEFT].y,  _vertices[NEAR_BOTTOM_LEFT].z);
			_gl.glVertex3f(_vertices[NEAR_BOTTOM_RIGHT].x, _vertices[NEAR_BOTTOM_RIGHT].y, _vertices[NEAR_BOTTOM_RIGHT].z);

			_gl.glEnd();
		}
		
		// near plane
		_gl.glBegin(GL.GL_LINE_STRIP);
		_gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		_gl.glVertex3f(_vertices[NEAR_TOP_LEFT].x,     _vertices[NEAR_TOP_LEFT].y,     _vertices[NEAR_TOP_LEFT].z);
		_gl.glVertex3f(_vertices[NEAR_TOP_RIGHT].x,    _vertices[NEAR_TOP_RIGHT].y,    _vertices[NEAR_TOP_RIGHT].z);
		_gl.glVertex3f(_vertices[NEAR_BOTTOM_RIGHT].x, _vertices[NEAR_BOTTOM_RIGHT].y, _vertices[NEAR_BOTTOM_RIGHT].z);
		_gl.glVertex3f(_vertices[NEAR_BOTTOM_LEFT].x,  _vertices[NEAR_BOTTOM_LEFT].y,  _vertices[NEAR_BOTTOM_LEFT].z);
		// line the first and last vertices
		_gl.glVertex3f(_vertices[NEAR_TOP_LEFT].x,     _vertices[NEAR_TOP_LEFT].y,     _vertices[NEAR_TOP_LEFT].z);
		_gl.glEnd();

		// far plane
		_gl.glBegin(GL.GL_LINE_STRIP);
		_gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		_gl.glVertex3f(_vertices[FAR_TOP_LEFT].x,     _vertices[FAR_TOP_LEFT].y,     _vertices[FAR_TOP_LEFT].z);
		_gl.glVertex3f(_vertices[FAR_TOP_RIGHT].x,    _vertices[FAR_TOP_RIGHT].y,    _vertices[FAR_TOP_RIGHT].z);
		_gl.glVertex3f(_vertices[FAR_BOTTOM_RIGHT].x, _vertices[FAR_BOTTOM_RIGHT].y, _vertices[FAR_BOTTOM_RIGHT].z);
		_gl.glVertex3f(_vertices[FAR_BOTTOM_LEFT].x,  _vertices[FAR_BOTTOM_LEFT].y,  _vertices[FAR_BOTTOM_LEFT].z);
		// line the first and last vertices
		_gl.glVertex3f(_vertices[FAR_TOP_LEFT].x,     _vertices[FAR_TOP_LEFT].y,     _vertices[FAR_TOP_LEFT].z);
		_gl.glEnd();

		// side lines
		// draw the side line connectors
		_gl.glBegin(GL.GL_LINES);
		_gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

		_gl.glVertex3f(_vertices[NEAR_TOP_LEFT].x,     _vertices[NEAR_TOP_LEFT].y,     _vertices[NEAR_TOP_LEFT].z);
		_gl.glVertex3f(_vertices[FAR_TOP_LEFT].x,      _vertices[FAR_TOP_LEFT].y,      _vertices[FAR_TOP_LEFT].z);

		_gl.glVertex3f(_vertices[NEAR_TOP_RIGHT].x,    _vertices[NEAR_TOP_RIGHT].y,    _vertices[NEAR_TOP_RIGHT].z);
		_gl.glVertex3f(_vertices[FAR_TOP_RIGHT].x,     _vertices[FAR_TOP_RIGHT].y,     _vertices[FAR_TOP_RIGHT].z);

		_gl.glVertex3f(_vertices[NEAR_BOTTOM_RIGHT].x, _vertices[NEAR_BOTTOM_RIGHT].y, _vertices[NEAR_BOTTOM_RIGHT].z);
		_gl.glVertex3f(_vertices[FAR_BOTTOM_RIGHT].x,  _vertices[FAR_BOTTOM_RIGHT].y,  _vertices[FAR_BOTTOM_RIGHT].z);

		_gl.glVertex3f(_vertices[NEAR_BOTTOM_LEFT].x,  _vertices[NEAR_BOTTOM_LEFT].y,  _vertices[NEAR_BOTTOM_LEFT].z);
		_gl.glVertex3f(_vertices[FAR_BOTTOM_LEFT].x,   _vertices[FAR_BOTTOM_LEFT].y,   _vertices[FAR_BOTTOM_LEFT].z);
		_gl.glEnd();
			
	}
	
	public Vector3 getVertex(int i)
	{
		// An out-of-range index prints a message and returns null. An in-range index before any
		// update() also returns null.
		if (i >= 0 && i < _vertices.length)
			return _vertices[i];
		else {
			System.err.println("(Frustum)  Vertex index is not valid");
			return null;
		}
	}

	public Vector3[] getFarPlaneCorners()
	{
		// Returns copies in the order far top left, far top right, far bottom right, far bottom
		// left, so callers can modify them without moving the frustum.
		Vector3[] vertex = new Vector3[4];
		vertex[0] = _vertices[FAR_TOP_LEFT].copy();
		vertex[1] = _vertices[FAR_TOP_RIGHT].copy();
		vertex[2] = _vertices[FAR_BOTTOM_RIGHT].copy();
		vertex[3] = _vertices[FAR_BOTTOM_LEFT].copy();
		
		return vertex;
	}
	
	/**
	 * Enable/Disable fill mode
	 * 
	 * @param f
	 */
	public void enableFillMode(boolean f)
	{
		_doFill = f;
	}
	
	/**
	 * for debug.
	 */
	public void debug()
	{
		System.out.println("Frustum vertex info:");
		System.out.println("Near Top Left    : " + _vertices[0].toString());
		System.out.println("Near Top Right   : " + _vertices[1].toString());
		System.out.println("Near Bottom Right: " + _vertices[2].toString());
		System.out.println("Near Bottom Left : " + _vertices[3].toString());

		System.out.println("Far Top Left     : " + _vertices[4].toString());
		System.out.println("Far Top Right    : " + _vertices[5].toString());
		System.out.println("Far Bottom Right : " + _vertices[6].toString());
		System.out.println("Far Bottom Left  : " + _vertices[7].toString());
	}
}
