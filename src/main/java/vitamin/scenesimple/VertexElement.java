/*
 * Pairs a vertex data type with a usage slot. Usage values run 0 to 6 and index tables of
 * USAGE_COUNT entries. In VertexDescriptor each type maps to two, three or four floats (8, 12 or
 * 16 bytes).
 */
package vitamin.scenesimple;

public class VertexElement
{
	public static final int USAGE_POSITION  = 0;
	public static final int USAGE_NORMAL    = 1;
	public static final int USAGE_TANGENT   = 2;
	public static final int USAGE_BINORMAL  = 3;
	public static final int USAGE_TEXCOORD0 = 4;
	public static final int USAGE_TEXCOORD1 = 5;
	public static final int USAGE_TEXCOORD2 = 6;
	public static final int USAGE_COUNT = 7;
	

	// Element type.
	public static final int TYPE_FLOAT2 = 0;
	public static final int TYPE_FLOAT3 = 1;
	public static final int TYPE_FLOAT4 = 2;
	public static final int TYPE_COUNT = 3;
	
	
	
	/**
	 * Holds one of the TYPE_ constants; VertexDescriptor gives any other value zero bytes.
	 */
	int _type;
	int _usage;
	
	VertexElement(){
		
	}
	VertexElement(int type, int usage){
		_type = type;
		_usage = usage;
	}
	
	void Set(int type, int usage){
		_type = type;
		_usage = usage;
	}
};
