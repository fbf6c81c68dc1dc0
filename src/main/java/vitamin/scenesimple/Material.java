/*
 * Base for materials: a name plus a STANDARD or MULTI type code.
 */
package vitamin.scenesimple;

public abstract class Material {
	public static final int STANDARD = 0;
	public static final int MULTI = 1;

	String _name;	
	int _type;
	
	public int getType(){return _type;}
}
