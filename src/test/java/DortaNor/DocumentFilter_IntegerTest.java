/*
 * Drives DocumentFilter_Integer through a JTextField in the set-ups the device dialog uses. The
 * filter takes the field in its constructor and from then on applies to its document, after which
 * the options are set. A refused edit leaves the previous text as it was, and each assertion reads
 * that text back.
 */
package DortaNor;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * The integer filter as the device dialog's fields set it up.
 */
public class DocumentFilter_IntegerTest {

    @Test
    public void switchFieldOfBindPanelTakesPositiveDigitsOnlyAndNeverGetsEmpty()
      {
        JTextField o_JTextField = new JTextField();
        DocumentFilter_Integer o_DocumentFilter_Integer = new DocumentFilter_Integer(o_JTextField);
        o_DocumentFilter_Integer.setAllowNegativeNumbers(false);

        o_JTextField.setText("12");
        assertEquals("12", o_JTextField.getText());
        // A letter, a minus sign while negatives are off, and an empty string are each refused
        // whole, so "12" stays.
        o_JTextField.setText("1a");
        assertEquals("12", o_JTextField.getText());
        o_JTextField.setText("-3");
        assertEquals("12", o_JTextField.getText());
        o_JTextField.setText("");
        assertEquals("12", o_JTextField.getText());
        // With the caret at the end, inserting "7" gives "127".
        o_JTextField.select(2, 2);
        o_JTextField.replaceSelection("7");
        assertEquals("127", o_JTextField.getText());
      }

    @Test
    public void universeFieldOfPlugInPanelMayBeEmptied()
      {
        JTextField o_JTextField = new JTextField();
        DocumentFilter_Integer o_DocumentFilter_Integer = new DocumentFilter_Integer(o_JTextField);
        o_DocumentFilter_Integer.setAllowNegativeNumbers(false);
        // Only with empty strings allowed may setText("") clear the field; a lone "-" is still
        // refused while negatives are off.
        o_DocumentFilter_Integer.setAllowEmptyString(true);

        o_JTextField.setText("5");
        o_JTextField.setText("");
        assertEquals("", o_JTextField.getText());
        o_JTextField.setText("-");
        assertEquals("", o_JTextField.getText());
      }

    @Test
    public void withNegativeNumbersAllowedTheSignComesFirst() throws Exception
      {
        JTextField o_JTextField = new JTextField();
        // Default settings allow negatives, so a sign alone is accepted as the start of a number.
        new DocumentFilter_Integer(o_JTextField);

        o_JTextField.getDocument().insertString(0, "-", null);              // inserted into the empty field
        assertEquals("-", o_JTextField.getText());
        o_JTextField.getDocument().insertString(1, "5", null);
        assertEquals("-5", o_JTextField.getText());

        // Replacing the selected "7" removes it and inserts "-", which leaves the sign as the
        // first and only character.
        o_JTextField.setText("7");
        o_JTextField.selectAll();
        o_JTextField.replaceSelection("-");                                 // typed over the whole number
        assertEquals("-", o_JTextField.getText());
      }
  }
