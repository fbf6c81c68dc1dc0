package experimental;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import vitamin.math.MathUtils;

/**
 * Caches loaded assets by type and descriptor and maps types to display names; a lazily created
 * shared instance is kept in _singleton.
 */
public class VResourceProxy implements Cloneable {
	
	class AssetRecord {
		
		Object _Asset;
	    String _Descriptor;
	    VResourceType _Type;
	    boolean _Valid;
	    
	};

    HashMap<VResourceType,String>   _typeNames;
    List<AssetRecord>               _AssetList;
    List<VResourceService>          _ServiceList;    
    static VResourceProxy _singleton;
    
    public VResourceProxy()
    {
    	if( _AssetList == null ) {
        	_AssetList = new ArrayList<AssetRecord>();
    	}
    	_ServiceList = new ArrayList<VResourceService>();
    	
    	_typeNames = new HashMap<VResourceType,String>();
    	_typeNames.put( VResourceType.ResourceTypeUnknown, "Unknown" );
    	_typeNames.put( VResourceType.ResourceTypeString, "String" );
    	_typeNames.put( VResourceType.ResourceTypeBuffer, "Buffer" );
    	
    	_typeNames.put( VResourceType.ResourceTypeInputStream, "InputStream" );
    	_typeNames.put( VResourceType.ResourceTypeOutputStream, "OutputStream" );
    	_typeNames.put( VResourceType.ResourceTypeFileSystem, "FileSystem" );
    	
    	_typeNames.put( VResourceType.ResourceTypeBitmap, "Bitmap2D" );
    	_typeNames.put( VResourceType.ResourceTypeTexture, "Texture" );
    	_typeNames.put( VResourceType.ResourceTypeTexture2D, "Texture2D" );
    	_typeNames.put( VResourceType.ResourceTypeTexture3D, "Texture3D" );
    	_typeNames.put( VResourceType.ResourceTypeTextureCube, "TextureCube" );
    	
    	_typeNames.put( VResourceType.ResourceTypeVertexShader, "VertexShader" );
    	_typeNames.put( VResourceType.ResourceTypePixelShader, "PixelShader" );
    	_typeNames.put( VResourceType.ResourceTypeGeometryShader, "GeometryShader" );
    	_typeNames.put( VResourceType.ResourceTypeCGFXEffect, "CGFXEffectShader" );
    	_typeNames.put( VResourceType.ResourceTypeProgram, "Program" );
    	
    	_typeNames.put( VResourceType.ResourceTypeGeometry, "Geometry" );
    	_typeNames.put( VResourceType.ResourceTypeBitmapFont, "BitmapFont" );
    	_typeNames.put( VResourceType.ResourceTypeRichText, "RichText" );
    	
    	_typeNames.put( VResourceType.ResourceTypeAudioClip, "AudioClip" );
    	_typeNames.put( VResourceType.ResourceTypeSoundBuffer, "SoundBuffer" );
    	_typeNames.put( VResourceType.ResourceTypeAudioStream, "AudioStream" );
    	    	
    	_typeNames.put( VResourceType.ResourceTypeXmlDocument, "XmlDocument" );
    	_typeNames.put( VResourceType.ResourceTypeXmlElement, "XmlElement" );

    	_typeNames.put( VResourceType.ResourceTypeScene, "Scene" );
    	_typeNames.put( VResourceType.ResourceTypeSceneNode, "SceneNode" );
    	_typeNames.put( VResourceType.ResourceTypeSceneController, "SceneController" );
    	_typeNames.put( VResourceType.ResourceTypeCustom, "Custom" );
    }
    
    /**
     * Lazy creation is not synchronised, so concurrent first calls may build more than one proxy.
     */
    public static VResourceProxy getSingleton()
    {
    	if( _singleton == null ) {
    		_singleton = new VResourceProxy();
    	}
    	return _singleton; 
    }

    /**
     * Registers an object with the proxy under a generated descriptor.
     * @param type resource type of the object
     * @param object the object to register
     * @return the generated descriptor
     */
    public String AddObject( VResourceType type, Object object ) {
    	
    	// Build a descriptor from a random value
    	long rand = (long) (MathUtils.random(System.currentTimeMillis()));    	
		
    	AssetRecord rec = new AssetRecord();
    	rec._Asset = object;
    	// The random value is written twice in a row; e.g. 42 gives "4242". Nothing checks that
    	// the descriptor is unique.
    	rec._Descriptor = new StringBuilder().append(rand).append(rand).toString();
    	rec._Type = type;
    	rec._Valid = true;

    	_AssetList.add(rec);
    	
    	return rec._Descriptor;
    }

    public Object LoadObject( VResourceType type, String descriptor ) {

    	Object object = null;
    	
    	// Services added through AddService that support the type are asked first; a bitmap
    	// none of them gave is loaded with a BitmapLoader.
    	for( VResourceService service : _ServiceList ) {
    		List<VResourceType> types = new ArrayList<VResourceType>();
    		service.GetSupportedTargetTypes( types );
    		if( object == null && types.contains( type ) ) {
    			object = service.Convert( type, descriptor, this );
    		}
    	}
    	if( object == null && type == VResourceType.ResourceTypeBitmap ) {
    		BitmapLoader loader = new BitmapLoader();
        	object = loader.Convert( type, descriptor, this );
    	}
    	
    	return object;    	
    }

    /**
     * Linear search over all records, so lookups cost grow with the number of cached assets.
     */
    Object LockObject( VResourceType type, String descriptor ) {
    	// Return the cached asset if it was already loaded; a record whose load failed loads again
    	
    	for( int i=0; i<_AssetList.size(); ++i )
    	{
    		if( _AssetList.get(i) != null ) {
    			if( _AssetList.get(i)._Type == type ) {
    				if( Objects.equals( _AssetList.get(i)._Descriptor, descriptor ) ) {
    					if( _AssetList.get(i)._Asset == null ) _AssetList.get(i)._Asset = LoadObject( type, descriptor );
    					return _AssetList.get(i)._Asset;
    				}    					
    			}
    		}
    	}

    	// Not cached yet: load it and record it
    	
    	AssetRecord rec = new AssetRecord();
    	// A failed load still adds a record with a null asset, loaded again by later calls.
    	rec._Asset = LoadObject( type, descriptor );
    	rec._Descriptor = descriptor;
    	rec._Type = type;
    	rec._Valid = true;

    	_AssetList.add(rec);
    	
    	return rec._Asset;
    }

    public String GetActiveObjectList() {
    	String result = "Index\tRefCount\tType\tDescriptor\n";
    	for( int i=0; i<_AssetList.size(); ++i ) {
    		String type = "???????";
    		if( _typeNames.containsKey(_AssetList.get(i)._Type) ) {
    			type = _typeNames.get(_AssetList.get(i)._Type);
    		}
    		// The RefCount column prints the asset's hash code, 0 for the null asset of a failed load.
    		String record = i+"\t"+Objects.hashCode(_AssetList.get(i)._Asset)+"\t"+type+"\t"+_AssetList.get(i)._Descriptor+"\n";
    		result += record;
    	}
    	return result;    	
    }

    public void Release() {
    }

    public void AddService( VResourceService service ) {
    	_ServiceList.add( service );
    }
    
}
