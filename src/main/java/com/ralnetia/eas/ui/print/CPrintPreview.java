/*
 * Extends the base print job with a preview step. print() builds the page Book and opens a modal
 * preview dialog, and the dialog and its component then read page count, formats and pages back
 * from that Book. The accessors depend on print() having run first.
 */
package com.ralnetia.eas.ui.print;

import java.awt.print.Book;
import java.awt.print.PageFormat;

public class CPrintPreview extends CPrint
{
    /**
     * Null until print() assigns it, so getNumPages, getPageFormat, getPage and getBook throw
     * NullPointerException if called before that.
     */
    Book book = null;

    public CPrintPreview()
    {
    }

    public CPrintPreview( String title )
    {
        super( title );
    }

    public CPrintPreview( PrintHeader header )
    {
        super( header );
    }

    public CPrintPreview( String title, PrintHeader header )
    {
        super( title, header );
    }

    /**
     * print is called to bring up the print preview dialog.
     */
    public void print()
    {
        // The book must be assigned before the dialog is built, because the dialog's constructor
        // already asks for page formats and the page count.
        book = createBook();

        new CPrintPreviewDialog( this ).doModal();
    }

    public int getNumPages()
    {
        return ( book.getNumberOfPages() );
    }

    public PageFormat getPageFormat( int pageIndex ) throws IndexOutOfBoundsException
    {
        return ( book.getPageFormat( pageIndex ) );
    }

    public CPage getPage( int pageIndex ) throws IndexOutOfBoundsException
    {
        // Assumes every printable in the book is a CPage; any other type fails this cast.
        return ( (CPage) (book.getPrintable( pageIndex )) );
    }

    public Book getBook()
    {
        return (book);
    }
}
