/*
 * Restricts a Swing text document to text that Integer.parseInt accepts, checking each insert and
 * replace against the full text it would produce and dropping edits that fail without any signal.
 * Either constructor installs the filter on the given document.
 */
package Text;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/**
 * DocumentFilter that only accepts edits leaving the document text parseable as an int.
 * */
public class DocumentFilter_Integer extends DocumentFilter
  {
    /**
     * A null document leaves the filter installed nowhere.
     */
    public DocumentFilter_Integer( AbstractDocument p_Document )
      {
        if ( p_Document != null )
          {
            p_Document.setDocumentFilter( this );
          }
      }

    public DocumentFilter_Integer( JTextComponent p_TextComponent )
      {
        
        AbstractDocument o_AbstractDocument;
        
        if ( p_TextComponent == null )
          {
            o_AbstractDocument = null;
          }
        else
          { 
            // The cast requires the component's document to be an AbstractDocument, otherwise a
            // ClassCastException is thrown.
            o_AbstractDocument = ( AbstractDocument ) p_TextComponent.getDocument();
          }
        
        if ( o_AbstractDocument != null )
          {
            o_AbstractDocument.setDocumentFilter( this );
          }
      } 
    @Override
    public void insertString(DocumentFilter.FilterBypass p_FilterBypass, int p_Offset, String p_String, AttributeSet p_AttributeSet ) throws BadLocationException
      {
        try
          {
            int intDocumentLength;
            
            AbstractDocument o_Document = ( AbstractDocument ) p_FilterBypass.getDocument();
            
            if ( o_Document == null )
              {
                return;
              }
            
            intDocumentLength = o_Document.getLength();
            String stringDocument;

            // For an empty document only the inserted text is checked, so an empty string or a
            // lone '-' is refused.
            if ( intDocumentLength <= 0 )
              {
                stringDocument = p_String;
              }
            else
              {
                stringDocument = o_Document.getText( 0, o_Document.getLength() );

                // Example: the document '12' with '3' inserted at offset 1 gives '132', which
                // parses and is inserted; inserting 'x' gives '1x2' and is dropped. Values beyond
                // the int range, such as '2147483648', also fail.
                stringDocument =
                  stringDocument.substring( 0, p_Offset ) +
                  p_String +
                  stringDocument.substring( p_Offset, stringDocument.length() );
              }

            // throws if the resulting text is no integer
            Integer.parseInt( stringDocument );
            super.insertString( p_FilterBypass, p_Offset, p_String, p_AttributeSet );
          }
        catch( Exception e )
          {
            // rejected input is dropped
          }
      }

    /**
     * Deletions that go through the inherited remove are not overridden here, so they are not
     * checked.
     */
    @Override
    public void replace( DocumentFilter.FilterBypass p_FilterBypass, int p_Offset, int p_Length, String p_String, AttributeSet p_AttributeSet) throws BadLocationException
      {
        try
          {
            int intDocumentLenght;
            AbstractDocument o_Document = ( AbstractDocument ) p_FilterBypass.getDocument();

            if ( o_Document == null )
              {
                return;
              }
            
            String stringDocument;

            intDocumentLenght = o_Document.getLength();
            
            if ( intDocumentLenght <= 0 )
              {
                stringDocument = p_String;
              }
            else
              {
                stringDocument = o_Document.getText( 0, intDocumentLenght );

                // A range running past the end is treated as replacing everything from p_Offset
                // on. Example: '45' with offset 0 and length 2 replaced by '7' gives '7'.
                if ( p_Offset + p_Length <= stringDocument.length() )
                  {
                    stringDocument = stringDocument.substring( 0, p_Offset ) + p_String + stringDocument.substring( p_Offset + p_Length );
                  }
                else
                  {
                    stringDocument = stringDocument.substring( 0, p_Offset ) + p_String;
                  }
              }
            
            // throws if the resulting text is no integer
            Integer.parseInt( stringDocument );

            // Even when the text parses, a range longer than the whole document is dropped; with
            // an empty document, any non-zero length ends here.
            if ( p_Length > intDocumentLenght )
              {
                return;
              }
            
            super.replace( p_FilterBypass, p_Offset, p_Length, p_String, p_AttributeSet );
          }
        catch( Exception e )
          {
            // rejected input is dropped
          }
      }
  }
