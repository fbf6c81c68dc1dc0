package vitamin.scenesimple;

/**
 * Morph weights for one vertex, holding up to MAX_WEIGHTS target index and weight pairs.
 */
class VertexWeight {

	private static final int MAX_WEIGHTS = 100;
	
	// index of vertex (morph target index)
	public int _vertexIndex; 
    	
	// index of a morph target
	public int[] _morphIndices; 
   
	// weight of a morph target
	public float[] _morphWeights; 

	public VertexWeight()
	{
		// -1 marks a weight not yet bound to a vertex.
		_vertexIndex = -1;
		_morphIndices = new int[MAX_WEIGHTS];
		for (int i = 0; i < MAX_WEIGHTS; i++)
		{
			_morphIndices[i] = 0;
		}
		_morphWeights = new float[MAX_WEIGHTS];
		for (int i = 0; i < MAX_WEIGHTS; i++)
		{
			_morphWeights[i] = 0.0f;
		}
     }
};
