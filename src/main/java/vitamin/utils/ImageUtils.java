/*
 * Writes one normal per heightmap cell into the Vector3 objects already held in Normalmap. That
 * array must hold xsize*ysize entries, stored row by row. Each normal comes from height
 * differences with neighbors, and cells on the border reuse their own height.
 */
package vitamin.utils;

import vitamin.math.Vector3;

public class ImageUtils {

	public static void ComputeHeightfieldNormals(int xsize, int ysize, float[] heightmap, Vector3[] Normalmap){

		int	x,y;
		int	xsm = xsize-1;
		int	ysm = ysize-1;
		Vector3	N;
		float	scale = 1.0f;
		float	l;
				
		for(y=0;y<ysize;y++)
		{
			for(x=0;x<xsize;x++)
			{				
				N = Normalmap[(x+y*xsize)];
				// At x = 0 the left neighbor is cell 0 itself, so the difference spans one step
				// instead of two.
				N.x	=	heightmap[(x==0?0:x-1) + y*xsize] - 
						heightmap[(x==xsm?xsm:x+1) + y*xsize];
				N.y	=	heightmap[x + (y==0?0:y-1)*xsize] - 
						heightmap[x + (y==ysm?ysm:y+1)*xsize];
				// A fixed upward part: for a 64 by 64 map it is 2/64 + 2/64 = 0.0625. Steeper
				// slopes therefore tilt the normal further.
				N.z	=	2.0f*scale/xsize + 2.0f*scale/ysize;
				l = (float)Math.sqrt(N.x*N.x + N.y*N.y + N.z*N.z);
				if(l != 0){
					N.x /= l;
					N.y /= l;
					N.z /= l;
				}else{
					N.x = N.y = N.z = 0;
				}
		} }}
}
