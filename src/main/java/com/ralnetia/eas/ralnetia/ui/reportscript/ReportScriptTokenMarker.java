package com.ralnetia.eas.ralnetia.ui.reportscript;

import javax.swing.text.Segment;

import org.syntax.jedit.KeywordMap;
import org.syntax.jedit.tokenmarker.TokenMarker;

/**
 * Syntax highlighter for report scripts: splits each line into tokens whose byte ids match the
 * Token.* values noted below (0 NULL, 1 and 2 comments, 3 and 4 literals).
 */
public class ReportScriptTokenMarker extends TokenMarker
{

	// private members
	private static KeywordMap ReportScriptKeywords;

	private boolean cpp;

	private KeywordMap keywords;

	private int lastOffset;

	private int lastKeyword;

	public ReportScriptTokenMarker()
	{
		this.cpp = true;
		keywords = getKeywords();
	}

	/**
	 * Tokenizes one line, starting in the state carried over from the previous line, and returns
	 * the state the next line starts in. lastOffset marks the start of the text not yet emitted;
	 * lastKeyword marks the start of the word being collected.
	 */
	public byte markTokensImpl(byte token, Segment line, int lineIndex)
	{
		char[] array = line.array;
		int offset = line.offset;
		lastOffset = offset;
		lastKeyword = offset;
		int length = line.count + offset;
		boolean backslash = false;
		// Tokens are emitted as lengths counted from lastOffset, so every branch that emits must
		// move lastOffset to the end of what it emitted, or text gets counted twice.
		loop: for (int i = offset; i < length; i++)
		{
			int i1 = i + 1;

			char c = array[i];
			// A backslash toggles, so two in a row cancel out. The character after an odd run is
			// treated as escaped by the quote and '@' branches.
			if (c == '\\')
			{
				backslash = !backslash;
				continue;
			}
			switch (token)
			{
			case 0: // Token.NULL
				switch (c)
				{
				case '/': // report comments
					backslash = false;
					doKeyword(line, i, c);
					// Checks that a second character exists before array[i1] is read.
					if (length - i > 1)
					{
						switch (array[i1])
						{
						case '*':
							addToken(i - lastOffset, token);
							lastKeyword = i;
							lastOffset = i;
							if (length - i > 2 && array[i + 2] == '*')
							{
								token = 2;
							}
							else
							{
								token = 1;
							}
							break;
						case '/':
							addToken(i - lastOffset, token);
							// "//" colors the rest of the line as a comment and stops scanning, so
							// the end-of-line keyword check never sees that text.
							addToken(length - i, (byte) 1);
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
					// doKeyword always returns false, so an unescaped '@' always colors the rest
					// of the line as a function token.
					if (!doKeyword(line, i, c))
					{
						addToken(i - lastOffset, token);
						addToken(length - i, (byte) 8);
						lastKeyword = length;
						lastOffset = lastKeyword;
						break loop;
					}
					break;
				case '<': // <ALL, etc
					// Skipped without ending the current word, so "<ROW" and the other '<' entries
					// can match as a whole keyword.
					continue;
				case ':':// globals, substitution vars
					// A ':' with no earlier word break on the line colors everything up to and
					// including the colon as token 5.
					if (lastKeyword == offset)
					{
						if (doKeyword(line, i, c))
						{
							continue;
						}
						backslash = false;
						addToken(i1 - lastOffset, (byte) 5);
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
					if (backslash)
					{
						backslash = false;
						break;
					}
					addToken(i - lastOffset, token);
					token = 3; // Token.LITERAL1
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
					token = (byte) 4; // Token.LITERAL2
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
			case 1:
			case 2:
				backslash = false;
				if (c == '*' && length - i > 1)
				{
					if (array[i1] == '/')
					{
						i++;
						addToken((i + 1) - lastOffset, token);
						token = 0;
						lastOffset = i + 1;
						lastKeyword = lastOffset;
					}
				}
				break;
			case 3:
				if (backslash)
				{
					backslash = false;
					break;
				}
				if (c == '"')
				{
					addToken(i1 - lastOffset, token);
					token = 0;
					lastOffset = i1;
					lastKeyword = lastOffset;
				}
				break;
			case 4:
				if (backslash)
				{
					backslash = false;
					break;
				}
				if (c == '\'')
				{
					// Closing a single-quoted literal emits it with id 3, the same as a
					// double-quoted one, not 4.
					addToken(i1 - lastOffset, (byte) 3);
					token = 0;
					lastOffset = i1;
					lastKeyword = lastOffset;
				}
				break;
			default:
				throw new InternalError("Invalid state: " + token);
			}
		}
		// Flushes a word that runs up to the end of the line, since no delimiter follows it.
		if (token == 0)
		{
			doKeyword(line, length, '\0');
		}
		switch (token)
		{
		// A literal left open at the end of the line is colored with id 10 and does not carry over
		// to the next line. Comments do carry over.
		case 3:
		case 4:
			addToken(length - lastOffset, (byte) 10);
			token = 0;
			break;
		// No case break here, so after this it also runs the default addToken with a length of 0.
		case 7:
			addToken(length - lastOffset, token);
			if (!backslash)
			{
				token = 0;
			}
		default:
			addToken(length - lastOffset, token);
			break;
		}
		return token;
	}

	/**
	 * Keyword table matched case-insensitively (KeywordMap(true)). Later ids: 6 for commands, 8
	 * for argument names, 4 for boolean-like values. Entries added twice map to the same id again.
	 */
	public static KeywordMap getKeywords()
	{
		if (ReportScriptKeywords == null)
		{
			ReportScriptKeywords = new KeywordMap(true);
			ReportScriptKeywords.add("AFTER", (byte) 6);
			ReportScriptKeywords.add("BEFORE", (byte) 6);
			ReportScriptKeywords.add("BLOCKHEADERS", (byte) 6);
			ReportScriptKeywords.add("BRACKETS", (byte) 6);
			ReportScriptKeywords.add("COMMAS", (byte) 6);
			ReportScriptKeywords.add("DECIMAL", (byte) 6);
			ReportScriptKeywords.add("ENDHEADING", (byte) 6);
			ReportScriptKeywords.add("EUROPEAN", (byte) 6);
			ReportScriptKeywords.add("FEEDON", (byte) 6);
			ReportScriptKeywords.add("FIXCOLUMNS", (byte) 6);
			ReportScriptKeywords.add("FORMATCOLUMNS", (byte) 6);
			ReportScriptKeywords.add("HEADING", (byte) 6);
			ReportScriptKeywords.add("IMMHEADING", (byte) 6);
			ReportScriptKeywords.add("INCEMPTYROWS", (byte) 6);
			ReportScriptKeywords.add("INCFORMATS", (byte) 6);
			ReportScriptKeywords.add("INCMASK", (byte) 6);
			ReportScriptKeywords.add("INCMISSINGROW", (byte) 6);
			ReportScriptKeywords.add("INCZEROROWS", (byte) 6);
			ReportScriptKeywords.add("INDENT", (byte) 6);
			ReportScriptKeywords.add("INDENTGEN", (byte) 6);
			ReportScriptKeywords.add("LMARGIN", (byte) 6);
			ReportScriptKeywords.add("MASK", (byte) 6);
			ReportScriptKeywords.add("MISSINGTEXT", (byte) 6);
			ReportScriptKeywords.add("NAMESCOL", (byte) 6);
			ReportScriptKeywords.add("NAMESON", (byte) 6);
			ReportScriptKeywords.add("NAMEWIDTH", (byte) 6);
			ReportScriptKeywords.add("NEWPAGE", (byte) 6);
			ReportScriptKeywords.add("NOINDENTGEN", (byte) 6);
			ReportScriptKeywords.add("NOPAGEONDIMENSION", (byte) 6);
			ReportScriptKeywords.add("NOWROWREPEAT", (byte) 6);
			ReportScriptKeywords.add("NOSKIPONDIMENSION", (byte) 6);
			ReportScriptKeywords.add("NOUNAMEONDIM", (byte) 6);
			ReportScriptKeywords.add("ORDER", (byte) 6);
			ReportScriptKeywords.add("OUTALTNAMES", (byte) 6);
			ReportScriptKeywords.add("OUTMBRNAMES", (byte) 6);
			ReportScriptKeywords.add("OUTPUT", (byte) 6);
			ReportScriptKeywords.add("PAGEHEADING", (byte) 6);
			ReportScriptKeywords.add("PAGELENGTH", (byte) 6);
			ReportScriptKeywords.add("PAGEONDIMENSION", (byte) 6);
			ReportScriptKeywords.add("PYRAMIDHEADERS", (byte) 6);
			ReportScriptKeywords.add("RENAME", (byte) 6);
			ReportScriptKeywords.add("ROWREPEAT", (byte) 6);
			ReportScriptKeywords.add("SCALE", (byte) 6);
			ReportScriptKeywords.add("SETCENTER", (byte) 6);
			ReportScriptKeywords.add("SKIP", (byte) 6);
			ReportScriptKeywords.add("SKIPONDIMENSION", (byte) 6);
			ReportScriptKeywords.add("STARTHEADING", (byte) 6);
			ReportScriptKeywords.add("SUPALL", (byte) 6);
			ReportScriptKeywords.add("SUPBRACKETS", (byte) 6);
			ReportScriptKeywords.add("SUPCOLHEADING", (byte) 6);
			ReportScriptKeywords.add("SUPCOMMAS", (byte) 6);
			ReportScriptKeywords.add("SUPCURHEADING", (byte) 6);
			ReportScriptKeywords.add("SUPEMPTYROWS", (byte) 6);
			ReportScriptKeywords.add("SUPEUROPEAN", (byte) 6);
			ReportScriptKeywords.add("SUPFEED", (byte) 6);
			ReportScriptKeywords.add("SUPFORMATS", (byte) 6);
			ReportScriptKeywords.add("SUPHEADING", (byte) 6);
			ReportScriptKeywords.add("SUPMASK", (byte) 6);
			ReportScriptKeywords.add("SUPMISSINGROWS", (byte) 6);
			ReportScriptKeywords.add("SUPNAMES", (byte) 6);
			ReportScriptKeywords.add("SUPOUTPUT", (byte) 6);
			ReportScriptKeywords.add("SUPPAGEHEADING", (byte) 6);
			ReportScriptKeywords.add("SUPZEROROWS", (byte) 6);
			ReportScriptKeywords.add("TABDELIMIT", (byte) 6);
			ReportScriptKeywords.add("TEXT", (byte) 6);
			ReportScriptKeywords.add("UCHARACTERS", (byte) 6);
			ReportScriptKeywords.add("UCOLUMNS", (byte) 6);
			ReportScriptKeywords.add("UDATA", (byte) 6);
			ReportScriptKeywords.add("UNAME", (byte) 6);
			ReportScriptKeywords.add("UNAMEONDIMENSION", (byte) 6);
			ReportScriptKeywords.add("UNDERLINECHAR", (byte) 6);
			ReportScriptKeywords.add("UNDERSCORECHAR", (byte) 6);
			ReportScriptKeywords.add("WIDTH", (byte) 6);
			ReportScriptKeywords.add("ZEROTEXT", (byte) 6);
			ReportScriptKeywords.add("OUTALTNAMES", (byte) 6);
			ReportScriptKeywords.add("CALCULATE", (byte) 6);
			ReportScriptKeywords.add("CLEARALLROWCALC", (byte) 6);
			ReportScriptKeywords.add("CLEARROWCALC", (byte) 6);
			ReportScriptKeywords.add("OFFCOLCALCS", (byte) 6);
			ReportScriptKeywords.add("OFFROWCALCS", (byte) 6);
			ReportScriptKeywords.add("ONCOLCALCS", (byte) 6);
			ReportScriptKeywords.add("ONROWCALCS", (byte) 6);
			ReportScriptKeywords.add("PRINTROW", (byte) 6);
			ReportScriptKeywords.add("REMOVECOLCALCS", (byte) 6);
			ReportScriptKeywords.add("SAVEANDOUTPUT", (byte) 6);
			ReportScriptKeywords.add("SAVEROW", (byte) 6);
			ReportScriptKeywords.add("SETROWOP", (byte) 6);
			ReportScriptKeywords.add("COLHEADING", (byte) 6);
			ReportScriptKeywords.add("CURHEADING", (byte) 6);
			ReportScriptKeywords.add("<ROW", (byte) 6);
			ReportScriptKeywords.add("<COLUMN", (byte) 6);
			ReportScriptKeywords.add("<QUOTEMBRNAMES", (byte) 6);
			ReportScriptKeywords.add("<SINGLECOLUMN", (byte) 6);
			ReportScriptKeywords.add("<SUPSHARE", (byte) 6);
			ReportScriptKeywords.add("<SUPSHAREOFF", (byte) 6);
			ReportScriptKeywords.add("<OUTMBRALT", (byte) 6);
			ReportScriptKeywords.add("<OUTALTMBR", (byte) 6);
			ReportScriptKeywords.add("<OUTALT", (byte) 6);
			ReportScriptKeywords.add("<OUTALTSELECT", (byte) 6);
			ReportScriptKeywords.add("<SORTALTNAMES", (byte) 6);
			ReportScriptKeywords.add("<SORTASC", (byte) 6);
			ReportScriptKeywords.add("<SORTDESC", (byte) 6);
			ReportScriptKeywords.add("<SORTGEN", (byte) 6);
			ReportScriptKeywords.add("<SORTLEVEL", (byte) 6);
			ReportScriptKeywords.add("<SORTMBRNAMES", (byte) 6);
			ReportScriptKeywords.add("<SORTNONE", (byte) 6);
			ReportScriptKeywords.add("<ASYM", (byte) 6);
			ReportScriptKeywords.add("<PAGE", (byte) 6);
			ReportScriptKeywords.add("<ROW", (byte) 6);
			ReportScriptKeywords.add("<SYM", (byte) 6);
			ReportScriptKeywords.add("<BOTTOM", (byte) 6);
			ReportScriptKeywords.add("<RESTRICT", (byte) 6);
			ReportScriptKeywords.add("<TOP", (byte) 6);
			ReportScriptKeywords.add("<ALLINSAMEDIM", (byte) 6);
			ReportScriptKeywords.add("<ALLSIBLINGS", (byte) 6);
			ReportScriptKeywords.add("<ANCESTORS", (byte) 6);
			ReportScriptKeywords.add("<ATTRIBUTE", (byte) 6);
			ReportScriptKeywords.add("<CHILDREN", (byte) 6);
			ReportScriptKeywords.add("<CURRENCY", (byte) 6);
			ReportScriptKeywords.add("<DESCENDANTS", (byte) 6);
			ReportScriptKeywords.add("<DIMBOTTOM", (byte) 6);
			ReportScriptKeywords.add("<DIMEND", (byte) 6);
			ReportScriptKeywords.add("<DIMTOP", (byte) 6);
			ReportScriptKeywords.add("<DUPLICATE", (byte) 6);
			ReportScriptKeywords.add("<IANCESTORS", (byte) 6);
			ReportScriptKeywords.add("<ICHILDREN", (byte) 6);
			ReportScriptKeywords.add("<IDESCENDANTS", (byte) 6);
			ReportScriptKeywords.add("<IPARENT", (byte) 6);
			ReportScriptKeywords.add("<LATEST", (byte) 6);
			ReportScriptKeywords.add("<LINK", (byte) 6);
			ReportScriptKeywords.add("<MATCH", (byte) 6);
			ReportScriptKeywords.add("<OFSAMEGEN", (byte) 6);
			ReportScriptKeywords.add("<ONSAMELEVELAS", (byte) 6);
			ReportScriptKeywords.add("<PARENT", (byte) 6);
			ReportScriptKeywords.add("<TODATE", (byte) 6);
			ReportScriptKeywords.add("<UDA", (byte) 6);
			ReportScriptKeywords.add("<WITHATTR", (byte) 6);
			ReportScriptKeywords.add("<ORDERBY", (byte) 6);
			ReportScriptKeywords.add("<LEV", (byte) 6);
			ReportScriptKeywords.add("<ICHILD", (byte) 6);
			ReportScriptKeywords.add("<IDESC", (byte) 6);

			ReportScriptKeywords.add("mbrName", (byte) 8);
			ReportScriptKeywords.add("attMbrName", (byte) 8);
			ReportScriptKeywords.add("rows", (byte) 8);
			ReportScriptKeywords.add("column", (byte) 8);
			ReportScriptKeywords.add("targetCurrency", (byte) 8);
			ReportScriptKeywords.add("mbrRange", (byte) 8);
			ReportScriptKeywords.add("dimList", (byte) 8);

			ReportScriptKeywords.add("row", (byte) 8);
			ReportScriptKeywords.add("formatString", (byte) 8);
			ReportScriptKeywords.add("dateString", (byte) 8);
			ReportScriptKeywords.add("udaString", (byte) 8);
			ReportScriptKeywords.add("value", (byte) 8);
			ReportScriptKeywords.add("columnList", (byte) 8);

			ReportScriptKeywords.add("columnN", (byte) 8);
			ReportScriptKeywords.add("number", (byte) 8);
			ReportScriptKeywords.add("offset", (byte) 8);
			ReportScriptKeywords.add("marginSize", (byte) 8);
			ReportScriptKeywords.add("charPosition", (byte) 8);

			ReportScriptKeywords.add("column1", (byte) 8);
			ReportScriptKeywords.add("column2", (byte) 8);

			ReportScriptKeywords.add("rowMbr", (byte) 8);
			ReportScriptKeywords.add("aliasTableName", (byte) 8);
			ReportScriptKeywords.add("rowgroupDimension", (byte) 8);
			ReportScriptKeywords.add("direction", (byte) 8);
			ReportScriptKeywords.add("rows", (byte) 8);

			ReportScriptKeywords.add("operator", (byte) 8);
			ReportScriptKeywords.add("rowgroupDimension", (byte) 8);
			ReportScriptKeywords.add("direction", (byte) 8);
			ReportScriptKeywords.add("logicalOperator", (byte) 8);
			ReportScriptKeywords.add("extractionCommand", (byte) 8);

			ReportScriptKeywords.add("decPlaces", (byte) 8);
			ReportScriptKeywords.add("lines", (byte) 8);

			ReportScriptKeywords.add("true", (byte) 4);
			ReportScriptKeywords.add("false", (byte) 4);
			ReportScriptKeywords.add("on", (byte) 4);
			ReportScriptKeywords.add("off", (byte) 4);

		}

		return ReportScriptKeywords;
	}

	/**
	 * Looks up the text from lastKeyword to i. On a match it emits any pending plain text and then
	 * the keyword. The next word then starts just after i. Always returns false, so callers' true
	 * branches never run.
	 */
	private boolean doKeyword(Segment line, int i, char c)
	{
		int i1 = i + 1;

		int length = i - lastKeyword;
		byte id = keywords.lookup(line, lastKeyword, length);
		if (id != 0)
		{
			if (lastKeyword != lastOffset)
			{
				addToken(lastKeyword - lastOffset, (byte) 0);
			}
			addToken(length, id);
			// lastOffset stops at i, not i+1, so the delimiter stays in the next token.
			lastOffset = i;
		}
		lastKeyword = i1;
		return false;
	}

	/**
	 * Emits the text from lastOffset to i as command tokens. Not called anywhere in this class.
	 */
	private boolean doReportKeyword(Segment line, int i, char c)
	{
		int i1 = i + 1;

		int length = i - lastKeyword;

		if (lastKeyword != lastOffset)
		{
			addToken(lastKeyword - lastOffset, (byte) 6);
		}
		addToken(length, (byte) 6);
		lastOffset = i;

		lastKeyword = i;
		return true;
	}
}
