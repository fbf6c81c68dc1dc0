/*
 * Keeps an axis-aligned box as minimum and maximum corners plus a derived centre and half-size
 * extent. Bounds come from the constructors, or from reset followed by either calculate, which
 * widen the current corners point by point. calculate, expand and translate keep _center and
 * _extent in step with the corners; the setters only replace references.
 */
package vitamin.scenesimple;

import java.util.List;

import vitamin.math.Vector3;

public class AABB extends BoundingVolume {
	public Vector3 _min;
	public Vector3 _max;
	public Vector3 _extent;

	public AABB() {
		super();
		_min = new Vector3();
		_max = new Vector3();
		_center = new Vector3();
		_extent = new Vector3();
	}

	/**
	 * setBounds stores the given vectors themselves, so later changes to them move this box's
	 * corners while _center and _extent keep the values computed here.
	 */
	public AABB(Vector3 min, Vector3 max) {
		super();
		setBounds(min, max);

		_center = new Vector3();
		_extent = new Vector3();

		_center.x = (_min.x + _max.x) * 0.5f;
		_center.y = (_min.y + _max.y) * 0.5f;
		_center.z = (_min.z + _max.z) * 0.5f;

		_extent.x = (_max.x - _min.x) * 0.5f;
		_extent.y = (_max.y - _min.y) * 0.5f;
		_extent.z = (_max.z - _min.z) * 0.5f;
	}

	public AABB(AABB aabb) {
		super();
		_min = aabb._min.clone();
		_max = aabb._max.clone();
		_center = aabb._center.clone();

		_extent = Vector3.sub(_max, _min);
		_extent.div(2.0f);
	}

	@Override
	public AABB clone() {
		AABB b = new AABB();
		b._min = _min.clone();
		b._max = _max.clone();
		b._center = _center.clone();

		b._extent = Vector3.sub(b._max, b._min);
		b._extent.div(2.0f);

		return b;

	}

	public void reset() {

		// Copies of the constants, the wrong way round so that calculate() grows from them; it
		// writes into _min and _max in place.
		_min = vitamin.math.Vector3.MAX_VALUE.copy();
		_max = vitamin.math.Vector3.MIN_VALUE.copy();
		_center.reset();
		_extent.reset();

	}

	/**
	 * Only widens the current bounds, so call reset first to get a fresh box; otherwise the result
	 * covers both the old box and the mesh. For points (0,0,0) and (2,4,-2) after reset, min is
	 * (0,0,-2), max is (2,4,0), centre is (1,2,-1) and extent is (1,2,1).
	 */
	public void calculate(Mesh m) {

		int numOfPoints = m.getVertexCount();

		for (int i = 0; i < numOfPoints; i++) {

			Vertex v = m.getVertexList().get(i);

			if (v.getPosition().x < _min.x)
				_min.x = v.getPosition().x;
			if (v.getPosition().x > _max.x)
				_max.x = v.getPosition().x;

			if (v.getPosition().y < _min.y)
				_min.y = v.getPosition().y;
			if (v.getPosition().y > _max.y)
				_max.y = v.getPosition().y;

			if (v.getPosition().z < _min.z)
				_min.z = v.getPosition().z;
			if (v.getPosition().z > _max.z)
				_max.z = v.getPosition().z;
		}

		_center.x = (_min.x + _max.x) * 0.5f;
		_center.y = (_min.y + _max.y) * 0.5f;
		_center.z = (_min.z + _max.z) * 0.5f;

		_extent.x = (_max.x - _min.x) * 0.5f;
		_extent.y = (_max.y - _min.y) * 0.5f;
		_extent.z = (_max.z - _min.z) * 0.5f;
	}

	/**
	 * Grows the same way over plain positions; an empty list leaves the corners unchanged and only
	 * recomputes centre and extent from them.
	 */
	public void calculate(List<Vector3> vertexList) {
		for (Vector3 v : vertexList) {

			if (v.x < _min.x)
				_min.x = v.x;
			if (v.x > _max.x)
				_max.x = v.x;
			if (v.y < _min.y)
				_min.y = v.y;
			if (v.y > _max.y)
				_max.y = v.y;
			if (v.z < _min.z)
				_min.z = v.z;
			if (v.z > _max.z)
				_max.z = v.z;
		}

		_center.x = (_min.x + _max.x) * 0.5f;
		_center.y = (_min.y + _max.y) * 0.5f;
		_center.z = (_min.z + _max.z) * 0.5f;

		_extent.x = (_max.x - _min.x) * 0.5f;
		_extent.y = (_max.y - _min.y) * 0.5f;
		_extent.z = (_max.z - _min.z) * 0.5f;

	}

	/**
	 * Pushes every face out by amt, so each extent grows by amt and the centre stays put. On an
	 * axis, min 0 and max 2 become -1 and 3 with amt 1; a negative amt shrinks the box.
	 */
	void expand(float amt) {
		_max.x += amt;
		_min.x -= amt;

		_max.y += amt;
		_min.y -= amt;

		_max.z += amt;
		_min.z -= amt;

		_center.x = (_min.x + _max.x) * 0.5f;
		_center.y = (_min.y + _max.y) * 0.5f;
		_center.z = (_min.z + _max.z) * 0.5f;

		_extent.x = (_max.x - _min.x) * 0.5f;
		_extent.y = (_max.y - _min.y) * 0.5f;
		_extent.z = (_max.z - _min.z) * 0.5f;

	}

	/**
	 * Extent needs no update because moving the box leaves its size unchanged.
	 */
	void translate(Vector3 v) {
		_min.add(v);
		_max.add(v);
		_center.add(v);

	}

	/**
	 * Returns true only when some corner of aabb lies strictly inside this box. A box that wholly
	 * contains this one has no such corner, so it yields false.
	 */
	boolean collisionCheck(AABB aabb) {

		Vector3 a = aabb._min;
		Vector3 b = new Vector3(aabb._min.x, aabb._max.y, aabb._min.z);
		Vector3 c = new Vector3(aabb._max.x, aabb._max.y, aabb._min.z);
		Vector3 d = new Vector3(aabb._max.x, aabb._min.y, aabb._min.z);
		Vector3 e = new Vector3(aabb._min.x, aabb._min.y, aabb._max.z);
		Vector3 f = new Vector3(aabb._min.x, aabb._max.y, aabb._max.z);
		Vector3 g = aabb._max;
		Vector3 h = new Vector3(aabb._max.x, aabb._min.y, aabb._max.z);

		if (collisionCheck(a))
			return true;
		if (collisionCheck(b))
			return true;
		if (collisionCheck(c))
			return true;
		if (collisionCheck(d))
			return true;
		if (collisionCheck(e))
			return true;
		if (collisionCheck(f))
			return true;
		if (collisionCheck(g))
			return true;
		if (collisionCheck(h))
			return true;

		return false;
	}

	boolean collisionCheck(Vector3 v) {

		if (_max.x <= v.x)
			return false; // Points on the boundary do not count as a collision
		if (_min.x >= v.x)
			return false;
		if (_max.y <= v.y)
			return false;
		if (_min.y >= v.y)
			return false;
		if (_max.z <= v.z)
			return false;
		if (_min.z >= v.z)
			return false;

		return true;
	}

	/**
	 * The setters keep the caller's vectors and leave _center and _extent untouched; the getters
	 * return the internal vectors themselves.
	 */
	public void setBounds(Vector3 min, Vector3 max) {
		_min = min;
		_max = max;
	}

	public void setMinimum(Vector3 min) {
		_min = min;
	}

	public void setMaximum(Vector3 max) {
		_max = max;
	}

	public Vector3 getMin() {
		return _min;
	}

	public Vector3 getMax() {
		return _max;
	}

	public Vector3 getExtent() {
		return _extent;
	}

}
