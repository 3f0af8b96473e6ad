/*
 * Splits each line of a calculation script into typed token runs for a jEdit-syntax text area, and
 * carries string and block-comment state across lines. markTokensImpl walks the characters as a
 * small state machine with plain, double-quoted, single-quoted and comment states. In plain state
 * it collects words between delimiters and passes each finished word to doKeyword, which looks it
 * up in the shared map built by getKeywords. Two cursors shared by these methods, lastOffset and
 * lastKeyword, mark the first character not yet emitted and the start of the current word. Every
 * emitted token begins at lastOffset, so each emit must move that cursor forward.
 */
package com.ralnetia.eas.ralnetia.ui.calcscript;

import javax.swing.text.Segment;

import org.syntax.jedit.KeywordMap;
import org.syntax.jedit.tokenmarker.Token;
import org.syntax.jedit.tokenmarker.TokenMarker;

/**
 * markTokensImpl receives the state returned for the line above, and its return value becomes the
 * state for the line below.
 */
public class CalcScriptTokenMarker
    extends TokenMarker
{

	private boolean cpp;
	/**
	 * Set from getKeywords, so every instance shares the one static table.
	 */
	private KeywordMap keywords;
	/**
	 * Index in line.array of the first character not yet covered by an emitted token; each
	 * addToken length is measured from here.
	 */
	private int lastOffset;
	/**
	 * Index where the word being collected begins; doKeyword looks up the range from here to the
	 * delimiter that ends it.
	 */
	private int lastKeyword;
	/**
	 * Built on the first getKeywords call and reused after that.
	 */
	private static KeywordMap CalcScriptKeywords;

	public CalcScriptTokenMarker()
	{
		cpp = true;
		keywords = getKeywords();
	}

	/**
	 * The token value is the state left by the previous line: Token.NULL is plain text,
	 * Token.COMMENT1 and Token.COMMENT2 are block comments, Token.LITERAL1 is a double-quoted
	 * string and Token.LITERAL2 is a single-quoted string. Any other value reaching the loop
	 * throws InternalError.
	 */
	public byte markTokensImpl(byte token, Segment line, int lineIndex)
	{
		char array[] = line.array;
		int offset = line.offset;
		// Both cursors start at the segment's own offset, because line.array may hold more than
		// this line and the line begins at line.offset.
		lastOffset = offset;
		lastKeyword = offset;
		// This is the end index in the array, one past the last character, not the line's length.
		int lineLength = line.count + offset;
		boolean backslash = false;
		label0:
		for(int i = offset; i < lineLength; i++)
		{
			int i1 = i + 1;
			char c = array[i];
			// A backslash only flips the flag and skips the rest of the loop body, so two
			// backslashes cancel each other and the character after an odd run counts as escaped;
			// a backslash never ends a word.
			if(c == '\\')
			{
				backslash = !backslash;
				continue;
			}
			switch(token)
			{
			case Token.NULL:
				switch(c)
				{
				case '"':
					// The pending word is closed first, so a keyword directly before the quote
					// still gets its type.
					doKeyword(line, i, c);
					// An escaped quote in plain text stays plain and opens no string.
					if(backslash)
					{
						backslash = false;
					} else
					{
						// Text before the quote is emitted in plain state, and the string token
						// will start at the quote itself.
						addToken(i - lastOffset, token);
						token = Token.LITERAL1;
						lastOffset = lastKeyword = i;
					}
					break;

				case '\'':
					doKeyword(line, i, c);
					if(backslash)
					{
						backslash = false;
					} else
					{
						addToken(i - lastOffset, token);
						// Single-quoted text gets its own state so that only a single quote can
						// close it.
						token = Token.LITERAL2;
						lastOffset = lastKeyword = i;
					}
					break;

				// '@' neither ends the word nor clears the backslash flag, so it stays inside the
				// word being collected; this is how entries like @sum match: in "@sum(" the lookup
				// at '(' covers all four characters.
				case '@':
					break;

				case '/':
					backslash = false;
					doKeyword(line, i, c);
					if(lineLength - i > 1)
					{
						switch(array[i1])
						{
						case '*':
							addToken(i - lastOffset, token);
							if(lineLength - i > 2 && array[i + 2] == '*')
								token = Token.COMMENT2;
							else
								token = Token.COMMENT1;
							lastOffset = lastKeyword = i;
							break;

						case '/':
							addToken(i - lastOffset, token);
							// A line comment runs to the end of the line. Both cursors jump to
							// lineLength, so the final keyword check and the closing emit see an
							// empty range, and the loop is left at once.
							addToken(lineLength - i, Token.COMMENT1);
							lastOffset = lastKeyword = lineLength;
							break label0;
						}
					}
					break;

				case ':':
					// A colon makes a label only while lastKeyword still equals the line start,
					// that is, when it ends the line's first word. For example, "start:" at offset
					// 0 gives one LABEL token of 6 characters, while " start:" does not, because
					// the leading space already moved the word start.
					if(lastKeyword == offset)
					{
						// doKeyword returns false, so this never breaks; if the word is a keyword
						// it is emitted first and the LABEL token shrinks to the colon alone, as
						// with "fix:".
						if(doKeyword(line, i, c))
							break;
						backslash = false;
						addToken(i1 - lastOffset, Token.LABEL);
						lastOffset = lastKeyword = i1;
					} else
					if(doKeyword(line, i, c));
					break;

				default:
					backslash = false;
					// Letters, digits and underscores extend the word; any other character ends it
					// and triggers the lookup.
					if(!Character.isLetterOrDigit(c) && c != '_')
						doKeyword(line, i, c);
					break;
				}
				break;

			case Token.COMMENT1:
			case Token.COMMENT2:
				// Clearing the flag here means a backslash has no escaping effect inside a
				// comment.
				backslash = false;
				if(c == '*' && lineLength - i > 1 && array[i1] == '/')
				{
					i++;
					addToken((i + 1) - lastOffset, token);
					token = Token.NULL;
					lastOffset = lastKeyword = i + 1;
				}
				break;

			case Token.LITERAL1:
				// The character right after an odd run of backslashes is skipped, so an escaped
				// double quote does not close the string.
				if(backslash)
				{
					backslash = false;
				} else
				if(c == '"')
				{
					addToken(i1 - lastOffset, token);
					token = Token.NULL;
					lastOffset = lastKeyword = i1;
				}
				break;

			case Token.LITERAL2:
				if(backslash)
				{
					backslash = false;
				} else
				if(c == '\'')
				{
					// The closing quote emits the text as Token.LITERAL1, so both quote styles end
					// up with the same token type; LITERAL2 serves only as the state while the
					// string is open.
					addToken(i1 - lastOffset, Token.LITERAL1);
					token = Token.NULL;
					lastOffset = lastKeyword = i1;
				}
				break;

			default:
				throw new InternalError((new StringBuilder()).append("Invalid state: ").append(token).toString());
			}
		}

		// Closes the line's last word, which has no delimiter after it.
		if(token == Token.NULL)
			doKeyword(line, lineLength, '\0');
		switch(token)
		{
		case Token.LITERAL1:
		case Token.LITERAL2:
			// A string left open at the end of the line is marked Token.INVALID and does not carry
			// over to the next line.
			addToken(lineLength - lastOffset, Token.INVALID);
			token = Token.NULL;
			break;

		case Token.KEYWORD2:
			addToken(lineLength - lastOffset, token);
			if(!backslash)
				token = Token.NULL;
			//fall through

		default:
			// Emits whatever remains from lastOffset in the current state; for a block comment the
			// state is kept, so the next line starts inside the comment.
			addToken(lineLength - lastOffset, token);
			break;
		}
		return token;
	}

	/**
	 * Fills the shared map only on the first call and returns the same instance on every later
	 * call.
	 */
	public static KeywordMap getKeywords()
	{
		if(CalcScriptKeywords == null)
		{
			// The true argument makes lookups ignore case, so FIX and fix match alike.
			CalcScriptKeywords = new KeywordMap(true);
			// Statement words map to KEYWORD1, while array and var are given LITERAL1.
			CalcScriptKeywords.add("agg", Token.KEYWORD1);
			CalcScriptKeywords.add("calc", Token.KEYWORD1);
			CalcScriptKeywords.add("cconv", Token.KEYWORD1);
			CalcScriptKeywords.add("clearblock", Token.KEYWORD1);
			CalcScriptKeywords.add("cleardata", Token.KEYWORD1);
			CalcScriptKeywords.add("datacopy", Token.KEYWORD1);
			CalcScriptKeywords.add("fix", Token.KEYWORD1);
			CalcScriptKeywords.add("endfix", Token.KEYWORD1);
			CalcScriptKeywords.add("loop", Token.KEYWORD1);
			CalcScriptKeywords.add("endloop", Token.KEYWORD1);
			CalcScriptKeywords.add("set", Token.KEYWORD1);
			CalcScriptKeywords.add("else", Token.KEYWORD1);
			CalcScriptKeywords.add("elseif", Token.KEYWORD1);
			CalcScriptKeywords.add("endif", Token.KEYWORD1);
			CalcScriptKeywords.add("if", Token.KEYWORD1);
			CalcScriptKeywords.add("next", Token.KEYWORD1);
			CalcScriptKeywords.add("array", Token.LITERAL1);
			CalcScriptKeywords.add("var", Token.LITERAL1);
			// Option and qualifier words map to KEYWORD2.
			CalcScriptKeywords.add("all", Token.KEYWORD2);
			CalcScriptKeywords.add("average", Token.KEYWORD2);
			CalcScriptKeywords.add("dim", Token.KEYWORD2);
			CalcScriptKeywords.add("mbr", Token.KEYWORD2);
			CalcScriptKeywords.add("first", Token.KEYWORD2);
			CalcScriptKeywords.add("last", Token.KEYWORD2);
			CalcScriptKeywords.add("twopass", Token.KEYWORD2);
			CalcScriptKeywords.add("aggmissg", Token.KEYWORD2);
			CalcScriptKeywords.add("cache", Token.KEYWORD2);
			CalcScriptKeywords.add("calcaskdims", Token.KEYWORD2);
			CalcScriptKeywords.add("calchashtbl", Token.KEYWORD2);
			CalcScriptKeywords.add("calcparallel", Token.KEYWORD2);
			CalcScriptKeywords.add("frmlbottomup", Token.KEYWORD2);
			CalcScriptKeywords.add("lockblock", Token.KEYWORD2);
			CalcScriptKeywords.add("msg", Token.KEYWORD2);
			CalcScriptKeywords.add("notice", Token.KEYWORD2);
			CalcScriptKeywords.add("updatecalc", Token.KEYWORD2);
			CalcScriptKeywords.add("uptolocal", Token.KEYWORD2);
			CalcScriptKeywords.add("upper", Token.KEYWORD2);
			CalcScriptKeywords.add("noninput", Token.KEYWORD2);
			CalcScriptKeywords.add("dynamic", Token.KEYWORD2);
			CalcScriptKeywords.add("clearupdatestatus", Token.KEYWORD2);
			CalcScriptKeywords.add("lockblock", Token.KEYWORD2);
			CalcScriptKeywords.add("block", Token.KEYWORD2);
			CalcScriptKeywords.add("cell", Token.KEYWORD2);
			CalcScriptKeywords.add("topdown", Token.KEYWORD2);
			CalcScriptKeywords.add("bottomup", Token.KEYWORD2);
			CalcScriptKeywords.add("high", Token.KEYWORD2);
			CalcScriptKeywords.add("default", Token.KEYWORD2);
			CalcScriptKeywords.add("low", Token.KEYWORD2);
			CalcScriptKeywords.add("copymissingblock", Token.KEYWORD2);
			CalcScriptKeywords.add("skipnone", Token.KEYWORD2);
			CalcScriptKeywords.add("skipmissing", Token.KEYWORD2);
			CalcScriptKeywords.add("skipzero", Token.KEYWORD2);
			CalcScriptKeywords.add("skipboth", Token.KEYWORD2);
			CalcScriptKeywords.add("copyforward", Token.KEYWORD2);
			CalcScriptKeywords.add("trailmissing", Token.KEYWORD2);
			CalcScriptKeywords.add("trailsum", Token.KEYWORD2);
			CalcScriptKeywords.add("copymissingblock", Token.KEYWORD2);
			// Function names keep their leading '@', which markTokensImpl leaves inside the word;
			// all of them get KEYWORD3.
			CalcScriptKeywords.add("@alias", Token.KEYWORD3);
			CalcScriptKeywords.add("@abs", Token.KEYWORD3);
			CalcScriptKeywords.add("@accum", Token.KEYWORD3);
			CalcScriptKeywords.add("@allancestors", Token.KEYWORD3);
			CalcScriptKeywords.add("@allocate", Token.KEYWORD3);
			CalcScriptKeywords.add("@ancest", Token.KEYWORD3);
			CalcScriptKeywords.add("@ancestors", Token.KEYWORD3);
			CalcScriptKeywords.add("@ancestval", Token.KEYWORD3);
			CalcScriptKeywords.add("@attribute", Token.KEYWORD3);
			CalcScriptKeywords.add("@attributeval", Token.KEYWORD3);
			CalcScriptKeywords.add("@attributebval", Token.KEYWORD3);
			CalcScriptKeywords.add("@attributesval", Token.KEYWORD3);
			CalcScriptKeywords.add("@avg", Token.KEYWORD3);
			CalcScriptKeywords.add("@avgrange", Token.KEYWORD3);
			CalcScriptKeywords.add("@calcmode", Token.KEYWORD3);
			CalcScriptKeywords.add("@children", Token.KEYWORD3);
			CalcScriptKeywords.add("@compound", Token.KEYWORD3);
			CalcScriptKeywords.add("@compoundgrowth", Token.KEYWORD3);
			CalcScriptKeywords.add("@concatenate", Token.KEYWORD3);
			CalcScriptKeywords.add("@correlation", Token.KEYWORD3);
			CalcScriptKeywords.add("@count", Token.KEYWORD3);
			CalcScriptKeywords.add("@curgen", Token.KEYWORD3);
			CalcScriptKeywords.add("@curlev", Token.KEYWORD3);
			CalcScriptKeywords.add("@currmbr", Token.KEYWORD3);
			CalcScriptKeywords.add("@currmbrrange", Token.KEYWORD3);
			CalcScriptKeywords.add("@decline", Token.KEYWORD3);
			CalcScriptKeywords.add("@descendants", Token.KEYWORD3);
			CalcScriptKeywords.add("@discount", Token.KEYWORD3);
			CalcScriptKeywords.add("@exp", Token.KEYWORD3);
			CalcScriptKeywords.add("@factorial", Token.KEYWORD3);
			CalcScriptKeywords.add("@gen", Token.KEYWORD3);
			CalcScriptKeywords.add("@genmbrs", Token.KEYWORD3);
			CalcScriptKeywords.add("@growth", Token.KEYWORD3);
			CalcScriptKeywords.add("@iallancestors", Token.KEYWORD3);
			CalcScriptKeywords.add("@iancestors", Token.KEYWORD3);
			CalcScriptKeywords.add("@ichildren", Token.KEYWORD3);
			CalcScriptKeywords.add("@idescendants", Token.KEYWORD3);
			CalcScriptKeywords.add("@ilsiblings", Token.KEYWORD3);
			CalcScriptKeywords.add("@int", Token.KEYWORD3);
			CalcScriptKeywords.add("@interest", Token.KEYWORD3);
			CalcScriptKeywords.add("@irdescendants", Token.KEYWORD3);
			CalcScriptKeywords.add("@irr", Token.KEYWORD3);
			CalcScriptKeywords.add("@irsiblings", Token.KEYWORD3);
			CalcScriptKeywords.add("@isacctype", Token.KEYWORD3);
			CalcScriptKeywords.add("@isancest", Token.KEYWORD3);
			CalcScriptKeywords.add("@ischild", Token.KEYWORD3);
			CalcScriptKeywords.add("@isdesc", Token.KEYWORD3);
			CalcScriptKeywords.add("@isgen", Token.KEYWORD3);
			CalcScriptKeywords.add("@isiancest", Token.KEYWORD3);
			CalcScriptKeywords.add("@isiblings", Token.KEYWORD3);
			CalcScriptKeywords.add("@isichild", Token.KEYWORD3);
			CalcScriptKeywords.add("@isidesc", Token.KEYWORD3);
			CalcScriptKeywords.add("@isiparent", Token.KEYWORD3);
			CalcScriptKeywords.add("@isisibling", Token.KEYWORD3);
			CalcScriptKeywords.add("@islev", Token.KEYWORD3);
			CalcScriptKeywords.add("@ismbr", Token.KEYWORD3);
			CalcScriptKeywords.add("@isparent", Token.KEYWORD3);
			CalcScriptKeywords.add("@issamegen", Token.KEYWORD3);
			CalcScriptKeywords.add("@issamelev", Token.KEYWORD3);
			CalcScriptKeywords.add("@issibling", Token.KEYWORD3);
			CalcScriptKeywords.add("@isuda", Token.KEYWORD3);
			CalcScriptKeywords.add("@lev", Token.KEYWORD3);
			CalcScriptKeywords.add("@levmbrs", Token.KEYWORD3);
			CalcScriptKeywords.add("@list", Token.KEYWORD3);
			CalcScriptKeywords.add("@log10", Token.KEYWORD3);
			CalcScriptKeywords.add("@log", Token.KEYWORD3);
			CalcScriptKeywords.add("@ln", Token.KEYWORD3);
			CalcScriptKeywords.add("@lsiblings", Token.KEYWORD3);
			CalcScriptKeywords.add("@match", Token.KEYWORD3);
			CalcScriptKeywords.add("@max", Token.KEYWORD3);
			CalcScriptKeywords.add("@maxrange", Token.KEYWORD3);
			CalcScriptKeywords.add("@maxs", Token.KEYWORD3);
			CalcScriptKeywords.add("@maxsrange", Token.KEYWORD3);
			CalcScriptKeywords.add("@mdallocate", Token.KEYWORD3);
			CalcScriptKeywords.add("@mdancestval", Token.KEYWORD3);
			CalcScriptKeywords.add("@mdparentval", Token.KEYWORD3);
			CalcScriptKeywords.add("@mdshift", Token.KEYWORD3);
			CalcScriptKeywords.add("@median", Token.KEYWORD3);
			CalcScriptKeywords.add("@member", Token.KEYWORD3);
			CalcScriptKeywords.add("@merge", Token.KEYWORD3);
			CalcScriptKeywords.add("@min", Token.KEYWORD3);
			CalcScriptKeywords.add("@minrange", Token.KEYWORD3);
			CalcScriptKeywords.add("@mins", Token.KEYWORD3);
			CalcScriptKeywords.add("@minsrange", Token.KEYWORD3);
			CalcScriptKeywords.add("@mod", Token.KEYWORD3);
			CalcScriptKeywords.add("@mode", Token.KEYWORD3);
			CalcScriptKeywords.add("@movavg", Token.KEYWORD3);
			CalcScriptKeywords.add("@movmed", Token.KEYWORD3);
			CalcScriptKeywords.add("@movmax", Token.KEYWORD3);
			CalcScriptKeywords.add("@movmin", Token.KEYWORD3);
			CalcScriptKeywords.add("@movsum", Token.KEYWORD3);
			CalcScriptKeywords.add("@movsumx", Token.KEYWORD3);
			CalcScriptKeywords.add("@name", Token.KEYWORD3);
			CalcScriptKeywords.add("@next", Token.KEYWORD3);
			CalcScriptKeywords.add("@nexts", Token.KEYWORD3);
			CalcScriptKeywords.add("@npv", Token.KEYWORD3);
			CalcScriptKeywords.add("@parent", Token.KEYWORD3);
			CalcScriptKeywords.add("@parentval", Token.KEYWORD3);
			CalcScriptKeywords.add("@power", Token.KEYWORD3);
			CalcScriptKeywords.add("@prior", Token.KEYWORD3);
			CalcScriptKeywords.add("@priors", Token.KEYWORD3);
			CalcScriptKeywords.add("@ptd", Token.KEYWORD3);
			CalcScriptKeywords.add("@range", Token.KEYWORD3);
			CalcScriptKeywords.add("@rank", Token.KEYWORD3);
			CalcScriptKeywords.add("@relative", Token.KEYWORD3);
			CalcScriptKeywords.add("@remainder", Token.KEYWORD3);
			CalcScriptKeywords.add("@remove", Token.KEYWORD3);
			CalcScriptKeywords.add("@rdescendants", Token.KEYWORD3);
			CalcScriptKeywords.add("@round", Token.KEYWORD3);
			CalcScriptKeywords.add("@rsiblings", Token.KEYWORD3);
			CalcScriptKeywords.add("@sancestval", Token.KEYWORD3);
			CalcScriptKeywords.add("@shift", Token.KEYWORD3);
			CalcScriptKeywords.add("@shiftminus", Token.KEYWORD3);
			CalcScriptKeywords.add("@shiftplus", Token.KEYWORD3);
			CalcScriptKeywords.add("@share", Token.KEYWORD3);
			CalcScriptKeywords.add("@siblings", Token.KEYWORD3);
			CalcScriptKeywords.add("@sln", Token.KEYWORD3);
			CalcScriptKeywords.add("@sparentval", Token.KEYWORD3);
			CalcScriptKeywords.add("@spline", Token.KEYWORD3);
			CalcScriptKeywords.add("@stdev", Token.KEYWORD3);
			CalcScriptKeywords.add("@stdevp", Token.KEYWORD3);
			CalcScriptKeywords.add("@stdevrange", Token.KEYWORD3);
			CalcScriptKeywords.add("@substring", Token.KEYWORD3);
			CalcScriptKeywords.add("@sum", Token.KEYWORD3);
			CalcScriptKeywords.add("@sumrange", Token.KEYWORD3);
			CalcScriptKeywords.add("@syd", Token.KEYWORD3);
			CalcScriptKeywords.add("@todate", Token.KEYWORD3);
			CalcScriptKeywords.add("@trend", Token.KEYWORD3);
			CalcScriptKeywords.add("@truncate", Token.KEYWORD3);
			CalcScriptKeywords.add("@uda", Token.KEYWORD3);
			CalcScriptKeywords.add("@var", Token.KEYWORD3);
			CalcScriptKeywords.add("@variance", Token.KEYWORD3);
			CalcScriptKeywords.add("@variancep", Token.KEYWORD3);
			CalcScriptKeywords.add("@varper", Token.KEYWORD3);
			CalcScriptKeywords.add("@withattr", Token.KEYWORD3);
			CalcScriptKeywords.add("@xrange", Token.KEYWORD3);
			CalcScriptKeywords.add("@xref", Token.KEYWORD3);
			CalcScriptKeywords.add("*", Token.OPERATOR);
			CalcScriptKeywords.add("/", Token.OPERATOR);
			CalcScriptKeywords.add("+", Token.OPERATOR);
			CalcScriptKeywords.add("&", Token.OPERATOR);
			CalcScriptKeywords.add("%", Token.OPERATOR);
			CalcScriptKeywords.add("-", Token.OPERATOR);
			CalcScriptKeywords.add(">", Token.OPERATOR);
			CalcScriptKeywords.add("<", Token.OPERATOR);
			// Setting values such as true, on and after map to LITERAL2.
			CalcScriptKeywords.add("true", Token.LITERAL2);
			CalcScriptKeywords.add("false", Token.LITERAL2);
			CalcScriptKeywords.add("on", Token.LITERAL2);
			CalcScriptKeywords.add("off", Token.LITERAL2);
			CalcScriptKeywords.add("after", Token.LITERAL2);
			CalcScriptKeywords.add("only", Token.LITERAL2);
		}
		return CalcScriptKeywords;
	}

	/**
	 * Looks up the range from lastKeyword up to, but not including, i. On a hit it first emits any
	 * unclassified text before the word as Token.NULL, then emits the word with its mapped type,
	 * and moves lastOffset to i so the delimiter stays pending. For example, in "x fix(" at offset
	 * 0, the call at '(' (i=5) sees lastKeyword 2 and lastOffset 0; it emits "x " as NULL (length
	 * 2) and "fix" as KEYWORD1 (length 3), then sets lastOffset to 5.
	 */
	private boolean doKeyword(Segment line, int i, char c)
	{
		int i1 = i + 1;
		int len = i - lastKeyword;
		byte id = keywords.lookup(line, lastKeyword, len);
		if(id != Token.NULL)
		{
			if(lastKeyword != lastOffset)
				addToken(lastKeyword - lastOffset, Token.NULL);
			addToken(len, id);
			lastOffset = i;
		}
		// The word start moves past the delimiter on a hit or a miss, so the delimiter is never
		// part of the next lookup.
		lastKeyword = i1;
		return false;
	}

	/**
	 * Every pending piece is emitted as Token.KEYWORD3, with no lookup. Unlike doKeyword, the next
	 * word starts at i rather than after it.
	 */
	private boolean doCalcKeyword(Segment line, int i, char c)
	{
		int i1 = i + 1;
		int len = i - lastKeyword;
		if(lastKeyword != lastOffset)
			addToken(lastKeyword - lastOffset, Token.KEYWORD3);
		addToken(len, Token.KEYWORD3);
		lastOffset = i;
		lastKeyword = i;
		return true;
	}
}
