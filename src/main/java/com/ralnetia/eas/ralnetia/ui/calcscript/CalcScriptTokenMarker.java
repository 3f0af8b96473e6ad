package com.ralnetia.eas.ralnetia.ui.calcscript;

import javax.swing.text.Segment;

import org.syntax.jedit.KeywordMap;
import org.syntax.jedit.tokenmarker.TokenMarker;

/**
 * Splits one line of calc script into coloured tokens for the jEdit-style text area. The returned
 * byte is the state carried into the next line, so an unclosed block comment keeps its state
 * across lines.
 */
public class CalcScriptTokenMarker
    extends TokenMarker
{

	private boolean cpp;
	private KeywordMap keywords;
	private int lastOffset;
	private int lastKeyword;
	private static KeywordMap CalcScriptKeywords;

	public CalcScriptTokenMarker()
	{
		cpp = true;
		keywords = getKeywords();
	}

	/**
	 * The token value is the state left by the previous line: 0 is plain text, 1 and 2 are block
	 * comments, 3 is a double-quoted string and 4 is a single-quoted string. Any other value
	 * reaching the loop throws InternalError.
	 */
	public byte markTokensImpl(byte token, Segment line, int lineIndex)
	{
		char array[] = line.array;
		int offset = line.offset;
		// lastOffset marks the start of text not yet emitted as a token. lastKeyword marks the
		// start of the word that doKeyword will look up next.
		lastOffset = offset;
		lastKeyword = offset;
		// lineLength is an end index into the shared array, not a count. For offset 10 and count 5
		// it is 15.
		int lineLength = line.count + offset;
		boolean backslash = false;
		label0:
		for(int i = offset; i < lineLength; i++)
		{
			int i1 = i + 1;
			char c = array[i];
			// Each backslash flips the flag, so "\\" cancels itself out. The backslash itself
			// never reaches the switch.
			if(c == '\\')
			{
				backslash = !backslash;
				continue;
			}
			switch(token)
			{
			case 0: // '\0'
				switch(c)
				{
				case 34: // '"'
					doKeyword(line, i, c);
					if(backslash)
					{
						backslash = false;
					} else
					{
						addToken(i - lastOffset, token);
						token = 3;
						lastOffset = lastKeyword = i;
					}
					break;

				case 39: // '\''
					doKeyword(line, i, c);
					if(backslash)
					{
						backslash = false;
					} else
					{
						addToken(i - lastOffset, token);
						token = 4;
						lastOffset = lastKeyword = i;
					}
					break;

				// '@' is skipped without ending the word, so names such as "@sum" stay whole and
				// match their "@" entries in the keyword map.
				case 64: // '@'
					break;

				case 47: // '/'
					backslash = false;
					doKeyword(line, i, c);
					// This guards array[i1] so the lookahead never reads past the end of the line.
					if(lineLength - i > 1)
					{
						switch(array[i1])
						{
						case 42: // '*'
							addToken(i - lastOffset, token);
							if(lineLength - i > 2 && array[i + 2] == '*')
								token = 2;
							else
								token = 1;
							lastOffset = lastKeyword = i;
							break;

						case 47: // '/'
							addToken(i - lastOffset, token);
							// A "//" comment takes the rest of the line. Breaking out of the outer
							// loop means no further characters are scanned.
							addToken(lineLength - i, (byte)1);
							lastOffset = lastKeyword = lineLength;
							break label0;
						}
					}
					break;

				case 58: // ':'
					// The colon only counts as a label when no word boundary has been seen yet on
					// the line. Since doKeyword always returns false, the label token runs from
					// the start of unemitted text through the colon.
					if(lastKeyword == offset)
					{
						if(doKeyword(line, i, c))
							break;
						backslash = false;
						addToken(i1 - lastOffset, (byte)5);
						lastOffset = lastKeyword = i1;
					} else
					if(doKeyword(line, i, c));
					break;

				default:
					backslash = false;
					// Any character other than a letter, digit or underscore ends the current
					// word. That includes operators, which get looked up as one-character
					// keywords.
					if(!Character.isLetterOrDigit(c) && c != '_')
						doKeyword(line, i, c);
					break;
				}
				break;

			case 1: // '\001'
			case 2: // '\002'
				backslash = false;
				if(c == '*' && lineLength - i > 1 && array[i1] == '/')
				{
					i++;
					addToken((i + 1) - lastOffset, token);
					token = 0;
					lastOffset = lastKeyword = i + 1;
				}
				break;

			case 3: // '\003'
				if(backslash)
				{
					backslash = false;
				} else
				if(c == '"')
				{
					addToken(i1 - lastOffset, token);
					token = 0;
					lastOffset = lastKeyword = i1;
				}
				break;

			case 4: // '\004'
				if(backslash)
				{
					backslash = false;
				} else
				if(c == '\'')
				{
					// Single-quoted text is emitted with the same token id as double-quoted
					// strings.
					addToken(i1 - lastOffset, (byte)3);
					token = 0;
					lastOffset = lastKeyword = i1;
				}
				break;

			default:
				throw new InternalError((new StringBuilder()).append("Invalid state: ").append(token).toString());
			}
		}

		// This flushes the last word on the line, so a keyword that ends the line is still
		// recognised.
		if(token == 0)
			doKeyword(line, lineLength, '\0');
		switch(token)
		{
		case 3: // '\003'
		case 4: // '\004'
			// A string left open at the end of the line is marked with id 10 and does not carry
			// over to the next line.
			addToken(lineLength - lastOffset, (byte)10);
			token = 0;
			break;

		case 7: // '\007'
			// In this case the remainder is added twice, but the second call gets length 0 because
			// lastOffset is not moved.
			addToken(lineLength - lastOffset, token);
			if(!backslash)
				token = 0;
			//fall through

		default:
			addToken(lineLength - lastOffset, token);
			break;
		}
		return token;
	}

	/**
	 * The map is built once and shared by every instance. The first argument is true, which in
	 * jEdit's KeywordMap means case is ignored, so "FIX" matches "fix". The check is not
	 * synchronised. Entries added twice, such as "lockblock", just map again to the same id.
	 */
	public static KeywordMap getKeywords()
	{
		if(CalcScriptKeywords == null)
		{
			CalcScriptKeywords = new KeywordMap(true);
			CalcScriptKeywords.add("agg", (byte)6);
			CalcScriptKeywords.add("calc", (byte)6);
			CalcScriptKeywords.add("cconv", (byte)6);
			CalcScriptKeywords.add("clearblock", (byte)6);
			CalcScriptKeywords.add("cleardata", (byte)6);
			CalcScriptKeywords.add("datacopy", (byte)6);
			CalcScriptKeywords.add("fix", (byte)6);
			CalcScriptKeywords.add("endfix", (byte)6);
			CalcScriptKeywords.add("loop", (byte)6);
			CalcScriptKeywords.add("endloop", (byte)6);
			CalcScriptKeywords.add("set", (byte)6);
			CalcScriptKeywords.add("else", (byte)6);
			CalcScriptKeywords.add("elseif", (byte)6);
			CalcScriptKeywords.add("endif", (byte)6);
			CalcScriptKeywords.add("if", (byte)6);
			CalcScriptKeywords.add("next", (byte)6);
			CalcScriptKeywords.add("array", (byte)3);
			CalcScriptKeywords.add("var", (byte)3);
			CalcScriptKeywords.add("all", (byte)7);
			CalcScriptKeywords.add("average", (byte)7);
			CalcScriptKeywords.add("dim", (byte)7);
			CalcScriptKeywords.add("mbr", (byte)7);
			CalcScriptKeywords.add("first", (byte)7);
			CalcScriptKeywords.add("last", (byte)7);
			CalcScriptKeywords.add("twopass", (byte)7);
			CalcScriptKeywords.add("aggmissg", (byte)7);
			CalcScriptKeywords.add("cache", (byte)7);
			CalcScriptKeywords.add("calcaskdims", (byte)7);
			CalcScriptKeywords.add("calchashtbl", (byte)7);
			CalcScriptKeywords.add("calcparallel", (byte)7);
			CalcScriptKeywords.add("frmlbottomup", (byte)7);
			CalcScriptKeywords.add("lockblock", (byte)7);
			CalcScriptKeywords.add("msg", (byte)7);
			CalcScriptKeywords.add("notice", (byte)7);
			CalcScriptKeywords.add("updatecalc", (byte)7);
			CalcScriptKeywords.add("uptolocal", (byte)7);
			CalcScriptKeywords.add("upper", (byte)7);
			CalcScriptKeywords.add("noninput", (byte)7);
			CalcScriptKeywords.add("dynamic", (byte)7);
			CalcScriptKeywords.add("clearupdatestatus", (byte)7);
			CalcScriptKeywords.add("lockblock", (byte)7);
			CalcScriptKeywords.add("block", (byte)7);
			CalcScriptKeywords.add("cell", (byte)7);
			CalcScriptKeywords.add("topdown", (byte)7);
			CalcScriptKeywords.add("bottomup", (byte)7);
			CalcScriptKeywords.add("high", (byte)7);
			CalcScriptKeywords.add("default", (byte)7);
			CalcScriptKeywords.add("low", (byte)7);
			CalcScriptKeywords.add("copymissingblock", (byte)7);
			CalcScriptKeywords.add("skipnone", (byte)7);
			CalcScriptKeywords.add("skipmissing", (byte)7);
			CalcScriptKeywords.add("skipzero", (byte)7);
			CalcScriptKeywords.add("skipboth", (byte)7);
			CalcScriptKeywords.add("copyforward", (byte)7);
			CalcScriptKeywords.add("trailmissing", (byte)7);
			CalcScriptKeywords.add("trailsum", (byte)7);
			CalcScriptKeywords.add("copymissingblock", (byte)7);
			CalcScriptKeywords.add("@alias", (byte)8);
			CalcScriptKeywords.add("@abs", (byte)8);
			CalcScriptKeywords.add("@accum", (byte)8);
			CalcScriptKeywords.add("@allancestors", (byte)8);
			CalcScriptKeywords.add("@allocate", (byte)8);
			CalcScriptKeywords.add("@ancest", (byte)8);
			CalcScriptKeywords.add("@ancestors", (byte)8);
			CalcScriptKeywords.add("@ancestval", (byte)8);
			CalcScriptKeywords.add("@attribute", (byte)8);
			CalcScriptKeywords.add("@attributeval", (byte)8);
			CalcScriptKeywords.add("@attributebval", (byte)8);
			CalcScriptKeywords.add("@attributesval", (byte)8);
			CalcScriptKeywords.add("@avg", (byte)8);
			CalcScriptKeywords.add("@avgrange", (byte)8);
			CalcScriptKeywords.add("@calcmode", (byte)8);
			CalcScriptKeywords.add("@children", (byte)8);
			CalcScriptKeywords.add("@compound", (byte)8);
			CalcScriptKeywords.add("@compoundgrowth", (byte)8);
			CalcScriptKeywords.add("@concatenate", (byte)8);
			CalcScriptKeywords.add("@correlation", (byte)8);
			CalcScriptKeywords.add("@count", (byte)8);
			CalcScriptKeywords.add("@curgen", (byte)8);
			CalcScriptKeywords.add("@curlev", (byte)8);
			CalcScriptKeywords.add("@currmbr", (byte)8);
			CalcScriptKeywords.add("@currmbrrange", (byte)8);
			CalcScriptKeywords.add("@decline", (byte)8);
			CalcScriptKeywords.add("@descendants", (byte)8);
			CalcScriptKeywords.add("@discount", (byte)8);
			CalcScriptKeywords.add("@exp", (byte)8);
			CalcScriptKeywords.add("@factorial", (byte)8);
			CalcScriptKeywords.add("@gen", (byte)8);
			CalcScriptKeywords.add("@genmbrs", (byte)8);
			CalcScriptKeywords.add("@growth", (byte)8);
			CalcScriptKeywords.add("@iallancestors", (byte)8);
			CalcScriptKeywords.add("@iancestors", (byte)8);
			CalcScriptKeywords.add("@ichildren", (byte)8);
			CalcScriptKeywords.add("@idescendants", (byte)8);
			CalcScriptKeywords.add("@ilsiblings", (byte)8);
			CalcScriptKeywords.add("@int", (byte)8);
			CalcScriptKeywords.add("@interest", (byte)8);
			CalcScriptKeywords.add("@irdescendants", (byte)8);
			CalcScriptKeywords.add("@irr", (byte)8);
			CalcScriptKeywords.add("@irsiblings", (byte)8);
			CalcScriptKeywords.add("@isacctype", (byte)8);
			CalcScriptKeywords.add("@isancest", (byte)8);
			CalcScriptKeywords.add("@ischild", (byte)8);
			CalcScriptKeywords.add("@isdesc", (byte)8);
			CalcScriptKeywords.add("@isgen", (byte)8);
			CalcScriptKeywords.add("@isiancest", (byte)8);
			CalcScriptKeywords.add("@isiblings", (byte)8);
			CalcScriptKeywords.add("@isichild", (byte)8);
			CalcScriptKeywords.add("@isidesc", (byte)8);
			CalcScriptKeywords.add("@isiparent", (byte)8);
			CalcScriptKeywords.add("@isisibling", (byte)8);
			CalcScriptKeywords.add("@islev", (byte)8);
			CalcScriptKeywords.add("@ismbr", (byte)8);
			CalcScriptKeywords.add("@isparent", (byte)8);
			CalcScriptKeywords.add("@issamegen", (byte)8);
			CalcScriptKeywords.add("@issamelev", (byte)8);
			CalcScriptKeywords.add("@issibling", (byte)8);
			CalcScriptKeywords.add("@isuda", (byte)8);
			CalcScriptKeywords.add("@lev", (byte)8);
			CalcScriptKeywords.add("@levmbrs", (byte)8);
			CalcScriptKeywords.add("@list", (byte)8);
			CalcScriptKeywords.add("@log10", (byte)8);
			CalcScriptKeywords.add("@log", (byte)8);
			CalcScriptKeywords.add("@ln", (byte)8);
			CalcScriptKeywords.add("@lsiblings", (byte)8);
			CalcScriptKeywords.add("@match", (byte)8);
			CalcScriptKeywords.add("@max", (byte)8);
			CalcScriptKeywords.add("@maxrange", (byte)8);
			CalcScriptKeywords.add("@maxs", (byte)8);
			CalcScriptKeywords.add("@maxsrange", (byte)8);
			CalcScriptKeywords.add("@mdallocate", (byte)8);
			CalcScriptKeywords.add("@mdancestval", (byte)8);
			CalcScriptKeywords.add("@mdparentval", (byte)8);
			CalcScriptKeywords.add("@mdshift", (byte)8);
			CalcScriptKeywords.add("@median", (byte)8);
			CalcScriptKeywords.add("@member", (byte)8);
			CalcScriptKeywords.add("@merge", (byte)8);
			CalcScriptKeywords.add("@min", (byte)8);
			CalcScriptKeywords.add("@minrange", (byte)8);
			CalcScriptKeywords.add("@mins", (byte)8);
			CalcScriptKeywords.add("@minsrange", (byte)8);
			CalcScriptKeywords.add("@mod", (byte)8);
			CalcScriptKeywords.add("@mode", (byte)8);
			CalcScriptKeywords.add("@movavg", (byte)8);
			CalcScriptKeywords.add("@movmed", (byte)8);
			CalcScriptKeywords.add("@movmax", (byte)8);
			CalcScriptKeywords.add("@movmin", (byte)8);
			CalcScriptKeywords.add("@movsum", (byte)8);
			CalcScriptKeywords.add("@movsumx", (byte)8);
			CalcScriptKeywords.add("@name", (byte)8);
			CalcScriptKeywords.add("@next", (byte)8);
			CalcScriptKeywords.add("@nexts", (byte)8);
			CalcScriptKeywords.add("@npv", (byte)8);
			CalcScriptKeywords.add("@parent", (byte)8);
			CalcScriptKeywords.add("@parentval", (byte)8);
			CalcScriptKeywords.add("@power", (byte)8);
			CalcScriptKeywords.add("@prior", (byte)8);
			CalcScriptKeywords.add("@priors", (byte)8);
			CalcScriptKeywords.add("@ptd", (byte)8);
			CalcScriptKeywords.add("@range", (byte)8);
			CalcScriptKeywords.add("@rank", (byte)8);
			CalcScriptKeywords.add("@relative", (byte)8);
			CalcScriptKeywords.add("@remainder", (byte)8);
			CalcScriptKeywords.add("@remove", (byte)8);
			CalcScriptKeywords.add("@rdescendants", (byte)8);
			CalcScriptKeywords.add("@round", (byte)8);
			CalcScriptKeywords.add("@rsiblings", (byte)8);
			CalcScriptKeywords.add("@sancestval", (byte)8);
			CalcScriptKeywords.add("@shift", (byte)8);
			CalcScriptKeywords.add("@shiftminus", (byte)8);
			CalcScriptKeywords.add("@shiftplus", (byte)8);
			CalcScriptKeywords.add("@share", (byte)8);
			CalcScriptKeywords.add("@siblings", (byte)8);
			CalcScriptKeywords.add("@sln", (byte)8);
			CalcScriptKeywords.add("@sparentval", (byte)8);
			CalcScriptKeywords.add("@spline", (byte)8);
			CalcScriptKeywords.add("@stdev", (byte)8);
			CalcScriptKeywords.add("@stdevp", (byte)8);
			CalcScriptKeywords.add("@stdevrange", (byte)8);
			CalcScriptKeywords.add("@substring", (byte)8);
			CalcScriptKeywords.add("@sum", (byte)8);
			CalcScriptKeywords.add("@sumrange", (byte)8);
			CalcScriptKeywords.add("@syd", (byte)8);
			CalcScriptKeywords.add("@todate", (byte)8);
			CalcScriptKeywords.add("@trend", (byte)8);
			CalcScriptKeywords.add("@truncate", (byte)8);
			CalcScriptKeywords.add("@uda", (byte)8);
			CalcScriptKeywords.add("@var", (byte)8);
			CalcScriptKeywords.add("@variance", (byte)8);
			CalcScriptKeywords.add("@variancep", (byte)8);
			CalcScriptKeywords.add("@varper", (byte)8);
			CalcScriptKeywords.add("@withattr", (byte)8);
			CalcScriptKeywords.add("@xrange", (byte)8);
			CalcScriptKeywords.add("@xref", (byte)8);
			CalcScriptKeywords.add("*", (byte)9);
			CalcScriptKeywords.add("/", (byte)9);
			CalcScriptKeywords.add("+", (byte)9);
			CalcScriptKeywords.add("&", (byte)9);
			CalcScriptKeywords.add("%", (byte)9);
			CalcScriptKeywords.add("-", (byte)9);
			CalcScriptKeywords.add(">", (byte)9);
			CalcScriptKeywords.add("<", (byte)9);
			CalcScriptKeywords.add("true", (byte)4);
			CalcScriptKeywords.add("false", (byte)4);
			CalcScriptKeywords.add("on", (byte)4);
			CalcScriptKeywords.add("off", (byte)4);
			CalcScriptKeywords.add("after", (byte)4);
			CalcScriptKeywords.add("only", (byte)4);
		}
		return CalcScriptKeywords;
	}

	/**
	 * This looks up the text from lastKeyword to i, exclusive. On a match, any pending plain text
	 * is emitted first and then the keyword. The delimiter at i is left unemitted. The method
	 * always returns false.
	 */
	private boolean doKeyword(Segment line, int i, char c)
	{
		int i1 = i + 1;
		int len = i - lastKeyword;
		byte id = keywords.lookup(line, lastKeyword, len);
		if(id != 0)
		{
			if(lastKeyword != lastOffset)
				addToken(lastKeyword - lastOffset, (byte)0);
			addToken(len, id);
			lastOffset = i;
		}
		// The next word starts just after the delimiter, even when nothing matched.
		lastKeyword = i1;
		return false;
	}

	/**
	 * Every pending piece is emitted with id 8, with no lookup. Unlike doKeyword, the next word
	 * starts at i rather than after it.
	 */
	private boolean doCalcKeyword(Segment line, int i, char c)
	{
		int i1 = i + 1;
		int len = i - lastKeyword;
		if(lastKeyword != lastOffset)
			addToken(lastKeyword - lastOffset, (byte)8);
		addToken(len, (byte)8);
		lastOffset = i;
		lastKeyword = i;
		return true;
	}
}
