package vitamin.sprites;

import static org.junit.Assert.*;

import org.junit.Test;

import vitamin.VImage;
import vitamin.math.Vector2;

public class CollisionUtilsTest {

	// A w x h image, opaque only at (ox, oy).
	static VImage dot(int w, int h, int ox, int oy) {
		VImage img = new VImage(w, h);
		int[] px = new int[w * h];
		px[ox + oy * w] = 0xff00ff00;
		img.setData(px);
		return img;
	}

	@Test
	public void collidesOnlyWhereBothPixelsAreOpaque() {
		VImage a = dot(4, 4, 3, 3);
		VImage b = dot(4, 4, 0, 0);
		// Placing b at (3,3) puts its dot at (0,0) onto a's dot at (3,3).
		assertTrue(CollisionUtils.checkPerPixel(a, b, new Vector2(0, 0), new Vector2(3, 3)));
		// Overlapping boxes, but the opaque pixels miss each other.
		assertFalse(CollisionUtils.checkPerPixel(a, b, new Vector2(0, 0), new Vector2(2, 3)));
		// No overlap at all.
		assertFalse(CollisionUtils.checkPerPixel(a, b, new Vector2(0, 0), new Vector2(4, 0)));
	}
}
