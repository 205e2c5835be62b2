package DortaNor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

public final class ImagesTools 
{
    //
    // ImageObserver
    //
    public static class myImageObserver implements ImageObserver 
    {
        /**
        * This method is called when information about an image which was previously 
        * requested using an asynchronous interface becomes available.
        * 
        * G  int infoflags  flags indicating what information about the image is now available
        *  int x            the x coordinate 
        *  int y            the y coordinate
        *  int width        the width
        *  int height       the height
        * RETURNS: false as soon as ALLBITS, FRAMEBITS, ERROR or ABORT is reported; true otherwise.
        * 
        * In this method we notify the waiting-Threads for these flags and for WIDTH and HEIGHT
        * 
        *****************************************************************************/
        public boolean imageUpdate (Image img, int infoflags, int x, int y, int width, int height)
        /*****************************************************************************/
        {
            // Locks this observer so that notifyAll reaches threads that called wait() on the same
            // object in the *Synchron methods. Any of the reported flags wakes all waiters; each
            // waiter decides for itself whether its own image is done.
            synchronized(this)
            {
                // Wartende Threads benachrichtigen:
                if ((infoflags & (ImageObserver.ABORT | ImageObserver.ERROR)) != 0) {
                    notifyAll();
                }

                if ((infoflags & (ImageObserver.ALLBITS | ImageObserver.FRAMEBITS)) != 0) {
                    notifyAll();
                }

                if ((infoflags & ImageObserver.WIDTH) != 0) {
                    notifyAll();
                }

                if ((infoflags & ImageObserver.HEIGHT) != 0) {
                    notifyAll();
                }

                // Returning false tells the image producer that no further updates are needed,
                // once the image or frame is complete or loading has failed.
                return (infoflags & (ImageObserver.ALLBITS |
                        ImageObserver.FRAMEBITS |
                        ImageObserver.ERROR |
                        ImageObserver.ABORT)) == 0;
            }
        } // imageUpdate
        
    } // class myImageObserver

    /**
     * One observer is shared by every blocking draw in this class, so all waiting threads sleep on
     * this single monitor, whichever image they wait for.
     */
    public static myImageObserver s_ImageObserver = new myImageObserver();
        
    public static File s_LastOpenFile = null;
    
    /**
     * Used only as the Component for checkImage and as the component passed to Icon.paintIcon.
     */
    public static JPanel s_JPanel_Dummy = new JPanel();
    
    
    
    boolean m_Success;

    //
    // FileFilter fuer Bilddateien
    //
    public static class FileFilter_Image extends FileFilter 
    {

        // accept-Methode fuer den Datei-Filter, erfdert das Definieren der Methode getDescription.
        public boolean accept (File p_File) 
        {
            // No File/Directory:    	
            if ( p_File == null) return false;
            
            //Accept all directorys:
            if ( p_File.isDirectory() ) return true;

            //Accept for pictures:
            String extension = p_File.getName();

            // No name:            
           if (extension == null) return false;
        
           // Case-insensitive check on the end of the name; directories were accepted above so the
           // chooser can navigate into them. ".jpeg" is accepted as well.
           if (    extension.toLowerCase().endsWith(".gif")
                || extension.toLowerCase().endsWith(".jpeg") 
                || extension.toLowerCase().endsWith(".jpg") 
                || extension.toLowerCase().endsWith(".png") )
           {
                return true;
           }
           return false;
        } // accept

        // getDescription-Methode fuer den Datei-Filter
        public String getDescription () 
        {
            return "jpg, gif, png";
        } // getDescription
    } // class FileFilter_Image
    
    //
    // getImageSize_WithoutLoad
    //
    // Liest nur die Bildgroesse aus der Datei, ohne das Bild zu laden; im Fehlerfall 0*0.
    public static Dimension getImageSize_WithoutLoad(File p_ImageFile)
    /************************************************************************/
    { 
        Dimension o_Dimension = new Dimension(0,0);
        
        ImageReader reader = null;
        ImageInputStream in = null;
        
    try
    {
        in = ImageIO.createImageInputStream(p_ImageFile);
        // Only the header is read, by the first ImageReader that recognises the stream, without
        // decoding pixels. If no stream could be created, in is null and getImageReaders throws
        // IllegalArgumentException, which is caught below and gives 0x0.
        Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
        if (readers.hasNext()) 
        {
            reader = readers.next();
            
            // A failing header read keeps the 0x0 already set; the reader is still disposed and
            // the stream closed below.
            try{
            reader.setInput(in);
            o_Dimension.setSize(reader.getWidth(0), reader.getHeight(0));
            } catch( Exception e2){}
        }
    } catch ( Exception e){
        o_Dimension.setSize(0,0);
    }
    
    // Runs on every path, so the reader and the stream are released even after an exception.
    if (reader != null) reader.dispose();
    
        if (in != null)
        {
            try{
                in.close();
            }catch (Exception e2) {}
        }
        
        return( o_Dimension );
        
    } // getImageSize_WithoutLoad
    
    //
    // LoadImage
    //
    /**
     * liest ein Bild vom uebergebenen File ein.
     *
     *
     * M  File p_File Das Bild als File
     * RETURNS:
     * das Bild als Image
     *****************************************************************************/
    public static BufferedImage loadImage(File p_File) 
    /*****************************************************************************/
    {
        if ( p_File == null) return null;
        
        if (!p_File.exists()) {            
            return null;
        }
            
        BufferedImage o_BufferedImage;
        
        try {
            // ImageIO.read returns null when no registered reader handles the file, so null here
            // means a missing file, an unsupported format or a read error.
            o_BufferedImage = ImageIO.read(p_File);
        } catch ( IOException e) {
            o_BufferedImage = null;
        }
        
        return( o_BufferedImage );        
    } // loadImage

    // 
    // -----------------------------------------------------------------------------------------
    //
    
    //
    // getArrayFromImage
    //
    /**
     * liefert das Pixel-Array zu einem Image-Objekt
     *
     *
     * M  Image          img     das Image,
     *  int             width   dessen Breite in Pixel,
     *  int             height  dessen Hfe in Pixel
     * RETURNS:
     * int[width*height] dieses Array
     *
     * @throws InterruptedException
     ******************************************************************************/
    public static int[] getArrayFromImage (final Image img, final int width, final int height) throws InterruptedException {
        // Wenn kein Image vorliegt, auch keine Pixel:
        if (img == null) { return null; }
        // Erzeugen des Arrays:
        final int[] pixels = new int[width * height];
        // The array holds width*height entries in the default ARGB format, with pixel (x, y) at
        // index y*width + x; for example, (2,1) of a 10-wide image sits at 12.
        final PixelGrabber pg = new PixelGrabber (img, 0, 0, width, height, pixels, 0, width);
        // Pixelgrabben ist etwas heikel, daher dies Konstruktion:
        pg.grabPixels ();
        // grabPixels blocks until the grab ends; entries the grab did not deliver keep the value
        // 0.
        return pixels;
    } // getArrayFromImage

    //
    // getImageFromArray
    //
    /**
     * liefert das Image-Objekt zu einem Pixel-Array.
     *
     *
     * M  int[]  pixels das Array der Pixel des Bildes,
     *   int     width den Parameter width des eigentlichen Bildes,
     *  int     height den Parameter height des eigentlichen Bildes
     * RETURNS:
     * das Bild als Image-Objekt
     ******************************************************************************/
    public static Image getImageFromArray (final int[] pixels, final int width, final int height) {
        // Sind auch Pixel gegeben?
        if (pixels == null) { return null; }
        // Sodann erzeugen des Image-Objektes
        final MemoryImageSource mis = new MemoryImageSource (width, height, pixels, 0, width);
        // Und mittels des Tool-Kits das Bild erzeugen:
        final Toolkit tk = Toolkit.getDefaultToolkit ();
        // Same layout as getArrayFromImage (offset 0, scan width = width), so the two round-trip.
        // pixels must hold at least width*height entries.
        return tk.createImage (mis);
    } // getImageFromArray

    //
    // WriteImage
    //
    /**
     * serialisiert das uebergebene Image.
     *
     *
     * M  ObjectOutput p_ObjectOutput Der Stream, in den das Bild geschrieben werden soll
     *  Image        p_Image        Das Image
     * THROWS:
     * IOException  (aus p_ObjectOutput)
     *****************************************************************************/
    public static void writeImage (ObjectOutput p_ObjectOutput, Image p_Image) 
    throws IOException 
    /*--------------------------------------------------------
     Speicherung des Images:
     - Breite Integer
     - Hoehe Integer
     - Bilddatenbytes in Array
     --------------------------------------------------------*/
    {
    int[] arrayImage = null;
    int intWidth = 0;
    int intHeight = 0;

        // Stream layout, read back by readImage in the same order: int width, int height, then the
        // int[] as one object. A null image writes 0, 0 and a null array.
        if (p_Image != null)
        {
            // getWidth and getHeight return -1 while the size is still unknown, and that value is
            // written as is.
            intWidth = p_Image.getWidth (s_ImageObserver);
            intHeight = p_Image.getHeight (s_ImageObserver);

            try {
                arrayImage = getArrayFromImage (p_Image, intWidth, intHeight);
            } catch (java.lang.InterruptedException error) 
            {
                // InterruptedException is rewrapped as IOException, so callers only see the stream
                // exception types.
                throw new IOException (error.getMessage(), error.getCause());
            }
        }

        // Schreiben Breite
        p_ObjectOutput.writeInt (intWidth);

        // Schreiben Hoehe
        p_ObjectOutput.writeInt (intHeight);

        // Schreiben Bilddatenbyte
        p_ObjectOutput.writeObject (arrayImage);        
    } // WriteImage

    //
    // Image readImage
    //
    /**
     * Liest ein Image ein, welches ueber dieses Tool geschrieben wurde
     *
     *
     * M  ObjectInput p_ObjectInput Der Stream, von dem eingelesen werden soll
     * RETURNS:
     * Das eingelesenen Bild.
     * THROWS:
     * IOException,ClassNotFoundException (aus p_ObjectInput)
     *****************************************************************************/
    public static Image readImage (ObjectInput p_ObjectInput) 
    throws IOException, ClassNotFoundException 
    /*---------------------------------------------------------------------------------
     * Einlesen des Images:
     *    -  int      p_ObjectInput.readInt
     *    -  int      p_ObjectInput.readInt
     *    -  int[]    p_ObjectInput.readObject
     *    -  Image = ImagesTools.getImageFromArray (int[] , int , int)

     * siehe:
     * public static void writeImage (ObjectOutput p_ObjectOutput, Image p_Image)
     ---------------------------------------------------------------------------------*/
    {
        // Einlesen
        final int intWidth = p_ObjectInput.readInt ();
        final int intHeight = p_ObjectInput.readInt ();

        // Must read in the same order writeImage wrote; a null array gives a null Image.
        final int[] arrayImage = (int[]) p_ObjectInput.readObject ();
        final Image o_Image = getImageFromArray (arrayImage, intWidth, intHeight);
        return o_Image;    
    } // readImage

    //
    // getDiskSpaceEstimated
    //
    public static long getDiskSpaceEstimated (final int p_Width, final int p_Height)
    // Nur eine Schaetzung
    {
        long longBytesCount = 0L;

        longBytesCount +=  4 /* (int) */;  // Width
        longBytesCount +=  4 /* (int) */;  // Height

        // Counts 4 bytes per ARGB pixel plus the two ints: 100x50 gives 8 + 20000 = 20008.
        // Serialization overhead of the array is not included. 4*w*h is computed as int before
        // widening, so it wraps above Integer.MAX_VALUE, for example at 30000x20000.
        longBytesCount +=  (long) (4 * p_Width * p_Height);

        return longBytesCount;

    } // getDiskSpaceEstimated

    //
    // getDiskSpaceEstimated
    //
    public static long getDiskSpaceEstimated (final Image p_Image)
    {
    long longBytesCount = 0L;
    int intWidth = 0;
    int intHeight = 0;

        if ( p_Image != null)
        {
            intWidth = p_Image.getWidth (s_ImageObserver);
            intHeight = p_Image.getHeight (s_ImageObserver);
        }

        longBytesCount +=  4 /* (int) */;  // Width
        longBytesCount +=  4 /* (int) */;  // Height

        //Entspricht 4*(Width*Height):
        longBytesCount +=  (long) (4 * intWidth * intHeight);
        // Same count as the (int, int) version. A null image gives 8; an image whose size is still
        // unknown reports -1 for both sides and gives 8 + 4 = 12.
        return longBytesCount;

    } // getDiskSpaceEstimated

    //
    // Color writeColor
    //
    /**
     * Schreibt eine Farbe auf out.
     *
     *
     * M  ObjectOutput p_ObjectOutput Der Stream, auf den die Farben geschrieben werden soll
     *  Color p_Color      Die Farben
     * THROWS:
     * IOException, (aus p_ObjectOutput)
     ******************************************************************************/
    public static void writeColor (final ObjectOutput p_ObjectOutput, final Color p_Color)
    throws IOException
    /* ---------------------------------------------------------------------------
     
        Soll eine Farbe gespeichert werde, dann in folgenden Paketen:
    
    -  Zuerst ein String:   Bedeutet "null", dann haette die Farbe null gepasst,
       Sonst "".

    - Vier INT-Farben (Alphakanal mit eingeschlossen)
     
       Constructor: getRed, getGreen, getBlue, getAlpha sind die Komponenten
     
       [ Aus der Java-Doku:
             java.awt
          Method Summary:
        - int  getRed()    Returns the red component in the range 0-255 in the default sRGB space.
     ---------------------------------------------------------------------------*/
    {
        // A reader must first read the UTF marker. "null" means no further data; "" means four
        // ints follow in the order red, green, blue, alpha, each 0-255.
        if (p_Color == null)
        {
            p_ObjectOutput.writeUTF ("null");
        }
        else
        {
            p_ObjectOutput.writeUTF ("");
            p_ObjectOutput.writeInt (p_Color.getRed ());
            p_ObjectOutput.writeInt (p_Color.getGreen ());
            p_ObjectOutput.writeInt (p_Color.getBlue ());
            p_ObjectOutput.writeInt (p_Color.getAlpha ());
        }
        // FIN Color writeColor
    } // writeColor

    //
    // getDiskSpaceEstimated Color
    //
    public static long getDiskSpaceEstimated (final java.awt.Color p_Color)
    { 
        long longBytesCount = 0L;

        if (p_Color == null)
        {
            // Aufteilen-Information:
            longBytesCount +=  2L * "null".length ();
        }
        else
        {
            // Aufteilen-Information:
            longBytesCount +=  2L;

            // Die Farben
            longBytesCount +=  4 /* (int) */;
            longBytesCount +=  4 /* (int) */;
            longBytesCount +=  4 /* (int) */;
            longBytesCount +=  4 /* (int) */;
        }
        // A null colour counts 8. Otherwise the count is 2 for the empty marker's length prefix
        // plus 16 for the four ints, 18 in all.
        return longBytesCount;

    } // getDiskSpaceEstimated

    //
    // writeInsets
    //
    /**
     * schreibt ein Insets-Objekt auf einen Byte-Stream.
     *
     *
     * M  ObjectOutput p_ObjectOutput Der Stream, auf den das Insets geschreben werden soll
     *  Insets      p_Insets       Das Insets, welches geschreiben werden soll
     * THROWS:
     * (aus p_ObjectOutput)
     ******************************************************************************/
    public static void writeInsets (final ObjectOutput p_ObjectOutput, final Insets p_Insets)
    throws IOException
    /* ---------------------------------------------------------------------------
     
        Soll eine Randbeschreibung gespeichert werden, dann in folgenden 
        Paketen:
    
    -  Zuerst ein String:   Bedeutet "null", dann haette das Insets null gepasst,
       Sonst "".

    - vier Zahlen fr obere(oben), linke(links), untere(unten) und rechte (rechts) Kante
    
     ---------------------------------------------------------------------------*/
    {
        // Same marker scheme as writeColor; the four ints follow in the order top, left, bottom,
        // right, which readInsets reads back.
        if (p_Insets == null)
        {
            p_ObjectOutput.writeUTF ("null");
        }
        else
        {
            p_ObjectOutput.writeUTF ("");
            p_ObjectOutput.writeInt (p_Insets.top);
            p_ObjectOutput.writeInt (p_Insets.left);
            p_ObjectOutput.writeInt (p_Insets.bottom);
            p_ObjectOutput.writeInt (p_Insets.right);
        }
        // FIN Insets writeInsets
    } // writeInsets

    //
    // readInsets
    //
    /**
     * liest ein Insets-Objekt ein, welches ueber die Methde writeInsets geschrieben wurde
     *
     *
     * M  ObjectInput p_ObjectInput Der Stream, von dem das Insets eingelesen werden soll
     * RETURNS:
     * Das Insets, welche von out gelesen wurde
     * THROWS:
     * ClassNotFoundException, IOException (aus p_ObjectInput)
     ******************************************************************************/
    public static Insets readInsets (final ObjectInput p_ObjectInput)
    throws IOException, ClassNotFoundException
    /* ---------------------------------------------------------------------------
     (siehe auch writeInsets)
     --------------------------------------------------------------------------*/
    {
        final Insets o_Insets;
        final String stringNull = p_ObjectInput.readUTF ();
        // Any marker other than "null" means four ints follow; the read order matches the Insets
        // constructor (top, left, bottom, right).
        if ("null".equals (stringNull)) 
        {
            o_Insets = null;
        }
        else
        {
        int intTop;
        int intLeft;
        int intBottom;
        int intRight;

            intTop = p_ObjectInput.readInt ();
            intLeft = p_ObjectInput.readInt ();
            intBottom = p_ObjectInput.readInt ();
            intRight = p_ObjectInput.readInt ();

            o_Insets = new Insets (intTop, intLeft, intBottom, intRight);
        }
        // FIN Insets readInsets
        return o_Insets;
    } // readInsets

    //
    // convertToBufferedImage ( Image )
    //
    /**
     * Erzeugt ein BufferedImage aus dem uebergebenen Image.
     *
     *
     * M  Image BildOriginal Das Image, welches bearbeitet werden soll.
     * RETURNS:
     * ein neues BufferedImage mit den Bilddaten des uebergebenen Bildes.
     ******************************************************************************/
    public static BufferedImage convertToBufferedImage (Image p_Image)
    {
        return convertToBufferedImage (p_Image, null);
    } // convertToBufferedImage

    //
    // convertToBufferedImageAspectRatio ( Image )
    //
    //
    public static BufferedImage convertToBufferedImageAspectRatio (Image p_Image, Dimension p_Size)
    {
        if (p_Image == null) {
            return null;
        }
        if (p_Size == null) {
            p_Size = new Dimension (p_Image.getWidth (s_ImageObserver), p_Image.getHeight (s_ImageObserver));
        }

        int intImageWidth = p_Image.getWidth (s_ImageObserver);
        int intImageHeight = p_Image.getHeight (s_ImageObserver);

        if ((intImageHeight == 0) || (intImageWidth == 0)) 
        {
            return null;
        }

        final Dimension o_DimensionRatio;
        
        // The longer side takes its size from p_Size and the shorter side follows the ratio,
        // rounded. Image 400x200 with p_Size 100x100 gives 100x50. Image 200x400 with p_Size
        // 300x100 gives 50x100, because only p_Size.height is used.
        if (intImageHeight > intImageWidth)
        {
            double doubleRatio = (double)intImageWidth / (double)intImageHeight;

            o_DimensionRatio = new Dimension ((int)(p_Size.height * doubleRatio +0.5),
                                               p_Size.height);
        }
        else if (intImageWidth > intImageHeight)
        {
        double doubleRatio = (double)intImageHeight / (double)intImageWidth;

            o_DimensionRatio = new Dimension (p_Size.width,
                                               (int)(p_Size.width * doubleRatio +0.5));
        }
        else
        {
            // A square image takes p_Size unchanged, even if p_Size itself is not square.
            o_DimensionRatio = p_Size;
        }

        return convertToBufferedImage (p_Image, o_DimensionRatio);
    } // convertToBufferedImageAspectRatio

    //
    // convertToBufferedImage
    //
    /**
     * Erzeugt ein BufferedImage aus dem uebergebenen Image.
     *
     *
     * M  Image BildOriginal Das Image, welches bearbeitet werden soll.
     * RETURNS:
     * ein neues BufferedImage mit den Bilddaten des uebergebenen Bildes.
     ******************************************************************************/
    public static BufferedImage convertToBufferedImage (Image p_Image, Dimension p_Size) 
    {
        if (p_Image == null) {
            return null;
        }

        // A BufferedImage whose size already matches is returned as the same instance, not a copy,
        // so changes to the result also affect the argument.
        if ((p_Image instanceof BufferedImage) &&
           ((p_Size == null) || ((p_Image.getWidth (s_ImageObserver) == p_Size.width) && (p_Image.getHeight (s_ImageObserver) == p_Size.height))) )
        {
            return (BufferedImage) p_Image;
        }

        // ImageIcon waits for the image to load, so width and height are known for the sizes and
        // for the drawImage calls below, which pass no observer.
        p_Image = new ImageIcon (p_Image).getImage ();

        //
        final boolean hasAlpha = hasAlpha (p_Image);
        // Create a buffered image
        BufferedImage bufferedImage = null;
        if (bufferedImage == null) {
            // Determine the type of transparency of the new buffered image
            int transparency = BufferedImage.TYPE_INT_RGB;
            // ARGB is used only when the source has alpha, so transparent pixels survive; opaque
            // sources get RGB.
            if (hasAlpha) {
                transparency = BufferedImage.TYPE_INT_ARGB;
            }

            //
            //Bildgroesse fixieren
            if (p_Size == null)
            {
                bufferedImage = new BufferedImage (p_Image.getWidth (s_ImageObserver), p_Image.getHeight (s_ImageObserver), transparency);
            }
            else
            {
                bufferedImage = new BufferedImage (p_Size.width, p_Size.height, transparency);
            }

            // Copy image to buffered image
            Graphics g = bufferedImage.createGraphics ();

            // Paint the image onto the buffered image
            if (p_Size == null)
            {
                g.drawImage (p_Image, 0, 0, null);
            }
            else
            {
                // Scales the whole source to exactly p_Size, so the aspect ratio changes if p_Size
                // does not match it; convertToBufferedImageAspectRatio passes a matching size.
                g.drawImage (p_Image, 0, 0, p_Size.width, p_Size.height, 0, 0, p_Image.getWidth (s_ImageObserver), p_Image.getHeight (s_ImageObserver), null);
            }

            g.dispose ();
        } // bufferedImage == null

        return  bufferedImage;
    } // convertToBufferedImage

    //
    // convertToBufferedImage ( Icon )
    //
    /**
     * Konvertiert ein ICon in ein BufferedImage
     *
     *
     * M  Icon  p_Icon Das Icon, welches konvertiert werden soll.
     * RETURNS:
     * dieses Icon als BufferedImage
     ******************************************************************************/
    public static BufferedImage convertToBufferedImage (Icon p_Icon) 
    {
    BufferedImage bufferedImage;

        if (p_Icon == null) {
            return null;
        }

        bufferedImage = null;

        // Determine the type of transparency of the new buffered image
        int transparency = BufferedImage.TYPE_INT_ARGB;

        // Always ARGB, so icons with transparency keep it. The icon width and height must be
        // positive, or the BufferedImage constructor throws before the try.
        bufferedImage =  new java.awt.image.BufferedImage (p_Icon.getIconWidth (), p_Icon.getIconHeight (), transparency);

        Graphics g = bufferedImage.createGraphics ();

        try {
           // paintIcon needs a Component, so the dummy panel is passed. If painting throws, the
           // partly painted image is flushed and null is returned.
           p_Icon.paintIcon (s_JPanel_Dummy , g, 0, 0);

        } catch (Exception e) {
            if (bufferedImage != null) {
                bufferedImage.flush ();
                bufferedImage = null;
            }
        } finally {
            g.dispose ();
        }

        return bufferedImage;

    } // convertToBufferedImage

    //
    // createBufferedImage ( Color, Dimension)
    //
    /**
     * Erzeugt ein Bild der angegebenen Groesse in der angegebenen Farbe.
     *
     *
     * M  Color     p_Color Die Farbe, die das Bild haben soll
     *  Dimension p_Size  die Groesse des Bildes
     * RETURNS:
     * das erzeugte Bild als BufferedImage
     *****************************************************************************/
    public static BufferedImage createBufferedImage (Color p_Color, Dimension p_Size) 
    {
    BufferedImage bufferedImage;
    Color o_Color;

        bufferedImage = null;

        // Bestimmen der Farbe des neuen BufferedBildes
        if (p_Color == null) {
            o_Color = Color.WHITE;
        } else {
            o_Color = p_Color;
        }

        // Determine the type of transparency of the new buffered image
        int transparency = BufferedImage.TYPE_INT_RGB; // Transparency.OPAQUE;

        // p_Size must be non-null with positive width and height; a null colour fills white.
        bufferedImage =  new java.awt.image.BufferedImage (p_Size.width, p_Size.height, transparency);

        Graphics g = bufferedImage.createGraphics ();
        g.setColor (o_Color);
        g.fillRect (0, 0, p_Size.width, p_Size.height);
        g.dispose ();

        return bufferedImage;
    } // createBufferedImage (Color, Dimension)

    //
    // createBufferedImage ( String, Dim)
    //
    /**
     * Erzeugt ein Bild mit dem uebergebenen Text, z.B. wenn es kein Bild gibt:
     *
     *
     * M  String    p_String Text, der in das Bild geschrieben werden soll
     *  Dimension p_Size   die Groesse des Bildes
     * RETURNS:
     * das erzeugte Bild als BufferedImage
     *****************************************************************************/
    public static BufferedImage createBufferedImage (String p_String, Dimension p_Size) 
    {
        BufferedImage bufferedImage;
        String stringText;

        bufferedImage = null;

        //
        // Bestimmen des Textes:
        //
        if (p_String == null) {
            stringText = "";
        } else {
            stringText = p_String;
        }

        // Determine the type of transparency of the new buffered image?
        int transparency = BufferedImage.TYPE_INT_RGB; // Transparency.OPAQUE;

        // Erzeugen des Buffered Image:
        bufferedImage =  new java.awt.image.BufferedImage (p_Size.width, p_Size.height, transparency);

        Graphics g = bufferedImage.createGraphics ();

        Font o_Font = g.getFont ();
        FontMetrics o_FontMetrics = g.getFontMetrics ();

        Rectangle2D     rectFont = o_FontMetrics.getStringBounds (stringText, g);

        double floatSizefactor;
        if ((rectFont.getWidth () <= 0) || (rectFont.getHeight() <= 0))
        {
            floatSizefactor = 1.0;
        }
        else
        {
            // Scales the font so the text bounds fit both dimensions. A 200x50 image for text
            // measuring 100x20 gives min(2.0, 2.5) = 2.0, doubling the font size. Empty text has
            // zero bounds and keeps factor 1.
            floatSizefactor = Math.min (p_Size.width / rectFont.getWidth (), p_Size.height / rectFont.getHeight ());
        }

        o_Font = o_Font.deriveFont ((float)(o_Font.getSize () * floatSizefactor));

        g.setFont (o_Font);

        // Metrics are read again because the bounds change with the derived font.
        o_FontMetrics = g.getFontMetrics ();

        rectFont = o_FontMetrics.getStringBounds (stringText, g);

        int intX = (int)(p_Size.width /2 - rectFont.getWidth()/2 + 0.5);
        // Centres the bounds box; adding the ascent turns its top into the baseline that
        // drawString expects. Height 50, text height 40 and ascent 30 give 25 - 20 + 30 = 35.
        int intY = (int)(p_Size.height/2 - rectFont.getHeight()/2 + o_FontMetrics.getAscent() + 0.5);

        // The background is filled only after measuring; the background and text colours are fixed
        // to white and black.
        g.setColor (Color.WHITE);
        g.fillRect (0, 0, p_Size.width, p_Size.height);

        g.setColor (Color.BLACK);
        g.drawString (stringText, intX, intY);

        g.dispose ();

        return bufferedImage;

    } // createBufferedImage ( String, Dimension)

    //
    // hasAlpha
    //
    /**
     * fragt nach, ob ein bestimmtes Bild einen Alpha-Wert besitzt
     * (d.h. wenn es transparente Stellen besitzt)
     *
     *
     * M  Image       p_Image das uebergebene Bild
     * RETURNS:
     *  true wenn das Bild einen Alpha-Wert besitzt,
     * false andernfalls.
     ******************************************************************************/
    public static boolean hasAlpha (Image p_Image) 
    {
        // If buffered image, the color model is readily available
        if (p_Image == null) {
            return false;
        }

        if (p_Image instanceof BufferedImage)
        {
        BufferedImage bimage = (BufferedImage)p_Image;
            // For a BufferedImage the colour model is read directly, without grabbing.
            return bimage.getColorModel ().hasAlpha ();
        }

        // Use a pixel grabber to retrieve the image's color model;
        // grabbing a single pixel is usually sufficient
        PixelGrabber pg = new PixelGrabber (p_Image, 0, 0, 1, 1, false);
        try 
        {
            // forceRGB false makes the grabber keep the image's own colour model, which
            // getColorModel reports; one pixel is enough for that. An interrupt is ignored.
            pg.grabPixels ();
        } catch (InterruptedException e) 
        {
        }

        // Get the image's color model
        ColorModel cm = pg.getColorModel ();
        return cm.hasAlpha ();
    } // hasAlpha

    //
    // scaleImageSynchron
    //
    /**
     * skaliert einen Bereich des Quellbildes in einen Bereich des Zielbildes.
     * [ Die Methode bleibt waehrend dieses Vorgangs blockiert. ]
     *
     * M  Image p_SrcImage    das Quellbild,
     *  int p_SrcX, p_SrcY, p_SrcWidth, p_SrcHeight       Quellbereich,
     *  Image p_DestImage     das Zielbild (darf auch das Quellbild sein),
     *  int p_DestX, p_DestY, p_DestWidth, p_DestHeight   Zielbereich, auf den skaliert wird
     *
     * RETURNS:   boolean                 p_DestImage, als Erfolgsprotokoll;
     * nur wenn beide Bilder (p_SrcImage und p_DestImage) existieren laeuft die Methode, sonst wird "false" geliefert
     *****************************************************************************/
    public static boolean scaleImageSynchron (Image p_SrcImage, int p_SrcX, int p_SrcY, int p_SrcWidth, int p_SrcHeight, Image p_DestImage, int p_DestX, int p_DestY, int p_DestWidth, int p_DestHeight)
    {
    boolean boolTest;

        if ((p_SrcImage == null) || (p_DestImage == null))
        {
            return false;
        }

        myImageObserver o_ImageObserverObject = s_ImageObserver;

        boolTest = false;
        Image o_DestImage;

        if ( p_SrcImage == p_DestImage)
        // Wenn Quell- und Zielbild identisch, dann gleich ein neues Hilfsoberflaeche:
        {            
         
          // Source and destination are the same image, so drawing into it directly would read
          // pixels that are already being overwritten. The helper spans from (0,0) to the far
          // corner of the destination area so the same coordinates can be used. For example, DestX
          // 10 with DestWidth 50 gives a helper 60 wide.
          o_DestImage = new BufferedImage((p_DestX + p_DestWidth), (p_DestY + p_DestHeight), BufferedImage.TYPE_INT_ARGB);
            
       } 
         else o_DestImage = p_DestImage;
        
        Graphics o_Graphics = o_DestImage.getGraphics();

        boolTest = o_Graphics.drawImage (p_SrcImage, 
                                         p_DestX, p_DestY, (p_DestX + p_DestWidth), (p_DestY + p_DestHeight),
                                         p_SrcX, p_SrcY, (p_SrcX + p_SrcWidth) ,  (p_SrcY + p_SrcHeight),
                                         o_ImageObserverObject);

        if (!boolTest)
        {
            // Warten blockend, bis das Bild ganz geladen ist (oder das Laden scheitert) ...:
            synchronized (o_ImageObserverObject) 
            {
                try 
                {
                    // The loop re-checks the image status because every image reporting to the
                    // shared observer, and every WIDTH or HEIGHT report, wakes all waiters. The
                    // check runs while holding the observer's monitor, which imageUpdate also
                    // takes before notifyAll, so a completion cannot slip in between the check and
                    // wait(). An interrupt ends the wait silently, and the second drawImage then
                    // paints whatever has arrived.
                    while ((s_JPanel_Dummy.checkImage (p_SrcImage, o_ImageObserverObject) & (ImageObserver.ALLBITS | ImageObserver.FRAMEBITS | ImageObserver.ERROR | ImageObserver.ABORT)) == 0)
                        o_ImageObserverObject.wait ();
                } catch (InterruptedException e) 
                {
                }
            }
            // ... und dann ganz zeichnen:
            boolTest = o_Graphics.drawImage (p_SrcImage, 
                                         p_DestX, p_DestY, (p_DestX + p_DestWidth), (p_DestY + p_DestHeight),
                                         p_SrcX, p_SrcY, (p_SrcX + p_SrcWidth) ,  (p_SrcY + p_SrcHeight),
                                         o_ImageObserverObject);
        }

        o_Graphics.dispose();

        if ( p_SrcImage == p_DestImage)
        // Das Hilfsbild in das Zielbild dann noch zurueckschreiben:
        {     
         o_Graphics = p_DestImage.getGraphics();
         
         o_Graphics.setColor( ImagesTools.COLOR_TRANSPARENT );
         o_Graphics.fillRect (0, 0, (p_DestX + p_DestWidth), (p_DestY + p_DestHeight));

        boolTest = o_Graphics.drawImage (o_DestImage, 
                                         0, 0, s_ImageObserver);

        if (!boolTest)
        {
            // Warten blockend ...:
            synchronized (o_ImageObserverObject) 
            {
                try 
                {
                    // Waits for one notification on the shared observer, which may come from any
                    // image, or until interrupted.
                    o_ImageObserverObject.wait ();
                } catch (InterruptedException e) 
                {
                }
            }
        }

        o_Graphics.dispose();  
        
          o_DestImage.flush();
          o_DestImage = null;            
        }

        // p_DestImage was checked for null on entry, so this is true whenever the method gets
        // here; boolTest is not passed on.
        return p_DestImage != null;  
    } // scaleImageSynchron

    //
    // drawImageSynchron
    //
    /**
     * zeichnet ein Quell-Bild p_SrcImage synchron auf das Graphics-Objekt.

     * M  Graphics2D  p_Graphics Das Ziel, auf das das Bild gezeichnet werden soll
     *  Image       p_SrcImage das Bild, welches dort gezeichnet werden soll
     *  int p_SrcX, p_SrcY, p_SrcWidth, p_SrcHeight      der Bereich des Bildes, der gezeichnet werden soll
     *  int p_DestX, p_DestY, p_DestWidth, p_DestHeight  der Bereich des Grafik‑Objektes, wo das Bild gezeichnet werden soll
     *
     * RETURNS:
     * false wenn p_SrcImage ungueltig ist, sonst true       
     ******************************************************************************/
    public static boolean drawImageSynchron (Graphics2D p_Graphics, Image p_SrcImage, int p_SrcX, int p_SrcY , int p_SrcWidth, int p_SrcHeight, int p_DestX, int p_DestY, int p_DestWidth, int p_DestHeight)
    {

        if ( p_SrcImage == null )
        {            
            return false;
        }

        myImageObserver o_ImageObserverObject = s_ImageObserver;

        boolean boolTest = false;

        boolTest = p_Graphics.drawImage (p_SrcImage, 
                                         p_DestX, p_DestY, (p_DestX + p_DestWidth), (p_DestY + p_DestHeight),
                                         p_SrcX, p_SrcY, (p_SrcX + p_SrcWidth) ,  (p_SrcY + p_SrcHeight),
                                         o_ImageObserverObject);

        if (!boolTest)
        {
            // Warten blockend, bis das Bild ganz geladen ist (oder das Laden scheitert) ...:
            synchronized (o_ImageObserverObject) 
            {
                try 
                {
                    while ((s_JPanel_Dummy.checkImage (p_SrcImage, o_ImageObserverObject) & (ImageObserver.ALLBITS | ImageObserver.FRAMEBITS | ImageObserver.ERROR | ImageObserver.ABORT)) == 0)
                        o_ImageObserverObject.wait ();
                } catch (InterruptedException e) 
                {
                }
            }
            // ... und dann ganz zeichnen:
            boolTest = p_Graphics.drawImage (p_SrcImage, 
                                         p_DestX, p_DestY, (p_DestX + p_DestWidth), (p_DestY + p_DestHeight),
                                         p_SrcX, p_SrcY, (p_SrcX + p_SrcWidth) ,  (p_SrcY + p_SrcHeight),
                                         o_ImageObserverObject);
        }          

      // Returns true for any non-null source, whether or not the second drawImage completed.
      return true;
    } // drawImageSynchron

    //
    // clipImageSynchron
    //
    /**
    * kopiert einen Bereich eines Quellbildes zentriert in das Zielbild.
    * Wenn wir e i n e  skalierte Kopie benoetigen, nehmen wir jedoch die Methode s c a l e I m a g e S y n c h r o n

    * M  Image p_SrcImage        Quellbild,
    *  int p_SrcX, p_SrcY, p_SrcWidth, p_SrcHeight       Quellbereich,
    *     
    *  Image p_DestImage         Zielbild,
    *  int p_DestX, p_DestY, p_DestWidth, p_DestHeight   Zielbereich
    *     
    * RETURNS:	boolean p_DestImage, als Erfolgsprotokoll
    * 
    * K === Daten: Synchronisationsobjekte ===
    * s_ImageObserver
    *      
    *****************************************************************************/
    public static boolean clipImageSynchron (Image p_SrcImage, int p_SrcX, int p_SrcY, int p_SrcWidth, int p_SrcHeight, Image p_DestImage, int p_DestX, int p_DestY, int p_DestWidth, int p_DestHeight)
    {
        if ((p_SrcImage == null) || (p_DestImage == null))
        {
            
            return false;
        }

        myImageObserver o_ImageObserverObject = s_ImageObserver;

        boolean boolTest = false;

        // When the sizes differ, centring replaces the passed offset with half the size
        // difference. A source 300 wide into a destination 100 wide gives DestX -100, cutting 100
        // pixels on each side; a source 60 wide into 100 gives DestX 20. When the sizes match, the
        // passed offsets are kept.
        if( p_SrcWidth != p_DestWidth )
            p_DestX = (p_DestWidth - p_SrcWidth ) / 2;
        if( p_SrcHeight != p_DestHeight )
            p_DestY = (p_DestHeight - p_SrcHeight ) / 2;    
        
        Graphics o_Graphics = p_DestImage.getGraphics();

        // The destination rectangle uses the source size, so the region is copied 1:1 without
        // scaling; anything outside the destination image is clipped.
        boolTest = o_Graphics.drawImage (p_SrcImage, 
                                         p_DestX, p_DestY, (p_DestX + p_SrcWidth), (p_DestY + p_SrcHeight),
                                         p_SrcX, p_SrcY, (p_SrcX + p_SrcWidth) ,  (p_SrcY + p_SrcHeight),
                                         o_ImageObserverObject);

        if (!boolTest)
        {
            // Warten blockend, bis das Bild ganz geladen ist (oder das Laden scheitert) ...:
            synchronized (o_ImageObserverObject) 
            {
                try 
                {
                    while ((s_JPanel_Dummy.checkImage (p_SrcImage, o_ImageObserverObject) & (ImageObserver.ALLBITS | ImageObserver.FRAMEBITS | ImageObserver.ERROR | ImageObserver.ABORT)) == 0)
                        o_ImageObserverObject.wait ();
                } catch (InterruptedException e) 
                {
                }
            }
            // ... und dann ganz zeichnen:
            boolTest = o_Graphics.drawImage (p_SrcImage, 
                                         p_DestX, p_DestY, (p_DestX + p_SrcWidth), (p_DestY + p_SrcHeight),
                                         p_SrcX, p_SrcY, (p_SrcX + p_SrcWidth) ,  (p_SrcY + p_SrcHeight),
                                         o_ImageObserverObject);
        }

        o_Graphics.dispose();

        // p_DestImage was checked for null on entry, so this is true once that check has passed.
        return p_DestImage != null;
    } // clipImageSynchron
    
    //
    // resizeImage
    //
    /**
     * Erzeugt ein BufferedImage mit dem uebergebenen Bild, das so skaliert ist,
     * dass es unter Beibehaltung des Seitenverhaeltnisses in das Rechteck
     * p_Width*p_Height passt.
     *
     *
     * M  Image      p_Image        das zu zeichnende Bild
     *  int          p_Width, p_Height die maximale Breite Hoehe des Bildes, das erzeugt werden soll
     * RETURNS:
     * das erzeugte Bild als BufferedImage
     ******************************************************************************/
    public static BufferedImage resizeImage (Image p_Image, int p_Width, int p_Height)
    {
        if (p_Image == null) {
            return null;
        }

        // Non-positive target sizes become 1, so a valid BufferedImage can always be created.
        if (p_Width <= 0) {
            p_Width = 1;
        }
        if (p_Height <= 0) {
            p_Height = 1;
        }

        // No observer is passed, so an image that is not loaded yet reports -1 and gets a 1x1
        // transparent result below.
        final int intImageWidth  = p_Image.getWidth (null);
        final int intImageHeight = p_Image.getHeight (null);

        if ((intImageHeight <= 0) || (intImageWidth <= 0) )
        {
            // The input is flushed on this path and again at the end, so its cached pixel
            // resources are released either way.
            p_Image.flush ();
            return new BufferedImage (1, 1, BufferedImage.TYPE_INT_ARGB_PRE);
        }


        // Das Quellbild wird auf das Zielbild verkleinert. Nun muss das Rechteck des Verkleinerten bestimmt werden.
        // Es muss wichtig sein, dass vom Quellbild kein  Rand weggeschnitten wird, stattdessen wird verkleinert:
        double doubleHeightFactor = p_Height / (double)intImageHeight;
        double doubleWidthFactor  = p_Width  / (double)intImageWidth;
        // Nun der fuer die Berechnung minimale Faktor:
        final int intNewHeight;
        final int intNewWidth;

        // The smaller factor wins, so the whole image fits without cropping. 400x200 into 100x100
        // gives factors 0.5 for height and 0.25 for width, so width decides and the result is
        // 100x50. Sizes are truncated and kept at least 1.
        if (doubleHeightFactor < doubleWidthFactor )
        // Fall: Die Hoehe muessen wir verkleinern, oder alternativ wuerde das Bild zu breit werden:
        {
            intNewHeight = Math.max (1, (int)(intImageHeight * doubleHeightFactor));
            intNewWidth  = Math.max (1, (int)(intImageWidth  * doubleHeightFactor));
        }
        else
        // Fall: Die Breite bestimmt den Faktor
        {
            intNewHeight = Math.max (1, (int)(intImageHeight * doubleWidthFactor));
            intNewWidth  = Math.max (1, (int)(intImageWidth  * doubleWidthFactor));
        }

        final BufferedImage o_NewBufferedImage = new BufferedImage (intNewWidth, intNewHeight, BufferedImage.TYPE_INT_ARGB_PRE);

        Graphics2D g2d = o_NewBufferedImage.createGraphics();
 
        // Drawn with no observer, so only pixels already loaded appear.
        g2d.drawImage ( p_Image, 
                        0, 0, intNewWidth, intNewHeight, 
                        0, 0, intImageWidth, intImageHeight,
                        null );
        g2d.dispose();

        p_Image.flush ();
        p_Image = null;
        return o_NewBufferedImage;
    } // resizeImage

    //
    // clipIcon
    //
    /**
     * erzeugt ein neues Icon mit einem Teil des uebergebenen Bildes.
     *     Der zu uebertragende Bildausschnitt wird in der Mitte des Zielbildes
     *     gezeichnet. Wenn das Zielbild kleiner ist als p_Image, so werden
     *     an allen Raendern des Zielbildes Teile von p_Image "abgeschnitten".
     *
     *
     * M  Icon  p_Icon           wird durch das neue Icon ersetzt
     *  Image p_Image          das Bild, aus dem das Clipping erfolgen soll
     *  int   p_Width,p_Height die Zielbildbreite bzw. -hoehe (des Icons)
     * RETURNS:
     * das neue Icon
     ******************************************************************************/
    public static Icon clipIcon (Icon p_Icon, BufferedImage p_Image, int p_Width, int p_Height)
    {
        if (p_Image == null) {
            return null;
        }

        if (p_Width <= 0) {
            p_Width = 1;
        }
        if (p_Height <= 0) {
            p_Height = 1;
        }

        final BufferedImage o_NewBufferedImage = new BufferedImage (p_Width, p_Height, BufferedImage.TYPE_INT_ARGB_PRE);

        // Centres the whole p_Image in the new image. For example, 300x200 into 100x100 shows the
        // middle 100x100 part. Larger targets leave transparent borders, since the new
        // TYPE_INT_ARGB_PRE image starts with all pixels 0.
        clipImageSynchron (p_Image, 0, 0, p_Image.getWidth(), p_Image.getHeight(),
                           o_NewBufferedImage, 0, 0, p_Width              , p_Height);
                           // The passed p_Icon is not read; it is replaced by a new ImageIcon,
                           // which is returned.
                           p_Icon = new ImageIcon(o_NewBufferedImage);
                                   
        return p_Icon;

    } // clipIcon

    //
    // rotateImage90_right
    //
    /*****************************************************************************/
    public static  BufferedImage rotateImage90_right (final BufferedImage p_BufferedImage)
    /******************************************************************************/
    {
        if ( p_BufferedImage == null) return null;

        final int width   = p_BufferedImage.getWidth();
        final int height  = p_BufferedImage.getHeight();
        // Width and height swap. The result is always TYPE_INT_ARGB_PRE, whatever the source type,
        // and getRGB/setRGB convert through default sRGB.
        final BufferedImage biFlip = new BufferedImage(height, width, BufferedImage.TYPE_INT_ARGB_PRE );

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // Pixel (i, j) moves to (height-1-j, i). In a 3x2 image, (0,0) lands at (1,0), the
                // top-right of the 2x3 result.
                biFlip.setRGB( height - 1 - j, i, p_BufferedImage.getRGB(i, j));
            }
        }

        return biFlip;

    } // rotateImage90_right

    /**
    * rotiert ein Image um 90 Grad nach links und liefert dieses Bild zurueck.
     *
     *
     * M  BufferedImage bi das Bild als BufferedImage
    RETURNS:
    * das Bild, nun um 90 Grad nach links gedreht
    ******************************************************************************/
    public static  BufferedImage rotateImage90_left (final BufferedImage bi)
    {
        if ( bi == null) return null;

        final int width  = bi.getWidth();
        final int height = bi.getHeight();
        final BufferedImage biFlip = new BufferedImage(height, width, BufferedImage.TYPE_INT_ARGB_PRE );

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // Pixel (i, j) moves to (j, width-1-i). In a 3x2 image, (0,0) lands at (0,2), the
                // bottom-left of the 2x3 result.
                biFlip.setRGB( j, width - 1 - i, bi.getRGB(i, j));
            }
        }

        return biFlip;
    } // rotateImage90_left

    /**
    * rotiert ein Image um 180 Grad und liefert dieses Bild zurueck.
     *
     *
     * M  BufferedImage bi das Bild als BufferedImage
    RETURNS:
    * das Bild, nun um 180 Grad gedreht
    ******************************************************************************/
    public static  BufferedImage rotateImage180 (final BufferedImage bi)
    {
        if ( bi == null) return null;

        final int width  = bi.getWidth();
        final int height = bi.getHeight();
        final BufferedImage biFlip = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE );

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // Point reflection from (i, j) to (width-1-i, height-1-j); for example, (0,0) of a
                // 3x2 image lands at (2,1).
                biFlip.setRGB(width - 1 - i, height - 1 - j , bi.getRGB(i, j));
            }
        }

        return biFlip;
    } // rotateImage180

    /** berechnet ein Bild um p_Degree Grad gedreht
    *
     *
    * M  Image       inputImage das Bild, welches als Bildvorlage dient
    *  float       p_Degree   um wie viel Grad gedreht werden soll
    * RETURNS:
    * Das BufferedImage als Image
     ******************************************************************************/
    public static  Image RotateImage (Image inputImage, float p_Degree)
    {
        // A zero angle returns the given Image itself, not a BufferedImage copy.
        if ( inputImage == null
            ||  p_Degree == 0.0f) return inputImage;
        
        // Whole turns are removed and the sign is kept: 450 becomes 90, and -730 becomes -10.
        // Exactly 360 or -360 stays as is, which is a full turn.
        if ( Math.abs(p_Degree) > 360.0f ) 
        { 
        final int int360 = (int)(p_Degree / 360.0f);
          p_Degree -= int360 * 360;
        }
         
        // The input is copied into ARGB so the rotated corners can be transparent. drawImage
        // passes no observer, so the input must already be loaded; an unloaded image reports -1,
        // which the BufferedImage constructor rejects.
        BufferedImage sourceBI =  new java.awt.image.BufferedImage (inputImage.getWidth( s_ImageObserver), inputImage.getHeight( s_ImageObserver), BufferedImage.TYPE_INT_ARGB);
        Graphics2D  g = (Graphics2D) sourceBI.getGraphics ();
        g.drawImage(inputImage,0,0, null);        
                     
        final AffineTransform at = new AffineTransform();
        // scale(2), a rotation about the centre in scaled space, then scale(0.5) together rotate
        // about the point (width, height) of the source, not its centre: 2·c + R(p − 2·c), with c
        // the centre. The pivot only decides the position, which findTranslation re-anchors
        // afterwards.
        at.scale(2.0, 2.0);
        // Converts degrees to radians: 90 gives π/2. With y pointing down, positive angles turn
        // clockwise on screen.
        at.rotate(p_Degree/360.0*2*Math.PI, sourceBI.getWidth()/2.0, sourceBI.getHeight()/2.0);
        at.scale(0.5, 0.5);
        final AffineTransform translationTransform = findTranslation(at, sourceBI);
        // preConcatenate applies the translation after the rotation, shifting the rotated result.
        at.preConcatenate(translationTransform);
        final BufferedImageOp bio = new AffineTransformOp(at, AffineTransformOp.TYPE_BILINEAR);
        // With a null destination, the op creates a new image sized from the transformed bounds,
        // and the source stays unchanged.
        final BufferedImage destinationBI = bio.filter( sourceBI, null);
        
        g.dispose();
        return destinationBI;
    } // RotateImage

/**
 * Returns a shift that moves the transformed top-left corner (0,0) to y = 0 and the transformed
 * bottom-left corner (0, height) to x = 0. For clockwise angles between 0 and 90 degrees these are
 * the topmost and leftmost corners, so the rotated image then starts at the origin.
 */
private static AffineTransform findTranslation(final AffineTransform at, final Image bi) 
{

   Point2D p2din, p2dout;
   p2din = new Point2D.Double(0.0, 0.0);
   p2dout = at.transform(p2din, null);
   final double ytrans = p2dout.getY();
   
   p2din = new Point2D.Double(0,         bi.getHeight(null));
   p2dout = at.transform(p2din, null);
   final double xtrans = p2dout.getX();

   final AffineTransform tat = new AffineTransform();
   tat.translate(-xtrans, -ytrans);
   return tat;
} // private methode

    //
    // getPointOnRectangleBorder
    //
    /**
     * ermittelt die Schnittpunkt-Koordinaten eines Rechtecks und eines von seinem Rand aus auf seinen Mittelpunkt gerichteten Geraden.

    * M  Point     p_PointRectangle
    *      Der Endpunkt (die Seite des Rechtecks / also der Randpunkt)
    *
    *  Rectangle p_Rectangle
    *      Beschreibt das Rechteck
    *  double    p_Degree
    *      Die Gerade, diesr direkt auf de Mittelpunkt zeigt.
    *      Die Richtung als Winkel (in Grad) gibt den Anstieg bzw. die Richtung an.
    * RETURNS:
    *  Point            p_PointRectangle
    ***Ermittelt diejenige Stelle auf dem Rand eines Rechtecks, die gesucht ist:
            Angegeben ist dort ein Punkt (XY-Koordinaten),
            das Rechteck und der Winkel (in Grad).
            Die Richtung als Winkel (in Grad) gibt den Anstieg bzw. die Richtung an.
    ******************************************************************************/
    public static Point getPointOnRectangleBorder (Point p_PointRectangle, Rectangle p_Rectangle, double p_Degree)
    {
    final double doubleCorrectX;
    final double doubleCorrectY;

        // Adding 90 degrees makes p_Degree 0 point straight up, and angles grow counter-clockwise
        // on screen. With Rectangle(0,0,100,50), 0 gives (50,0), the top middle, and 90 gives
        // (0,25), the left middle.
        final double doubleAngleRadianr = (p_Degree + 90.0) * Math.PI / 180.0;

        final double doubleSin = Math.sin (doubleAngleRadianr);
        final double doubleCos = Math.cos (doubleAngleRadianr);

        // Definieren der Rechteck-Winkel
        // Bestimmt die Winkel zwischen den Seiten und den Diagonalen des Rechtecks:
        final double doubleRectHalfHeight = p_Rectangle.getHeight() / 2.0;
        final double doubleRectHalfWidth  = p_Rectangle.getWidth()  / 2.0;
        // Radius of the circumscribed circle, half the diagonal, for example about 55.9 for
        // 100x50. A point at that distance along the direction lies on or outside the rectangle,
        // and it is then pulled back onto the edge.
        final double doubleHypothenuse = Math.sqrt(doubleRectHalfWidth * doubleRectHalfWidth + doubleRectHalfHeight * doubleRectHalfHeight);

        final double doubleCircleX = doubleHypothenuse * doubleCos;
        final double doubleCircleY = doubleHypothenuse * doubleSin;

        // Muss die Gerade auf den unteren oder den oberen Rand des Rechtecks zulaufen?
        // Dann muesen wir die vertikale Komponente um diesen wert korrigieren:
        final double doubleFactorX;
        final double doubleFactorY;
        // The signs pick the half of the rectangle the direction points into; they become the
        // signs of the border offsets.
        if (doubleCircleX >= 0.0)
        {
            doubleFactorX = +1.0;
        }
        else
        {
            doubleFactorX = -1.0;
        }

        if (doubleCircleY >= 0.0)
        {
            doubleFactorY = +1.0;
        }
        else
        {
            doubleFactorY = -1.0;
        }

        // Das erste Kriterium ist, ob die Gerade eher senrecht oder eher waagrecht ist:
        if (Math.abs (doubleCircleY) >= doubleRectHalfHeight)
        // Dann schneidet die Gerade den oberen bzw. unteren Rand:
        {
            // Daher wird Y-Verschiebung = halbe Rechteckshoehe
            doubleCorrectY =                  (doubleRectHalfHeight * doubleFactorY);
            // Und die Verschiebung ueber die restlichn hypothenuse:
            final double doubleCorrectDistance = (doubleCircleY     - (doubleRectHalfHeight * doubleFactorY));
            // Nun muessen wir diesen Teilabstand wieder auf die X-Richtung uebertragen.
            // Um eine Division durch 0 zu vermeiden, wird sin=0 abgefragt:
            if (doubleSin == 0.0)
            {
                // XXX Fehlerfall XXX
                doubleCorrectX = doubleRectHalfWidth * doubleFactorX;
            }
            else
            {
                // Length along the ray between the circle point and the top or bottom edge.
                // Removing its X share moves the circle point back onto that edge. For 100x50 at 0
                // degrees the excess is 30.9 and the X correction is 0.
                final double doubleCorrectionHypothenuse = doubleCorrectDistance / doubleSin;
                doubleCorrectX = (doubleCircleX - (doubleCos * doubleCorrectionHypothenuse));
            }
        }
        else
        // Sonst schneidet die Gerade den linken bzw. rechten Rand:
        {
            // Daher wird X-Verschiebung = halbe Rechtecksbreite
            doubleCorrectX =  (doubleRectHalfWidth  * doubleFactorX);
            // Und die Verschiebung ueber die restlichn hypothenuse:
            final double doubleCorrectDistance = (doubleCircleX    - (doubleRectHalfWidth  * doubleFactorX));
            // Nun muessen wir diesen Teilabstand wieder auf die Y-Richtung uebertragen.
            // Um eine Division durch 0 zu vermeiden, wird cos=0 abgefragt:
            if (doubleCos == 0.0)
            {
                // XXX Fehlerfall XXX
                doubleCorrectY = doubleRectHalfHeight * doubleFactorY;
            }
            else
            {
                // Same as for the top and bottom edges, but for the left or right edge, using the
                // excess along X and cos.
                final double doubleCorrectionHypothenuse = doubleCorrectDistance / doubleCos;
                doubleCorrectY = (doubleCircleY - (doubleSin * doubleCorrectionHypothenuse));
            }
        }

        // A null p_PointRectangle gets a new Point; otherwise the passed Point is overwritten and
        // returned.
        if (p_PointRectangle == null) {
            p_PointRectangle = new Point();
        }

        p_PointRectangle.x = Math.round ((float)(p_Rectangle.getCenterX() + doubleCorrectX));
        // Screen Y grows downwards, so the upward-positive Y offset is subtracted. The following
        // checks clamp the result into the rectangle, edges included.
        p_PointRectangle.y = Math.round ((float)(p_Rectangle.getCenterY() - doubleCorrectY));

        // Pruefen ob s auch innerhalb des Rechteckes ist:
        if (p_PointRectangle.x < p_Rectangle.getX()) 
        {
            p_PointRectangle.x = (int)(p_Rectangle.getX());
        }
        else 
        if (p_PointRectangle.x > (p_Rectangle.getX() + p_Rectangle.getWidth()) )
        {
            p_PointRectangle.x = (int)(p_Rectangle.getX() + p_Rectangle.getWidth() );
        }

        if (p_PointRectangle.y < p_Rectangle.getY()) 
        {
                p_PointRectangle.y = (int)(p_Rectangle.getY());
        }
        else 
        if (p_PointRectangle.y > (p_Rectangle.getY() + p_Rectangle.getHeight()) )
        {
            p_PointRectangle.y = (int)(p_Rectangle.getY()+p_Rectangle.getHeight());
        }

        return p_PointRectangle;

    } // getPointOnRectangleBorder

    //
    // getDiagonalPoint
    //
    /**
     * Bestimmt den Punkt, der dem uebergebenen Punkt das Rechteck diagonal gegenueber liegt. 
     *
     *
     * M  Point p_PointDiaogonal dieses Objekt enthaelt den Punkt, der diagonal gegeneueber liegt
     * Rectangle p_Rectangle der Rahmen 
     * Point p_Point     der uebergebene Punkt
     *****************************************************************************/
    public static Point getDiagonalPoint (Point p_PointDiaogonal, Rectangle p_Rectangle, Point p_Point)
    {
        if (p_PointDiaogonal == null) 
        {
            p_PointDiaogonal = new Point ();
        }

        // Point reflection through the centre: with Rectangle(0,0,100,50), the point (10,5)
        // becomes (90,45). The cast truncates the double result. p_Rectangle and p_Point must not
        // be null.
        p_PointDiaogonal.x = (int) (2*p_Rectangle.getCenterX() - p_Point.x );
        p_PointDiaogonal.y = (int) (2*p_Rectangle.getCenterY() - p_Point.y );

        return( p_PointDiaogonal );    

    } // getDiagonalPoint

    //
    //
    // translateColor_RGBToCMY
    //
    /**
     * Translate RGB-Color to CMY-Color.
     * Inverts the values on the RGB scale (0-255).
     *
     *
     * M  Color p_ColorRGB
     *   the RGB value
     * RETURNS:
     * the CMY values of quantity 3:
     *- Cyan(int) in Element[0]
     *- Magenta (int) in Element[1]
     *- Yellow (int) in Element[2]
     *****************************************************************************/
    public static int[] translateColor_RGBToCMY (Color p_ColorRGB)
    {
    int[] arrayIntCMY;
    int C,M,Y;

        // p_ColorRGB must not be null. For example, (255, 128, 0) gives C 0, M 127, Y 255.
        C = 255 - p_ColorRGB.getRed ();
        M = 255 - p_ColorRGB.getGreen ();
        Y = 255 - p_ColorRGB.getBlue ();

        if (C < 0) C=0;
        if (C > 255) C = 255;
        if (M < 0) M=0;
        if (M > 255) M = 255;
        if (Y < 0) Y=0;
        if (Y > 255) Y = 255;

        arrayIntCMY = new int[3];
        arrayIntCMY[0] = C;
        arrayIntCMY[1] = M;
        arrayIntCMY[2] = Y;

        return arrayIntCMY;

    } // translateColor_RGBToCMY

    //
    //
    // translateColor_CMYToRGB
    //
    /**
     * Translate CMY-Color to RGB-Color.
     * Inverts the values on the RGB scale; values are limited to 0-255.
     *
     *
     * M  int cyan     Cyan (int) 0-255
     *  int magenta  Magenta (int) 0-255
     *  int yellow   Yellow (int) 0-255
     * RETURNS:
     * the RGB - Instance on this CMY values
     *****************************************************************************/
    public static Color translateColor_CMYToRGB (int cyan, int magenta, int yellow)
    {
    Color colorRGB;
    int R,G,B;

        R = 255 - cyan ;
        G = 255 - magenta;
        B = 255 - yellow;

        // Out-of-range input is clamped: cyan -20 gives R 275, stored as 255; cyan 300 gives -45,
        // stored as 0.
        if (R < 0) R=0;
        if (R > 255) R = 255;
        if (G < 0) G=0;
        if (G > 255) G = 255;
        if (B < 0) B=0;
        if (B > 255) B = 255;

        colorRGB  = new Color(R,G,B);

        return colorRGB;

    } // translateColor_CMYToRGB



public static Color COLOR_TRANSPARENT = new Color( 0,0,0,0);  // Deklaration
   //Wird verwandt, wenn etwas voll transparent gezeichnet werden soll.

} // Class ImagesTools
