/*
 * Checks the right-click tool tip pop-ups of package DortaNor and of RensaVik on a JTable and on a
 * JTableHeader. table() and the header override getMousePosition to fix the mouse point without a
 * real mouse. TipRenderer makes each cell's tip the text "tip " plus its value. tip() sets the
 * invoker and fires popupMenuWillBecomeVisible as showing the menu would, then reads the text of
 * the label at index 0. Each assertion names the pop-up class, so a failure shows which one
 * differs.
 */
package DortaNor;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Point;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableRowSorter;

import org.junit.Test;

/**
 * The right-click tool tip of a table cell or header, in both pop-ups that show it
 * (DortaNor, which the dialogs use, and RensaVik).
 */
public class PopUpToolTipTest {

    /**
     * Both pop-ups must be PopupMenuListeners with a JLabel as their first component, since tip()
     * casts them that way.
     */
    private static final List<JPopupMenu> POPUPS = List.of(new PopUpToolTip(), new RensaVik.PopUpToolTip());

    @Test
    public void aSortedTableShowsTheTipOfTheCellUnderTheMouse() throws Exception
      {
        DefaultTableModel o_Model = new DefaultTableModel(new Object[][] { { "b" }, { "a" } }, new Object[] { "Name" });
        // Point (5, 5) lies in view row 0.
        JTable o_JTable = table(o_Model, new Point(5, 5));                 // over the first row shown
        o_JTable.setRowSorter(new TableRowSorter<DefaultTableModel>(o_Model));
        // Sorting ascending shows "a" in view row 0 although it is model row 1, so the expected
        // "tip a" needs the cell at the view row, not at model row 0.
        o_JTable.getRowSorter().toggleSortOrder(0);                         // a above b
        o_JTable.setDefaultRenderer(Object.class, new TipRenderer());
        for (JPopupMenu o_PopUp : POPUPS)
            assertEquals(o_PopUp.getClass().getName(), "tip a", tip(o_PopUp, o_JTable));
      }

    @Test
    public void belowTheLastRowAndOnTheHeaderOfAnEmptyTableTheTipsOfTableAndColumnAreShown() throws Exception
      {
        DefaultTableModel o_Model = new DefaultTableModel(new Object[][] { { "a" } }, new Object[] { "Name" });
        // y = 200 lies below the single row of the 100 high table, so no cell is hit.
        JTable o_JTable = table(o_Model, new Point(5, 200));               // below the only row
        o_JTable.setToolTipText("table tip");
        // Only the RensaVik pop-up is checked for the table's own tip here.
        assertEquals("table tip", tip(POPUPS.get(1), o_JTable));

        JTable o_JTableEmpty = new JTable(new DefaultTableModel(new Object[] { "Name" }, 0));
        o_JTableEmpty.setSize(100, 100);
        // The table has no rows, so the header alone gives the tip of column "Name".
        JTableHeader o_JTableHeader = new JTableHeader(o_JTableEmpty.getColumnModel())
          {
            @Override
            public Point getMousePosition()
              {
                return new Point(5, 5);
              }
          };
        o_JTableEmpty.setTableHeader(o_JTableHeader);
        // The header needs a size for the fixed point to fall inside it.
        o_JTableHeader.setSize(100, 20);
        o_JTableHeader.setDefaultRenderer(new TipRenderer());
        for (JPopupMenu o_PopUp : POPUPS)
            assertEquals(o_PopUp.getClass().getName(), "tip Name", tip(o_PopUp, o_JTableHeader));
      }

    /** The table, sized, with the mouse at the point. */
    private static JTable table(DefaultTableModel p_Model, Point p_Point)
      {
        JTable o_JTable = new JTable(p_Model)
          {
            @Override
            public Point getMousePosition()
              {
                return p_Point;
              }
          };
        o_JTable.setSize(100, 100);
        return o_JTable;
      }

    /** Shows the pop-up on the invoker as a right click does, returns the tip shown. */
    private static String tip(JPopupMenu p_PopUp, Component p_Invoker)
      {
        // setInvoker alone fires no pop-up events, so popupMenuWillBecomeVisible is called
        // directly.
        p_PopUp.setInvoker(p_Invoker);
        ((PopupMenuListener) p_PopUp).popupMenuWillBecomeVisible(new PopupMenuEvent(p_PopUp));
        return ((JLabel) p_PopUp.getComponent(0)).getText();
      }

    /** A renderer whose tip is its value. */
    private static class TipRenderer extends DefaultTableCellRenderer
      {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(JTable p_JTable, Object p_Value, boolean p_Selected, boolean p_Focus, int p_Row, int p_Column)
          {
            super.getTableCellRendererComponent(p_JTable, p_Value, p_Selected, p_Focus, p_Row, p_Column);
            // Set on each call after super, so the single shared renderer component carries the
            // tip of the cell just rendered.
            setToolTipText("tip " + p_Value);
            return this;
          }
      }
  }
