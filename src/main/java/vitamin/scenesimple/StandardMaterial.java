package vitamin.scenesimple;

import java.util.ArrayList;
import java.util.List;

import vitamin.VTexture;
import vitamin.math.Vector4;

/**
 * A single material: colours, opacity and shininess, and its texture file names. Scene.process
 * fills _texList with one VTexture a name, in the same order (slot 0 colour, 1 normal, 2 AO).
 */
public class StandardMaterial extends Material {
	public boolean _doubleSided;
	public float _opacity;
	public float _glossiness;
	public float _specularLevel;

	public Vector4 _emissive = new Vector4();
	public Vector4 _ambient = new Vector4();
	public Vector4 _diffuse = new Vector4();
	public Vector4 _specular = new Vector4();

	public int _numOfTextures;
	public List<String> _texNames = new ArrayList<String>();
	public List<VTexture> _texList = new ArrayList<VTexture>();

	public StandardMaterial() {
		_type = STANDARD;
		// Opaque by default; the colours start as zero vectors.
		_opacity = 1.0f;
	}
}
