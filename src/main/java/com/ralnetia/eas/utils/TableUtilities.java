package com.ralnetia.eas.utils;

import java.awt.Font;

import javax.swing.table.DefaultTableModel;

/**
 *  Table utility methods.
 */
public class TableUtilities
{
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Class variables.
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private static String CR = "\n";


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Text methods.
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     *  Convert the given model into a string.
     *
     *  @param model The model to convert
     *
     *  @return The model as a string
     */
    public static String modelToString(DefaultTableModel model)
    {
        String[][] values = null;
        StringBuffer sb = null;
        int[] maxWidths = null;
        // Every cell is converted to text in the loop below, and a null cell is shown as an
        // empty string.
        int numCols = model.getColumnCount(), numRows = model.getRowCount();

        // Return empty string if no columns exist
        if (numCols < 1) return "";

        // Init storage for table data
        values = new String[numRows + 1][numCols];
        // Row 0 holds the column names and rows 1..numRows hold the data, so the data indexes are
        // shifted by one when reading the model.
        sb = new StringBuffer((numRows + 1) * numCols * 25);
        maxWidths = new int[numCols];

        // Save column names and get max column size
        for (int loop = 0; loop < numCols; loop++)
        {
            values[0][loop] = model.getColumnName(loop);
            maxWidths[loop] = values[0][loop].length();
        }

        // Save row values and get max column size
        for (int loop = 1; loop <= numRows; loop++)
        {
            for (int loop2 = 0; loop2 < numCols; loop2++)
            {
                Object cell = model.getValueAt(loop - 1, loop2);
                values[loop][loop2] = (cell == null) ? "" : cell.toString();

                if (maxWidths[loop2] < values[loop][loop2].length())
                    maxWidths[loop2] = values[loop][loop2].length();
            }
        }

        // Write out table
        for (int loop = 0; loop <= numRows; loop++)
        {
            // Only row 0 is marked as the header, which gets the dashed underline.
            sb.append(getStrRow(values[loop], maxWidths, loop == 0));
        }

        return sb.toString();
    }

    /*
     *  Get the given row of data, followed by an underline if it is the header.
     */
    private static String getStrRow(String[] cells, int[] maxWidths, boolean header)
    {
        StringBuffer sb = null;

        sb = new StringBuffer(2048);

        for (int loop = 0; loop < maxWidths.length; loop++)
            sb.append(getStrColumn(cells[loop], maxWidths[loop]));

        // Add underlines if header
        if (header)
        {
            sb.append(CR);
            sb.append(getStrUnderline(maxWidths));
            sb.append(CR);
        }
        else sb.append(CR);

        return sb.toString();
    }

    /*
     *  Get the given column of data. Pad on the right with spaces to keep aligned.
     */
    private static String getStrColumn(String cell, int width)
    {
        StringBuffer sb = null;
        int len = cell.length();

        sb = new StringBuffer(width);

        sb.append(cell);

        // This loop runs width-len+1 times, so each cell is padded past its column width with at
        // least one space to separate the columns. For example, "ab" with width 4 becomes "ab"
        // plus 3 spaces.
        for (int loop = width - len; loop >= 0; loop--) sb.append(" ");

        return sb.toString();
    }

    /*
     *  Get the underline for all columns.
     */
    private static String getStrUnderline(int[] maxWidths)
    {
        StringBuffer sb = null;

        sb = new StringBuffer(maxWidths.length * 30);

        // Add the given column
        for (int loop = 0; loop < maxWidths.length; loop++)
        {
            // Each dash run matches its column width and is followed by one space, while the cells
            // themselves get width+1 characters, so the dashes line up with the column starts.
            for (int loop2 = 0; loop2 < maxWidths[loop]; loop2++) sb.append("-");
            sb.append(" ");
        }

        return sb.toString();
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // HTML methods.
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     *  Get an HTML version of the table located in the given model.
     *
     *  @param model The model to get the table from
     *
     *  @return The HTML version of the table
     */
    public static String getHTML(DefaultTableModel model)
    {
        return getHTML(model, null, -1);
    }


    /**
     *  Get an HTML version of the table located in the given model.
     *
     *  @param model The model to get the table from
     *  @param f The font to use
     *
     *  @return The HTML version of the table
     */
    public static String getHTML(DefaultTableModel model, Font f)
    {
        // Passes on the font name and its bucketed HTML size; a null font throws
        // NullPointerException.
        return getHTML(model, f.getFontName(), getHTMLFontSize(f));
    }

    /**
     *  Get an HTML version of the table located in the given model.
     *
     *  @param model The model to get the table from
     *  @param fontName The name of the font to use
     *  @param fontSize The font size
     *
     *  @return The HTML version of the table
     */
    public static String getHTML(DefaultTableModel model, String fontName, int fontSize)
    {
        StringBuffer sb = null;;
        int numCols = model.getColumnCount(), numRows = model.getRowCount(), width, rowWidth;
        Object o;
        String GRAY = "#C0C0C0";

        if (numCols < 1) return "";

        // Init storage for table data
        width = (numCols > 0) ? 100 / numCols : 0;
        sb = new StringBuffer(numRows * numCols * 50);

        // Create table
        sb.append("<table border=\"1\" width=\"100%\">");
        sb.append("\n  <tr> ");

        rowWidth = 100;

        //Display column heading row
        for (int loop = 1; loop <= numCols; loop++)
        {
            if (loop == numCols) width = rowWidth;

            sb.append("\n    <td  bgcolor=\"" + GRAY + "\">");

            // The font tag is written only when both a name and a positive size are given, so the
            // -1 from getHTML(model) turns it off.
            if ((fontName != null) && (fontSize > 0))
            {
                sb.append("<font face=\"" + fontName + "\" size=\"" + fontSize + "\">");
                sb.append(model.getColumnName(loop - 1) + "</font></td>");
            }
            else sb.append(model.getColumnName(loop - 1) + "</td>");

            rowWidth -= width;
        }

        sb.append("\n  </tr>");

        //Display table values
        for (int loop = 0; loop < numRows; loop++)
        {
            sb.append("\n  <tr>");
            rowWidth = 100;

            for (int loop2 = 1; loop2 <= numCols; loop2++)
            {
                o = model.getValueAt(loop, loop2 - 1);
                // Null and empty cells are written as &nbsp; so the table cell still renders with
                // a border. Cell text is not escaped.
                if (o == null) o = HTMLDoc.SPACE;
                if (o.toString().length() < 1) o = HTMLDoc.SPACE;

                if (loop2 == numCols) width = rowWidth;

                sb.append("\n    <td>");
                if (fontName != null && fontSize > 0)
                {
                    sb.append("<font face=\"" + fontName + "\" size=\"" + fontSize + "\">");
                    sb.append(o.toString() + "</font></td>");
                }
                else sb.append(o.toString() + "</td>");

                rowWidth -= width;
            }

            sb.append("\n  </tr>");
        }

        sb.append("</table>");

        return sb.toString();
    }

    /*
     *  Get the equivalent HTML font size
     */
    public static int getHTMLFontSize(Font f)
    {
        // Point sizes are bucketed into the HTML font sizes 1 to 7. For example, 11pt gives 3 and
        // anything over 24pt gives 7.
        int size = f.getSize();

        if (size <= 8) return 1;
        else if (size <= 10) return 2;
        else if (size <= 12) return 3;
        else if (size <= 14) return 4;
        else if (size <= 18) return 5;
        else if (size <= 24) return 6;
        else return 7;
    }
}
