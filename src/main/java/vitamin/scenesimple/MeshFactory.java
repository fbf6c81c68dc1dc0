package vitamin.scenesimple;

import java.util.List;
import java.util.Vector;

import vitamin.math.Vector3;

class MeshFactory {

	public MeshFactory() {}

	/**
	 * Determines whether or not the indicated index of the array is considered
	 * to be in the background.
	 */
	public static boolean isBackground(double[][][] d, int x, int y, int z){
		try {
			if(d[x][y][z] < 0.05){//Background boundary.
				return true;
			}
			return false;
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * @todo This may not be correct!
	 * Determines if the indicated index of the double array 'd' is on a boundary or not
	 * @return whether or not a 3d index lies near the boundary. If it is outside of the boundary false is returned.
	 * */
	public static boolean isBoundary(double[][][] d, int x, int y, int z){
		//Off the boundary.
		//Quick check, isn't going anywhere if not part of the image.
		if(isBackground(d, x,y,z))
			return false;
		//27 point check. Checks for the immediate boundary in all cases.
		try {
		// Neighbours outside the array count as non-background, so edges alone never mark a cell
		// as boundary.
		if(isBackground(d, x - 1, y-1, z-1) || isBackground(d, x - 1, y-1, z)|| isBackground(d, x - 1, y-1, z+1) ||isBackground(d, x - 1, y, z-1) || isBackground(d, x - 1, y, z) ||
			isBackground(d, x - 1, y, z+1) ||isBackground(d, x - 1, y+1, z-1) ||isBackground(d, x - 1, y+1, z) ||isBackground(d, x - 1, y+1, z+1) ||
			isBackground(d, x , y-1, z-1) ||isBackground(d, x , y-1, z) ||isBackground(d, x , y-1, z+1) ||isBackground(d, x, y, z-1) ||isBackground(d, x, y, z+1) ||
			isBackground(d, x , y+1, z-1) ||isBackground(d, x , y+1, z) ||isBackground(d, x, y+1, z+1) ||
			isBackground(d, x + 1, y-1, z-1) || isBackground(d, x + 1, y-1, z)|| isBackground(d, x + 1, y-1, z+1) ||isBackground(d, x + 1, y, z-1)||
			isBackground(d, x + 1, y, z)||
			isBackground(d, x + 1, y, z+1) ||isBackground(d, x + 1, y+1, z-1) ||isBackground(d, x + 1, y+1, z)||
			isBackground(d, x + 1, y+1, z+1)){
			return true;
		}
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}
	
	public Mesh createMeshFromPointCloud(List<Vector3> points, float detailX, float detailY, float detailZ){
		Mesh mesh = new Mesh();
		
		//Add the points
		PointCloud Points = new PointCloud(points);
		Points.computeBounds();
		//Add the vertices to the mesh.
		for(Vector3 v: Points.getList())
			mesh.addVertex(v);
		// Extents are truncated to int; a flat or tiny cloud gives size 0 on that axis and no loop
		// passes.
		int width = (int) (Points.getBoundingBox()._max.x - Points.getBoundingBox()._min.x);
		int height =(int) (Points.getBoundingBox()._max.y - Points.getBoundingBox()._min.y);
		int depth = (int) (Points.getBoundingBox()._max.z - Points.getBoundingBox()._min.z);
		// Every entry stays 0.0, below the background threshold, so isBoundary returns false
		// everywhere and boundaryPoints stays empty.
		double[][][] data = new double[width][height][depth];
		Vector<Triangle> triangleList = new Vector<Triangle>(0);
		Vector<Vector3> boundaryPoints = new Vector<Vector3>(0);
		//Now that we have an empty array of doubles...
		for(int z = 1;z < depth - 1;z++){
			for(int y = 1; y < height -1;y++){
				for(int x = 1;x < width - 1;x++){
					if(isBoundary(data, x,y,z)){
						boundaryPoints.add(new Vector3(x,y,z));
					}
				}
			}
		}
		if(triangleList.size() > 0)
			triangleList.clear();
		
		// Holds only the input points as vertices, with no triangles.
		return mesh;
	}
	
}
