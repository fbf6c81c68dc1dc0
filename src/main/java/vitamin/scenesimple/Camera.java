package vitamin.scenesimple;

import vitamin.math.Matrix;
import vitamin.math.Vector3;

/**
 * A camera as the .mm file gives it: type ("Target" or "Free"), field of view, clip planes and
 * direction, plus its target object's name and matrices. _position comes from SceneObject; the
 * vectors start non-null (_up as +Y) so VCamera and the loader can work on them in place.
 */
public class Camera extends SceneObject {

	public String _type;

	/**
	 * Nothing here keeps _target, _dir, _right and _up consistent with each other or with
	 * _position.
	 */
	public Vector3 _target;
	public Vector3 _up;
	public Vector3 _right;
	public Vector3 _dir;

	public float _fovy;
	public float _nearPlane;
	public float _farPlane;

	public String _targetName;
	public String _targetParentName;
	public Matrix _targetLocalMatrix;
	public Matrix _targetPivotMatrix;

	public Camera() {
		_target = new Vector3();
		_up = new Vector3(0.0f, 1.0f, 0.0f);
		_right = new Vector3();
		_dir = new Vector3();

		// Identity, so an unset target transform moves nothing.
		_targetLocalMatrix = new Matrix();
		_targetPivotMatrix = new Matrix();
	}
}
