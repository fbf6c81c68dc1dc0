package vitamin.scenesimple;

import java.util.ArrayList;
import java.util.List;

/**
 * The skin of a mesh: the mesh it deforms (found by name in Scene.process), the bones found for
 * its bone names, and the counts the loader read.
 */
public class SkinnedMesh extends SceneObject {
	/**
	 * Null until Scene.process finds the mesh by name.
	 */
	public Mesh _meshInstance;
	public List<Bone> _boneList = new ArrayList<Bone>();
	public int _numBones;
	public int _numWeights;
}
