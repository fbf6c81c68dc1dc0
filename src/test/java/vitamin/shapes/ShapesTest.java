/*
 * Checks the integer and float rectangles and the integer 2D vector against hand-worked numbers
 * for area, growth, moves, containment, interpolation and string round trips.
 */
package vitamin.shapes;

import static org.junit.Assert.*;

import org.junit.Test;

import vitamin.math.Vector2i;

public class ShapesTest {

	@Test
	public void rectanglesMeasureGrowMoveAndCompare() {
		Recti r = new Recti(0, 0, 4, 3);
		assertEquals(12, (int)r.getArea());
		// Expand(1) grows each side by 1, so width 4 becomes 6, height 3 becomes 5 and x becomes
		// -1; Move(2, 2) then shifts x to 1.
		r.Expand(1);
		assertEquals(6, (int)r.getWidth());
		r.Move(2, 2);
		assertEquals(1, r.getPosition().x);
		assertEquals(5, r.getSize().y);
		assertFalse(r.Exceeds(new Recti(1, 1, 7, 6)));
		assertTrue(r.Exceeds(new Recti(1, 1, 6, 6)));

		Rect f = new Rect(0, 0, 2.5f, 2);
		// A 2.5 x 2 rectangle grown by 0.5 on each side is 3.5 x 3, so its area is 10.5.
		f.Expand(0.5f);
		assertEquals(10.5f, f.getArea(), 1e-6f);
	}

	@Test
	public void vector2iInterpolatesAndParsesItsOwnString() {
		Vector2i a = new Vector2i(0, 0), b = new Vector2i(10, 20);
		Vector2i mid = Vector2i.lerp(a, b, 0.5f);
		assertEquals(5, mid.x);
		assertEquals(10, mid.y);
		Vector2i c = new Vector2i();
		// At t = 1 a Catmull-Rom curve reaches its third point, b, so x is 10; at t = 0 the
		// Hermite curve sits on its first point, a.
		c.SetCatmullRom(new Vector2i(0, 0), a, b, new Vector2i(20, 40), 1);
		assertEquals(10, c.x);
		c.SetHermite(a, new Vector2i(), b, new Vector2i(), 0);
		assertEquals(0, c.y);

		Vector2i back = Vector2i.makeFromString(new Vector2i(-3, 7).toString());
		assertEquals(-3, back.x);
		assertEquals(7, back.y);
		c.fromString("4,5");
		assertEquals(5, c.y);
		c.fromString(new Vector2i(6, -8).toString());
		assertEquals(-8, c.y);
		// 135 degrees is 2.36 radians, truncated to 2; a zero vector gives 0.
		assertEquals(2, Vector2i.angleBetween(new Vector2i(1, 0), new Vector2i(-1, 1)));
		assertEquals(0, Vector2i.angleBetween(Vector2i.ZERO, new Vector2i(1, 0)));
		// Three components are not a 2D vector, so no vector is made.
		assertNull(Vector2i.makeFromString("1,2,3"));
	}
}
