/*
 * Builds a cube mesh, optionally rounded toward a sphere, only when generate runs; the
 * constructors and setters just store parameters. Each of six faces becomes a square grid of
 * vertices built from a face normal and a tangent from table N. Every grid cell is then split into
 * two triangles indexed into that face's block of vertices. Spherify 0 keeps the faces flat, 1
 * puts every vertex on a sphere, and values between blend the two.
 */
package vitamin.scenesimple;

import java.util.ArrayList;

import vitamin.math.Vector3;

public class MeshCube extends Mesh{
	float _uMulti = 1.0f;
	float _vMulti = 1.0f;

	float _length;
	float _spherifyFactor;
	int _subdivision;
	
	/**
	 * Scales a normalized direction, so spherified vertices sit at _length times this ratio from
	 * the origin.
	 */
	private static final float _lengthToRadius = 0.8660254f;

	// normals for the cube
	private static final float N[] = {
			0.000000f, 0.000000f, 1.000000f,
			0.000000f, 1.000000f, 0.000000f,
			1.000000f, 0.000000f, 0.000000f,
			0.000000f, 0.000000f, -1.000000f,
			0.000000f, -1.000000f, 0.000000f,
			-1.000000f, 0.000000f, 0.000000f,
			0.000000f, 0.000000f, 1.000000f,
			0.000000f, 1.000000f, 0.000000f
			};
	
	Vector3 _center;
	
	public MeshCube(String name) {
		_name = name;
			
		_vertexList = new ArrayList<Vertex>();
		_triangleList = new ArrayList<Triangle>();
			
		_length = 1.0f;
		_subdivision = 1;
		_spherifyFactor = 0.0f;
	}

	public MeshCube(String name, float spherifyFactor, float length, int subdivision) {
		_name = name;
		
		_vertexList = new ArrayList<Vertex>();
		_triangleList = new ArrayList<Triangle>();
		
		_length = length;
		_subdivision = subdivision;
		_spherifyFactor = spherifyFactor;
	}
	
	public boolean generate()
	{
	    if (_vertexList != null)
	        release();

	    // With subdivision 1, each face gets 3 by 3 = 9 vertices and sub is 0.5.
	    int vertexPerFace = (2+_subdivision) * (2+_subdivision);
	    float sub = 1.0f / (_subdivision + 1);


		for(int iFace = 0; iFace < 6; ++iFace) {
			// new face, calculate normal N, horizontal H and vertical V
			float Nx = N[iFace*3+0];
			float Ny = N[iFace*3+1];
			float Nz = N[iFace*3+2];
			float Hx = N[iFace*3+3];
			float Hy = N[iFace*3+4];
			float Hz = N[iFace*3+5];

			// For face 0 this gives V = (0*0+1*1, 1*0+0*0, 0*1+0*0) = (1,0,0).
			float Vx = Ny*Hz + Nz*Hy;
			float Vy = Nz*Hx + Nx*Hz;
			float Vz = Nx*Hy + Ny*Hx;

			// increments to visit all the vertices from a face
	        for (int iLine = 0; iLine < 2+_subdivision; ++iLine) {
				
				float kLine = iLine * sub - 0.5f;
				Vector3 M = new Vector3();
	            
	            for (int iColumn = 0; iColumn < 2+_subdivision; ++iColumn) {
		    		float kColumn = iColumn * sub - 0.5f;
		    		
		    		M.x = Nx *0.5f + kLine*Vx + kColumn*Hx;
		    		M.y = Ny *0.5f + kLine*Vy + kColumn*Hy;
		    		M.z = Nz *0.5f + kLine*Vz + kColumn*Hz;

		    		// Exact comparisons: only 0 or 1 take these paths, and every other value,
		    		// including ones outside 0..1, goes to the blend.
		    		if (_spherifyFactor == 0.0f) {
	    				Vertex vert = new Vertex();
	    				vert.setPosition(M.x*_length, M.y*_length, M.z*_length);
			    		vert.setNormal(Nx, Ny, Nz);
	                    vert._texCoord.set((((float)iLine)/(1+_subdivision)) * _uMulti, (((float)iColumn)/(1+_subdivision)) * _vMulti);
	                    addVertex(vert);
		    			
		    		}

	    			else if (_spherifyFactor == 1.0f) {
	    				M.normalize();
	    				Vertex vert = new Vertex();
	    				vert.setPosition(M.x*_length*_lengthToRadius, M.y*_length*_lengthToRadius, M.z*_length*_lengthToRadius);
	    				vert.setNormal(M.x, M.y, M.z);
	    				vert._texCoord.set((((float)iLine)/(1+_subdivision)) * _uMulti, (((float)iColumn)/(1+_subdivision)) * _vMulti);
	    				addVertex(vert);
	    			}
		    		// linearly interpolate between regular and normalized vertex
		    		else {
		    			// Normalizing a copy keeps M as the flat position for the blend.
		    			Vector3 M1 = M.copy();
		    			M1.normalize();

	    				Vertex vert = new Vertex();
	                    vert._position.x = (M.x * (1-_spherifyFactor) + M1.x * _spherifyFactor * _lengthToRadius) * _length;
	                    vert._position.y = (M.y * (1-_spherifyFactor) + M1.y * _spherifyFactor * _lengthToRadius) * _length;
	                    vert._position.z = (M.z * (1-_spherifyFactor) + M1.z * _spherifyFactor * _lengthToRadius) * _length;
	                    
	                    // M is reused to blend the face normal toward the sphere direction.
	                    M.x = Nx * (1.f - _spherifyFactor) + M1.x * _spherifyFactor;
	                    M.y = Ny * (1.f - _spherifyFactor) + M1.y * _spherifyFactor;
	                    M.z = Nz * (1.f - _spherifyFactor) + M1.z * _spherifyFactor;
	                    
	        			M.normalize();
	                    vert._normal.x = M.x;
	                    vert._normal.y = M.y;
	                    vert._normal.z = M.z;

	        			// Every path sets texture coordinates; _uMulti and _vMulti are 1 until
	        			// setUVMultiplier is called.
	        			vert._texCoord.x = (((float)iLine)/(1+_subdivision))  * _uMulti;
	                    vert._texCoord.y = (((float)iColumn)/(1+_subdivision))  * _vMulti;
	                    addVertex(vert);
		    		}
	            }
	        }

	        _hasNormals = true;

	        for(int iLine = 0; iLine < 1+_subdivision; ++iLine) {
	        	// Rows hold subdivision+2 vertices; with subdivision 1, face 0's first cell gives
	        	// triangles (0,3,1) and (1,3,4).
	        	int i0 = vertexPerFace * iFace + iLine * (_subdivision + 2);
	            for(int iColumn = 0; iColumn < 1+_subdivision; ++iColumn) {
	            	int j0 = i0 + iColumn;
	            	int a1 = j0 + 0;
	            	int b1 = j0 + (_subdivision + 2);
	            	int c1 = j0 + 1;
	            	addTriangle(a1, b1, c1);
	            	
	            	int a2 = j0 + 1;
	            	int b2 = j0 + (_subdivision + 2);
	            	int c2 = j0 + (_subdivision + 2) + 1;
	            	addTriangle(a2, b2, c2);
	            }
	        }
		}    	
		return true;
	}
	
	public void setUVMultiplier(float um, float vm) {
		_uMulti = um;
		_vMulti = vm;
	}
	
	/**
	 * generate does not read _center.
	 */
	public void setCenter(Vector3 center) {
		_center = center;
	}
	
	/**
	 * Takes effect at the next generate; 0 gives a 2 by 2 grid and two triangles per face.
	 */
	public void setSubdivision(int s) {
		_subdivision = s;
	}
	
	// these values are not taken into account unless you call generate()
	public void setParams(float len, float spherify, int subdivision) {
		_length = len;
		_spherifyFactor = spherify;
		_subdivision = subdivision;
	}
}
