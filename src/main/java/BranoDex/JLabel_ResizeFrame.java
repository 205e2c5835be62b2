/*
 * A Swing label that works as a resize grip: dragging it changes the size of an attached
 * Container. It keeps a cached copy of the container's bounds. Component events and each mouse
 * press refresh that copy. Each drag sets the container's width and height to the cached size plus
 * the mouse's offset from the press point, never below the container's minimum size. Dragging does
 * nothing until a container is attached through setContainer or the one-argument constructor.
 */
package BranoDex;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.event.MouseInputListener;

public class JLabel_ResizeFrame extends JLabel
implements ComponentListener, MouseInputListener {
	/**
	 * One static instance shared by every grip and used as its minimum, maximum and preferred
	 * size, so changing it affects all grips created after the change.
	 */
	public static java.awt.Dimension
	SIZE=new java.awt.Dimension(32, 32);

	private Container m_Container;
	private Rectangle m_ContainerBounds;
	private Point m_MouseClickPoint;

	public JLabel_ResizeFrame() {
		initMembers();
		initComponents();
	}

	public JLabel_ResizeFrame(Container p_Container) {
		this();
		setContainer(p_Container);
	}

	private void initMembers() {
		m_ContainerBounds=new Rectangle();
		m_MouseClickPoint=new Point();
	}

	private void initComponents() {
		addMouseListener(this);
		addMouseMotionListener(this);
		setIcon(new ImageIcon(getClass().getResource("/Image/ResizeFrame.png")));
		setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
		setMinimumSize(SIZE);
		setMaximumSize(SIZE);
		setPreferredSize(SIZE);
	}

	/**
	 * The listener is removed from the previous container so that container's events no longer
	 * overwrite the cached bounds; passing null turns dragging off.
	 */
	public void setContainer(Container p_Container) {
		if(m_Container!=null) {
			m_Container.removeComponentListener(this);
		}
		m_Container=p_Container;
		if(m_Container!=null) {
			m_ContainerBounds.height=m_Container.getHeight();
			m_ContainerBounds.width=m_Container.getWidth();
			m_ContainerBounds.x=m_Container.getX();
			m_ContainerBounds.y=m_Container.getY();
			m_Container.addComponentListener(this);
		}
	}

	@Override
	public void componentResized(ComponentEvent e) {
		java.awt.Component o_Component;
		o_Component=e.getComponent();
		m_ContainerBounds.height=o_Component.getHeight();
		m_ContainerBounds.width=o_Component.getWidth();
		m_ContainerBounds.x=o_Component.getX();
		m_ContainerBounds.y=o_Component.getY();
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		java.awt.Component o_Component;
		o_Component=e.getComponent();
		m_ContainerBounds.x=o_Component.getX();
		m_ContainerBounds.y=o_Component.getY();
	}

	@Override
	public void componentShown(ComponentEvent e) {}

	@Override
	public void componentHidden(ComponentEvent e) {}

	@Override
	public void mouseClicked(MouseEvent e) {}

	@Override
	public void mousePressed(MouseEvent e) {
		if(m_Container==null) {
			return;
		}
		// The press point is in the label's own coordinates and, with the fresh bounds, is the
		// baseline each drag measures against.
		m_MouseClickPoint.x=e.getX();
		m_MouseClickPoint.y=e.getY();
		m_ContainerBounds.height=m_Container.getHeight();
		m_ContainerBounds.width=m_Container.getWidth();
		m_ContainerBounds.x=m_Container.getX();
		m_ContainerBounds.y=m_Container.getY();
	}

	@Override
	public void mouseReleased(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {
		setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
	}

	@Override
	public void mouseExited(MouseEvent e) {}

	@Override
	public void mouseDragged(MouseEvent e) {
		if(m_Container==null) {
			return;
		}
		try {
			// Sleeps 20 ms on the event thread for each drag event, which throttles resizing; an
			// interruption is ignored.
			Thread.sleep(20);
		}
		catch(Exception e1) {
		}
		int intX, intY, intNewHeight, intNewWidth;

		intX=e.getX();
		intY=e.getY();
		java.awt.Dimension o_MinDimension;
		o_MinDimension=m_Container.getMinimumSize();

		// For example, a 300x200 container pressed at (10,10) and dragged to (30,5) becomes 320
		// wide and 195 high.
		intNewHeight=m_ContainerBounds.height+intY-m_MouseClickPoint.y;
		intNewWidth=m_ContainerBounds.width+intX-m_MouseClickPoint.x;
		if(intNewHeight<o_MinDimension.height) {
			intNewHeight=o_MinDimension.height;
		}
		if(intNewWidth<o_MinDimension.width) {
			intNewWidth=o_MinDimension.width;
		}
		m_ContainerBounds.height=intNewHeight;
		m_ContainerBounds.width=intNewWidth;
		// The cached x and y are reused, so only the size changes.
		m_Container.setBounds(m_ContainerBounds);
		m_Container.revalidate();
		m_Container.repaint();
	}

	@Override
	public void mouseMoved(MouseEvent e) {}
}
