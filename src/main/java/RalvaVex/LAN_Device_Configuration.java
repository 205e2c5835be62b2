/*
 * Edits one LAN_Device at a time in a Swing dialog. setLAN_Device attaches the device, listens to
 * its property changes and builds one bind panel per bind index; refreshGUI, queued on the event
 * thread, then copies the names, firmware, IP address and subnet mask into the fields. checkIP and
 * checkSubNetMask parse the address fields and record their verdicts in m_IPOk and m_SubNetMaskOk,
 * which refreshIPSubNetMask reads to color the fields and enable the IP programming button. Saving
 * an Art-Net device sends ArtAddress packets through its LAN_Interface, other devices get the
 * values written directly, and Save, Cancel, window close and a device close event all detach the
 * device with setLAN_Device(null) before hiding the dialog.
 */
package RalvaVex;

import ArtNetPackage.ArtNet_Op_ArtAddress;
import ArtNetPackage.ArtNet_Op_ArtIPProg;

import LanguageTools.LiveLanguagePackage.LiveLanguage;

import ProtocolPackage.Protocols;

import DortaNor.PopUpToolTip;

import java.awt.EventQueue;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Dialog to edit the names, the network settings and the plug-ins of a LAN_Device.
 */
public class LAN_Device_Configuration extends javax.swing.JDialog implements PropertyChangeListener {

    /**
     * Border of the IP programming button while it is not held down. Mouse release always restores
     * it, and its red matches the border the button gets in initComponents.
     */
    public static javax.swing.border.Border s_BorderIPProg_Normal = new javax.swing.border.LineBorder(java.awt.Color.RED, 1);
    /**
     * Shown only while the mouse is held on the button, and only if the button is enabled at the
     * moment of the press.
     */
    public static javax.swing.border.Border s_BorderIPProg_Pressed = new javax.swing.border.LineBorder(java.awt.Color.GREEN, 1);
    // <editor-fold defaultstate="collapsed" desc="members, construction and close">
    private LAN_Device m_LAN_Device;
    /**
     * One bind panel per bind index of the device.
     */
    private HashMap<Integer, LAN_Device_Configuration_BindPanel> m_BindPanels;
    /**
     * Lock for every iteration and every change of m_BindPanels. setLAN_Device, refreshGUI and
     * both save methods all take it before touching the map.
     */
    private final Object m_SyncBindPanel = new Object();
    /**
     * Scratch list that checkIPConflict hands to the interface to collect the Art-Net devices
     * found under one address. It is kept as a field and reused on every check.
     */
    private ArrayList<LAN_Device_ArtNet> m_LAN_Devices_ArtNet;
    /**
     * The three states stored in m_IPOk. refreshIPSubNetMask paints the IP text red for IP_WRONG,
     * orange for IP_USEDSEVERAL and white for anything else.
     */
    public static int IP_WRONG = 0;
    public static int IP_OK = 1;
    public static int IP_USEDSEVERAL = 2;
    /**
     * Verdict of the last IP check. It starts at 0, which equals IP_WRONG, so the button stays
     * disabled until a check has passed. refreshIPSubNetMask and saveNetworkSettings read it.
     */
    private int m_IPOk;
    /**
     * Verdict of the last subnet mask check. It is false until a mask passes
     * checkSubNetMask(byte[]), and it takes part in enabling the IP button and in sending a static
     * address.
     */
    private boolean m_SubNetMaskOk;
    /**
     * One shared Runnable that calls refreshGUI. setLAN_Device and propertyChange queue it with
     * EventQueue.invokeLater, so the refresh runs on the event dispatch thread after the current
     * call has returned.
     */
    private Runnable m_Runnable_RefreshGUI;

    /**
     * Creates new form LAN_Device_Configuration
     */
    public LAN_Device_Configuration(java.awt.Frame p_Parent, boolean p_Modal) {
        super(p_Parent, p_Modal);

        // Members are set up first, then the generated components, then the extras.
        // initComponentsFurther uses jLabel_ResizeFrame1 and the buttons, which are still null
        // before initComponents has run.
        initMembers();        
        initComponents();
        initComponentsFurther();

        // The window icon is loaded from the classpath resource /Image/Interface.png.
        setIconImage(new javax.swing.ImageIcon(getClass().getResource("/Image/Interface.png")).getImage());

        LiveLanguage.addLanguageListener(this, LAN_Interface_Configuration.class.getSimpleName());
    }

    /**
     * Starts with no device, an empty bind panel map and an empty scratch list. Until
     * setLAN_Device gets a non-null device, refreshGUI only clears the fields.
     */
    private void initMembers() {

        m_LAN_Device = null;
        m_BindPanels = new HashMap<>();
        m_LAN_Devices_ArtNet = new ArrayList<>();
        // Created once so that invokeLater can queue the same object again and again instead of a
        // new lambda on each property change.
        m_Runnable_RefreshGUI = new Runnable() {

            @Override
            public void run() {
                refreshGUI();
            }
        };
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel_Name = new javax.swing.JPanel();
        jLabel_Name = new javax.swing.JLabel();
        jTextField_Name = new javax.swing.JTextField();
        jLabel_LongName = new javax.swing.JLabel();
        jTextField_LongName = new javax.swing.JTextField();
        jLabel_Name_Remark = new javax.swing.JLabel();
        jLabel_LongName_Remark = new javax.swing.JLabel();
        jLabel_Firmware = new javax.swing.JLabel();
        jLabel_FirmwareContent = new javax.swing.JLabel();
        jPanel_IP = new javax.swing.JPanel();
        jLabel_IP4 = new javax.swing.JLabel();
        jTextField_IP4 = new javax.swing.JTextField();
        jButton_ArtIPProg = new javax.swing.JButton();
        jTextField_SubNetMask = new javax.swing.JTextField();
        jLabel_SubNetMask = new javax.swing.JLabel();
        jCheckBox_DHCP = new javax.swing.JCheckBox();
        jScrollPane_PlugIns = new javax.swing.JScrollPane();
        jPanel_PlugIns = new javax.swing.JPanel();
        jButton_Cancel = new javax.swing.JButton();
        jButton_Save = new javax.swing.JButton();
        jLabel_ResizeFrame1 = new BranoDex.JLabel_ResizeFrame();

        // The minimum size keeps the dialog usable when it is shrunk through the resize label. The
        // preferred size is the size pack() starts from.
        setMinimumSize(new java.awt.Dimension(250, 200));
        setPreferredSize(new java.awt.Dimension(600, 500));
        // Closing the window goes through closeDialog, so the device is detached exactly as with
        // Cancel instead of the dialog merely being hidden.
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });
        // Content pane rows: 0 holds the names panel, 1 the IP panel, 2 the scrolling plug-in area
        // and 5 the Save button, the Cancel button and the resize label.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jPanel_Name.setLayout(new java.awt.GridBagLayout());

        jLabel_Name.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel_Name.setText("Name:");
        jLabel_Name.setToolTipText("");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Name.add(jLabel_Name, gridBagConstraints);

        jTextField_Name.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_Name.setText("jTextField1");
        // The name field is checked when it loses focus and when Enter is pressed. Both paths call
        // checkNames, which may shorten the text in place.
        jTextField_Name.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextField_NameFocusLost(evt);
            }
        });
        jTextField_Name.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextField_NameKeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Name.add(jTextField_Name, gridBagConstraints);

        jLabel_LongName.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel_LongName.setText("Longname:");
        jLabel_LongName.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Name.add(jLabel_LongName, gridBagConstraints);

        jTextField_LongName.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_LongName.setText("jTextField1");
        // Same focus and Enter pair as the name field. Both lead to checkNames.
        jTextField_LongName.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextField_LongNameFocusLost(evt);
            }
        });
        jTextField_LongName.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextField_LongNameKeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Name.add(jTextField_LongName, gridBagConstraints);

        jLabel_Name_Remark.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // refreshGUI hides both remark labels for every device type, so these texts only show if
        // that code changes.
        jLabel_Name_Remark.setText("(max. 7 Character)");
        jLabel_Name_Remark.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Name.add(jLabel_Name_Remark, gridBagConstraints);

        jLabel_LongName_Remark.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel_LongName_Remark.setText("(max. 63 Character)");
        jLabel_LongName_Remark.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Name.add(jLabel_LongName_Remark, gridBagConstraints);

        jLabel_Firmware.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel_Firmware.setText("Firmware:");
        jLabel_Firmware.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Name.add(jLabel_Firmware, gridBagConstraints);

        // Filled by refreshGUI as "high.low" and shown only for Art-Net devices.
        jLabel_FirmwareContent.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_FirmwareContent.setText("Firmware");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 10, 3, 3);
        jPanel_Name.add(jLabel_FirmwareContent, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(jPanel_Name, gridBagConstraints);

        jPanel_IP.setLayout(new java.awt.GridBagLayout());

        jLabel_IP4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel_IP4.setText("IP4 Address:");
        jLabel_IP4.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_IP.add(jLabel_IP4, gridBagConstraints);

        jTextField_IP4.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_IP4.setText("jTextField1");
        // Losing focus or pressing Enter in the IP field re-runs both checks and redraws the IP
        // section.
        jTextField_IP4.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextField_IP4FocusLost(evt);
            }
        });
        jTextField_IP4.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextField_IP4KeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_IP.add(jTextField_IP4, gridBagConstraints);

        // The content area is not filled, so the button shows only its text and a line border. The
        // mouse handlers below swap that border between red and green.
        jButton_ArtIPProg.setBackground(new java.awt.Color(255, 204, 204));
        jButton_ArtIPProg.setForeground(new java.awt.Color(255, 255, 255));
        jButton_ArtIPProg.setText(" Change IP/SubNet");
        jButton_ArtIPProg.setToolTipText("");
        jButton_ArtIPProg.setBorder(javax.swing.BorderFactory.createLineBorder(java.awt.Color.red));
        jButton_ArtIPProg.setContentAreaFilled(false);
        jButton_ArtIPProg.setMaximumSize(new java.awt.Dimension(110, 17));
        jButton_ArtIPProg.setMinimumSize(new java.awt.Dimension(110, 17));
        jButton_ArtIPProg.setPreferredSize(new java.awt.Dimension(110, 17));
        // The press and release handlers only change the border for visual feedback. The packet
        // itself is sent from the action listener.
        jButton_ArtIPProg.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jButton_ArtIPProgMousePressed(evt);
            }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jButton_ArtIPProgMouseReleased(evt);
            }
        });
        jButton_ArtIPProg.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_ArtIPProgActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        // The button spans both the IP row and the subnet mask row.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_IP.add(jButton_ArtIPProg, gridBagConstraints);

        jTextField_SubNetMask.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_SubNetMask.setText("jTextField1");
        jTextField_SubNetMask.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextField_SubNetMaskFocusLost(evt);
            }
        });
        jTextField_SubNetMask.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextField_SubNetMaskKeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_IP.add(jTextField_SubNetMask, gridBagConstraints);

        jLabel_SubNetMask.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel_SubNetMask.setText("SubNetMask");
        jLabel_SubNetMask.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_IP.add(jLabel_SubNetMask, gridBagConstraints);

        jCheckBox_DHCP.setText(" DHCP");
        jCheckBox_DHCP.setToolTipText("");
        jCheckBox_DHCP.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jCheckBox_DHCP.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jCheckBox_DHCP.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBox_DHCPActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The DHCP checkbox occupies column 0 across both rows. refreshIPSubNetMask shows it only
        // for IP-programmable devices that report DHCP capability.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_IP.add(jCheckBox_DHCP, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(jPanel_IP, gridBagConstraints);

        jScrollPane_PlugIns.setMinimumSize(new java.awt.Dimension(100, 100));
        jScrollPane_PlugIns.setPreferredSize(new java.awt.Dimension(100, 100));

        jPanel_PlugIns.setLayout(new java.awt.GridBagLayout());
        jScrollPane_PlugIns.setViewportView(jPanel_PlugIns);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // The plug-in scroll pane is the only cell with weighty 1.0, so it takes all extra height
        // when the dialog grows.
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(jScrollPane_PlugIns, gridBagConstraints);

        jButton_Cancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Image/Edit_Cancel.png"))); // NOI18N
        jButton_Cancel.setToolTipText("Remove selected sACN device");
        jButton_Cancel.setBorderPainted(false);
        jButton_Cancel.setContentAreaFilled(false);
        jButton_Cancel.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton_Cancel.setMaximumSize(new java.awt.Dimension(34, 34));
        jButton_Cancel.setMinimumSize(new java.awt.Dimension(34, 34));
        jButton_Cancel.setPreferredSize(new java.awt.Dimension(34, 34));
        // Cancel writes nothing back. The values in the fields are simply dropped when the device
        // is detached.
        jButton_Cancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_CancelActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(jButton_Cancel, gridBagConstraints);

        jButton_Save.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Image/Edit_OK.png"))); // NOI18N
        jButton_Save.setToolTipText("Remove selected sACN device");
        jButton_Save.setBorderPainted(false);
        jButton_Save.setContentAreaFilled(false);
        jButton_Save.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton_Save.setMaximumSize(new java.awt.Dimension(34, 34));
        jButton_Save.setMinimumSize(new java.awt.Dimension(34, 34));
        jButton_Save.setPreferredSize(new java.awt.Dimension(34, 34));
        // Save writes the fields to the device, or sends them to it, and then detaches it.
        jButton_Save.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_SaveActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 15, 3, 3);
        getContentPane().add(jButton_Save, gridBagConstraints);

        // Resize handle in the bottom right cell. initComponentsFurther tells it which window to
        // resize.
        jLabel_ResizeFrame1.setText("jLabel_ResizeFrame1");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        getContentPane().add(jLabel_ResizeFrame1, gridBagConstraints);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs after initComponents because it configures components created there.
     */
    private void initComponentsFurther() {

        setAlwaysOnTop(true);

        // The label needs its container so that dragging it resizes this dialog.
        jLabel_ResizeFrame1.setContainer(this);

        // Both icon buttons share the single popup menu returned by
        // PopUpToolTip.getSelfReference().
        jButton_Save.setComponentPopupMenu(PopUpToolTip.getSelfReference());
        jButton_Cancel.setComponentPopupMenu(PopUpToolTip.getSelfReference());
    }

    /**
     * Detaching first removes this dialog as a property listener and closes all bind panels. Only
     * then is the window hidden.
     */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        setLAN_Device(null);
        setVisible(false);
    }//GEN-LAST:event_closeDialog

    private void jButton_SaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_SaveActionPerformed

        // The field is copied once into a local, so the null check and the type test below see the
        // same device.
        LAN_Device o_LAN_Device = m_LAN_Device;
        if (o_LAN_Device == null) {
            return;
        }

        // Art-Net devices are configured over the network. Every other device type is taken as
        // sACN and written directly.
        if (o_LAN_Device instanceof LAN_Device_ArtNet) {
            saveLAN_Device_ArtNet();
        } else {
            saveLAN_Device_sACN();
        }

        // Detaching after the save releases the bind panels, so reopening the dialog rebuilds them
        // from the device.
        setLAN_Device(null);
        setVisible(false);
    }//GEN-LAST:event_jButton_SaveActionPerformed

    private void jButton_CancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_CancelActionPerformed
        setLAN_Device(null);
        setVisible(false);
    }//GEN-LAST:event_jButton_CancelActionPerformed

    /**
     * Java evaluates the arguments left to right before the call. checkIP therefore updates m_IPOk
     * and checkSubNetMask updates m_SubNetMaskOk before refreshIPSubNetMask reads both flags, and
     * the fields are rewritten in normalized form.
     */
    private void jTextField_IP4FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextField_IP4FocusLost
        refreshIPSubNetMask(checkIP(jTextField_IP4.getText()), checkSubNetMask(jTextField_SubNetMask.getText()));
    }//GEN-LAST:event_jTextField_IP4FocusLost

    /**
     * Only Enter triggers the check. Other keys leave the text as typed until focus is lost.
     */
    private void jTextField_IP4KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextField_IP4KeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            refreshIPSubNetMask(checkIP(jTextField_IP4.getText()), checkSubNetMask(jTextField_SubNetMask.getText()));
        }
    }//GEN-LAST:event_jTextField_IP4KeyPressed

    /**
     * The IP field is re-checked too, so both flags are fresh when the button state is decided.
     */
    private void jTextField_SubNetMaskFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextField_SubNetMaskFocusLost
        refreshIPSubNetMask(checkIP(jTextField_IP4.getText()), checkSubNetMask(jTextField_SubNetMask.getText()));
    }//GEN-LAST:event_jTextField_SubNetMaskFocusLost

    private void jTextField_SubNetMaskKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextField_SubNetMaskKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            refreshIPSubNetMask(checkIP(jTextField_IP4.getText()), checkSubNetMask(jTextField_SubNetMask.getText()));
        }
    }//GEN-LAST:event_jTextField_SubNetMaskKeyPressed

    /**
     * The button is enabled only when refreshIPSubNetMask found a programmable device, IP_OK and a
     * valid mask. saveNetworkSettings still checks these conditions again itself.
     */
    private void jButton_ArtIPProgActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_ArtIPProgActionPerformed
        saveNetworkSettings();
    }//GEN-LAST:event_jButton_ArtIPProgActionPerformed

    private void jTextField_NameFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextField_NameFocusLost
        checkNames();
    }//GEN-LAST:event_jTextField_NameFocusLost

    private void jTextField_NameKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextField_NameKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            checkNames();
        }
    }//GEN-LAST:event_jTextField_NameKeyPressed

    private void jTextField_LongNameFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextField_LongNameFocusLost
        checkNames();
    }//GEN-LAST:event_jTextField_LongNameFocusLost

    private void jTextField_LongNameKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextField_LongNameKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            checkNames();
        }
    }//GEN-LAST:event_jTextField_LongNameKeyPressed

    private void jCheckBox_DHCPActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBox_DHCPActionPerformed
        
    }//GEN-LAST:event_jCheckBox_DHCPActionPerformed

    /**
     * A disabled button keeps its red border when pressed.
     */
    private void jButton_ArtIPProgMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton_ArtIPProgMousePressed
        
        if (jButton_ArtIPProg.isEnabled()) {
            jButton_ArtIPProg.setBorder(s_BorderIPProg_Pressed);
        }
    }//GEN-LAST:event_jButton_ArtIPProgMousePressed

    /**
     * The release handler does not check the enabled state, so the border always returns to red.
     */
    private void jButton_ArtIPProgMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton_ArtIPProgMouseReleased
        jButton_ArtIPProg.setBorder(s_BorderIPProg_Normal);
    }//GEN-LAST:event_jButton_ArtIPProgMouseReleased
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="tools for the gui">

    public void checkNames() {

        // Only Art-Net devices are limited. The name field is cut to 17 characters and the long
        // name to 63, in place. For example a 20 character name keeps its first 17. Other device
        // types are left untouched.
        LAN_Device_ArtNet o_LAN_Device_ArtNet = null;
        LAN_Device o_LAN_Device = m_LAN_Device;
        if (o_LAN_Device != null) 
            if (o_LAN_Device instanceof LAN_Device_ArtNet)
            o_LAN_Device_ArtNet = (LAN_Device_ArtNet) o_LAN_Device;

        if (o_LAN_Device_ArtNet != null) {
            String s_Name = jTextField_Name.getText();
            if (s_Name.length() > 17) {
                s_Name = s_Name.substring(0, 17);
                jTextField_Name.setText(s_Name);
            }

            s_Name = jTextField_LongName.getText();
            if (s_Name.length() > 63) {
                s_Name = s_Name.substring(0, 63);
                jTextField_LongName.setText(s_Name);
            }
        }
    }

    /**
     * Swaps the device the dialog edits. The old device loses this listener and its bind panels,
     * and the new one, if not null, gets fresh panels. The GUI refresh is queued, and an Art-Net
     * device that is not IP-programmable is sent an enquiry. propertyChange calls it with the
     * current device to rebuild the panels.
     */
    public void setLAN_Device(LAN_Device p_LAN_Device) {

        if (m_LAN_Device != null) {
            m_LAN_Device.removePropertyChangeListener(this);
            // The teardown holds the lock so no other synchronized path sees a half-cleared map.
            synchronized (m_SyncBindPanel) {
                Iterator<Integer> o_Iterator = m_BindPanels.keySet().iterator();
                while (o_Iterator.hasNext()) {
                    int i_BindIndex = o_Iterator.next();
                    LAN_Device_Configuration_BindPanel o_BindPanel = m_BindPanels.get(i_BindIndex);
                    // Removing through the iterator keeps the iteration valid. Calling
                    // m_BindPanels.remove here would make the next call to next() throw
                    // ConcurrentModificationException.
                    o_Iterator.remove();
                    if (o_BindPanel != null) {
                        // Each panel is taken out of the plug-in container and closed, so it does
                        // not stay on screen or keep working after the device changes.
                        jPanel_PlugIns.remove(o_BindPanel);
                        o_BindPanel.close();
                    }
                }
            }
        }

        m_LAN_Device = p_LAN_Device;

        if (m_LAN_Device != null) {
            // From here on, changes of the device reach propertyChange, which refreshes the
            // dialog, rebuilds the panels or closes them.
            m_LAN_Device.addPropertyChangeListener(this);

            // New Bind panels
            int i_PlgInCount = m_LAN_Device.getLAN_PlugInCount();
            // Plug-ins that report the same bind index share one panel. With plug-ins at bind
            // indices 1, 1 and 2, for example, two panels are created and the first one receives
            // two plug-ins.
            for (int i_PlugIn = 0; i_PlugIn < i_PlgInCount; i_PlugIn++) {
                LAN_PlugIn o_LAN_PlugIn = m_LAN_Device.getLAN_PlugIn(i_PlugIn);
                // A null plug-in gets no panel and is skipped.
                if (o_LAN_PlugIn == null) {
                    continue;
                }

                int i_BindIndex = m_LAN_Device.getBindIndex(o_LAN_PlugIn);
                LAN_Device_Configuration_BindPanel o_BindPanel;
                // Get or create under the lock. A new panel is registered in the map and added to
                // the container with its own constraints before it is filled.
                synchronized (m_SyncBindPanel) {
                    o_BindPanel = m_BindPanels.get(i_BindIndex);
                    if (o_BindPanel == null) {
                        o_BindPanel = new LAN_Device_Configuration_BindPanel();
                        m_BindPanels.put(i_BindIndex, o_BindPanel);
                        jPanel_PlugIns.add(o_BindPanel, o_BindPanel.getGridBagConstraints());
                        o_BindPanel.setVisible(true);
                    }
                }

                // The panel is told the device and the bind index again for each plug-in, then
                // gets that plug-in added.
                o_BindPanel.setLAN_Device(m_LAN_Device, i_BindIndex);
                o_BindPanel.addLAN_PlugIn(o_LAN_PlugIn);
            }
        }

        // The refresh runs later on the event thread, so it sees the device and panels that are
        // current at that moment.
        EventQueue.invokeLater(m_Runnable_RefreshGUI);

        // An Art-Net device that is not known as IP programmable gets an enquiry.
        LAN_Device o_LAN_Device = m_LAN_Device;
        // The enquiry below applies only when a device is attached, is an Art-Net device and has
        // an interface to send through.
        if (o_LAN_Device == null) {
            return;
        }
        if (!(o_LAN_Device instanceof LAN_Device_ArtNet)) {
            return;
        }
        LAN_Device_ArtNet o_LAN_Device_ArtNet = (LAN_Device_ArtNet) o_LAN_Device;

        LAN_Interface o_LAN_Interface = m_LAN_Device.getLAN_Interface();
        if (o_LAN_Interface == null) {
            return;
        }

        // The device's own ArtIPProg object is switched to an enquiry and filled with the device's
        // current remote address and mask, then sent to that remote address. The enquiry goes out
        // on every call with such a device, including the rebuilds triggered by propertyChange.
        if (!o_LAN_Device_ArtNet.getIPProgrammable()) {
            // Send a ArtIPProg "Command_Enquiry"
            ArtNet_Op_ArtIPProg o_ArtNet_Op_ArtIPProg = o_LAN_Device_ArtNet.getArtNet_Op_ArtIPProg();
            o_ArtNet_Op_ArtIPProg.setCommand_Enquiry();
            o_ArtNet_Op_ArtIPProg.setIP4Address(o_LAN_Device_ArtNet.getRemoteInetAddress());
            o_ArtNet_Op_ArtIPProg.setSubNetMask(o_LAN_Device_ArtNet.getRemoteSubNetMask());
            o_LAN_Interface.sendArtNet_OP(o_ArtNet_Op_ArtIPProg, o_LAN_Device_ArtNet.getRemoteInetAddress(), o_LAN_Device_ArtNet.getProtocolConfigurationDetected());
        }
        return;
    }

    /**
     * Copies the device state into the dialog and must run on the event thread; setLAN_Device and
     * propertyChange queue it that way. With no device the title and fields are emptied, otherwise
     * the names, firmware, IP section and bind panel layout are refreshed.
     */
    public void refreshGUI() {

        LAN_Device o_LAN_Device = m_LAN_Device;
        // In the empty case the subnet mask field and the IP controls are left as they are. Only
        // the title, the names, the IP text and the firmware text are cleared.
        if (o_LAN_Device == null) {
            setTitle("");
            jTextField_Name.setText("");
            jTextField_LongName.setText("");
            jTextField_IP4.setText("");
            jLabel_FirmwareContent.setText("");
        } else {
            // The title is the protocol name of the device type, a colon and the device name.
            setTitle(Protocols.getProtocolName(o_LAN_Device.getProtocolType()) + ": " + o_LAN_Device.getName());

            StringBuilder o_StringBuilder = new StringBuilder();
            LAN_Device_ArtNet o_LAN_Device_ArtNet = null;
            if (o_LAN_Device instanceof LAN_Device_ArtNet) {
                o_LAN_Device_ArtNet = (LAN_Device_ArtNet) o_LAN_Device;
            }

            jTextField_Name.setText(o_LAN_Device.getName());
            jTextField_LongName.setText(o_LAN_Device.getLongName());
            // The name fields can be edited only for non Art-Net devices. Art-Net devices show
            // firmware instead.
            if (o_LAN_Device_ArtNet == null) {
                jTextField_Name.setEnabled(true);
                jTextField_LongName.setEnabled(true);
                jLabel_Name_Remark.setVisible(false);
                jLabel_LongName_Remark.setVisible(false);
                jLabel_Firmware.setVisible(false);
                jLabel_FirmwareContent.setVisible(false);
            } else {
                jTextField_Name.setEnabled(false);
                jTextField_LongName.setEnabled(false);
                jLabel_Name_Remark.setVisible(false);
                jLabel_LongName_Remark.setVisible(false);
                jLabel_Firmware.setVisible(true);
                jLabel_FirmwareContent.setVisible(true);
                // The firmware bytes are masked to 0 to 255 before printing. A high byte of 1 and
                // a low byte of (byte) -56 give "1.200".
                o_StringBuilder.delete(0, o_StringBuilder.length());
                o_StringBuilder.append(o_LAN_Device_ArtNet.getFirmwareHigh() & 0xff);
                o_StringBuilder.append(".");
                o_StringBuilder.append(o_LAN_Device_ArtNet.getFirmwareLow() & 0xff);
                jLabel_FirmwareContent.setText(o_StringBuilder.toString());
            }

            // For Art-Net devices the remote address and mask are run through the checks first, so
            // the flags describe the device's current settings before the fields are painted.
            if (o_LAN_Device_ArtNet == null) {
                refreshIPSubNetMask(null, null);
            } else {
                refreshIPSubNetMask(checkIP(o_LAN_Device_ArtNet.getRemoteIP()), checkSubNetMask(o_LAN_Device_ArtNet.getRemoteSubNetMask()));
            }

            // The constraints of each panel are applied again, because a panel's
            // getGridBagConstraints may have changed since it was added.
            synchronized (m_SyncBindPanel) {
                GridBagLayout o_GridBagLayout = (java.awt.GridBagLayout) jPanel_PlugIns.getLayout();
                Iterator<Integer> o_Iterator = m_BindPanels.keySet().iterator();
                while (o_Iterator.hasNext()) {
                    int i_BindIndex = o_Iterator.next();
                    LAN_Device_Configuration_BindPanel o_BindPanel = m_BindPanels.get(i_BindIndex);
                    if (o_BindPanel == null) {
                        continue;
                    }
                    o_GridBagLayout.setConstraints(o_BindPanel, o_BindPanel.getGridBagConstraints());
                }
            }

            // The plug-in area and then the whole dialog are laid out again, so added or removed
            // panels and hidden rows take effect.
            jPanel_PlugIns.revalidate();
            jPanel_PlugIns.repaint();
            revalidate();
            repaint();

        }
    }

    /**
     * Writes the given address and mask into the fields and sets visibility, enablement and
     * colors. It reads m_IPOk and m_SubNetMaskOk as left by the last checks, so callers run
     * checkIP and checkSubNetMask first. A null or non four byte array shows as an empty field.
     */
    public void refreshIPSubNetMask(byte[] p_IPAddress, byte[] p_SubNetMask) {

        LAN_Device_ArtNet o_LAN_Device_ArtNet = null;
        LAN_Device o_LAN_Device = m_LAN_Device;
        if (o_LAN_Device != null) {
            if (o_LAN_Device instanceof LAN_Device_ArtNet) {
                o_LAN_Device_ArtNet = (LAN_Device_ArtNet) o_LAN_Device;
            }
        }

        // Without an Art-Net device the whole IP section, the DHCP checkbox included, is hidden.
        if (o_LAN_Device_ArtNet == null) {
            jLabel_IP4.setVisible(false);
            jTextField_IP4.setVisible(false);
            jLabel_SubNetMask.setVisible(false);
            jTextField_SubNetMask.setVisible(false);
            jButton_ArtIPProg.setVisible(false);
            jCheckBox_DHCP.setVisible(false);
        } else {
            jLabel_IP4.setVisible(true);
            jTextField_IP4.setVisible(true);
            jLabel_SubNetMask.setVisible(true);
            jTextField_SubNetMask.setVisible(true);
            jButton_ArtIPProg.setVisible(true);
        }

        StringBuilder o_StringBuilder = new StringBuilder();
        if ((p_IPAddress != null) && (p_IPAddress.length == 4)) {
            o_StringBuilder.delete(0, o_StringBuilder.length());
            for (int i = 0; i < 4; i++) {
                o_StringBuilder.append(p_IPAddress[i] & 0xff);
                if (i != 3) {
                    o_StringBuilder.append(".");
                }
            }
            jTextField_IP4.setText(o_StringBuilder.toString());
        } else {
            jTextField_IP4.setText("");
        }

        // The color follows the last conflict check, not the text being written here.
        if (m_IPOk == IP_WRONG) {
            jTextField_IP4.setForeground(java.awt.Color.RED);
        } else if (m_IPOk == IP_USEDSEVERAL) {
            jTextField_IP4.setForeground(java.awt.Color.ORANGE);
        } else {
            jTextField_IP4.setForeground(java.awt.Color.WHITE);
        }

        // Fill in the choices
        if ((o_LAN_Device_ArtNet != null) && (o_LAN_Device_ArtNet.getIPProgrammable())) {
            // The checkbox mirrors the device's current DHCP setting and appears only if the
            // device reports DHCP capability.
            if (o_LAN_Device_ArtNet.getRemoteDHCP_Capable()) {
                jCheckBox_DHCP.setVisible(true);
                jCheckBox_DHCP.setEnabled(true);
                if (o_LAN_Device_ArtNet.getRemoteDHCP()) {
                    jCheckBox_DHCP.setSelected(true);
                } else {
                    jCheckBox_DHCP.setSelected(false);
                }
            } else {
                jCheckBox_DHCP.setVisible(false);
                jCheckBox_DHCP.setEnabled(false);
            }

            jTextField_IP4.setEnabled(true);
            jTextField_SubNetMask.setEnabled(true);

            if ((p_SubNetMask != null) && (p_SubNetMask.length == 4)) {
                o_StringBuilder.delete(0, o_StringBuilder.length());
                for (int i = 0; i < 4; i++) {
                    o_StringBuilder.append(p_SubNetMask[i] & 0xff);
                    if (i != 3) {
                        o_StringBuilder.append(".");
                    }
                }
                jTextField_SubNetMask.setText(o_StringBuilder.toString());
            } else {
                jTextField_SubNetMask.setText("");
            }

            if (!m_SubNetMaskOk) {
                jTextField_SubNetMask.setForeground(java.awt.Color.RED);
            } else {
                jTextField_SubNetMask.setForeground(java.awt.Color.WHITE);
            }
        } else {
            jCheckBox_DHCP.setVisible(false);
            jCheckBox_DHCP.setEnabled(false);
            jTextField_IP4.setEnabled(false);
            jTextField_SubNetMask.setEnabled(false);
            jTextField_SubNetMask.setForeground(java.awt.Color.WHITE);
            jTextField_SubNetMask.setText("?");
        }

        // The programming button is enabled only when all four conditions hold: an Art-Net device,
        // IP-programmable, the address free of conflict and a valid mask.
        if ((o_LAN_Device_ArtNet != null)
                && (o_LAN_Device_ArtNet.getIPProgrammable())
                && (m_IPOk == IP_OK)
                && (m_SubNetMaskOk)) {
            jButton_ArtIPProg.setEnabled(true);
        } else {
            jButton_ArtIPProg.setEnabled(false);
        }
    }

    /**
     * Used for every device that is not Art-Net. Each panel first prepares its values, then the
     * trimmed names and each plug-in's new name, universe number and type are written straight
     * into the device objects. Nothing is sent over the network.
     */
    public void saveLAN_Device_sACN() {

        // Some security checks
        LAN_Device o_LAN_Device = m_LAN_Device;
        if (o_LAN_Device == null) {
            return;
        }

        // Get every new data
        String s_Name = jTextField_Name.getText().trim();
        String s_Description = jTextField_LongName.getText().trim();

        // Every bind panel prepares its sACN values before anything is read from its plug-in
        // panels.
        synchronized (m_SyncBindPanel) {
            Iterator<Integer> o_Iterator = m_BindPanels.keySet().iterator();
            while (o_Iterator.hasNext()) {
                int i_BindIndex = o_Iterator.next();
                LAN_Device_Configuration_BindPanel o_BindPanel = m_BindPanels.get(i_BindIndex);
                if (o_BindPanel == null) {
                    continue;
                }
                o_BindPanel.prepareSave_sACN();
            }
        }

        // Store the data in the structures
        o_LAN_Device.setName(s_Name);
        // Here the names are stored trimmed but not shortened. The Art-Net path cuts them to 17
        // and 63 characters.
        o_LAN_Device.setLongName(s_Description);

        // Write every plugIn
        synchronized (m_SyncBindPanel) {
            Iterator<Integer> o_Iterator = m_BindPanels.keySet().iterator();
            while (o_Iterator.hasNext()) {
                int i_BindIndex = o_Iterator.next();
                LAN_Device_Configuration_BindPanel o_BindPanel = m_BindPanels.get(i_BindIndex);
                if (o_BindPanel == null) {
                    continue;
                }

                Iterator<LAN_PlugIn> o_Iterator_LAN_PlugIn = o_BindPanel.getIterator_LAN_PlugIn();
                while (o_Iterator_LAN_PlugIn.hasNext()) {
                    LAN_PlugIn o_LAN_PlugIn = o_Iterator_LAN_PlugIn.next();
                    if (o_LAN_PlugIn == null) {
                        continue;
                    }
                    LAN_Device_Configuration_PlugInPanel o_PlugInPanel = o_BindPanel.getPlugInPanel(o_LAN_PlugIn);
                    if (o_PlugInPanel == null) {
                        continue;
                    }

                    o_LAN_PlugIn.setName(o_PlugInPanel.getNew_Name());
                    o_LAN_PlugIn.setLanUniverseNumber(o_PlugInPanel.getNew_UniverseNumber());
                    o_LAN_PlugIn.setPlugInType(o_PlugInPanel.getNew_PlugInType());
                }
            }
        }
    }

    /**
     * Sends the edited settings of an Art-Net device as ArtAddress packets, bind index by bind
     * index, through the device's interface, then stores the trimmed names locally. Without an
     * interface nothing is sent and the names are not stored.
     */
    public void saveLAN_Device_ArtNet() {

        // Some security checks
        LAN_Device_ArtNet o_LAN_Device_ArtNet = null;
        // Collects the plug-in panels whose protocol or merge mode changed. It is cleared at the
        // start of each bind index.
        ArrayList<LAN_Device_Configuration_PlugInPanel> o_ChangedPlugInPanels = new ArrayList<>();
        LAN_Device o_LAN_Device = m_LAN_Device;

        if (o_LAN_Device == null) {
            return;
        }
        if (o_LAN_Device instanceof LAN_Device_ArtNet) {
            o_LAN_Device_ArtNet = (LAN_Device_ArtNet) o_LAN_Device;
        }
        if (o_LAN_Device_ArtNet == null) {
            return;
        }

        LAN_Interface o_LAN_Interface = o_LAN_Device_ArtNet.getLAN_Interface();
        if (o_LAN_Interface == null) {
            return;
        }

        // Get every new data
        String s_Name = jTextField_Name.getText().trim();
        // Cut to 17 and 63 characters like checkNames, but after trimming. These values are stored
        // on the device only, because the packets take their names from the bind panels.
        if (s_Name.length() > 17) {
            s_Name = s_Name.substring(0, 17);
        }
        String s_Description = jTextField_LongName.getText().trim();
        if (s_Description.length() > 63) {
            s_Description = s_Description.substring(0, 63);
        }

        InetAddress o_InetAddress_Remote = o_LAN_Device_ArtNet.getRemoteInetAddress();
        o_InetAddress_Remote.getHostAddress();

        // All panels prepare their Art-Net values before any packet is built.
        synchronized (m_SyncBindPanel) {
            Iterator<Integer> o_Iterator = m_BindPanels.keySet().iterator();
            while (o_Iterator.hasNext()) {
                int i_BindIndex = o_Iterator.next();
                LAN_Device_Configuration_BindPanel o_BindPanel = m_BindPanels.get(i_BindIndex);
                if (o_BindPanel == null) {
                    continue;
                }
                o_BindPanel.prepareSave_ArtNet();
            }
        }

        // Send one ArtAddress per bind index
        ArtNet_Op_ArtAddress o_ArtNet_Op_ArtAddress = o_LAN_Device_ArtNet.getArtNet_Op_ArtAddress();
        // The same ArtAddress object, obtained from the device, is reused for every bind index.
        // Every field is therefore set again in each pass so nothing carries over from the
        // previous bind index.
        synchronized (m_SyncBindPanel) {
            Iterator<Integer> o_Iterator = m_BindPanels.keySet().iterator();
            while (o_Iterator.hasNext()) {

                o_ChangedPlugInPanels.clear();

                // <editor-fold defaultstate="collapsed" desc="Compute data">
                // Compute the values
                int i_BindIndex = o_Iterator.next();
                // Bind indices the device has no structure for, or that have no panel, are skipped
                // and get no packet.
                LAN_Device_ArtNet.BindIndexStructure o_BindIndexStructure = o_LAN_Device_ArtNet.getBindIndexStructure(i_BindIndex);
                if (o_BindIndexStructure == null) {
                    continue;
                }
                LAN_Device_Configuration_BindPanel o_BindPanel = m_BindPanels.get(i_BindIndex);
                if (o_BindPanel == null) {
                    continue;
                }

                // Only the low 8 bits go into the packet, so a bind index of 257 would be sent as
                // 1.
                o_ArtNet_Op_ArtAddress.setBindIndex((byte) (i_BindIndex & 0xff));

                // A changed value is sent with bit 7 set, an unchanged one as 127. For example a
                // new NetSwitch of 5 against a stored 3 gives 5 | 128 = 133, stored in the byte as
                // -123. The unboxing here expects the panel to return a non-null Byte.
                Byte y_Byte = o_BindPanel.getNew_NetSwitch();
                if (y_Byte.byteValue() != o_BindIndexStructure.getUniverseNetSwitch()) {
                    y_Byte = (byte) (y_Byte | 128);
                } else {
                    y_Byte = 127;
                }
                o_ArtNet_Op_ArtAddress.setNetSwitch(y_Byte);

                // Same encoding for the subnet, compared with the structure's sub switch.
                y_Byte = o_BindPanel.getNew_SubNet();
                if (y_Byte.byteValue() != o_BindIndexStructure.getUniverseSubSwitch()) {
                    y_Byte = (byte) (y_Byte | 128);
                } else {
                    y_Byte = 127;
                }
                o_ArtNet_Op_ArtAddress.setSubSwitch(y_Byte);

                // All four SWIn and SWOut slots start at 127. Only the ports found below overwrite
                // their slot.
                for (int i = 0; i < 4; i++) {
                    o_ArtNet_Op_ArtAddress.setSWIn(i, (byte) 127);
                    o_ArtNet_Op_ArtAddress.setSWOut(i, (byte) 127);
                }

                // Short and long name in the packet come from the bind panel, not from the
                // dialog's name fields.
                o_ArtNet_Op_ArtAddress.setName(o_BindPanel.getNew_ShortName());
                o_ArtNet_Op_ArtAddress.setLongName(o_BindPanel.getNew_LongName());

                // Set SWIn/SWOut for every port of this bind index
                int i_ByteIndex;
                Iterator<LAN_PlugIn> o_Iterator_PlugIn = o_BindPanel.getIterator_LAN_PlugIn();
                while (o_Iterator_PlugIn.hasNext()) {

                    LAN_PlugIn o_LAN_PlugIn = o_Iterator_PlugIn.next();
                    if (o_LAN_PlugIn == null) {
                        continue;
                    }
                    LAN_Device_Configuration_PlugInPanel o_PlugInPanel = o_BindPanel.getPlugInPanel(o_LAN_PlugIn);
                    if (o_PlugInPanel == null) {
                        continue;
                    }

                    // A plug-in type of 0 writes its new value into SWOut and a type of 1 into
                    // SWIn, each with bit 7 set. Other types write no slot, and a port index
                    // outside 0 to 3 is ignored.
                    i_ByteIndex = o_PlugInPanel.getPortIndex();
                    if (o_PlugInPanel.getNew_PlugInType() == 0) {
                        y_Byte = o_PlugInPanel.getNew_SWOut();
                        y_Byte = (byte) (y_Byte | 128);
                        if ((i_ByteIndex >= 0) && (i_ByteIndex < 4)) {
                            o_ArtNet_Op_ArtAddress.setSWOut(i_ByteIndex, y_Byte);
                        }
                    } else if (o_PlugInPanel.getNew_PlugInType() == 1) {
                        y_Byte = o_PlugInPanel.getNew_SWIn();
                        y_Byte = (byte) (y_Byte | 128);
                        if ((i_ByteIndex >= 0) && (i_ByteIndex < 4)) {
                            o_ArtNet_Op_ArtAddress.setSWIn(i_ByteIndex, y_Byte);
                        }
                    }

                    // A change of protocol or merge mode cannot be carried in the main packet, so
                    // the panel is queued for the follow-up packets below.
                    if ((o_LAN_PlugIn.getProtocolType() != o_PlugInPanel.getNew_ProtocolType())
                            || (o_LAN_PlugIn.getMergeMode() != o_PlugInPanel.getNew_MergeMode())) {
                        o_ChangedPlugInPanels.add(o_PlugInPanel);
                    }
                }

                // The main packet carries command 0. Port and switch values travel in their own
                // fields.
                o_ArtNet_Op_ArtAddress.setSWVideo((byte) 0);
                o_ArtNet_Op_ArtAddress.setCommand((byte) 0);
                // </editor-fold>

                o_LAN_Interface.sendArtNet_OP(o_ArtNet_Op_ArtAddress, o_LAN_Device_ArtNet.getRemoteInetAddress(), o_LAN_Device_ArtNet.getProtocolConfigurationDetected());

                // If the protocol or merge mode changed at least for one port, we have to transmit
                // another message.
                if (o_ChangedPlugInPanels.size() > 0) {
                    // Follow-up packets reuse the same object with both switches and all port
                    // slots at 127. Only the command changes, while bind index and names stay from
                    // the main packet. One packet is sent per changed setting, so a port with a
                    // new protocol and a new merge mode gets two.
                    o_ArtNet_Op_ArtAddress.setNetSwitch((byte) 127);
                    o_ArtNet_Op_ArtAddress.setSubSwitch((byte) 127);
                    for (int i_PlugInPanel = 0; i_PlugInPanel < o_ChangedPlugInPanels.size(); i_PlugInPanel++) {

                        for (int i = 0; i < 4; i++) {
                            o_ArtNet_Op_ArtAddress.setSWIn(i, (byte) 127);
                            o_ArtNet_Op_ArtAddress.setSWOut(i, (byte) 127);
                        }

                        LAN_Device_Configuration_PlugInPanel o_PlugInPanel = o_ChangedPlugInPanels.get(i_PlugInPanel);
                        if (o_PlugInPanel == null) {
                            continue;
                        }
                        LAN_PlugIn o_LAN_PlugIn = o_PlugInPanel.getLAN_PlugIn();
                        if (o_LAN_PlugIn == null) {
                            continue;
                        }
                        // Only plug-ins whose stored type is 0 get follow-up commands. The new
                        // type chosen in the panel is not consulted here.
                        if (o_LAN_PlugIn.getPlugInType() != 0) {
                            continue;
                        }

                        // The port index is masked to its low 4 bits and combined with 0x70 when
                        // the new protocol type is 3, otherwise with 0x60. Port 2 moving to type
                        // 3, for example, gives 0x72.
                        if (o_PlugInPanel.getNew_ProtocolType() != o_LAN_PlugIn.getProtocolType()) {
                            if (o_PlugInPanel.getNew_ProtocolType() == 3) {
                                y_Byte = (byte) (0x70 | (o_LAN_PlugIn.getPortIndex() & 0x0F));
                            } else {
                                y_Byte = (byte) (0x60 | (o_LAN_PlugIn.getPortIndex() & 0x0F));
                            }
                            o_ArtNet_Op_ArtAddress.setCommand(y_Byte);
                            o_LAN_Interface.sendArtNet_OP(o_ArtNet_Op_ArtAddress, o_LAN_Device_ArtNet.getRemoteInetAddress(), o_LAN_Device_ArtNet.getProtocolConfigurationDetected());
                        }

                        // MERGEMODE_SINGLE sends 0x01 without a port. LTP sends 0x10 plus the port
                        // and any other mode 0x50 plus the port, so port 1 set to LTP gives 0x11.
                        if (o_PlugInPanel.getNew_MergeMode() != o_LAN_PlugIn.getMergeMode()) {
                            if (o_PlugInPanel.getNew_MergeMode() == LAN_PlugIn.MERGEMODE_SINGLE) {
                                y_Byte = (byte) 0x01;
                            } else if (o_PlugInPanel.getNew_MergeMode() == LAN_PlugIn.MERGEMODE_LTP) {
                                y_Byte = (byte) (0x10 | (o_LAN_PlugIn.getPortIndex() & 0x0F));
                            } else {
                                y_Byte = (byte) (0x50 | (o_LAN_PlugIn.getPortIndex() & 0x0F));
                            }
                            o_ArtNet_Op_ArtAddress.setCommand(y_Byte);
                            o_LAN_Interface.sendArtNet_OP(o_ArtNet_Op_ArtAddress, o_LAN_Device_ArtNet.getRemoteInetAddress(), o_LAN_Device_ArtNet.getProtocolConfigurationDetected());
                        }

                    }
                }
            }
        }

        // The names are stored on the device only after all packets were sent.
        o_LAN_Device_ArtNet.setName(s_Name);
        o_LAN_Device_ArtNet.setLongName(s_Description);
        return;
    }

    /**
     * Sends an ArtIPProg packet with the address and mask from the fields, or a DHCP request when
     * the device supports DHCP and the checkbox is ticked. Non Art-Net and non-programmable
     * devices are ignored.
     */
    public void saveNetworkSettings() {

        LAN_Device o_LAN_Device = m_LAN_Device;
        if (o_LAN_Device == null) {
            return;
        }
        if (!(o_LAN_Device instanceof LAN_Device_ArtNet)) {
            return;
        }

        LAN_Device_ArtNet o_LAN_Device_ArtNet = (LAN_Device_ArtNet) o_LAN_Device;

        if (o_LAN_Device_ArtNet.getIPProgrammable()) {

            // Both values pass through the checks again, which also refresh m_IPOk and
            // m_SubNetMaskOk. For an Art-Net device checkIP falls back to the remote address, so
            // its result is not null here.
            byte[] o_IPAdress = checkIP(jTextField_IP4.getText());
            if (o_IPAdress == null) {
                return;
            }
            byte[] o_SubNetMask = checkSubNetMask(jTextField_SubNetMask.getText());
            if (o_SubNetMask == null) {
                return;
            }

            ArtNet_Op_ArtIPProg o_ArtNet_Op_ArtIPProg = o_LAN_Device_ArtNet.getArtNet_Op_ArtIPProg();
            // In DHCP mode the conflict flag and the mask flag are not consulted. A static address
            // is sent only when both checks passed.
            if ((o_LAN_Device_ArtNet.getRemoteDHCP_Capable()) && (jCheckBox_DHCP.isSelected())) {
                o_ArtNet_Op_ArtIPProg.setCommand_DHCP();
            } else {
                if (m_IPOk == IP_WRONG || m_IPOk == IP_USEDSEVERAL || !m_SubNetMaskOk) {
                    return;
                }
                o_ArtNet_Op_ArtIPProg.setCommand_IPSubNet();
            }

            // Address and mask are filled in for both commands, DHCP included.
            o_ArtNet_Op_ArtIPProg.setIP4Address(o_IPAdress);
            o_ArtNet_Op_ArtIPProg.setSubNetMask(o_SubNetMask);

            // Without an interface the packet is built but not sent.
            LAN_Interface o_LAN_Interface = o_LAN_Device_ArtNet.getLAN_Interface();
            if (o_LAN_Interface != null) {
                o_LAN_Interface.sendArtNet_OP(o_ArtNet_Op_ArtIPProg, o_LAN_Device_ArtNet.getRemoteInetAddress(), o_LAN_Device_ArtNet.getProtocolConfigurationDetected());
            }
        }
        return;
    }

    /**
     * Parses the IP, updates the IP state and returns the address bytes.
     * An unparsable IP falls back to the remote address of the device.
     *
     * @param p_IP4Address
     */
    private byte[] checkIP(String p_IP4Address) {

        LAN_Device_ArtNet o_LAN_Device_ArtNet = null;
        LAN_Device o_LAN_Device = m_LAN_Device;
        if (o_LAN_Device != null) {
            if (o_LAN_Device instanceof LAN_Device_ArtNet) {
                o_LAN_Device_ArtNet = (LAN_Device_ArtNet) o_LAN_Device;
            }
        }
        // Without an Art-Net device the address counts as wrong and no bytes are returned.
        if (o_LAN_Device_ArtNet == null) {
            m_IPOk = IP_WRONG;
            return null;
        }

        InetAddress o_InetAddress;

        // Inet4Address.getByName accepts a dotted literal and also resolves host names. If it
        // throws, the device's remote address is used instead, so an unparsable text snaps back to
        // the current address.
        try {
            o_InetAddress = Inet4Address.getByName(p_IP4Address);
            p_IP4Address = o_InetAddress.getHostAddress();
        } catch (Exception ex) {
            o_InetAddress = o_LAN_Device_ArtNet.getRemoteInetAddress();
            p_IP4Address = o_InetAddress.getHostAddress();
        }

        checkIPConflict(p_IP4Address);

        // The raw bytes are returned in network order, so refreshIPSubNetMask can format them
        // directly.
        return o_InetAddress.getAddress();
    }

    /**
     * Looks up all Art-Net devices known under the address and sets m_IPOk. Only the edited device
     * itself, or no device at all, counts as IP_OK. The result is stored in the field, and callers
     * read it from there.
     */
    public boolean checkIPConflict(String p_IP4Address) {

        // A null address returns at once and leaves m_IPOk unchanged.
        if (p_IP4Address == null) {
            return false;
        }

        LAN_Device_ArtNet o_LAN_Device_ArtNet = null;
        boolean b_IPConflict = false;

        LAN_Device o_LAN_Device = m_LAN_Device;
        if (o_LAN_Device == null) {
            m_IPOk = IP_WRONG;
            return false;
        }

        int i_IPOK = IP_OK;
        // For a non Art-Net device m_IPOk is left as it was.
        if (!(o_LAN_Device instanceof LAN_Device_ArtNet)) {
            return false;
        }
        o_LAN_Device_ArtNet = (LAN_Device_ArtNet) o_LAN_Device;

        LAN_Interface o_LAN_Interface = o_LAN_Device_ArtNet.getLAN_Interface();
        if (o_LAN_Interface != null) {
            // Without an interface no lookup happens and the address counts as IP_OK.
            o_LAN_Interface.getLAN_Devices_ArtNet_ByIP(p_IP4Address, m_LAN_Devices_ArtNet);
            // Exactly one match is fine only if it is this device. One foreign match, or two or
            // more matches, gives IP_USEDSEVERAL. Zero matches leaves IP_OK.
            if (m_LAN_Devices_ArtNet.size() == 1) {
                // OK, just this Node, done;
                if (m_LAN_Devices_ArtNet.get(0) != o_LAN_Device_ArtNet) {
                    i_IPOK = IP_USEDSEVERAL;
                }
            } else if (m_LAN_Devices_ArtNet.size() > 0) {
                i_IPOK = IP_USEDSEVERAL;
            }
        }

        m_IPOk = i_IPOK;
        return b_IPConflict;
    }

    /**
     * Parses the SubNetMask text into four bytes and checks them.
     *
     * @param p_SubNetMask
     */
    public byte[] checkSubNetMask(String p_SubNetMask) {

        byte[] o_ByteParts = new byte[4];
        String[] o_StringParts;
        if (p_SubNetMask == null) {
            o_StringParts = null;
        } else {
            // The text is split at literal dots. The brackets keep the dot from acting as a regex
            // wildcard.
            o_StringParts = p_SubNetMask.split("[.]");
        }

        int i_Pos;
        int i_Part;
        for (i_Pos = 0; i_Pos < 4; i_Pos++) {

            // Missing parts become 0. For example "255.255" becomes {255, 255, 0, 0} and then
            // fails the check for a non-zero byte after a zero one only if a later byte is
            // non-zero, so it passes here.
            if ((o_StringParts == null) || (i_Pos >= o_StringParts.length)) {
                i_Part = 0;
            } else {
                try {
                    // Numbers are clamped to 0 to 255 and text that is not a number becomes 0.
                    // "300.-1.abc.0" becomes {255, 0, 0, 0}.
                    i_Part = Integer.valueOf(o_StringParts[i_Pos]);
                    if (i_Part > 255) {
                        i_Part = 255;
                    } else if (i_Part < 0) {
                        i_Part = 0;
                    }
                } catch (Exception ex) {
                    i_Part = 0;
                }
            }
            // Values above 127 wrap to negative bytes, and the check below masks them back with
            // 0xFF.
            o_ByteParts[i_Pos] = (byte) (i_Part & 0xFF);
        }

        // The byte overload decides validity and sets m_SubNetMaskOk.
        return checkSubNetMask(o_ByteParts);
    }

    /**
     * Checks four mask bytes and returns a copy of them, padded with zeros. A mask is accepted
     * when its first byte is non-zero and no non-zero byte follows a zero one; each byte counts
     * only as zero or non-zero. {255, 255, 0, 0} passes, while {255, 0, 255, 0} and {0, 0, 0, 0}
     * fail.
     */
    public byte[] checkSubNetMask(byte[] p_SubNetMask) {

        boolean b_Was0 = false;
        byte y_Part;
        boolean b_SubNetMaskOk = true;

        LAN_Device_ArtNet o_LAN_Device_ArtNet = null;
        byte[] o_SubNetMask = new byte[4];

        LAN_Device o_LAN_Device = m_LAN_Device;
        if (o_LAN_Device != null) {
            if (o_LAN_Device instanceof LAN_Device_ArtNet) {
                o_LAN_Device_ArtNet = (LAN_Device_ArtNet) o_LAN_Device;
            }
        }
        // Without an Art-Net device the mask counts as invalid and null is returned.
        if (o_LAN_Device_ArtNet == null) {
            m_SubNetMaskOk = false;
            return null;
        }

        for (int i = 0; i < 4; i++) {

            // Short or null input is padded with zero bytes, which then take part in the check.
            if ((p_SubNetMask == null) || (i >= p_SubNetMask.length)) {
                y_Part = 0;
            } else {
                y_Part = p_SubNetMask[i];
            }

            // Masking with 0xFF makes bytes such as (byte) -1 count as non-zero.
            if ((y_Part & 0xFF) > 0) {
                // No non-zero byte may follow a zero byte
                if (b_Was0) {
                    b_SubNetMaskOk = false;
                }
            } else {
                if (y_Part == 0) {
                    if (i == 0) {
                        // The first byte of the SubNetMask has to be > 0
                        b_SubNetMaskOk = false;
                    }
                    b_Was0 = true;
                }
            }

            // The copy is filled whether or not the mask passes, so callers get the bytes either
            // way.
            o_SubNetMask[i] = y_Part;
        }

        // The flag is set only at the end, after all four bytes were checked.
        m_SubNetMaskOk = b_SubNetMaskOk;
        return o_SubNetMask;
    }

    /**
     * Events from any source other than the current device are ignored. A close event detaches the
     * device and hides the dialog, a bind index change rebuilds all panels, and any other property
     * queues a refresh.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        if (evt.getSource() == m_LAN_Device) {
            // Detaching before hiding also stops further events from this device.
            if (LAN_Device.PROP_DEVICE_CLOSE.equals(evt.getPropertyName())) {
                setLAN_Device(null);
                setVisible(false);
                return;
            }

            // setLAN_Device with the same device tears down and rebuilds every bind panel, and it
            // queues the refresh itself, so the method returns here.
            if (LAN_Device.PROP_DEVICEARTNET_BINDINDEXSTRUCTURE.equals(evt.getPropertyName())) {
                setLAN_Device(m_LAN_Device);
                return;
            }

            // The refresh is queued rather than run, so events arriving on other threads do not
            // touch Swing components directly.
            EventQueue.invokeLater(m_Runnable_RefreshGUI);
        }
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Variables declaration - do not modify//GEN-BEGIN:variables">
    private javax.swing.JButton jButton_ArtIPProg;
    private javax.swing.JButton jButton_Cancel;
    private javax.swing.JButton jButton_Save;
    private javax.swing.JCheckBox jCheckBox_DHCP;
    private javax.swing.JLabel jLabel_Firmware;
    private javax.swing.JLabel jLabel_FirmwareContent;
    private javax.swing.JLabel jLabel_IP4;
    private javax.swing.JLabel jLabel_LongName;
    private javax.swing.JLabel jLabel_LongName_Remark;
    private javax.swing.JLabel jLabel_Name;
    private javax.swing.JLabel jLabel_Name_Remark;
    private BranoDex.JLabel_ResizeFrame jLabel_ResizeFrame1;
    private javax.swing.JLabel jLabel_SubNetMask;
    private javax.swing.JPanel jPanel_IP;
    private javax.swing.JPanel jPanel_Name;
    private javax.swing.JPanel jPanel_PlugIns;
    private javax.swing.JScrollPane jScrollPane_PlugIns;
    private javax.swing.JTextField jTextField_IP4;
    private javax.swing.JTextField jTextField_LongName;
    private javax.swing.JTextField jTextField_Name;
    private javax.swing.JTextField jTextField_SubNetMask;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>
}
