/*
 * Holds the background settings of a Swing component and paints them on request, so a component
 * can hand its background drawing to paintComponentBackground from its own paintComponent. The
 * setters store colors, angle, image and enabled state. They mark cached paint data stale through
 * m_RepaintFlag or m_GradientRepaint, and most of them return whether the change affects the
 * active style. paintComponentBackground measures the component's area inside its insets and picks
 * the normal image or a cached grayed copy. It then draws by the chosen style, rebuilding the
 * gradient only when the size or a gradient setting changed. Externalizable serialization writes a
 * fixed subset of the settings in a set order.
 */
package DortaNor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.imageio.ImageIO;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * <p>
 * Paints the background of a component as:
 * </p>
 * <ul>
 * <li>Background color fill (style 0)</li>
 * <li>Gradient color background (style 1)</li>
 * <li>Stretched background image (style 2)</li>
 * <li>Background image scaled to fit, centered (style 3)</li>
 * </ul>
 */
public class BackgroundComponent implements Externalizable
  {
    /**
     * Nothing is painted unless this is true; paintComponentBackground returns at once otherwise.
     */
    protected boolean              m_Opaque;
    protected boolean              m_Enabled;
    /**
     * One of the BackgroundComponentInterface style constants; the switch in
     * paintComponentBackground dispatches on it.
     */
    protected int                  m_BackgroundStyle;
    protected Image                m_BackgroundImage;
    /**
     * Grayed copy of m_BackgroundImage, made on the first disabled paint; every image setter
     * resets it to null so it is rebuilt from the new image.
     */
    protected Image                m_BackgroundImageDisabled;
    protected Color                m_BackgroundGradientColorFrom;
    protected Color                m_BackgroundGradientColorTo;
    /**
     * Passed to ImagesTools.getPointOnRectangleBorder to place the gradient start; not
     * range-checked here, and it starts at the int default 0.
     */
    protected int                  m_BackgroundGradientAngle;
    protected Point                m_GradientPointFrom;
    protected Point                m_GradientPointTo;
    /**
     * Cached paint reused while the area size and gradient settings stay the same.
     */
    protected GradientPaint        m_GradientPaint;
    /**
     * Raised by the gradient setters to force the cached GradientPaint to be rebuilt on the next
     * gradient paint.
     */
    protected boolean              m_GradientRepaint;
    /**
     * Stored and serialized, but the color style fills with the component's getBackground()
     * instead.
     */
    protected Color                m_BackgroundColor;
    /**
     * Image actually drawn: m_BackgroundImage when enabled, the grayed copy when disabled;
     * reassigned only while m_RepaintFlag is set.
     */
    protected Image                m_Image;
    protected GrayFilter           m_GrayFilter;
    /**
     * When true, the next paint chooses m_Image again; raised by the image setters and setEnabled,
     * cleared after a completed draw.
     */
    protected boolean              m_RepaintFlag;
    protected Rectangle            m_RectSize;
    /**
     * Area of the previous paint call, compared with m_RectSize to detect resizes that need a new
     * gradient.
     */
    protected Rectangle            m_OldRectSize;
    protected Rectangle            m_RectangleToFill;
    /**
     * Reused holder for the source image size passed when converting the grayed image.
     */
    protected Dimension            m_ImageSize;

    /**
     * Also serves as the public no-argument constructor that Externalizable deserialization calls
     * before readExternal, so fields not read back keep the defaults set here.
     */
    public BackgroundComponent( )
      {
        super();
        initMembers();
      }

    /**
     * Defaults: transparent, enabled, plain color style, no image, and a white-to-yellow gradient;
     * the angle and m_GradientRepaint keep their field defaults 0 and false.
     */
    private void initMembers()
      {
        m_Opaque                      = false;
        m_Enabled                     = true;
        m_BackgroundImage             = null;
        m_BackgroundImageDisabled     = null;
        m_BackgroundStyle             = BackgroundComponentInterface.BACKGROUND_STYLE_COLOR;
        m_BackgroundGradientColorFrom = Color.WHITE;
        m_BackgroundGradientColorTo   = Color.YELLOW;
        m_BackgroundColor             = Color.WHITE;
        m_GradientPaint               = null;
        m_GradientPointFrom           = new Point();
        m_GradientPointTo             = new Point();
        m_RectSize                    = new Rectangle( 0, 0, 0, 0 );
        m_OldRectSize                 = new Rectangle( 0, 0, 0, 0 );
        m_RectangleToFill             = new Rectangle( 0, 0, 0, 0 );
        m_RepaintFlag                 = true; // choose the image to paint on the next paint
        m_GrayFilter                  = new GrayFilter( true, 10 ); // 10 percent gray
        m_ImageSize                   = new Dimension( 0, 0 );
      }

    /**
     * Serialization hook that keeps the deserialized instance itself.
     */
    private Object readResolve()
      {
        return this;
      }

    @Override
    public void writeExternal( ObjectOutput p_Out ) throws IOException 
      {
        try
          {
            // Field order here must match readExternal exactly: opaque, style, color, angle, the
            // two gradient colors, then the image; the enabled state and cached paint data are not
            // written.
            p_Out.writeBoolean( m_Opaque );
            p_Out.writeInt( m_BackgroundStyle );
            p_Out.writeObject( m_BackgroundColor );
            p_Out.writeInt( m_BackgroundGradientAngle );
            p_Out.writeObject( m_BackgroundGradientColorFrom );
            p_Out.writeObject( m_BackgroundGradientColorTo );

            // Image encoding is left to ImagesTools.writeImage; readExternal reads it back with
            // ImagesTools.readImage.
            ImagesTools.writeImage( p_Out,  m_BackgroundImage );
          }
        catch ( IOException e ) 
          {
            throw e;
          }

      }

    //
    // @see writeExternal( ObjectOutput p_Out )
    //
    @Override
    public void readExternal( ObjectInput p_In ) throws ClassNotFoundException, IOException 
      {
        try
          {
            m_Opaque                      =  p_In.readBoolean();
            m_BackgroundStyle             =  p_In.readInt();
            m_BackgroundColor             =  ( Color   ) p_In.readObject();
            m_BackgroundGradientAngle     =  p_In.readInt();
            m_BackgroundGradientColorFrom = ( Color ) p_In.readObject();
            m_BackgroundGradientColorTo   = ( Color ) p_In.readObject();
            // The value read must be a BufferedImage or null, otherwise the cast throws
            // ClassCastException.
            m_BackgroundImage             = ( BufferedImage ) ImagesTools.readImage( p_In );
          }
        catch ( ClassNotFoundException e_ClassNotFound )
          {
            throw e_ClassNotFound;
          }
        catch ( IOException e ) 
          {
            throw e;
          }
      }

    /**
     * <p>
     * Main method to use for painting the component part's background depending on
     * the settings, during the overriding method paintComponent( Graphics g )
     * </p>
     * 
     * @param g
     *          the Graphics instance
     */
    
    public void paintComponentBackground( Graphics g, JComponent p_Component )
      {
        boolean boolWidthChanged;
        boolean boolHeightChanged;

        boolWidthChanged = false;
        boolHeightChanged = false;
        
        if ( p_Component == null )
          {
            return;
          }
        
        if ( !m_Opaque )
          {
            return;
          }
        
        // setting size of the rect to paint
        Insets insetsParent = p_Component.getInsets();

        // Example: a 120x80 component with 5-pixel insets on every side gives a rectangle at (5,5)
        // of 110x70.
        m_RectSize.setRect( insetsParent.left, insetsParent.top, p_Component.getWidth() - insetsParent.left - insetsParent.right, p_Component.getHeight() - insetsParent.top - insetsParent.bottom );

        if ( m_RectSize.getWidth()  != m_OldRectSize.getWidth()  ) { boolWidthChanged  = true; }
        if ( m_RectSize.getHeight() != m_OldRectSize.getHeight() ) { boolHeightChanged = true; }
        
        // The old size is stored before the empty-area returns below, so the next paint compares
        // against the latest size.
        m_OldRectSize.setRect( m_RectSize.getX(), m_RectSize.getY(), m_RectSize.getWidth(), m_RectSize.getHeight() );

        if ( m_RectSize.getWidth() <= 0 ) return;
        if ( m_RectSize.getHeight() <= 0 ) return;
        
        // The image is chosen again only after a setter or setEnabled raised the flag; otherwise
        // m_Image from the last paint is reused.
        if ( m_RepaintFlag )
          {
            if( m_Enabled )
              {
                m_Image = m_BackgroundImage;
              }
            else
              {
                if( m_BackgroundImage != null )
                  {
                    // the grayed image is created once and cached
                    if ( m_BackgroundImageDisabled == null )
                      {
                        Image o_GrayImage = GrayFilter.createDisabledImage( m_BackgroundImage );
                        // Taking the size from the source image makes the grayed BufferedImage
                        // match it, so the drawing code below can keep using the source image's
                        // bounds for either image.
                        m_ImageSize.setSize( m_BackgroundImage.getWidth( null ), m_BackgroundImage.getHeight( null ) );
                        m_BackgroundImageDisabled = ImagesTools.convertToBufferedImage( o_GrayImage, m_ImageSize );
                        // The intermediate filtered image is released once the converted copy
                        // exists.
                        o_GrayImage.flush();
                        o_GrayImage = null;
                     }
                    m_Image =  m_BackgroundImageDisabled; 
                  }
                else
                  {
                    // Disabled with no image leaves nothing to draw, so the image styles fall
                    // through to the color fill.
                    m_Image =  null;
                  }
              }
          }

        if( m_Opaque )
          {
            // The cast requires the Graphics passed in to be a Graphics2D.
            Graphics2D g2d = ( Graphics2D ) g;

            // image styles without an image fall through to the color fill
            switch( m_BackgroundStyle ) 
              {
                case BackgroundComponentInterface.BACKGROUND_STYLE_IMAGE:
                  if ( m_Image != null )
                    {
                      // Scales the whole source image onto the full area, ignoring its aspect
                      // ratio; the break sits inside the null check, so a missing image falls
                      // through to the next case.
                      g2d.drawImage( m_Image, m_RectSize.x, m_RectSize.y, m_RectSize.x + m_RectSize.width, m_RectSize.y + m_RectSize.height, 0, 0, m_BackgroundImage.getWidth( null ), m_BackgroundImage.getHeight( null ), p_Component ); 
                      break;
                    }
                case BackgroundComponentInterface.BACKGROUND_STYLE_IMAGE_ASPECTRATIO:
                  if ( m_Image != null )
                    {
                      int intImageWidth  = m_BackgroundImage.getWidth(  null );
                      int intImageHeight = m_BackgroundImage.getHeight( null );
                      
                      // An Image reports -1 while its size is unknown; returning here skips
                      // drawing and leaves m_RepaintFlag set.
                      if ( ( intImageHeight <= 0 ) || ( intImageWidth <= 0 ) )
                        {
                          return;
                        }
                      
                      int intHeight;
                      int intWidth;
                      
                      // m_RectSize.getHeight() returns a double, so these are fractional factors
                      // rather than integer division.
                      double doubleHeightFactor =  m_RectSize.getHeight() / intImageHeight;  
                      double doubleWidthFactor  =  m_RectSize.getWidth()  / intImageWidth;  
              
                      // scale by the smaller factor so the whole image fits
                      if ( doubleHeightFactor < doubleWidthFactor )
                        {
                          intHeight = ( int ) ( m_BackgroundImage.getHeight( null ) * doubleHeightFactor );
                          intWidth  = ( int ) ( m_BackgroundImage.getWidth( null )  * doubleHeightFactor );
                        }
                      else
                        {
                          // Example: an area of 200x100 with a 400x100 image gives a height factor
                          // of 1.0 and a width factor of 0.5, so this branch scales by 0.5 to
                          // 200x50.
                          intHeight = ( int ) ( m_BackgroundImage.getHeight( null ) * doubleWidthFactor );
                          intWidth  = ( int ) ( m_BackgroundImage.getWidth( null )  * doubleWidthFactor );
                        }
 
                      int intRectX;
                      int intRectY;
                      
                      // Centers the scaled image; in the example the 200x50 image lands at x
                      // offset 0 and y offset (100-50)/2 = 25 inside the area.
                      intRectX = m_RectSize.x + ( m_RectSize.width  - intWidth  ) / 2;
                      intRectY = m_RectSize.y + ( m_RectSize.height - intHeight ) / 2; 
                              
                      g2d.drawImage( m_Image, intRectX, intRectY, intRectX + intWidth, intRectY + intHeight, 0, 0, m_BackgroundImage.getWidth( null ), m_BackgroundImage.getHeight( null ), p_Component ); 
                      break;
                    }
                case BackgroundComponentInterface.BACKGROUND_STYLE_COLOR:
                  {
                    // Uses the component's own background color, not m_BackgroundColor.
                    g2d.setColor( p_Component.getBackground() );
                    g2d.fillRect( m_RectSize.x, m_RectSize.y, m_RectSize.width, m_RectSize.height );
                    break;
                  }
                case BackgroundComponentInterface.BACKGROUND_STYLE_GRADIENT:
                  {
                    // Copied into a separate Rectangle because the gradient helpers take it as the
                    // area to fill.
                    m_RectangleToFill.setRect( m_RectSize.x, m_RectSize.y, m_RectSize.width, m_RectSize.height );

                    // The GradientPaint is kept across repeated paints of the same area and
                    // rebuilt only on a size change, on first use or after a gradient setter.
                    if ( boolHeightChanged || boolWidthChanged || ( m_GradientPaint == null ) || ( m_GradientRepaint ) )
                      {
                        // The helpers receive the previous Point objects and return the points to
                        // use: the start lies on the area's border at the configured angle, and
                        // getDiagonalPoint derives the end from it.
                        m_GradientPointFrom  = ImagesTools.getPointOnRectangleBorder( m_GradientPointFrom, m_RectangleToFill, m_BackgroundGradientAngle );
                        m_GradientPointTo    = ImagesTools.getDiagonalPoint( m_GradientPointTo, m_RectangleToFill, m_GradientPointFrom );

                      
                        m_GradientPaint = new GradientPaint( m_GradientPointFrom.x, m_GradientPointFrom.y, m_BackgroundGradientColorFrom, m_GradientPointTo.x, m_GradientPointTo.y, m_BackgroundGradientColorTo );
                        m_GradientRepaint = false;
                      }
 
                    g2d.setPaint( m_GradientPaint );
                    g2d.fill( m_RectangleToFill );
                    break;
                 
                  }
            }

            // Cleared only after a draw, so a paint that returned early still chooses the image
            // again next time.
            m_RepaintFlag = false;
          }
      }

    
    /***
     * Setter method
     * @param p_BackgroundStyle
     * @return true if the style has changed
     * */
    public boolean setBackgroundStyle( int p_BackgroundStyle )
      {
        if( m_BackgroundStyle == p_BackgroundStyle )
          {
            return false;
          }
        int intOldBackgroundStyle = m_BackgroundStyle;
        // The switch tests the current style: the new value is stored only when the current one is
        // one of the four known constants, so from any other value the style stays and false is
        // returned. The new value itself is not checked.
        switch( m_BackgroundStyle )
          {
            case( BackgroundComponentInterface.BACKGROUND_STYLE_COLOR ):
              {
                m_BackgroundStyle = p_BackgroundStyle;
                break;
              }
            case( BackgroundComponentInterface.BACKGROUND_STYLE_GRADIENT ):
              {
                m_BackgroundStyle = p_BackgroundStyle;
                break;
             }
            case( BackgroundComponentInterface.BACKGROUND_STYLE_IMAGE ):
              {
                m_BackgroundStyle = p_BackgroundStyle;
                break;
              }
            case( BackgroundComponentInterface.BACKGROUND_STYLE_IMAGE_ASPECTRATIO ):
              {
                m_BackgroundStyle = p_BackgroundStyle;
                break;
              }
          }
        if( m_BackgroundStyle != intOldBackgroundStyle ) return( true );
        else return( false );
      }

    
    /***
     * Getter method
     * @return The background style
     * */
    public int getBackgroundStyle()
      {
        return( m_BackgroundStyle );
      }

    
    /***
     * @param p_BackgroundColor
     * */
    public boolean setBackground( Color p_BackgroundColor )
      {
        // The stored color is updated in every case, but true comes back only when it really
        // changed (compared null-safely) and the color style is active.
        Color oldBg = m_BackgroundColor;
        m_BackgroundColor = p_BackgroundColor;
        
        if ( ( (oldBg == null) && (m_BackgroundColor == null)) || ( (oldBg != null) && oldBg.equals(m_BackgroundColor)))
          {
            return( false );
          }  
        
        if( m_BackgroundStyle == BackgroundComponentInterface.BACKGROUND_STYLE_COLOR )
          {
            return( true );

          }
        
        return( false );
      }
    
    
    public Color getBackground()
      {
        return m_BackgroundColor;
      }

    
    public boolean setBackgroundImage( Image p_BackgroundImage )
      {
        // Passing the same instance keeps the cached grayed image and still returns true; a new
        // image drops the cache and forces a new image choice on the next paint, whatever the
        // style.
        if ( m_BackgroundImage == p_BackgroundImage )
          {
            return true;
          }
        
        m_BackgroundImage         = p_BackgroundImage;
        m_BackgroundImageDisabled = null;
        m_RepaintFlag             = true;
        return( true );
      }
    
    
    /***
     * @return m_BackgroundImage
     * */
    public Image getBackgroundImage()
      {
        return m_BackgroundImage;
      }
   
    
    /**
     * Loads the given image file for use as the background image;
     * a null or empty name or an unreadable file clears the image.
     **/
    public boolean setBackgroundImage( String p_BackgroundImageFile )
      {
        // The cached grayed image is dropped first because every branch below replaces the source
        // image.
        m_BackgroundImageDisabled = null;
        
        if ( p_BackgroundImageFile == null )
          {
            m_BackgroundImage = null;
          }
        else if ( p_BackgroundImageFile.length() <= 0 )
          {
            m_BackgroundImage = null;
          }
        else
          {
            try
              {
                // ImageIO.read returns null for a file in a format no registered reader handles,
                // which also leaves no image.
                m_BackgroundImage = ImageIO.read( new File( p_BackgroundImageFile ) );
              }
            catch ( IOException e )
              {
                m_BackgroundImage = null;
              }
          }
        m_RepaintFlag = true;
        // Always reports a change, whatever the style.
        return( true );
      }
    
    public void setBackgroundImage( Icon p_Icon )
      {
        // A null icon leaves the current image and its cache untouched.
        if ( p_Icon == null )
          {
            return;
          }
          
        try
          {
            m_BackgroundImage = ImagesTools.convertToBufferedImage( p_Icon );
          }
        catch ( Exception p_Exception )
          {
            // Any conversion failure, not only an I/O one, clears the image.
            m_BackgroundImage = null;
          }
        m_BackgroundImageDisabled = null;

        m_RepaintFlag = true;
      }
    
    /**
     * return m_BackgroundGradientColorFrom
     */
    public Color getBackgroundGradientColorFrom()
      {
        return m_BackgroundGradientColorFrom;
      }


    /**
     * Sets the given color as the background gradient start color.
     * @param p_BackgroundGradientColorFrom
     * @return true if the color changed and the gradient style is active
     */  
    public boolean setBackgroundGradientColorFrom( Color p_BackgroundGradientColorFrom )
      {
        // equals is called on the stored color, so that color must not be null; a null argument is
        // stored, since equals(null) is false.
        if ( m_BackgroundGradientColorFrom.equals( p_BackgroundGradientColorFrom ) )
          {
            return false;
          }

        m_BackgroundGradientColorFrom = p_BackgroundGradientColorFrom;
        
        if( m_BackgroundStyle == BackgroundComponentInterface.BACKGROUND_STYLE_GRADIENT )
          {
            // The flag is raised and true returned only while the gradient style is active;
            // otherwise the color is just stored.
            m_GradientRepaint = true;
            return true;
          }
        return false;
      }
    
    /**
     * return m_BackgroundGradientColorTo
     */
     public Color getBackgroundGradientColorTo()
       {
         return m_BackgroundGradientColorTo;
       }
    
    /**
     * Sets the given color as the background gradient end color.
     * @param backgroundGradientColorTo
     * @return true if the color changed and the gradient style is active
     */  
    public boolean setBackgroundGradientColorTo( Color backgroundGradientColorTo )
      {
        // Same rules as the start color: the stored color must be non-null for equals, and only
        // the gradient style raises the rebuild flag.
        if ( m_BackgroundGradientColorTo.equals( backgroundGradientColorTo ) )
          {
            return false;
          }
        
        m_BackgroundGradientColorTo = backgroundGradientColorTo;
        
        if( m_BackgroundStyle == BackgroundComponentInterface.BACKGROUND_STYLE_GRADIENT )
          {
            m_GradientRepaint = true;
            return true;
          }
        return false;
      }

  
    /**
     * return m_BackgroundGradientAngle
     */
    public int getBackgroundGradientAngle()
      {
        return m_BackgroundGradientAngle;
      }
 
    
    /**
     * Sets the background gradient angle.
     * @param backgroundGradientAngle
     * @return true if the angle changed and the gradient style is active
     */  
    public boolean setBackgroundGradientAngle( int backgroundGradientAngle )
      {
        if ( m_BackgroundGradientAngle == backgroundGradientAngle )
          {
            return false;
          }
        
        // A new angle moves the gradient start point on the next rebuild; any int is accepted.
        m_BackgroundGradientAngle = backgroundGradientAngle;
        
        if( m_BackgroundStyle == BackgroundComponentInterface.BACKGROUND_STYLE_GRADIENT )
          {
            m_GradientRepaint = true;
            return true;
          }

        return false;
      }
    
    /**
     * Sets the opaque state of the background.
     * @param p_Opaque
     * @return true if the state changed
     */  
    public boolean setOpaque( boolean p_Opaque )
      {
        if ( m_Opaque == p_Opaque )
          {
            return false;
          }
        
        // Only this flag changes; m_RepaintFlag is not touched, and the return value tells whether
        // anything changed.
        m_Opaque = p_Opaque;
        return true;
      }

    /**
     * Getter
     * */
    public boolean getOpaque( )
      {
        return m_Opaque;
      }


    public void setEnabled( boolean p_Enabled )
      {
        if (m_Enabled == p_Enabled )
          {
            return;
          }
        
        // Raising m_RepaintFlag makes the next paint switch between the normal and the grayed
        // image.
        m_Enabled = p_Enabled;
        m_RepaintFlag = true;
      }

    public boolean isEnabled()
      {
        return m_Enabled;
      }
  }
