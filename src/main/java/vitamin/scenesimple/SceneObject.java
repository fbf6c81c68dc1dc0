package vitamin.scenesimple;

import java.util.ArrayList;
import java.util.List;

import vitamin.math.Matrix;
import vitamin.math.Quaternion;
import vitamin.math.Vector3;

/**
 * Base of everything placed in a scene: its name, its parent's name and index in the scene's
 * object list, its animation track index (-1 for none), and its matrices. _localMatrix is the
 * loaded transform and _pivotMatrix the pivot; both start as the identity. Scene.process copies
 * _localMatrix into _matrix, takes _position and _orientation from it and builds _worldMatrix
 * from the hierarchy; until then _matrix, _worldMatrix and the orientations are null.
 */
public class SceneObject {

	public enum ObjectType { MESH, SKINMESH, BONE, HELPER }

	public String _name;
	public String _parentName;
	public ObjectType _type;

	public int _parentIdx;
	public int _trackIdx;

	public Matrix _localMatrix;
	public Matrix _pivotMatrix;
	public Matrix _matrix;
	public Matrix _worldMatrix;
	/**
	 * Null here; nothing in this class sets it.
	 */
	public Matrix mWorldMatrixFinal;

	public Vector3 _position;
	public Vector3 _positionWorld;
	public Quaternion _orientation;
	public Quaternion _orientationWorld;

	public List<SceneObject> _children;

	public SceneObject() {
		// Delegates so both constructors set the same defaults.
		this(null);
	}

	public SceneObject(String name) {
		_name = name;
		_parentName = null;
		_parentIdx = -1;
		_trackIdx = -1;

		// Identity, so an object given no transform stays at the origin, unrotated.
		_localMatrix = new Matrix();
		_pivotMatrix = new Matrix();

		_position = new Vector3();

		// addChildren only appends: it checks neither for duplicates nor for the child's parent
		// fields.
		_children = new ArrayList<SceneObject>();
	}

	public String getName() {
		return _name;
	}

	public void addChildren(SceneObject child) {
		_children.add(child);
	}
}
