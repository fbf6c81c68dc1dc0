/*
 * Holds camera state as fields only, with no methods. The constructor assigns nothing, so every
 * reference starts null and every number starts at zero until code in the package or a subclass
 * sets them.
 */
package vitamin.scenegraph;

import vitamin.math.Frustum;
import vitamin.math.Matrix;
import vitamin.math.Quaternion;
import vitamin.math.Vector3;

public class Camera {

	int _height;
	int _width;

	protected String _name;

	protected Vector3 _position;
	protected Vector3 _target;
	protected Vector3 _right;
	protected Vector3 _up;
	protected Vector3 _dir;
	protected String _type;

	Matrix _localMatrix;
	Matrix _targetLocalMatrix;
	Quaternion _orientation;
	float _fovy;
	float _focalLength;
	float _nearPlane;
	float _farPlane;
	Matrix _projMatrix;

	Frustum _frustum;

	float aperture;
	float eyesep;

	public Camera() {

	}

}
