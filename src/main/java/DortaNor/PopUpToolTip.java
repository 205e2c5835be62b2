package DortaNor;

import java.awt.Component;
import java.awt.Point;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * PopUpToolTip
 * 
 * A JPopupMenu that shows the ToolTip of its invoker.
 * 
 * Adds automatically an ToolTip Label on first and an Close Menuitem on second
 * (only if a description of Tip exists, else none of both).
 * 
 * Works with an JTable, Header by a JTable/JList and a other JComponent,
 * that the related ToolTipText not perhaps the ToolTip directly from the JPopupMenu,
 * but from the related Component from the JPopupMenu be take.
 * 
 */
public class PopUpToolTip extends JPopupMenu implements PopupMenuListener
{
	/**
	 * Selfreference
	 */
	public static PopUpToolTip s_SelfReference = new PopUpToolTip();
	
	/**
	 * Selfreference (Get)
	 * 
	 * @return Selfreference
	 */
	public static PopUpToolTip getSelfReference()
	{
		// The shared instance is created when the class loads, so every invoker that uses it
		// shares one label and one close item.
		return s_SelfReference;
	}
	
	/**
	 * ToolTip-Label
	 * 
	 * With this text are ToolTip-Text shown, when this available.
	 * When not available, then this and the close JMenuItem will be removed.
	 */
	private JLabel m_JLabel_ToolTip;
	
	/**
	 * JMenuItem for close a PopupMenu
	 */
	private JMenuItem m_JMenuItem_Close;
	
	/**
	 * Constructor
	 */
	public PopUpToolTip()
	{
		super();
		
		initComponentsFurther();
	}
	
	/**
	 * Initsialisation of the components for this extension.
	 */
	private void initComponentsFurther()
	{
		m_JLabel_ToolTip = new JLabel();
		super.add(m_JLabel_ToolTip);
		super.addPopupMenuListener(this);
		
		// The item has no listener of its own. The icon is looked up relative to this class's
		// package.
		m_JMenuItem_Close = new JMenuItem
		(
			"",
			new ImageIcon
			(
				getClass().getResource("PopUpToolTip_IconCLose.png")
			)
		);
		super.add(m_JMenuItem_Close);
	}
	
	/**
	 * Do this method before show the PopupMenu.
	 * Here will be get from the Component that function as Invoker, an ToolTip-Text an set this
	 * in the ToolTip-Label and makes this visible or invisible.
	 */
	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e)
	{
		// The source is whichever popup this listener is registered on, which need not be this
		// instance.
		JPopupMenu o_PopupMenu = (JPopupMenu) e.getSource();
		
		Component o_ComponentInvoker = o_PopupMenu.getInvoker();
		String stringToolTipText = null;
		
		//Get the ToolTip from Component
		
		if (o_ComponentInvoker instanceof JTable)
		{
			JTable o_JTable = (JTable) o_ComponentInvoker;
			Point o_PointMousePosition = o_JTable.getMousePosition();
			
			if (o_PointMousePosition == null)
			{
				//no Position of the Mouse: no cell, the tip of the table
				
				o_PointMousePosition = new Point(-1, -1);
			}
			
			// Get the cell under the mouse pointer
			
			int intRow = o_JTable.rowAtPoint(o_PointMousePosition);
			// A point of (-1, -1) gives -1 for both row and column, so the renderer is skipped and
			// the table's own tip is used.
			int intCol = o_JTable.columnAtPoint(o_PointMousePosition);

			// Get the cell's current Component/renderer, only if the mouse is over a cell
			
			TableCellRenderer o_TableCellRenderer = (intRow >= 0 && intCol >= 0) ? o_JTable.getCellRenderer(intRow, intCol) : null;
			// The renderer is asked without selection or focus, and its component's tip takes
			// precedence over the table's tip.
			if (o_TableCellRenderer != null)
			{
				// prepare that value for the tip
				
				Component o_ComponentOfRenderer = o_TableCellRenderer.getTableCellRendererComponent
				(
					o_JTable,
					o_JTable.getValueAt(intRow, intCol),
					false,
					false,
					intRow,
					intCol
				);
				
				if
				(
					o_ComponentOfRenderer != null
					&&
					o_ComponentOfRenderer instanceof JComponent
				)
				{
					stringToolTipText = ((JComponent) o_ComponentOfRenderer).getToolTipText();
				}
			}
			
			if (stringToolTipText == null)
			{
				stringToolTipText = o_JTable.getToolTipText();
			}
			
		}
		else
		if (o_ComponentInvoker instanceof JTableHeader)
		{
			JTableHeader o_JTableHeader = (JTableHeader) o_ComponentInvoker;
			JTable o_JTable = o_JTableHeader.getTable();
			Point o_PointMousePosition = o_JTableHeader.getMousePosition();
			
			// Without a mouse position the method returns before the label is updated. The menu
			// then keeps the label and close item of its previous showing, and the
			// ComponentRightClickToolTip fallback is skipped.
			if (o_PointMousePosition == null)
			{
				//no Position of the Mouse
				
				return;
			}
			
			int intCol = o_JTableHeader.columnAtPoint(o_PointMousePosition);
			
			// only if the mouse is over a column
			TableCellRenderer o_TableCellRenderer = (intCol >= 0) ? o_JTableHeader.getDefaultRenderer() : null;
			// The header's default renderer is used for every column, with row -1 standing for the
			// header.
			if (o_TableCellRenderer != null)
			{
				// prepare the header value for the tip
				
				Component o_ComponentOfRenderer = o_TableCellRenderer.getTableCellRendererComponent
				(
					o_JTable,
					o_JTable.getColumnModel().getColumn(intCol).getHeaderValue(),
					false,
					false,
					-1,
					intCol
				);
				
				if
				(
					o_ComponentOfRenderer != null
					&&
					o_ComponentOfRenderer instanceof JComponent
				)
				{
					stringToolTipText = ((JComponent) o_ComponentOfRenderer).getToolTipText();
				}
			}
			
			if (stringToolTipText == null)
			{
				stringToolTipText = o_JTable.getToolTipText();
			}
			
		}
		else
		if (o_ComponentInvoker instanceof JList)
		{
			JList o_JList = (JList) o_ComponentInvoker;
			ListCellRenderer o_ListCellRenderer = o_JList.getCellRenderer();
			Point o_PointMousePosition = o_JList.getMousePosition();
			
			if (o_PointMousePosition == null)
			{
				//no Position of the Mouse
				
				return;
			}
			
			int intIndex = o_JList.locationToIndex(o_PointMousePosition);
			
			// the index is -1 for an empty list
			if
			(
				intIndex >= 0
				&&
				intIndex < o_JList.getModel().getSize()
				&&
				o_ListCellRenderer != null
			)
			{
				// prepare that value for the tip
				
				Component o_ComponentOfRenderer = o_ListCellRenderer.getListCellRendererComponent
				(
					o_JList,
					o_JList.getModel().getElementAt(intIndex),
					intIndex,
					false,
					false
				);
				
				if
				(
					o_ComponentOfRenderer != null
					&&
					o_ComponentOfRenderer instanceof JComponent
				)
				{
					stringToolTipText = ((JComponent) o_ComponentOfRenderer).getToolTipText();
				}
			}
			
			if (stringToolTipText == null)
			{
				stringToolTipText = o_JList.getToolTipText();
			}
			
		}
		else
		if (o_ComponentInvoker instanceof JComponent)
		{
			stringToolTipText = ((JComponent) o_ComponentInvoker).getToolTipText();
		}
		
		// The interface text is only a fallback, used after every component-specific lookup
		// returned null.
		if
		(
			stringToolTipText == null
			&&
			o_ComponentInvoker instanceof ComponentRightClickToolTip
		)
		{
			stringToolTipText = ((ComponentRightClickToolTip) o_ComponentInvoker).getToolTipText_RightClick();
		}
		
		//Set the ToolTip to Label
		
		if (stringToolTipText == null)
		{
			// Without text, both rows are removed, so only items added by callers remain.
			remove(m_JMenuItem_Close);
			remove(m_JLabel_ToolTip);
		}
		else
		{
			// Container.add moves a child that is already present, so adding again at index 0 and
			// 1 never duplicates the label or the close item, and it restores their order after a
			// removal.
			add(m_JLabel_ToolTip, 0);
			m_JLabel_ToolTip.setText(stringToolTipText);
			
			add(m_JMenuItem_Close, 1);
		}
		
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
	{
		//no function currently
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e)
	{
		//no function currently
	}

	/**
	 * This interface is for a Component that function as an Invoker for this PopupShower for receiving the define ToolTipText direct from that component.
	 */
	public static interface ComponentRightClickToolTip
	{
		/**
		 * Returns the separately defined text for the Tip that you want to be shown, a right-click came.
		 *
		 * Only used when no other ToolTip-Text was found for the Component.
		 *
		 * @return the tooltip text
		 */
		public String getToolTipText_RightClick();
	};
}
