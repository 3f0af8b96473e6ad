package com.ralnetia.eas.ui.editor.search;

/**
 * Finds and replaces a literal string, with or without regard to case.
 */
public class LiteralSearchMatcher
{
	private String search;
	private String replace;
	private boolean ignoreCase;
	private int lineOffset = -1;

	/**
	 * @param search the text to look for
	 * @param replace the text to put in its place; null when the matcher only finds
	 * @param ignoreCase true to match regardless of case
	 */
	public LiteralSearchMatcher(String search, String replace, boolean ignoreCase)
	{
		this.search = search;
		this.replace = replace;
		this.ignoreCase = ignoreCase;
	}

	private int indexOf(String text, int from)
	{
		// The last start at which search still fits. For example, text of 10 and search of 3 give
		// 7. A search longer than the text matches nowhere.
		int last = text.length() - search.length();
		for (int i = from; i <= last; i++)
		{
			if (text.regionMatches(ignoreCase, i, search, 0, search.length()))
				return i;
		}
		return -1;
	}

	/**
	 * The start and end of the first match in text, or null when there is none.
	 */
	public int[] nextMatch(String text)
	{
		// An empty search matches at 0 with length 0.
		int i = indexOf(text, 0);
		if (i < 0)
			return null;
		return new int[] { i, i + search.length() };
	}

	/**
	 * The text with the matches replaced (only the first one when firstOnly), the same text when
	 * nothing matches, or null when the matcher has no replacement. The offset of the first
	 * replacement is kept for getLineOffset.
	 */
	public String substitute(String text, boolean firstOnly)
	{
		if (replace == null)
			return null;
		// Reset on each call, so getLineOffset reports only the latest text.
		lineOffset = -1;
		StringBuffer sb = new StringBuffer(text.length());
		int from = 0;
		int i;
		// The length check stops an empty search from looping forever, because from would never
		// advance. An empty search returns the text unchanged.
		while (search.length() > 0 && (i = indexOf(text, from)) >= 0)
		{
			if (lineOffset < 0)
				lineOffset = i;
			sb.append(text.substring(from, i)).append(replace);
			from = i + search.length();
			if (firstOnly)
				break;
		}
		// The text after the last replacement, or all of it when nothing matched.
		sb.append(text.substring(from));
		return sb.toString();
	}

	/**
	 * Where, in the text last given to substitute, the first replacement starts; -1 for none.
	 */
	public int getLineOffset()
	{
		return lineOffset;
	}
}
