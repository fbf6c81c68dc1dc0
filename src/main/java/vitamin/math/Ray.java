/*
 * Holds a ray as an origin and a direction and returns points origin + t·direction. setDirection
 * also caches the direction's per-component reciprocal, so the direction should be changed through
 * it to keep both in step.
 */
package vitamin.math;

public class Ray {

	Vector3 _origin;
	Vector3 _direction;
	Vector3 _oneOverDirection;

	public Ray() {
		_origin = new Vector3();
		_direction = new Vector3();
		_oneOverDirection = new Vector3();
	}
	public Ray(Vector3 origin, Vector3 direction) {
		_origin = origin.copy();
		setDirection(direction);
	}
	public void setDirection(final Vector3 direction) {
		_direction = direction.copy();
		// A zero component gives an infinite reciprocal under float division, not an exception.
		_oneOverDirection = new Vector3(1 / direction.x, 1 / direction.y, 1 / direction.z);
	}


	public Vector3 getDirection() {
		return _direction;
	}
	public Vector3 getOneOverDirection() {
		return _oneOverDirection;
	}
	public Vector3 computePosition(   float t) {
		return Vector3.add(_origin, Vector3.mul(_direction, t));

	}

}
