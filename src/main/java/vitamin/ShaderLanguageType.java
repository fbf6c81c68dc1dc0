package vitamin;

/**
 * A list of different shader languages/profiles.
 *
 */
public enum ShaderLanguageType
{
  /**
   * NONE marks that no shader language is in use.
   */
  NONE,
  CG,
  GLSL,
  CGFX;
}
