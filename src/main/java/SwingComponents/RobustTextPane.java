package SwingComponents;

import javax.swing.JTextPane;

/**
 * The text pane of the help window (HTML pages).
 */
public class RobustTextPane extends JTextPane {

    private static final long serialVersionUID = 1L;
  }
