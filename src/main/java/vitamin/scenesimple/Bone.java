/*
 * Extends SceneObject with inverse bind and inverse final transform parts plus a list of vertex
 * weights. The package-private constructor starts the weight list empty and both inverse scales at
 * 1 on each axis, and creates every other part with its type's no-argument constructor.
 */
package vitamin.scenesimple;

import java.util.ArrayList;
import java.util.List;

import vitamin.math.Matrix;
import vitamin.math.Quaternion;
import vitamin.math.Vector3;

public class Bone extends SceneObject {

	// Inverse bind orientation/transform matrix
	public Matrix mBindRotationInv;
	public Quaternion mBindOrientationInv;
	public Vector3 mBindPositionInv;
	public Vector3 mBindScaleInv;

	// Inverse final orientation/transform matrix
	public Matrix mFinalRotationInv;
	public Quaternion mFinalOrientationInv;
	public Vector3 mFinalPositionInv;
	public Vector3 mFinalScaleInv;

	public List<MMVertexWeight> _vertexWeights;

	Bone() {
		_vertexWeights = new ArrayList<MMVertexWeight>();

		mBindRotationInv = new Matrix();
		mBindOrientationInv = new Quaternion();
		mBindPositionInv = new Vector3();
		mBindScaleInv = new Vector3(1.0f, 1.0f, 1.0f);

		mFinalRotationInv = new Matrix();
		mFinalOrientationInv = new Quaternion();
		mFinalPositionInv = new Vector3();
		mFinalScaleInv = new Vector3(1.0f, 1.0f, 1.0f);
	}

}
