package vitamin.scenesimple;

import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;

import processing.core.PApplet;

import vitamin.VTexture;
import vitamin.interpolation.Quint;
import vitamin.math.Matrix;
import vitamin.math.Quaternion;
import vitamin.math.Vector3;
import vitamin.utils.VStringUtils;

/**
 * Scene object is a manager for various common Scene Objects.
 * The class also provides access to complex structures such as multi-materials, 
 * skins for individual sub-meshes, animation info, complex hierarchies.
 */
public class Scene
{
	SceneObject _root;
	List<SceneObject>  _objList;
	List<SceneObject>  _objListSorted;
	List<Material> _materials;
	List<Mesh>     _meshes;
	List<SkinnedMesh>   _skinMeshes;
	List<Helper>   _helpers;
	List<Bone>     _bones;
	List<MMSkin>   _skins;
	List<Camera>   _cameras;
	List<Light>    _lights;
	List<VTexture>  _textures;
	List<AnimationTrack>   _tracks;
	Animation _animation;

	GL _gl;
	PApplet _papplet;
	
	/**
	 * Constructor.
	 */
	public Scene(GL gl) {
		_papplet = null;
		// graphics card - jogl
		_gl = gl;

		// All lists start as null and are created by the add methods.
		_materials = null;
		_meshes = null;
		_skinMeshes = null;
				
		_helpers = null;
		_bones = null;
		_skins = null;
		
		_cameras = null;
		_lights = null;
		_textures = null;
		_objList = null;
	}
	/**
	 * Constructor.
	 */
	public Scene(PApplet p, GL gl) {
		// allows access to local files - processing
		_papplet = p;
		// graphics card - jogl
		_gl = gl;
		
		_materials = null;
		_meshes = null;
		_skinMeshes = null;
		
		_helpers = null;
		_bones = null;
		_skins = null;
		
		_cameras = null;
		_lights = null;
		_textures = null;
		_objList = null;
	}
	
	/**
	 * Adds a material record to an appropriate structure.
	 *
	 * @param m Material which is to be added.
	 */
	public void addMaterial(Material m) {
		assert(m!=null);
		// Lists are created lazily, so every list stays null until its first add. Getters return
		// null in that case.
		if ( _materials == null ) _materials = new ArrayList<Material>();
		_materials.add(m);
	}
	
	/**
	 * Adds a mesh record to an appropriate structure.
	 *
	 * @param m Mesh which is to be added.
	 */
	public void addMesh(Mesh m) {
		assert(m!=null);
		if ( _meshes == null ) _meshes = new ArrayList<Mesh>();
		_meshes.add(m);
		
		if ( _objList == null ) _objList = new ArrayList<SceneObject>();
		// Meshes, skinned meshes, bones, helpers, cameras and lights are also added to _objList.
		// Their positions there are the indices used for parents.
		_objList.add(m);
	}
	/**
	 * Adds a skinned mesh record to an appropriate structure.
	 *
	 * @param m SkinnedMesh which is to be added.
	 */
	public void addSkinnedMesh(SkinnedMesh m) {
		assert(m!=null);
		if ( _skinMeshes == null ) _skinMeshes = new ArrayList<SkinnedMesh>();
		_skinMeshes.add(m);
		
		if ( _objList == null ) _objList = new ArrayList<SceneObject>();
		_objList.add(m);
	}
	/**
	 * Adds a bone for a skinned mesh to an appropriate structure.
	 *
	 * @param bone Bone which is to be added.
	 */
	public void addBone(Bone bone) {
		assert(bone!=null);
		if ( _bones == null ) _bones = new ArrayList<Bone>();
		_bones.add(bone);
		
		if ( _objList == null ) _objList = new ArrayList<SceneObject>();
		_objList.add(bone);
	}
	/**
	 * Adds a bone assignment data structure for a skinned mesh to an appropriate structure.
	 *
	 * @param skin Skin which is to be added.
	 */
	public void addSkin(MMSkin skin) {
		assert(skin!=null);
		if ( _skins == null ) _skins = new ArrayList<MMSkin>();
		// Skins are not scene objects, so they are not added to _objList.
		_skins.add(skin);
	}
	/**
	 * Adds a helper record to an appropriate structure.
	 *
	 * @param helper Helper (dummy object) which is to be added.
	 */
	public void addHelper(Helper helper) {
		assert(helper!=null);
		if ( _helpers == null ) _helpers = new ArrayList<Helper>();
		_helpers.add(helper);
		
		if ( _objList == null ) _objList = new ArrayList<SceneObject>();
		_objList.add(helper);
	}
	/**
	 * Adds a camera record to an appropriate structure.
	 *
	 * @param camera Camera which is to be added.
	 */
	public void addCamera(Camera camera) {
		assert(camera!=null);
		if ( _cameras == null ) _cameras = new ArrayList<Camera>();
		_cameras.add(camera);
		
		if ( _objList == null ) _objList = new ArrayList<SceneObject>();
		_objList.add(camera);
	}
	/**
	 * Adds a light record to an appropriate structure.
	 *
	 * @param light Light which is to be added.
	 */
	public void addLight(Light light) {
		assert(light!=null);
		if ( _lights == null ) _lights = new ArrayList<Light>();
		_lights.add(light);
		
		if ( _objList == null ) _objList = new ArrayList<SceneObject>();
		_objList.add(light);
	}
	/**
	 * Adds a texture record to an appropriate structure.
	 *
	 * @param texture Texture which is to be added.
	 */
	public void addTexture(VTexture texture) {
		assert(texture!=null);
		if ( _textures == null ) _textures = new ArrayList<VTexture>();
		_textures.add(texture);
	}
	/**
	 * Adds an animation data structure.
	 *
	 * @param track AnimationTrack.
	 */
	public void addAnimationTrack(AnimationTrack track) {
		assert(track!=null);
		if ( _tracks == null ) _tracks = new ArrayList<AnimationTrack>();
		_tracks.add(track);		
	}
	/**
	 * Generates a box mesh.
	 *
	 * @param name Name of the mesh.
	 * @param length Edge length of the box.
	 * @param detail Level of detail.
	 */
	public void generateBox(String name, float length, int detail) {
		// The box is added like any loaded mesh and is drawn by render().
		MeshCube mesh = new MeshCube(name, 0.0f, length, detail);
		mesh.generate();
		this.addMesh(mesh);
	}
	/**
	 * Generates a sphere mesh.
	 *
	 * @param name Name of the mesh.
	 * @param pos Center of the sphere.
	 * @param radius Radius of the sphere.
	 * @param detail Level of detail.
	 */
	public void generateSphere(String name, Vector3 pos, float radius, int detail) {
		MeshSphere mesh = new MeshSphere(name, pos, radius, detail);
		this.addMesh(mesh);
	}
	/**
	 * Generates a cylinder mesh.
	 *
	 * @param name Name of the mesh.
	 * @param pos Position of the cylinder.
	 * @param radius Radius of the cylinder.
	 * @param len Length of the cylinder.
	 * @param detail Level of detail.
	 */
	public void generateCylinder(String name, Vector3 pos, float radius, float len, int detail) {
		MeshCylinder mesh = new MeshCylinder(name, pos, radius, len, detail);
		this.addMesh(mesh);
	}
	
	/**
	 * Copies the tracks of the animation record into the scene and
	 * associates each scene object with its track.
	 *
	 * @return false if there is no animation or no track list.
	 */
	boolean processAnimation() {
		// Check the animation
		if ( _animation == null ) {
			System.err.println("(Scene)  Animation is null");
			return false;
		}
		// The tracks are appended to _tracks, so calling this twice adds them again.
		List<AnimationTrack> tracks = _animation.getTrackList();
		if ( tracks == null ) {
			System.err.println("(Scene)  Animation track list is null");
			return false;
		}
		
		// Feed this record into an appropriate structure
		for ( AnimationTrack t : tracks ) {
			// update the tracks list
			this.addAnimationTrack(t);
			// also associated each scene object with an appropriate track if there is one assigned
			SceneObject object = this.getSceneObjectByName(t.getName());
			if ( object != null )
				object._trackIdx = _tracks.indexOf(t);
		}
		
		return true;
	}
	
	
	/**
	 * Process the scene once it's been loaded.
	 */
	public boolean process() {	
		// Check if there were any meshes in the file.
		if ( _meshes == null ) {
			System.err.println("(Scene)  There are no meshes in the scene. abort! \n");
			return false;
		}
		
		// Pre-process materials, import textures etc.
		if (_materials != null)
		{
			System.out.println("(Scene)  Process Materials: " + _materials.size());
			for ( int i = 0 ; i < _materials.size() ; i++ ) {
				Material mat = _materials.get(i);
				System.out.println("(Scene)  \tMaterial Name: " + mat._name);
				// type 0: standard material
				if ( mat._type == Material.STANDARD ) {
					// Type-cast standard material
					StandardMaterial std = (StandardMaterial) mat;
					// Search for textures in the pool
					// Create new VTexture records only if the texture was not in the pool before
					int numTextures = std._texNames.size();
					for ( int ti = 0 ; ti < numTextures ; ti++ ) {
						String texName = std._texNames.get(ti);
						// Textures are shared by name, so materials that use the same file share a
						// single VTexture.
						VTexture tex = this.getTextureByName(texName);
						if ( tex != null ) {
							System.out.println("(Scene)  Idx: '" + i + "' Material: '" + mat._name + "' -- Texture: " + texName + " has already been loaded!");
							std._texList.add(tex);
						}
						else {
							System.out.println("(Scene)  Idx: '" + i + "' Material: '" + mat._name + "' -- Texture: " + texName + " has not been found in the pool. Add it!!! ");
							tex = new VTexture(_gl, GL.GL_TEXTURE_2D);
							tex._name = texName;
							// With a PApplet, paths are resolved through the sketch's data folder.
							// Otherwise the utility data path is used.
							if ( _papplet != null )
								tex.loadFromFile(_papplet.dataPath(texName), true, null);
							else
								tex.loadFromFile(VStringUtils.dataPath(texName), true, null);
							std._texList.add(tex);
							this.addTexture(tex);
						}
					}
				}
				else {
					System.out.println("(Scene)  Idx: '" + i + "' Material: '" + mat._name + "' must be a multi-material.");
				}
			}
			System.out.println("(Scene)  Now, Multi Materials");
			
			// Process multi-standard materials, 
			// and assign all appropriate materials to their slots
			for ( int i = 0 ; i < _materials.size() ; i++ ) {
				Material mat = _materials.get(i);
				// type 1: multi-material
				if ( mat._type == Material.MULTI ) {
					System.out.println("(Scene)    '" + mat._name + "' is a multimaterial: ");
					MultiMaterial mmat = (MultiMaterial) _materials.get(i);

					for ( int mi = 0 ; mi < mmat._numSubMaterials; mi++ ) {
						System.out.println("  (Scene)  # " + mmat._nameList.get(mi));
						// A sub-material name that is not found adds a null slot. The cast assumes
						// every sub-material is a standard material.
						mmat._matList.add((StandardMaterial) this.getMaterialByName(mmat._nameList.get(mi)));
					}
				}
			}
			
			if (_textures != null)
				System.out.println("Size of Texture Pool: " + _textures.size());
		}
		else { // Create a dummy material in case, one does not exist yet
			StandardMaterial mat = new StandardMaterial();
			mat._name = "dummy";
			mat._type = Material.STANDARD;
			mat._ambient.set(0.0f, 0.0f, 0.0f, 1.0f);
			mat._diffuse.set(0.58823f, 0.58823f, 0.58823f, 1.0f);
			mat._specular.set(1.0f, 1.0f, 1.0f, 1.0f);
			mat._emissive.set(0.0f, 0.0f, 0.0f, 1.0f);
			mat._numOfTextures = 0;
			this.addMaterial(mat);
		}
		
		// process meshes
		System.out.println("Process meshes: " + _meshes.size());
		for ( int eachObject = 0 ; eachObject < _meshes.size() ; eachObject++ ) {
			// Grab the next object to process
			Mesh m = _meshes.get(eachObject);
			
			// Find the material for this mesh
			if ( m._mat == null ) {
				m._mat = this.getMaterialByName(m._matName);
				if ( m._mat == null ) { // we don't have a material for this mesh
					// When the named material is not found, material 0 is used. The dummy material
					// above guarantees that index 0 exists.
					m._matName = this.getMaterial(0)._name;
					m._mat = _materials.get(0);
				}
			}
		}
		// process chunks and compute necessary data, for each mesh
		System.out.println("(Scene)  Compute normal and tangent data ");
		// Chunks are processed before normals and tangents are computed.
		for ( Mesh m : _meshes ) {
			m.processChunks();
			m.computeNormals(false);
			m.computeTangents(false);
		}
		
		// Find each node's parent and associated it with each other so indexing will become easier
		// say node sh_030 wants to know the node father sh_020 and the father needs to know which index it has in the scene node list
		System.out.println("(Scene)  Fine each node's parent");
		for (SceneObject m : _objList) {
			// The loaded local transform becomes the base matrix. Position and orientation are
			// taken from it before it is reset to identity below.
			m._matrix = m._localMatrix.copy();
			// get translation part of the local matrix
			m._position = m._localMatrix.getTranslation();
			// get rotation data
			m._orientation = new Quaternion();
			m._orientation.FromMatrix(m._localMatrix);
			// reset the original matrix
			m._localMatrix.identity();
			// check parent information
			if ( m._parentName != null ) {
				// An index into _objList. It stays -1 when the parent name is not found, and the
				// object is then treated as a root by processObjects.
				m._parentIdx = getSceneObjectIndex(m._parentName);
				if ( m._parentIdx != -1 ) {
					SceneObject parent = _objList.get(m._parentIdx);
					parent.addChildren(m);
				}
			} else {
				m._parentIdx = -1;
			}
		}

		// Now compute world transformations of each SceneObject
		System.out.println("(Scene)  SCENEOBJECTS\tApply relationship to each node");
		// World matrices must exist before processSkins reads bone world matrices.
		processObjects();
		// For each sub-mesh of a skin, find bone and weight information
		System.out.println("(Scene)  SKINMESHES\tProcess skin meshes");
        processSkins();
        // process cameras
        if ( _cameras != null ) {
        	System.out.println("Process cameras: " + _cameras.size());
        	for ( Camera cam : _cameras ) {
        		System.out.println("(Scene)  \tCamera Name: " + cam._name);
        		// Cameras and lights are moved by their local matrices, not by the hierarchy.
        		cam._position.transform(cam._localMatrix);
        		cam._target.transform(cam._targetLocalMatrix);
        	}
		}
        // process lights
        if ( _lights != null ) {
        	System.out.println("Process lights: " + _lights.size());
        	for ( Light lit : _lights ) {
        		System.out.println("(Scene)  \tLight Name: " + lit._name);
        		Vector3 pos = lit._position.xyz();
        		pos.transform(lit._matrix);
        		// The w component is preserved.
        		lit._position.set(pos, lit._position.w);
        	}
		}
		
        // Process animation tracks and information about animation ranges etc
        System.out.println("(Scene)  Process animation");
        processAnimation();

		return true;
	}
	
	/**
	 * Apply relationship to each node.
	 */
	public void processObjects() {
		// for each object in the current scene
		for (SceneObject m : _objList) {
			Matrix temp = m._matrix.copy();
			
			// If we have a parent, we have to add our local matrix to the parent's local matrix.
			if ( m._parentIdx != -1 ) {
				// Only correct when the parent appears earlier in _objList than the child, because
				// the parent's world matrix must already be computed.
				SceneObject mp = _objList.get(m._parentIdx);
				m._worldMatrix = Matrix.mul(temp, mp._worldMatrix);
				m.mWorldMatrixFinal = m._worldMatrix.copy();
				m._positionWorld = m._worldMatrix.getTranslation();
				m._orientationWorld = m._worldMatrix.getOrientation();
			}
			else {
				// Well otherwise just have our world matrix be our local matrix.
				m._worldMatrix = temp.copy();
				m.mWorldMatrixFinal = m._worldMatrix.copy();
				m._positionWorld = m._worldMatrix.getTranslation();
				m._orientationWorld = m._worldMatrix.getOrientation();
			}

			// Process hierarchies here
			if ( m._type == SceneObject.ObjectType.BONE ) {
				Bone boneObj = (Bone) m;
				// Stores the inverse of the bone's world matrix, used later in updateSkinnedMeshes
				// to take vertices back into bone space.
				Matrix.inverse(boneObj.mFinalRotationInv, m._worldMatrix);
				boneObj.mFinalOrientationInv.FromMatrix(boneObj.mFinalRotationInv);
				// Compute the inverse position, scale
				boneObj.mFinalPositionInv = Vector3.mul(m._worldMatrix.getTranslation(), -1.0f);
				boneObj.mFinalScaleInv = new Vector3(1.0f, 1.0f, 1.0f);
			}
		} // end of loop
	}
		
	 /**
     * Process skins for animated models.
     * This stuff can easily get complicated. Don't casually touch.
     */
	void processSkins(){
		// Pre-check, skins
		if ( _skins == null ) {
			System.err.println("processSkins()  No skins available to process");
			return;
		}
	  	
		// for all mesh skins
		int i  = 0;
		for (MMSkin skin:_skins) {

			// Skins and skinned meshes are paired by position in their lists, so the i-th skin
			// goes with the i-th skinned mesh.
			SkinnedMesh skinMesh = _skinMeshes.get(i);

			// get its corresponding mesh, with vertices
			skinMesh._meshInstance = this.getMeshByName(skin._name);
			if ( skinMesh._meshInstance == null ) {
				System.err.println("processSkins()  Couldn't find mesh assigned to this skinmesh");
				// One missing mesh stops the whole pass, so later skins are never processed.
				return;
			}

			// for each bone of the skin, assign to them appropriate vertices
			// find appropriate bones
			for (String boneName:skin._boneNames){

				Bone bone = this.getBoneByName(boneName);
				if ( bone == null ) {
					// An unknown bone name is skipped, so a skin's bone list can be shorter than
					// its list of bone names.
					System.err.println("processSkins()  bone is null");
				}
				else {
					// Get the bone's world matrix at bind time
					Matrix initRotMat = bone._worldMatrix.copy();
					Matrix.inverse(bone.mBindRotationInv, initRotMat);
					// Compute the inverse bind position and orientation
					bone.mBindPositionInv = Vector3.mul(bone._position, -1.0f);
					bone.mBindOrientationInv = bone.mBindRotationInv.getOrientation();
					
					// Add the bone to the skin
					skinMesh._boneList.add(bone);
				}
			}

			// At this point, we added all appropriate bones to this particular skin object
			// get to the vertices and their weights
			for ( int weightIdx = 0 ; weightIdx < skin._weights.size() ; weightIdx++ ) {

				// bone-vertex weight
				MMBoneInfo boneInfo = skin._weights.get(weightIdx);
				// vertex index
				int vertexIdx = skin._vertexIndices.get(weightIdx);
				// create a new vertex weight object for the bone
				MMVertexWeight vw = new MMVertexWeight(vertexIdx, boneInfo.mWeight);
				// add this weight to the bone, indexed in the skin's own bone name list
				this.getBoneByName(skin._boneNames.get(boneInfo.mBoneIdx))._vertexWeights.add(vw);
			}
			i++;
		}
        
	}
	
    /**
     * The time argument is not used.
     */
    public void updateSkinnedMeshes(float time) {
    	// Pre-check
    	if ( _skinMeshes == null ) return;
    	// loop through all SkinnedMesh's
    	for (SkinnedMesh skin : _skinMeshes) {
    		// grab the vertices
    		Mesh meshData = skin._meshInstance;
    		Matrix meshInv = new Matrix();
    		Matrix.inverse(meshInv, meshData.mWorldMatrixFinal);
    		// Reset the vertex
			for (Vertex v: meshData.getVertexList()) {
				v.setPosition(0.0f, 0.0f, 0.0f);
			}
    		// Create a bone interpolated vertex location by transforming each vertex by its bone weights
    		for ( int bi = 0 ; bi < skin._numBones ; bi++ ) {
    			// get a bone
    			Bone bone = skin._boneList.get(bi);
				// get weights for this part of the skin
				for ( int wi = 0 ; wi < bone._vertexWeights.size() ; wi++ ) {
					// grab the vertex weight, to process
					MMVertexWeight vertexWeight = bone._vertexWeights.get(wi);
					
					// get the vertex weight
					float weight = vertexWeight.mWeight;
					// get this vertex on the base mesh
					Vertex vertex = meshData._vertexList.get(vertexWeight.mVertexIdx);
		            // Transform this vertex to world space by the mesh's bind world matrix, by the
					// inverse bone matrix, by the bone's world matrix and back by the mesh's inverse
					Vector3 newVertex = Vector3.transform(vertex.getOriginalPosition(), meshData.mWorldMatrixFinal);
					newVertex = Vector3.transform(newVertex, bone.mFinalRotationInv);
					newVertex = Vector3.transform(newVertex, bone._worldMatrix);
					newVertex = Vector3.transform(newVertex, meshInv);
		            
		            // Apply the bone's weight
		            newVertex = Vector3.mul(newVertex, weight);
		            // Add to current interpolated vertex location
		            vertex.addPosition(newVertex.x, newVertex.y, newVertex.z);	
		            // Debug
		            vertex.getPosition().debug();		            
				}// end for weights
    		}// end for bone info
    	}// end for each skin	
    }
    
    
    /**
     * Updates all objects.
     */
    public void updateAllObjectsAnimation(float time) {
    	// Pre-check
    	if ( _objList == null ) return;
    	// The caller passes seconds, and keyframe times are compared in milliseconds.
    	time *= 1000.0f; // track times are in milliseconds
    	// For all objects just recompute local matrix
    	for (SceneObject object : _objList) {
    		// If an object doesn't have a track idx, just skip it
    		if( object._trackIdx == -1 ) continue;
    		// Skip static objects, not really needing transformations, though required by the hierarchy
    		if ( _tracks.get(object._trackIdx).getKeyFrames().size() <= 1 ) continue;

    		// get the appropriate track and process matrices according to the time
    		AnimationTrack track = _tracks.get(object._trackIdx);
    		// constrain the input time inside the range of the track
    		// if the time is larger than the length, keep restarting the track
    		float timeClamped = 0.0f;
    		// A time past the track length wraps with a remainder, so the track loops. For a
    		// length of 2000 and a time of 4500, timeClamped is 500. A time exactly equal to the
    		// length is kept as is.
    		if ( time > track.getLength() )
    			timeClamped = time % track.getLength();
    		else
    			timeClamped = time;

    		// find the closest keyframe in the track
    		int key = 0;
    		int key1 = 0;
    		int key2 = 0;
    		// find first key which is bigger than our time
    		int numOfKeys = track.getKeyFrames().size();
    		// Leaves key at the first keyframe whose time is not below timeClamped, or at
    		// numOfKeys when every keyframe is earlier. With keys at 0, 500 and 1000 ms and a time
    		// of 700, key is 2.
    		for ( key = 0 ; key < numOfKeys && track.getKeyFrames().get(key)._Time < timeClamped ; key++ );

    		// interpolation
    		if ( key < 0 ) key = 0;
    		if ( key >= numOfKeys ) key = numOfKeys - 1;
    		// keys
    		key1 = key - 1;
    		key2 = key;
    		// When key is 0, the pair is shifted to (0, 1) so that before and after are both valid
    		// indices. The track has at least two keys here because of the earlier size check.
    		if( key1 < 0) { key1++; key2++; }
    		
    		AnimationTrack.KeyFrame before = track.getKeyFrames().get(key1);
    		AnimationTrack.KeyFrame after = track.getKeyFrames().get(key2);
    		
    		// find local time
    		float timeLength = after._Time - before._Time;
    		// With before at 500, after at 1000 and a time of 700, t is 0.4. A time earlier than
    		// the first key makes t negative. Two keys with the same time make timeLength zero.
    		float t = (timeClamped - before._Time) / timeLength;

    		// The linear fraction t is remapped through an ease-in-out curve before blending, so
    		// the motion slows near each keyframe.
    		float dk = Quint.easeInOut(t, 0.f, 1.f, 1.f);
    		
    		// lerp and slerp
    		Vector3 lerpPos = Vector3.lerp(before._Position, after._Position, dk);
    		Vector3 lerpScale = Vector3.lerp(before._Scale, after._Scale, dk);
    		Quaternion rotation = Quaternion.slerp(before._Rotation, after._Rotation, dk);     		
    		
    		// build new matrices
    		Matrix matPos = new Matrix();
    		Matrix matRot = new Matrix();
    		Matrix matScale = new Matrix();
    		
    		matRot = rotation.toRotationMatrix();
    		matPos.translate(lerpPos.x, lerpPos.y, lerpPos.z);
    		matScale.scale(lerpScale.x, lerpScale.y, lerpScale.z);
    		
    		// matrix pre-multiplication
    		Matrix result = matScale.mulColumnMajor(matRot).mulColumnMajor(matPos).mulColumnMajor(object._pivotMatrix);
    		
    		// update the hierarchy animation
    		object._worldMatrix = result;

    	} // for loop
    }

	/**
	 * Function which updates all renderables and objects inside a scene.
	 */
	public void update(float time) {
		// Update Hierarchies and Other Related Basicobjects (Cameras, lights etc)
        updateAllObjectsAnimation(time);
        
        for (SceneObject m : _objList) {
        	// If we have a parent, we have to add our local matrix to the parent's local matrix.
			if ( m._trackIdx != -1 && m._parentIdx != -1){//check for animation and hierarchy
				SceneObject mp = _objList.get(m._parentIdx);
				// a one-key track is not animated: its fixed local matrix stands in
				Matrix local = _tracks.get(m._trackIdx).getKeyFrames().size() <= 1 ? m._matrix : m._worldMatrix;
				// column major order; the parent's world matrix already holds its own ancestors
				m._worldMatrix = local.mulColumnMajor(mp._worldMatrix);
			}
		}        
	}
	
	void DFSSort() {
		// initialize
		if (_objListSorted == null) _objListSorted = new ArrayList<SceneObject>();
		
		List<SceneObject> openList = new ArrayList<SceneObject>();
		List<SceneObject> closedList = new ArrayList<SceneObject>();
		
		//debug
		System.out.println("BEFORE: ");
		for (SceneObject t : _objList) {
			System.out.println("Name: "+t.getName());
		}		
		// start
		openList.add(_root);
		
		while (openList.size() != 0) {
			// Takes the next node from the front of the list.
			SceneObject n = openList.remove(0);
			closedList.add(n);
			
			List<SceneObject> tempList = new ArrayList<SceneObject>();
			for (SceneObject o : openList ) {
				tempList.add(o);
			}
			openList.clear();
			
			List<SceneObject> neighbours = n._children;
			int nLength = neighbours.size();
			System.out.println("Neighbours: "+nLength);   			
			for (int i = 0; i < nLength; i++) {
				// The children are pushed to the front of the list in reverse order, so the first
				// child is visited next, which gives a depth-first pre-order.
				openList.add(neighbours.get(nLength-i-1));
			}
			for (SceneObject o : tempList ) {
				openList.add(o);
			}			
		}
		
		System.out.println("AFTER: ");
		for (SceneObject t : closedList) {
			System.out.println("Name: "+t.getName());
			openList.add(t);
		}
	}
	
	/**
	 * Renders all the scene objects.
	 */
	public void render() {
		for ( int i = 0 ; i < _meshes.size() ; i++ ) {
			Mesh m = _meshes.get(i);
			_gl.glPushMatrix();
				
			// Each mesh is drawn with its world matrix multiplied onto the current GL matrix, and
			// the push/pop pair restores that matrix afterwards.
			_gl.glMultMatrixf(m._worldMatrix.getFloatBuffer());
			m.render(_gl);
			
			_gl.glPopMatrix();
		}

	}
	/**
	 * Renders all the scene objects without pushing materials to the shader.
	 */
	public void renderNoMaterial() {
		for ( int i = 0 ; i < _meshes.size() ; i++ ) {
			Mesh m = _meshes.get(i);
			_gl.glPushMatrix();
			_gl.glMultMatrixf(m._worldMatrix.getFloatBuffer());
			m.renderChunksNoMaterial(_gl);
			_gl.glPopMatrix();
		}
				
	}
	/**
	 * Renders all the scene objects with provided OpenGL state.
	 */
	public void renderCustom() {
		for ( int i = 0 ; i < _meshes.size() ; i++ ) {
			Mesh m = _meshes.get(i);			
			// The world matrices are not applied here, so the caller sets up the transform.
			m.renderChunksNoMaterial(_gl);			
		}
	}
	/**
	 * Renders a mesh.
	 */
	public void renderMeshByName(String name) {
		Mesh m = this.getMeshByName(name);
		if ( m == null ) return;
		// Draws with the current GL transform and a null argument.
		m.renderChunks(_gl, null);
	}
	/**
	 * Render the scene points - current geometry shader.
	 *
	 * @param pointSize The size of the points to be drawn.
	 */
	public void renderPoints(float pointSize) {
		if ( _meshes == null ) return;

		// Activate point sprite rendering
        _gl.glEnable(GL.GL_POINT_SPRITE_ARB);
        // Makes GL generate texture coordinates across each point sprite.
        _gl.glTexEnvi(GL.GL_POINT_SPRITE_ARB, GL.GL_COORD_REPLACE_ARB, GL.GL_TRUE);

		// Prepare to render
		_gl.glEnableClientState(GL.GL_VERTEX_ARRAY);
		_gl.glEnableClientState(GL.GL_COLOR_ARRAY);

		// Render points
		for ( int i = 0 ; i < _meshes.size() ; i++ ) {
			Mesh m = _meshes.get(i);
			_gl.glPushMatrix();
			_gl.glMultMatrixf(m._worldMatrix.getFloatBuffer());
			m.renderPoints(_gl, pointSize);
			_gl.glPopMatrix();
		}
		// Unprepare rendering
		_gl.glDisableClientState(GL.GL_VERTEX_ARRAY);
		// Restores the client state that was enabled above.
		_gl.glDisableClientState(GL.GL_COLOR_ARRAY);
		_gl.glDisable(GL.GL_POINT_SPRITE_ARB);
	}

	/**
	 * Display normals as lines regardless of the current geometry shader.
	 *
	 * @param scale The factor by which the normal vector should be scaled.
	 */
	public void renderVertexNormals(float scale) {
		for ( int i = 0 ; i < _meshes.size() ; i++ ) {
			Mesh m = _meshes.get(i);
			_gl.glPushMatrix();
			_gl.glMultMatrixf(m._worldMatrix.getFloatBuffer());
			m.renderVertexNormals(_gl, scale);
			_gl.glPopMatrix();
		}
	}

		/**
	 * Renders the chunks of all meshes without materials and without their world matrices.
	 */
		public void renderRawData() {
			for ( int i = 0 ; i < _meshes.size() ; i++ ) {
				Mesh m = _meshes.get(i);
				m.renderChunksNoMaterial(_gl);
			}
		}

	/**
	 * Access the i-th camera.
	 *
	 * @param i - the i-th camera
	 *
	 * @return Reference to a Camera object or NULL if does not exist.
	 */
	public Camera getCamera(int i) {
		if ( _cameras == null ) return null;
		return this._cameras.get(i);
	}
	/**
	 * Access a camera by name.
	 */
	public Camera getCameraByName(String name) {
		if ( _cameras == null ) return null;

		for ( int i = 0 ; i < _cameras.size() ; i++ ) {
			Camera m = _cameras.get(i);
			if ( m._name.equals(name) ) return m;
		}
		return null;
	}
	/**
	 * Access the i-th light.
	 *
	 * @param i - the i-th light
	 *
	 * @return Reference to a light object.
	 */
	public Light getLight(int i) {
		if ( _lights == null ) return null;
		return this._lights.get(i);
	}
	/**
	 * Access a light by name.
	 */
	public Light getLightByName(String name) {
		if ( _lights == null ) return null;

		for ( int i = 0 ; i < _lights.size() ; i++ ) {
			Light m = _lights.get(i);
			if ( m._name.equals(name) ) return m;
		}
		return null;
	}
	
	/**
	 * Access to mesh i.
	 *
	 * @return Reference to the i-th mesh or null if it does not exist.
	 */
	public Mesh getMeshByIdx(int i) {
		if ( _meshes == null ) return null;
		
		// Negative indices are not checked here and throw on get.
		if ( i >= _meshes.size() ) {
			System.err.println("(Scene)  Error! Mesh index is out of bounds.");
			return null;
		}
		
		return _meshes.get(i);
	}
	/**
	 * Access to a mesh by name.
	 *
	 * @return Reference to the mesh or null if it does not exist.
	 */
	public Mesh getMeshByName(String name) {
		if ( _meshes == null ) return null;

		// check if any of the meshes have a particular name
		for ( int i = 0 ; i < _meshes.size() ; i++ ) {
			Mesh m = _meshes.get(i);
			if ( m._name.equals(name) ) return m;
		}
		return null;
	}
	/**
	 * Access to bone by name.
	 *
	 * @return Reference to the bone or null if it does not exist.
	 */
	public Bone getBoneByName(String name) {
		if ( _bones == null ) return null;

		// check if any of the bones have a particular name
		for ( int i = 0 ; i < _bones.size() ; i++ ) {
			Bone m = _bones.get(i);
			if ( m._name.equals(name) ) return m;
		}
		return null;
	}
	/**
	 * Access to bone i.
	 *
	 * @return Reference to the i-th bone or null if it does not exist.
	 */
	public Bone getBoneByIdx(int i) {
		if ( _bones == null ) return null;
		
		// Negative indices are not checked here and throw on get.
		if ( i >= _bones.size() ) {
			System.err.println("(Scene)  Error! Bone index is out of bounds.");
			return null;
		}
		
		return _bones.get(i);
	}
	/**
	 * Access to scene object by idx.
	 */
	public SceneObject getSceneObjectByIdx(int i) {
		if ( _objList == null ) return null;
		
		// Negative indices are not checked here and throw on get.
		if ( i >= _objList.size() ) {
			System.err.println("(Scene)  Error! SceneObject index is out of bounds.");
			return null;
		}
		
		return _objList.get(i);
	}
	/**
	 * Access to scene object by name.
	 */
	public SceneObject getSceneObjectByName(String name) {
		if ( _objList == null ) return null;
		for ( int i = 0 ; i < _objList.size() ; i++ ) {
			SceneObject m = _objList.get(i);
			if ( m._name.equals(name) ) return m;
		}
		return null;
	}
	/**
	 * Access to scene object index by name.
	 */
	public int getSceneObjectIndex(String name) {
		if ( _objList == null ) return -1;
		for ( int i = 0 ; i < _objList.size() ; i++ ) {
			SceneObject m = _objList.get(i);
			if ( m._name.equals(name) ) return i;
		}
		return -1;
	}
	/**
	 * Access to track by name.
	 */
	public AnimationTrack getTrackByName(String name) {
		if ( _tracks == null ) return null;
		for ( int i = 0 ; i < _tracks.size() ; i++ ) {
			AnimationTrack m = _tracks.get(i);
			if ( m.getName().equals(name) ) return m;
		}
		return null;
	}
	/**
	 * Access track index by name.
	 */
	public int getTrackIndex(String name) {
		if ( _tracks == null ) return -1;
		for ( int i = 0 ; i < _tracks.size() ; i++ ) {
			AnimationTrack m = _tracks.get(i);
			if ( m.getName().equals(name) ) return i;
		}
		return -1;
	}
	
	/**
	 * Returns an i-th material from the scene.
	 *
	 * @param i - the i-th material.
	 *
	 * @return The material reference or null if it does not exist.
	 */
	public Material getMaterial(int i) {
		// Any negative index or a missing list gives null.
		if ( i < 0 || _materials == null ) return null;
		
		if ( i >= _materials.size() ) {
			System.err.println("(Scene)  Error! Material index is out of bounds.");
			return null;
		}

		// Return material at index i
		return _materials.get(i);
	}
	/**
	 * Returns a material from the scene by name.
	 *
	 * @param name - name of the material.
	 *
	 * @return The material reference or null if it does not exist.
	 */
	public Material getMaterialByName(String name) {
		if ( name == null || _materials == null ) return null;

		for ( int mi = 0 ; mi < _materials.size() ; mi++ ) {
			Material mm = _materials.get(mi);
			if ( name.equals(mm._name) ) //Material Match Found!
				return mm;
		}
		return null;
	}
	/**
	 * Returns the index of a material from the scene by name.
	 *
	 * @param name - name of the material.
	 *
	 * @return The material index or -1 if it does not exist.
	 */
	public int getMaterialIdxByName(String name) {
		if ( name == null || _materials == null ) return -1;

		for ( int mi = 0 ; mi < _materials.size() ; mi++ ) {
			Material mm = _materials.get(mi);
			if ( name.equals(mm._name) ) //Material Match Found!
				return mi;
		}
		return -1;
	}
	/**
	 * Return a handle to a specific texture in the scene.
	 *
	 * @param name VTexture's name who's handle we are looking for.
	 *
	 * @return Reference to the VTexture object or null if we didn't find it.
	 */
	public VTexture getTextureByName(String name) {
		// Get the current texture list
		if ( _textures == null ) return null;
		// Go through all textures
		for ( int mi = 0 ; mi < _textures.size() ; mi++ ) {
			VTexture tex = _textures.get(mi);			
			// Null textures and textures without a name are skipped. The name argument must not be
			// null.
			if ( tex != null && tex._name != null && name.equals(tex._name) ) //Texture Match Found!
				return tex;
		}
		// no match
		return null;
	}
	
	public int getNumOfMeshes() {
		// Returns -1, not 0, when no mesh has been added.
		if ( _meshes == null ) return -1;
		return _meshes.size();
	}
	public int getTotalTriCount() {
		int triCount = 0;
		// Assumes at least one mesh has been added.
		for ( int i = 0; i < _meshes.size(); i++ ) {
			Mesh m = _meshes.get(i);
			triCount += m.getTriangleCount();
		}
		return triCount;
	}
	public int getTotalVertexCount() {
		int vertexCount = 0;
		// Assumes at least one mesh has been added.
		for ( int i = 0; i < _meshes.size(); i++ ) {
			Mesh m = _meshes.get(i);
			vertexCount += m.getVertexCount();
		}
		return vertexCount;
	}
	/** 
	 * Access to scene object bank - each object in the scene can be accessed from here.
	 */
	public List<SceneObject> getObjectList() {return _objList;}
	/** 
	 * Access to bone bank - in case something wants to access animated bones (hierarchies).
	 */
	public List<Bone> getBoneList() {return _bones;}
	/**
	 * Access to helper list.
	 */
	public List<Helper> getHelperList() {return _helpers;}
	/**
	 * Access a list of mesh-skin assignments.
	 */
	public List<MMSkin> getSkinList() { return _skins; }
	/**
	 * Access skinmesh list.
	 */
	public List<SkinnedMesh> getSkinnedMeshesList() { return _skinMeshes; }
	/**
	 * Returns the list of meshes of the current scene.
	 */
	public List<Mesh> getMeshList() { return _meshes; }
	/**
	 * Returns the list of animation tracks.
	 */
	public List<AnimationTrack> getTrackList() { return _tracks; }
	/**
	 * Sets the animation record.
	 */
	public void setAnimation(Animation anim) { _animation = anim; }
	public Animation getAnimation() { return _animation; }

	/**
	 * Print contents of the scene structure to the console.
	 */ 
	public void debug() {
		// Pre-check
		if ( _meshes == null ) {
			System.err.println("(Scene)  There are no meshes in this scene for debug information. Abort!");
			return;
		}

		// Scene data
		System.out.println("(Scene)  ----------------------------");
		System.out.println("(Scene)  num of meshes: " + _meshes.size());
		if ( _helpers != null ) System.out.println("(Scene)  num of helpers: " + _helpers.size());
		if ( _cameras != null ) System.out.println("(Scene)  num of cameras: " + _cameras.size());
		if ( _lights != null ) System.out.println("(Scene)  num of lights: " + _lights.size());
		if ( _materials != null ) System.out.println("(Scene)  num of materials: " + _materials.size());
		if ( _textures != null ) System.out.println("(Scene)  num of textures: " + _textures.size());

		// Mesh data
		for (Mesh object:_meshes) {
			object.debug();
		}	
	}
	
	public class SceneObjectArray{
		List<String> _objectNames;
		List<Matrix> _objectMatrices;
		List<SceneObject> _objects;
	}

	
}
