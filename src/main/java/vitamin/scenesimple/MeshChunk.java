package vitamin.scenesimple;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

// a chunk groups mesh's vertices by material
public class MeshChunk {
	/**
	 * Counts are kept apart from the lists; release zeroes both together.
	 */
	public int _numOfVertices = 0;						// vertices
	public List<Vertex> _vertexList;							
	public int _numOfIndices = 0;						// vertices indices
	public List<Integer> _indexList;							
	public int _numOfTris = 0;							// triangles
	public List<Triangle> _triList;						
	public Mesh _owner;									// the owner of the chunk
	public Material _mat;

	public MeshChunk() {
		_vertexList = new ArrayList<Vertex>();
		_triList = new Vector<Triangle>();
		_indexList = new ArrayList<Integer>();
	}

	/**
	 * Empties the chunk but keeps the lists and the owner and material links.
	 */
	void release() {
		_numOfVertices = 0;
		_numOfIndices = 0;
		_numOfTris = 0;

		_vertexList.clear();
		_triList.clear();
		_indexList.clear();
	}
}
