/*
 * Swing panel that shows and edits one port (plug-in) of a LAN device. Its layout switches between
 * an ArtNet device and any other device. setLAN_PlugIn moves this panel's property-change listener
 * from the old plug-in to the new one and schedules refreshGUI on the event queue, and every
 * property change whose source is a LAN_PlugIn schedules the same refresh. Edits to the universe
 * field are clamped when Enter is pressed or focus is lost; refreshNewLANUniverseNumber then
 * recomputes the shown LAN universe, which for ArtNet also uses the net switch and subnet read
 * from the owning bind panel. To save, a caller runs prepareSave_ArtNet or prepareSave_sACN and
 * then reads the getNew_ getters, and close detaches the listener and the popup menus.
 */
package RalvaVex;

import LanguageTools.LiveLanguagePackage.LiveLanguage;
import LanguageTools.LiveLanguagePackage.LiveLanguageString;

import ProtocolPackage.Protocols;

import SwingModelPackage.TableAndListModel;

import DortaNor.DocumentFilter_Integer;
import DortaNor.PopUpToolTip;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Konfiguration eines PlugIns (Port) eines LAN Devices
 */
public class LAN_Device_Configuration_PlugInPanel extends javax.swing.JPanel implements PropertyChangeListener 
{

    /**
     * Texts marked for LiveLanguage. refreshGUI and refreshNewLANUniverseNumber read these statics
     * each time they set a label or tooltip, so a new value shows on the next refresh.
     */
    @LiveLanguageString public static String LABELUNIVERSE_ARTNET = "Port";
    @LiveLanguageString public static String LABELUNIVERSE_ARTNET_TOOLTIP = "<html>Low Part of portaddress (universenumber)<br>(0..15)</html>";
    @LiveLanguageString public static String LABELUNIVERSE_SACN = "Universe";
    @LiveLanguageString public static String LABELUNIVERSE_SACN_TOOLTIP = "<html>number of universe<br>0 = disabled</html>";
    @LiveLanguageString public static String LABELLANUNIVERSE = "LAN Universe";
    @LiveLanguageString public static String LABELLANUNIVERSE_DEACTIVATED = "Deactivated";
    @LiveLanguageString public static String LABELUNIVERSECALCULATED_ARTNET = "Calculated LAN universe number";
    @LiveLanguageString public static String LABELUNIVERSE_ARTNET_INPUTOUTPUTTOOLTIP = "<html>Change Port type (input<->output).<br>This may not work for every device.</html>";
    /*
    *  >>>  Globale Daten
    */

    /**
    *  Referenz zum BindPanel
    */
    private LAN_Device_Configuration_BindPanel m_LAN_Device_Configuration_BindPanel;
    
    /**
    *  Referenz zum LAN PlugIn
    */
    private LAN_PlugIn m_LAN_PlugIn;

    /**
    *  LayoutVariable
    */
    private GridBagConstraints m_GridBagConstraints; 
    
    /**
    *  Runnable zum Refresh der GUI
    */
    private Runnable m_Runnable_RefreshGUI;    

    /**
    *  Daten der Änderung
    */
    private String m_New_Name;
    /**
     * Pending values for a save. Only prepareSave_ArtNet and prepareSave_sACN fill them, and the
     * getNew_ getters read them. The sACN variant sets only name, plug-in type and universe, so
     * the other fields keep their default zero or the values of an earlier ArtNet preparation.
     */
    private int m_New_PlugInType;
    private int m_New_ProtocolType;
    private int m_New_MergeMode;
    private int m_New_UniverseNumber;
    private byte m_New_SWOut;
    private byte m_New_SWIn;
    
    
    /*
    *  ^^^ Globale Daten
    */

    /*
     * >>> Initfunktionen 
     */
    public LAN_Device_Configuration_PlugInPanel(LAN_Device_Configuration_BindPanel p_LAN_Device_Configuration_BindPanel)
    {
        // The bind panel reference must be set first, because refreshNewLANUniverseNumber reads
        // net switch and subnet from it. initComponentsFurther must run after initComponents,
        // because it replaces the placeholder models of combo boxes that initComponents creates.
        m_LAN_Device_Configuration_BindPanel = p_LAN_Device_Configuration_BindPanel;        
        initMembers();        
        initComponents();
        initComponentsFurther();
        
        // Registers this panel with LiveLanguage, keyed by the simple name of
        // LAN_Interface_Configuration rather than by the name of this class.
        LiveLanguage.addLanguageListener(this,LAN_Interface_Configuration.class.getSimpleName());            
    }      
    
    
    /*
    *Init Vars
    */
    private void initMembers()
    {
        // Shared constraints object that getGridBagConstraints hands out. Only its gridy changes
        // per call; column 0, horizontal fill, weight 1 and 3-pixel insets stay fixed.
        m_GridBagConstraints = new GridBagConstraints();
        m_GridBagConstraints.gridx = 0;
        m_GridBagConstraints.gridy = 0;
        m_GridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        m_GridBagConstraints.weightx = 1;
        m_GridBagConstraints.insets = new Insets(3, 3, 3, 3);
        
        // Built once so that setLAN_PlugIn and propertyChange can both post the same object to
        // EventQueue.invokeLater. refreshGUI therefore runs on the event dispatch thread.
        m_Runnable_RefreshGUI = new Runnable() 
        {
            @Override
            public void run() 
            {
                refreshGUI();
            }
        };        
    }
    
 

    /*
     * >>> GUI-Erzeugung
     */
    private void initComponents() 
    {
        // Grid used below: row 0 holds port index, protocol, type and merge mode; row 1 holds the
        // name; row 2 holds universe field and calculated universe. Some components share a cell,
        // and refreshGUI makes only one of each pair visible.
        jLabel_PlugInType = new javax.swing.JLabel();
        jComboBox_PlugInType = new javax.swing.JComboBox<>();
        jLabel_Universe = new javax.swing.JLabel();
        jTextField_Name = new javax.swing.JTextField();
        jTextField_Universe = new javax.swing.JTextField();
        jLabel_Name = new javax.swing.JLabel();
        jLabel_PortIndex = new javax.swing.JLabel();
        jLabel_UniverseCalculated = new javax.swing.JLabel();
        jLabel_ProtocolType = new javax.swing.JLabel();
        jComboBox_Protocols = new javax.swing.JComboBox<>();
        jComboBox_MergeMode = new javax.swing.JComboBox<>();
        jLabel_ProtocolType_Uncertain = new javax.swing.JLabel();

        // Gray line border so that port panels stacked in the parent's grid stay visually
        // separate.
        setBorder(javax.swing.BorderFactory.createLineBorder(java.awt.Color.gray));
        setMinimumSize(new java.awt.Dimension(26, 78));
        setPreferredSize(new java.awt.Dimension(26, 78));
        setLayout(new java.awt.GridBagLayout());

        jLabel_PlugInType.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_PlugInType.setText("Type");
        jLabel_PlugInType.setToolTipText("");
        jLabel_PlugInType.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jLabel_PlugInType.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel_PlugInType.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel_PlugInType.setPreferredSize(new java.awt.Dimension(100, 20));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jLabel_PlugInType, gridBagConstraints);

        // Placeholder items only; initComponentsFurther installs the real Output/Input model and
        // renderer.
        jComboBox_PlugInType.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBox_PlugInType.setMinimumSize(new java.awt.Dimension(100, 20));
        jComboBox_PlugInType.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jComboBox_PlugInType, gridBagConstraints);

        jLabel_Universe.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel_Universe.setText("Universe");
        jLabel_Universe.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jLabel_Universe, gridBagConstraints);

        jTextField_Name.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_Name.setText("jTextField1");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jTextField_Name, gridBagConstraints);

        jTextField_Universe.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_Universe.setText("jTextField1");
        // Focus loss and Enter both route to checkJTextField_Universe, so a typed value is clamped
        // and the calculated universe label is refreshed either way.
        jTextField_Universe.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextField_UniverseFocusLost(evt);
            }
        });
        jTextField_Universe.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextField_UniverseKeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jTextField_Universe, gridBagConstraints);

        jLabel_Name.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel_Name.setText("Name");
        jLabel_Name.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jLabel_Name, gridBagConstraints);

        jLabel_PortIndex.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_PortIndex.setText("0");
        jLabel_PortIndex.setToolTipText("");
        jLabel_PortIndex.setMaximumSize(new java.awt.Dimension(42, 20));
        jLabel_PortIndex.setMinimumSize(new java.awt.Dimension(42, 20));
        jLabel_PortIndex.setPreferredSize(new java.awt.Dimension(42, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jLabel_PortIndex, gridBagConstraints);

        jLabel_UniverseCalculated.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_UniverseCalculated.setText("Universe");
        jLabel_UniverseCalculated.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jLabel_UniverseCalculated, gridBagConstraints);

        jLabel_ProtocolType.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_ProtocolType.setText("ProtocolType");
        jLabel_ProtocolType.setToolTipText("");
        jLabel_ProtocolType.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jLabel_ProtocolType.setMaximumSize(new java.awt.Dimension(42, 20));
        jLabel_ProtocolType.setMinimumSize(new java.awt.Dimension(42, 20));
        // Same cell as jComboBox_Protocols and jLabel_ProtocolType_Uncertain (column 1, row 0);
        // refreshGUI shows at most one of the three.
        jLabel_ProtocolType.setPreferredSize(new java.awt.Dimension(42, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jLabel_ProtocolType, gridBagConstraints);

        jComboBox_Protocols.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBox_Protocols.setMinimumSize(new java.awt.Dimension(100, 20));
        jComboBox_Protocols.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jComboBox_Protocols, gridBagConstraints);

        jComboBox_MergeMode.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBox_MergeMode.setMinimumSize(new java.awt.Dimension(100, 20));
        jComboBox_MergeMode.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jComboBox_MergeMode, gridBagConstraints);

        // Yellow foreground marks a protocol shown for an input port, where refreshGUI also
        // appends " ???" to the protocol name.
        jLabel_ProtocolType_Uncertain.setForeground(new java.awt.Color(255, 255, 102));
        jLabel_ProtocolType_Uncertain.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_ProtocolType_Uncertain.setText("ProtocolType");
        jLabel_ProtocolType_Uncertain.setToolTipText("");
        jLabel_ProtocolType_Uncertain.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jLabel_ProtocolType_Uncertain.setMaximumSize(new java.awt.Dimension(42, 20));
        jLabel_ProtocolType_Uncertain.setMinimumSize(new java.awt.Dimension(42, 20));
        jLabel_ProtocolType_Uncertain.setPreferredSize(new java.awt.Dimension(42, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(jLabel_ProtocolType_Uncertain, gridBagConstraints);
    }
    
    /**
     * Validates on leaving the field, so a value is corrected even if the user never presses
     * Enter.
     */
    private void jTextField_UniverseFocusLost(java.awt.event.FocusEvent evt) 
    {                                              
        checkJTextField_Universe();
    }                                             

    private void jTextField_UniverseKeyPressed(java.awt.event.KeyEvent evt) 
    {                                              
        
        // Only Enter triggers validation; other keys pass through to the field unchanged.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            checkJTextField_Universe();
        }        
    }                                             

    /**
     * Clamps the universe text to the range the current device type allows and writes it back to
     * the field. It then recomputes the calculated LAN universe label from the rewritten text.
     */
    private void checkJTextField_Universe()
    {
        // Without a plug-in or device both references stay null, and the final else branch clears
        // the field.
        LAN_PlugIn o_LAN_PlugIn = null;
        LAN_Device o_LAN_Device = null;
        LAN_Device_ArtNet o_LAN_Device_ArtNet= null;
        
        o_LAN_PlugIn = m_LAN_PlugIn;
        if (o_LAN_PlugIn != null)
        {
            o_LAN_Device = o_LAN_PlugIn.getLAN_Device();
            if (o_LAN_Device != null)
            {
                if (o_LAN_Device instanceof LAN_Device_ArtNet)
                {
                    o_LAN_Device_ArtNet = (LAN_Device_ArtNet) o_LAN_Device;
                }
            }
        }

        int intUniverseNumber;
        try
        {
            // Empty or non-numeric text makes Integer.valueOf throw, and the value then falls back
            // to 0.
            intUniverseNumber =  Integer.valueOf(jTextField_Universe.getText());
        }
        catch (Exception p_Exception) {intUniverseNumber = 0;}       
        
        // ArtNet port part is limited to 0..15; for example "20" becomes 15 and "-3" becomes 0,
        // and the field shows the clamped number.
        if (o_LAN_Device_ArtNet != null)
        {
            if (intUniverseNumber<0)
            {
                intUniverseNumber = 0;
            }
            else if (intUniverseNumber>15)
            {
                intUniverseNumber = 15;
            }       
            jTextField_Universe.setText(String.valueOf(intUniverseNumber));            
        }
        else if (o_LAN_Device != null)
        {
            // For other devices 0 or less means disabled (-1) and is shown as an empty field.
            // Values above 65535 are capped, so "70000" becomes "65535".
            if (intUniverseNumber <=0)
            {
                intUniverseNumber = -1;
            }
            else if (intUniverseNumber>0xffff)
            {
                intUniverseNumber = 0xffff;
            }       
            
            if (intUniverseNumber<=0)
            {               
                jTextField_Universe.setText("");
            }
            else
            {               
                jTextField_Universe.setText(String.valueOf(intUniverseNumber));
            }
        }
        else
        {
            // No device attached: nothing to validate against, so the field is emptied.
            jTextField_Universe.setText("");
        }
        
        // Must come after the field rewrite, because refreshNewLANUniverseNumber parses the field
        // text rather than the local value.
        refreshNewLANUniverseNumber();
    }

    
    
    
    /**
     * Installs the real combo box models and renderers, plus the universe input filter and the
     * shared popup menus.
     */
    private void initComponentsFurther() 
    {
        //ListModel fpr PlugInType
        TableAndListModel.ListModel<String> o_ListModelPlugInType = new TableAndListModel.ListModel<>(false);            
        // Order matters: index 0 is Output and index 1 is Input. This matches plug-in type values
        // 0 and 1 as used by refreshGUI's setSelectedIndex and by getSelectedIndex in prepareSave.
        o_ListModelPlugInType.add("Output");
        o_ListModelPlugInType.add("Input");
        jComboBox_PlugInType.setModel(o_ListModelPlugInType.createListModelWrapper());
        jComboBox_PlugInType.setRenderer(new ComboBoxListRenderer());
        
        // ListModel for Protocols
        TableAndListModel.ListModel<String> o_ListModelProtocols = new TableAndListModel.ListModel<>(false);            
        // Offers the names of protocol ids 1 and 3. refreshGUI selects by name and
        // prepareSave_ArtNet maps the chosen name back with Protocols.getProtocolFromName.
        o_ListModelProtocols.add(Protocols.getProtocolName(1));
        o_ListModelProtocols.add(Protocols.getProtocolName(3));
        jComboBox_Protocols.setModel(o_ListModelProtocols.createListModelWrapper());
        jComboBox_Protocols.setRenderer(new ComboBoxListRenderer());        
        
        // ListModel for MergeModes
        TableAndListModel.ListModel<String> o_ListModelMergeMode = new TableAndListModel.ListModel<>(false);            
        // Entries are the merge-mode string constants of LAN_PlugIn. refreshGUI selects them via
        // getMergeModeString, and prepareSave_ArtNet maps the chosen string back through a switch.
        o_ListModelMergeMode.add(LAN_PlugIn.MERGEMODE_SINGLE_String);
        o_ListModelMergeMode.add(LAN_PlugIn.MERGEMODE_HTP_String);
        o_ListModelMergeMode.add(LAN_PlugIn.MERGEMODE_LTP_String);       
        jComboBox_MergeMode.setModel(o_ListModelMergeMode.createListModelWrapper());
        jComboBox_MergeMode.setRenderer(new ComboBoxListRenderer());        
                
        // Filter 
        DocumentFilter_Integer o_DocumentFilter_Integer = new DocumentFilter_Integer(jTextField_Universe);
        // The filter is set to refuse negative numbers and to accept an empty field. An empty
        // field is what the sACN path uses for a disabled universe.
        o_DocumentFilter_Integer.setAllowNegativeNumbers(false);
        o_DocumentFilter_Integer.setAllowEmptyString(true);
        // The same PopUpToolTip instance is set as popup menu on several components; close removes
        // it from each of them again.
        jTextField_Universe.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        
        jComboBox_MergeMode.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        jComboBox_PlugInType.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        jComboBox_Protocols.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        jLabel_UniverseCalculated.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        jLabel_ProtocolType_Uncertain.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    }    
    

    /**
    *  Wird bei close aufgerufen.
    */
    public void close()
    {
        // Removes the shared popup menu from every component that initComponentsFurther gave it
        // to.
        jTextField_Universe.setComponentPopupMenu(null);
        jComboBox_MergeMode.setComponentPopupMenu(null);
        jComboBox_PlugInType.setComponentPopupMenu(null);
        jComboBox_Protocols.setComponentPopupMenu(null);
        jLabel_UniverseCalculated.setComponentPopupMenu(null);
        jLabel_ProtocolType_Uncertain.setComponentPopupMenu(null);
        
        // Unregisters first so the plug-in stops scheduling refreshes for this panel. Clearing the
        // bind panel afterwards makes refreshNewLANUniverseNumber blank the label and return -1.
        if (m_LAN_PlugIn != null)
        {
            m_LAN_PlugIn.removePropertyChangeListener(this);
        }
        m_LAN_PlugIn = null;
        m_LAN_Device_Configuration_BindPanel = null;
    }    
    
    

    
    /**
    *  Besetzt das PlugIn
    */    
    public void setLAN_PlugIn(LAN_PlugIn p_LAN_PlugIn)
    {
        // Setting the same plug-in again is a no-op and schedules no refresh.
        if (m_LAN_PlugIn == p_LAN_PlugIn) return;
        
        // The old plug-in must lose this listener, otherwise its changes would still trigger
        // refreshes that display the new plug-in.
        if (m_LAN_PlugIn != null) 
        {
            m_LAN_PlugIn.removePropertyChangeListener(this);
        }
        
        m_LAN_PlugIn = p_LAN_PlugIn;
        
        if (m_LAN_PlugIn != null) 
        {
            m_LAN_PlugIn.addPropertyChangeListener(this);
        }
        
        // Refresh is deferred to the event queue and also runs for null, where refreshGUI only
        // clears the type label.
        EventQueue.invokeLater(m_Runnable_RefreshGUI);
    }
    
    /**
    *  Gibt das PlugIn zurück
    */    
    public LAN_PlugIn getLAN_PlugIn() 
    {
        return m_LAN_PlugIn;
    }
    
    /**
    *  Liefert die GridBagConstraints, deren gridy sich aus dem PortIndex des PlugIns ergibt.
    */
    public GridBagConstraints getGridBagConstraints() 
    {
        // Refferenz prüfen
        LAN_PlugIn o_LAN_PlugIn = null;
        o_LAN_PlugIn = m_LAN_PlugIn;
        // Without a plug-in, or without a device, the shared constraints return unchanged, keeping
        // the gridy of the last call (0 at first).
        if (o_LAN_PlugIn == null) return m_GridBagConstraints;
          
        // Device feststellen
        LAN_Device o_LAN_Device = null;
        o_LAN_Device = o_LAN_PlugIn.getLAN_Device();
        if (o_LAN_Device == null) return m_GridBagConstraints;
        
        // Zeile aus PortIndex berechnen
        int intIndexY = o_LAN_PlugIn.getPortIndex();
        // Port index selects the row. Example for ArtNet: output port 2 goes to row 2, while input
        // port 2 (type 1) goes to row 6.
        if (o_LAN_Device instanceof LAN_Device_ArtNet)
        {
            // Bei ArtNet werden Outputs immer oben angezeigt
            if (o_LAN_PlugIn.getPlugInType() == 1)
            {
                intIndexY = intIndexY + 4;   
            }
        }
        
        // Index umsetzen und zurückgeben
        m_GridBagConstraints.gridy = intIndexY;
        // Returns the shared instance, so a caller should use it before asking another panel's
        // constraints would matter only if they share it; each panel has its own instance.
        return m_GridBagConstraints;
    }    
            
            
    /**
    *  Show Values of LAN_PlugIn
    */
    public void refreshGUI()
    {
        // Lokalkopie auf Zugriffe
        LAN_PlugIn o_LAN_PlugIn = null;
        LAN_Device o_LAN_Device = null;        
        LAN_Device_ArtNet o_LAN_Device_ArtNet = null; 
        boolean boolSupportSACN = false;
        boolean boolProtocolType_IsUncertain = false;

        // Refferenz prüfen
        o_LAN_PlugIn = m_LAN_PlugIn;
        // Without a plug-in or device only the type label is cleared; every other component keeps
        // what it last showed.
        if (o_LAN_PlugIn == null)
        {
            jLabel_PlugInType.setText("");
            return;
        }
        
        // Default
        o_LAN_Device = o_LAN_PlugIn.getLAN_Device();
        if (o_LAN_Device == null)
        {
            jLabel_PlugInType.setText("");
            return;
        }
        
        // ArtNet-Gerät feststellen
        if (o_LAN_Device instanceof LAN_Device_ArtNet)
        {
            o_LAN_Device_ArtNet = (LAN_Device_ArtNet) o_LAN_Device;
        }
        
        // ArtNet
        if (o_LAN_Device_ArtNet != null)
        {            
            // Anzeigen
            jComboBox_PlugInType.setVisible(false);
            // For ArtNet the port type is only displayed, not editable. The name field is disabled
            // too, and prepareSave_ArtNet takes the name from the plug-in instead.
            jLabel_PlugInType.setVisible(true);

            // Name
            jTextField_Name.setEnabled(false);
            
            // UniverseTexte
            jLabel_Universe.setText(LABELUNIVERSE_ARTNET);
            jTextField_Universe.setToolTipText(LABELUNIVERSE_ARTNET_TOOLTIP);            
            jLabel_UniverseCalculated.setToolTipText(LABELUNIVERSECALCULATED_ARTNET);
            // The calculated-universe label is shown so the user sees the full LAN universe that
            // results from net switch, subnet and port.
            jLabel_UniverseCalculated.setVisible(true);      
          
            // Merge
            if (o_LAN_PlugIn.getPlugInType() == 0)            
            {
                // Merge mode is offered only for output ports (type 0), selected by its string
                // form; other types hide the combo box.
                jComboBox_MergeMode.setSelectedItem(o_LAN_PlugIn.getMergeModeString());
                jComboBox_MergeMode.setVisible(true);
            }
            else
            {
                jComboBox_MergeMode.setVisible(false);                
            }
            
            // Status1
            Byte byteStatus1 = o_LAN_Device_ArtNet.getStatus1();
            if (byteStatus1 == null) byteStatus1 = (byte)0;
            
            // Status2
            Byte byteStatus2 = o_LAN_Device_ArtNet.getStatus2();
            if (byteStatus2 == null) byteStatus2 = (byte)0;
                   
            // Umschaltbares Protokol
            if (o_LAN_Device_ArtNet.getChangeProtocol_Capable())
            {
                   // The device's protocol-switching capability decides below whether an output
                   // port gets a protocol combo box or a fixed label.
                   boolSupportSACN = true;
            }
            else
            {
                   boolSupportSACN = false;
            }
              
            // Protocol 
            if (o_LAN_PlugIn.getPlugInType() == 0)
            {
                if (boolSupportSACN)
                {
                    // Output with switchable protocol: combo box only. Output without it: the
                    // plain protocol label only.
                    jLabel_ProtocolType.setVisible(false);
                    jLabel_ProtocolType_Uncertain.setVisible(false);
                    jComboBox_Protocols.setVisible(true);
                }
                else
                {
                    jLabel_ProtocolType.setVisible(true);
                    jLabel_ProtocolType_Uncertain.setVisible(false);
                    jComboBox_Protocols.setVisible(false);
                }
            }
            else
            {
                if (o_LAN_PlugIn.getPlugInType() == 1)
                {
                    // In unsicheres Protokoll markieren.
                    boolProtocolType_IsUncertain = true;
                    // Input port: the yellow uncertain label is shown, and the flag makes the text
                    // below get the " ???" suffix.
                    jLabel_ProtocolType.setVisible(false);
                    jLabel_ProtocolType_Uncertain.setVisible(true);
                    jComboBox_Protocols.setVisible(false);
                }
                else
                {
                    // Any other plug-in type: no protocol component is shown.
                    jLabel_ProtocolType.setVisible(false);
                    jLabel_ProtocolType_Uncertain.setVisible(false);
                    jComboBox_Protocols.setVisible(false);
                }
            }

            // Universe
            if (o_LAN_PlugIn == null)
            {
                jTextField_Universe.setEnabled(false);                
            }   
            else if (o_LAN_PlugIn.getIsVirtual() == true)
            {
                // A virtual plug-in keeps its universe field disabled; real ports can edit it.
                jTextField_Universe.setEnabled(false);
            }
            else
            {
                jTextField_Universe.setEnabled(true);
            }  

        }
        //Default
        else
        {
            // Non-ArtNet device: merge mode and protocol combos are hidden, and the type becomes
            // an editable combo box with an editable name.
            jComboBox_MergeMode.setVisible(false);
            jComboBox_Protocols.setVisible(false);
            jLabel_ProtocolType_Uncertain.setVisible(false);
            
            // Anzeigen
            jComboBox_PlugInType.setVisible(true);
            jLabel_PlugInType.setVisible(false);

            // Name
            jTextField_Name.setEnabled(true);
            
            // UniverseTexte
            jLabel_Universe.setText(LABELUNIVERSE_SACN);
            // Tooltip for this branch explains that 0 disables the universe.
            jTextField_Universe.setToolTipText(LABELUNIVERSE_SACN_TOOLTIP);            
            jTextField_Universe.setEnabled(true);
            
            // Hinweise für das Umschalten
            jComboBox_PlugInType.setToolTipText(null);
            jLabel_UniverseCalculated.setToolTipText(null);
            // Tooltips are cleared so texts from an earlier ArtNet refresh do not remain.
            jLabel_UniverseCalculated.setVisible(true);      
        }


        
        // Port index ausgeben + 1 weil für den Anwender wird bei 1 angefangen zu zählen.
        jLabel_PortIndex.setText(String.valueOf(o_LAN_PlugIn.getPortIndex()+1));
        
        // PlugIn eintragen
        jTextField_Name.setText(o_LAN_PlugIn.getName());      
        // Protocol label, uncertain label and combo box all use the name that Protocols returns
        // for the plug-in's protocol id.
        jLabel_ProtocolType.setText(Protocols.getProtocolName(o_LAN_PlugIn.getProtocolType()));              
        if (boolProtocolType_IsUncertain == true)
        {
            jLabel_ProtocolType_Uncertain.setText(Protocols.getProtocolName(o_LAN_PlugIn.getProtocolType()) + " ???");  
        }
        jComboBox_Protocols.setSelectedItem(Protocols.getProtocolName(o_LAN_PlugIn.getProtocolType()));
        
        // Type 0 shows Output and type 1 shows Input, in both label and combo. Other values clear
        // the label and leave the combo selection as it was.
        switch(o_LAN_PlugIn.getPlugInType())
        {
            case 0:
                jLabel_PlugInType.setText("Output");
                jComboBox_PlugInType.setSelectedIndex(0); 
                break;
            case 1:     
                jLabel_PlugInType.setText("Input");
                jComboBox_PlugInType.setSelectedIndex(1);      
                break;  
            default:
                jLabel_PlugInType.setText("");  
                break;
        }
                
        // Wenn ArtNet, dann Universe aus Config lesen
        if (o_LAN_Device_ArtNet != null)
        {
            // ArtNet port number comes from the bind index structure, taking SWOut for outputs and
            // SWIn for inputs at this port index.
            int intPortIndex = o_LAN_PlugIn.getPortIndex();
            
            LAN_Device_ArtNet.BindIndexStructure o_BindIndexStructure = o_LAN_Device_ArtNet.getBindIndexStructure(o_LAN_PlugIn.getBindIndex());
            // Without a structure for the plug-in's bind index, both universe texts are cleared.
            if (o_BindIndexStructure == null) 
            {
                jTextField_Universe.setText("");                
                jLabel_UniverseCalculated.setText("");
            }
            else
            {
                if (o_LAN_PlugIn.getPlugInType() == 0)
                {
                    byte byteSWOut = o_BindIndexStructure.getSWOut(intPortIndex);
                    // Masking with 0xff reads the byte as unsigned, so a stored 0x0A shows "10"
                    // and a negative byte cannot show as a negative number.
                    jTextField_Universe.setText(String.valueOf(byteSWOut&0x000000ff));
                    // The calculated label shows the plug-in's stored LAN universe, not a value
                    // recomputed from the field.
                    jLabel_UniverseCalculated.setText(LABELLANUNIVERSE + " " + String.valueOf(o_LAN_PlugIn.getLAN_UniverseNumber()));        
                }
                else if (o_LAN_PlugIn.getPlugInType() == 1)
                {
                    byte byteSWIn = o_BindIndexStructure.getSWIn(intPortIndex);
                    jTextField_Universe.setText(String.valueOf(byteSWIn&0x000000ff));                
                    jLabel_UniverseCalculated.setText(LABELLANUNIVERSE + " " + String.valueOf(o_LAN_PlugIn.getLAN_UniverseNumber()));        
                }
                else
                {
                    jTextField_Universe.setText("");                
                    jLabel_UniverseCalculated.setText("");        
                }
            }
        }
        
        // Wenn sACN, dann Universe nummerisch
        else if (o_LAN_Device != null)
        {
            int intUniverseNumber;
            // Same clamping as in checkJTextField_Universe: 0 or less becomes -1, shown as an
            // empty field with the deactivated text, and values above 65535 are capped.
            intUniverseNumber =  o_LAN_PlugIn.getLAN_UniverseNumber();
            if (intUniverseNumber <=0)
            {
                intUniverseNumber = -1;
            }
            else if (intUniverseNumber>0xffff)
            {
                intUniverseNumber = 0xffff;
            }      
            
            if (intUniverseNumber<=0)
            {               
                jTextField_Universe.setText("");
                jLabel_UniverseCalculated.setText(LABELLANUNIVERSE_DEACTIVATED);        
            }
            else
            {               
                jTextField_Universe.setText(String.valueOf(intUniverseNumber));
                jLabel_UniverseCalculated.setText(LABELLANUNIVERSE + " " + String.valueOf(o_LAN_PlugIn.getLAN_UniverseNumber()));        
            }
        }
        
        // Needed after the visibility changes above so the GridBagLayout recomputes which
        // components take the shared cells.
        revalidate();
        repaint();                
    }
    
    /**
     * Computes the LAN universe from the current field text (and, for ArtNet, the bind panel's
     * texts), writes the result to the calculated label and returns it, or -1 when none can be
     * formed.
     */
    public int refreshNewLANUniverseNumber()
    {
        int intLANUniverseNumber = -1;
        
        // Lokalcopie
        LAN_PlugIn o_LAN_PlugIn = null;
        LAN_Device o_LAN_Device = null;  
        int intUniversePort = -1;

        // Refferenz prüfen
        LAN_Device_Configuration_BindPanel o_LAN_Device_Configuration_BindPanel = null;
        o_LAN_Device_Configuration_BindPanel = m_LAN_Device_Configuration_BindPanel;
        // Bind panel is null after close; the label is then blanked and -1 returned without
        // parsing anything.
        if (o_LAN_Device_Configuration_BindPanel == null)
        {
            jLabel_UniverseCalculated.setText("");
            return -1;
        }
        
        // Lokalkopie
        o_LAN_PlugIn = m_LAN_PlugIn;
        if (o_LAN_PlugIn != null)
        {
            o_LAN_Device = o_LAN_PlugIn.getLAN_Device();
        }
        
        // Berechnen
        if (o_LAN_Device != null)
        {
            // Port aus Textfeld lesen
            try
            {
                // A parse failure leaves the port at -1, which blocks the ArtNet composition
                // below.
                intUniversePort =  Integer.valueOf(jTextField_Universe.getText());
            }
            catch (Exception p_Exception) {}       

            // Bei Artnet zusammensetzen
            if (o_LAN_Device instanceof LAN_Device_ArtNet)
            {
               // Net switch and subnet come from the bind panel's text fields. A negative result
               // from either one also keeps the result at -1.
               int intNetSwitch = o_LAN_Device_Configuration_BindPanel.getNew_NetSwitchFromText();
               int intSubNet = o_LAN_Device_Configuration_BindPanel.getNew_SubNetFromText();

               if ((intNetSwitch>=0) && (intSubNet>=0) && (intUniversePort>=0)) 
               {
                   // Example: net switch 1, subnet 2, port 3 gives 1*256 + 2*16 + 3 = 291.
                   intLANUniverseNumber = intNetSwitch*0x100 + intSubNet*0x10 + intUniversePort;
               }
            }       
            // Bei sACN
            else
            {                  
                try
                {
                    // For other devices the field text is the LAN universe itself; an empty field
                    // throws and yields -1, which shows as deactivated.
                    intLANUniverseNumber = Integer.valueOf(jTextField_Universe.getText());
                }
                catch (Exception p_Exception) {          
                    intLANUniverseNumber = -1;        
                }   
            }
        }
        
        // Ausgeben
        if (intLANUniverseNumber >=0)
        {
            // Any result of 0 or more is shown as a number; -1 selects the deactivated text.
            jLabel_UniverseCalculated.setText(LABELLANUNIVERSE + " " + String.valueOf(intLANUniverseNumber));
        }
        else
        {
            jLabel_UniverseCalculated.setText(LABELLANUNIVERSE_DEACTIVATED);
        }
        
        // The same value is returned so callers can use it without parsing the label.
        return intLANUniverseNumber;
    }
    
       
    /**
     * Bereitet einen Save für ArtNet vor
     */
    public void prepareSave_ArtNet()
    {
        // Lokalkopie auf Zugriffe
        LAN_PlugIn o_LAN_PlugIn = null;
        
        // Refferenz prüfen
        o_LAN_PlugIn = m_LAN_PlugIn;
        // Without a plug-in nothing is prepared, and the getters keep returning the values of the
        // previous preparation.
        if (o_LAN_PlugIn == null) return;

        
        // Name is taken from the plug-in, not from the text field, which refreshGUI disables for
        // ArtNet devices.
        m_New_Name = o_LAN_PlugIn.getName();
        // The selected index matches the plug-in type values (0 Output, 1 Input); JComboBox
        // returns -1 when nothing is selected.
        m_New_PlugInType = jComboBox_PlugInType.getSelectedIndex();
        // Maps the selected protocol name back to its id, the inverse of the name lookup used when
        // filling the combo box.
        m_New_ProtocolType = Protocols.getProtocolFromName((String)jComboBox_Protocols.getSelectedItem());
        
        // SINGLE is the fallback when the combo box has no selection or holds an unknown string.
        m_New_MergeMode = LAN_PlugIn.MERGEMODE_SINGLE;
        
        // Mergemodes
        String stringMergeMode = (String) jComboBox_MergeMode.getSelectedItem();
        if (stringMergeMode !=null)
        {           
            // A string switch needs compile-time constant case labels, so the LAN_PlugIn
            // merge-mode strings have to stay constants.
            switch(stringMergeMode)
            {
                case LAN_PlugIn.MERGEMODE_SINGLE_String:
                    m_New_MergeMode = LAN_PlugIn.MERGEMODE_SINGLE;
                    break;      
                case LAN_PlugIn.MERGEMODE_HTP_String:
                    m_New_MergeMode = LAN_PlugIn.MERGEMODE_HTP;
                    break;  
                case LAN_PlugIn.MERGEMODE_LTP_String:     
                    m_New_MergeMode = LAN_PlugIn.MERGEMODE_LTP;
                    break;                 
               default:
                    m_New_MergeMode = LAN_PlugIn.MERGEMODE_SINGLE;
                    break;   
            }
        }
   
        
        // Universe
        try
        {
            // Same 0..15 clamp as checkJTextField_Universe; an empty or non-numeric field gives 0.
            m_New_UniverseNumber =  Integer.valueOf(jTextField_Universe.getText());
            if (m_New_UniverseNumber<0)
            {
                m_New_UniverseNumber = 0;
            }
            else if (m_New_UniverseNumber>15)
            {
                m_New_UniverseNumber = 15;
            }           
        }
        catch (Exception p_Exception) {m_New_UniverseNumber = 0;}       

        
        // Umsetzen
        String stringPlugInType = (String) jComboBox_PlugInType.getSelectedItem();
        // Compares against the "Output" item added in initComponentsFurther. Example: universe 7
        // as output gives SWOut 0x07 and SWIn 0x00, while any other selection, including none,
        // stores it as SWIn.
        if ("Output".equals(stringPlugInType) == true)
        {
            m_New_SWIn = 0x00;
            m_New_SWOut = (byte)(m_New_UniverseNumber &0x000000ff); 
        }
        else
        {
            m_New_SWOut = 0x00;
            m_New_SWIn = (byte)(m_New_UniverseNumber &0x000000ff); 
        }        
    }
    
    /**
     * Bereitet einen Save für sACN vor
     */
    public void prepareSave_sACN()
    {
        // Lokalkopie auf Zugriffe
        LAN_PlugIn o_LAN_PlugIn = null;
        
        // Refferenz prüfen
        o_LAN_PlugIn = m_LAN_PlugIn;
        // Without a plug-in nothing is prepared; earlier values stay in place.
        if (o_LAN_PlugIn == null) return;
        
        // For non-ArtNet devices the name field is editable, so its text is used.
        m_New_Name = jTextField_Name.getText();
        m_New_PlugInType = jComboBox_PlugInType.getSelectedIndex();
        
        // Universe
        try
        {
            // 0 or less becomes -1 (disabled) and values above 65535 become 65535, for example "0"
            // gives -1 and "70000" gives 65535; an empty or non-numeric field also gives -1.
            m_New_UniverseNumber =  Integer.valueOf(jTextField_Universe.getText());
            if (m_New_UniverseNumber <=0)
            {
                m_New_UniverseNumber = -1;
            }
            if (m_New_UniverseNumber>0xffff)
            {
                m_New_UniverseNumber = 0xffff;
            }            
        }
        catch (Exception p_Exception) {m_New_UniverseNumber = -1;}               
        
    }    
    
    /**
     * The getNew_ getters return the values of the most recent prepareSave call; before any call
     * they hold field defaults.
     */
    public String getNew_Name()
    {
        return m_New_Name;
    }

    public int getNew_PlugInType()
    {
        return m_New_PlugInType;
    }

    public int getNew_ProtocolType()
    {
        return m_New_ProtocolType;
    }

    public int getNew_MergeMode()
    {
        return m_New_MergeMode;
    }
    
    public int getNew_UniverseNumber()
    {
        return m_New_UniverseNumber;
    }

    public byte getNew_SWOut()
    {
        return m_New_SWOut;
    }

    public byte getNew_SWIn()
    {
        return m_New_SWIn;
    }

    
    /**
    *  Gibt den BindIndex des PlugIns zurück
    */ 
    public int getBindIndex()
    {
        LAN_PlugIn o_LAN_PlugIn = null;

        // Refferenz prüfen
        o_LAN_PlugIn = m_LAN_PlugIn;
        // Returns -1 without a plug-in, otherwise the plug-in's bind index.
        if (o_LAN_PlugIn == null) return -1;
        
        return o_LAN_PlugIn.getBindIndex();
    }

    /**
    *  Gibt den PortIndex des PlugIns zurück
    */ 
    public int getPortIndex()
    {
        LAN_PlugIn o_LAN_PlugIn = null;

        // Refferenz prüfen
        o_LAN_PlugIn = m_LAN_PlugIn;
        // Returns -1 without a plug-in; the value is zero-based, unlike the port number shown in
        // jLabel_PortIndex.
        if (o_LAN_PlugIn == null) return -1;
        
        return o_LAN_PlugIn.getPortIndex();
    }
    
        
    /**
    *  Listen to Propertychanges of LAN PlugIn.
    */    
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {                
        // Only events whose source is a LAN_PlugIn trigger a refresh. It is posted to the event
        // queue so Swing components are updated on the dispatch thread, whichever thread fires the
        // event.
        if (evt.getSource() instanceof LAN_PlugIn)
        {
            EventQueue.invokeLater(m_Runnable_RefreshGUI);
        }  
    } 
       

  
    /**
    * Renderer für Listen (Redefinition für Focus Prüfung)
    */
    public static class ComboBoxListRenderer extends JLabel implements ListCellRenderer<Object> 
    {
        
      // is default, but lets be safe ...
      private static final Border SAFE_NO_FOCUS_BORDER = new EmptyBorder(1, 1, 1, 1);  
        
      /**
       * One label instance is reused for every cell; each call resets colors, icon, text, font and
       * border so no state leaks from the previous cell.
       */
      public ComboBoxListRenderer() 
      {
        super();
      }
      
      @Override
      public Component getListCellRendererComponent(JList<? extends Object> list, Object value, int index,
              boolean isSelected, boolean cellHasFocus) 
      {
        Color c_Background = null;
        Color c_Foreground = null;

        // Takes orientation from the list so the label follows right-to-left lists.
        setComponentOrientation(list.getComponentOrientation());

        // Selected cells use the UIManager selection colors, choosing the active pair when the
        // list has focus and the inactive pair otherwise; unselected cells use the list's own
        // colors.
        if (isSelected) 
        {
          if (list.hasFocus()) 
          {
            c_Background = UIManager.getColor("List.selectionBackground");
            c_Foreground = UIManager.getColor("List.selectionForeground");
          } 
          else 
          {
            c_Background = UIManager.getColor("List.selectionInactiveBackground");
            c_Foreground = UIManager.getColor("List.selectionInactiveForeground");
          }
        } 
        else 
        {
          c_Background = list.getBackground();
          c_Foreground = list.getForeground();
        }
        
        setForeground(c_Foreground);
        setBackground(c_Background);      
        
        // An Icon value is shown as an icon with no text; any other value shows its toString, and
        // null shows an empty string.
        if (value instanceof Icon) 
        {
          setIcon((Icon) value);
          setText("");
        } 
        else 
        {
          setIcon(null);
          setText((value == null) ? "" : value.toString());
        }
        
        setEnabled(list.isEnabled());
        setFont(list.getFont());
                
        // The empty 1-pixel border is used for every cell, so no focus border is drawn even when
        // cellHasFocus is true.
        Border border = SAFE_NO_FOCUS_BORDER;
        
        setBorder(border);
        return this;
      }           
      
    }    

   
    
    // Declaration of variables
    private javax.swing.JComboBox<String> jComboBox_MergeMode;
    /**
     * Components created in initComponents. Several of them share grid cells, and refreshGUI
     * decides which of each group is visible.
     */
    private javax.swing.JComboBox<String> jComboBox_PlugInType;
    private javax.swing.JComboBox<String> jComboBox_Protocols;
    private javax.swing.JLabel jLabel_Name;
    private javax.swing.JLabel jLabel_PlugInType;
    private javax.swing.JLabel jLabel_PortIndex;
    private javax.swing.JLabel jLabel_ProtocolType;
    private javax.swing.JLabel jLabel_ProtocolType_Uncertain;
    private javax.swing.JLabel jLabel_Universe;
    private javax.swing.JLabel jLabel_UniverseCalculated;
    private javax.swing.JTextField jTextField_Name;
    private javax.swing.JTextField jTextField_Universe;
    // End of variables declaration    

}
