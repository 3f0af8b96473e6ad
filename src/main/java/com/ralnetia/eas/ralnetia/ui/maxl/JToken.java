package com.ralnetia.eas.ralnetia.ui.maxl;

public class JToken
{
	private String m_str = "";
	private int m_iLen = 0;
	private int m_iIndex = 0;
	private int m_iStrIndex = 0;
	private int m_iTokenStart = 0;
	/**
	 * Characters that end a word and form a one-character operator; '.' is not among them and is
	 * handled separately.
	 */
	private static String m_strOp = "(),-!+=<>*/|&;";
	private static String m_strSpace = " \t\r\n";
    	/**
    	 * Two-character operators returned as one token when both characters appear together, such
    	 * as >= or <>.
    	 */
    	private static String m_strOperator[] = {
                        "**", ">>", "<<", "||", "&&","!<", "!>", 
                        ">=", "<=", "!=", "<>"
    	};

	/**
	 * strToken must not be null, since its length is read at once.
	 */
	public JToken(String strToken)
	{
		super();
		m_str = strToken;
		m_iLen = m_str.length();
	}

	public int getTokenStart()
	{
		return m_iTokenStart;
	}

	/**
	 * Offset just past the last returned token, where the next getToken call starts scanning.
	 */
	public int getCurIndex()
	{
		return m_iStrIndex;
	}

	/**
	 * True once the scan has moved past the token start, meaning some characters are pending and
	 * must be returned before a delimiter.
	 */
	private boolean isTokenAvail()
	{
		return (m_iTokenStart != m_iIndex);
	}

	private boolean isOp(char c)
	{
		return (m_strOp.indexOf(c) >= 0);
	}

	private boolean isOp(String csToken)
	{
		boolean	bRet = false;
	
		for (int i = 0; i < m_strOperator.length; i++)
		{
			if (m_strOperator[i].equals(csToken))
			{
				bRet = true;
				break;
			}
		}
	
		return bRet;
	}

	private boolean isSpace(char c)
	{
		return (m_strSpace.indexOf(c) >= 0);
	}

	/**
	 * Returns m_str from m_iTokenStart through m_iIndex inclusive, clamped at the end of the text,
	 * so callers leave m_iIndex on the token's last character. That is why a pending word is
	 * returned after m_iIndex-- when the current character belongs to the next token.
	 */
	private String getTokenStr()
	{
		int		iStrIndex = m_iIndex + 1;
		if (iStrIndex > m_iLen)
			iStrIndex = m_iLen;
		String		strRet = m_str.substring(m_iTokenStart,iStrIndex);

		m_iStrIndex = iStrIndex;
		return strRet;
	}

	public String getToken()
	{
		if (m_iStrIndex >= m_iLen)
			return null;

		m_iIndex = m_iStrIndex;
		m_iTokenStart = m_iIndex;

		char c = m_str.charAt(m_iIndex);

		// skip the spaces
		while (Character.isWhitespace(c))
                {
                        m_iIndex++;
			if (m_iIndex >= m_iLen) 
				break;
                        else
                                c = m_str.charAt(m_iIndex);
                }
		if (m_iIndex >= m_iLen)
			return null;

		// assign to m_iTokenStart because m_iTokenStart and m_iIndex
		// are changed may in this 'while' for spaces, quotes, or comments.
		m_iTokenStart = m_iIndex;

		while(m_iIndex < m_iLen)
		{
			c = m_str.charAt(m_iIndex);

			// A quote opens a string that runs to and includes the next quote, or to the end of
			// the text if none follows; 'ab' x yields 'ab' first.
			if (c == '\'')
			{
				if (isTokenAvail())
				{
					m_iIndex--;
					return getTokenStr();
				}else{
					m_iIndex++;	
					while (m_iIndex < m_iLen && m_str.charAt(m_iIndex)!='\'')
						m_iIndex++;
					return getTokenStr();
				}
			}else if (m_iIndex + 2 <= m_iLen && ((m_str.substring(m_iIndex,m_iIndex+2)).equals("/*")))
			{
				if (isTokenAvail())
                                {
                                        m_iIndex--;
                                        return getTokenStr();
                                }else{
                                        m_iIndex++; m_iIndex++;

                                        while (m_iIndex + 2 <= m_iLen)
					{
						if ((m_str.substring(m_iIndex,m_iIndex+2)).equals("*/"))
						{
							m_iIndex++;
							break;
						}
                                                m_iIndex++;
					}
                                        return getTokenStr();
                                }
			}else if (m_iIndex + 2 <= m_iLen && ((m_str.substring(m_iIndex,m_iIndex+2)).equals("//")))
			{
				if (isTokenAvail())
                                {
                                        m_iIndex--;
                                        return getTokenStr();
                                }else{
                                        m_iIndex++; m_iIndex++;

					char cn;
                                        // A // comment stops at the first CR or LF, and that
                                        // line-break character is included in the returned token.
                                        while (m_iIndex < m_iLen)
                                        {
						cn = m_str.charAt(m_iIndex);
						if (cn == '\r' || cn == '\n')
							break;
                                                m_iIndex++;
                                        }
                                        return getTokenStr();
                                }
			}else if (m_iIndex + 2 <= m_iLen && ((m_str.substring(m_iIndex,m_iIndex+2)).equals("*/")))
			{
				m_iIndex++;
                                return getTokenStr();
			}else if (isSpace(c))
			{
				// Only space, tab, CR and LF end a word here; other characters that
				// Character.isWhitespace accepts are skipped before a token but stay inside one.
				if (isTokenAvail())
                                {
                                        m_iIndex--;
                                        return getTokenStr();
                                }
				// skip the spaces
				while (c == ' ' || c == '\t' || c == '\r' || c == '\n')
				{	
					m_iIndex++;
					if (m_iIndex >= m_iLen) 
						break;
					else
						c = m_str.charAt(m_iIndex);
				}
			}

			if (m_iIndex >= m_iLen)
                        	return null;

			if (isOp(c))
			{
				if (isTokenAvail())
				{
					m_iIndex--;
					return getTokenStr();
				}else{
					// Looks one character ahead so that pairs such as >= or != come back as one
					// token; a>=b yields a, >=, b.
					if (m_iIndex + 2 <= m_iLen && isOp(m_str.substring(m_iIndex,m_iIndex+2)))
                                        {
                                                m_iIndex++;
                                        }

					return getTokenStr();
				}
			}else if (c == '.')
			{
				// start with "." or "(+_ )...(_ _ _.)":  SELECT A1.REGION, B1.REALIZATION FROM MMDB..A1, .MMDB1..B1, EMI..A1, MMDB.EMI..B1;
				if (m_iTokenStart == m_iIndex && m_iTokenStart > 0)
				{
					c = m_str.charAt(m_iTokenStart-1);
                                        if (!Character.isWhitespace(c) && !Character.isDigit(c))
                                        {
						if (isTokenAvail())
						{
							m_iIndex--;
							return getTokenStr();
						}else{
							return getTokenStr();
						}
                                        }
					
				}

				// ignore (-.-) such as (0.00) for , like "MMDB.EMI.XXX..PSI"
				for (int i=m_iTokenStart; i < m_iIndex; i++)
				{
					c = m_str.charAt(i);
					if (!Character.isWhitespace(c) && !Character.isDigit(c))
					{
						if (isTokenAvail())
                                                {
                                                        m_iIndex--;
                                                        return getTokenStr();
                                                }else{
                                                        return getTokenStr();
						}
					}
                                }

				if (m_iIndex + 1 < m_iLen)
				{
					c = m_str.charAt(m_iIndex+1);
					if (!Character.isDigit(c))
					{
						if (isTokenAvail())
                                                {
                                                        m_iIndex--;
                                                        return getTokenStr();
                                                }else{
                                                        return getTokenStr();
						}
					}
				}
			}

			m_iIndex++;
                }

		// Reached when the word runs to the end of the text; getTokenStr clamps the end offset.
		return getTokenStr();
	}

    protected void finalize() throws Throwable
    {
    	super.finalize();
	m_str = null;
    }
}
