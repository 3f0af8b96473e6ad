package com.ralnetia.eas.ui.editor;

import java.awt.Color;
import java.util.StringTokenizer;

import org.syntax.jedit.SyntaxStyle;

/**
 * Helpers of the editor layer.
 */
public class GUIUtilities
{
	/**
	 * Reads a style written as "color:#rrggbb style:bi" (either part may be left out; b is bold,
	 * i is italic). A null or malformed text gives plain black.
	 */
	public static SyntaxStyle parseStyle(String str)
	{
		Color color = Color.black;
		boolean italic = false;
		boolean bold = false;
		if (str != null)
		{
			StringTokenizer st = new StringTokenizer(str);
			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				if (token.startsWith("color:"))
				{
					try
					{
						// A bad colour falls back to black, but a style token still applies.
						color = Color.decode(token.substring(6));
					}
					catch (NumberFormatException e)
					{
						color = Color.black;
					}
				}
				else if (token.startsWith("style:"))
				{
					// The letters are searched after "style:", so "style:bi" and "style:ib" both
					// give bold italic. A later style token replaces an earlier one.
					italic = token.indexOf('i', 6) >= 0;
					bold = token.indexOf('b', 6) >= 0;
				}
			}
		}
		return new SyntaxStyle(color, italic, bold);
	}
}
