/*
 * Holds a plane as a normal n and offset d, so a point v lies on it when n·v + d = 0;
 * signedDistance and distance both evaluate that sum, which is a true distance only when n has
 * unit length.
 */
package vitamin.math;

public class Plane {

	public Vector3 _normal;
	public float _d;

	public Plane() {
		_normal = new Vector3();
		_d = 0;
	}

	public Plane(float x, float y, float z, float d) {
		_normal = new Vector3(x, y, z);
		_d = d;
	}

	public Plane(Vector3 n, float d) {
		_normal = n;
		_d = d;
	}

	/**
	 * Setting d = -n·p makes pointOnPlane evaluate to zero; this constructor copies the normal,
	 * while the (n, d) one keeps the given vector.
	 */
	public Plane(Vector3 n, Vector3 pointOnPlane) {
		_normal = n.copy();
		_d = -Vector3.dot(pointOnPlane, _normal);
	}

	public Plane(final Vector3 v0, final Vector3 v1, final Vector3 v2) {
		Vector3 e0 = Vector3.sub(v1, v0);
		Vector3 e1 = Vector3.sub(v2, v0);

		// The normal follows the winding v0→v1→v2: (0,0,1), (1,0,1), (0,1,1) give normal (0,0,1)
		// and d = -1.
		_normal = Vector3.cross(e0, e1);
		_normal.normalize();

		final float a = _normal.x;
		final float b = _normal.y;
		final float c = _normal.z;
		_d = -(a * v0.x + b * v0.y + c * v0.z);
	}

	public void normalize() {
		// The length is read before normalizing so d is divided by the same factor: normal (0,0,2)
		// with d 4 becomes (0,0,1) with d 2.
		final float len = _normal.length();
		_normal.normalize();
		_d /= len;
	}

	public void redefine(Vector3 v0, Vector3 v1, Vector3 v2) {
		Vector3 e0 = Vector3.sub(v1, v0);
		Vector3 e1 = Vector3.sub(v2, v0);

		_normal = Vector3.cross(e0, e1);
		_normal.normalize();

		final float a = _normal.x;
		final float b = _normal.y;
		final float c = _normal.z;
		_d = -(a * v0.x + b * v0.y + c * v0.z);
	}

	public float signedDistance(Vector3 v) {
		float dot = Vector3.dot(_normal, v);
		return dot + _d;
	}

	public float distance(Vector3 v) {
		return (_normal.x * v.x + _normal.y * v.y + _normal.z * v.z + _d);
	}

	public float[] getArray() {
		return new float[] { _normal.x, _normal.y, _normal.z, _d };
	}

}
