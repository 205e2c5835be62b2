package SwingModelPackage;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Table model over a list of elements. The elements may be changed from any
 * thread; the table events are fired on the Swing thread.
 *
 * @param <E> type of the elements (one element = one row)
 */
public abstract class TableAndListModel<E> extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    /**
     * Guarded by its own monitor. Every access from any thread goes through synchronized
     * (m_Elements).
     */
    private final ArrayList<E> m_Elements = new ArrayList<E>();
    private final boolean m_AllowDuplicates;

    /**
     * @param p_AllowDuplicates false: an element that is already in the model
     *                          isn't added again
     */
    public TableAndListModel(boolean p_AllowDuplicates)
      {
        m_AllowDuplicates = p_AllowDuplicates;
      }

    /**
     * Returns the value of the column of the element.
     */
    public abstract Object getValue(E p_Element, int p_Column);

    /**
     * Sets the value of the column of the element.
     */
    public abstract void setValue(E p_Element, Object p_Value, int p_Column);

    public int size()
      {
        synchronized (m_Elements)
          {
            return m_Elements.size();
          }
      }

    /**
     * Returns the element at the index, null if there is none.
     */
    public E get(int p_Index)
      {
        synchronized (m_Elements)
          {
            if (p_Index < 0 || p_Index >= m_Elements.size())
                return null;
            return m_Elements.get(p_Index);
          }
      }

    public boolean add(E p_Element)
      {
        // Integer.MAX_VALUE is clamped to size(), so the element is appended.
        return add(Integer.MAX_VALUE, p_Element);
      }

    /**
     * Adds the element at the position (limited to 0..size()).
     *
     * @return true if it was added
     */
    public boolean add(int p_Position, E p_Element)
      {
        synchronized (m_Elements)
          {
            // Duplicates are found with equals, not identity.
            if (!m_AllowDuplicates && m_Elements.contains(p_Element))
                return false;
            // A negative position inserts at the front.
            m_Elements.add(Math.max(0, Math.min(p_Position, m_Elements.size())), p_Element);
          }
        // The whole table is reported as changed rather than one inserted row, because by the time
        // the event runs on the Swing thread the index may be stale.
        fireOnEventQueue(this::fireTableDataChanged);
        return true;
      }

    /**
     * @return true if the element was in the model
     */
    public boolean remove(E p_Element)
      {
        synchronized (m_Elements)
          {
            if (!m_Elements.remove(p_Element))
                return false;
          }
        fireOnEventQueue(this::fireTableDataChanged);
        return true;
      }

    public int indexOf(E p_Element)
      {
        synchronized (m_Elements)
          {
            return m_Elements.indexOf(p_Element);
          }
      }

    public boolean contains(E p_Element)
      {
        return indexOf(p_Element) >= 0;
      }

    /**
     * The element has changed: its row is repainted.
     */
    public void changedElement(E p_Element)
      {
        fireOnEventQueue(() ->
          {
            // The index is looked up when the event runs, not when it is queued. An element
            // removed in between fires nothing.
            int intIndex = indexOf(p_Element);
            if (intIndex >= 0)
                fireTableRowsUpdated(intIndex, intIndex);
          });
      }

    /**
     * Selects the row of the element in the table.
     */
    public void addSelectedElement(JTable p_JTable, E p_Element)
      {
        fireOnEventQueue(() ->
          {
            int intRow = getViewRow(p_JTable, p_Element);
            if (intRow < 0)
                return;
            // Under the single selection set by finishJTable, this replaces the selection rather
            // than adding to it.
            p_JTable.addRowSelectionInterval(intRow, intRow);
            Rectangle o_Rectangle = p_JTable.getCellRect(intRow, 0, true);
            p_JTable.scrollRectToVisible(o_Rectangle);
          });
      }

    /**
     * Deselects the row of the element in the table.
     */
    public void removeSelectedElement(JTable p_JTable, E p_Element)
      {
        fireOnEventQueue(() ->
          {
            int intRow = getViewRow(p_JTable, p_Element);
            if (intRow >= 0)
                p_JTable.removeRowSelectionInterval(intRow, intRow);
          });
      }

    public void clearSelection(JTable p_JTable)
      {
        p_JTable.clearSelection();
      }

    /**
     * Sets this model into the table.
     */
    public void finishJTable(JTable p_JTable)
      {
        finishJTable(p_JTable, null, null);
      }

    /**
     * Sets this model and the sorter (may be null) into the table.
     */
    public void finishJTable(JTable p_JTable, TableRowSorter<? extends TableModel> p_TableRowSorter, Object p_Unused)
      {
        // The sorter is taken off before the model changes and set again afterwards, so it is
        // never paired with a model it wasn't built for.
        p_JTable.setRowSorter(null);
        if (p_JTable.getModel() != this)
            p_JTable.setModel(this);
        p_JTable.setRowSorter(p_TableRowSorter);
        p_JTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      }

    @Override
    public int getRowCount()
      {
        return size();
      }

    @Override
    public Object getValueAt(int p_Row, int p_Column)
      {
        // get returns null for a row the list no longer has, so getValue must cope with a null
        // element while the table still lags behind the list.
        return getValue(get(p_Row), p_Column);
      }

    @Override
    public void setValueAt(Object p_Value, int p_Row, int p_Column)
      {
        setValue(get(p_Row), p_Value, p_Column);
      }

    private int getViewRow(JTable p_JTable, E p_Element)
      {
        int intIndex = indexOf(p_Element);
        // The table's row count lags the list until the queued event runs. A larger index would be
        // out of range for the sorter.
        if (intIndex < 0 || intIndex >= p_JTable.getModel().getRowCount())
            return -1;
        try
          {
            return p_JTable.convertRowIndexToView(intIndex);
          }
        catch (IndexOutOfBoundsException e)
          {
            return -1;                                                    // the table doesn't know the row yet
          }
      }

    private static void fireOnEventQueue(Runnable p_Runnable)
      {
        // On the Swing thread the event runs at once. From other threads it is queued, so events
        // keep the order of the calls.
        if (EventQueue.isDispatchThread())
            p_Runnable.run();
        else
            EventQueue.invokeLater(p_Runnable);
      }

    /**
     * Ordered list model, e.g. for combo boxes.
     *
     * @param <T> type of the elements
     */
    public static class ListModel<T> extends AbstractListModel<T> {

        private static final long serialVersionUID = 1L;

        /**
         * Unlike the table model, this list has no lock and fires its events on the calling
         * thread.
         */
        private final ArrayList<T> m_Elements = new ArrayList<T>();
        private final boolean m_AllowDuplicates;

        public ListModel(boolean p_AllowDuplicates)
          {
            m_AllowDuplicates = p_AllowDuplicates;
          }

        public boolean add(T p_Element)
          {
            if (!m_AllowDuplicates && m_Elements.contains(p_Element))
                return false;
            m_Elements.add(p_Element);
            // The event names the index of the new last element.
            fireIntervalAdded(this, m_Elements.size() - 1, m_Elements.size() - 1);
            return true;
          }

        @Override
        public int getSize()
          {
            return m_Elements.size();
          }

        @Override
        public T getElementAt(int p_Index)
          {
            return m_Elements.get(p_Index);
          }

        /**
         * Returns a combo box model on this list, with its own selection.
         */
        public ComboBoxModel<T> createListModelWrapper()
          {
            return new ListModelWrapper();
          }

        /**
         * Shares the elements of the list but keeps its own selection, so several combo boxes on
         * one list select independently.
         */
        private class ListModelWrapper extends AbstractListModel<T> implements ComboBoxModel<T> {

            private static final long serialVersionUID = 1L;

            private Object m_SelectedItem;

            ListModelWrapper()
              {
                // the changes of the list reach the combo box too
                ListModel.this.addListDataListener(new ListDataListener()
                  {
                    @Override
                    public void intervalAdded(ListDataEvent p_ListDataEvent)
                      {
                        fireIntervalAdded(ListModelWrapper.this, p_ListDataEvent.getIndex0(), p_ListDataEvent.getIndex1());
                      }

                    @Override
                    public void intervalRemoved(ListDataEvent p_ListDataEvent)
                      {
                        fireIntervalRemoved(ListModelWrapper.this, p_ListDataEvent.getIndex0(), p_ListDataEvent.getIndex1());
                      }

                    @Override
                    public void contentsChanged(ListDataEvent p_ListDataEvent)
                      {
                        fireContentsChanged(ListModelWrapper.this, p_ListDataEvent.getIndex0(), p_ListDataEvent.getIndex1());
                      }
                  });
              }

            @Override
            public int getSize()
              {
                return ListModel.this.getSize();
              }

            @Override
            public T getElementAt(int p_Index)
              {
                return ListModel.this.getElementAt(p_Index);
              }

            @Override
            public void setSelectedItem(Object p_Item)
              {
                m_SelectedItem = p_Item;
                // The range -1 to -1 marks a change of the selection rather than of the elements.
                fireContentsChanged(this, -1, -1);
              }

            @Override
            public Object getSelectedItem()
              {
                return m_SelectedItem;
              }
          }
      }
  }
