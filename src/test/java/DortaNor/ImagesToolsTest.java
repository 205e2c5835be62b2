/*
 * Checks ImagesTools in three ways: 90 degree turns of a 2 by 1 image with known pixels, the
 * result of resizing an image whose size never becomes known, and that scaleImageSynchron returns
 * only after drawing an image still loading in the background. The last test repeats the draw 20
 * times because loading timing differs between runs.
 */
package DortaNor;

import static org.junit.Assert.assertEquals;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * The image helpers the background painting rests on.
 */
public class ImagesToolsTest {

    /**
     * Opaque ARGB red and blue, compared with what getRGB returns.
     */
    private static final int RED  = 0xFFFF0000;
    private static final int BLUE = 0xFF0000FF;

    @Test
    public void rotationsTurnTheImageWithoutMirroringIt()
      {
        // 2 wide, 1 high: red left, blue right
        BufferedImage o_Image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
        o_Image.setRGB(0, 0, RED);
        o_Image.setRGB(1, 0, BLUE);

        // A 2 by 1 image turned by 90 degrees becomes 1 wide and 2 high; clockwise puts the left
        // pixel at the top.
        BufferedImage o_Right = ImagesTools.rotateImage90_right(o_Image);
        assertEquals(1, o_Right.getWidth());
        assertEquals("clockwise: left comes on top", RED, o_Right.getRGB(0, 0));
        assertEquals(BLUE, o_Right.getRGB(0, 1));

        BufferedImage o_Left = ImagesTools.rotateImage90_left(o_Image);
        assertEquals("counter-clockwise: left goes down", BLUE, o_Left.getRGB(0, 0));
        assertEquals(RED, o_Left.getRGB(0, 1));
      }

    @Test
    public void resizingAnImageOfUnknownSizeGivesAnEmptyImage()
      {
        // An empty byte array gives a Toolkit image whose width and height stay unknown.
        Image o_Image = Toolkit.getDefaultToolkit().createImage(new byte[0]);   // never loads: no size
        BufferedImage o_Resized = ImagesTools.resizeImage(o_Image, 10, 10);
        // The fallback is 1 pixel wide and fully transparent (0), not the 10 by 10 asked for.
        assertEquals(1, o_Resized.getWidth());
        assertEquals(0, o_Resized.getRGB(0, 0));
      }

    /**
     * The timeout fails the test instead of letting it hang if the synchronous scaling never
     * returns.
     */
    @Test(timeout = 10000)
    public void scalingSynchronouslyWaitsUntilTheImageIsLoadedAndDrawn() throws Exception
      {
        BufferedImage o_Red = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
        for (int intX = 0; intX < 4; intX++)
            for (int intY = 0; intY < 4; intY++)
                o_Red.setRGB(intX, intY, RED);
        ByteArrayOutputStream o_Png = new ByteArrayOutputStream();
        // Encoded as PNG, so Toolkit.createImage has to decode it asynchronously.
        ImageIO.write(o_Red, "png", o_Png);

        for (int intRun = 0; intRun < 20; intRun++)
          {
            Image o_Loading = Toolkit.getDefaultToolkit().createImage(o_Png.toByteArray());   // loads in the background
            BufferedImage o_Dest = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
            ImagesTools.scaleImageSynchron(o_Loading, 0, 0, 4, 4, o_Dest, 0, 0, 8, 8);
            // The 4 by 4 source is scaled to 8 by 8, and the bottom-right pixel (7, 7) is red only
            // if drawing finished before the call returned.
            assertEquals("run " + intRun, RED, o_Dest.getRGB(7, 7));
          }
      }
  }
