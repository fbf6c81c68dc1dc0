package vitamin.scenesimple;

/**
 * One vertex index and the weight a bone gives it.
 */
public class MMVertexWeight {
	public int mVertexIdx;	// index of the vertex this weight influences
	public float mWeight;		// weight of the bone on the vertex

	public MMVertexWeight(int vertexIdx, float weight) {
		mVertexIdx = vertexIdx;
		mWeight = weight;
	}
}
