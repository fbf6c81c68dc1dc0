/*
 * Integer ids naming matrices and lighting values that callers pass to ShaderManager's semantic
 * setters, plus modifiers for the matrix form.
 */
package vitamin;

public final class ShaderSemantics 
{	
	/**
	 * Ids 0 to 21 name the value; ShaderManager maps only world, view, projection,
	 * world-view-projection and texture to Cg tracking matrices.
	 */
	public static final int WORLD_MATRIX = 							0;
	public static final int WORLD_INVERSE_MATRIX = 						1;
	public static final int WORLD_TRANSPOSE_MATRIX = 					2;
	public static final int WORLD_INVERSE_TRANSPOSE_MATRIX = 			3;
	public static final int VIEW_MATRIX = 								4;
	public static final int VIEW_INVERSE_MATRIX = 						5;
	public static final int VIEW_TRANSPOSE_MATRIX = 					6;
	public static final int VIEW_INVERSE_TRANSPOSE_MATRIX = 			7;
	public static final int PROJ_MATRIX = 								8;	
	public static final int PROJ_INVERSE_MATRIX = 						9;
	public static final int PROJ_TRANSPOSE_MATRIX = 					10;	
	public static final int PROJ_INVERSE_TRANSPOSE_MATRIX = 			11;	
	public static final int WORLDVIEWPROJECTION_MATRIX = 				12;	
	public static final int CAMERA_WORLD_POSITION = 					13;	
	public static final int LIGHT_WORLD_POSITION = 						14;	
	public static final int CAMERA_OBJECTSPACE_POSITION = 				15;	
	public static final int LIGHT_OBJECTSPACE_POSITION = 				16;	
	public static final int AMBIENT = 									17;
	public static final int SPECULAR = 									18;
	public static final int SPECULAR_POWER = 							19;		
	public static final int VIEWPROJECTION_MATRIX = 					20;		
	public static final int TEXTURE_MATRIX = 							21;		

	/**
	 * Each modifier sets a single high bit, so none equals an id from 0 to 21; 0x80000000 is
	 * negative as a Java int.
	 */
	public static final int IDENTITY_MATRIX = 							0x10000000;
    public static final int TRANSPOSE_MATRIX = 							0x20000000;
    public static final int INVERSE_MATRIX = 							0x40000000;
	public static final int INVERSE_TRANSPOSE_MATRIX = 					0x80000000;
			
}
