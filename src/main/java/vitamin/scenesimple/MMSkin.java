/*
 * Holds a skin's name, bone names and weight entries, with their counts kept separately and
 * starting at zero.
 */
package vitamin.scenesimple;

import java.util.ArrayList;
import java.util.List;

public class MMSkin {
	public String _name = null;
	public int _numBones;
	public List<String> _boneNames = new ArrayList<String>();
	
	public int _numWeights;
	public List<MMBoneInfo> _weights = new ArrayList<MMBoneInfo>();

	public List<Integer> _vertexIndices = new ArrayList<Integer>();
	
	public MMSkin() {
		_numBones = 0;
		_numWeights = 0;
	}
}
