/*
 * Swing dialog that edits one LAN_Interface: a name field, an Art-Net check box, four tables whose
 * models come from the interface or its devices, device and plug-in buttons, and a label that
 * lists problem addresses. The selection in the device table decides which plug-in model the
 * plug-in table shows. Table rows are always converted from view to model before lookup. Events
 * from other threads reach the widgets only through refreshGUI or runOnEDT, which move the work
 * onto the event dispatch thread.
 */
package RalvaVex;

import LanguageTools.LiveLanguagePackage.LiveLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.InetAddress;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Konfigurations - Dialog des LAN Interfaces (das Hauptfenster des Programms).
 * <p>
 * Verbindet die vorhandenen Teile: Name und Art-Net Schalter des Interfaces, die Tabellen der
 * Netzwerke, Geräte, Plug-ins und LAN Universen, den Geräte - Dialog und die Hilfe.
 * Schließen ("Close" oder Fenster schließen) erzeugt WINDOW_CLOSING, damit der Besitzer
 * (z.B. Main_2) das Interface trennen und das Programm beenden kann.
 */
public class LAN_Interface_Configuration extends javax.swing.JDialog implements PropertyChangeListener {

    /**
     * Used both to create new devices and to decide which devices may be removed or get plug-ins;
     * devices of any other type can only be edited.
     */
    private static final int PROTOCOLTYPE_SACN = 3;                    // Protokoll - Typ sACN (Protocols.getProtocolName(3))

    private final LAN_Interface m_LAN_Interface;
    /**
     * Compared by identity in showSelectedDevice, so the plug-in model is swapped only when the
     * device really changes; also read by the device model listener to reselect the device.
     */
    private LAN_Device m_LAN_Device_Shown;                             // Gerät, dessen Plug-ins gezeigt werden (null = leeres Model)
    /**
     * Created on the first edit and then retargeted for every later device.
     */
    private LAN_Device_Configuration m_LAN_Device_Configuration;       // wiederverwendeter Geräte - Dialog
    /**
     * Built once, so each deferred refreshGUI call hands the same Runnable to invokeLater.
     */
    private final Runnable m_Runnable_RefreshGUI = this::refreshGUI;

    /**
     * Erzeugt den Dialog und meldet ihn beim Interface an.
     *
     * @param p_Owner         Besitzer
     * @param p_Modal         modal
     * @param p_LAN_Interface das Interface
     */
    public LAN_Interface_Configuration(Frame p_Owner, boolean p_Modal, LAN_Interface p_LAN_Interface) {
        super(p_Owner, p_Modal);

        m_LAN_Interface = p_LAN_Interface;
        m_LAN_Device_Shown = null;
        m_LAN_Device_Configuration = null;

        // initComponents must run first: initComponentsFurther installs models and listeners on
        // the widgets it creates.
        initComponents();
        initComponentsFurther();

        setIconImage(LAN_Interface.s_IconInterface.getImage());
        // The shared help object follows the focus changes of this window.
        addWindowFocusListener(LAN_Interface.s_LAN_Interface_Help);
        // LiveLanguage holds listeners weakly, so this registration alone does not keep the dialog
        // alive.
        LiveLanguage.addLanguageListener(this, LAN_Interface_Configuration.class.getSimpleName());

        // Registering before the three reads below means a name or Art-Net change made in between
        // is still delivered, at worst being applied twice.
        m_LAN_Interface.addPropertyChangeListener(this);
        refreshName();
        refreshUseArtNet();
        refreshButtons();

        // pack() comes before setLocationRelativeTo so that centring uses the final size.
        pack();
        setLocationRelativeTo(p_Owner);

        // zuletzt: ab jetzt darf refreshGUI() aus anderen Threads kommen
        m_LAN_Interface.setConfigurationDialog(this);
        // This first call fills the problem label; it runs at once on the event dispatch thread
        // and is queued from any other thread.
        refreshGUI();
    }

    // <editor-fold defaultstate="collapsed" desc="components">
    private void initComponents() {

        jTextField_Name = new JTextField(20);
        jCheckBox_UseArtNet = new JCheckBox("Use Art-Net");
        jTable_NetworkInterfaces = new JTable();
        jTable_Devices = new JTable();
        jTable_PlugIns = new JTable();
        jTable_Universes = new JTable();
        jButton_AddDevice = new JButton("Add sACN device");
        jButton_RemoveDevice = new JButton("Remove sACN device");
        jButton_EditDevice = new JButton("Edit device");
        jButton_AddPlugIn = new JButton("Add plug-in");
        jButton_RemovePlugIn = new JButton("Remove plug-in");
        jButton_Help = new JButton("Help");
        jButton_Close = new JButton("Close");
        jLabel_Problems = new JLabel(" ");

        setName("LAN_Interface_Configuration");
        // The title is only provisional; refreshName replaces it with the interface's own name.
        setTitle(LAN_Interface.getInterfaceNameSimple());
        setMinimumSize(new java.awt.Dimension(500, 400));
        getContentPane().setLayout(new BorderLayout());

        // Norden: Name und Art-Net
        JPanel o_JPanel_North = new JPanel(new GridBagLayout());
        add(o_JPanel_North, new JLabel("Name:"), 0, 0, 0, 0, GridBagConstraints.NONE);
        // Only the name field has horizontal weight, so it takes all extra width of the top row.
        add(o_JPanel_North, jTextField_Name, 1, 0, 1, 0, GridBagConstraints.HORIZONTAL);
        add(o_JPanel_North, jCheckBox_UseArtNet, 2, 0, 0, 0, GridBagConstraints.NONE);
        jTextField_Name.setToolTipText("Name of the interface (Enter or leaving the field applies it; empty = default name)");
        jCheckBox_UseArtNet.setToolTipText("Work with Art-Net on the selected network interfaces");
        getContentPane().add(o_JPanel_North, BorderLayout.NORTH);

        // Mitte: die vier Tabellen
        JPanel o_JPanel_Tables = new JPanel(new GridBagLayout());
        // Left column: network interfaces above devices; right column: universes above plug-ins.
        // The lower row has weighty 2 against 1, so it gets two thirds of any extra height.
        add(o_JPanel_Tables, createScrollPane(jTable_NetworkInterfaces, "Network interfaces"), 0, 0, 1, 1, GridBagConstraints.BOTH);
        add(o_JPanel_Tables, createScrollPane(jTable_Universes, "LAN universes"), 1, 0, 1, 1, GridBagConstraints.BOTH);
        add(o_JPanel_Tables, createScrollPane(jTable_Devices, "Devices"), 0, 1, 1, 2, GridBagConstraints.BOTH);
        add(o_JPanel_Tables, createScrollPane(jTable_PlugIns, "Plug-ins of the selected device"), 1, 1, 1, 2, GridBagConstraints.BOTH);
        getContentPane().add(o_JPanel_Tables, BorderLayout.CENTER);

        // Süden: Problem - Adressen und Knöpfe
        JPanel o_JPanel_South = new JPanel(new GridBagLayout());
        jLabel_Problems.setForeground(Color.RED.darker());
        add(o_JPanel_South, jLabel_Problems, 0, 0, 1, 0, GridBagConstraints.HORIZONTAL);
        JPanel o_JPanel_Buttons = new JPanel(new GridBagLayout());
        JButton[] o_JButtons = {jButton_AddDevice, jButton_RemoveDevice, jButton_EditDevice, jButton_AddPlugIn, jButton_RemovePlugIn, jButton_Help, jButton_Close};
        for (int intButton = 0; intButton < o_JButtons.length; intButton++) {
            // Only Help has weightx 1, so its cell absorbs the spare width of the button row.
            add(o_JPanel_Buttons, o_JButtons[intButton], intButton, 0, (o_JButtons[intButton] == jButton_Help) ? 1 : 0, 0, GridBagConstraints.NONE);
        }
        GridBagLayout o_GridBagLayout = (GridBagLayout) o_JPanel_Buttons.getLayout();
        // getConstraints returns a copy, so the changed anchor only takes effect through
        // setConstraints. With EAST, Help and Close sit at the right end, while the other buttons
        // stay on the left.
        GridBagConstraints o_GridBagConstraints = o_GridBagLayout.getConstraints(jButton_Help);
        o_GridBagConstraints.anchor = GridBagConstraints.EAST;          // Help und Close rechts
        o_GridBagLayout.setConstraints(jButton_Help, o_GridBagConstraints);
        add(o_JPanel_South, o_JPanel_Buttons, 0, 1, 1, 0, GridBagConstraints.HORIZONTAL);
        getContentPane().add(o_JPanel_South, BorderLayout.SOUTH);

        jButton_AddDevice.setToolTipText("Add a new sACN device");
        jButton_RemoveDevice.setToolTipText("Remove selected sACN device");
        jButton_EditDevice.setToolTipText("Edit the selected device (or double-click it)");
        jButton_AddPlugIn.setToolTipText("Add a plug-in to the selected sACN device");
        jButton_RemovePlugIn.setToolTipText("Remove the selected plug-in of the selected sACN device");

        // Namen für Tests
        jTextField_Name.setName("textField_Name");
        jCheckBox_UseArtNet.setName("checkBox_UseArtNet");
        jTable_NetworkInterfaces.setName("table_NetworkInterfaces");
        jTable_Devices.setName("table_Devices");
        jTable_PlugIns.setName("table_PlugIns");
        jTable_Universes.setName("table_Universes");
        jButton_AddDevice.setName("button_AddDevice");
        jButton_RemoveDevice.setName("button_RemoveDevice");
        jButton_EditDevice.setName("button_EditDevice");
        jButton_AddPlugIn.setName("button_AddPlugIn");
        jButton_RemovePlugIn.setName("button_RemovePlugIn");
        jButton_Help.setName("button_Help");
        jButton_Close.setName("button_Close");
        jLabel_Problems.setName("label_Problems");
    }

    /**
     * Every cell is anchored WEST with 3-pixel insets; the weights decide which cells take spare
     * room.
     */
    private static void add(JPanel p_JPanel, JComponent p_JComponent, int p_X, int p_Y, double p_WeightX, double p_WeightY, int p_Fill) {
        GridBagConstraints o_GridBagConstraints = new GridBagConstraints();
        o_GridBagConstraints.gridx = p_X;
        o_GridBagConstraints.gridy = p_Y;
        o_GridBagConstraints.weightx = p_WeightX;
        o_GridBagConstraints.weighty = p_WeightY;
        o_GridBagConstraints.fill = p_Fill;
        o_GridBagConstraints.anchor = GridBagConstraints.WEST;
        o_GridBagConstraints.insets = new Insets(3, 3, 3, 3);
        p_JPanel.add(p_JComponent, o_GridBagConstraints);
    }

    private static JScrollPane createScrollPane(JTable p_JTable, String p_Title) {
        JScrollPane o_JScrollPane = new JScrollPane(p_JTable);
        o_JScrollPane.setBorder(new TitledBorder(p_Title));
        o_JScrollPane.setPreferredSize(new java.awt.Dimension(380, 180));
        // With fillsViewportHeight, the empty area below the rows still belongs to the table;
        // terminateEditOnFocusLost ends a cell edit when focus leaves the table.
        p_JTable.setFillsViewportHeight(true);
        p_JTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        return o_JScrollPane;
    }

    private void initComponentsFurther() {

        // jede Tabelle einmal einrichten (Model, Sorter, Renderer, Editoren)
        m_LAN_Interface.getLAN_NetworkInterfaceTableModel().finishJTable(jTable_NetworkInterfaces);
        m_LAN_Interface.getLAN_DeviceTableModel().finishJTable(jTable_Devices);
        // No device is selected yet, so the plug-in table starts with the interface's empty model.
        m_LAN_Interface.getLAN_PluginTableModel_Empty().finishJTable(jTable_PlugIns);
        m_LAN_Interface.getLAN_UniverseTableModel().finishJTable(jTable_Universes);

        // Both Enter and losing focus apply the name, so a typed name is not lost when the user
        // clicks elsewhere.
        jTextField_Name.addActionListener(evt -> applyName());
        jTextField_Name.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                applyName();
            }
        });
        // Sets the interface at once; the resulting PROP_USEARTNET event brings the box back in
        // line through refreshUseArtNet.
        jCheckBox_UseArtNet.addActionListener(evt -> m_LAN_Interface.setUseArtNet(jCheckBox_UseArtNet.isSelected()));

        // The listener may fire several times per click; showSelectedDevice's identity check makes
        // the repeats cheap.
        jTable_Devices.getSelectionModel().addListSelectionListener(evt -> showSelectedDevice());
        jTable_Devices.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                // beim zweiten Drücken (nach dem Listener der JTable, die evtl. schon den Zellen - Editor geöffnet hat)
                if (evt.getClickCount() == 2 && javax.swing.SwingUtilities.isLeftMouseButton(evt) && jTable_Devices.rowAtPoint(evt.getPoint()) >= 0) {
                    if (jTable_Devices.isEditing()) {
                        jTable_Devices.getCellEditor().cancelCellEditing();     // Doppelklick öffnet den Dialog statt der Zelle
                    }
                    editSelectedDevice();
                }
            }
        });
        // Selecting a plug-in only affects whether Remove plug-in is enabled.
        jTable_PlugIns.getSelectionModel().addListSelectionListener(evt -> refreshButtons());

        // JTable löscht die Auswahl, wenn sich die Geräteliste ändert (z.B. neues Art-Net Gerät): das Gerät wieder auswählen
        m_LAN_Interface.getLAN_DeviceTableModel().addTableModelListener(evt -> {
            // The shown device is read now, at the model event, and used later in invokeLater,
            // once the table has finished handling the same event. It is reselected only if
            // nothing is selected and the model still contains it, so a removed device stays
            // unselected.
            LAN_Device o_LAN_Device = m_LAN_Device_Shown;
            if (o_LAN_Device != null) {
                EventQueue.invokeLater(() -> {
                    if (jTable_Devices.getSelectedRow() < 0 && m_LAN_Interface.getLAN_DeviceTableModel().contains(o_LAN_Device)) {
                        m_LAN_Interface.setSelectedLAN_Device(jTable_Devices, o_LAN_Device);
                    }
                });
            }
        });

        jButton_AddDevice.addActionListener(evt -> addDevice());
        jButton_RemoveDevice.addActionListener(evt -> removeSelectedDevice());
        jButton_EditDevice.addActionListener(evt -> editSelectedDevice());
        jButton_AddPlugIn.addActionListener(evt -> addPlugIn());
        jButton_RemovePlugIn.addActionListener(evt -> removeSelectedPlugIn());
        jButton_Help.addActionListener(evt -> showHelp());
        jButton_Close.addActionListener(evt -> dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING)));
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="actions">
    private void applyName() {
        m_LAN_Interface.setName(jTextField_Name.getText());
        // refreshName also runs when the interface fires a PROP_NAME event, so it may run twice.
        refreshName();                  // ein leerer Name wird ohne Event auf den Standard zurückgesetzt
    }

    /**
     * Zeigt die Plug-ins des ausgewählten Gerätes (oder das leere Model).
     */
    private void showSelectedDevice() {
        LAN_Device o_LAN_Device = getSelectedDevice();
        // refreshButtons runs even when the device is unchanged, because the plug-in selection may
        // have moved.
        if (o_LAN_Device != m_LAN_Device_Shown) {
            // Ending the edit before swapping models means a pending value goes to the old
            // device's model and is not carried into the new one.
            stopEditing(jTable_PlugIns);
            m_LAN_Device_Shown = o_LAN_Device;
            if (o_LAN_Device == null) {
                m_LAN_Interface.getLAN_PluginTableModel_Empty().finishJTable(jTable_PlugIns);
            } else {
                o_LAN_Device.getLAN_PluginTableModel().finishJTable(jTable_PlugIns);
            }
        }
        refreshButtons();
    }

    private void addDevice() {
        // Committing a pending edit first keeps it from being lost when the model changes.
        stopEditing(jTable_Devices);
        LAN_Device o_LAN_Device = m_LAN_Interface.createLAN_Device(PROTOCOLTYPE_SACN);
        // Clearing first makes the following selection a real change, so the selection listener
        // shows the new device even if it lands on the row index that was selected before.
        jTable_Devices.clearSelection();
        m_LAN_Interface.setSelectedLAN_Device(jTable_Devices, o_LAN_Device);
    }

    private void removeSelectedDevice() {
        // Only sACN devices can be removed. The device itself is closed here, and the tables are
        // not touched directly.
        LAN_Device o_LAN_Device = getSelectedDevice_sACN();
        if (o_LAN_Device == null) {
            return;
        }
        stopEditing(jTable_Devices);
        stopEditing(jTable_PlugIns);
        o_LAN_Device.close();
    }

    private void editSelectedDevice() {
        LAN_Device o_LAN_Device = getSelectedDevice();
        if (o_LAN_Device == null) {
            return;
        }
        stopEditing(jTable_Devices);
        if (m_LAN_Device_Configuration == null) {
            Window o_Window = getOwner();
            // The device dialog gets this dialog's owner if that owner is a Frame, and no owner
            // otherwise. It is non-modal, so both windows stay usable. Its position is set only
            // once, so later edits keep wherever the user moved it.
            m_LAN_Device_Configuration = new LAN_Device_Configuration((o_Window instanceof Frame) ? (Frame) o_Window : null, false);
            m_LAN_Device_Configuration.setLocationRelativeTo(this);
        }
        m_LAN_Device_Configuration.setLAN_Device(o_LAN_Device);
        m_LAN_Device_Configuration.setVisible(true);
    }

    private void addPlugIn() {
        LAN_Device o_LAN_Device = getSelectedDevice_sACN();
        if (o_LAN_Device == null) {
            return;
        }
        stopEditing(jTable_PlugIns);
        LAN_PlugIn o_LAN_PlugIn = m_LAN_Interface.createLAN_Plugin(o_LAN_Device);
        // Cleared first for the same reason as in addDevice, so the new plug-in's row counts as a
        // selection change.
        jTable_PlugIns.clearSelection();
        m_LAN_Interface.setSelectedLAN_PlugIn(jTable_PlugIns, o_LAN_Device, o_LAN_PlugIn);
    }

    private void removeSelectedPlugIn() {
        LAN_Device o_LAN_Device = getSelectedDevice_sACN();
        LAN_PlugIn o_LAN_PlugIn = getSelectedPlugIn();
        // Both a removable sACN device and a plug-in row that belongs to it are needed.
        if (o_LAN_Device == null || o_LAN_PlugIn == null) {
            return;
        }
        stopEditing(jTable_PlugIns);
        o_LAN_Device.removeLAN_PlugIn(o_LAN_PlugIn);
    }

    private void showHelp() {
        // The help is told which window asked before it is shown.
        LAN_Interface.s_LAN_Interface_Help.setActualFocus(this);
        LAN_Interface.s_LAN_Interface_Help.setVisible(true);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="selection (always converted view -> model)">
    private LAN_Device getSelectedDevice() {
        int intRow = jTable_Devices.getSelectedRow();
        // Checking against the row count guards against a selection left over after the model
        // shrank.
        if (intRow < 0 || intRow >= jTable_Devices.getRowCount()) {
            return null;
        }
        // The tables are sorted, so the view row must be converted before it indexes the model.
        return m_LAN_Interface.getLAN_DeviceTableModel().getLAN_Device(jTable_Devices.convertRowIndexToModel(intRow));
    }

    private LAN_Device getSelectedDevice_sACN() {
        LAN_Device o_LAN_Device = getSelectedDevice();
        if (o_LAN_Device == null || o_LAN_Device.getProtocolType() != PROTOCOLTYPE_SACN) {
            return null;
        }
        return o_LAN_Device;
    }

    private LAN_PlugIn getSelectedPlugIn() {
        LAN_Device o_LAN_Device = getSelectedDevice();
        int intRow = jTable_PlugIns.getSelectedRow();
        if (o_LAN_Device == null || intRow < 0 || intRow >= jTable_PlugIns.getRowCount()
                || jTable_PlugIns.getModel() != o_LAN_Device.getLAN_PluginTableModel()) {
            return null;
        }
        return o_LAN_Device.getLAN_PluginTableModel().getLAN_PlugIn(jTable_PlugIns.convertRowIndexToModel(intRow));
    }

    private static void stopEditing(JTable p_JTable) {
        // stopCellEditing returns false for a value the editor rejects; in that case the edit is
        // cancelled, so the table is never left in editing state.
        if (p_JTable.isEditing() && !p_JTable.getCellEditor().stopCellEditing()) {
            p_JTable.getCellEditor().cancelCellEditing();
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="refreshing">
    /**
     * Zeigt die Problem - Adressen. Aus jedem Thread aufrufbar.
     */
    public void refreshGUI() {
        // Any other thread only queues the shared Runnable, so every label update happens on the
        // event dispatch thread.
        if (!EventQueue.isDispatchThread()) {
            EventQueue.invokeLater(m_Runnable_RefreshGUI);      // aus Protokoll- oder Timer - Threads
            return;
        }
        StringBuilder o_StringBuilder = new StringBuilder();
        int intCount = m_LAN_Interface.getProblemInetAddressCount();
        for (int intIndex = 0; intIndex < intCount; intIndex++) {
            InetAddress o_InetAddress = m_LAN_Interface.getProblemInetAddress(intIndex);
            // Null entries are skipped and add no separator.
            if (o_InetAddress == null) {
                continue;
            }
            o_StringBuilder.append(o_StringBuilder.length() > 0 ? ", " : "").append(o_InetAddress.getHostAddress());
        }
        // An empty result, including a count of zero, shows the neutral grey text without a
        // tooltip.
        if (o_StringBuilder.length() == 0) {
            jLabel_Problems.setText("No problem addresses");
            jLabel_Problems.setForeground(Color.DARK_GRAY);
            jLabel_Problems.setToolTipText(null);
        } else {
            jLabel_Problems.setText("Problem addresses: " + o_StringBuilder);
            jLabel_Problems.setForeground(Color.RED.darker());
            jLabel_Problems.setToolTipText("Local addresses on which a connection could not be opened");
        }
    }

    private void refreshName() {
        String stringName = m_LAN_Interface.getName();
        // Identical text is not written again, which would fire document events and reset the
        // caret.
        if (!jTextField_Name.getText().equals(stringName)) {
            jTextField_Name.setText(stringName);
        }
        setTitle(stringName);
    }

    private void refreshUseArtNet() {
        jCheckBox_UseArtNet.setSelected(m_LAN_Interface.getUseArtNet());
    }

    private void refreshButtons() {
        // Edit works for any device; removing it and adding plug-ins need an sACN device; removing
        // a plug-in also needs a selected plug-in of that device.
        boolean boolDevice = getSelectedDevice() != null;
        boolean boolDevice_sACN = getSelectedDevice_sACN() != null;
        jButton_EditDevice.setEnabled(boolDevice);
        jButton_RemoveDevice.setEnabled(boolDevice_sACN);
        jButton_AddPlugIn.setEnabled(boolDevice_sACN);
        jButton_RemovePlugIn.setEnabled(boolDevice_sACN && getSelectedPlugIn() != null);
    }

    /**
     * Name und Art-Net des Interfaces (die Events können aus jedem Thread kommen).
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only this interface's events count; any other source or property name is ignored.
        if (evt.getSource() != m_LAN_Interface) {
            return;
        }
        if (LAN_Interface.PROP_NAME.equals(evt.getPropertyName())) {
            runOnEDT(this::refreshName);
        } else if (LAN_Interface.PROP_USEARTNET.equals(evt.getPropertyName())) {
            runOnEDT(this::refreshUseArtNet);
        }
    }

    /**
     * On the event dispatch thread the work runs synchronously; any other thread only queues it.
     */
    private static void runOnEDT(Runnable p_Runnable) {
        if (EventQueue.isDispatchThread()) {
            p_Runnable.run();
        } else {
            EventQueue.invokeLater(p_Runnable);
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="components">
    private JTextField jTextField_Name;
    private JCheckBox jCheckBox_UseArtNet;
    private JTable jTable_NetworkInterfaces;
    private JTable jTable_Devices;
    private JTable jTable_PlugIns;
    private JTable jTable_Universes;
    private JButton jButton_AddDevice;
    private JButton jButton_RemoveDevice;
    private JButton jButton_EditDevice;
    private JButton jButton_AddPlugIn;
    private JButton jButton_RemovePlugIn;
    private JButton jButton_Help;
    private JButton jButton_Close;
    private JLabel jLabel_Problems;
    // </editor-fold>
}
