/*
 * Shows HTML help pages in an always-on-top frame, with back and forward buttons over a browsing
 * history. Window focus events record a new focus object through setActualFocus. refreshContext
 * maps that object to a help file base name, setFileBase resolves it to a language-specific file,
 * and setURL loads the page. setURL also keeps the history list m_Urls and the cursor m_URLIndex.
 * Clicking a hyperlink adds to the same history. refreshButtons enables the buttons from the
 * cursor's position in the list.
 */
package RalvaVex;

import LanguageTools.LiveLanguagePackage.LiveLanguage;

import SwingComponents.RobustTextPane;

import BranoDex.JLabel_ResizeFrame;

import java.awt.EventQueue;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

public class LAN_Interface_Help extends javax.swing.JFrame implements HyperlinkListener, WindowFocusListener {
    //<editor-fold defaultstate="collapsed" desc="Member">
    public static String HELPFILE_PATH = "Help";
    /**
     * Visited pages in order. setURL only appends a new entry after truncating any forward
     * entries.
     */
    private ArrayList <URL> m_Urls;
    /**
     * Index of the page currently shown in m_Urls, or -1 while the history is empty.
     */
    private int m_URLIndex;
    /**
     * The focus object whose help page was last resolved. refreshContext compares it against
     * m_NewFocusObject.
     */
    private Object m_ActualFocusObject;
    private Object m_NewFocusObject;
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Constructors">
    public LAN_Interface_Help() {
        // The history list must exist before refresh runs. With both focus fields null,
        // refreshContext does not exit early, so construction loads the
        // LAN_Interface_Configuration page.
        initMembers();
        initComponents();
        initComponentsFurther();
        refresh();
        refreshButtons();
    }
    private void initMembers(){
        m_ActualFocusObject = null;
        m_NewFocusObject = null;
        m_Urls = new ArrayList<>();
        m_URLIndex = -1;
    }//</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel_Content = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jEditorPane_Help = new RobustTextPane();
        jButton_Back = new javax.swing.JButton();
        jButton_Next = new javax.swing.JButton();
        jLabel_ResizeFrame1 = new JLabel_ResizeFrame();

        setAlwaysOnTop(true);
        setMinimumSize(new java.awt.Dimension(300, 300));
        setPreferredSize(new java.awt.Dimension(500, 600));
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jPanel_Content.setLayout(new java.awt.GridBagLayout());

        jEditorPane_Help.setBackground(new java.awt.Color(255, 255, 254));
        jEditorPane_Help.setFont(new java.awt.Font("Times New Roman", 0, 14));
        jEditorPane_Help.setForeground(new java.awt.Color(0, 0, 1));
        jScrollPane2.setViewportView(jEditorPane_Help);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Content.add(jScrollPane2, gridBagConstraints);

        jButton_Back.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Image/Document_Back.png"))); // NOI18N
        jButton_Back.setToolTipText("");
        jButton_Back.setContentAreaFilled(false);
        jButton_Back.setMargin(new java.awt.Insets(-1, -1, -1, -1));
        jButton_Back.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_BackActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Content.add(jButton_Back, gridBagConstraints);

        jButton_Next.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Image/Document_Forward.png"))); // NOI18N
        jButton_Next.setToolTipText("");
        jButton_Next.setContentAreaFilled(false);
        jButton_Next.setMargin(new java.awt.Insets(-1, -1, -1, -1));
        jButton_Next.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_NextActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        jPanel_Content.add(jButton_Next, gridBagConstraints);

        jLabel_ResizeFrame1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel_ResizeFrame1.setToolTipText("");
        jLabel_ResizeFrame1.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jLabel_ResizeFrame1.setIconTextGap(0);
        jLabel_ResizeFrame1.setMaximumSize(new java.awt.Dimension(32, 32));
        jLabel_ResizeFrame1.setMinimumSize(new java.awt.Dimension(32, 32));
        jLabel_ResizeFrame1.setPreferredSize(new java.awt.Dimension(32, 32));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
        jPanel_Content.add(jLabel_ResizeFrame1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(jPanel_Content, gridBagConstraints);

        pack();
    }//</editor-fold>//GEN-END:initComponents
    private void initComponentsFurther(){
        HTMLEditorKit o_HTMLEditorKit = new HTMLEditorKit();
        jEditorPane_Help.setEditorKit(o_HTMLEditorKit);
        jEditorPane_Help.setContentType("text/html");
        jEditorPane_Help.addHyperlinkListener(this);
        jLabel_ResizeFrame1.setContainer(this);
        // Both buttons get the popup menu instance returned by getSelfReference.
        jButton_Back.setComponentPopupMenu(DortaNor.PopUpToolTip.getSelfReference());
        jButton_Next.setComponentPopupMenu(DortaNor.PopUpToolTip.getSelfReference());
    }//</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Context sensitive help">
    public void setActualFocus(Object p_FocusObject){
        // Only records the request while the frame is hidden. formComponentShown applies it when
        // the frame is next shown.
        m_NewFocusObject = p_FocusObject;
        if(isVisible()){
            refresh();
        }
    }

    @Override
    public void windowGainedFocus(WindowEvent e){
        // The event source, i.e. the window that gained focus, is handed to setActualFocus on a
        // later turn of the event queue rather than inside the focus callback.
        Runnable o_Runnable = new Runnable() {
            @Override
            public void run() {
                setActualFocus(e.getSource());
            }
        };
        EventQueue.invokeLater(o_Runnable);
    }

    @Override
    public void windowLostFocus(WindowEvent e){
    }//</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Generated Methods">
    //<editor-fold defaultstate="collapsed" desc="Event handling methods">
    private void formComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        // Applies any focus change that was recorded while the frame was hidden.
        refresh();
    }//GEN-LAST:event_formComponentShown

    private void jButton_BackActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_BackActionPerformed
        // Both bounds are checked so an empty history (index -1) does nothing. p_New is false so
        // the history is not truncated.
        if((m_URLIndex > 0) && (m_URLIndex < m_Urls.size())){
            m_URLIndex--;
            URL o_Url = m_Urls.get(m_URLIndex);
            setURL(o_Url, false);
        }
        refreshButtons();
    }//GEN-LAST:event_jButton_BackActionPerformed

    private void jButton_NextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_NextActionPerformed
        // The index is checked to be at least 0 because -1 with an empty list would otherwise pass
        // the first test only when size is 0.
        if((m_URLIndex < (m_Urls.size() - 1)) && (m_URLIndex >= 0)){
            m_URLIndex++;
            URL o_Url = m_Urls.get(m_URLIndex);
            setURL(o_Url, false);
        }
        refreshButtons();
    }//GEN-LAST:event_jButton_NextActionPerformed

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Refreshing">
    private void refresh(){
        refreshContext();
    }
    private void refreshContext(){
        // A null focus object is never skipped here. Each refresh with null re-resolves the
        // default page, and setURL then drops it as a duplicate if it is already shown.
        if((m_ActualFocusObject == m_NewFocusObject) && (m_NewFocusObject != null)){
            return;
        }
        if((m_NewFocusObject instanceof LAN_Interface_Help)){
            // Returns before m_ActualFocusObject is updated, so the previous context stays
            // current.
            return;                 //help window does not change focus object for further help context request
        }
        String stringFileBaseName = null;
        if(m_NewFocusObject == null){
            stringFileBaseName = "LAN_Interface_Configuration";
        }
        else if(m_NewFocusObject instanceof LAN_Interface_Configuration){
            stringFileBaseName = "LAN_Interface_Configuration";
        }
        // Set before the null-name check, so a repeated unmapped object is skipped by the first
        // test next time.
        m_ActualFocusObject = m_NewFocusObject;
        if(stringFileBaseName == null){
            return;
        }
        setFileBase(stringFileBaseName);
    }
    /**
     * With an empty history the index is -1 and size-1 is -1, so both buttons end up disabled.
     */
    private void refreshButtons(){
        if(m_URLIndex > 0){
            jButton_Back.setEnabled(true);
        }
        else{
            jButton_Back.setEnabled(false);
        }
        if(m_URLIndex < (m_Urls.size() - 1)){
            jButton_Next.setEnabled(true);
        }
        else{
            jButton_Next.setEnabled(false);
        }
    }//</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Actions">
    public void setFileBase(String p_FileBase){
        // Tries three paths in order. For base X and language L these are Help/Help_L/X.html, then
        // Help/Help/X.html, then Help/Help/_MainWindow.html. The last one is used without an
        // existence check.
        String stringLanguage = LiveLanguage.getLanguage(LiveLanguage.getLocaleActual());
        File o_File = new File(HELPFILE_PATH+"/" +HELPFILE_PATH+"_" + stringLanguage + "/"+ p_FileBase + ".html");
        if (!o_File.exists()){
            o_File = new File(HELPFILE_PATH+"/"+HELPFILE_PATH+"/"+ p_FileBase + ".html");
            if (!o_File.exists()){
                o_File = new File(HELPFILE_PATH+"/"+HELPFILE_PATH+"/_MainWindow.html");
            }
        }
        // A conversion or loading failure is ignored, and the page and history stay as they were.
        try{
            URL o_Url = o_File.toURI().toURL();
            setURL(o_Url, true);
        }
        catch(Exception e){
        }
    }
    public void setURL(URL p_Url, boolean p_New){
        URL o_Url = null;
        // A null URL, such as a hyperlink whose target could not form a URL, falls back to the
        // main help page relative to the working directory.
        if(p_Url == null){
            try{
                File o_File = new File("Help/_MainWindow.html");
                o_Url = o_File.toURI().toURL();
            }catch(Exception e){
            }
        }
        else{
            o_Url = p_Url;
        }
        if(o_Url == null){
            return;
        }
        try{
            jEditorPane_Help.setEditable(false);
            // The page is loaded before the history changes. If setPage throws, the catch skips
            // the history update and only refreshButtons runs.
            jEditorPane_Help.setPage(o_Url);
            if (m_Urls.size() > 0){
                // m_URLIndex is valid whenever the list is non-empty, because it is only set after
                // an add. When back or next call with the URL already at the cursor, this returns
                // without calling refreshButtons. The caller refreshes the buttons itself.
                if(m_Urls.get(m_URLIndex).equals(o_Url)){
                    return;      //don't add equal URL
                }
                if(p_New){
                    // Drops entries after the cursor, as a browser does. For example, with [A,B,C]
                    // at index 0, opening D removes C and B, leaving [A,D] at index 1.
                    for(int intUrl=m_Urls.size()-1;intUrl>m_URLIndex;intUrl--){//remove the unused url's behind.
                        m_Urls.remove(intUrl);
                    }
                }
            }
            // With p_New false (back or next) the list is unchanged, since the caller has already
            // moved the cursor.
            if(p_New){
                m_Urls.add(o_Url);
                m_URLIndex = m_Urls.size() - 1;
            }
        }
        catch(Exception e){
        }
        refreshButtons();
    }
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Implemented">
    @Override
    public void hyperlinkUpdate(HyperlinkEvent e){
        // Only clicks change the page. Hover enter and exit events are ignored.
        if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED){
            setURL(e.getURL(), true);
        }
    }//</editor-fold>
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Generated Variables">
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton_Back;
    private javax.swing.JButton jButton_Next;
    private RobustTextPane jEditorPane_Help;
    private JLabel_ResizeFrame jLabel_ResizeFrame1;
    private javax.swing.JPanel jPanel_Content;
    private javax.swing.JScrollPane jScrollPane2;
    // End of variables declaration//GEN-END:variables
    //</editor-fold>
}
