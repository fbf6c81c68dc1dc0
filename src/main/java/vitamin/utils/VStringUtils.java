package vitamin.utils;

/**
 * Builds file paths the way a Processing sketch does, the sketch folder being the working
 * directory.
 */
public class VStringUtils
{
	public static String sketchPath(String name)
	{
		// name is appended as given, with no check or normalizing.
		return System.getProperty("user.dir") + "/" + name;
	}

	public static String dataPath(String name)
	{
		return System.getProperty("user.dir") + "/data/" + name;
	}
}
