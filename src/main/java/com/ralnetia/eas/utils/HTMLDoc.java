package com.ralnetia.eas.utils;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

/**
 *  Contains HTML doc generation methods
 */
public class HTMLDoc
{
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Instance variables.
    ////////////////////////////////////////////////////////////////////////////////////////////////

    String title = "HTML Document";

    /**
     * Added objects are rendered in the order they were added, each through its toString(), with
     * no HTML escaping.
     */
    Vector objects = new Vector ();

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Constants.
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static final int CENTER = 0;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    public static final int BOLD = 1;
    public static final int UNDERLINE = 2;
    public static final int ITALICS = 4;

    // Space character
    public static final String SPACE = "&nbsp;";

    // Line break
    public static final String BR = "<br>";


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Accessors.
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /*
     *  Set the title of the document.
     *
     *  @param title The document title
     */
    public void setTitle(String title)
    {
        this.title = title;
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Object overrides.
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public String toString()
    {
        StringBuffer buf = null;
        Enumeration e = null;

        buf = new StringBuffer(2048);
        buf.append("<html>\n");
        buf.append("<head>\n");
        buf.append("<meta http-equiv=\"Content-Type\" content=\"text/html\">\n");
        buf.append("<title>");
        // The title is inserted as is; markup characters in it are not escaped.
        buf.append(title);
        buf.append("</title>\n");
        buf.append("</head>\n");
        buf.append("<body>\n");

        e = objects.elements();

        while (e.hasMoreElements())
        {
            // A null element added with addObject throws NullPointerException here.
            buf.append(e.nextElement().toString());
        }

        buf.append("\n</body>");
        buf.append("\n</html>");

        return buf.toString();
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Add objects.
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /*
     *  Add an object to the document
     *
     *  @param o The object to add
     */
    public void addObject(Object o)
    {
        objects.add(o);
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Make text styled methods.
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /*
     *  Convert text into a heading
     *
     *  @param size The heading level
     *  @param text The text to convert
     *
     *  @return The heading text
     */
    public static String getHeading(int size, String text)
    {
        return "<h" + size + ">" + text + "</h" + size + ">";
    }

    /*
     *  Convert text into a heading
     *
     *  @param size The heading level
     *  @param text The text to convert
     *  @param justification The text justification
     *
     *  @return The heading text
     *
     *  @see CENTER
     *  @see LEFT
     *  @see RIGHT
     */
    public static String getHeading(int size, String text, int justification)
    {
        // Returns an h-tag with an align attribute. With size 2 and CENTER it gives <h2
        // align="center">text</h2>. The size is not range-checked.
        return "<h" + size + " align=" + getAlignment(justification) + ">" + text + "</h" + size + ">";
    }

    /*
     *  Get an align string based on an integer
     *
     *  @param justification The justification value
     *
     *  @return The align string
     */
    public static String getAlignment(int justification)
    {
        switch (justification)
        {
            case CENTER:
            {
                return "\"center\"";
            }
            case RIGHT:
            {
                return "\"right\"";
            }
            // LEFT and any value that is not recognised fall through to left alignment.
            default:
            {
                return "\"left\"";
            }
        }
    }

    /*
     *  Set the alignment of text
     *
     *  @param text The text to modify
     *  @param justification The text justification
     *
     *  @return The updated text
     *
     *  @see CENTER
     *  @see LEFT
     *  @see RIGHT
     */
    public static String getAlignText(String text, int justification)
    {
        StringBuffer buf = null;

        buf = new StringBuffer(text.length() + 32);
        buf.append("<p align=");
        buf.append(getAlignment(justification));
        buf.append(">");
        buf.append(text);
        buf.append("</p>");

        return buf.toString();
    }


    /*
     *  Set the style of the given text
     *
     *  @param text The text to style
     *  @param style The text style
     *
     *  @return The styled text
     *
     *  @see BOLD
     *  @see UNDERLINE
     *  @see ITALICS
     */
    public static String getStyleText(String text, int style)
    {
        StringBuffer buf = null;

        buf = new StringBuffer(text.length() + 32);

        // Style is a bit mask, so flags can be combined: BOLD|ITALICS (5) gives
        // <b><i>text</i></b>.
        if ((style & BOLD) != 0) buf.append("<b>");
        if ((style & UNDERLINE) != 0) buf.append("<u>");
        if ((style & ITALICS) != 0) buf.append("<i>");

        buf.append(text);

        // Closing tags are written in reverse order of the opening ones so the tags nest properly.
        if ((style & ITALICS) != 0) buf.append("</i>");
        if ((style & UNDERLINE) != 0) buf.append("</u>");
        if ((style & BOLD) != 0) buf.append("</b>");

        return buf.toString();
    }

    /*
     *  Convert an array of objects into an ordered list
     *
     *  @param a The list of objects
     *
     *  @return HTML of an ordered list
     */
    public static String getOrderedList(Object[] a)
    {
        StringBuffer buf = null;

        buf = new StringBuffer();
        buf.append("<ol>\n");

        for (int loop = 0; loop < a.length; loop++)
        {
            buf.append("  <li>\n");
            // Each item is wrapped in <pre>, which keeps its whitespace and line breaks; a null
            // element throws NullPointerException.
            buf.append("    <pre>" + a[loop].toString() + "</pre>\n");
            buf.append("  </li>\n");
        }

        buf.append("</ol>\n");

        return buf.toString();
    }

    /*
     *  Convert an array of objects into a list
     *
     *  @param a The list of objects
     *
     *  @return HTML of an unordered list
     */
    public static String getList(Object[] a)
    {
        StringBuffer buf = null;

        buf = new StringBuffer();
        buf.append("<ul>\n");

        for (int loop = 0; loop < a.length; loop++)
        {
            buf.append("  <li>\n");
            // Each item is wrapped in <pre>, as in getOrderedList; a null element throws
            // NullPointerException.
            buf.append("    <pre>" + a[loop].toString() + "</pre>\n");
            buf.append("  </li>\n");
        }

        buf.append("</ul>\n");

        return buf.toString();
    }

    /*
     *  Set the text color
     *
     *  @param text The text to set
     *  @param color The color in HTML format, e.g. #8000ff
     *
     *  @return The colored text
     */
    public static String getColorText(String text, String color)
    {
        return "<font color=\"" + color + "\">" + text + "</font>";
    }

    /*
     *  Set the text font
     *
     *  @param text The text to set
     *  @param font The font to use
     *
     *  @return The formatted text
     */
    public static String getFontText(String text, String font)
    {
        return "<font face=\"" + font + "\">" + text + "</font>";
    }

    /*
     *  Set the text font
     *
     *  @param text The text to set
     *  @param font The font to use
     *  @param size The font size
     *
     *  @return The formatted text
     */
    public static String getFontText(String text, String font, String size)
    {
        return "<font face=\"" + font + "\" size=\"" + size + "\">" + text + "</font>";
    }


    /*
     *  Set the text font.
     *
     *  @param text The text to set
     *  @param font The font to use
     *  @param size The font size
     *  @param color The color in HTML format, e.g. #8000FF
     *
     *  @return The formatted text
     */
    public static String getFontText(String text, String font, String size,
        String color)
    {
        return "<font face=\"" + font + "\" size=\"" + size + "\" color=\"" + color + "\">" + text + "</font>";
    }

    /*
     *  Convert a color into an HTML color code.
     *
     *  @param c The color to convert
     *
     *  @return The HTML color code
     */
    public static String getColorCode(Color c)
    {
        String r = null;
        String g = null;
        String b = null;

        // Integer.toHexString drops leading zeros, so each component under 16 is padded to two
        // digits below. For example, red 10 gives "A", which is padded to "0A", and (10,255,0)
        // gives #0AFFFF00 minus nothing: #0AFF00.
        r = Integer.toHexString(c.getRed()).toUpperCase();
        g = Integer.toHexString(c.getGreen()).toUpperCase();
        b = Integer.toHexString(c.getBlue()).toUpperCase();

        if (r.length() < 2) r = "0" + r;
        if (b.length() < 2) b = "0" + b;
        if (g.length() < 2) g = "0" + g;

        return "#" + r + g + b;
    }

    /*
     *  Convert a string containing multiple lines into a string containing HTML breaks.
     *
     *  @param text The string to modify
     *
     *  @return The modified string
     */
    public static String convertCR(String text)
    {
        StringBuffer b = null;
        int index = -1;

        // Get the position of the first line feed
        index = text.indexOf("\n");
        // Strings without any line feed are returned as is, with no copy made.
        if (index < 0) return text;

        // Init the string buffer
        b = new StringBuffer();

        // Cycle through each occurance
        while (index >= 0)
        {
            b.append(text.substring(0, index));
            b.append(BR);
            // Only '\n' is replaced; a '\r' before it stays in the output. A trailing newline
            // gives a trailing <br>.
            text = text.substring(index + 1);
            index = text.indexOf("\n");
        }

        // Add remaining chars
        if (text.length() > 0) b.append(text);

        return b.toString();
    }


    /*
     *  Convert every space in a string to an HTML space.
     *
     *  @param text The string to modify
     *
     *  @return The modified string
     */
    public static String convertSpace(String text)
    {
        StringBuffer b = null;
        int index = -1;

        // Get the position of the first space
        index = text.indexOf(" ");
        if (index < 0) return text;

        // Init string buffer
        b = new StringBuffer();

        // Cycle through each occurance
        while (index >= 0)
        {
            b.append(text.substring(0, index));
            b.append(SPACE);
            // Each space becomes its own &nbsp;, so runs of spaces keep their width in HTML.
            text = text.substring(index + 1);
            index = text.indexOf(" ");
        }

        // Add remaining chars
        if (text.length() > 0) b.append(text);

        return b.toString();
    }
}
