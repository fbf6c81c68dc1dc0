/*
 * Holds an indexed triangle mesh: a vertex list, plus triangles that refer to those vertices by
 * list index, filled through the add methods and given a material through setMaterial.
 * computeNormals and computeTangents turn the triangles into per-vertex normal and tangent
 * vectors. processChunks fills flat float buffers from the vertices and groups the triangles into
 * MeshChunk objects: one chunk for a STANDARD material, and one chunk per sub-material, in
 * sub-material order, for a MULTI material. The render methods draw in OpenGL immediate mode. For
 * STANDARD they walk the whole triangle list; for MULTI they walk the chunks, so processChunks
 * must run before any MULTI draw, and before renderPoints, which reads its buffers. update finds
 * the morph keyframes around a time and prints interpolated weights, and release empties every
 * list.
 */
package vitamin.scenesimple;

import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;

import vitamin.ShaderCGFX;
import vitamin.VFloatBuffer;
import vitamin.VTexture;
import vitamin.interpolation.Linear;
import vitamin.interpolation.Sine;
import vitamin.math.Matrix;
import vitamin.math.Vector2;
import vitamin.math.Vector3;

public class Mesh extends SceneObject {

	// ----------------------------------------
	// Vars
	// ----------------------------------------

	String _matName;
	/**
	 * Material whose _type picks the STANDARD or MULTI branch in processChunks and in every render
	 * method. When it is null, render, renderChunks and renderChunksNoMaterial return at once, and
	 * the other draw methods match no branch and draw nothing.
	 */
	public Material _mat;

	/**
	 * Collects vertex layout elements through addDescriptorElement; only the named constructor
	 * creates it up front.
	 */
	VertexDescriptor _descriptor;

	// mesh
	// --------------------------------

	VFloatBuffer _vertexBuffer;
	VFloatBuffer _normalBuffer;
	/**
	 * Four floats per vertex (RGBA), filled by processChunks and handed to glColorPointer in
	 * renderPoints.
	 */
	VFloatBuffer _colorBuffer;
	/**
	 * Two floats per vertex, filled by processChunks in vertex order.
	 */
	VFloatBuffer _texCoordBuffer;

	/**
	 * Triangles hold indices into this list, so inserting, removing or reordering vertices after
	 * triangles exist changes which vertices those triangles use.
	 */
	public List<Vertex> _vertexList;
	/**
	 * Each Triangle holds three indices into _vertexList and, for MULTI materials, a sub-material
	 * id in _matId.
	 */
	List<Triangle> _triangleList;
	/**
	 * Unit face normals appended by computeNormals, one per triangle per computed call; entries
	 * are added, never replaced.
	 */
	List<Vector3> _triNormals;
	/**
	 * Only cleared by release when it has been set.
	 */
	public List<Edge> _edgeList;

	/**
	 * MeshChunk groups built by processChunks. For MULTI, chunk i holds the triangles of
	 * sub-material i, and the render methods rely on that position match.
	 */
	List<MeshChunk> _chunkList;

	public BoundingBox _aabb;
	public BoundingSphere _boundingSphere;

	// triangle strip
	// --------------------------------

	boolean _hasTriStrip;
	int[] _triStripList;

	// morph targets
	// --------------------------------

	public List<Vector3> _deltas;
	public List<Float> _weights;
	public int _numOfChannels;

	/**
	 * Morph keyframes read by update; its search assumes the entries are in ascending _time order.
	 */
	List<MorphKeyFrame> _keys;

	// flags
	// --------------------------------

	protected boolean _isVisible;
	/**
	 * Lets computeNormals skip its work unless the caller forces a recompute.
	 */
	protected boolean _hasNormals;
	/**
	 * Same guard for computeTangents.
	 */
	protected boolean _hasTangents;

	/**
	 * Per-axis factor that processChunks multiplies into positions; setScale only records it.
	 */
	Vector3 _scale;

	/**
	 * Leaves the lists, descriptor and _scale null. The add methods create their list on first
	 * use, and processChunks skips scaling, but methods that call size() on a list need vertices
	 * and triangles added first.
	 */
	public Mesh()
	{
		super("Mesh");
	}

	/**
	 * Java runs SceneObject's no-argument constructor here, then sets the name directly and
	 * allocates empty lists and a unit scale.
	 */
	public Mesh(String name)
	{
		_name = name;

		// init vars
		// --------------------------------
		_hasNormals = false;
		_hasTangents = false;

		_scale = new Vector3(1, 1, 1);

		_descriptor = new VertexDescriptor();

		_vertexList = null;
		_triangleList = null;
		_triNormals = null;
		_chunkList = null;

		// alloc vars
		// --------------------------------
		_vertexList = new ArrayList<Vertex>();
		_triangleList = new ArrayList<Triangle>();
		_triNormals = new ArrayList<Vector3>();
		_chunkList = new ArrayList<MeshChunk>();

		// _localMatrix is inherited from SceneObject; getLocalMatrix returns this instance until
		// setLocalMatrix replaces it.
		_localMatrix = new Matrix();
	}

	// ----------------------------------------
	// Initialization
	// ----------------------------------------

	// Add Descriptor Element 
	// ------------------------------------------------
	public void addDescriptorElement(VertexElement element)
	{
		// Created lazily because the no-argument constructor leaves the descriptor null.
		if (_descriptor == null) {
			_descriptor = new VertexDescriptor();
		}

		_descriptor.AddElement(element);
	}

	// Add Vertex
	// ------------------------------------------------
	public void addVertex(float x, float y, float z)
	{
		// Each addVertex overload creates the list on first use, for meshes built through the
		// no-argument constructor.
		if (_vertexList == null) {
			_vertexList = new ArrayList<Vertex>();
		}

		Vertex v = new Vertex(x, y, z);
		_vertexList.add(v);
	}

	public void addVertex(Vector3 p)
	{
		if (_vertexList == null) {
			_vertexList = new ArrayList<Vertex>();
		}

		Vertex v = new Vertex(p);
		_vertexList.add(v);
	}

	public void addVertex(Vector3 p, Vector3 n, Vector2 tex)
	{
		if (_vertexList == null) {
			_vertexList = new ArrayList<Vertex>();
		}

		Vertex v = new Vertex(p, n, tex);
		_vertexList.add(v);
	}

	/**
	 * Stores the given object itself, so later changes to that Vertex, by the caller or by this
	 * mesh, show in both places.
	 */
	public void addVertex(Vertex v)
	{
		if (_vertexList == null) {
			_vertexList = new ArrayList<Vertex>();
		}

		_vertexList.add(v);
	}

	// Add Triangle
	// ------------------------------------------------
	public void addTriangle(int a, int b, int c)
	{
		// Indices are not checked against _vertexList here; an out-of-range index fails later, at
		// the first get in computeNormals, computeTangents or a render method.
		if (_triangleList == null) {
			_triangleList = new ArrayList<Triangle>();
		}

		// If constructing the Triangle throws, the stack trace is printed and no triangle is
		// added, so later triangle positions shift down by one.
		try 
		{
			Triangle t = new Triangle(a, b, c);
			_triangleList.add(t);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addTriangle(Triangle tri)
	{
		if (_triangleList == null) {
			_triangleList = new ArrayList<Triangle>();
		}

		try 
		{
			_triangleList.add(tri);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Set Material
	// ------------------------------------------------
	public void setMaterial(Material mat)
	{
		// mat must not be null, since its _name is read right away.
		_mat = mat;
		_matName = _mat._name;
	}

	// ----------------------------------------
	// Process
	// ----------------------------------------

	// Compute Normals
	// ------------------------------------------------
	public void computeNormals(boolean forceCompute) {
		// A second call does nothing unless forceCompute is true.
		if (_hasNormals && !forceCompute) {
			return;
		}

		if (_triNormals == null) {
			_triNormals = new ArrayList<Vector3>();
		}

		// Holds one raw, unnormalized cross product per triangle, at the triangle's list position.
		// Its length is twice the triangle's area, so larger faces count more in the vertex
		// average below.
		Vector3[] tmpNormals = new Vector3[_triangleList.size()];

		// process triangle normals
		for (int i = 0; i < _triangleList.size(); i++) {
			// get face
			Triangle f = _triangleList.get(i);

			// get vertices
			Vector3 pos0 = _vertexList.get(f._a)._position;
			Vector3 pos1 = _vertexList.get(f._b)._position;
			Vector3 pos2 = _vertexList.get(f._c)._position;

			// get edges
			Vector3 e0 = Vector3.sub(pos1, pos0);
			Vector3 e1 = Vector3.sub(pos2, pos0);

			// compute normal
			Vector3 normal = Vector3.cross(e1, e0);

			// store normal in temp tables
			tmpNormals[i] = normal.copy();
			normal.normalize();
			_triNormals.add(normal);
		}

		// One scratch vector is reused for every vertex; copy() gives each vertex its own
		// instance, so vertices never share this object.
		Vector3 n = new Vector3();

		int num = 0;
		// vertex normals are the averages 
		// of the 1-ring connected faces
		for (int vi = 0; vi < _vertexList.size(); vi++) {
			Vertex vertex = _vertexList.get(vi);

			n.set(0, 0, 0);
			for (int fi = 0; fi < _triangleList.size(); fi++) {
				Triangle f = _triangleList.get(fi);
				if (vi == f._a || vi == f._b || vi == f._c) {
					num++;
					n.add(tmpNormals[fi]);
				}
			}
			// Dividing by a positive count keeps the direction unchanged; the normalize below sets
			// the final unit length either way.
			if (num > 1) {
				n.mul(1f/num);
			}

			n.normalize();
			vertex._normal = n.copy();
		}

		tmpNormals = null;

		_hasNormals = true;
	}

	// Compute Vertex Tangents
	// ------------------------------------------------
	public boolean computeTangents(boolean forceCompute)
	{
		// Returns false when the work is skipped and true once tangents have been written.
		if (_hasTangents && !forceCompute) {
			return false;
		}

		// tan1[i] sums the tangent of every triangle touching vertex i, and starts at zero for
		// each vertex.
		Vector3[] tan1 = new Vector3[_vertexList.size()];
		Vector3[] tan2 = new Vector3[_vertexList.size()];

		for (int i = 0; i < _vertexList.size(); i++) {
			tan1[i] = new Vector3();
			tan2[i] = new Vector3();
		}

		int fi = 0;
		for (fi = 0; fi < _triangleList.size(); fi++) {
			Triangle t = _triangleList.get(fi);
			int idx1 = t._a;
			int idx2 = t._b;
			int idx3 = t._c;

			Vertex vert1 = _vertexList.get(t._a);
			Vertex vert2 = _vertexList.get(t._b);
			Vertex vert3 = _vertexList.get(t._c);

			Vector3 v1 = vert1._position;
			Vector3 v2 = vert2._position;
			Vector3 v3 = vert3._position;

			Vector2 w1 = vert1.getTexCoord();
			Vector2 w2 = vert2.getTexCoord();
			Vector2 w3 = vert3.getTexCoord();

			// P and Q are the triangle's edges from vert1 in space; s1, t1, s2, t2 are the same
			// edges in texture space.
			float Px = v2.x - v1.x;
			float Py = v2.y - v1.y;
			float Pz = v2.z - v1.z;

			float Qx = v3.x - v1.x;
			float Qy = v3.y - v1.y;
			float Qz = v3.z - v1.z;

			float s1 = w2.x - w1.x;
			float t1 = w2.y - w1.y;

			float s2 = w3.x - w1.x;
			float t2 = w3.y - w1.y;

			// r is the inverse of the texture-space determinant. Example: s1=1, t1=0, s2=0, t2=1
			// gives r=1 and T=P, the edge along which u grows. When the three texture coordinates
			// are collinear or equal, the determinant is 0, r becomes infinite, and T turns
			// non-finite for all three corners.
			float r = 1.0F / (s1 * t2 - s2 * t1);
			// T solves P = s1*T + t1*B and Q = s2*T + t2*B for T.
			Vector3 T = new Vector3((t2 * Px - t1 * Qx) * r, (t2 * Py - t1 * Qy) * r, (t2 * Pz - t1 * Qz) * r);
			Vector3 B = new Vector3((-s2 * Px + s1 * Qx) * r, (-s2 * Py + s2 * Qy) * r, (-s2 * Pz + s2 * Qz) * r);

			// Each triangle adds its tangent, unweighted, to all three of its corners.
			tan1[idx1].add(T);
			tan1[idx2].add(T);
			tan1[idx3].add(T);

			tan2[idx1].add(B);
			tan2[idx2].add(B);
			tan2[idx3].add(B);
		}

		int vi = 0;
		// Each summed tangent is normalized and written into the vertex through setTangent.
		for (vi = 0; vi < _vertexList.size(); vi++) {
			Vector3 T = tan1[vi];
			T.normalize();
			_vertexList.get(vi).setTangent(T.x, T.y, T.z);
		}

		tan1 = null;
		tan2 = null;

		_hasTangents = true;
		return true;
	}

	// Set Scale
	// ------------------------------------------------
	public void setScale(float sx, float sy, float sz) {
		// Positions are not touched here; processChunks applies the factor when it runs.
		_scale.set(sx, sy, sz);
	}

	public void computeEdges() 
	{
	}

	// ----------------------------------------
	// Chunks
	// ----------------------------------------

	// Process Chunks
	// ------------------------------------------------
	public void processChunks() 
	{
		// alloc buffer
		// --------------------------------
		_vertexBuffer = new VFloatBuffer(3 * _vertexList.size()); 
		// Sizes follow the floats per vertex: 100 vertices give 300 position, 400 color and 200
		// texture floats.
		_colorBuffer = new VFloatBuffer(4 * _vertexList.size()); 
		_texCoordBuffer = new VFloatBuffer(2 * _vertexList.size()); 

		// process vertex buffers
		// --------------------------------
		for (Vertex v : _vertexList) {
			
			// _scale is null only after the no-argument constructor, and in that case scaling is
			// skipped.
			if(_scale!=null){
				v.getPosition().mul(_scale);
			}

			// Vertices go in list order, so vertex i's position starts at float 3*i of the buffer.
			_vertexBuffer.AddData(v._position.x, v._position.y, v._position.z); 
			_colorBuffer.AddData(v._color.x, v._color.y, v._color.z, v._color.w); 
			_texCoordBuffer.AddData(v._texCoord.x, v._texCoord.y); 
		}

		_vertexBuffer.rewind();

		// process triangles per chunk
		// --------------------------------
		if (_chunkList == null) {
			_chunkList = new ArrayList<MeshChunk>();
		}

		// single material
		if (_mat != null && _mat._type == Material.STANDARD)
		{
			MeshChunk mc = new MeshChunk();
			mc._owner = this;
			mc._mat = _mat;
			mc._numOfVertices = _vertexList.size();
			mc._numOfTris = _triangleList.size();
			mc._numOfIndices = _triangleList.size() * 3;

			int i = 0;
			for (i = 0; i < _triangleList.size(); i++) {
				Triangle t = _triangleList.get(i);
				mc._triList.add(t);
				mc._indexList.add(t._a);
				mc._indexList.add(t._b);
				mc._indexList.add(t._c);
			}

			_chunkList.add(mc);
		}

		// multi materials
		else if (_mat != null && _mat._type == Material.MULTI)
		{
			// One chunk is made per sub-material, even when no triangle uses it, so chunk i
			// matches sub-material i. Triangles are placed by _matId: ids [0,2,2] over 3
			// sub-materials give chunks with 1, 0 and 2 triangles. An id outside the sub-material
			// range lands in no chunk.
			MultiMaterial mmat = (MultiMaterial) _mat;

			int mi = 0;
			for (mi = 0; mi < mmat._numSubMaterials; mi++)
			{
				MeshChunk mc = new MeshChunk();
				mc._owner = this;
				mc._mat = mmat._matList.get(mi);

				int i = 0;
				for (i = 0; i < _triangleList.size(); i++) {
					Triangle t = _triangleList.get(i);
					if (mi == t._matId) {
						mc._triList.add(t);
						mc._indexList.add(t._a);
						mc._indexList.add(t._b);
						mc._indexList.add(t._c);
					}
				}

				_chunkList.add(mc);
			}
		}
	}

	// Render Chunks
	// ------------------------------------------------
	public void renderChunks(GL gl, ShaderCGFX shader) 
	{
		// Without a material nothing is drawn and no GL state changes.
		if (_mat == null) {
			return;
		}
		if (_mat != null && _mat._type == Material.STANDARD)
		{
			// hasTex decides whether texture coordinates are sent. It stays true whenever reading
			// slot 0 does not throw, even when that slot holds null; texturing is then enabled
			// with whatever texture was bound before.
			boolean hasTex = true;
			StandardMaterial smat = (StandardMaterial) _mat;

			try {
				VTexture tex = smat._texList.get(0);
				gl.glEnable(GL.GL_TEXTURE_2D);
				if (tex != null) {
					gl.glBindTexture(GL.GL_TEXTURE_2D, tex.getId());
				}
				hasTex = true;
			}
			catch (Exception e) {
				// Disabling and binding 0 keeps the previous mesh's texture from showing on this
				// one.
				hasTex = false;
				gl.glDisable(GL.GL_TEXTURE_2D);
				gl.glBindTexture(GL.GL_TEXTURE_2D, 0);
			}

			// set shader resource
			// --------------------------------
			if (shader != null) {

				// Slots 0, 1 and 2 go to ColorSampler, NormalSampler and AOSampler, each in its
				// own try, so a missing slot skips only that sampler. A material with one texture
				// still sets ColorSampler.
				try {
					VTexture tex = smat._texList.get(0);
					shader.setTextureParameter("ColorSampler", tex.getId());
				} catch (Exception e) {
				}

				try {
					VTexture tex = smat._texList.get(1);
					shader.setTextureParameter("NormalSampler", tex.getId());
				} catch (Exception e) {
				}

				try {
					VTexture tex = smat._texList.get(2);
					shader.setTextureParameter("AOSampler", tex.getId());
				} catch (Exception e) {
				}

				try {
					// Technique and pass are chosen after the samplers are set and before glBegin,
					// so the pass draws with them; resetPass after glEnd closes it.
					shader.setFirstTechnique();
					shader.setPass();
				} catch (Exception e) {
				}
			}

			int i = 0;
			// In immediate mode, color, normal and texture coordinates are current state, so each
			// must be set before the glVertex3f call that emits the vertex.
			gl.glBegin(GL.GL_TRIANGLES);
			for (i = 0; i < _triangleList.size(); i++) 
			{ 
				Triangle t = _triangleList.get(i);

				Vertex v0 = _vertexList.get(t._a);
				Vertex v1 = _vertexList.get(t._b);
				Vertex v2 = _vertexList.get(t._c);

				gl.glColor4f(v0._color.x, v0._color.y, v0._color.z, v0._color.w);
				gl.glNormal3f(v0._normal.x, v0._normal.y, v0._normal.z);
				if (hasTex) {
					gl.glTexCoord2f(v0._texCoord.x, v0._texCoord.y);
				}
				// The tangent is sent as a three-component texture coordinate on unit 1, so
				// computeTangents should run first to fill _tangent.
				gl.glMultiTexCoord3f(gl.GL_TEXTURE1, v0._tangent.x, v0._tangent.y, v0._tangent.z);
				gl.glVertex3f(v0._position.x, v0._position.y, v0._position.z);

				gl.glColor4f(v1._color.x, v1._color.y, v1._color.z, v1._color.w);
				gl.glNormal3f(v1._normal.x, v1._normal.y, v1._normal.z);
				if (hasTex) {
					gl.glTexCoord2f(v1._texCoord.x, v1._texCoord.y);
				}
				gl.glMultiTexCoord3f(gl.GL_TEXTURE1, v1._tangent.x, v1._tangent.y, v1._tangent.z);
				gl.glVertex3f(v1._position.x, v1._position.y, v1._position.z);

				gl.glColor4f(v2._color.x, v2._color.y, v2._color.z, v2._color.w);
				gl.glNormal3f(v2._normal.x, v2._normal.y, v2._normal.z);
				if (hasTex) {
					gl.glTexCoord2f(v2._texCoord.x, v2._texCoord.y);
				}
				gl.glMultiTexCoord3f(gl.GL_TEXTURE1, v2._tangent.x, v2._tangent.y, v2._tangent.z);
				gl.glVertex3f(v2._position.x, v2._position.y, v2._position.z);
			}
			gl.glEnd();

			// Closes the pass opened before glBegin; any exception it throws is ignored.
			if (shader != null) {
				try {
					shader.resetPass();
				} catch (Exception e) {
				}
			}
		}
		else if (_mat != null && _mat._type == Material.MULTI) 
		{
			// For each sub-material i, its textures and shader samplers are set, then chunk i is
			// drawn. This requires processChunks to have run with the same material, so at least
			// _numSubMaterials chunks exist.
			MultiMaterial mmat = (MultiMaterial) _mat;

			int i = 0;
			for (i = 0; i < mmat._numSubMaterials; i++)
			{
				StandardMaterial smat = mmat._matList.get(i);

				// In this branch, texture coordinates are sent only if reading slot 0 succeeds.
				boolean hasTex = false;
				try 
				{
					VTexture tex = smat._texList.get(0);
					gl.glEnable(GL.GL_TEXTURE_2D);
					if (tex != null) {
						gl.glBindTexture(GL.GL_TEXTURE_2D, tex.getId());
					}
					hasTex = true;
				}
				catch (Exception e) {
					hasTex = false;
					gl.glDisable(GL.GL_TEXTURE_2D);
					gl.glBindTexture(GL.GL_TEXTURE_2D, 0);
				}

				// set shader resource
				// --------------------------------
				if (shader != null) {

					try {
						VTexture tex = smat._texList.get(0);
						shader.setTextureParameter("ColorSampler", tex.getId());
					} catch (Exception e) {
					}

					try {
						VTexture tex = smat._texList.get(1);
						shader.setTextureParameter("NormalSampler", tex.getId());
					} catch (Exception e) {
					}

					try {
						VTexture tex = smat._texList.get(2);
						shader.setTextureParameter("AOSampler", tex.getId());
					} catch (Exception e) {
					}

					try {
						shader.setFirstTechnique();
						shader.setPass();
					} catch (Exception e) {
					}
				}

				MeshChunk mc = _chunkList.get(i);

				int ti = 0;
				gl.glBegin(GL.GL_TRIANGLES);
				for (ti = 0; ti < mc._triList.size(); ti++) 
				{ 
					Triangle t = mc._triList.get(ti);

					Vertex v0 = _vertexList.get(t._a);
					Vertex v1 = _vertexList.get(t._b);
					Vertex v2 = _vertexList.get(t._c);

					gl.glColor4f(v0._color.x, v0._color.y, v0._color.z, v0._color.w);
					gl.glNormal3f(v0._normal.x, v0._normal.y, v0._normal.z);
					if (hasTex) {
						gl.glTexCoord2f(v0._texCoord.x, v0._texCoord.y);
					}
					gl.glMultiTexCoord3f(gl.GL_TEXTURE1, v0._tangent.x, v0._tangent.y, v0._tangent.z);
					gl.glVertex3f(v0._position.x, v0._position.y, v0._position.z);

					gl.glColor4f(v1._color.x, v1._color.y, v1._color.z, v1._color.w);
					gl.glNormal3f(v1._normal.x, v1._normal.y, v1._normal.z);
					if (hasTex) {
						gl.glTexCoord2f(v1._texCoord.x, v1._texCoord.y);
					}
					gl.glMultiTexCoord3f(gl.GL_TEXTURE1, v1._tangent.x, v1._tangent.y, v1._tangent.z);
					gl.glVertex3f(v1._position.x, v1._position.y, v1._position.z);

					gl.glColor4f(v2._color.x, v2._color.y, v2._color.z, v2._color.w);
					gl.glNormal3f(v2._normal.x, v2._normal.y, v2._normal.z);
					if (hasTex) {
						gl.glTexCoord2f(v2._texCoord.x, v2._texCoord.y);
					}
					gl.glMultiTexCoord3f(gl.GL_TEXTURE1, v2._tangent.x, v2._tangent.y, v2._tangent.z);
					gl.glVertex3f(v2._position.x, v2._position.y, v2._position.z);
				}
				gl.glEnd();

				if (shader != null) {
					try {
						shader.resetPass();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	// Render Chunks No Material
	// ------------------------------------------------
	public void renderChunksNoMaterial(GL gl) 
	{
		// Even though no textures are bound here, a material is still needed for its diffuse color
		// and to choose between the whole triangle list and the chunks.
		if(_mat == null){
			return;
		}

		//SingleMaterial
		if (_mat != null && _mat._type == Material.STANDARD)
		{
			StandardMaterial smat = (StandardMaterial) _mat;

			int i = 0;
			gl.glBegin(GL.GL_TRIANGLES);
			for (i = 0; i < _triangleList.size(); i++) 
			{ 
				Triangle t = _triangleList.get(i);

				Vertex v0 = _vertexList.get(t._a);
				Vertex v1 = _vertexList.get(t._b);
				Vertex v2 = _vertexList.get(t._c);

				// The material's diffuse color replaces per-vertex color. Texture coordinates are
				// always sent, and whatever texture state the caller left applies.
				gl.glColor4f(smat._diffuse.x, smat._diffuse.y, smat._diffuse.z, smat._diffuse.w);
				gl.glNormal3f(v0._normal.x, v0._normal.y, v0._normal.z);
				gl.glTexCoord2f(v0._texCoord.x, v0._texCoord.y);
				gl.glMultiTexCoord3f(gl.GL_TEXTURE1, v0._tangent.x, v0._tangent.y, v0._tangent.z);
				gl.glVertex3f(v0._position.x, v0._position.y, v0._position.z);

				gl.glColor4f(smat._diffuse.x, smat._diffuse.y, smat._diffuse.z, smat._diffuse.w);
				gl.glNormal3f(v1._normal.x, v1._normal.y, v1._normal.z);
				gl.glTexCoord2f(v1._texCoord.x, v1._texCoord.y);
				gl.glMultiTexCoord3f(gl.GL_TEXTURE1, v1._tangent.x, v1._tangent.y, v1._tangent.z);
				gl.glVertex3f(v1._position.x, v1._position.y, v1._position.z);

				gl.glColor4f(smat._diffuse.x, smat._diffuse.y, smat._diffuse.z, smat._diffuse.w);
				gl.glNormal3f(v2._normal.x, v2._normal.y, v2._normal.z);
				gl.glTexCoord2f(v2._texCoord.x, v2._texCoord.y);
				gl.glMultiTexCoord3f(gl.GL_TEXTURE1, v2._tangent.x, v2._tangent.y, v2._tangent.z);
				gl.glVertex3f(v2._position.x, v2._position.y, v2._position.z);
			}
			gl.glEnd();
		}

		//MultiMaterial
		else if (_mat != null && _mat._type == Material.MULTI) 
		{
			// Chunk i is drawn with the diffuse color of sub-material i, so chunk order must match
			// _matList.
			MultiMaterial mmat = (MultiMaterial) _mat;

			int i = 0;
			for (i = 0; i < mmat._numSubMaterials; i++)
			{
				StandardMaterial smat = mmat._matList.get(i);

				MeshChunk mc = _chunkList.get(i);

				int ti = 0;
				gl.glBegin(GL.GL_TRIANGLES);
				for (ti = 0; ti < mc._triList.size(); ti++) 
				{ 
					Triangle t = mc._triList.get(ti);

					Vertex v0 = _vertexList.get(t._a);
					Vertex v1 = _vertexList.get(t._b);
					Vertex v2 = _vertexList.get(t._c);

					gl.glColor4f(smat._diffuse.x, smat._diffuse.y, smat._diffuse.z, smat._diffuse.w);
					gl.glNormal3f(v0._normal.x, v0._normal.y, v0._normal.z);
					gl.glTexCoord2f(v0._texCoord.x, v0._texCoord.y);
					gl.glMultiTexCoord3f(gl.GL_TEXTURE1, v0._tangent.x, v0._tangent.y, v0._tangent.z);
					gl.glVertex3f(v0._position.x, v0._position.y, v0._position.z);

					gl.glColor4f(smat._diffuse.x, smat._diffuse.y, smat._diffuse.z, smat._diffuse.w);
					gl.glNormal3f(v1._normal.x, v1._normal.y, v1._normal.z);
					gl.glTexCoord2f(v1._texCoord.x, v1._texCoord.y);
					gl.glMultiTexCoord3f(gl.GL_TEXTURE1, v1._tangent.x, v1._tangent.y, v1._tangent.z);
					gl.glVertex3f(v1._position.x, v1._position.y, v1._position.z);

					gl.glColor4f(smat._diffuse.x, smat._diffuse.y, smat._diffuse.z, smat._diffuse.w);
					gl.glNormal3f(v2._normal.x, v2._normal.y, v2._normal.z);
					gl.glTexCoord2f(v2._texCoord.x, v2._texCoord.y);
					gl.glMultiTexCoord3f(gl.GL_TEXTURE1, v2._tangent.x, v2._tangent.y, v2._tangent.z);
					gl.glVertex3f(v2._position.x, v2._position.y, v2._position.z);
				}
				gl.glEnd();
			}
		}
	}

	// Render Chunks Raw
	// ------------------------------------------------
	public void renderChunksRaw(GL gl) 
	{
		// Binds textures like renderChunks but never touches a shader. The STANDARD branch sends
		// no tangents, while the MULTI branch does.
		if (_mat != null && _mat._type == Material.STANDARD)
		{
			boolean hasTex = true;
			StandardMaterial smat = (StandardMaterial) _mat;

			try 
			{
				VTexture tex = smat._texList.get(0);
				gl.glEnable(GL.GL_TEXTURE_2D);
				if (tex != null) {
					gl.glBindTexture(GL.GL_TEXTURE_2D, tex.getId());
				}
				hasTex = true;
			}
			catch (Exception e) {
				hasTex = false;
				gl.glDisable(GL.GL_TEXTURE_2D);
				gl.glBindTexture(GL.GL_TEXTURE_2D, 0);
			}

			int i = 0;
			gl.glBegin(GL.GL_TRIANGLES);
			for (i = 0; i < _triangleList.size(); i++) 
			{ 
				Triangle t = _triangleList.get(i);

				Vertex v0 = _vertexList.get(t._a);
				Vertex v1 = _vertexList.get(t._b);
				Vertex v2 = _vertexList.get(t._c);

				gl.glColor4f(v0._color.x, v0._color.y, v0._color.z, v0._color.w);
				gl.glNormal3f(v0._normal.x, v0._normal.y, v0._normal.z);
				if (hasTex) {
					gl.glTexCoord2f(v0._texCoord.x, v0._texCoord.y);
				}
				gl.glVertex3f(v0._position.x, v0._position.y, v0._position.z);

				gl.glColor4f(v1._color.x, v1._color.y, v1._color.z, v1._color.w);
				gl.glNormal3f(v1._normal.x, v1._normal.y, v1._normal.z);
				if (hasTex) {
					gl.glTexCoord2f(v1._texCoord.x, v1._texCoord.y);
				}
				gl.glVertex3f(v1._position.x, v1._position.y, v1._position.z);

				gl.glColor4f(v2._color.x, v2._color.y, v2._color.z, v2._color.w);
				gl.glNormal3f(v2._normal.x, v2._normal.y, v2._normal.z);
				if (hasTex) {
					gl.glTexCoord2f(v2._texCoord.x, v2._texCoord.y);
				}
				gl.glVertex3f(v2._position.x, v2._position.y, v2._position.z);
			}
			gl.glEnd();
		}
		else if (_mat != null && _mat._type == Material.MULTI) 
		{
			MultiMaterial mmat = (MultiMaterial) _mat;

			int i = 0;
			for (i = 0; i < mmat._numSubMaterials; i++)
			{
				StandardMaterial smat = mmat._matList.get(i);

				boolean hasTex = false;
				try 
				{
					VTexture tex = smat._texList.get(0);
					gl.glEnable(GL.GL_TEXTURE_2D);
					if (tex != null) {
						gl.glBindTexture(GL.GL_TEXTURE_2D, tex.getId());
					}
					hasTex = true;
				}
				catch (Exception e) {
					hasTex = false;
					gl.glDisable(GL.GL_TEXTURE_2D);
					gl.glBindTexture(GL.GL_TEXTURE_2D, 0);
				}

				MeshChunk mc = _chunkList.get(i);

				int ti = 0;
				gl.glBegin(GL.GL_TRIANGLES);
				for (ti = 0; ti < mc._triList.size(); ti++) 
				{ 
					Triangle t = mc._triList.get(ti);

					Vertex v0 = _vertexList.get(t._a);
					Vertex v1 = _vertexList.get(t._b);
					Vertex v2 = _vertexList.get(t._c);

					gl.glColor4f(v0._color.x, v0._color.y, v0._color.z, v0._color.w);
					gl.glNormal3f(v0._normal.x, v0._normal.y, v0._normal.z);
					if (hasTex) {
						gl.glTexCoord2f(v0._texCoord.x, v0._texCoord.y);
					}
					gl.glMultiTexCoord3f(gl.GL_TEXTURE1, v0._tangent.x, v0._tangent.y, v0._tangent.z);
					gl.glVertex3f(v0._position.x, v0._position.y, v0._position.z);

					gl.glColor4f(v1._color.x, v1._color.y, v1._color.z, v1._color.w);
					gl.glNormal3f(v1._normal.x, v1._normal.y, v1._normal.z);
					if (hasTex) {
						gl.glTexCoord2f(v1._texCoord.x, v1._texCoord.y);
					}
					gl.glMultiTexCoord3f(gl.GL_TEXTURE1, v1._tangent.x, v1._tangent.y, v1._tangent.z);
					gl.glVertex3f(v1._position.x, v1._position.y, v1._position.z);

					gl.glColor4f(v2._color.x, v2._color.y, v2._color.z, v2._color.w);
					gl.glNormal3f(v2._normal.x, v2._normal.y, v2._normal.z);
					if (hasTex) {
						gl.glTexCoord2f(v2._texCoord.x, v2._texCoord.y);
					}
					gl.glMultiTexCoord3f(gl.GL_TEXTURE1, v2._tangent.x, v2._tangent.y, v2._tangent.z);
					gl.glVertex3f(v2._position.x, v2._position.y, v2._position.z);
				}
				gl.glEnd();
			}
		}
	}

	// Render Chunks Shadow
	// ------------------------------------------------
	public void renderChunksShadow(GL gl, float alpha) 
	{
		// Only positions are sent, in one flat color, for a silhouette such as a shadow; blending
		// and depth state come from the caller.
		if (_mat != null && _mat._type == Material.STANDARD)
		{
			int i = 0;
			gl.glBegin(GL.GL_TRIANGLES);
			// Set once inside glBegin, the color stays current for every following vertex; alpha
			// 0.5 gives (0, 0, 0, 0.5).
			gl.glColor4f(0, 0, 0, 1 * alpha);
			for (i = 0; i < _triangleList.size(); i++) 
			{ 
				Triangle t = _triangleList.get(i);

				Vertex v0 = _vertexList.get(t._a);
				Vertex v1 = _vertexList.get(t._b);
				Vertex v2 = _vertexList.get(t._c);

				gl.glVertex3f(v0._position.x, v0._position.y, v0._position.z);
				gl.glVertex3f(v1._position.x, v1._position.y, v1._position.z);
				gl.glVertex3f(v2._position.x, v2._position.y, v2._position.z);
			}
			gl.glEnd();
		}
		else if (_mat != null && _mat._type == Material.MULTI) 
		{
			MultiMaterial mmat = (MultiMaterial) _mat;

			int i = 0;
			for (i = 0; i < mmat._numSubMaterials; i++)
			{
				MeshChunk mc = _chunkList.get(i);

				int ti = 0;
				gl.glBegin(GL.GL_TRIANGLES);
				// Each chunk gets its own glBegin/glEnd, with the same black color set again.
				gl.glColor4f(0, 0, 0, 1 * alpha);
				for (ti = 0; ti < mc._triList.size(); ti++) 
				{ 
					Triangle t = mc._triList.get(ti);

					Vertex v0 = _vertexList.get(t._a);
					Vertex v1 = _vertexList.get(t._b);
					Vertex v2 = _vertexList.get(t._c);

					gl.glVertex3f(v0._position.x, v0._position.y, v0._position.z);
					gl.glVertex3f(v1._position.x, v1._position.y, v1._position.z);
					gl.glVertex3f(v2._position.x, v2._position.y, v2._position.z);
				}
				gl.glEnd();
			}
		}
	}

	// ----------------------------------------
	// Render
	// ----------------------------------------

	// Draw
	// ------------------------------------------------
	public void render(GL gl)
	{
		int i = 0;

		if (_mat == null) {
			return;
		}

		// STANDARD uses the material's diffuse color for every vertex instead of vertex colors,
		// and binds texture slot 0 as renderChunks does.
		if (_mat._type == Material.STANDARD)
		{
			StandardMaterial smat = (StandardMaterial) _mat;

			boolean hasTex = true;
			try 
			{
				VTexture tex = smat._texList.get(0);
				gl.glEnable(GL.GL_TEXTURE_2D);
				if (tex != null) {
					gl.glBindTexture(GL.GL_TEXTURE_2D, tex.getId());
				}
				hasTex = true;
			}
			catch (Exception e) {
				hasTex = false;
				gl.glDisable(GL.GL_TEXTURE_2D);
				gl.glBindTexture(GL.GL_TEXTURE_2D, 0);
			}

			gl.glBegin(GL.GL_TRIANGLES);
			for (i = 0; i < _triangleList.size(); i++) 
			{ 
				Triangle t = _triangleList.get(i);

				Vertex v0 = _vertexList.get(t._a);
				Vertex v1 = _vertexList.get(t._b);
				Vertex v2 = _vertexList.get(t._c);

				gl.glColor4f(smat._diffuse.x, smat._diffuse.y, smat._diffuse.z, smat._diffuse.w);
				if(hasTex){
				  gl.glTexCoord2f(v0._texCoord.x, v0._texCoord.y);
				}
				gl.glNormal3f(v0._normal.x, v0._normal.y, v0._normal.z);
				gl.glMultiTexCoord3f(gl.GL_TEXTURE1, v0._tangent.x, v0._tangent.y, v0._tangent.z);
				gl.glVertex3f(v0._position.x, v0._position.y, v0._position.z);

				gl.glColor4f(smat._diffuse.x, smat._diffuse.y, smat._diffuse.z, smat._diffuse.w);
				if(hasTex){
					  gl.glTexCoord2f(v1._texCoord.x, v1._texCoord.y);
			    }
				gl.glNormal3f(v1._normal.x, v1._normal.y, v1._normal.z);
				gl.glMultiTexCoord3f(gl.GL_TEXTURE1, v1._tangent.x, v1._tangent.y, v1._tangent.z);
				gl.glVertex3f(v1._position.x, v1._position.y, v1._position.z);

				gl.glColor4f(smat._diffuse.x, smat._diffuse.y, smat._diffuse.z, smat._diffuse.w);
				if(hasTex){
					  gl.glTexCoord2f(v2._texCoord.x, v2._texCoord.y);
			    }
				gl.glNormal3f(v2._normal.x, v2._normal.y, v2._normal.z);
				gl.glMultiTexCoord3f(gl.GL_TEXTURE1, v2._tangent.x, v2._tangent.y, v2._tangent.z);
				gl.glVertex3f(v2._position.x, v2._position.y, v2._position.z);
			}
			gl.glEnd(); 
		}
		else if (_mat._type == Material.MULTI) 
		{ 
			// MULTI walks the chunks but takes each triangle's sub-material from its _matId. The
			// texture can change per triangle, and glBindTexture is not allowed between glBegin
			// and glEnd, so each triangle gets its own glBegin/glEnd pair.
			for (i = 0; i < _chunkList.size(); i++) {
			MeshChunk mc = _chunkList.get(i); 

			int ti = 0; 
			for (ti = 0; ti < mc._triList.size(); ti++) 
			{ 
				Triangle t = mc._triList.get(ti);

				Vertex v0 = _vertexList.get(t._a); 
				Vertex v1 = _vertexList.get(t._b); 
				Vertex v2 = _vertexList.get(t._c); 

				MultiMaterial mmat = (MultiMaterial) _mat; 
				StandardMaterial smat = mmat._matList.get(t._matId); 

				// A non-empty texture list enables texturing, even when slot 0 holds null or
				// reading it throws; only an empty list disables texturing and binds 0.
				if (!smat._texList.isEmpty()) { 
					gl.glEnable(GL.GL_TEXTURE_2D);
					try {
						VTexture tex = smat._texList.get(0);
						if (tex != null) { 
							gl.glBindTexture(GL.GL_TEXTURE_2D, tex.getId());
						}
					}
					catch (Exception e) { 
					}
				}
				else { 
					gl.glDisable(GL.GL_TEXTURE_2D); 
					gl.glBindTexture(GL.GL_TEXTURE_2D, 0);
				} 

				gl.glBegin(GL.GL_TRIANGLES);
				gl.glColor4f(smat._diffuse.x, smat._diffuse.y, smat._diffuse.z, smat._diffuse.w);
				gl.glNormal3f(v0._normal.x, v0._normal.y, v0._normal.z);
				gl.glTexCoord2f(v0._texCoord.x, v0._texCoord.y);
				gl.glMultiTexCoord3f(gl.GL_TEXTURE1, v0._tangent.x, v0._tangent.y, v0._tangent.z);
				gl.glVertex3f(v0._position.x, v0._position.y, v0._position.z);

				gl.glColor4f(smat._diffuse.x, smat._diffuse.y, smat._diffuse.z, smat._diffuse.w);
				gl.glNormal3f(v1._normal.x, v1._normal.y, v1._normal.z);
				gl.glTexCoord2f(v1._texCoord.x, v1._texCoord.y); 
				gl.glMultiTexCoord3f(gl.GL_TEXTURE1, v1._tangent.x, v1._tangent.y, v1._tangent.z);
				gl.glVertex3f(v1._position.x, v1._position.y, v1._position.z);

				gl.glColor4f(smat._diffuse.x, smat._diffuse.y, smat._diffuse.z, smat._diffuse.w);
				gl.glNormal3f(v2._normal.x, v2._normal.y, v2._normal.z);
				gl.glTexCoord2f(v2._texCoord.x, v2._texCoord.y);
				gl.glMultiTexCoord3f(gl.GL_TEXTURE1, v2._tangent.x, v2._tangent.y, v2._tangent.z);
				gl.glVertex3f(v2._position.x, v2._position.y, v2._position.z);
				gl.glEnd();
			} 
			}
		}
	}

	/**
	 * Reads the buffers processChunks built, so it must run after processChunks. The caller must
	 * have enabled the vertex and color client arrays; one point is drawn per vertex.
	 */
	public void renderPoints(GL gl, float pointSize)
	{
		gl.glPointSize(pointSize);
		gl.glVertexPointer(3, GL.GL_FLOAT, 0, _vertexBuffer.getBuffer());
		gl.glColorPointer(4, GL.GL_FLOAT, 0, _colorBuffer.getBuffer());
		gl.glDrawArrays(GL.GL_POINTS, 0, _vertexList.size());
	}


	// Draw Normals
	// ------------------------------------------------
	public void renderVertexNormals(GL gl, float scal)
	{ 
		// Lighting and texturing are switched off so the lines show in plain red; this method does
		// not switch them back on.
		gl.glDisable(gl.GL_LIGHTING);
		gl.glDisable(gl.GL_TEXTURE_2D);
		
		gl.glBegin(GL.GL_LINES);
		
		for (Vertex v0 : _vertexList) {
			gl.glColor4f(1, 0, 0, 1);
			gl.glVertex3f(v0._position.x, v0._position.y, v0._position.z);
			// Each line runs from the position along the normal scaled by scal: with scal 0.1, a
			// vertex at (2,0,0) with normal (0,1,0) ends at (2,0.1,0).
			gl.glVertex3f(v0._position.x+v0._normal.x*scal, v0._position.y+v0._normal.y*scal, v0._position.z+v0._normal.z*scal);
		
		}
		
		gl. glEnd();
	}

	// Draw Vertex Tangents
	// ------------------------------------------------
	public void renderVertexTangents(GL gl, float scal)
	{
		// Same as renderVertexNormals, but draws the tangent in green; lighting and texturing stay
		// off afterwards.
		gl.glDisable(gl.GL_LIGHTING);
		gl.glDisable(gl.GL_TEXTURE_2D);
		
		gl.glBegin(GL.GL_LINES);
		
		for (Vertex v0 : _vertexList) {
			gl.glColor4f(0, 1, 0, 1);
			gl.glVertex3f(v0._position.x, v0._position.y, v0._position.z);
			gl.glVertex3f(v0._position.x+v0._tangent.x*scal, v0._position.y+v0._tangent.y*scal, v0._position.z+v0._tangent.z*scal);
		}
		
		gl. glEnd();
	}

	// ----------------------------------------
	// Update
	// ----------------------------------------

	public void update(float time)
	{
		// Times above 10 wrap modulo 10, so 23.5 becomes 3.5. Exactly 10 stays 10, and negative
		// times pass through unchanged.
		float timeClamped = 0f;
		if(time > 10f){
			timeClamped = time%10f;
		}
		else{
			timeClamped = time;
		}
		
		int key = 0;
		int key1 = 0;
		int key2 = 0;
		// The loop body is empty; it stops at the first key whose _time is not below timeClamped,
		// or at the list size.
		for(key=0;key<_keys.size() && _keys.get(key)._time<timeClamped;key++);
		
		if(key<0){
			key = 0;
		}
		// A time past the last key falls back to the last key.
		if(key>=_keys.size()){
			key = _keys.size()-1;
		}
		
		// key1 and key2 bracket the time. When key is 0, the pair shifts to (0,1), so at least two
		// keys are needed. With key times [0,2,5] and a time of 3, key is 2, the pair is (1,2),
		// and t is (3-2)/(5-2), about 0.33.
		key1 = key-1;
		key2 = key;
		
		if(key1<0){
			key1++;
			key2++;
		}
		
		MorphKeyFrame t0 = _keys.get(key1);
		MorphKeyFrame t1 = _keys.get(key2);
		
		// t lies outside 0..1 before the first key or past the last one, and two keys with equal
		// times divide by zero.
		float t = (timeClamped-t0._time)/(t1._time-t0._time);
		
		// Only the first morph weight of the first vertex weight in each key is read.
		float d0 = t0._vertWeights.get(0)._morphWeights[0];
		float d1 = t1._vertWeights.get(0)._morphWeights[0];
		
		float dt = Linear.easeIn(t, d0, d1, Math.abs(d1-d0));
		float dtcos = Sine.easeIn(t, d0, d1, Math.abs(d1-d0));
		
		// Prints the key pair, the raw time and both interpolated values; the mesh itself is not
		// changed.
		System.out.println(key1+":"+key2+" | time: "+time+",  dt: "+dt+",  dtcos: "+dtcos);
	}
	
	// ----------------------------------------
	// Helper
	// ----------------------------------------

	public void debug()
	{
		// Reads both list sizes, so vertices and triangles must have been added when the
		// no-argument constructor was used.
		System.out.println("(Mesh)  ----------------------------");
		System.out.println("(Mesh)  mesh name: " + _name);
		System.out.println("(Mesh)  num of vertices: " + _vertexList.size());
		System.out.println("(Mesh)  num of triangles: " + _triangleList.size());
		System.out.println("(Mesh)  ----------------------------\n");
	}

	// ----------------------------------------
	// Getter
	// ----------------------------------------

	public boolean isVisible()
	{
		return _isVisible;
	}

	public int getVertexCount()
	{
		// Counts what is in the list now, which drops to 0 after release.
		return _vertexList.size();
	}

	public int getTriangleCount()
	{
		return _triangleList.size();
	}

	public Vertex getVertex(int idx)
	{
		return _vertexList.get(idx);
	}

	public Triangle getTriangle(int idx)
	{
		return _triangleList.get(idx);
	}

	/**
	 * Returns the list itself, not a copy, so changes made through it change the mesh and the
	 * meaning of triangle indices.
	 */
	public List<Vertex> getVertexList() {
		return _vertexList;
	}

	/**
	 * Also the live list, so changes made through it change the mesh.
	 */
	public List<Triangle> getTriangleList() {
		return _triangleList;
	}

	public void setLocalMatrix(Matrix m)
	{
		// Stores the caller's matrix itself; later changes to it move this mesh.
		_localMatrix = m;
	}

	public Matrix getLocalMatrix() {
		return _localMatrix;
	}

	// ----------------------------------------
	// Release
	// ----------------------------------------

	public void release()
	{ 
		// Lists are emptied but kept, so the mesh can be filled again. Flags such as _hasNormals
		// stay set, so recomputing needs forceCompute.
		if (_vertexList != null) {
			_vertexList.clear();
		}

		if (_triangleList != null) {
			_triangleList.clear();
		}

		if (_triNormals != null) { 
			_triNormals.clear();
		}

		if (_edgeList != null) { 
			_edgeList.clear();
		}

		if (_chunkList != null) { 

			// Each chunk is released before the list is cleared, because the chunks can no longer
			// be reached once it is empty.
			for (int i = 0; i < _chunkList.size(); i++)
			{
				MeshChunk mc = _chunkList.get(i);
				mc.release();
			}

			_chunkList.clear();
		}
		
		if(_deltas!=null){
			_deltas.clear();
		}
		if(_weights!=null){
			_weights.clear();
		}
		// After this, update has no keys to read and fails until keyframes are added again.
		if(_keys!=null){
			_keys.clear();
		}
	}
}
