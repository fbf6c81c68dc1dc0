package vitamin.scenesimple;

import vitamin.math.Vector2;
import vitamin.math.Vector3;

/**
 * One vertex line of a .mm file as read: index, position, normal, colour and texture coordinate.
 */
public class MMVertex {
	public int index;
	/**
	 * Every field starts at zero, so any value not read stays zero.
	 */
	public Vector3 pos = new Vector3();
	public Vector3 norm = new Vector3();
	public Vector3 color = new Vector3();
	public Vector2 texcoord = new Vector2();
}
