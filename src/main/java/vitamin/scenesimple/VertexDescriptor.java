package vitamin.scenesimple;

import java.util.ArrayList;

/**
 * Vertex layout: an ordered list of elements, a byte offset per usage slot and the total byte
 * stride of one vertex.
 */
public class VertexDescriptor
{
	ArrayList<VertexElement> _elements = new ArrayList<VertexElement> ();
	/**
	 * Indexed by usage, so a usage must be in 0..USAGE_COUNT-1; entries start at -1, absent, until
	 * a format sets their offset.
	 */
	int[]                    _elementOffsets = new int[VertexElement.USAGE_COUNT];
	{ java.util.Arrays.fill(_elementOffsets, -1); }
	int                      _stride = 0;
	
	/**
	 * Set the format based on a list of vertex elements. The stride will be
	 * computed based on the elements. Any existing format will be discarded.
	 * The given list is used as the element list.
	 */
	public void SetFormat(ArrayList<VertexElement> elements)
	{
	    // Compute stride.
	    _stride = 0;
	    java.util.Arrays.fill(_elementOffsets, -1);
	    // The caller's list is kept, not copied, so later changes to it change this format without
	    // updating stride or offsets.
	    _elements = elements;
	    int elementCount = elements.size();
	    for (int i=0; i<elementCount; ++i)
	    {
	    	// Bytes this element takes; 4 bytes per float, so FLOAT3 adds 12. An unknown type adds
	    	// 0 bytes.
	    	int size = 0;
	    	switch (elements.get(i)._type)
	    	{
	    		case VertexElement.TYPE_FLOAT2: size = 2*4; break;
	    		case VertexElement.TYPE_FLOAT3: size = 3*4; break;	    	
	    		case VertexElement.TYPE_FLOAT4: size = 4*4; break;
	    		default: break;
	    	}
	        // The offset is the stride before this element: POSITION FLOAT3 then TEXCOORD0 FLOAT2
	        // gives offsets 0 and 12, stride 20.
	        _elementOffsets[elements.get(i)._usage] = _stride;
	        _stride += size;
	    }
	}

	public void SetFormat(VertexElement[] elementsTmp)
	{
		int i=0;
	    // Compute stride.
	    _stride = 0;
	    java.util.Arrays.fill(_elementOffsets, -1);
	    // Unlike the list overload, this copies the array into a new list.
	    _elements = new ArrayList<VertexElement>();
	    
	    for (i=0; i<elementsTmp.length; ++i)
	    {
	    	_elements.add(elementsTmp[i]);
	    }
	    
	    int elementCount = elementsTmp.length;
	    for (i=0; i<elementCount; ++i)
	    {
	    	int size = 0;
	    	switch (elementsTmp[i]._type)
	    	{
	    		case VertexElement.TYPE_FLOAT2: size = 2*4; break;
	    		case VertexElement.TYPE_FLOAT3: size = 3*4; break;	    	
	    		case VertexElement.TYPE_FLOAT4: size = 4*4; break;
	    		default: break;
	    	}
	        _elementOffsets[elementsTmp[i]._usage] = _stride;
	        _stride += size;
	    }
	}

	
	/**
	 * Add an element to the back of the vertex format.
	 */
	public void AddElement(int type, int usage)
	{
		AddElement(new VertexElement(type, usage));
	}
	public void AddElement(VertexElement element)
	{
	    // A usage may appear only once; a duplicate is reported and ignored.
	    if (HasElement(element._usage))
	    {
	        System.err.println("(VertexDescriptor)  Element is already present");
	        return;
	    }
	    // Add element.
	    int size=0;
	    switch (element._type)
	    {
	    	case VertexElement.TYPE_FLOAT2: size = 2*4;break;
	    	case VertexElement.TYPE_FLOAT3: size = 3*4;break;
	    	case VertexElement.TYPE_FLOAT4: size = 4*4;break;
	    	default: break;
	    }
	    _elements.add(element);
	    _elementOffsets[element._usage] = _stride;
	    _stride += size;
	}
	
	/**
	 * Clear the vertex descriptor.
	 */
	public void Clear()
	{
	    _elements.clear();
	    _stride = 0;
	    java.util.Arrays.fill(_elementOffsets, -1);
	}
	
	/**
	 * Get elements.
	 */
	public ArrayList<VertexElement> GetElements() { return _elements; }
	
	/**
	 * Get vertex stride.
	 */
	public int GetStride() { return _stride; }
	
	/**
	 * Get element offset.
	 */
	public int GetElementOffset(int usage)
	{ 
	    return _elementOffsets[usage]; 
	}
	
	/**
	 * Checks whether an element is present.
	 */
	public boolean HasElement(int usage)
	{
	    if(_elementOffsets[usage] >= 0)
	    	return true;
	    else
	    	return false;
	}
};
