package DortaNor;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/**
 * Document filter that only accepts integer input.
 * 
 */
public class DocumentFilter_Integer extends DocumentFilter
{
	// ATTRIBUTES
	// --------------------------------------------------------------------------------
	private boolean m_AllowEmptyString;
	private boolean m_AllowNegativeNumbers;
	private int m_MinValue;
	private int m_MaxValue;
	private AbstractDocument m_AbstractDocument;

	// CONSTRUCTORS
	// --------------------------------------------------------------------------------
	/**
	 * Constructor with Parameter and initialation of the basemembers
	 * 
	 * @param p_Document
	 */
	public DocumentFilter_Integer(AbstractDocument p_Document)
	{
		// initialising members
		initMembers();

		// store
		m_AbstractDocument = p_Document;
		// A null document leaves the filter unattached, and getDocument then returns null.
		if (p_Document != null)
			m_AbstractDocument.setDocumentFilter(this);
	}

	/**
	 * Constructor with Parameter and initialation of the basemembers
	 * 
	 * @param p_TextComponent
	 */
	public DocumentFilter_Integer(JTextComponent p_TextComponent)
	{
		// initilaising members
		initMembers();

		// get AbstractDocument
		AbstractDocument o_AbstractDocument;
		if (p_TextComponent == null)
			o_AbstractDocument = null;
		else
			o_AbstractDocument = (AbstractDocument) p_TextComponent.getDocument();

		// store
		m_AbstractDocument = o_AbstractDocument;
		if (o_AbstractDocument != null)
			o_AbstractDocument.setDocumentFilter(this);
	}

	/**
	 * initialising base members
	 * 
	 */
	private void initMembers()
	{
		// defaultsettings
		m_AllowEmptyString = false;
		m_AllowNegativeNumbers = true;
		m_MinValue = Integer.MIN_VALUE;
		// m_MaxValue starts at Integer.MAX_VALUE, so the filter methods never correct a value
		// until setMaxValue lowers it.
		m_MaxValue = Integer.MAX_VALUE;
	}

	// METHODES
	// --------------------------------------------------------------------------------

	/**
	 * Returns the Document
	 * 
	 * @return
	 */
	public AbstractDocument getDocument()
	{
		return m_AbstractDocument;
	}

	/**
	 * Sets the flag to allow Emptystring
	 * 
	 * @param p_AllowEmptyString
	 */
	public void setAllowEmptyString(boolean p_AllowEmptyString)
	{
		m_AllowEmptyString = p_AllowEmptyString;
	}

	/**
	 * Sets the flag to allow negative Values
	 * 
	 * @param p_AllowNegativeNumbers
	 */
	public void setAllowNegativeNumbers(boolean p_AllowNegativeNumbers)
	{
		m_AllowNegativeNumbers = p_AllowNegativeNumbers;
	}

	/**
	 * Sets the max possible value
	 * 
	 * @param p_MaxValue
	 */
	public void setMaxValue(int p_MaxValue)
	{
		m_MaxValue = p_MaxValue;
	}

	/**
	 * Sets the min possible value
	 * 
	 * @param p_MinValue
	 */
	public void setMinValue(int p_MinValue)
	{
		m_MinValue = p_MinValue;
	}

	// PARENT CLASS METHODES
	// ----------------------------------------------------------------------------------------

	/**
	 * Insert an Text at the position defined by p_Offset.
	 * 
	 */
	@Override
	public void insertString(DocumentFilter.FilterBypass p_FilterBypass, int p_Offset, String p_String, AttributeSet p_AttributeSet) throws BadLocationException
	{
		boolean boolOK = false;
		int intValue = 0;

		// Every exception lands in the empty catch and the edit is dropped without notice. This
		// includes a bad offset in substring and a NumberFormatException from parseInt.
		try
		{
			// checking base parameters
			AbstractDocument o_Document = (AbstractDocument) p_FilterBypass.getDocument();
			if (o_Document == null)
				return;
			int intDocumentLength = o_Document.getLength();

			// generate Text to check
			String stringDocument;
			if (intDocumentLength <= 0)
				stringDocument = p_String;
			else
			{
				stringDocument = o_Document.getText(0, o_Document.getLength());
				// Builds the text as it would read after the insert. For example, "12" with "5" at
				// offset 1 gives "152".
				stringDocument = stringDocument.substring(0, p_Offset) + p_String + stringDocument.substring(p_Offset, stringDocument.length());
			}

			// check
			if ((stringDocument.length() <= 0) && (m_AllowEmptyString == true))
			{
				super.insertString(p_FilterBypass, p_Offset, p_String, p_AttributeSet); // insert
				return;
			}
			// A lone "-" cannot be parsed yet. When negatives are allowed it is let through as the
			// start of a number, and intValue stays 0 for the max check.
			if (stringDocument.length() == 1)
				if ("-".equals(stringDocument))
					if (m_AllowNegativeNumbers == false)
						return;
					else
					{
						boolOK = true;
					}
			if (!boolOK)
			{
				// These inputs all throw here, so the insert is rejected: non-numeric text, an
				// empty result while empty text is disallowed, and values beyond the int range.
				intValue = Integer.parseInt(stringDocument);
				if ((m_AllowNegativeNumbers == false) && (intValue < 0))
					return;
				boolOK = true;
			}
			// A value above the maximum is not rejected; the whole document is replaced with the
			// maximum instead. For example, with max 100, "99" plus "9" becomes "100". The bypass
			// writes directly, so this replacement is not filtered again.
			if (intValue > m_MaxValue)
			{
				// correction
				super.replace(p_FilterBypass, 0, intDocumentLength, String.valueOf(m_MaxValue), p_AttributeSet);
				return;
			}
			if (boolOK)
				super.insertString(p_FilterBypass, p_Offset, p_String, p_AttributeSet); // insert
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Replace a Text at the position defined by p_Offset.
	 * 
	 */
	@Override
	public void replace(DocumentFilter.FilterBypass p_FilterBypass, int p_Offset, int p_Length, String p_String, AttributeSet p_AttributeSet) throws BadLocationException
	{
		boolean boolOK = false;

		try
		{
			// checking base parameters
			AbstractDocument o_Document = (AbstractDocument) p_FilterBypass.getDocument();
			if (o_Document == null)
				return;
			int intDocumentLenght = o_Document.getLength();

			// generate Text to check
			String stringDocument;
			if (intDocumentLenght <= 0)
				stringDocument = p_String;
			else
			{
				stringDocument = o_Document.getText(0, intDocumentLenght);
				// When the range reaches past the end, the rest of the text is dropped from the
				// candidate.
				if ((p_Offset + p_Length) <= stringDocument.length())
					stringDocument = stringDocument.substring(0, p_Offset) + p_String + stringDocument.substring(p_Offset + p_Length);
				else
					stringDocument = stringDocument.substring(0, p_Offset) + p_String;
			}

			// check
			if ((stringDocument.length() <= 0) && (m_AllowEmptyString == true))
			{
				// This is reached only when the whole resulting text is empty, for example when
				// all text is selected and replaced with nothing.
				super.replace(p_FilterBypass, p_Offset, p_Length, p_String, p_AttributeSet); // insert
				return;
			}

			if (stringDocument.length() == 1)
				if ("-".equals(stringDocument))
					if (m_AllowNegativeNumbers == false)
						return;
					else
					{
						boolOK = true;
					}

			int intValue = 0;
			if (!boolOK)
			{
				intValue = Integer.parseInt(stringDocument);
				if ((m_AllowNegativeNumbers == false) && (intValue < 0))
					return;
				boolOK = true;
			}
			if (intValue > m_MaxValue)
			{
				// correction
				super.replace(p_FilterBypass, 0, intDocumentLenght, String.valueOf(m_MaxValue),
						p_AttributeSet);
				return;
			}
			// A length longer than the document is rejected, even when the candidate text passed
			// the checks above.
			if (p_Length > intDocumentLenght)
				return;
			super.replace(p_FilterBypass, p_Offset, p_Length, p_String, p_AttributeSet); // replace

		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 
	 * Returns the Value from the ValueString, if not possible, return null
	 * 
	 * @param p_ValueString
	 * @return
	 */
	public static Integer getValue(String p_ValueString)
	{
		try
		{
			// Null, empty, non-numeric or out-of-range text throws NumberFormatException, and the
			// method returns null instead.
			int intValue = Integer.valueOf(p_ValueString);
			return intValue;
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
