package vitamin.scenesimple;

import java.util.ArrayList;
import java.util.List;

/**
 * One bone's weight and the vertex indices it influences.
 */
public class MMBoneInfo {
	List<Integer> _vertexIndices;
	int mBoneIdx;		// index of the bone
	float mWeight;		// weight of the bone on the vertex

	public MMBoneInfo(int boneIdx, float weight) {
		mBoneIdx = boneIdx;
		mWeight = weight;
		_vertexIndices = new ArrayList<Integer>();
	}
}
