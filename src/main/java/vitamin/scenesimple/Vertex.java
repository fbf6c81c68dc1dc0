package vitamin.scenesimple;

import vitamin.math.Vector2;
import vitamin.math.Vector3;
import vitamin.math.Vector4;

/**
 * One mesh vertex: index in the file, position, normal, tangent, texture coordinate and colour
 * (white unless set). The constructors copy the vectors they are given.
 */
public class Vertex {

	public int _index;
	public Vector3 _position;
	public Vector3 _normal;
	public Vector3 _tangent;
	public Vector2 _texCoord;
	public Vector4 _color;

	// bind pose, kept once setPosition first moves the vertex
	Vector3 _originalPosition;

	public Vertex() {
		_index = 0;
		_position = new Vector3();
		_normal = new Vector3();
		_tangent = new Vector3();
		_texCoord = new Vector2();
		// White with full alpha unless set.
		_color = new Vector4(1.0f, 1.0f, 1.0f, 1.0f);
	}

	public Vertex(float x, float y, float z) {
		this();
		// Goes through _position.set rather than setPosition, so no bind pose is recorded.
		_position.set(x, y, z);
	}

	public Vertex(Vector3 p) {
		this(p.x, p.y, p.z);
	}

	public Vertex(Vector3 p, Vector3 n, Vector2 tex) {
		this(p.x, p.y, p.z);
		// Copied into this vertex's own vectors, so later changes to n or tex do not reach it.
		_normal.set(n);
		_texCoord.set(tex.x, tex.y);
	}

	/**
	 * The first call keeps the position the vertex had as its bind pose (getOriginalPosition),
	 * so skinning can reset it to the origin and rebuild it every frame. A vertex still at the
	 * origin, such as a new one placed by a generator, takes the given position as its bind pose.
	 */
	public void setPosition(float x, float y, float z) {
		if (_originalPosition == null) {
			// A vertex at (1,2,3) moved to (0,0,0) keeps (1,2,3) as its bind pose; one at the
			// origin moved to (4,5,6) keeps (4,5,6).
			_originalPosition = (_position.length() > 0.0f) ? _position.copy() : new Vector3(x, y, z);
		}
		_position.set(x, y, z);
	}

	public void addPosition(float x, float y, float z) {
		// Records no bind pose; only setPosition does.
		_position.x += x;
		_position.y += y;
		_position.z += z;
	}

	public void setNormal(float x, float y, float z) {
		_normal.set(x, y, z);
	}

	public void setTangent(float x, float y, float z) {
		_tangent.set(x, y, z);
	}

	/**
	 * Returns the live position, not a copy.
	 */
	public Vector3 getPosition() {
		return _position;
	}

	public Vector2 getTexCoord() {
		return _texCoord;
	}

	/**
	 * The bind pose; the current position while setPosition has never been called.
	 */
	public Vector3 getOriginalPosition() {
		return (_originalPosition != null) ? _originalPosition : _position;
	}
}
