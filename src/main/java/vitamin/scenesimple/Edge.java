package vitamin.scenesimple;

/**
 * A mesh edge; Mesh only keeps a list of them, which computeEdges leaves empty.
 */
public class Edge {
}
