/*
 * Serializes AWT images to object streams as a width, a height and a flat int pixel array, and
 * rebuilds images from that form. writeImage collects pixels through getArrayFromImage, and
 * readImage reads the same three values in the same order and passes them to getImageFromArray. A
 * null image is written as 0, 0 and a null array, and it is read back as null.
 */
package RensaVik;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ImageTools 
  {
    public ImageTools()
      {
      }
    
    
    /***
     * Writes width, height and the pixel array of the image (a null array for no image).
     * */
    public static void writeImage( ObjectOutput p_ObjectOutput, Image p_Image ) throws IOException
      {
        int [] arrayImage;
        int    intWidth, intHeight;

        arrayImage = null;
        intWidth   = 0;
        intHeight  = 0;
        
        if ( p_Image != null )
          {
            // With a null observer, an image whose size is not yet known reports -1, and that
            // value is used as is.
            intWidth  = p_Image.getWidth(  null );
            intHeight = p_Image.getHeight( null );

            try
              {
                arrayImage = getArrayFromImage( p_Image, intWidth, intHeight );
              }
            catch( InterruptedException error )
              {
                // The interrupt from pixel grabbing is rethrown as IOException, so callers only
                // handle stream exceptions.
                throw new IOException( error.getMessage(), error.getCause() );
              }
          }

        // readImage reads these values in this exact order: width, height, then the array.
        p_ObjectOutput.writeInt(    intWidth   );
        p_ObjectOutput.writeInt(    intHeight  );
        p_ObjectOutput.writeObject( arrayImage );
      }
        
    
    /***
     * Reads an image written by writeImage.
     * */
    public static Image readImage( ObjectInput p_ObjectInput ) throws IOException, ClassNotFoundException
      {
        int [] arrayImage;
        int    intWidth, intHeight;

        intWidth  = p_ObjectInput.readInt();
        intHeight = p_ObjectInput.readInt();

        // The cast throws ClassCastException if the stream holds anything other than an int array.
        arrayImage = ( int [] ) p_ObjectInput.readObject();

        Image o_Image = getImageFromArray(arrayImage, intWidth, intHeight );
        return o_Image;
      }

    
    public static int[] getArrayFromImage( Image img, int width, int height ) throws InterruptedException 
      {
        if ( img == null )
          {
            return( null );
          }
        
        // Pixels are stored row by row. For example, a 4x3 image needs 12 ints, and pixel (1,2)
        // sits at index 2*4+1=9.
        int[] pixels = new int[ width * height ];

        PixelGrabber pg = new PixelGrabber( img, 0, 0, width, height, pixels, 0, width );
        // This blocks until the whole pixel region has been delivered into the array.
        pg.grabPixels();
        return pixels;
      }

    public static Image getImageFromArray( int[] pixels, int width, int height ) 
      {
        if ( pixels == null )
          {
            return( null );
          }
        
        // Offset 0 and scan width match the row-by-row layout produced by getArrayFromImage.
        MemoryImageSource mis = new MemoryImageSource( width, height, pixels, 0, width );
        
        Toolkit tk  = Toolkit.getDefaultToolkit();
        return tk.createImage( mis );
      }

    
  }
