/*
 * A Swing panel for a single bind index of a LAN device that edits the ArtNet short name, long
 * name, NetSwitch and SubNet, and holds one child panel for each LAN plug-in on that bind index.
 * setLAN_Device ties it to a device and a bind index and registers it as a property listener.
 * Device and plug-in events then add or remove child panels, or queue refreshGUI on the event
 * thread, which reloads the fields and resizes the plug-in area. Before saving, the owner calls
 * prepareSave_ArtNet or prepareSave_sACN, which fill the m_New_* fields and forward the call to
 * every child panel, and then reads them through the getNew_* getters. close detaches all
 * listeners and child panels.
 */
package RalvaVex;

import LanguageTools.LiveLanguagePackage.LiveLanguage;

import DortaNor.DocumentFilter_Integer;
import DortaNor.PopUpToolTip;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.beans.IndexedPropertyChangeEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel mit Bind Daten Referenz zum echten LAN_Device.
 *
 */
public class LAN_Device_Configuration_BindPanel extends JPanel implements PropertyChangeListener
   {

   /**
    * Device whose bind data is shown; null until setLAN_Device and again after close. Every
    * ArtNet-specific step checks for a LAN_Device_ArtNet first and does nothing else for other
    * device types.
    */
   private LAN_Device            m_LAN_Device;
   /**
    * Bind index this panel stands for. It is 0 until setLAN_Device sets it, so plug-ins should
    * only be added after that call, because addLAN_PlugIn filters on it.
    */
   private int                   m_BindIndex;
   /**
    * Constraints handed to the parent container; gridy follows the bind index, so bind panels
    * stack in bind-index order.
    */
   private GridBagConstraints    m_GridBagConstraints;
   /**
    * One child panel for each plug-in, keyed by the plug-in; guarded by m_SyncLanPlugIn wherever
    * panels are added, removed or listed under the lock.
    */
   private HashMap<LAN_PlugIn, LAN_Device_Configuration_PlugInPanel> m_PlugInPanels;
   /**
    * Single shared Runnable that is queued with EventQueue.invokeLater, so refreshGUI always runs
    * on the Swing event thread even when property events arrive on other threads.
    */
   private Runnable              m_Runnable_RefreshGUI;
   /**
    * Lock object for m_PlugInPanels; held only while the map is read or changed, never while a
    * child panel refreshes itself.
    */
   private final Object          m_SyncLanPlugIn                     = new Object();

   /**
    * The order matters: members and the shared constraints must exist before the components are
    * built, and the integer filters and popup menus in initComponentsFurther need the text fields
    * that initComponents creates.
    */
   public LAN_Device_Configuration_BindPanel()
      {
      super();
      initMembers();
      initComponents();
      initComponentsFurther();
      // Registers this panel with LiveLanguage; the key passed is the simple name of
      // LAN_Interface_Configuration, not this class's own name.
      LiveLanguage.addLanguageListener(this, LAN_Interface_Configuration.class.getSimpleName());
      }

   /**
    * Starts the panel with no device and an empty plug-in map, and builds the shared constraints:
    * column 0, full horizontal fill, weight 1 and 3-pixel insets.
    */
   private void initMembers()
      {
      m_LAN_Device = null;
      m_PlugInPanels = new HashMap<LAN_PlugIn, LAN_Device_Configuration_PlugInPanel>();

      m_GridBagConstraints = new GridBagConstraints();
      m_GridBagConstraints.gridx = 0;
      m_GridBagConstraints.gridy = 0;
      m_GridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      m_GridBagConstraints.weightx = 1;
      m_GridBagConstraints.insets = new Insets(3, 3, 3, 3);
      // Wraps refreshGUI so the same instance can be queued again and again from setLAN_Device,
      // addLAN_PlugIn, removeLAN_PlugIn and propertyChange.
      m_Runnable_RefreshGUI = new Runnable()
         {
            public void run()
              {
              refreshGUI();
              }
         };
      }

   /**
    * Builds a two-column grid: labels in column 0, values in column 1. Rows are bind index (0),
    * short name (1), long name (2), NetSwitch (3), SubNet (4), and the plug-in area in row 5
    * across both columns. The placeholder texts set here are replaced by refreshGUI.
    */
   private void initComponents()
      {
      jLabel_NetSwitch = new JLabel();
      jTextField_NetSwitch = new JTextField();
      jLabel_SubSwitch = new JLabel();
      jTextField_SubSwitch = new JTextField();
      jLabel_BindIndex = new JLabel();
      jLabel_BindIndex_Content = new JLabel();
      jPanel_LAN_PlugIns = new JPanel();
      jLabel_ShortName = new JLabel();
      jTextField_ShortName = new JTextField();
      jLabel_LongName = new JLabel();
      jTextField_LongName = new JTextField();

      // White line border and a 115x110 minimum size; refreshGUI later replaces the minimum size
      // with a height it computes.
      setBorder(BorderFactory.createLineBorder(new java.awt.Color(255, 255, 255)));
      setMinimumSize(new java.awt.Dimension(115, 110));
      setLayout(new java.awt.GridBagLayout());

      jLabel_NetSwitch.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      jLabel_NetSwitch.setText("Universe NetSwitch:");
      jLabel_NetSwitch.setToolTipText("");
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
      add(jLabel_NetSwitch, gridBagConstraints);

      jTextField_NetSwitch.setHorizontalAlignment(JTextField.CENTER);
      jTextField_NetSwitch.setText("jTextField1");
      // Both losing focus and pressing Enter run the same clamping in checkNetSwitch, so a value
      // is normalised whichever way the user leaves the field.
      jTextField_NetSwitch.addFocusListener(new java.awt.event.FocusAdapter()
         {
            public void focusLost(java.awt.event.FocusEvent evt)
              {
              jTextField_NetSwitchFocusLost(evt);
              }
         });
      jTextField_NetSwitch.addKeyListener(new java.awt.event.KeyAdapter()
         {
            public void keyPressed(java.awt.event.KeyEvent evt)
              {
              jTextField_NetSwitchKeyPressed(evt);
              }
         });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
      add(jTextField_NetSwitch, gridBagConstraints);

      jLabel_SubSwitch.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      jLabel_SubSwitch.setText("Universe SubNet:");
      jLabel_SubSwitch.setToolTipText("");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
      add(jLabel_SubSwitch, gridBagConstraints);

      jTextField_SubSwitch.setHorizontalAlignment(JTextField.CENTER);
      jTextField_SubSwitch.setText("jTextField1");
      jTextField_SubSwitch.addFocusListener(new java.awt.event.FocusAdapter()
         {
            public void focusLost(java.awt.event.FocusEvent evt)
              {
              jTextField_SubSwitchFocusLost(evt);
              }
         });
      jTextField_SubSwitch.addKeyListener(new java.awt.event.KeyAdapter()
         {
            public void keyPressed(java.awt.event.KeyEvent evt)
              {
              jTextField_SubSwitchKeyPressed(evt);
              }
         });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
      add(jTextField_SubSwitch, gridBagConstraints);

      jLabel_BindIndex.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      jLabel_BindIndex.setText("BindIndex:");
      jLabel_BindIndex.setToolTipText("");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
      add(jLabel_BindIndex, gridBagConstraints);

      jLabel_BindIndex_Content.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
      jLabel_BindIndex_Content.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      jLabel_BindIndex_Content.setText("1");
      jLabel_BindIndex_Content.setToolTipText("");
      // Minimum, preferred and maximum are all fixed at 6x20 pixels, so the bind index label keeps
      // a fixed preferred height; refreshGUI adds that height when it computes the panel's minimum
      // size.
      jLabel_BindIndex_Content.setMaximumSize(new Dimension(6, 20));
      jLabel_BindIndex_Content.setMinimumSize(new Dimension(6,20));
      jLabel_BindIndex_Content.setPreferredSize(new Dimension(6,20));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
      add(jLabel_BindIndex_Content, gridBagConstraints);

      // The plug-in container has its own GridBagLayout; each child panel supplies its own
      // constraints, and refreshGUI sets its sizes to fit the children.
      jPanel_LAN_PlugIns.setMinimumSize(new Dimension(100, 10));
      jPanel_LAN_PlugIns.setPreferredSize(new Dimension(100, 30));
      jPanel_LAN_PlugIns.setLayout(new GridBagLayout());
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 5;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      // weighty 1.0 with BOTH fill gives any extra vertical space to the plug-in area rather than
      // to the label rows.
      add(jPanel_LAN_PlugIns, gridBagConstraints);

      jLabel_ShortName.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      jLabel_ShortName.setText("ShortName:");
      jLabel_ShortName.setToolTipText("");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
      add(jLabel_ShortName, gridBagConstraints);

      jTextField_ShortName.setHorizontalAlignment(JTextField.CENTER);
      jTextField_ShortName.setText("jTextField1");
      jTextField_ShortName.addFocusListener(new java.awt.event.FocusAdapter()
         {

            public void focusLost(java.awt.event.FocusEvent evt)
              {
              jTextField_ShortNameFocusLost(evt);
              }
         });
      jTextField_ShortName.addKeyListener(new java.awt.event.KeyAdapter()
         {

            public void keyPressed(java.awt.event.KeyEvent evt)
              {
              jTextField_ShortNameKeyPressed(evt);
              }
         });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
      add(jTextField_ShortName, gridBagConstraints);

      jLabel_LongName.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      jLabel_LongName.setText("LongName:");
      jLabel_LongName.setToolTipText("");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
      add(jLabel_LongName, gridBagConstraints);

      jTextField_LongName.setHorizontalAlignment(JTextField.CENTER);
      jTextField_LongName.setText("jTextField1");
      jTextField_LongName.addFocusListener(new java.awt.event.FocusAdapter()
         {

            public void focusLost(java.awt.event.FocusEvent evt)
              {
              jTextField_LongNameFocusLost(evt);
              }
         });
      jTextField_LongName.addKeyListener(new java.awt.event.KeyAdapter()
         {

            public void keyPressed(java.awt.event.KeyEvent evt)
              {
              jTextField_LongNameKeyPressed(evt);
              }
         });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
      add(jTextField_LongName, gridBagConstraints);

      }

   /**
    * Puts integer document filters on both universe fields with negative numbers not allowed. All
    * four text fields and the bind index label share the popup returned by
    * PopUpToolTip.getSelfReference; close sets these popups back to null.
    */
   private void initComponentsFurther()
      {
      DocumentFilter_Integer o_DocumentFilter_Integer = new DocumentFilter_Integer(jTextField_NetSwitch);
      // Positive Zahlen:
      o_DocumentFilter_Integer.setAllowNegativeNumbers(false);

      o_DocumentFilter_Integer = new DocumentFilter_Integer(jTextField_SubSwitch);
      // Positive Zahlen:
      o_DocumentFilter_Integer.setAllowNegativeNumbers(false);

      jTextField_ShortName.setComponentPopupMenu(PopUpToolTip.getSelfReference());
      jTextField_LongName.setComponentPopupMenu(PopUpToolTip.getSelfReference());
      jTextField_NetSwitch.setComponentPopupMenu(PopUpToolTip.getSelfReference());
      jTextField_SubSwitch.setComponentPopupMenu(PopUpToolTip.getSelfReference());
      jLabel_BindIndex.setComponentPopupMenu(PopUpToolTip.getSelfReference());

      }

   /**
    * Focus lost on the NetSwitch field: clamps and rewrites the text through checkNetSwitch.
    */
   private void jTextField_NetSwitchFocusLost(java.awt.event.FocusEvent evt)// GEN-FIRST:event_jTextField_NetSwitchFocusLost
      {// GEN-HEADEREND:event_jTextField_NetSwitchFocusLost
      checkNetSwitch();
      }// GEN-LAST:event_jTextField_NetSwitchFocusLost

   /**
    * Only the Enter key starts the check; other keys reach the field unchanged.
    */
   private void jTextField_NetSwitchKeyPressed(java.awt.event.KeyEvent evt)// GEN-FIRST:event_jTextField_NetSwitchKeyPressed
      {// GEN-HEADEREND:event_jTextField_NetSwitchKeyPressed
      if (evt.getKeyCode() == KeyEvent.VK_ENTER)
         {
         checkNetSwitch();
         }
      }// GEN-LAST:event_jTextField_NetSwitchKeyPressed

   /**
    * Clamps the NetSwitch text to 0..127 and writes it back; for example "200" becomes "127". If
    * the text does not parse (empty, letters, or beyond int range), the device's stored value for
    * this bind index is restored instead, or 0 when there is no bind structure. Returns the value
    * written, or -1 when no ArtNet device is set, and then the text is left as it was.
    */
   private int checkNetSwitch()
      {
      LAN_Device_ArtNet o_LAN_Device_ArtNet = null;
      LAN_Device o_LAN_Device = m_LAN_Device;
      if (o_LAN_Device != null)
         if (o_LAN_Device instanceof LAN_Device_ArtNet)
            o_LAN_Device_ArtNet = (LAN_Device_ArtNet) o_LAN_Device;

      // Non-ArtNet devices and a null device both leave here, before the text field or the plug-in
      // panels are touched.
      if (o_LAN_Device_ArtNet == null)
         {
         return -1;
         }

      int intNetSwitch;
      try
         {
         intNetSwitch = Integer.valueOf(jTextField_NetSwitch.getText());
         if (intNetSwitch < 0)
            intNetSwitch = 0;
         if (intNetSwitch > 127)
            intNetSwitch = 127;
         }
      catch (Exception e)
         {
         // Alter Wert:
         LAN_Device_ArtNet.BindIndexStructure o_BindIndexStructure = o_LAN_Device_ArtNet.getBindIndexStructure(m_BindIndex);
         if (o_BindIndexStructure != null)
            {
            Byte byteNetSwitch = o_BindIndexStructure.getUniverseNetSwitch();
            if (byteNetSwitch == null)
               byteNetSwitch = new Byte((byte) 0);
            // The stored byte is masked with 0xff so it reads as unsigned: a byte of 0x7F gives
            // 127 and (byte)0x80 gives 128, not -128.
            intNetSwitch = byteNetSwitch.byteValue() & 0xff;
            }
         else
            intNetSwitch = 0;
         }

      // After the value is written back, every child panel is told to recompute its universe
      // number, because that number depends on the NetSwitch just entered.
      jTextField_NetSwitch.setText(String.valueOf(intNetSwitch));
      refreshPlugInPanels();
      return intNetSwitch;
      }

   /**
    * Returns the raw, unclamped NetSwitch text as an int: "300" gives 300. Returns -1 if the text
    * does not parse, so callers can tell a bad entry from a real value.
    */
   public int getNew_NetSwitchFromText()
      {
      int intNetSwitch = -1;
      try
         {
         intNetSwitch = Integer.valueOf(jTextField_NetSwitch.getText());
         }
      catch (Exception e)
         {
         }

      return intNetSwitch;
      }

   /**
    * Focus lost on the SubNet field: clamps and rewrites it through checkSubSwitch.
    */
   private void jTextField_SubSwitchFocusLost(java.awt.event.FocusEvent evt)// GEN-FIRST:event_jTextField_SubSwitchFocusLost
      {// GEN-HEADEREND:event_jTextField_SubSwitchFocusLost
      checkSubSwitch();
      }// GEN-LAST:event_jTextField_SubSwitchFocusLost

   private void jTextField_SubSwitchKeyPressed(java.awt.event.KeyEvent evt)// GEN-FIRST:event_jTextField_SubSwitchKeyPressed
      {// GEN-HEADEREND:event_jTextField_SubSwitchKeyPressed
      if (evt.getKeyCode() == KeyEvent.VK_ENTER)
         {
         checkSubSwitch();
         }
      }// GEN-LAST:event_jTextField_SubSwitchKeyPressed

   /**
    * The name fields have focus and key handlers that do nothing; their text is only read later by
    * prepareSave_ArtNet.
    */
   private void jTextField_ShortNameFocusLost(java.awt.event.FocusEvent evt)// GEN-FIRST:event_jTextField_ShortNameFocusLost
      {// GEN-HEADEREND:event_jTextField_ShortNameFocusLost

      }// GEN-LAST:event_jTextField_ShortNameFocusLost

   private void jTextField_ShortNameKeyPressed(java.awt.event.KeyEvent evt)// GEN-FIRST:event_jTextField_ShortNameKeyPressed
      {// GEN-HEADEREND:event_jTextField_ShortNameKeyPressed

      }// GEN-LAST:event_jTextField_ShortNameKeyPressed

   private void jTextField_LongNameFocusLost(java.awt.event.FocusEvent evt)// GEN-FIRST:event_jTextField_LongNameFocusLost
      {// GEN-HEADEREND:event_jTextField_LongNameFocusLost

      }// GEN-LAST:event_jTextField_LongNameFocusLost

   private void jTextField_LongNameKeyPressed(java.awt.event.KeyEvent evt)// GEN-FIRST:event_jTextField_LongNameKeyPressed
      {// GEN-HEADEREND:event_jTextField_LongNameKeyPressed

      }// GEN-LAST:event_jTextField_LongNameKeyPressed

   /**
    * Same flow as checkNetSwitch, but for SubNet with the range 0..15: "20" becomes "15". Bad text
    * falls back to the stored SubSwitch of this bind index, or 0 without a bind structure. After
    * writing, the child panels refresh their universe numbers. Returns -1 when no ArtNet device is
    * set.
    */
   private int checkSubSwitch()
      {
      LAN_Device_ArtNet o_LAN_Device_ArtNet = null;
      LAN_Device o_LAN_Device = m_LAN_Device;
      if (o_LAN_Device != null)
         if (o_LAN_Device instanceof LAN_Device_ArtNet)
            o_LAN_Device_ArtNet = (LAN_Device_ArtNet) o_LAN_Device;

      if (o_LAN_Device_ArtNet == null)
         return -1;

      int intSubSwitch;
      try
         {
         intSubSwitch = Integer.valueOf(jTextField_SubSwitch.getText());
         if (intSubSwitch < 0)
            intSubSwitch = 0;
         if (intSubSwitch > 15)
            intSubSwitch = 15;
         }
      catch (Exception e)
         {
         // Alter Wert:
         LAN_Device_ArtNet.BindIndexStructure o_BindIndexStructure = o_LAN_Device_ArtNet.getBindIndexStructure(m_BindIndex);
         Byte byteSubSwitch;
         if (o_BindIndexStructure != null)
            byteSubSwitch = o_BindIndexStructure.getUniverseSubSwitch();
         else
            byteSubSwitch = new Byte((byte) 0);
         // Unsigned read of the stored byte, as in checkNetSwitch.
         intSubSwitch = byteSubSwitch.byteValue() & 0xff;
         }

      jTextField_SubSwitch.setText(String.valueOf(intSubSwitch));
      refreshPlugInPanels();
      return intSubSwitch;
      }

   /**
    * Raw SubNet text as an int with no clamping; -1 when the text does not parse.
    */
   public int getNew_SubNetFromText()
      {
      int intSubSwitch = -1;
      try
         {
         intSubSwitch = Integer.valueOf(jTextField_SubSwitch.getText());
         }
      catch (Exception e)
         {
         }
      return intSubSwitch;
      }

   /**
    * Tears the panel down: clears the popups, stops listening to the device and to every plug-in,
    * and removes and closes each child panel. Afterwards m_LAN_Device is null, so a later
    * setLAN_Device call registers the listener again.
    */
   public void close()
      {
      jTextField_ShortName.setComponentPopupMenu(null);
      jTextField_LongName.setComponentPopupMenu(null);
      jTextField_NetSwitch.setComponentPopupMenu(null);
      jTextField_SubSwitch.setComponentPopupMenu(null);
      jLabel_BindIndex.setComponentPopupMenu(null);

      if (m_LAN_Device != null)
         m_LAN_Device.removePropertyChangeListener(this);
      // The iterator's own remove is used inside the loop; calling m_PlugInPanels.remove while
      // iterating over the key set would make the next call to next throw
      // ConcurrentModificationException.
      synchronized (m_SyncLanPlugIn)
         {
         Iterator<LAN_PlugIn> o_Iterator = m_PlugInPanels.keySet().iterator();
         while (o_Iterator.hasNext())
            {
            LAN_PlugIn o_LAN_PlugIn = o_Iterator.next();
            // Entries with a null key or a null panel are skipped and stay in the map.
            if (o_LAN_PlugIn == null)
               continue;

            LAN_Device_Configuration_PlugInPanel o_PlugInPanel = m_PlugInPanels.get(o_LAN_PlugIn);
            if (o_PlugInPanel == null)
               continue;

            o_LAN_PlugIn.removePropertyChangeListener(this);
            jPanel_LAN_PlugIns.remove(o_PlugInPanel);
            o_Iterator.remove();
            o_PlugInPanel.close();
            }
         }

      m_LAN_Device = null;
      }

   /**
    * Sets gridy to the current bind index each time it is called, so the parent places this panel
    * in the row of its bind index; the same constraints object is returned on every call.
    */
   public GridBagConstraints getGridBagConstraints()
      {
      m_GridBagConstraints.gridy = m_BindIndex;
      return m_GridBagConstraints;
      }

   /**
    * Swaps the listener from the old device to the new one, then stores the bind index and queues
    * a GUI refresh. Passing the same device object again returns at once, and the bind index is
    * then not updated.
    */
   public void setLAN_Device(LAN_Device p_LAN_Device, int p_BindIndex)
      {
      if (m_LAN_Device == p_LAN_Device)
         return;
      if (m_LAN_Device != null)
         m_LAN_Device.removePropertyChangeListener(this);

      m_LAN_Device = p_LAN_Device;

      // A null device is accepted: no listener is added, and refreshGUI hides the ArtNet rows.
      if (m_LAN_Device != null)
         m_LAN_Device.addPropertyChangeListener(this);

      m_BindIndex = p_BindIndex;

      m_GridBagConstraints.gridy = m_BindIndex;

      // The refresh is queued rather than run here, so this method can be called from any thread.
      EventQueue.invokeLater(m_Runnable_RefreshGUI);
      }

   /**
    * Adds a child panel for a plug-in, but only if the plug-in reports this panel's bind index; a
    * plug-in that is already in the map is not added twice. In both cases a refresh is queued.
    */
   public void addLAN_PlugIn(LAN_PlugIn p_LAN_PlugIn)
      {
      if (p_LAN_PlugIn == null)
         return;
      if (p_LAN_PlugIn.getBindIndex() != m_BindIndex)
         return;

      synchronized (m_SyncLanPlugIn)
         {
         LAN_Device_Configuration_PlugInPanel o_PlugInPanel = m_PlugInPanels.get(p_LAN_PlugIn);
         if (o_PlugInPanel == null)
            {
            p_LAN_PlugIn.addPropertyChangeListener(this);
            // The child panel gets this panel as its owner; its own constraints decide where it
            // sits in the plug-in container.
            o_PlugInPanel = new LAN_Device_Configuration_PlugInPanel(this);
            m_PlugInPanels.put(p_LAN_PlugIn, o_PlugInPanel);
            o_PlugInPanel.setLAN_PlugIn(p_LAN_PlugIn);
            jPanel_LAN_PlugIns.add(o_PlugInPanel, o_PlugInPanel.getGridBagConstraints());
            o_PlugInPanel.setVisible(true);
            }
         }
      EventQueue.invokeLater(m_Runnable_RefreshGUI);
      }

   /**
    * Stops listening to the plug-in even when it has no panel here; then hides, removes and closes
    * its panel. When no panel exists, it returns from inside the lock and no refresh is queued.
    */
   public void removeLAN_PlugIn(LAN_PlugIn p_LAN_PlugIn)
      {
      if (p_LAN_PlugIn == null)
         return;

      synchronized (m_SyncLanPlugIn)
         {
         p_LAN_PlugIn.removePropertyChangeListener(this);
         LAN_Device_Configuration_PlugInPanel o_PlugInPanel = m_PlugInPanels.get(p_LAN_PlugIn);
         if (o_PlugInPanel == null)
            return;
         o_PlugInPanel.setVisible(false);
         jPanel_LAN_PlugIns.remove(o_PlugInPanel);
         m_PlugInPanels.remove(p_LAN_PlugIn);
         o_PlugInPanel.close();
         }
      EventQueue.invokeLater(m_Runnable_RefreshGUI);
      }

   /**
    * Copies the child panels into a list while holding the lock, then calls
    * refreshNewLANUniverseNumber on each one after the lock is released, so the lock is not held
    * while the panels update.
    */
   public void refreshPlugInPanels()
      {
      ArrayList<LAN_Device_Configuration_PlugInPanel> o_PlugInPanels;

      synchronized (m_SyncLanPlugIn)
         {
         Iterator<LAN_Device_Configuration_PlugInPanel> o_Iterator = m_PlugInPanels.values().iterator();
         o_PlugInPanels = new ArrayList<LAN_Device_Configuration_PlugInPanel>(m_PlugInPanels.size());
         while (o_Iterator.hasNext())
            {
            LAN_Device_Configuration_PlugInPanel o_PlugInPanel = o_Iterator.next();
            o_PlugInPanels.add(o_PlugInPanel);
            }
         }
      for (int intPluginPanel = 0; intPluginPanel < o_PlugInPanels.size(); intPluginPanel++)
         {
         LAN_Device_Configuration_PlugInPanel o_PlugInPanel = o_PlugInPanels.get(intPluginPanel);
         o_PlugInPanel.refreshNewLANUniverseNumber();
         }
      }

   /**
    * Reloads every field from the device and resizes the panel; it runs on the event thread
    * through m_Runnable_RefreshGUI. Without an ArtNet device, all ArtNet rows are hidden and both
    * universe fields reset to "0". With one, the rows are shown and filled from the bind structure
    * of m_BindIndex, or with empty names and zeros when that structure is missing.
    */
   public void refreshGUI()
      {
      LAN_Device_ArtNet o_LAN_Device_ArtNet =
      null;

      LAN_Device o_LAN_Device = m_LAN_Device;

      if (o_LAN_Device instanceof LAN_Device_ArtNet)
         o_LAN_Device_ArtNet = (LAN_Device_ArtNet) o_LAN_Device;

      GridBagLayout o_GridBagLayout = (GridBagLayout) jPanel_LAN_PlugIns.getLayout();

      // The bind index text is set before the device check, so it stays current even while its
      // label is hidden.
      jLabel_BindIndex_Content.setText(String.valueOf(m_BindIndex));

      if (o_LAN_Device_ArtNet == null)
         {
         // Keine ArtNet Daten vorhanden:
         jLabel_ShortName.setVisible(false);
         jTextField_ShortName.setVisible(false);

         jLabel_LongName.setVisible(false);
         jTextField_LongName.setVisible(false);

         jLabel_NetSwitch.setVisible(false);
         jTextField_NetSwitch.setVisible(false);
         jTextField_NetSwitch.setText("0");

         jLabel_SubSwitch.setVisible(false);
         jTextField_SubSwitch.setVisible(false);
         jTextField_SubSwitch.setText("0");

         jLabel_BindIndex.setVisible(false);
         jLabel_BindIndex_Content.setVisible(false);

         }
      else
         {
         jLabel_LongName.setVisible(true);
         jTextField_LongName.setVisible(true);

         jLabel_ShortName.setVisible(true);
         jTextField_ShortName.setVisible(true);

         jLabel_NetSwitch.setVisible(true);
         jTextField_NetSwitch.setVisible(true);

         jLabel_SubSwitch.setVisible(true);
         jTextField_SubSwitch.setVisible(true);

         jLabel_BindIndex.setVisible(true);
         jLabel_BindIndex_Content.setVisible(true);

         String stringShortName;
         String stringLongName;
         Byte byteNetSwitch;
         Byte byteSubSwitch;
         // A missing structure gives blank, disabled fields rather than an error, because the else
         // branch below disables all four fields.
         LAN_Device_ArtNet.BindIndexStructure o_BindIndexStructure = o_LAN_Device_ArtNet.getBindIndexStructure(m_BindIndex);
         if (o_BindIndexStructure != null)
            {
            stringShortName = o_BindIndexStructure.getShortName();
            stringLongName = o_BindIndexStructure.getLongName();
            byteNetSwitch = o_BindIndexStructure.getUniverseNetSwitch();
            byteSubSwitch = o_BindIndexStructure.getUniverseSubSwitch();
            }
         else
            {
            stringShortName = "";
            stringLongName = "";
            byteNetSwitch = 0x00;
            byteSubSwitch = 0x00;
            }

         jTextField_ShortName.setText(stringShortName);
         jTextField_LongName.setText(stringLongName);
         // Masked with 0xff so a stored byte prints as an unsigned number from 0 to 255.
         jTextField_NetSwitch.setText(String.valueOf(byteNetSwitch & 0xff));
         jTextField_SubSwitch.setText(String.valueOf(byteSubSwitch & 0xff));

         // Only a real bind that is not virtual can be edited; a virtual or missing bind shows its
         // values as read-only.
         if (o_BindIndexStructure != null && !(o_BindIndexStructure.getIsVirtual()))
            {
            // Kein Virtuelles Bind:
            jTextField_ShortName.setEnabled(true);
            jTextField_LongName.setEnabled(true);
            jTextField_NetSwitch.setEnabled(true);
            jTextField_SubSwitch.setEnabled(true);
            }
         else
            {
            // Virtuelles oder fehlendes Bind:
            jTextField_ShortName.setEnabled(false);
            jTextField_LongName.setEnabled(false);
            jTextField_NetSwitch.setEnabled(false);
            jTextField_SubSwitch.setEnabled(false);
            }

         }

        // The plug-in area's height is the sum of each child panel's minimum height plus its top
        // and bottom insets. For example, two panels with minimum height 30 and insets of 3 and 3
        // give 72. Each child's constraints are applied again here, so any change in its grid
        // position takes effect.
        int intHeight = 0;
        synchronized (m_SyncLanPlugIn)
        {
            Iterator<LAN_PlugIn> o_Iterator = m_PlugInPanels.keySet().iterator();
            while (o_Iterator.hasNext())
            {
                LAN_PlugIn o_LAN_PlugIn = o_Iterator.next();
                LAN_Device_Configuration_PlugInPanel o_PlugInPanel = m_PlugInPanels.get(o_LAN_PlugIn);
                
                if (o_PlugInPanel == null)
                {
                    continue;
                }

                GridBagConstraints o_GridBagConstraints = o_PlugInPanel.getGridBagConstraints();
                intHeight += (o_PlugInPanel.getMinimumSize().height + o_GridBagConstraints.insets.top + o_GridBagConstraints.insets.bottom);
                o_GridBagLayout.setConstraints(o_PlugInPanel, o_PlugInPanel.getGridBagConstraints());
            }
        }
        
        // Width stays fixed at 100; only the height follows the number of plug-ins.
        jPanel_LAN_PlugIns.setMinimumSize(new Dimension(100, intHeight));
        jPanel_LAN_PlugIns.setPreferredSize(new Dimension(100, intHeight));
        
        // The minimum height of the whole panel adds the preferred heights of the bind index,
        // short name, NetSwitch and SubNet rows plus 26 pixels of spacing to the plug-in height.
        intHeight += jLabel_BindIndex_Content.getPreferredSize().height;
        intHeight += jTextField_ShortName.getPreferredSize().height;
        intHeight += jTextField_NetSwitch.getPreferredSize().height;
        intHeight += jTextField_SubSwitch.getPreferredSize().height;
        intHeight += 26; // spacing.
       
        setMinimumSize(new java.awt.Dimension(0, intHeight));
        // Both the inner container and this panel are revalidated so the new minimum size reaches
        // the parent layout.
        jPanel_LAN_PlugIns.revalidate();
        jPanel_LAN_PlugIns.repaint();

        revalidate();
        repaint();
      }

   /**
    * Returns an iterator over the plug-in keys; only the call that creates it happens under the
    * lock, not the iteration that follows.
    */
   public Iterator<LAN_PlugIn> getIterator_LAN_PlugIn()
      {
      Iterator iterator;
      synchronized (m_SyncLanPlugIn)
         {
         iterator = m_PlugInPanels.keySet().iterator();
         }
      return iterator;
      }

   /**
    * Looks up a plug-in's child panel without taking the lock; it returns null for a plug-in that
    * has no panel here.
    */
   public LAN_Device_Configuration_PlugInPanel getPlugInPanel(LAN_PlugIn p_LAN_PlugIn)
      {
      return m_PlugInPanels.get(p_LAN_PlugIn);
      }

   /**
    * Staged save values; they are written by prepareSave_ArtNet or prepareSave_sACN and read
    * through the getNew_* getters, so a prepareSave method must run before those getters.
    */
   private String m_New_ShortName  = "";                         // Neuer ShortName für das ArtNet Bind
   private String m_New_LongName   = "";                         // Neuer LongName für das ArtNet Bind
   /**
    * NetSwitch and SubNet are kept as Byte objects; the getters unbox them to byte.
    */
   private Byte   m_New_NetSwitch;                               // Neuer NetSwitch für das ArtNet Bind
   private Byte   m_New_SubNet;                                  // Neuer SubNet für das ArtNet Bind

   /** Liest die aktuellen textWerte aus */
   public void prepareSave_ArtNet()
      {
      // Stages the field contents for an ArtNet save. Without an ArtNet device, every staged value
      // is set to zero or empty and the child panels are not asked to prepare. Otherwise the names
      // are cut to their maximum lengths, NetSwitch and SubNet are clamped as in the check
      // methods, text that does not parse gives 0, and then each child panel's prepareSave_ArtNet
      // runs.
      LAN_Device_ArtNet o_LAN_Device_ArtNet = null;
      LAN_Device o_LAN_Device = m_LAN_Device;

      if (o_LAN_Device != null)
         if (m_LAN_Device instanceof LAN_Device_ArtNet)
            o_LAN_Device_ArtNet = (LAN_Device_ArtNet) o_LAN_Device;

      if (o_LAN_Device_ArtNet == null)
         {
         m_New_NetSwitch = new Byte((byte) 0);
         m_New_SubNet = new Byte((byte) 0);
         m_New_ShortName = "";
         m_New_LongName = "";

         return;
         }

      m_New_ShortName = jTextField_ShortName.getText();
      // The short name is cut to 17 characters: a 20-character entry keeps only its first 17.
      if (m_New_ShortName.length() > 17)
         m_New_ShortName = m_New_ShortName.substring(0, 17);

      m_New_LongName = jTextField_LongName.getText();
      // The long name is cut to 63 characters in the same way.
      if (m_New_LongName.length() > 63)
         m_New_LongName = m_New_LongName.substring(0, 63);

      int intValue;
      try
         {
         // Unlike checkNetSwitch, bad text here stages 0 instead of falling back to the stored
         // value.
         intValue = Integer.valueOf(jTextField_NetSwitch.getText());
         if (intValue < 0)
            intValue = 0;
         if (intValue > 127)
            intValue = 127;
         }
      catch (Exception e)
         {
         intValue = 0;
         }

      // The value is already in 0..127 after clamping, so the 0xff mask and the byte cast keep it
      // unchanged.
      m_New_NetSwitch = new Byte((byte) (intValue & 0xff));

      try
         {
         // SubNet is clamped to 0..15, and text that does not parse stages 0.
         intValue = Integer.valueOf(jTextField_SubSwitch.getText());
         if (intValue < 0)
            intValue = 0;
         if (intValue > 15)
            intValue = 15;
         }
      catch (Exception e)
         {
         intValue = 0;
         }

      m_New_SubNet = new Byte((byte) (intValue & 0xff));

      // Im nächsten Schritt alle Neuen LAN Universe Werte ermitteln, bzw. neue feste Werte übernehmen.
      Iterator<LAN_PlugIn> o_Iterator = m_PlugInPanels.keySet().iterator();
      // The child panels run their own prepareSave_ArtNet only after this panel's values are
      // staged.
      while (o_Iterator.hasNext())
         {
         LAN_PlugIn o_LAN_PlugIn = o_Iterator.next();
         if (o_LAN_PlugIn == null)
            continue;

         LAN_Device_Configuration_PlugInPanel o_PlugInPanel = m_PlugInPanels.get(o_LAN_PlugIn);
         if (o_PlugInPanel == null)
            continue;

         o_PlugInPanel.prepareSave_ArtNet();
         }
      }

   /** Liest die aktuellen textWerte aus */
   public void prepareSave_sACN()
      {
      // For sACN, NetSwitch and SubNet are staged as 0; the staged names keep whatever an earlier
      // prepareSave_ArtNet left there. Each child panel's prepareSave_sACN then runs.
      m_New_NetSwitch = new Byte((byte) 0);
      m_New_SubNet = new Byte((byte) 0);

      // Im nächsten Schritt alle Neuen LAN Universe Werte ermitteln, bzw. neue feste Werte übernehmen.
      Iterator<LAN_PlugIn> o_Iterator = m_PlugInPanels.keySet().iterator();
      while (o_Iterator.hasNext())
         {
         LAN_PlugIn o_LAN_PlugIn = o_Iterator.next();
         if (o_LAN_PlugIn == null)
            continue;

         LAN_Device_Configuration_PlugInPanel o_PlugInPanel = m_PlugInPanels.get(o_LAN_PlugIn);
         if (o_PlugInPanel == null)
            continue;

         o_PlugInPanel.prepareSave_sACN() ;
         }
      }

   /**
    * Short name staged by the last prepareSave call; an empty string if none has run.
    */
   public String getNew_ShortName()
      {
      return m_New_ShortName;
      }

   public String getNew_LongName()
      {
      return m_New_LongName;
      }

   /**
    * Unboxes the staged NetSwitch, so prepareSave_ArtNet or prepareSave_sACN has to run first.
    */
   public byte getNew_NetSwitch()
      {
      return m_New_NetSwitch;
      }

   public byte getNew_SubNet()
      {
      return m_New_SubNet;
      }

   /**
    * Bind index set by setLAN_Device; 0 before that call.
    */
   public int getBindIndex()
      {
      return m_BindIndex;
      }

   /**
    * Handles events from the device and from its plug-ins. A device event about plug-ins removes
    * the old value's panel if the old value is set, and otherwise adds a panel for the new value;
    * each of those calls already queues a refresh, and this method queues one more. A node-name
    * event returns without refreshing when its index names another bind. Any other device event
    * and any plug-in event queue a refresh.
    */
   public void propertyChange(PropertyChangeEvent evt)
      {
      boolean booInvokeLater = false;

      if (evt.getSource() instanceof LAN_Device)
         {
         booInvokeLater = true;

         if (LAN_Device.PROP_DEVICE_LANPLUGIN.equals(evt.getPropertyName()))
            {
            LAN_PlugIn o_LAN_PlugIn = (LAN_PlugIn) evt.getOldValue();
            // A non-null old value means removal, and only then is the new value ignored, so an
            // event that carries both values is handled as a removal.
            if (o_LAN_PlugIn != null)
               removeLAN_PlugIn(o_LAN_PlugIn);
            else
               {
               o_LAN_PlugIn = (LAN_PlugIn) evt.getNewValue();
               if (o_LAN_PlugIn != null)
                  addLAN_PlugIn(o_LAN_PlugIn);
               }
            }
         else if (LAN_Device.PROP_DEVICEARTNET_NODENAME.equals(evt.getPropertyName()))
            {
            IndexedPropertyChangeEvent o_IndexedPropertyChangeEvent;
            o_IndexedPropertyChangeEvent = (IndexedPropertyChangeEvent) evt;
            // The node-name event is cast to IndexedPropertyChangeEvent, and its index is compared
            // with this panel's bind index.
            if (m_BindIndex != o_IndexedPropertyChangeEvent.getIndex())
               return;
            }
         }
      else if (evt.getSource() instanceof LAN_PlugIn)
         booInvokeLater = true;

      // The refresh always goes through the event queue, because events can arrive on threads
      // other than the Swing event thread.
      if (booInvokeLater)
         EventQueue.invokeLater(m_Runnable_RefreshGUI);
      }

   /**
    * Components created in initComponents; refreshGUI sets their text, visibility and enabled
    * state.
    */
   private JLabel jLabel_BindIndex;
   private JLabel jLabel_BindIndex_Content;
   private JLabel jLabel_LongName;
   private JLabel jLabel_NetSwitch;
   private JLabel jLabel_ShortName;
   private JLabel jLabel_SubSwitch;
   private JPanel jPanel_LAN_PlugIns;
   private JTextField jTextField_LongName;
   private JTextField jTextField_NetSwitch;
   private JTextField jTextField_ShortName;
   private JTextField jTextField_SubSwitch;
   }
