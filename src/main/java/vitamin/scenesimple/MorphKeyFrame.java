package vitamin.scenesimple;

import java.util.ArrayList;
import java.util.List;

/**
 * One morph key: its time and the morph weights of the vertices at that time.
 */
public class MorphKeyFrame {
	public float _time;
	/**
	 * Starts empty, never null.
	 */
	public List<VertexWeight> _vertWeights = new ArrayList<VertexWeight>();
}
