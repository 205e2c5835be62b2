package DortaNor;

import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.VolatileImage;

public interface BackgroundComponentInterface
{
	// Style Colors for Component background
	public final static int BACKGROUND_STYLE_COLOR = 0;
	public final static int BACKGROUND_STYLE_GRADIENT = 1;
	public final static int BACKGROUND_STYLE_IMAGE = 2;
	public final static int BACKGROUND_STYLE_IMAGE_ASPECTRATIO = 3;

	/**
	 * Property name for backgroundOpaque property, to use for registering as a
	 * property change listener to be notified of value chages .
	 */
	public final static String PROP_OPAQUE = "backgroundOpaque";
	/**
	 * Property name for the backgroundStyle property, to use for registering as
	 * a property change listener to be notified of value changes.
	 */
	public final static String PROP_STYLE = "backgroundStyle";
	/**
	 * Property name for the backgroundImage property, to use for registering as
	 * a property change listener to be notified of value changes.
	 */
	public final static String PROP_IMAGE = "backgroundImage";
	/**
	 * Property name for the backgroundGradientColorFrom property, to use for
	 * registering as a property change listener to be notified of value
	 * changes.
	 */
	public final static String PROP_GRADIENTCOLORFROM = "backgroundGradientColorFrom";
	/**
	 * Property name for the backgroundGradientColorTo property, to use for
	 * registering as a property change listener to be notified of value
	 * changes.
	 */
	public final static String PROP_GRADIENTCOLORTO = "backgroundGradientColorTo";
	/**
	 * Property name for the backgroundGradientAngle property, to use for
	 * registering as a property change listener to be notified of value
	 * changes.
	 */
	public final static String PROP_GRADIENTABGLE = "backgroundGradientAngle";

	/**
	 * returns the backgroundComponent
	 * 
	 * @return
	 */
	BackgroundComponent getBackgroundComponent();

	/**
	 * set the Backgroundcomponent of this component
	 * 
	 * @param p_BackgroundComponent
	 */
	void setBackgroundComponent(BackgroundComponent p_BackgroundComponent);

	/**
	 * Returns the insets of the component.
	 *
	 * @return the insets of the component
	 */
	Insets getInsets();

	/**
	 * Returns the current width of this component.
	 *
	 * @return the current width of this component
	 * @see #getHeight
	 */
	int getWidth();

	/**
	 * Returns the current height of this component.
	 *
	 * @return the current height of this component
	 * @see #getWidth
	 */
	int getHeight();

	/**
	 * Create Image if buffered is necessary
	 * 
	 * @param width
	 * @param height
	 * @return
	 */
	Image createImage(int width, int height);

	/**
	 * Create an returns a VolatileImage that can be used by double buffering.
	 * 
	 * @param width
	 * @param height
	 * @return
	 */
	VolatileImage createVolatileImage(int width, int height);

	/**
	 * Returns the graphics configuration used by the component
	 * 
	 * @return GraphicsConfiguration
	 */
	GraphicsConfiguration getGraphicsConfiguration();

	/**
	 * If true, the component paints every pixel within its bounds.
	 *
	 * @param isOpaque
	 * @see #getOpaque
	 */
	void setOpaque(boolean isOpaque);

	/**
	 * Returns true if the component is completely opaque.
	 *
	 * @return true if this component is completely opaque
	 * @see #setOpaque
	 */
	boolean getOpaque();

	/**
	 * Set the enabled property for this component and it´s backgroundcomponent
	 * 
	 * @param isEnabled
	 * @see #isEnabled
	 */
	void setEnabled(boolean isEnabled);

	/**
	 * Returns true if this component is enabled. A component may respond to
	 * user input only if it is enabled.
	 *
	 * @return true if this component is enabled
	 * @see #setEnabled
	 */
	boolean isEnabled();

	// BACKGROUND SUPPORT METHODES for the component
	// --------------------------------------------------------------------------------

	/**
	 * If true, the background paints every pixel within the component bounds.
	 *
	 * @param p_Opaque
	 * @see #getBackgroundOpaque
	 */
	void setBackgroundOpaque(boolean p_Opaque);

	/**
	 * Returns true if the background is completely opaque.
	 *
	 * @return true if the background is completely opaque
	 * @see #setBackgroundOpaque
	 */
	boolean getBackgroundOpaque();

	/**
	 * set the backgroundStyle
	 * 
	 * @param p_BackgroundStyle
	 */
	void setBackgroundStyle(int p_BackgroundStyle);

	/**
	 * set the background color if backgroundStyle is type BACKGROUND_STYLE_COLOR
	 * 
	 * @param p_BackgroundColor
	 */
	void setBackground(Color p_BackgroundColor);

	/**
	 * return the background color
	 * 
	 * @return
	 */
	Color getBackground();

	/**
	 * return the backgroundstyle
	 * 
	 * @return
	 */
	int getBackgroundStyle();

	/**
	 * set the backgroundImage if the backgroundStyle is equals
	 * BACKGROUND_STYLE_IMAGE or BACKGROUND_STYLE_IMAGE_ASPECTRATIO
	 * 
	 * @param p_BackgroundImage
	 */
	void setBackgroundImage(Image p_BackgroundImage);

	/**
	 * Returns the backgroundimage
	 * 
	 * @return
	 */
	Image getBackgroundImage();

	/**
	 * set the background by the filename
	 * 
	 * @param p_BackgroundImageFile
	 */
	void setBackgroundImageFile(String p_BackgroundImageFile);

	/**
	 * Set background gradientcolor from
	 * 
	 * @param p_BackgroundGradientColorFrom
	 */
	void setBackgroundGradientColorFrom(Color p_BackgroundGradientColorFrom);

	/**
	 * get background gradientcolor from
	 * 
	 * @return
	 */
	Color getBackgroundGradientColorFrom();

	/**
	 * set background gradientcolor to
	 * 
	 * @param p_BackgroundGradientColorTo
	 */
	void setBackgroundGradientColorTo(Color p_BackgroundGradientColorTo);

	/**
	 * get background gradientcolor to
	 * 
	 * @return
	 */
	Color getBackgroundGradientColorTo();

	/**
	 * set the backgroundgradientAngle
	 * 
	 * @param p_BackgroundGradientAngle
	 */
	void setBackgroundGradientAngle(int p_BackgroundGradientAngle);

	/**
	 * return the backgroundgradientAngle
	 * 
	 * @return
	 */
	int getBackgroundGradientAngle();
}
