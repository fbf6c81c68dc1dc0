/*
 * Contract for the converters that the proxy queries: the proxy asks for the supported target
 * types, then calls Convert with a descriptor to build the object.
 */
package experimental;

import java.util.List;

public interface VResourceService {

	public abstract Object Convert(VResourceType targetType, 
			        		   String sourceDesc, VResourceProxy proxy);
    
    public abstract void GetSupportedTargetTypes(List<VResourceType> types);
    
    public abstract String GetName();

}
