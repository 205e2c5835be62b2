package DortaNor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Labelcomponent with backgroundsupport and LabelText
 * 
 */
public class JLabelBackground extends JLabel implements BackgroundComponentInterface, Serializable
{

	// ATTRIBUTES
	// ---------------------------------------------------------------------------------
	BackgroundComponent m_ComponentBackground; // implements Background Interface

	/**
	 * Label background
	 */
	public JLabelBackground()
	{
		// Only initMembers sets m_ComponentBackground. The JLabel constructor runs before it and
		// can call overridden methods such as setBackground while the look and feel installs
		// colors. Those calls see the field as null, which is why the methods below check it.
		initMembers();
	}

	/**
	 * Label with text
	 * 
	 * @param p_LabelText
	 */
	public JLabelBackground(String p_LabelText)
	{
		super(p_LabelText);
		initMembers();
	}

	/**
	 * Label with Icon
	 * 
	 * @param p_Icon
	 */
	public JLabelBackground(Icon p_Icon)
	{
		super(p_Icon);
		initMembers();
	}

	/**
	 * methode to initialition a component
	 * 
	 */
	private void initMembers()
	{
		// This goes to the parent directly because the overridden setOpaque ignores its argument.
		// The label itself never fills its bounds and leaves that to the background component.
		super.setOpaque(false); // set parent opaque
		// This must be created before setBackgroundOpaque, which does nothing while the field is
		// null.
		m_ComponentBackground = new BackgroundComponent();
		setBackgroundOpaque(false);
		// Labels are not focusable by default; this one can take keyboard focus.
		setFocusable(true);
	}

	// OVERWRITTEN METHODES ----------------------------------------------------------------------------------
	/**
	 * Component painting with backgroundcomponent
	 * 
	 * @param g
	 */
	public void paintComponent(Graphics g)
	{
		// paint background
		if (m_ComponentBackground != null)
			m_ComponentBackground.paintComponentBackground(g, this); // Paint Background if available

		// paint standard
		super.paintComponent(g);
	}

	// METHODES
	// --------------------------------------------------------------------------------
	/**
	 * Set the Background component
	 * 
	 * @param p_BackgroundComponent
	 */
	public void setBackgroundComponent(BackgroundComponent p_BackgroundComponent)
	{
		// A null argument is ignored. The current background component stays in place, so this
		// setter never makes the field null.
		if (p_BackgroundComponent != null)
		{
			m_ComponentBackground = p_BackgroundComponent;
			repaint();
		}
	}

	/**
	 * returns the Background Component
	 * 
	 * @return
	 */
	public BackgroundComponent getBackgroundComponent()
	{
		return m_ComponentBackground;
	}

	// JAVA COMPONENT
	// ------------------------------------------------------------------------

	/**
	 * The parent component always stays non-opaque; the background is
	 * painted by the background component.
	 *
	 * @param p_Opaque ignored
	 * @see #setBackgroundOpaque
	 */
	public void setOpaque(boolean p_Opaque)
	{
		// dont use parent
		super.setOpaque(false);
	}

	/**
	 * Returns true if the component is completely opaque.
	 *
	 * @return true if this component is completely opaque
	 * @see #setOpaque
	 */
	public boolean getOpaque()
	{
		// no background
		return super.isOpaque();
	}

	/**
	 * Set the enabeld status
	 * 
	 * @see java.awt.Component#setEnabled(boolean)
	 */
	public void setEnabled(boolean p_Enabled)
	{
		// check base vars
		if (m_ComponentBackground != null)
			m_ComponentBackground.setEnabled(p_Enabled);

		// process to parent
		super.setEnabled(p_Enabled);
	}

	// Background COMPONENT
	// ----------------------------------------------------------------------
	/**
	 * If true, the background paints every pixel within the component bounds.
	 *
	 * @param p_Opaque
	 * @see #getBackgroundOpaque
	 */
	public void setBackgroundOpaque(boolean p_Opaque)
	{
		// check basevars
		if (m_ComponentBackground == null)
			return;
		// The old value is read before the change. The setter's result decides whether a property
		// change event fires and a repaint follows.
		boolean oldValue = m_ComponentBackground.getOpaque();
		if (m_ComponentBackground.setOpaque(p_Opaque))
		{
			// propterty changed
			firePropertyChange(BackgroundComponentInterface.PROP_OPAQUE, oldValue, p_Opaque);
			repaint();
		}
	}

	/**
	 * Returns true if the background is completely opaque.
	 * 
	 * @return true if the background is completely opaque
	 * @see #setBackgroundOpaque
	 */
	public boolean getBackgroundOpaque()
	{
		if (m_ComponentBackground == null)
			return false;
		return (m_ComponentBackground.getOpaque());
	}

	/**
	 * set the backgroundstyle
	 * 
	 * @param p_BackgroundStyle
	 */
	public void setBackgroundStyle(int p_BackgroundStyle)
	{
		// check
		if (m_ComponentBackground == null)
			return;

		int oldValue = m_ComponentBackground.getBackgroundStyle();
		if (m_ComponentBackground.setBackgroundStyle(p_BackgroundStyle) == true)
		{
			// data was changed dirty
			firePropertyChange(BackgroundComponentInterface.PROP_STYLE, oldValue, p_BackgroundStyle);
			repaint();
		}
	}

	/**
	 * setting the Background by color
	 * 
	 * @param p_BackgroundColor
	 */
	public void setBackground(Color p_BackgroundColor)
	{
		// check
		if (p_BackgroundColor == null)
			return;
		// parent
		super.setBackground(p_BackgroundColor);

		// update background if present
		if (m_ComponentBackground == null)
			return;
		// Only non-null colors reach this point. The parent color is already set, and the
		// background component is updated second and may report no change.
		Color oldValue = m_ComponentBackground.getBackground();
		if (m_ComponentBackground.setBackground(p_BackgroundColor) == true)
		{
			// data was changed dirty
			firePropertyChange("background", oldValue, p_BackgroundColor);
			repaint();
		}
	}

	/**
	 * return the style of the background
	 * 
	 * @return
	 */
	public int getBackgroundStyle()
	{
		// Without a background component, the label reports the plain color style.
		if (m_ComponentBackground == null)
			return BACKGROUND_STYLE_COLOR;
		return m_ComponentBackground.getBackgroundStyle();

	}

	/**
	 * Sets the Backgroundimage
	 * 
	 * @param p_BackgroundImage
	 */
	public void setBackgroundImage(Image p_BackgroundImage)
	{
		// check
		if (m_ComponentBackground == null)
			return;

		Image oldValue = m_ComponentBackground.getBackgroundImage();
		// This compares by reference. Passing the same Image instance again fires no event, while
		// an equal but distinct instance still goes to the setter.
		if (oldValue == p_BackgroundImage)
			return; // no change

		if (m_ComponentBackground.setBackgroundImage(p_BackgroundImage) == true)
		{
			firePropertyChange(BackgroundComponentInterface.PROP_IMAGE, oldValue, p_BackgroundImage);
			repaint();
		}
	}

	/**
	 * get the Background Image
	 * 
	 * @return
	 */
	public Image getBackgroundImage()
	{
		// check
		if (m_ComponentBackground == null)
			return null;

		return m_ComponentBackground.getBackgroundImage();
	}

	/**
	 * Sets the backgroundimage by file
	 * 
	 * @param p_BackgroundImageFile
	 */
	public void setBackgroundImageFile(String p_BackgroundImageFile)
	{
		// check base vars
		if (m_ComponentBackground == null)
			return;

		// The old image is captured before the file is loaded, because the setter replaces it. The
		// new value is read back afterwards, since only the background component holds the loaded
		// image.
		Image o_OldImage = m_ComponentBackground.getBackgroundImage();
		boolean boolDirty = false;
		boolDirty = m_ComponentBackground.setBackgroundImage(p_BackgroundImageFile);

		// check if dirty
		if (boolDirty == true)
		{
			firePropertyChange(BackgroundComponentInterface.PROP_IMAGE, o_OldImage, m_ComponentBackground.getBackgroundImage());
			repaint();
		}
	}

	/**
	 * get the Background gradientcolor from
	 * 
	 * @return
	 */
	public Color getBackgroundGradientColorFrom()
	{
		// check members
		if (m_ComponentBackground == null)
			return Color.BLACK;
		// Without a background component, the gradient getters return Color.BLACK and angle 0
		// rather than null.
		return m_ComponentBackground.getBackgroundGradientColorFrom();
	}

	/**
	 * set the Background gradientcolor from
	 * 
	 * @param p_BackgroundGradientColorFrom
	 */
	public void setBackgroundGradientColorFrom(Color p_BackgroundGradientColorFrom)
	{
		// check members
		if (m_ComponentBackground == null)
			return;

		Color oldValue = m_ComponentBackground.getBackgroundGradientColorFrom();
		if (m_ComponentBackground.setBackgroundGradientColorFrom(p_BackgroundGradientColorFrom))
		{
			firePropertyChange(BackgroundComponentInterface.PROP_GRADIENTCOLORFROM, oldValue, p_BackgroundGradientColorFrom);
			repaint();
		}
	}

	/**
	 * get the Background gradientcolor to
	 * 
	 * @return
	 */
	public Color getBackgroundGradientColorTo()
	{
		// check members
		if (m_ComponentBackground == null)
			return Color.BLACK;
		return m_ComponentBackground.getBackgroundGradientColorTo();
	}

	/**
	 * set the Background gradientcolor to
	 * 
	 * @param p_BackgroundGradientColorTo
	 */
	public void setBackgroundGradientColorTo(Color p_BackgroundGradientColorTo)
	{
		// check members
		if (m_ComponentBackground == null)
			return;

		Color oldValue = m_ComponentBackground.getBackgroundGradientColorTo();
		if (m_ComponentBackground.setBackgroundGradientColorTo(p_BackgroundGradientColorTo))
		{
			firePropertyChange(BackgroundComponentInterface.PROP_GRADIENTCOLORTO, oldValue, p_BackgroundGradientColorTo);
			repaint();
		}
	}

	/**
	 * get the Background gradienangle
	 * 
	 * @return
	 */
	public int getBackgroundGradientAngle()
	{
		// check members
		if (m_ComponentBackground == null)
			return 0;
		return m_ComponentBackground.getBackgroundGradientAngle();
	}

	/**
	 * set the Background gradienangle
	 * 
	 * @param p_BackgroundGradientAngle
	 */
	public void setBackgroundGradientAngle(int p_BackgroundGradientAngle)
	{
		// check members
		if (m_ComponentBackground == null)
			return;

		int oldValue = m_ComponentBackground.getBackgroundGradientAngle();
		if (m_ComponentBackground.setBackgroundGradientAngle(p_BackgroundGradientAngle))
		{
			firePropertyChange(BackgroundComponentInterface.PROP_GRADIENTABGLE, oldValue, p_BackgroundGradientAngle);
			repaint();
		}
	}
}
