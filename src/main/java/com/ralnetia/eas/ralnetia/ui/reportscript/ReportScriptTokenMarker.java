/*
 * Splits one line of report-script text at a time into colored spans for the jEdit text area,
 * returning the state the next line starts in. markTokensImpl walks the characters, switching
 * among plain, comment and quoted-literal states and emitting spans with addToken. Whenever plain
 * text hits a word break, doKeyword looks up the word just ended in a shared, case-insensitive
 * keyword table built once by getKeywords. Two cursors shared by both methods track the first
 * character not yet emitted and the start of the current word.
 */
package com.ralnetia.eas.ralnetia.ui.reportscript;

import javax.swing.text.Segment;

import org.syntax.jedit.KeywordMap;
import org.syntax.jedit.tokenmarker.Token;
import org.syntax.jedit.tokenmarker.TokenMarker;

/**
 * Syntax highlighter for report scripts: splits each line into tokens whose byte ids are the
 * jEdit Token constants.
 */
public class ReportScriptTokenMarker extends TokenMarker
{

	// private members
	private static KeywordMap ReportScriptKeywords;

	private boolean cpp;

	/**
	 * Taken from getKeywords, so every instance reads the same static table.
	 */
	private KeywordMap keywords;

	/**
	 * Array index of the first character of the current line not yet covered by an emitted token;
	 * each addToken call advances it past the span it emitted.
	 */
	private int lastOffset;

	/**
	 * Array index where the word now being scanned begins; doKeyword looks up the text from here
	 * up to the break character.
	 */
	private int lastKeyword;

	/**
	 * The keyword table is fetched here, so the first marker built also builds the shared table.
	 */
	public ReportScriptTokenMarker()
	{
		this.cpp = true;
		keywords = getKeywords();
	}

	/**
	 * Emits tokens that cover the line from line.offset to its end and returns the state the next
	 * line starts in; token is the state left by the previous line. Comment states carry over;
	 * unclosed literals and plain text reset to Token.NULL.
	 */
	public byte markTokensImpl(byte token, Segment line, int lineIndex)
	{
		char[] array = line.array;
		int offset = line.offset;
		lastOffset = offset;
		lastKeyword = offset;
		// This is an end index into the array, not a count: for offset 10 and count 5 it is 15.
		int length = line.count + offset;
		// Set by an odd run of backslashes just before the current character: "\\" toggles it on
		// and off again, so only an odd count escapes the next quote or '@'.
		boolean backslash = false;
		// The label lets the '//' and '@' cases, which color the rest of the line at once, leave
		// both the switch and the loop.
		loop: for (int i = offset; i < length; i++)
		{
			int i1 = i + 1;

			char c = array[i];
			// The toggle runs before the state switch, so backslashes count inside comments and
			// literals too, and a backslash never ends a word for doKeyword.
			if (c == '\\')
			{
				backslash = !backslash;
				continue;
			}
			switch (token)
			{
			case Token.NULL:
				switch (c)
				{
				case '/': // report comments
					backslash = false;
					doKeyword(line, i, c);
					if (length - i > 1)
					{
						switch (array[i1])
						{
						case '*':
							// Flushes the plain text before the slash; the comment span then
							// starts at the slash itself.
							addToken(i - lastOffset, token);
							lastKeyword = i;
							lastOffset = i;
							if (length - i > 2 && array[i + 2] == '*')
							{
								token = Token.COMMENT2;
							}
							else
							{
								token = Token.COMMENT1;
							}
							break;
						case '/':
							addToken(i - lastOffset, token);
							// "//" colors the slash and everything after it as COMMENT1 and stops
							// scanning, so the line ends in state NULL.
							addToken(length - i, Token.COMMENT1);
							lastKeyword = length;
							lastOffset = lastKeyword;
							break loop;
						}
					}
					break;
				case '@': // functions
					if (backslash)
					{
						backslash = false;
						break;
					}
					// doKeyword returns false, so an unescaped '@' always colors itself and the
					// rest of the line as KEYWORD3, after any keyword before it has been emitted.
					if (!doKeyword(line, i, c))
					{
						addToken(i - lastOffset, token);
						addToken(length - i, Token.KEYWORD3);
						lastKeyword = length;
						lastOffset = lastKeyword;
						break loop;
					}
					break;
				// Skipping doKeyword keeps '<' inside the current word, so "<ROW" is looked up
				// whole and matches its table entry.
				case '<': // <ALL, etc
					continue;
				case ':':// globals, substitution vars
					// A ':' with no earlier word break on the line colors everything up to and
					// including the colon as Token.LABEL.
					if (lastKeyword == offset)
					{
						if (doKeyword(line, i, c))
						{
							continue;
						}
						backslash = false;
						// Example: for "abc:" at offset 0, doKeyword finds no keyword and this
						// emits a 4-character LABEL span covering "abc:".
						addToken(i1 - lastOffset, Token.LABEL);
						lastKeyword = i1;
						lastOffset = lastKeyword;
					}
					else if (doKeyword(line, i, c))
					{
						continue;
					}
					break;
				case '"': // double-quoted literal
					doKeyword(line, i, c);
					// An escaped quote stays in plain text; doKeyword has already run, so it still
					// ends the word before it.
					if (backslash)
					{
						backslash = false;
						break;
					}
					// Plain text up to the quote is emitted, and the literal span begins at the
					// quote.
					addToken(i - lastOffset, token);
					token = Token.LITERAL1;
					lastKeyword = i;
					lastOffset = lastKeyword;
					break;
				case '\'':// single-quoted literal
					doKeyword(line, i, c);
					if (backslash)
					{
						backslash = false;
						break;
					}
					addToken(i - lastOffset, token);
					token = Token.LITERAL2;
					lastKeyword = i;
					lastOffset = lastKeyword;
					break;
				default:
					backslash = false;
					if (!Character.isLetterOrDigit(c) && c != '_')
					{
						doKeyword(line, i, c);
					}

					break;
				}
				break;
			case Token.COMMENT1:
			case Token.COMMENT2:
				backslash = false;
				// The length check keeps array[i1] inside the line; a '*' in the last position
				// cannot close the comment.
				if (c == '*' && length - i > 1)
				{
					if (array[i1] == '/')
					{
						// The index moves onto the '/' so the emitted comment span includes both
						// closing characters and scanning resumes after them.
						i++;
						addToken((i + 1) - lastOffset, token);
						token = Token.NULL;
						lastOffset = i + 1;
						lastKeyword = lastOffset;
					}
				}
				break;
			case Token.LITERAL1:
				if (backslash)
				{
					backslash = false;
					break;
				}
				if (c == '"')
				{
					// The span runs from the opening quote through this closing quote, so both
					// quotes share the literal color.
					addToken(i1 - lastOffset, token);
					token = Token.NULL;
					lastOffset = i1;
					lastKeyword = lastOffset;
				}
				break;
			case Token.LITERAL2:
				if (backslash)
				{
					backslash = false;
					break;
				}
				if (c == '\'')
				{
					// Closing a single-quoted literal emits it as Token.LITERAL1, the same as a
					// double-quoted one, not Token.LITERAL2.
					addToken(i1 - lastOffset, Token.LITERAL1);
					token = Token.NULL;
					lastOffset = i1;
					lastKeyword = lastOffset;
				}
				break;
			default:
				throw new InternalError("Invalid state: " + token);
			}
		}
		// The line end acts as a final word break, so a keyword ending the line is still colored.
		if (token == Token.NULL)
		{
			doKeyword(line, length, '\0');
		}
		switch (token)
		{
		// A literal left open at the end of the line is colored as Token.INVALID and does not carry
		// over to the next line. Comments do carry over.
		case Token.LITERAL1:
		case Token.LITERAL2:
			addToken(length - lastOffset, Token.INVALID);
			token = Token.NULL;
			break;
		case Token.KEYWORD2:
			addToken(length - lastOffset, token);
			if (!backslash)
			{
				token = Token.NULL;
			}
		default:
			// Whatever remains after lastOffset is emitted in the current state, so the tokens
			// cover the whole line.
			addToken(length - lastOffset, token);
			break;
		}
		// The caller passes this state back as token when it marks the next line.
		return token;
	}

	/**
	 * Keyword table matched case-insensitively (KeywordMap(true)). Later ids: Token.KEYWORD1 for
	 * commands, Token.KEYWORD3 for argument names, Token.LITERAL2 for boolean-like values. Entries
	 * added twice map to the same id again.
	 */
	public static KeywordMap getKeywords()
	{
		// The table is built on the first call only, and later calls return that same map.
		if (ReportScriptKeywords == null)
		{
			ReportScriptKeywords = new KeywordMap(true);
			ReportScriptKeywords.add("AFTER", Token.KEYWORD1);
			ReportScriptKeywords.add("BEFORE", Token.KEYWORD1);
			ReportScriptKeywords.add("BLOCKHEADERS", Token.KEYWORD1);
			ReportScriptKeywords.add("BRACKETS", Token.KEYWORD1);
			ReportScriptKeywords.add("COMMAS", Token.KEYWORD1);
			ReportScriptKeywords.add("DECIMAL", Token.KEYWORD1);
			ReportScriptKeywords.add("ENDHEADING", Token.KEYWORD1);
			ReportScriptKeywords.add("EUROPEAN", Token.KEYWORD1);
			ReportScriptKeywords.add("FEEDON", Token.KEYWORD1);
			ReportScriptKeywords.add("FIXCOLUMNS", Token.KEYWORD1);
			ReportScriptKeywords.add("FORMATCOLUMNS", Token.KEYWORD1);
			ReportScriptKeywords.add("HEADING", Token.KEYWORD1);
			ReportScriptKeywords.add("IMMHEADING", Token.KEYWORD1);
			ReportScriptKeywords.add("INCEMPTYROWS", Token.KEYWORD1);
			ReportScriptKeywords.add("INCFORMATS", Token.KEYWORD1);
			ReportScriptKeywords.add("INCMASK", Token.KEYWORD1);
			ReportScriptKeywords.add("INCMISSINGROW", Token.KEYWORD1);
			ReportScriptKeywords.add("INCZEROROWS", Token.KEYWORD1);
			ReportScriptKeywords.add("INDENT", Token.KEYWORD1);
			ReportScriptKeywords.add("INDENTGEN", Token.KEYWORD1);
			ReportScriptKeywords.add("LMARGIN", Token.KEYWORD1);
			ReportScriptKeywords.add("MASK", Token.KEYWORD1);
			ReportScriptKeywords.add("MISSINGTEXT", Token.KEYWORD1);
			ReportScriptKeywords.add("NAMESCOL", Token.KEYWORD1);
			ReportScriptKeywords.add("NAMESON", Token.KEYWORD1);
			ReportScriptKeywords.add("NAMEWIDTH", Token.KEYWORD1);
			ReportScriptKeywords.add("NEWPAGE", Token.KEYWORD1);
			ReportScriptKeywords.add("NOINDENTGEN", Token.KEYWORD1);
			ReportScriptKeywords.add("NOPAGEONDIMENSION", Token.KEYWORD1);
			ReportScriptKeywords.add("NOWROWREPEAT", Token.KEYWORD1);
			ReportScriptKeywords.add("NOSKIPONDIMENSION", Token.KEYWORD1);
			ReportScriptKeywords.add("NOUNAMEONDIM", Token.KEYWORD1);
			ReportScriptKeywords.add("ORDER", Token.KEYWORD1);
			ReportScriptKeywords.add("OUTALTNAMES", Token.KEYWORD1);
			ReportScriptKeywords.add("OUTMBRNAMES", Token.KEYWORD1);
			ReportScriptKeywords.add("OUTPUT", Token.KEYWORD1);
			ReportScriptKeywords.add("PAGEHEADING", Token.KEYWORD1);
			ReportScriptKeywords.add("PAGELENGTH", Token.KEYWORD1);
			ReportScriptKeywords.add("PAGEONDIMENSION", Token.KEYWORD1);
			ReportScriptKeywords.add("PYRAMIDHEADERS", Token.KEYWORD1);
			ReportScriptKeywords.add("RENAME", Token.KEYWORD1);
			ReportScriptKeywords.add("ROWREPEAT", Token.KEYWORD1);
			ReportScriptKeywords.add("SCALE", Token.KEYWORD1);
			ReportScriptKeywords.add("SETCENTER", Token.KEYWORD1);
			ReportScriptKeywords.add("SKIP", Token.KEYWORD1);
			ReportScriptKeywords.add("SKIPONDIMENSION", Token.KEYWORD1);
			ReportScriptKeywords.add("STARTHEADING", Token.KEYWORD1);
			ReportScriptKeywords.add("SUPALL", Token.KEYWORD1);
			ReportScriptKeywords.add("SUPBRACKETS", Token.KEYWORD1);
			ReportScriptKeywords.add("SUPCOLHEADING", Token.KEYWORD1);
			ReportScriptKeywords.add("SUPCOMMAS", Token.KEYWORD1);
			ReportScriptKeywords.add("SUPCURHEADING", Token.KEYWORD1);
			ReportScriptKeywords.add("SUPEMPTYROWS", Token.KEYWORD1);
			ReportScriptKeywords.add("SUPEUROPEAN", Token.KEYWORD1);
			ReportScriptKeywords.add("SUPFEED", Token.KEYWORD1);
			ReportScriptKeywords.add("SUPFORMATS", Token.KEYWORD1);
			ReportScriptKeywords.add("SUPHEADING", Token.KEYWORD1);
			ReportScriptKeywords.add("SUPMASK", Token.KEYWORD1);
			ReportScriptKeywords.add("SUPMISSINGROWS", Token.KEYWORD1);
			ReportScriptKeywords.add("SUPNAMES", Token.KEYWORD1);
			ReportScriptKeywords.add("SUPOUTPUT", Token.KEYWORD1);
			ReportScriptKeywords.add("SUPPAGEHEADING", Token.KEYWORD1);
			ReportScriptKeywords.add("SUPZEROROWS", Token.KEYWORD1);
			ReportScriptKeywords.add("TABDELIMIT", Token.KEYWORD1);
			ReportScriptKeywords.add("TEXT", Token.KEYWORD1);
			ReportScriptKeywords.add("UCHARACTERS", Token.KEYWORD1);
			ReportScriptKeywords.add("UCOLUMNS", Token.KEYWORD1);
			ReportScriptKeywords.add("UDATA", Token.KEYWORD1);
			ReportScriptKeywords.add("UNAME", Token.KEYWORD1);
			ReportScriptKeywords.add("UNAMEONDIMENSION", Token.KEYWORD1);
			ReportScriptKeywords.add("UNDERLINECHAR", Token.KEYWORD1);
			ReportScriptKeywords.add("UNDERSCORECHAR", Token.KEYWORD1);
			ReportScriptKeywords.add("WIDTH", Token.KEYWORD1);
			ReportScriptKeywords.add("ZEROTEXT", Token.KEYWORD1);
			ReportScriptKeywords.add("OUTALTNAMES", Token.KEYWORD1);
			ReportScriptKeywords.add("CALCULATE", Token.KEYWORD1);
			ReportScriptKeywords.add("CLEARALLROWCALC", Token.KEYWORD1);
			ReportScriptKeywords.add("CLEARROWCALC", Token.KEYWORD1);
			ReportScriptKeywords.add("OFFCOLCALCS", Token.KEYWORD1);
			ReportScriptKeywords.add("OFFROWCALCS", Token.KEYWORD1);
			ReportScriptKeywords.add("ONCOLCALCS", Token.KEYWORD1);
			ReportScriptKeywords.add("ONROWCALCS", Token.KEYWORD1);
			ReportScriptKeywords.add("PRINTROW", Token.KEYWORD1);
			ReportScriptKeywords.add("REMOVECOLCALCS", Token.KEYWORD1);
			ReportScriptKeywords.add("SAVEANDOUTPUT", Token.KEYWORD1);
			ReportScriptKeywords.add("SAVEROW", Token.KEYWORD1);
			ReportScriptKeywords.add("SETROWOP", Token.KEYWORD1);
			ReportScriptKeywords.add("COLHEADING", Token.KEYWORD1);
			ReportScriptKeywords.add("CURHEADING", Token.KEYWORD1);
			ReportScriptKeywords.add("<ROW", Token.KEYWORD1);
			ReportScriptKeywords.add("<COLUMN", Token.KEYWORD1);
			ReportScriptKeywords.add("<QUOTEMBRNAMES", Token.KEYWORD1);
			ReportScriptKeywords.add("<SINGLECOLUMN", Token.KEYWORD1);
			ReportScriptKeywords.add("<SUPSHARE", Token.KEYWORD1);
			ReportScriptKeywords.add("<SUPSHAREOFF", Token.KEYWORD1);
			ReportScriptKeywords.add("<OUTMBRALT", Token.KEYWORD1);
			ReportScriptKeywords.add("<OUTALTMBR", Token.KEYWORD1);
			ReportScriptKeywords.add("<OUTALT", Token.KEYWORD1);
			ReportScriptKeywords.add("<OUTALTSELECT", Token.KEYWORD1);
			ReportScriptKeywords.add("<SORTALTNAMES", Token.KEYWORD1);
			ReportScriptKeywords.add("<SORTASC", Token.KEYWORD1);
			ReportScriptKeywords.add("<SORTDESC", Token.KEYWORD1);
			ReportScriptKeywords.add("<SORTGEN", Token.KEYWORD1);
			ReportScriptKeywords.add("<SORTLEVEL", Token.KEYWORD1);
			ReportScriptKeywords.add("<SORTMBRNAMES", Token.KEYWORD1);
			ReportScriptKeywords.add("<SORTNONE", Token.KEYWORD1);
			ReportScriptKeywords.add("<ASYM", Token.KEYWORD1);
			ReportScriptKeywords.add("<PAGE", Token.KEYWORD1);
			ReportScriptKeywords.add("<ROW", Token.KEYWORD1);
			ReportScriptKeywords.add("<SYM", Token.KEYWORD1);
			ReportScriptKeywords.add("<BOTTOM", Token.KEYWORD1);
			ReportScriptKeywords.add("<RESTRICT", Token.KEYWORD1);
			ReportScriptKeywords.add("<TOP", Token.KEYWORD1);
			ReportScriptKeywords.add("<ALLINSAMEDIM", Token.KEYWORD1);
			ReportScriptKeywords.add("<ALLSIBLINGS", Token.KEYWORD1);
			ReportScriptKeywords.add("<ANCESTORS", Token.KEYWORD1);
			ReportScriptKeywords.add("<ATTRIBUTE", Token.KEYWORD1);
			ReportScriptKeywords.add("<CHILDREN", Token.KEYWORD1);
			ReportScriptKeywords.add("<CURRENCY", Token.KEYWORD1);
			ReportScriptKeywords.add("<DESCENDANTS", Token.KEYWORD1);
			ReportScriptKeywords.add("<DIMBOTTOM", Token.KEYWORD1);
			ReportScriptKeywords.add("<DIMEND", Token.KEYWORD1);
			ReportScriptKeywords.add("<DIMTOP", Token.KEYWORD1);
			ReportScriptKeywords.add("<DUPLICATE", Token.KEYWORD1);
			ReportScriptKeywords.add("<IANCESTORS", Token.KEYWORD1);
			ReportScriptKeywords.add("<ICHILDREN", Token.KEYWORD1);
			ReportScriptKeywords.add("<IDESCENDANTS", Token.KEYWORD1);
			ReportScriptKeywords.add("<IPARENT", Token.KEYWORD1);
			ReportScriptKeywords.add("<LATEST", Token.KEYWORD1);
			ReportScriptKeywords.add("<LINK", Token.KEYWORD1);
			ReportScriptKeywords.add("<MATCH", Token.KEYWORD1);
			ReportScriptKeywords.add("<OFSAMEGEN", Token.KEYWORD1);
			ReportScriptKeywords.add("<ONSAMELEVELAS", Token.KEYWORD1);
			ReportScriptKeywords.add("<PARENT", Token.KEYWORD1);
			ReportScriptKeywords.add("<TODATE", Token.KEYWORD1);
			ReportScriptKeywords.add("<UDA", Token.KEYWORD1);
			ReportScriptKeywords.add("<WITHATTR", Token.KEYWORD1);
			ReportScriptKeywords.add("<ORDERBY", Token.KEYWORD1);
			ReportScriptKeywords.add("<LEV", Token.KEYWORD1);
			ReportScriptKeywords.add("<ICHILD", Token.KEYWORD1);
			ReportScriptKeywords.add("<IDESC", Token.KEYWORD1);

			// Argument-name entries stored with Token.KEYWORD3.
			ReportScriptKeywords.add("mbrName", Token.KEYWORD3);
			ReportScriptKeywords.add("attMbrName", Token.KEYWORD3);
			ReportScriptKeywords.add("rows", Token.KEYWORD3);
			ReportScriptKeywords.add("column", Token.KEYWORD3);
			ReportScriptKeywords.add("targetCurrency", Token.KEYWORD3);
			ReportScriptKeywords.add("mbrRange", Token.KEYWORD3);
			ReportScriptKeywords.add("dimList", Token.KEYWORD3);

			ReportScriptKeywords.add("row", Token.KEYWORD3);
			ReportScriptKeywords.add("formatString", Token.KEYWORD3);
			ReportScriptKeywords.add("dateString", Token.KEYWORD3);
			ReportScriptKeywords.add("udaString", Token.KEYWORD3);
			ReportScriptKeywords.add("value", Token.KEYWORD3);
			ReportScriptKeywords.add("columnList", Token.KEYWORD3);

			ReportScriptKeywords.add("columnN", Token.KEYWORD3);
			ReportScriptKeywords.add("number", Token.KEYWORD3);
			ReportScriptKeywords.add("offset", Token.KEYWORD3);
			ReportScriptKeywords.add("marginSize", Token.KEYWORD3);
			ReportScriptKeywords.add("charPosition", Token.KEYWORD3);

			ReportScriptKeywords.add("column1", Token.KEYWORD3);
			ReportScriptKeywords.add("column2", Token.KEYWORD3);

			ReportScriptKeywords.add("rowMbr", Token.KEYWORD3);
			ReportScriptKeywords.add("aliasTableName", Token.KEYWORD3);
			ReportScriptKeywords.add("rowgroupDimension", Token.KEYWORD3);
			ReportScriptKeywords.add("direction", Token.KEYWORD3);
			ReportScriptKeywords.add("rows", Token.KEYWORD3);

			ReportScriptKeywords.add("operator", Token.KEYWORD3);
			ReportScriptKeywords.add("rowgroupDimension", Token.KEYWORD3);
			ReportScriptKeywords.add("direction", Token.KEYWORD3);
			ReportScriptKeywords.add("logicalOperator", Token.KEYWORD3);
			ReportScriptKeywords.add("extractionCommand", Token.KEYWORD3);

			ReportScriptKeywords.add("decPlaces", Token.KEYWORD3);
			ReportScriptKeywords.add("lines", Token.KEYWORD3);

			// Boolean-like values stored with Token.LITERAL2, as noted above.
			ReportScriptKeywords.add("true", Token.LITERAL2);
			ReportScriptKeywords.add("false", Token.LITERAL2);
			ReportScriptKeywords.add("on", Token.LITERAL2);
			ReportScriptKeywords.add("off", Token.LITERAL2);

		}

		return ReportScriptKeywords;
	}

	/**
	 * Returns false in every case. When the word from lastKeyword to i is in the table, it first
	 * emits any pending plain text before the word as Token.NULL and then the word with its id.
	 * Example: for "SKIP 2" at offset 0, the space at 4 emits a 4-character KEYWORD1 span and
	 * lastOffset becomes 4.
	 */
	private boolean doKeyword(Segment line, int i, char c)
	{
		int i1 = i + 1;

		int length = i - lastKeyword;
		byte id = keywords.lookup(line, lastKeyword, length);
		if (id != Token.NULL)
		{
			// Plain text between the last emitted token and the start of this word must be flushed
			// first, or the keyword span would cover it.
			if (lastKeyword != lastOffset)
			{
				addToken(lastKeyword - lastOffset, Token.NULL);
			}
			addToken(length, id);
			// Points at the break character, which is left unemitted and joins the next span.
			lastOffset = i;
		}
		// Moves past the break character whether or not a keyword was found, so the next word
		// starts after it.
		lastKeyword = i1;
		return false;
	}

	private boolean doReportKeyword(Segment line, int i, char c)
	{
		int i1 = i + 1;

		int length = i - lastKeyword;

		if (lastKeyword != lastOffset)
		{
			addToken(lastKeyword - lastOffset, Token.KEYWORD1);
		}
		addToken(length, Token.KEYWORD1);
		lastOffset = i;

		lastKeyword = i;
		return true;
	}
}
