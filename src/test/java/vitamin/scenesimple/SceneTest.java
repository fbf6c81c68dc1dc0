package vitamin.scenesimple;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.media.opengl.GL;

import org.junit.BeforeClass;
import org.junit.Test;

import processing.core.PApplet;
import vitamin.ShaderCGFX;
import vitamin.host.GLHost;
import vitamin.math.Frustum;
import vitamin.math.Vector2;
import vitamin.math.Vector3;

/**
 * quad.mm (a textured quad with a material, two helpers, two bones and a skin, a
 * camera and a light) and quad.ma (one bone moving 10 along x in 1000 ms), on the offscreen GL.
 */
public class SceneTest {
	static GL gl;
	static File sketch;
	static final int RED = 0xff0000, BLUE = 0x0000ff;

	@BeforeClass
	public static void setUp() throws Exception {
		// The 16 x 16 size is what draw() and pixel() assume: the viewport and every pixel read
		// below stay within it.
		gl = GLHost.offscreen(16, 16);
		// the sketch folder holds data/checker.png: left half red, right half blue
		sketch = Files.createTempDirectory("scene").toFile();
		new File(sketch, "data").mkdir();
		BufferedImage img = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		// i % 4 is the column and i / 4 the row, so columns 0 and 1 are RED and columns 2 and 3
		// are BLUE.
		for (int i = 0; i < 16; i++)
			img.setRGB(i % 4, i / 4, i % 4 < 2 ? RED : BLUE);
		ImageIO.write(img, "png", new File(sketch, "data/checker.png"));
	}

	static String res(String name) {
		return new File("src/test/resources/scene", name).getPath();
	}

	static Scene load(String file, Animation anim) {
		PApplet applet = new PApplet();
		// Textures named by the .mm file are looked up under this folder's data/, so it must point
		// at the temp sketch.
		applet.sketchPath = sketch.getPath();
		Scene s = new Scene(applet, gl);
		// A failed load or process fails the test here instead of returning a half-built scene.
		assertTrue(new MMLoader(gl).load(file, s));
		s.setAnimation(anim);
		assertTrue(s.process());
		return s;
	}

	static void near(float x, float y, float z, Vector3 v) {
		assertEquals(x, v.x, 1e-4f);
		assertEquals(y, v.y, 1e-4f);
		assertEquals(z, v.z, 1e-4f);
	}

	@Test
	public void loadsAndProcessesModel() {
		Scene s = load(res("quad.mm"), null);
		StandardMaterial mat = (StandardMaterial) s.getMaterialByName("mat0");
		assertEquals(0.5f, mat._opacity, 0f);
		assertTrue(mat._doubleSided);
		assertEquals(4, mat._texList.get(0).getWidth()); // found through the applet's data folder

		Mesh quad = s.getMeshByIdx(0);
		assertSame(quad, s.getMeshByName("quad"));
		assertSame(mat, quad._mat);
		assertEquals(4, quad.getVertexCount());
		assertEquals(2, s.getTotalTriCount());
		// the root object's 3ds Max matrix turns Z-up into Y-up: (x, y, z) -> (x, z, -y)
		near(-1, -1, 0, Vector3.transform(quad.getVertex(0).getPosition(), quad._worldMatrix));
		near(1, 0, 0, quad.getVertex(0)._tangent);

		SceneObject root = s.getSceneObjectByName("root"), tip = s.getSceneObjectByName("tip");
		assertEquals(Arrays.asList(tip), root._children);
		assertEquals(s.getSceneObjectIndex("root"), tip._parentIdx);
		near(1, 2, 0, tip._positionWorld);
		assertEquals(2, s.getHelperList().size());

		SkinnedMesh skin = s.getSkinnedMeshesList().get(0);
		assertSame(quad, skin._meshInstance);
		assertEquals(s.getBoneList(), skin._boneList);
		assertEquals(4, s.getBoneByName("bone")._vertexWeights.size());
		assertEquals(2, s.getBoneByIdx(1)._vertexWeights.size());

		Camera cam = s.getCameraByName("cam");
		assertEquals("Target", cam._type);
		assertEquals("cam.Target", cam._targetName);
		assertEquals(45f, cam._fovy, 0f);
		near(0, 0, 10, cam._position);
		near(0, 0, 0, cam._target);

		Light light = s.getLight(0);
		assertSame(light, s.getLightByName("omni"));
		assertEquals(Light.LightType.LT_POINT, light._type);
		near(3, 5, 4, light._position.xyz());
		assertEquals(1f, light._position.w, 0f); // a point light, not a directional one
		assertEquals(0.25f, light._diffuse.z, 0f);
	}

	@Test
	public void playsAnimationAndSkins() {
		Animation anim = new Animation("walk");
		assertTrue(new MALoader(gl).load(res("quad.ma"), anim));
		assertEquals(1000f, anim.getLength(), 0f);
		assertEquals(30, anim.getFrameRate());
		Scene s = load(res("quad.mm"), anim);
		Bone bone = s.getBoneByName("bone");
		assertEquals(0, bone._trackIdx);
		for (int i = 0; i < 2; i++) { // a second frame must not add onto the first
			s.update(0.5f);
			near(5, 0, 0, bone._worldMatrix.getTranslation());
			s.updateSkinnedMeshes(0.5f);
			Mesh quad = s.getMeshByName("quad");
			// vertex 0 hangs half on the moving bone, vertex 2 wholly
			near(-1 + 2.5f, 0, -1, quad.getVertex(0).getPosition());
			near(1 + 5, 0, 1, quad.getVertex(2).getPosition());
			near(1, 0, 1, quad.getVertex(2).getOriginalPosition());
		}
		s.update(1.25f); // past the length the track starts again, eased: 10 * 0.5 * 0.5^5
		near(0.15625f, 0, 0, bone._worldMatrix.getTranslation());

		// rig: root > arm > hand (hand moving 4 along x), a still child with a one-key track, and
		// a triangle skinned to boneB alone, the second bone, turning 45 degrees about x
		anim = new Animation("rig");
		new MALoader(gl, true); // an earlier loader's y/z swap leaves this one alone
		assertTrue(new MALoader(gl).load(res("rig.ma"), anim));
		s = load(res("rig.mm"), anim);
		for (int i = 0; i < 3; i++)
			s.update(0.5f);
		near(3, 5, 0, s.getSceneObjectByName("hand")._worldMatrix.getTranslation());
		near(0, 5, -2, s.getSceneObjectByName("still")._worldMatrix.getTranslation());
		s.updateSkinnedMeshes(0.5f); // turned 22.5 degrees about boneB at (0, 0, 1)
		near(1, 1.30656f, 0.45880f, s.getMeshByName("tri").getVertex(0).getPosition());
		near(-1, -0.54120f, -0.30656f, s.getMeshByName("tri").getVertex(1).getPosition());
	}

	static int draw(Runnable r, int x, int y) {
		gl.glViewport(0, 0, 16, 16);
		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
		while (gl.glGetError() != GL.GL_NO_ERROR);
		r.run();
		assertEquals(GL.GL_NO_ERROR, gl.glGetError());
		return pixel(x, y);
	}

	static int pixel(int x, int y) {
		ByteBuffer px = ByteBuffer.allocateDirect(4);
		gl.glReadPixels(x, y, 1, 1, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, px);
		// The RGBA bytes read big-endian as 0xRRGGBBAA, and shifting out alpha gives 0xRRGGBB:
		// opaque red 0xff0000ff becomes 0xff0000, comparable to RED.
		return px.getInt(0) >>> 8;
	}

	@Test
	public void rendersPixels() throws Exception {
		final Scene s = load(res("quad.mm"), null);
		// With both matrices at identity, -1..1 spans the whole 16-pixel viewport.
		for (int m : new int[] { GL.GL_PROJECTION, GL.GL_MODELVIEW }) {
			gl.glMatrixMode(m);
			gl.glLoadIdentity();
		}
		gl.glDisable(GL.GL_LIGHTING);
		gl.glDisable(GL.GL_DEPTH_TEST);
		// Pixel x 2 lies in the left, red half of the texture and x 13 in the right, blue half.
		assertEquals(RED, draw(s::render, 2, 8));
		assertEquals(BLUE, pixel(13, 8));
		assertEquals(RED, draw(s::renderNoMaterial, 2, 8));
		// these draw with the GL transform the caller sets: here the quad's world matrix
		gl.glLoadMatrixf(s.getMeshByIdx(0)._worldMatrix.m, 0);
		assertEquals(BLUE, draw(s::renderCustom, 13, 8));
		assertEquals(BLUE, draw(s::renderRawData, 13, 8));
		assertEquals(BLUE, draw(() -> s.renderMeshByName("quad"), 13, 8));
		// through a CgFX effect (the Cg stand-in only needs the file to exist)
		final ShaderCGFX effect = new ShaderCGFX(gl, "plain");
		effect.load(File.createTempFile("plain", ".cgfx").getPath());
		assertEquals(BLUE, draw(() -> s.getMeshByIdx(0).renderChunks(gl, effect), 13, 8));
		gl.glLoadIdentity();
		// On the 16-pixel viewport, -0.4375 lands at 4.5 and 0.4375 at 11.5, the centres of pixels
		// 4 and 11.
		gl.glScalef(0.4375f, 0.4375f, 0.4375f); // corners and lines on pixel centres
		gl.glDisable(GL.GL_TEXTURE_2D);
		assertEquals(0xffffff, draw(() -> s.renderPoints(2f), 4, 4)); // white vertex colours
		// normals (toward +z) turned to +x: a red line from each corner
		gl.glRotatef(90, 0, 1, 0);
		assertEquals(RED, draw(() -> s.renderVertexNormals(1f), 10, 4));

		// a multi-material mesh: the lower-left triangle red, the upper-right one blue
		gl.glLoadIdentity();
		gl.glBindTexture(GL.GL_TEXTURE_2D, s.getTextureByName("checker.png").getId()); // untextured subs ignore it
		Mesh m = new Mesh("two");
		// i % 2 * 2 - 1 and i / 2 * 2 - 1 give (-1,-1), (1,-1), (-1,1), (1,1), so triangle 0,1,2
		// covers the lower left and 1,3,2 the upper right.
		for (int i = 0; i < 4; i++)
			m.addVertex(new Vector3(i % 2 * 2 - 1, i / 2 * 2 - 1, 0), new Vector3(0, 0, 1), new Vector2());
		m.addTriangle(0, 1, 2);
		Triangle t = new Triangle(1, 3, 2);
		t._matId = 1;
		m.addTriangle(t);
		MultiMaterial multi = new MultiMaterial();
		// The sub-material count is set by hand, next to the list it describes.
		multi._numSubMaterials = 2;
		for (int c : new int[] { RED, BLUE }) {
			StandardMaterial sub = new StandardMaterial();
			sub._diffuse.set(c == RED ? 1 : 0, 0, c == BLUE ? 1 : 0, 1);
			multi._matList.add(sub);
		}
		m.setMaterial(multi);
		m.processChunks();
		// Pixel (2,2) lies in the lower-left triangle and (13,13) in the upper-right one.
		assertEquals(RED, draw(() -> m.render(gl), 2, 2));
		assertEquals(BLUE, pixel(13, 13));
		assertEquals(BLUE, draw(() -> m.renderChunksNoMaterial(gl), 13, 13));
	}

	@Test
	public void generatesAndBuildsMeshes() {
		Scene s = new Scene(gl);
		s.generateBox("box", 2f, 1);
		s.generateSphere("ball", new Vector3(5, 0, 0), 1f, 8);
		s.generateCylinder("can", new Vector3(0, 3, 0), 0.5f, 2f, 8);
		assertTrue(s.process());
		assertEquals("dummy", s.getMeshByName("can")._mat._name);
		// One segment per face gives 9 vertices and 8 triangles per face: 54 vertices and 48
		// triangles for the box.
		assertEquals(6 * 9, s.getMeshByName("box").getVertexCount());
		// 48 box triangles plus 128 each for the 8-segment sphere and cylinder: 304.
		assertEquals(6 * 8 + 2 * 128, s.getTotalTriCount());
		for (Mesh m : s.getMeshList()) {
			for (Vertex v : m.getVertexList()) {
				Vector3 p = v.getPosition();
				assertFalse(m._name, Float.isNaN(v._tangent.length()));
				assertEquals(1f, v._normal.length(), 1e-4f);
				if (m._name.equals("box")) // edge 2 about the origin
					assertEquals(1f, Math.max(Math.abs(p.x), Math.max(Math.abs(p.y), Math.abs(p.z))), 1e-5f);
				if (m._name.equals("ball"))
					near(p.x - 5, p.y, p.z, v._normal);
				if (m._name.equals("can")) {
					// With radius 0.5, the outward normal is the position times 2; y is 0 for
					// every vertex, so no cap normals are expected.
					near(p.x * 2, 0, p.z * 2, v._normal);
					// Height 2 centred on y = 3 keeps every vertex between y 2 and 4.
					assertTrue(Math.abs(p.y - 3) <= 1f);
				}
			}
		}

		// by hand: one triangle, its normal, tangent (along +u), vertex layout and chunk
		Mesh m = new Mesh();
		m.addVertex(0, 0, 0);
		m.addVertex(new Vector3(2, 0, 0), new Vector3(), new Vector2(1, 0));
		m.addVertex(new Vector3(0, 3, 0));
		m.getVertex(2).getTexCoord().set(0, 1);
		m.addTriangle(0, 1, 2);
		m.computeNormals(false);
		m.computeTangents(false);
		// The triangle lies in the z = 0 plane; the sign of z depends on winding, hence the
		// absolute value.
		assertEquals(1f, Math.abs(m.getVertex(1)._normal.z), 0f);
		// u runs from 0 at x 0 to 1 at x 2, so the tangent points along +x.
		near(1, 0, 0, m.getVertex(2)._tangent);
		m.addDescriptorElement(new VertexElement(VertexElement.TYPE_FLOAT3, VertexElement.USAGE_POSITION));
		m.addDescriptorElement(new VertexElement(VertexElement.TYPE_FLOAT2, VertexElement.USAGE_TEXCOORD0));
		// 12 bytes for FLOAT3 plus 8 for FLOAT2.
		assertEquals(20, m._descriptor.GetStride());
		assertFalse(m._descriptor.HasElement(VertexElement.USAGE_NORMAL));
		assertEquals(2, m._descriptor.GetElements().size());
		m._descriptor.Clear();
		assertFalse(m._descriptor.HasElement(VertexElement.USAGE_POSITION));
		m.setMaterial(new StandardMaterial());
		m.processChunks();
		// A single material gives a single chunk with the indices in triangle order.
		assertEquals(Arrays.asList(0, 1, 2), m._chunkList.get(0)._indexList);

		// texture coordinates span the whole face up to the multipliers
		MeshCube cube = new MeshCube("cube", 0.5f, 1f, 1);
		cube.setUVMultiplier(2, 3);
		cube.generate();
		// Vertex 8 is the far corner of the first face, where u and v reach the multipliers 2 and
		// 3.
		assertEquals(2f, cube.getVertex(8).getTexCoord().x, 1e-5f);
		assertEquals(3f, cube.getVertex(8).getTexCoord().y, 1e-5f);

		Mesh cloud = new MeshFactory().createMeshFromPointCloud(
				Arrays.asList(new Vector3(0, 0, 0), new Vector3(4, 4, 4), new Vector3(1, 2, 3)), 1, 1, 1);
		// One vertex per point, duplicates or not.
		assertEquals(3, cloud.getVertexCount());
	}

	@Test
	public void boundsAndFrustum() {
		Scene s = load(res("quad.mm"), null);
		Mesh quad = s.getMeshByName("quad");
		near(-1, 0, -1, quad._aabb.getMin());
		near(1, 0, 1, quad._aabb.getMax());
		// The corners (+-1, 0, +-1) are sqrt(2) from the centre.
		assertEquals(Math.sqrt(2), quad._boundingSphere._radius, 1e-5);

		Mesh ball = new MeshSphere("ball", new Vector3(5, 0, 0), 1f, 8);
		BoundingBox box = new BoundingBox();
		box.calculate(ball);
		// Ball centre (5,0,0), radius 1.
		near(4, -1, -1, box._min);
		near(6, 1, 1, box._max);
		near(5, 0, 0, box._center);
		BoundingSphere sphere = new BoundingSphere();
		sphere.calculate(ball);
		near(5, 0, 0, sphere._center);
		assertEquals(1f, sphere._radius, 1e-5f);
		PointCloud cloud = new PointCloud(Arrays.asList(new Vector3(1, 2, 3), new Vector3(-1, 0, 5)));
		cloud.computeBounds();
		near(-1, 0, 3, cloud.getBoundingBox()._min);

		Frustum f = new Frustum();
		// Eye at (5,0,10) looking at the ball's centre sees it.
		f.update(60, 1, 1, 100, new Vector3(5, 0, 10), new Vector3(5, 0, 0), new Vector3(0, 1, 0));
		assertTrue(f.isSphereVisible(sphere));
		assertTrue(f.isBoxVisible(box._min, box._max));
		// The same eye looking toward +z has the ball behind it.
		f.update(60, 1, 1, 100, new Vector3(5, 0, 10), new Vector3(5, 0, 20), new Vector3(0, 1, 0));
		assertFalse(f.isSphereVisible(sphere));
		assertFalse(f.isBoxVisible(box._min, box._max));

		box.reset(); // fits the next mesh alone, and leaves the shared constants alone
		box.calculate(new MeshSphere("small", new Vector3(), 0.5f, 4));
		near(0.5f, 0.5f, 0.5f, box._max);
		// reset() must not write into this shared constant.
		near(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Vector3.MAX_VALUE);
	}

	@Test
	public void errorPaths() throws Exception {
		Scene s = new Scene(gl);
		MMLoader loader = new MMLoader(gl);
		assertTrue(loader.load(res("quad.mm"), new Scene(gl)));
		assertFalse(loader.load("no/such.mm", s)); // not the earlier file once more
		assertFalse(new MALoader(gl).load("no/such.ma", new Animation("none")));

		// a mesh naming an unknown material gets material 0
		String mm = new String(Files.readAllBytes(new File(res("quad.mm")).toPath()), "US-ASCII");
		File other = File.createTempFile("other", ".mm");
		Files.write(other.toPath(), mm.replace("Material: \"mat0\"", "Material: \"nosuch\"").getBytes("US-ASCII"));
		Mesh quad = load(other.getPath(), null).getMeshByName("quad");
		// The name is replaced along with the material, not left as "nosuch".
		assertEquals("mat0", quad._matName);
		assertEquals("mat0", quad._mat._name);

		// LF-only .mm and .ma files load as their CRLF forms
		Files.write(other.toPath(), mm.replace("\r", "").getBytes("US-ASCII"));
		assertTrue(new MMLoader(gl).load(other.getPath(), s));
		assertTrue(s.process());
		assertNotNull(s.getMeshByName("quad"));
		String ma = new String(Files.readAllBytes(new File(res("quad.ma")).toPath()), "US-ASCII");
		Files.write(other.toPath(), ma.replace("\r", "").getBytes("US-ASCII"));
		Animation anim = new Animation("lf");
		assertTrue(new MALoader(gl).load(other.getPath(), anim));
		assertEquals(1000f, anim.getLength(), 0f);
		assertEquals("bone", anim.getTrackList().get(0).getName());
		// Only the temp .mm file is removed; the sketch folder stays for the other tests.
		other.delete();
	}
}
