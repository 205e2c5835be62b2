/*
 * Checks BackgroundComponent, the painter of a label's background. One test sets a style and
 * resets it; the other checks that a disabled, opaque component paints the image set most recently
 * from an ImageIcon. paint() draws one background onto a fresh 4 by 4 image and returns its centre
 * pixel, so two paints can be compared.
 */
package DortaNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.junit.Test;

/**
 * The background of the universe table's cells (JLabelBackground) and its styles.
 */
public class BackgroundComponentTest {

    @Test
    public void theScaledImageStyleCanBeLeftAgain()
      {
        BackgroundComponent o_BackgroundComponent = new BackgroundComponent();
        // setBackgroundStyle returns true when it accepts the style; after style 3, the switch
        // back to 0 must be accepted too.
        assertTrue(o_BackgroundComponent.setBackgroundStyle(3));
        assertTrue(o_BackgroundComponent.setBackgroundStyle(0));
        assertEquals(0, o_BackgroundComponent.getBackgroundStyle());
      }

    @Test
    public void disabledPaintingShowsTheImageSetLastFromAnIcon()
      {
        BackgroundComponent o_BackgroundComponent = new BackgroundComponent();
        // These settings are made before any image is given, so each setBackgroundImage call below
        // meets a component that is already disabled.
        o_BackgroundComponent.setOpaque(true);
        o_BackgroundComponent.setBackgroundStyle(2);
        o_BackgroundComponent.setEnabled(false);
        JLabel o_JLabel = new JLabel();
        o_JLabel.setSize(4, 4);

        o_BackgroundComponent.setBackgroundImage(new ImageIcon(image(Color.WHITE)));
        int intGrayOfWhite = paint(o_BackgroundComponent, o_JLabel);
        o_BackgroundComponent.setBackgroundImage(new ImageIcon(image(Color.BLACK)));
        // If the grayed form of the first icon's image stayed in use, both paints would give the
        // same pixel.
        assertNotEquals("the grayed black image, not the white one", intGrayOfWhite, paint(o_BackgroundComponent, o_JLabel));
      }

    private static BufferedImage image(Color p_Color)
      {
        BufferedImage o_Image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
        Graphics2D o_Graphics2D = o_Image.createGraphics();
        o_Graphics2D.setColor(p_Color);
        o_Graphics2D.fillRect(0, 0, 4, 4);
        o_Graphics2D.dispose();
        return o_Image;
      }

    /** Paints the background of the label, returns the pixel in the middle. */
    private static int paint(BackgroundComponent p_BackgroundComponent, JLabel p_JLabel)
      {
        // This is the same 4 by 4 size as the label, so the centre pixel (2, 2) lies inside the
        // painted background.
        BufferedImage o_Image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
        Graphics2D o_Graphics2D = o_Image.createGraphics();
        p_BackgroundComponent.paintComponentBackground(o_Graphics2D, p_JLabel);
        o_Graphics2D.dispose();
        return o_Image.getRGB(2, 2);
      }
  }
