/*
 * Pixel-level overlap test between two images placed at given positions. It first intersects the
 * two bounding boxes. It then walks each pixel in that intersection and reads the alpha byte from
 * both images' ARGB ints. It stops at the first spot where both alphas exceed 20, and returns
 * false if the boxes do not overlap or no such pixel is found.
 */
package vitamin.sprites;

import vitamin.VImage;
import vitamin.math.Vector2;

public class CollisionUtils {

	  public static boolean checkPerPixel(VImage texture1, VImage texture2, Vector2 position1, Vector2 position2)
      { 
          boolean perPixelCollission = false;
          int bitsA[] = new int[texture1.getWidth() * texture1.getHeight()];
          int bitsB[] = new int[texture2.getWidth() * texture2.getHeight()];
          int alphaA, alphaB;
          // The float positions are cast to int, which truncates toward zero, so a sprite at x =
          // 3.9 is tested at x = 3.
          Rectangle texture1Rectangle = new Rectangle((int) position1.x, (int)position1.y, texture1.getWidth(), texture1.getHeight());
          Rectangle texture2Rectangle = new Rectangle((int) position2.x, (int)position2.y, texture2.getWidth(), texture2.getHeight());
          
          bitsA = texture1.getData();
          bitsB = texture2.getData();
          // Find the bounds of the rectangle intersection
          int left = Math.max( texture1Rectangle._x, texture2Rectangle._x);
          // right and bottom are exclusive bounds, one past the last shared pixel column or row.
          int right = Math.min(texture1Rectangle._x + texture1Rectangle._Width, texture2Rectangle._x + texture2Rectangle._Width);
          int top = Math.max(texture1Rectangle._y, texture2Rectangle._y);
          int bottom = Math.min(texture1Rectangle._y + texture1Rectangle._Height, texture2Rectangle._y + texture2Rectangle._Height);

          // Make sure that there is overlap
          if (left < right && top < bottom)
          {                
              for ( int y = top; y < bottom; ++y )
              {
                  for ( int x = left; x < right; ++x )
                  {
                      // Get the alpha of both pixels
                      alphaA = (bitsA[x - texture1Rectangle._x + (y - texture1Rectangle._y) * texture1Rectangle._Width] & 0xff000000) >>> 24;
                      alphaB = (bitsB[x - texture2Rectangle._x + (y - texture2Rectangle._y) * texture2Rectangle._Width] & 0xff000000) >>> 24;

                      // If both pixels are not completely transparent,
                      if (alphaA > 20 && alphaB > 20)
                      {
                          // Then return true
                          perPixelCollission = true;
                          // This break leaves only the column loop. The flag checked below also
                          // ends the row loop.
                          break;
                      }
                  }

                  if (perPixelCollission) break;
              }
          }

          return perPixelCollission;
      }
	
}
