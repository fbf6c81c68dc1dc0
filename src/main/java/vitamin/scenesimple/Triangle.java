package vitamin.scenesimple;

/**
 * Three vertex indices and the sub-material id (0 unless the file gives one).
 */
public class Triangle {
	public int _a;
	public int _b;
	public int _c;
	public int _matId;

	public Triangle(int a, int b, int c) {
		_a = a;
		_b = b;
		_c = c;
		// Id 0 picks the first entry of a MultiMaterial's _matList.
		_matId = 0;
	}
}
