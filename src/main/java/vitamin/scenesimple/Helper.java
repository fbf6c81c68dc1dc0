package vitamin.scenesimple;

/**
 * A dummy object of the hierarchy: a name, a parent and matrices, nothing to draw.
 */
public class Helper extends SceneObject {
}
