package vitamin.math;

/**
 * This is like Line Param
 * 
 *
 */
public class IntersectionPoint {
	
	public Vector3 _pos;
	public float _t;
	

	/**
	 * Package-private. A new point starts at a fresh Vector3 with parameter 0.
	 */
	IntersectionPoint() {
		_pos = new Vector3();
		_t = 0;
	}
	
}
