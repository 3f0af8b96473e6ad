/*
 * Splits a string into tokens, one per call. getToken skips leading whitespace, then scans until a
 * delimiter ends the token; getTokenEx wraps the same result with its start offset in a TokenItem.
 * Quoted strings, block and line comments, one- and two-character operators and decimal numbers
 * each come back as a single token. The scan position is kept in the instance: getTokenStr records
 * in m_iStrIndex where a token ended, and the next getToken resumes there, so tokens come out in
 * order until null marks the end.
 */
package com.ralnetia.eas.ui.editor.misc;

/** Splits editor text into tokens.
 *
 */
public class EditToken {

	// token string
	private String m_str = "";
	// length of token string 
	private int m_iLen;
	// token index
	private int m_iIndex;
	// token string index
	private int m_iStrIndex;
	// token start
	private int m_iTokenStart;
	// operators
	private static String m_strOp = "(),-!+=<>*/|&;";
	// spaces
	private static String m_strSpace = " \t\r\n";
	// two-character operators
	private static String m_strOperator[]={"**", ">>", "<<", "||", "&&", "!<", "!>", ">=",  "<=", "!=",  "<>"};

	/**
	 * Create a EditToken object.
	 * @param str  string to tokenize
	 */
	public EditToken(String str) {
		m_iLen =0;
		m_iIndex =0;
		m_iStrIndex = 0;
		m_iTokenStart =0;
		m_str = str;
		m_iLen = m_str.length();
	}
	/**
	 * 
	 * @return int token start position
	 */
	public int getTokenStart() {
		// Start of the token most recently returned, after its leading whitespace.
		return m_iTokenStart;
	}
	/**
	 * 
	 * @return int current token string index
	 */
	public int getCurIndex() {
		// Position just past the token most recently returned, where the next scan begins.
		return m_iStrIndex;
	}

	private boolean isTokenAvail() {
		// True once the cursor has moved past the token start, meaning characters are pending;
		// each delimiter branch uses it to choose between ending the pending token and forming a
		// token of its own.
		return m_iTokenStart != m_iIndex;
	}

	private boolean isOp(char c) {
		return m_strOp.indexOf(c) >= 0;
	}

	private boolean isOp(String str) {
		for(int i = 0; i < m_strOperator.length; i++)
			if(m_strOperator[i].equals(str))
				return true;
		return false;
	}

	private boolean isSpace(char c) {
		return m_strSpace.indexOf(c) >= 0;
	}

	private String getTokenStr() {
		// Takes the text from the token start through m_iIndex inclusive, clamped to the string
		// end, and moves the resume point past it; branches that stop before a delimiter first
		// step m_iIndex back one, so the delimiter is left for the next call.
		int i = m_iIndex + 1;
		if (i > m_iLen)
			i = m_iLen;
		String token_str = m_str.substring(m_iTokenStart, i);
		m_iStrIndex = i;
		return token_str;
	}

	/**
	 * Gets the next token together with its offset.
	 * @return    TokenItem
	 */
	public TokenItem getTokenEx() {
		String token_str = getToken();
		if (token_str == null)
			return null;
		else
			return new TokenItem(token_str, m_iTokenStart);
	}
	/**
	 * Gets the next token.
	 * @return    String
	 */
	public String getToken() {
		char prev_ch = '\0';

		// All input consumed; a tail of only whitespace also yields null just below.
		if (m_iStrIndex >= m_iLen)
			return null;
		m_iIndex = m_iStrIndex;
		m_iTokenStart = m_iIndex;

		char ch;
		for(ch = m_str.charAt(m_iIndex); Character.isWhitespace(ch); ch = m_str.charAt(m_iIndex)) {
			m_iIndex++;
			if (m_iIndex >= m_iLen)
				break;
		}
		if (m_iIndex >= m_iLen)
			return null;
		m_iTokenStart = m_iIndex;

		while (m_iIndex < m_iLen) {
			ch = m_str.charAt(m_iIndex);
			// is quoted string ?
			if(ch == 39) { //39="'": 
				if (prev_ch == 92) //92=\
					prev_ch = ch;
				else {
					if (isTokenAvail()) {
						m_iIndex--;
						return getTokenStr();
					} else {
						m_iIndex++;
						while (m_iIndex < m_iLen)
							if (m_str.charAt(m_iIndex) != 39 || m_str.charAt(m_iIndex-1) == 92)
								m_iIndex++;
							else
								break;
						return getTokenStr();
					}
				}	
			} else if(ch == 34) {  //34="\"";
				if (isTokenAvail()) {
					m_iIndex--;
					return getTokenStr();
				} else {
					// No escapes here: the token ends at the very next double quote.
					m_iIndex++;
					while (m_iIndex < m_iLen) {
						if (m_str.charAt(m_iIndex) != 34)
							m_iIndex++;
						else
							break;
					}
					return getTokenStr();
				}	
			} else if (m_iIndex +2 <= m_iLen && m_str.substring(m_iIndex, m_iIndex + 2).equals("/*")) {
				if (isTokenAvail()) {
					m_iIndex--;
					return getTokenStr();
				} else {
					m_iIndex += 2;
					while (m_iIndex + 2 <= m_iLen) {
						if (m_str.substring(m_iIndex, m_iIndex + 2).equals("*/")) {
							m_iIndex += 1;
							break;
						} else {
							m_iIndex += 1;
						}
					}
					return getTokenStr();
				}
			} else if (m_iIndex +2 <= m_iLen && m_str.substring(m_iIndex, m_iIndex + 2).equals("//")) {
				if (isTokenAvail()) {
					m_iIndex--;
					return getTokenStr();
				} else {
					// A line comment runs up to and including the first CR or LF, so that line
					// break belongs to the token.
					m_iIndex += 2;
					while (m_iIndex < m_iLen) {
						char tmp2_ch = m_str.charAt(m_iIndex);
						if (tmp2_ch == 13 || tmp2_ch == 10)
							break;
						m_iIndex++;
					}
					return getTokenStr();
				}
			} else if (m_iIndex + 2 <= m_iLen && m_str.substring(m_iIndex, m_iIndex + 2).equals("*/")) {
				m_iIndex += 1;
				return getTokenStr();
			} else if (isSpace(ch)) {
				if (isTokenAvail()) {
					m_iIndex--;
					return getTokenStr();
				} else {
					for(; ch == 32 || ch == 9 || ch == 13 || ch == 10; ch = m_str.charAt(m_iIndex)) { //32=" ", 9=\t, 13=\r, 10=\n
						m_iIndex++;
						if (m_iIndex >= m_iLen)
							break;
					}
				}
			}

			if (m_iIndex >= m_iLen)
				return null;

			if (isOp(ch)) {
				if (isTokenAvail()) {
					m_iIndex--;
					return getTokenStr();
				} else {
					// Two-character operators listed in m_strOperator stay whole, so a>=b gives a,
					// >= and b.
					if (m_iIndex + 2 <= m_iLen && isOp(m_str.substring(m_iIndex, m_iIndex + 2)) )
						m_iIndex++;
					return getTokenStr();
				}

			} else if(ch == 46) { //46=".", 
				// A dot splits identifiers but stays inside numbers. For a.b the pending non-digit
				// a ends at the dot, then the dot, preceded by a, comes back alone: a, ., b. For
				// 3.14 the pending 3 is all digits and a digit follows, so the scan goes on and
				// returns 3.14; 3.x gives 3, . and x.
				if(m_iTokenStart == m_iIndex && m_iTokenStart > 0) {
					char tmp2_ch = m_str.charAt(m_iTokenStart-1);
					if (!Character.isWhitespace(tmp2_ch) && !Character.isDigit(tmp2_ch)) {
						if (isTokenAvail()) {
							m_iIndex--;
							return getTokenStr();
						} else {
							return getTokenStr();
						} 
					} 
				}
				for (int i = m_iTokenStart; i < m_iIndex; i++){
					char tmp3_ch  = m_str.charAt(i);
					if (!Character.isWhitespace(tmp3_ch) && !Character.isDigit(tmp3_ch)) {
						if (isTokenAvail()) {
							m_iIndex--;
							return getTokenStr();
						} else {
							return getTokenStr();
						} 
					} 
				} 
				if(m_iIndex + 1 < m_iLen && !Character.isDigit(m_str.charAt(m_iIndex + 1))) {
					if (isTokenAvail()) {
						m_iIndex--;
						return getTokenStr();
					} else {
						return getTokenStr();
					}
				}
			}				
			m_iIndex++;
			prev_ch = ch;
		}
		// End of string reached with characters pending; they form the last token.
		return getTokenStr();
	}
	/**
	 * Class TokenItem
	 *
	 *
	 */
	public class TokenItem {
		/**
		 * Token text as returned by getToken.
		 */
		String token;   // token string
		/**
		 * Start of the token in the tokenized string, taken from getTokenStart.
		 */
		int offset = 0; // token offset

		/**
		 * create a TokenItem object
		 * @param text token string
		 * @param offset token offset
		 */
		public TokenItem(String text, int offset) {
			this.token = text;
			this.offset = offset;
		}
		/**
		 * 
		 * @return int token offset
		 */
		public int getOffset() {
			return offset;
		}
		/**
		 * 
		 * @return String token string
		 */
		public String getToken() {
			return token;
		}
		/**
		 * 
		 * @return String token string
		 */
		public String toString() {
			return token;
		}
		/**
		 * 
		 * @return int token string length
		 */
		public int getLength() {
			return token.length();
		}

	}

}
