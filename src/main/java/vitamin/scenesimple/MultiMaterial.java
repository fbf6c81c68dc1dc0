package vitamin.scenesimple;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of sub-material names; Scene.process looks each up and fills _matList in the same
 * order, so a triangle's _matId indexes it.
 */
public class MultiMaterial extends Material {
	public int _numSubMaterials;
	public List<String> _nameList = new ArrayList<String>();
	public List<StandardMaterial> _matList = new ArrayList<StandardMaterial>();

	public MultiMaterial() {
		// The type tag lets code holding a Material tell a multi material from a standard one.
		_type = MULTI;
	}
}
