/*
 * Context popup that shows the tool tip text of the component it was opened on in a label above a
 * close item, filling in the text each time it is about to appear. The popup listens to its own
 * show events. popupMenuWillBecomeVisible reads the invoker and, for tables, table headers and
 * lists, asks the cell renderer under the mouse for its tool tip, falling back to the invoker's
 * own tip. When text is found, the label and close item are re-added in that order; when none is
 * found, both are removed. One shared instance is created when the class loads.
 */
package RensaVik;

import java.awt.Component;
import java.awt.HeadlessException;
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
 *  Popup menu that shows the tool tip text of its invoker in a JLabel, followed by a "Close" item.<br>
 *  For tables, table headers and lists the tool tip of the renderer component under the mouse is used,
 *  falling back to the invoker's own tool tip text.<br>
 *  If no tool tip text is found, the popup shows no items.
 */
public class PopUpToolTip extends JPopupMenu implements PopupMenuListener
  {
    // shared instance
    //
    public static PopUpToolTip      s_SelfReference = new PopUpToolTip();
    /**
     * One label whose text is replaced before each showing.
     */
    private        JLabel           m_JLabel_ToolTip;
    /**
     * Icon-only item with empty text; no listener is attached to it here.
     */
    private        JMenuItem        m_JMenuItem_Close;

    /**
     * Getter for instance.
     * */
    public static PopUpToolTip getSelfReference()
      {
        return s_SelfReference;
      }
    
    /** 
     * Creates the popup with its tool tip label and close item.
     * @throws HeadlessException 
     */
    public PopUpToolTip() throws HeadlessException 
      {
        // Builds the two items once; later showings remove and re-add these same components rather
        // than creating new ones.
        initComponentsFurther();
      }

    private void initComponentsFurther()
      {
        m_JLabel_ToolTip = new JLabel( );
        super.add( m_JLabel_ToolTip );
        // Registering as its own listener lets popupMenuWillBecomeVisible set the text just before
        // display.
        super.addPopupMenuListener( this );
        
        // The icon is loaded as a class-relative resource next to this class.
        m_JMenuItem_Close = new JMenuItem( "", new ImageIcon( getClass().getResource( "PopUpToolTip_IconCLose.png" ) ) );
        super.add( m_JMenuItem_Close );
      }
    
    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) 
      {
        JPopupMenu           o_PopupMenu = ( JPopupMenu ) e.getSource();
        Component            o_ComponentInvoker;

        // The invoker is the component that show() was called with.
        o_ComponentInvoker = o_PopupMenu.getInvoker();

        String stringToolTipText;
        
        stringToolTipText = null;
        
        if ( o_ComponentInvoker instanceof JTable )
          {
            JTable o_JTable;

            o_JTable = ( JTable ) o_ComponentInvoker;

            Point o_PointMousePosition = o_JTable.getMousePosition();
            if ( o_PointMousePosition == null )
              {
                o_PointMousePosition = new Point( -1, -1 );     // no cell: the tip of the table
              }
            
            int intRow;
            int intCol;
            
            // With the (-1,-1) point both indexes are -1, so no renderer is queried and the
            // table's own tip is used.
            intRow = o_JTable.rowAtPoint( o_PointMousePosition );
            intCol = o_JTable.columnAtPoint( o_PointMousePosition );

            TableCellRenderer o_TableCellRenderer = ( intRow >= 0 && intCol >= 0 ) ? o_JTable.getCellRenderer( intRow, intCol ) : null;

            Component o_ComponentOfRenderer;

            if ( o_TableCellRenderer != null )
              {
                // The renderer is prepared for the cell's value as not selected and not focused,
                // so the tip is whatever the renderer sets for that value in that state.
                o_ComponentOfRenderer = o_TableCellRenderer.getTableCellRendererComponent( o_JTable, o_JTable.getValueAt( intRow, intCol ), false, false, intRow, intCol );

                if ( o_ComponentOfRenderer != null )
                  {
                    if ( o_ComponentOfRenderer instanceof JComponent )
                      {
                        stringToolTipText = ((JComponent) o_ComponentOfRenderer).getToolTipText();
                      }
                  }
              }

            // The fallback also covers renderers that are not JComponents or that set no tip.
            if ( stringToolTipText == null )
              {
                stringToolTipText = o_JTable.getToolTipText();
              }
          }
        else if ( o_ComponentInvoker instanceof JTableHeader )
          {
            JTableHeader         o_JTableHeader;
            JTable               o_JTable;
            
            o_JTableHeader = ( JTableHeader ) o_ComponentInvoker;
            o_JTable       = o_JTableHeader.getTable();
            
            Point  o_PointMousePosition = o_JTableHeader.getMousePosition();
            if ( o_PointMousePosition == null )
              {
                // Mouse outside the header: returning here leaves the items as the previous
                // showing left them.
                return;
              }
            int    intCol               = o_JTableHeader.columnAtPoint( o_PointMousePosition );
            
            // The header's default renderer is used for every column; row -1 in the call below
            // marks a header cell.
            TableCellRenderer o_TableCellRenderer = ( intCol >= 0 ) ? o_JTableHeader.getDefaultRenderer( ) : null;

            Component o_ComponentOfRenderer;

            if ( o_TableCellRenderer != null )
              {
                o_ComponentOfRenderer = o_TableCellRenderer.getTableCellRendererComponent( o_JTable, o_JTable.getColumnModel().getColumn( intCol ).getHeaderValue(), false, false, -1, intCol );

                if ( o_ComponentOfRenderer != null )
                  {
                    if ( o_ComponentOfRenderer instanceof JComponent )
                      {
                        stringToolTipText = ((JComponent) o_ComponentOfRenderer).getToolTipText();
                      }
                  }
              }

            if ( stringToolTipText == null )
              {
                stringToolTipText = o_JTableHeader.getToolTipText();
              }
          }
        else if ( o_ComponentInvoker instanceof JList )
          {
            JList                o_JList;
            
            o_JList = ( JList ) o_ComponentInvoker;

            ListCellRenderer o_ListCellRenderer = o_JList.getCellRenderer();

            Point o_PointMousePosition = o_JList.getMousePosition();
            if ( o_PointMousePosition == null )
              {
                // Mouse outside the list: the items stay as the previous showing left them.
                return;
              }
            // locationToIndex returns the nearest cell, so a point below the last row maps to the
            // last item; it returns -1 for an empty list, which the bounds check rejects.
            int           intIndex   = o_JList.locationToIndex( o_PointMousePosition );

            Component o_ComponentOfRenderer;

            if ( ( intIndex >= 0 ) && ( intIndex < o_JList.getModel().getSize() ) )
              {
                if ( o_ListCellRenderer != null )
                  {
                    o_ComponentOfRenderer = o_ListCellRenderer.getListCellRendererComponent( o_JList, o_JList.getModel().getElementAt( intIndex ), intIndex, false, false );

                    if ( o_ComponentOfRenderer != null )
                      {
                        if ( o_ComponentOfRenderer instanceof JComponent )
                          {
                            stringToolTipText = ( ( JComponent ) o_ComponentOfRenderer ).getToolTipText();
                          }
                      }
                  }
              }

            if ( stringToolTipText == null )
              {
                stringToolTipText = o_JList.getToolTipText();
              }
          }
        else if ( o_ComponentInvoker instanceof JComponent )
          {
            // Any other Swing component gives just its own tool tip; a non-Swing invoker leaves
            // the text null.
            stringToolTipText = ( ( JComponent ) o_ComponentInvoker ).getToolTipText();
          }
        
        if ( stringToolTipText == null )
          {
            // Removing a component that is not in the popup has no effect, so repeated showings
            // without text leave the popup empty.
            remove( m_JMenuItem_Close );
            remove( m_JLabel_ToolTip );
          }
        else
          {
            // Adding a component that is already a child moves it to the end, so the label and
            // then the close item end up in that order.
            add( m_JLabel_ToolTip );

            m_JLabel_ToolTip.setText( stringToolTipText );
            add( m_JMenuItem_Close );
          }
      }

    /**
     * Nothing happens on hiding; PopupMenuListener requires this method and popupMenuCanceled
     * below.
     */
    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) 
      {

      }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) 
      { 
        
      }  
    
  }
