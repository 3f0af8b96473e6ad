package com.ralnetia.eas.ui.print;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.List;

/**
 * One page of a <code>CPrint</code> book: its header and the lines that fit
 * below it.
 */
public class CPage implements Printable {

    private PrintHeader header;
    private List lines;
    private int pageNumber;

    /**
     * @param header     the header printed at the top, or null
     * @param lines      the <code>PageLine</code>s of the page
     * @param pageNumber the number shown in the header (from 1)
     */
    public CPage(PrintHeader header, List lines, int pageNumber) {
        this.header = header;
        this.lines = lines;
        this.pageNumber = pageNumber;
    }

    public List getLines() {
        return lines;
    }

    public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
        int x = (int) pageFormat.getImageableX();
        int y = (int) pageFormat.getImageableY();
        int width = (int) pageFormat.getImageableWidth();
        Font oldFont = g.getFont();
        g.setColor(Color.black);
        if (header != null)
            y = header.printHeader(g, pageFormat, pageNumber);
        for (int i = 0; i < lines.size(); i++) {
            PageLine line = (PageLine) lines.get(i);
            int lineHeight = line.getHeight();
            // y moves down before drawing, so it is the bottom of the line being drawn.
            y += lineHeight;
            drawLine(g, pageFormat, line, x, y, lineHeight, width);
        }
        g.setFont(oldFont);
        // Always PAGE_EXISTS whatever pageIndex is; the Book decides how many pages there are.
        return PAGE_EXISTS;
    }

    /** Draws the entries of a line from x on, with y the bottom of the line. */
    private void drawLine(Graphics g, PageFormat pageFormat, PageLine line, int x, int y, int lineHeight, int width) {
        Font font = null;
        int lineX = x;
        for (int i = 0; i < line.size(); i++) {
            Object item = line.get(i);
            if (item instanceof Font) {
                font = (Font) item;
                g.setFont(font);
            } else if (item instanceof CPrintableObject) {
                CPrintableObject pobj = (CPrintableObject) item;
                pobj.drawObject(g, pageFormat, lineX, y, lineHeight);
                // font is null until a Font entry has been seen on this line.
                lineX += pobj.getWidth(font);
            } else if (item != null) {
                String text = item.toString();
                // Drawing the baseline one descent above the bottom keeps descenders inside the
                // line.
                g.drawString(text, lineX, y - g.getFontMetrics().getDescent());
                lineX += g.getFontMetrics().stringWidth(text);
            }
            // An entry that crosses the right edge is still drawn whole; only later entries are
            // dropped.
            if (lineX > x + width)
                break;
        }
    }
}
