package com.ralnetia.eas.ui.print;

import com.ralnetia.eas.ui.editor.EditorTextArea;
import com.ralnetia.eas.ui.font.FontManager;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A print job built from lines of text and printable objects. Objects are
 * added to the current line; <code>startNewLine</code> and
 * <code>startNewPage</code> end lines and pages. <code>print</code> lays the
 * lines out on pages of the page format chosen in <code>pageSetup</code>, each
 * with a header (by default the date, the title and the page number), and
 * sends them to the printer chosen in the print dialog.
 */
public class CPrint implements CPrintable {

    /** The page format of every print job, as chosen in the page setup. */
    private static PageFormat pageFormat = null;
    /**
     * One 1x1 scratch graphics is shared by all callers under the class lock and is never
     * disposed.
     */
    private static Graphics scratch = null;

    private String title = "";
    private PrintHeader header = null;
    private Font headerFont = CPrintHeader.headerFont;
    /**
     * The default body font, used by lines started before any font is added.
     */
    private Font pageFont = FontManager.getFont("Courier", Font.PLAIN, 10);

    /** The lines added, each a <code>PageLine</code>; a null entry breaks the page. */
    private List lines = new ArrayList();
    private PageLine currentLine = null;
    /** The font of the text added from now on. */
    private Font currentFont = null;

    public CPrint() {
    }

    public CPrint(String title) {
        setTitle(title);
    }

    public CPrint(PrintHeader header) {
        this.header = header;
    }

    public CPrint(String title, PrintHeader header) {
        setTitle(title);
        this.header = header;
    }

    /** Lets the user change the page format used by later print jobs. */
    public static void pageSetup() {
        PrinterJob job = PrinterJob.getPrinterJob();
        PageFormat chosen = job.pageDialog(getPageFormat());
        if (chosen != null)
            pageFormat = chosen;
    }

    /** The page format of print jobs. */
    public static PageFormat getPageFormat() {
        if (pageFormat == null)
            pageFormat = PrinterJob.getPrinterJob().defaultPage();
        return pageFormat;
    }

    /** Metrics of the font as it is printed. */
    public static synchronized FontMetrics getFontMetrics(Font font) {
        if (scratch == null)
            scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
        return scratch.getFontMetrics(font);
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public String getTitle() {
        return title;
    }

    public void setHeaderFont(Font font) {
        headerFont = font;
    }

    public Font getHeaderFont() {
        return headerFont;
    }

    public void setPageFont(Font font) {
        pageFont = font;
    }

    public Font getPageFont() {
        return pageFont;
    }

    public void setHeader(PrintHeader header) {
        this.header = header;
    }

    /**
     * The line is created lazily with the font in effect and is added to lines at once, so even an
     * empty line is kept.
     */
    private PageLine line() {
        if (currentLine == null) {
            currentLine = new PageLine(currentFont != null ? currentFont : pageFont);
            lines.add(currentLine);
        }
        return currentLine;
    }

    /**
     * Adds an object to the current line. A font applies to what follows;
     * text with line breaks and the lines of an editor's text area are split
     * over as many lines.
     */
    public void addObject(Object item) {
        if (item instanceof Font) {
            // The font stays in effect for later lines too, not just this one.
            currentFont = (Font) item;
            line().add(item);
            return;
        }
        if (item instanceof CPrintableObject) {
            line().add(item);
            return;
        }
        if (item instanceof EditorTextArea) {
            EditorTextArea textArea = (EditorTextArea) item;
            for (int i = 0; i < textArea.getLineCount(); i++) {
                // The first painter joins whatever the current line already holds; each following
                // editor line gets its own line.
                line().add(new JextPainter(textArea, i));
                startNewLine();
            }
            return;
        }
        // Tabs become four spaces and null becomes "null".
        String text = String.valueOf(item).replace("\t", "    ");
        if (text.indexOf('\n') < 0 && text.indexOf('\r') < 0) {
            line().add(text);
            return;
        }
        // The delimiters come back as tokens. "\r\n" counts as one break, while "\n\n" or "\r\r"
        // count as two; "a\r\nb" gives two lines.
        StringTokenizer st = new StringTokenizer(text, "\r\n", true);
        String last = "";
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (token.equals("\n")) {
                if (!last.equals("\r"))
                    startNewLine();
            } else if (token.equals("\r")) {
                startNewLine();
            } else {
                line().add(token);
            }
            last = token;
        }
    }

    public void addBoldObject(Object item) {
        Font font = currentFont != null ? currentFont : pageFont;
        // The bold font is set, the item added, then the previous font is set again. currentFont
        // is left as it was unless the item itself is a Font.
        line().add(FontManager.getBoldFont(font));
        addObject(item);
        line().add(font);
    }

    public void addKeyValue(String key, String value) {
        addBoldObject(key + ": ");
        addObject(value);
        startNewLine();
    }

    public void addObjects(Object[] objs) {
        for (int i = 0; i < objs.length; i++) {
            addObject(objs[i]);
            startNewLine();
        }
    }

    public void addObjects(Object[] objs, Font font) {
        for (int i = 0; i < objs.length; i++) {
            line().add(font);
            addObject(objs[i]);
            // This restores pageFont, not currentFont, after each object.
            line().add(pageFont);
            startNewLine();
        }
    }

    public void startNewLine() {
        // Calling line first makes an empty call still add a blank line.
        line();
        currentLine = null;
    }

    public void startNewPage() {
        startNewLine();
        // The null entry is a page break that createBook consumes.
        lines.add(null);
    }

    /** The header of the pages: the one set, else the date, title and page number. */
    protected PrintHeader getPrintHeader() {
        return header != null ? header : new CPrintHeader(title, headerFont);
    }

    /** Lays the lines out on pages. */
    protected Book createBook() {
        PageFormat format = getPageFormat();
        PrintHeader pageHeader = getPrintHeader();
        // The header is measured on a scratch image to find where the body starts. Every page uses
        // that same top.
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
        int top = pageHeader.printHeader(g, format, 1);
        g.dispose();
        int bottom = (int) (format.getImageableY() + format.getImageableHeight());

        Book book = new Book();
        List page = new ArrayList();
        int y = top;
        for (int i = 0; i < lines.size(); i++) {
            PageLine line = (PageLine) lines.get(i);
            // A line taller than the space left moves to a new page, but never off an empty page,
            // so an oversized line is placed alone rather than looping on blank pages. A null
            // entry always ends the page, even an empty one.
            if (line == null || (y + line.getHeight() > bottom && !page.isEmpty())) {
                book.append(new CPage(pageHeader, page, book.getNumberOfPages() + 1), format);
                page = new ArrayList();
                y = top;
                if (line == null)
                    continue;
            }
            page.add(line);
            y += line.getHeight();
        }
        // There is always at least one page, and a trailing page break does not add a blank page.
        if (!page.isEmpty() || book.getNumberOfPages() == 0)
            book.append(new CPage(pageHeader, page, book.getNumberOfPages() + 1), format);
        return book;
    }

    /** Prints the job after the user confirms the print dialog. */
    public void print() {
        print(createBook());
    }

    /**
     * Prints the book after the user confirms the print dialog.
     *
     * @return true when it was sent to the printer
     */
    public boolean print(Book book) {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName(title);
        job.setPageable(book);
        // If the user cancels the print dialog, nothing is printed and false is returned.
        if (!job.printDialog())
            return false;
        try {
            job.print();
            return true;
        } catch (PrinterException e) {
            e.printStackTrace();
            return false;
        }
    }
}
