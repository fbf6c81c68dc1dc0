package vitamin;

import static org.junit.Assert.*;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.MouseEvent;

import org.junit.Before;
import org.junit.Test;

import processing.core.PApplet;
import vitamin.math.Vector3;

public class VCameraTest {

	PApplet applet;
	VCamera cam;

	@Before
	public void setUp() {
		// A sketch that is not started, with the fields init() would set; noLoop makes the
		// applet handle each event at once.
		applet = new PApplet();
		applet.width = 400;
		applet.height = 300;
		applet.firstMouse = true;
		applet.noLoop();
		cam = new VCamera(applet);
	}

	// Delivered as AWT would: the applet sets mouseX/mouseY, then calls the registered mouseEvent.
	void mouse(int id, int x, int y) {
		// Every event carries button 1 held, so the applet treats the drags as left-button drags.
		MouseEvent e = new MouseEvent(applet, id, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
		// Any id other than a press is delivered as a drag.
		if (id == MouseEvent.MOUSE_PRESSED)
			applet.mousePressed(e);
		else
			applet.mouseDragged(e);
	}

	// Yaw in degrees, 0 looking down -z, positive turning left.
	float yaw() {
		Vector3 v = Vector3.sub(cam.getTarget(), cam.getPosition());
		return (float)Math.toDegrees(Math.atan2(-v.x, -v.z));
	}

	@Test
	public void flyCameraMovesTurnsAndFollowsMouseDrags() {
		cam.move();
		assertEquals(5, cam.getPosition().z, 1e-5f);
		assertEquals(-5, cam.getTarget().z, 1e-5f);
		// strafe() and lift(2) shift the position by 5 along right and 2 along up.
		cam.strafe();
		assertEquals(1, cam.getRight().x, 1e-5f);
		cam.lift(2);
		assertEquals(5, cam.getPosition().x, 1e-5f);
		assertEquals(2, cam.getPosition().y, 1e-5f);
		// Right and direction follow the view, not the move.
		assertEquals(1, cam.getRight().x, 1e-5f);
		assertEquals(-1, cam._dir.z, 1e-5f);
		// A quarter turn about up swings the 10-long view from -z to -x, so target x is 5 - 10 =
		// -5.
		cam.rotateQuat(cam.getUp(), (float)Math.PI / 2);
		assertEquals(-5, cam.getTarget().x, 1e-4f);
		assertEquals(5, cam.getTarget().z, 1e-4f);

		// Before any mouse event the relative position is the centre.
		assertEquals(0.5f, cam.getRelativePosition().x, 0);
		mouse(MouseEvent.MOUSE_PRESSED, 100, 100);
		mouse(MouseEvent.MOUSE_DRAGGED, 90, 100);
		// The last mouse x over the width: 90 / 400 = 0.225.
		assertEquals(0.225f, cam.getRelativePosition().x, 1e-6f);
		float before = yaw();
		cam.rotateByMouse(1.0f);
		// The 10 px drag left turns 10 * 0.95 * 0.2 = 1.9 degrees left.
		assertEquals(1.9f, yaw() - before, 1e-3f);
		// 10 px right of the centre turns 0.2 degrees per pixel, 2 degrees right, with no damping.
		cam.rotateByMouse(210, 150, 200, 150);
		assertEquals(1.9f - 2.0f, yaw() - before, 1e-3f);
	}

	@Test
	public void movesGiveTheCameraItsOwnUpVector() {
		cam.lift();
		cam.setUp(0, 0, 1);
		assertEquals(1, Vector3.UP.y, 0);
		assertEquals(0, Vector3.UP.z, 0);
	}

	@Test
	public void dragsAreDampedAndOnlyTheLastCounts() {
		mouse(MouseEvent.MOUSE_PRESSED, 100, 100);
		mouse(MouseEvent.MOUSE_DRAGGED, 95, 100);
		mouse(MouseEvent.MOUSE_DRAGGED, 85, 100);
		float y0 = yaw();
		cam.rotateByMouse(1.0f);
		float y1 = yaw();
		cam.rotateByMouse(1.0f);
		float y2 = yaw();
		// Only the last drag step, 95 to 85, counts: 10 px, not the 15 px since the press.
		assertEquals(10 * 0.95f * 0.2f, y1 - y0, 1e-3f);
		// Each further call damps the same step by another 0.95.
		assertEquals(10 * 0.95f * 0.95f * 0.2f, y2 - y1, 1e-3f);
	}

	@Test
	public void pitchIsClampedAndTheClampedFrameDropped() {
		mouse(MouseEvent.MOUSE_PRESSED, 200, 150);
		Vector3 t = cam.getTarget().copy();
		// 500 px below centre is 100 degrees down, past 90: no turn at all.
		cam.rotateByMouse(190, 650, 200, 150);
		assertEquals(t.toString(), cam.getTarget().toString());
		// Then 50 px up pitches 10 degrees up.
		cam.rotateByMouse(200, 100, 200, 150);
		assertEquals(10, Math.toDegrees(Math.asin(cam.getTarget().y / 10)), 1e-3);
		// The dropped frame left no pitch behind: 85 more degrees up would pass vertical.
		t = cam.getTarget().copy();
		cam.rotateByMouse(200, -275, 200, 150);
		assertEquals(t.toString(), cam.getTarget().toString());

		// The drag form stops at 80: a 95 degree drag down is dropped with its yaw.
		mouse(MouseEvent.MOUSE_DRAGGED, 190, 650);
		cam.rotateByMouse(1.0f);
		assertEquals(-10, cam._rotationAngle, 1e-4f);
		assertEquals(t.toString(), cam.getTarget().toString());
	}

	@Test
	public void unknownOrCentredMouseLeavesViewAndPointer() throws Exception {
		// Not on screen, the window is taken as centred on the display: its centre is (320,240).
		applet.displayWidth = 640;
		applet.displayHeight = 480;
		// Robot moves the real pointer, so this test needs a display.
		new Robot().mouseMove(10, 10);
		Vector3 t = cam.getTarget().copy();
		cam.rotateByMouse(190, 150, 200, 150);
		assertEquals(t.toString(), cam.getTarget().toString());
		mouse(MouseEvent.MOUSE_PRESSED, 0, 0);
		assertEquals(0.5f, cam.getRelativePosition().y, 0);
		cam.rotateByMouse(200, 150, 200, 150);
		assertEquals(t.toString(), cam.getTarget().toString());
		// A centred mouse does not warp the pointer.
		assertEquals(new Point(10, 10), MouseInfo.getPointerInfo().getLocation());
		cam.rotateByMouse(190, 150, 200, 150);
		assertEquals(2, yaw(), 1e-3f);
		// An off-centre turn puts the pointer back on the window centre.
		assertEquals(new Point(320, 240), MouseInfo.getPointerInfo().getLocation());
	}
}
