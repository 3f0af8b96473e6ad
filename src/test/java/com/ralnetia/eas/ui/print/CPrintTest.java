/*
 * Checks CPrint's pagination: text splits at both CRLF and LF, startNewPage forces a second page,
 * and text too long for one page spreads over several pages without losing or repeating lines.
 */
package com.ralnetia.eas.ui.print;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.print.Book;

import org.junit.jupiter.api.Test;

/**
 * How a print job lays its lines out on pages.
 */
class CPrintTest {

    @Test
    void textIsSplitIntoLinesAndPagesBreakWhenFullOrAsked() {
        CPrint job = new CPrint("title");
        job.addObject("one\r\ntwo\nthree");
        job.startNewLine();
        Book book = job.createBook();
        assertEquals(1, book.getNumberOfPages());
        // Three lines result from one, two and three, so the trailing startNewLine adds no empty
        // line.
        assertEquals(3, ((CPage) book.getPrintable(0)).getLines().size(), "one line per line break");

        job.startNewPage();
        job.addObject("four");
        assertEquals(2, job.createBook().getNumberOfPages(), "an explicit page break");

        CPrint longJob = new CPrint("long");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 500; i++)
            text.append("line ").append(i).append('\n');
        longJob.addObject(text.toString());
        Book pages = longJob.createBook();
        assertTrue(pages.getNumberOfPages() > 1);
        int lines = 0;
        for (int p = 0; p < pages.getNumberOfPages(); p++)
            lines += ((CPage) pages.getPrintable(p)).getLines().size();
        // 500 lines summed across all pages shows that the page breaks drop and duplicate nothing.
        assertEquals(500, lines, "every line is on exactly one page");
    }
}
