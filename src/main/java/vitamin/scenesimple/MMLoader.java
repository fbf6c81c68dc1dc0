/*
 * Parses a line-based text scene file into a Scene. load reads the whole file into one ByteBuffer,
 * then pulls lines from it with readLine. On each exact block header, such as Mesh{ or Light{, it
 * hands control to the matching Load method. Each Load method consumes a fixed sequence of lines
 * from that same shared buffer, so every block must list its fields in exactly the order the
 * method reads them, and a missing line shifts every later read. Small helpers split one line with
 * StringTokenizer, check its leading descriptor and parse numbers or quoted names. SWAPYZ sends
 * positions, normals and directions through VectorUtils.MAXVectorToOpenGL, while matrices of
 * parentless objects go through MatrixUtils.MAXMatrixToOpenGL whatever SWAPYZ is.
 */
package vitamin.scenesimple;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.media.opengl.GL;

import vitamin.math.Matrix;
import vitamin.math.MatrixUtils;
import vitamin.math.Vector3;
import vitamin.math.Vector4;
import vitamin.math.VectorUtils;

/**
 * Holds the parse state for one file at a time: loadStreamToBuffer fills _fis, _fc and _buffer,
 * and every Load method reads _buffer. Two loads running at once on one instance would share a
 * single read position.
 */
public class MMLoader
{
	/**
	 * Static, so changing it affects every loader; when true, load opens the debug file and
	 * writeString appends to it.
	 */
	private static boolean	  DEBUG		 = false;
	/**
	 * When true, vertex positions, normals and light and camera directions are passed through
	 * VectorUtils.MAXVectorToOpenGL after parsing; only the constructors set it.
	 */
	private boolean SWAPYZ     = false;
	/**
	 * Nothing in this class assigns it, so texture v stays as read; if it were false,
	 * readVertexData would store 1 - v instead.
	 */
	private boolean FLIPV      = true;
	FileInputStream _fis;
	FileChannel _fc;
	/**
	 * readLine advances this buffer's position, which is the only cursor shared by load and every
	 * Load method.
	 */
	ByteBuffer _buffer;	    // main buffer
	/**
	 * Created in load only when DEBUG is set; writeString touches it only under the same flag, so
	 * it can stay null otherwise.
	 */
	FileWriter out;

	GL _gl;

	/**
	 * Leaves SWAPYZ false, so coordinates and directions are kept as the file gives them.
	 */
	public MMLoader(GL gl)
	{
		_gl = gl;
		out = null;
		SWAPYZ = false;
	}

	/**
	 * Same as the other constructor, but lets the caller turn on the axis conversion used in
	 * readVertexData, LoadLight and LoadCamera.
	 */
	public MMLoader(GL gl, boolean swapYZ)
	{
		SWAPYZ = swapYZ;
		_gl = gl;
		out = null;
		
	}

	/**
	 * Reads a whole file into a String with one read and leaves the shared buffer fields
	 * untouched. Returns null when the file can't be opened or read. The size log uses integer
	 * division, so a 1500-byte file reports 1 Kbytes.
	 */
	public String loadStreamToString(String filename)
	{
		FileInputStream fis = null;
		FileChannel fc = null;
		String content = "";

		try
		{
			fis = new FileInputStream(filename);
		} catch (IOException e)
		{
			System.err.println("(MMLoader) Couldn't load file: " + filename);
			return null;
		}

		fc = fis.getChannel();

		try
		{
			System.out.println("(MMLoader)  Loading '" + filename
					+ "'  with filesize: " + fc.size() / 1024 + " Kbytes");

			ByteBuffer bb = ByteBuffer.allocate((int) fc.size());

			fc.read(bb);

			// new String(byte[]) decodes with the platform default charset.
			content = new String(bb.array());

		} catch (IOException e)
		{
			System.err.println("(MMLoader) Error allocation for file");
			return null;
		}
		return content;
	}

	/**
	 * Fills the shared _fis, _fc and _buffer fields that readLine and load depend on. Returns the
	 * buffer, or null on any IOException.
	 */
	public ByteBuffer loadStreamToBuffer(String filename)
	{
		try
		{
			_fis = new FileInputStream(filename);
			_fc = _fis.getChannel();
			// Sized to the whole file so that one read can hold it; the int cast means the size
			// must fit in an int.
			_buffer = ByteBuffer.allocate((int) _fc.size());
			_fc.read(_buffer);
			// read leaves the position at the end of the data; rewinding puts it back at 0, so the
			// first readLine starts at the file's first byte.
			_buffer.rewind();

			System.out.println("(MMLoader)  Loading '" + filename
					+ "'  with filesize: " + _fc.size() + " bytes");

		} catch (IOException e)
		{
			System.err.println("(MMLoader) Couldn't load file: " + filename);
			return null;
		}
		return _buffer;
	}

	// this function reads until the character '\n' is encountered
	// on end of file, it returns the string: "eof"
	String readLine()
	{
		char b;
		String line = "";

		try
		{
			// Each byte becomes one char, so a '\r' before the '\n' stays in the returned line;
			// compare accounts for that.
			b = (char) _buffer.get();

			// The '\n' itself is consumed but not appended.
			while (b != '\n')
			{
				line += b;
				b = (char) _buffer.get();
			}

		} catch (Exception e)
		{
			// When the bytes run out, get throws and the result is "eof". Any text after the last
			// '\n' is dropped, so a final line without a newline is never returned.
			return "eof";
		}

		return line;
	}

	/**
	 * Called right after a Material{ header. Reads name, DoubleSided, Opacity, Glossiness,
	 * SpecularLevel, the four colours and Textures in that order, then one line per texture, and
	 * adds the StandardMaterial to the scene.
	 */
	void LoadStdMaterial(Scene scene)
	{
		System.out.println("(MMLoader) Load Standard Material");

		StandardMaterial mat = new StandardMaterial();
		mat._type = Material.STANDARD;

		String token;
		Vector3 v = new Vector3();

		//MatName: "MAT#334  (Default)"
		token = readLine();
		String matName = readStringInQuotes(token);
		writeString("MatName: " + matName);
		mat._name = matName;

		//DoubleSided: 1
		token = readLine();
		int ival = readInt1(token, "DoubleSided");
		writeString("doubleSided: " + ival);
		// readInt1 returns -1 when the descriptor does not match, and -1 takes the else branch, so
		// only an explicit 0 makes the material single-sided.
		if (ival == 0)
			mat._doubleSided = false;
		else
			mat._doubleSided = true;

		//Opacity: 1
		token = readLine();
		float fval = readFloat1(token, "Opacity");
		writeString("Opacity: " + fval);
		mat._opacity = fval;

		//Glossiness: 0.3
		token = readLine();
		fval = readFloat1(token, "Glossiness");
		writeString("Glossiness: " + fval);
		mat._glossiness = fval;

		//SpecularLevel: 0.1
		token = readLine();
		fval = readFloat1(token, "SpecularLevel");
		writeString("SpecularLevel: " + fval);
		mat._specularLevel = fval;

		//Emissive: 0 0 0
		token = readLine();
		v = readFloat3(token, "Emissive");
		writeString("Emissive: " + v.x + ", " + v.y + ", " + v.z);
		// readFloat3 returns null when the line does not start with the given descriptor, and v is
		// used at once, so each colour line must be present; alpha is fixed at 1.
		mat._emissive.set(v, 1.0f);

		//Ambient: 0.784314 0.784314 0.784314
		token = readLine();
		v = readFloat3(token, "Ambient");
		writeString("Ambient: " + v.x + ", " + v.y + ", " + v.z);
		mat._ambient.set(v, 1.0f);

		//Diffuse: 0.784314 0.784314 0.784314
		token = readLine();
		v = readFloat3(token, "Diffuse");
		writeString("Diffuse: " + v.x + ", " + v.y + ", " + v.z);
		mat._diffuse.set(v, 1.0f);

		//Specular: 0.784314 0.784314 0.784314
		token = readLine();
		v = readFloat3(token, "Specular");
		writeString("Specular: " + v.x + ", " + v.y + ", " + v.z);
		mat._specular.set(v, 1.0f);

		//Textures: 1
		token = readLine();
		ival = readInt1(token, "Textures");
		writeString("Num Textures: " + ival);
		// A count of -1 from a mismatched descriptor makes the texture loop below run zero times.
		mat._numOfTextures = ival;

		String texName;
		// read textures
		for (int i = 0; i < ival; ++i)
		{
			token = readLine();
			// readTextureNamesInQuotes throws NoSuchElementException when a line has fewer than
			// four quote-separated pieces; nothing here catches it, so it propagates out of load.
			texName = readTextureNamesInQuotes(token);
			if (texName != null)
			{
				mat._texNames.add(texName);
				writeString("  Texture Name : " + texName);
			}
		}

		if (DEBUG)
			System.out.println("(MMLoader) Add material to scene");
		scene.addMaterial(mat);

	}

	/**
	 * Called after a MultiMaterial{ header. Reads a name and a sub-material count, then exactly
	 * that many lines, and stores only the sub-material names.
	 */
	void LoadMultiMaterial(Scene scene)
	{

		MultiMaterial mat = new MultiMaterial();
		mat._type = Material.MULTI;

		String token;

		//MatName: "multi"
		token = readLine();
		String mmatName = readStringInQuotes(token);
		writeString("MultiMat Name: " + mmatName);
		mat._name = mmatName;

		//NumSubMaterials: 3
		token = readLine();
		int ival = readInt1(token, "NumSubMaterials");
		writeString("NumSubMaterials: " + ival);
		mat._numSubMaterials = ival;

		//  SubMat0: "MAT#334  (Default)"
		// read multimaterial names
		for (int i = 0; i < ival; ++i)
		{
			token = readLine();
			String mmatDelimiters = "\"" + "\n\r";
			// Splitting on quote characters: for  SubMat0: "MAT#334  (Default)" the first piece is
			// the label and the second is the name. An empty name gives no second piece, so
			// nextToken throws.
			StringTokenizer mmatTokenizer = new StringTokenizer(token, mmatDelimiters);
			String mmatToken = null;

			// get SubMat
			mmatToken = mmatTokenizer.nextToken();
			// get the name
			mmatToken = mmatTokenizer.nextToken();

			mat._nameList.add(mmatToken);
			writeString("MultiMat Name: " + mmatToken);
		}

		if (DEBUG)
			System.out.println("(MMLoader) Add multimaterial to scene");
		scene.addMaterial(mat);

	}

	/**
	 * Reads a light block in its fixed line order and adds the light to the scene; only the name,
	 * parent, matrices, type, colour and direction are stored on it.
	 */
	void LoadLight(Scene scene)
	{
		Light lit = new Light();

		String token;
		Vector3 v = new Vector3();

		//Name: "Omni03"
		token = readLine();
		String lightName = readStringInQuotes(token);
		writeString("Name: " + lightName);
		lit._name = lightName;

		//ParentName: ""
		token = readLine();
		// For ParentName: "" the quotes enclose nothing, so readStringInQuotes finds no second
		// piece and returns null; the matrix code below treats null as no parent.
		String lightParentName = readStringInQuotes(token);
		writeString("ParentName: " + lightParentName);
		lit._parentName = lightParentName;

		boolean doConvert = true;

		//  LocalMatrix: {
		token = readLine();
		// compare tolerates a trailing '\r', but the header must keep its two leading spaces. If
		// it doesn't match, that line is still consumed and doConvert stays true.
		if (compare(token, "  LocalMatrix:"))
		{
			// Only parentless objects have their matrices converted with
			// MatrixUtils.MAXMatrixToOpenGL; a child's matrices are kept as read, and the same
			// flag is reused for the pivot matrix.
			if (lit._parentName == null)
				doConvert = true;
			else
				doConvert = false;

			lit._localMatrix = readMatrix3x4(readLine(), readLine(), readLine(),
					readLine(), doConvert);
		}

		//    PivotMatrix: {
		//      { 1, 0, 0, 0 }
		//      { 0, 1, 0, 0 }
		//      { 0, 0, 1, 0 }
		//      { 0, 0, 0, 1 }
		//    }
		token = readLine();
		if (compare(token, "  PivotMatrix:"))
		{

			lit._pivotMatrix = readMatrix3x4(readLine(), readLine(), readLine(),
					readLine(), doConvert);
		}

		//Type: LIGHT_OMNI
		token = readLine();
		String ltype = readStringInQuotes(token);
		writeString("Type: " + ltype);
		// readStringInQuotes returns null for an unquoted value, and equals is called on the
		// result, so the type must be quoted. A type that matches none of the three leaves _type
		// as the Light constructor set it.
		if (ltype.equals("LIGHT_OMNI"))
			lit._type = Light.LightType.LT_POINT;
		if (ltype.equals("LIGHT_DIRECTIONAL"))
			lit._type = Light.LightType.LT_DIRECTIONAL;
		if (ltype.equals("LIGHT_SPOT"))
			lit._type = Light.LightType.LT_SPOTLIGHT;

		writeString("LightColor: " + lit._type);
		//Color: 0.784314 0.784314 0.784314
		token = readLine();
		v = readFloat3(token, "Color");
		lit._diffuse.set(v.x, v.y, v.z, 1.0f);
		writeString("LightColor: " + v.x + ", " + v.y + ", " + v.z);

		//Direction: 0 0 -1
		token = readLine();
		v = readFloat3(token, "Direction");

		if (SWAPYZ)
		{
			lit._direction.set(v, 1.0f);
			// set copies the parsed vector with w = 1, then the vector returned by
			// MAXVectorToOpenGL replaces _direction; the debug line logs the raw values as x, z,
			// -y.
			lit._direction = VectorUtils.MAXVectorToOpenGL(lit._direction);
			writeString("LightDirection: " + v.x + ", " + v.z + ", " + -v.y);
		} else
		{
			lit._direction.set(v, 1.0f);
			writeString("LightDirection: " + v.x + ", " + v.y + ", " + v.z);
		}
		
		//Intensity: 1
		token = readLine();
		// These values are read and logged but not stored on the light; the reads are still needed
		// so that the buffer sits at the start of the next block afterwards.
		float fval = readFloat1(token, "Intensity");
		writeString("Intensity: " + fval);

		//SpotInnerAngle: 0
		token = readLine();
		fval = readFloat1(token, "SpotInnerAngle");
		writeString("SpotInnerAngle: " + fval);

		//SpotOuterAngle: 0
		token = readLine();
		fval = readFloat1(token, "SpotOuterAngle");
		writeString("SpotOuterAngle: " + fval);

		//ProjectionMap: ""
		token = readLine();
		ltype = readStringInQuotes(token);
		writeString("ProjectionMap: " + ltype);

		//DecayType: DECAY_NONE
		token = readLine();
		ltype = readStringInQuotes(token);
		writeString("DecayType: " + ltype);

		//DecayRadius: 40
		token = readLine();
		fval = readFloat1(token, "DecayRadius");
		writeString("DecayRadius: " + fval);

		//ShadowColor: 0 0 0
		token = readLine();
		v = readFloat3(token, "ShadowColor");
		writeString("ShadowColor: " + v.x + ", " + v.y + ", " + v.z);

		//ShadowDensity: 1
		token = readLine();
		fval = readFloat1(token, "ShadowDensity");
		writeString("ShadowDensity: " + fval);

		if (DEBUG)
			System.out.println("(MMLoader) Add light to scene");
		scene.addLight(lit);

	}

	/**
	 * Reads a camera block and then, in the same call, its target's name, parent and matrices,
	 * which follow directly after Direction. Adds one Camera to the scene.
	 */
	void LoadCamera(Scene scene)
	{
		Camera cam = new Camera();

		String token;
		Vector3 v = new Vector3();

		//Name: "Fly"
		token = readLine();
		String camName = readStringInQuotes(token);
		writeString("Name: " + camName);
		cam._name = camName;

		//ParentName: ""
		token = readLine();
		String camParentName = readStringInQuotes(token);
		writeString("ParentName: " + camParentName);
		cam._parentName = camParentName;
		
		cam._position.reset();
		cam._target.reset();

		boolean doConvert = true;

		//  LocalMatrix: {
		token = readLine();

		if (compare(token, "  LocalMatrix:"))
		{
			if (cam._parentName == null)
				doConvert = true;
			else
				doConvert = false;

			cam._localMatrix = readMatrix3x4(readLine(), readLine(), readLine(),
					readLine(), doConvert);
		}

		//    PivotMatrix: {
		//      { 1, 0, 0, 0 }
		//      { 0, 1, 0, 0 }
		//      { 0, 0, 1, 0 }
		//      { 0, 0, 0, 1 }
		//    }
		token = readLine();
		if (compare(token, "  PivotMatrix:"))
		{

			cam._pivotMatrix = readMatrix3x4(readLine(), readLine(), readLine(),
					readLine(), doConvert);
		}

		//Type: Free
		token = readLine();
		String camType = readStringInQuotes(token);
		writeString("Camera Type: " + camType);
		cam._type = camType;

		//FOV: 45.0056
		token = readLine();
		float fval = readFloat1(token, "FOV");
		writeString("FOV: " + fval);
		cam._fovy = fval;

		//Near: 1
		token = readLine();
		fval = readFloat1(token, "Near");
		writeString("NearPlane: " + fval);
		cam._nearPlane = fval;

		//Far: 200000
		token = readLine();
		fval = readFloat1(token, "Far");
		writeString("FarPlane: " + fval);
		cam._farPlane = fval;
		
		//Direction: 0 0 -1
		token = readLine();
		v = readFloat3(token, "Direction");
		if (SWAPYZ)
		{
			cam._dir.set(v);
			cam._dir = VectorUtils.MAXVectorToOpenGL(cam._dir);
			writeString("CamDirection: " + v.x + ", " + v.z + ", " + -v.y);
		} else
		{
			cam._dir.set(v);
			writeString("CamDirection: " + v.x + ", " + v.y + ", " + v.z);
		}

		//Name: "FlyTarget"
		token = readLine();
		String tName = readStringInQuotes(token);
		writeString("Target Name: " + tName);
		cam._targetName = tName;

		//ParentName: ""
		token = readLine();
		String tParentName = readStringInQuotes(token);
		writeString("Target ParentName: " + tParentName);
		cam._targetParentName = tParentName;

		// Reset so that, if the target has no LocalMatrix line, its pivot matrix is converted by
		// default instead of inheriting the camera's choice.
		doConvert = true;
		//  LocalMatrix: {
		token = readLine();
		if (compare(token, "  LocalMatrix:"))
		{
			// The target decides conversion by its own parent name, independent of the camera's.
			if (cam._targetParentName == null)
				doConvert = true;
			else
				doConvert = false;

			cam._targetLocalMatrix = readMatrix3x4(readLine(), readLine(),
					readLine(), readLine(), doConvert);
		}
		//    PivotMatrix: {
		token = readLine();
		if (compare(token, "  PivotMatrix:"))
		{
			cam._targetPivotMatrix = readMatrix3x4(readLine(), readLine(),
					readLine(), readLine(), doConvert);
		}
		// Position and target are reset again after all matrices are read; neither is derived from
		// the parsed matrices in this method.
		cam._position.reset();
		cam._target.reset();

		if (DEBUG)
			System.out.println("(MMLoader) Add camera to scene");
		scene.addCamera(cam);

	}

	/**
	 * Reads a bone's name, parent and its two matrices, in the same layout as a helper, and adds
	 * the bone to the scene.
	 */
	void LoadBone(Scene scene)
	{
		Bone bone = new Bone();

		bone._type = SceneObject.ObjectType.BONE;

		String token;

		//Name: "Bip01 footsteps"
		token = readLine();
		String name = readStringInQuotes(token);
		writeString("Name: " + name);
		bone._name = name;

		//ParentName: "Bip01 Pelvis"
		token = readLine();
		name = readStringInQuotes(token);
		writeString("ParentName: " + name);
		bone._parentName = name;

		//  LocalMatrix: {
		boolean doConvert = true;
		token = readLine();
		if (compare(token, "  LocalMatrix:"))
		{
			if (bone._parentName == null)
				doConvert = true;
			else
				doConvert = false;

			bone._localMatrix = readMatrix3x4(readLine(), readLine(), readLine(),
					readLine(), doConvert);
		}

		//    PivotMatrix: {
		token = readLine();
		if (compare(token, "  PivotMatrix:"))
		{
			bone._pivotMatrix = readMatrix3x4(readLine(), readLine(), readLine(),
					readLine(), doConvert);
		}

		if (DEBUG)
			System.out.println("(MMLoader) Add bone to scene");
		scene.addBone(bone);

	}

	/**
	 * Builds two objects from one Skin block. MMSkin receives the bone names and per-vertex
	 * weights, while the SkinnedMesh added next to it gets only the name and the two counts.
	 */
	void LoadSkin(Scene scene)
	{
		MMSkin skin = new MMSkin();
		SkinnedMesh skinMesh = new SkinnedMesh();
		skinMesh._type = SceneObject.ObjectType.SKINMESH;

		String token;

		//Name: "Bip01 footsteps"
		token = readLine();
		String name = readStringInQuotes(token);
		writeString("Name: " + name);
		skin._name = name;
		skinMesh._name = name;

		//Bones: 18
		token = readLine();
		int ival = readInt1(token, "Bones");
		skin._numBones = ival;
		skinMesh._numBones = ival;

		// read bone names
		for (int i = 0; i < ival; ++i)
		{
			// Bone names are stored in file order; the weight lines below refer to bones by
			// integer index.
			token = readLine();
			String boneName = readStringInQuotes(token);
			skin._boneNames.add(boneName);
		}

		//Weights: 1700
		token = readLine();
		ival = readInt1(token, "Weights");
		skin._numWeights = ival;
		skinMesh._numWeights = ival;

		// for each vertex
		for (int i = 0; i < ival; ++i)
		{
			// Each weight line is split on spaces and colons; the loop counter i, not the line's
			// leading token, is used as the vertex index.
			token = readLine();

			ArrayList<String> list = readMultipleData(token);

			// offset skips the line's first token. For "0: 3 0.5 7 0.5" the list is [0, 3, 0.5, 7,
			// 0.5]: j = 0 reads bone 3 with weight 0.5, j = 2 reads bone 7 with weight 0.5, and j
			// = 4 fails j < size - 1, which stops the loop.
			int offset = 1;
			int boneIdx;
			float weight;

			for (int j = 0; j < list.size(); j += 2)
			{
				if (j < list.size() - 1)
				{

					boneIdx = Integer.parseInt(list.get(offset + j));
					weight = Float.parseFloat(list.get(offset + j + 1));

					// Each bone/weight pair becomes its own MMBoneInfo, and _vertexIndices gets i
					// once per pair, so a vertex with two influences appears twice.
					MMBoneInfo wei = new MMBoneInfo(boneIdx, weight);
					wei._vertexIndices.add(i);

					skin._weights.add(wei);
					skin._vertexIndices.add(i);
				}
			}
		}
		
		scene.addSkin(skin);
		scene.addSkinnedMesh(skinMesh);
	}

	/**
	 * Reads a helper's name, parent and two matrices with the same parent-based conversion rule,
	 * and adds it to the scene.
	 */
	void LoadHelper(Scene scene)
	{
		Helper helper = new Helper();
		helper._type = SceneObject.ObjectType.HELPER;

		String token;

		//Name: "Bip01 footsteps"
		token = readLine();
		String name = readStringInQuotes(token);
		writeString("Name: " + name);
		helper._name = name;

		//ParentName: "Bip01 Pelvis"
		token = readLine();
		name = readStringInQuotes(token);
		writeString("ParentName: " + name);
		helper._parentName = name;

		//  LocalMatrix: {
		boolean doConvert = true;
		token = readLine();
		if (compare(token, "  LocalMatrix:"))
		{
			if (helper._parentName == null)
				doConvert = true;
			else
				doConvert = false;

			helper._localMatrix = readMatrix3x4(readLine(), readLine(), readLine(),
					readLine(), doConvert);
		}

		//    PivotMatrix: {
		token = readLine();
		if (compare(token, "  PivotMatrix:"))
		{
			helper._pivotMatrix = readMatrix3x4(readLine(), readLine(), readLine(),
					readLine(), doConvert);
		}

		if (DEBUG)
			System.out.println("(MMLoader) Add helper to scene");
		scene.addHelper(helper);

	}

	/**
	 * Reads a mesh block in fixed order: name, parent, matrices, material name, texture channel
	 * count, triangles, then vertices. Once all vertices are in, it computes the bounds and adds
	 * the mesh.
	 */
	void LoadMesh(Scene scene)
	{
		Mesh mesh = new Mesh();
		mesh._type = SceneObject.ObjectType.MESH;

		String token;

		//Name: "wings"
		token = readLine();
		String meshName = readStringInQuotes(token);
		writeString("Name: " + meshName);
		mesh._name = meshName;

		//ParentName: ""
		token = readLine();
		String meshParentName = readStringInQuotes(token);
		writeString("ParentName: " + meshParentName);
		mesh._parentName = meshParentName;

		boolean doConvert = true;
		//  LocalMatrix: {
		token = readLine();
		if (compare(token, "  LocalMatrix:"))
		{
			if (mesh._parentName == null)
				doConvert = true;
			else
				doConvert = false;

			mesh._localMatrix = readMatrix3x4(readLine(), readLine(), readLine(),
					readLine(), doConvert);
		}

		//    PivotMatrix: {
		token = readLine();
		if (compare(token, "  PivotMatrix:"))
		{
			mesh._pivotMatrix = readMatrix3x4(readLine(), readLine(), readLine(),
					readLine(), doConvert);
		}

		//  Material: "MAT#345"
		token = readLine();
		String meshMatName = readStringInQuotes(token);
		writeString("Material Name: " + meshMatName);
		mesh._matName = meshMatName;

		//  NumTexChannels: 2
		token = readLine();
		int ival = readInt1(token, "NumTexChannels");
		writeString("NumTexChannels: " + ival);
		// Only a warning: every vertex line is still read with a single u/v pair.
		if (ival > 1)
			System.err.println("(MMLoader) Warning: " + mesh._name
					+ " mesh has more than 1 tex channels. we do not support it!!");

		// a negative scaling (mirrored local matrix) inverts the triangle winding order
		Vector3 row1 = new Vector3(mesh._localMatrix.m[0], mesh._localMatrix.m[1],
				mesh._localMatrix.m[2]);
		Vector3 row2 = new Vector3(mesh._localMatrix.m[4], mesh._localMatrix.m[5],
				mesh._localMatrix.m[6]);
		Vector3 row3 = new Vector3(mesh._localMatrix.m[8], mesh._localMatrix.m[9],
				mesh._localMatrix.m[10]);
		// Uses the local matrix as it stands after any conversion above. The value is the triple
		// product of the axes taken from m[0..2], m[4..6] and m[8..10], so its sign follows the
		// handedness of those axes.
		Vector3 cross = Vector3.cross(row2, row1);
		float scaling = cross.dot(row3);

		//  Triangles: 260
		token = readLine();
		ival = readInt1(token, "Triangles");
		writeString("Triangles: " + ival);

		for (int i = 0; i < ival; ++i)
		{
			token = readLine();
			// readFaceData packs three vertex indices and the material id into a Vector4, so they
			// are cast back to int here.
			Vector4 v4 = readFaceData(token);

			// A negative value swaps the first and third indices: the face line "3 5 7 2" gives
			// triangle (7, 5, 3) with material id 2, which reverses its winding.
			if (scaling < 0.0f)
			{
				writeString(((int) v4.z) + " " + ((int) v4.y) + " " + ((int) v4.x) + " " + ((int) v4.w));
				Triangle t = new Triangle(((int) v4.z), ((int) v4.y), ((int) v4.x));
				t._matId = ((int) v4.w);
				mesh.addTriangle(t);
			} else
			{
				Triangle t = new Triangle(((int) v4.x), ((int) v4.y), ((int) v4.z));
				t._matId = ((int) v4.w);
				mesh.addTriangle(t);
			}

		}

		//  Vertices: 386
		token = readLine();
		ival = readInt1(token, "Vertices");
		writeString("Vertices: " + ival);

		for (int i = 0; i < ival; ++i)
		{
			token = readLine();
			MMVertex vert = readVertexData(token);
			Vertex v = new Vertex();
			// _index comes from the first number on the vertex line, not from the loop counter.
			v._index = vert.index;
			v._position.set(vert.pos);
			v._normal.set(vert.norm);
			// The colour gets alpha 1, and only one texture coordinate pair is kept.
			v._color.set(vert.color, 1.0f);
			v._texCoord.set(vert.texcoord.x, vert.texcoord.y);

			writeString(v._index + "-- " 
					+ v._position.x + " " + v._position.y + " " + v._position.z + " " 
					+ v._normal.x + " " + v._normal.y + " " + v._normal.z + " " 
					+ v._color.x + " " + v._color.y + " " + v._color.z + " " 
					+ v._texCoord.x + " " + v._texCoord.y);

			mesh.addVertex(v);
		}

		mesh._hasNormals = true;
		mesh._hasTangents = false;
		mesh._isVisible = true;
		mesh._aabb = new BoundingBox();
		// The bounds are computed only after every vertex has been added, since both calculations
		// read the finished mesh.
		mesh._aabb.calculate(mesh);
		mesh._boundingSphere = new BoundingSphere();
		mesh._boundingSphere.calculate(mesh);

		if (DEBUG)
			System.out.println("(MMLoader) Add mesh to scene");
		scene.addMesh(mesh);
	}

	/**
	 * Entry point. Fills the shared buffer, then scans it line by line until readLine reports
	 * "eof", passing each exact header line to its Load method, which reads the rest of that
	 * block. Lines that aren't headers are skipped. Returns false only when the file can't be
	 * read; parse errors inside a block throw out of this method.
	 */
	public boolean load(String filename, Scene scene)
	{
		// Checked only when assertions are enabled.
		assert (scene != null);
		// read file into buffer (main memory)
		if (loadStreamToBuffer(filename) == null)
		{
			System.err.println("(MMLoader)  load() Failed to load file");
			return false;
		}

		if (DEBUG)
		{
			try
			{
				// A failure to create the debug file is ignored.
				out = new FileWriter(new File("_vitamin_debug.txt"));
			} catch (IOException e)
			{
			}
		}

		if (DEBUG)
			System.out.println("(MMLoader) Starting to parse mm file");
		writeString("(MMLoader) Starting to parse mm file");

		boolean eof = false;

		do
		{
			String token = readLine();

			// The header checks below still run for this last token, but "eof" matches none of
			// them. A line whose whole text is eof, with no '\r', also ends the scan.
			if (token.equals("eof"))
			{
				eof = true;
			}

			// compare needs the whole line to be the header, so leading spaces or trailing text
			// stop it from matching.
			if (compare(token, "Material{"))
			{
				if (DEBUG)
					System.out.println("(MMLoader) Loading material");
				writeString("\n_" + token);
				LoadStdMaterial(scene);
			}

			if (compare(token, "MultiMaterial{"))
			{
				if (DEBUG)
					System.out.println("(MMLoader) Loading multimaterial");
				writeString("\n_" + token);
				LoadMultiMaterial(scene);
			}

			if (compare(token, "Light{"))
			{
				if (DEBUG)
					System.out.println("(MMLoader) Loading light");
				writeString("\n_" + token);
				LoadLight(scene);
			}

			if (compare(token, "Camera{"))
			{
				if (DEBUG)
					System.out.println("(MMLoader) Loading camera");
				writeString("\n_" + token);
				LoadCamera(scene);
			}

			if (compare(token, "Helper{"))
			{
				if (DEBUG)
					System.out.println("(MMLoader) Loading helper");
				writeString("\n_" + token);
				LoadHelper(scene);
			}

			if (compare(token, "Bone{"))
			{
				if (DEBUG)
					System.out.println("(MMLoader) Loading bone");
				writeString("\n_" + token);
				LoadBone(scene);
			}

			if (compare(token, "Mesh{"))
			{
				if (DEBUG)
					System.out.println("(MMLoader) Loading mesh");
				writeString("\n_" + token);
				LoadMesh(scene);
			}

			if (compare(token, "Skin{"))
			{
				if (DEBUG)
					System.out.println("(MMLoader) Loading skin");
				writeString("\n_" + token);
				LoadSkin(scene);
			}

		} while (!eof);

		try
		{
			// The file is fully in _buffer by now, so the channel and stream are no longer needed.
			if (_fc != null)
				_fc.close();

			if (_fis != null)
				_fis.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		System.out.println("(MMLoader)  Finished loading: " + filename + "\n");
		// clear resets the position and limit; it does not erase the bytes.
		_buffer.clear();

		return true;
	}

	/**
	 * Splits the line on quote characters and returns the fourth piece without checking any
	 * descriptor. Fewer than four pieces throw NoSuchElementException instead of returning null.
	 */
	String readTextureNamesInQuotes(String token)
	{
		String namesDelimiters = "\"" + "\n\r";
		StringTokenizer namesTokenizer = new StringTokenizer(token,
				namesDelimiters);
		String namesToken = null;

		// get number
		namesToken = namesTokenizer.nextToken();

		// get the 't'
		namesToken = namesTokenizer.nextToken();

		//  get in the quotes
		namesToken = namesTokenizer.nextToken();

		// get the name
		namesToken = namesTokenizer.nextToken();

		return namesToken;
	}

	/**
	 * Parses a vertex line of twelve space-separated values: index, position xyz, normal xyz,
	 * colour rgb, then u and v. A missing value throws NoSuchElementException and a malformed one
	 * throws NumberFormatException.
	 */
	MMVertex readVertexData(String token)
	{
		String Delimiters = " " + "\n\r";
		StringTokenizer Tokenizer = new StringTokenizer(token, Delimiters);

		int idx;
		float px, py, pz;
		float nx, ny, nz;
		float r, g, b;
		float u0, v0;

		idx = Integer.parseInt(Tokenizer.nextToken());

		px = Float.parseFloat(Tokenizer.nextToken());
		py = Float.parseFloat(Tokenizer.nextToken());
		pz = Float.parseFloat(Tokenizer.nextToken());

		nx = Float.parseFloat(Tokenizer.nextToken());
		ny = Float.parseFloat(Tokenizer.nextToken());
		nz = Float.parseFloat(Tokenizer.nextToken());

		r = Float.parseFloat(Tokenizer.nextToken());
		g = Float.parseFloat(Tokenizer.nextToken());
		b = Float.parseFloat(Tokenizer.nextToken());

		u0 = Float.parseFloat(Tokenizer.nextToken());
		v0 = Float.parseFloat(Tokenizer.nextToken());

		MMVertex v = new MMVertex();
		v.index = idx;

		if (SWAPYZ)
		{
			v.pos.set(px,py,pz);
			v.pos = VectorUtils.MAXVectorToOpenGL(v.pos);
		} else
		{			
			v.pos.set(px,py,pz);
		}

		if (SWAPYZ)
		{
			v.norm.set(nx,ny,nz);
			v.norm = VectorUtils.MAXVectorToOpenGL(v.norm);
		} else
		{
			v.norm.set(nx,ny,nz);
		}

		v.color.set(r,g,b);

		// With FLIPV set, v is kept; otherwise it is mirrored, so v = 0.25 would become 0.75.
		if (FLIPV)
		{
			v.texcoord.set(u0, v0);
		} else
		{
			v.texcoord.set(u0, 1.0f - v0);
		}

		return v;
	}

	/**
	 * Reads four integers: LoadMesh uses the first three as vertex indices and the fourth as the
	 * material id, and they are held as Vector4 float components.
	 */
	Vector4 readFaceData(String token)
	{
		String Delimiters = " " + "\n\r";
		StringTokenizer Tokenizer = new StringTokenizer(token, Delimiters);

		int x = Integer.parseInt(Tokenizer.nextToken());
		int y = Integer.parseInt(Tokenizer.nextToken());
		int z = Integer.parseInt(Tokenizer.nextToken());
		int w = Integer.parseInt(Tokenizer.nextToken());

		Vector4 v = new Vector4(x, y, z, w);
		return v;
	}

	/**
	 * Returns every token on the line, splitting on spaces and colons, so "0: 3 0.5" gives [0, 3,
	 * 0.5]; an empty line gives an empty list.
	 */
	ArrayList<String> readMultipleData(String token)
	{
		String Delimiters = " " + ":" + "\n\r";
		StringTokenizer Tokenizer = new StringTokenizer(token, Delimiters);
		ArrayList<String> list = new ArrayList<String>();

		while (Tokenizer.hasMoreTokens())
		{
			list.add(Tokenizer.nextToken());
		}

		return list;
	}

	// this function is used for reading strings in quotation marks. 
	// for example: MatName: "this is the name"
	// in this case returns "this is the name"
	String readStringInQuotes(String token)
	{
		// The first piece is everything before the opening quote and is discarded; the second is
		// the quoted text. Fewer than two pieces gives null: an empty "" value, no quotes at all,
		// or a quoted value at the very start of the line.
		String namesDelimiters = "\"" + "\n\r";
		StringTokenizer namesTokenizer = new StringTokenizer(token,
				namesDelimiters);
		String namesToken = null;

		try
		{
			//get in the quotes
			namesToken = namesTokenizer.nextToken();
		} catch (NoSuchElementException e)
		{
			return null;
		}

		// get the name
		try
		{
			namesToken = namesTokenizer.nextToken();
		} catch (NoSuchElementException e)
		{
			return null;
		}
		return namesToken;
	}

	/**
	 * Returns the number after desc, or -1 when the first token differs from desc or the number
	 * can't be parsed; an empty line throws NoSuchElementException. A real value of -1 can't be
	 * told apart from these failures.
	 */
	int readInt1(String token, String desc)
	{
		String Delimiters = " " + ":" + "\n\r";
		StringTokenizer Tokenizer = new StringTokenizer(token, Delimiters);
		String Token;
		int val;

		// get tokens
		Token = Tokenizer.nextToken();

		// check descriptor
		if (!Token.equals(desc))
			return -1;

		Token = Tokenizer.nextToken();

		val = -1;

		try
		{
			val = Integer.parseInt(Token);
		} catch (NumberFormatException e)
		{
			System.err.println(e.toString());
		}

		return val;
	}

	// example : Translation: 0 0 0
	//    Vector3 v = readInt3 (readLine(), "Translation"); 
	// read from translation, the name part.
	// the next will be the v.x, v.y, v.z
	// if descriptor is not attached, null is returned

	Vector3 readInt3(String token, String desc)
	{
		// Unlike readInt1, a bad number here throws NumberFormatException instead of being caught.
		String Delimiters = " " + ":" + "\n\r";
		StringTokenizer Tokenizer = new StringTokenizer(token, Delimiters);
		String Token;

		// get tokens
		Token = Tokenizer.nextToken();

		// check descriptor
		if (!Token.equals(desc))
			return null;

		int x = Integer.parseInt(Tokenizer.nextToken());
		int y = Integer.parseInt(Tokenizer.nextToken());
		int z = Integer.parseInt(Tokenizer.nextToken());

		Vector3 v = new Vector3(x, y, z);
		return v;
	}

	/**
	 * Same pattern with four integers; returns null on a descriptor mismatch and throws on a bad
	 * number.
	 */
	Vector4 readInt4(String token, String desc)
	{
		String Delimiters = " " + ":" + "\n\r";
		StringTokenizer Tokenizer = new StringTokenizer(token, Delimiters);
		String Token;

		// get tokens
		Token = Tokenizer.nextToken();

		// check descriptor
		if (!Token.equals(desc))
			return null;

		int x = Integer.parseInt(Tokenizer.nextToken());
		int y = Integer.parseInt(Tokenizer.nextToken());
		int z = Integer.parseInt(Tokenizer.nextToken());
		int w = Integer.parseInt(Tokenizer.nextToken());

		Vector4 v = new Vector4(x, y, z, w);
		return v;
	}

	/**
	 * Returns -1.0f on a descriptor mismatch, and callers such as LoadStdMaterial store that as
	 * the value; a bad number throws NumberFormatException, unlike readInt1.
	 */
	float readFloat1(String token, String desc)
	{
		String Delimiters = " " + ":" + "\n\r";
		StringTokenizer Tokenizer = new StringTokenizer(token, Delimiters);
		String Token;
		float val;

		// get tokens
		Token = Tokenizer.nextToken();

		// check descriptor
		if (!Token.equals(desc))
			return -1.0f;

		val = Float.parseFloat(Tokenizer.nextToken());
		return val;
	}

	/**
	 * Reads two floats into a Vector3 with z set to 0, or returns null on a descriptor mismatch.
	 */
	Vector3 readFloat2(String token, String desc)
	{
		String Delimiters = " " + ":" + "\n\r";
		StringTokenizer Tokenizer = new StringTokenizer(token, Delimiters);
		String Token;

		// get tokens
		Token = Tokenizer.nextToken();

		// check descriptor
		if (!Token.equals(desc))
			return null;

		float x = Float.parseFloat(Tokenizer.nextToken());
		float y = Float.parseFloat(Tokenizer.nextToken());

		Vector3 v = new Vector3(x, y, 0f);
		return v;
	}

	/**
	 * Returns null on a mismatch; the callers in this class use the result at once, so the named
	 * line must be present.
	 */
	Vector3 readFloat3(String token, String desc)
	{
		String Delimiters = " " + ":" + "\n\r";
		StringTokenizer Tokenizer = new StringTokenizer(token, Delimiters);
		String Token;

		// get tokens
		Token = Tokenizer.nextToken();

		// check descriptor
		if (!Token.equals(desc))
			return null;

		float x = Float.parseFloat(Tokenizer.nextToken());
		float y = Float.parseFloat(Tokenizer.nextToken());
		float z = Float.parseFloat(Tokenizer.nextToken());

		Vector3 v = new Vector3(x, y, z);
		return v;
	}

	/**
	 * Takes three numbers from the start of each of the four lines, ignores extra tokens, and
	 * fills the fourth slot of each with 0, 0, 0 and 1. Each Vector4 gathers the same position
	 * from all four lines, so the first is (m0, m4, m8, m12).
	 */
	Matrix readMatrix3x4(String token0, String token1, String token2,
			String token3, boolean convertMatrixToGL)
	{
		String Delimiters = " " + "\n\r";
		StringTokenizer Tokenizer = null;

		Tokenizer = new StringTokenizer(token0, Delimiters);
		float m0 = Float.parseFloat(Tokenizer.nextToken());
		float m1 = Float.parseFloat(Tokenizer.nextToken());
		float m2 = Float.parseFloat(Tokenizer.nextToken());
		float m3 = 0f;
		Tokenizer = new StringTokenizer(token1, Delimiters);
		float m4 = Float.parseFloat(Tokenizer.nextToken());
		float m5 = Float.parseFloat(Tokenizer.nextToken());
		float m6 = Float.parseFloat(Tokenizer.nextToken());
		float m7 = 0f;
		Tokenizer = new StringTokenizer(token2, Delimiters);

		float m8 = Float.parseFloat(Tokenizer.nextToken());
		float m9 = Float.parseFloat(Tokenizer.nextToken());
		float m10 = Float.parseFloat(Tokenizer.nextToken());
		float m11 = 0f;
		Tokenizer = new StringTokenizer(token3, Delimiters);
		float m12 = Float.parseFloat(Tokenizer.nextToken());
		float m13 = Float.parseFloat(Tokenizer.nextToken());
		float m14 = Float.parseFloat(Tokenizer.nextToken());
		float m15 = 1.0f;

		Matrix m = null;

		// Both branches build the same matrix; the flag only adds the MatrixUtils conversion.
		if (convertMatrixToGL)
		{
			m = new Matrix(
					new Vector4(m0, m4, m8, m12),  //c1
					new Vector4(m1, m5, m9, m13),  //c2
					new Vector4(m2, m6, m10, m14),   //c3
					new Vector4(m3, m7, m11, m15));  //c4

			m = MatrixUtils.MAXMatrixToOpenGL(m);
		} else
		{
			m = new Matrix(
					new Vector4(m0, m4, m8, m12),  //c1
					new Vector4(m1, m5, m9, m13),  //c2
					new Vector4(m2, m6, m10, m14),   //c3
					new Vector4(m3, m7, m11, m15));  //c4
		}

		return m;
	}

	/**
	 * Header tokens match with or without the trailing '\r' that readLine keeps, so CRLF and
	 * bare '\n' files both load.
	 */
	private boolean compare(String str1, String str2)
	{
		if (str1.equals(str2 + "\r") || str1.equals(str2))
		{
			return true;
		}

		return false;
	}

	/**
	 * Appends the text plus a space and a newline to the debug file, only when DEBUG is set; write
	 * errors are ignored.
	 */
	void writeString(String content)
	{
		// for testing purposes write it in a file
		if (DEBUG)
		{
			try
			{
				// output writer for debug file
				content += " ";
				out.write(content + "\n");
			} catch (IOException e)
			{
			}
		}
	}
}
