/*
 * Names the shader stage kinds: none, vertex, fragment and geometry.
 */
package vitamin;

public enum ShaderType
{
	NONE,
	VERTEX_SHADER,
	FRAGMENT_SHADER,
	GEOMETRY_SHADER
}
