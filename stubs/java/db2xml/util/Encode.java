/*
 * Stand-in for the DB2XML library (see DB2XMLException).
 */
package db2xml.util;

/**
 * Escapes text for XML character data and attribute values.
 */
public class Encode {
	public static String encodeString(String s) {
		if (s == null)
			return "";
		StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '&': buf.append("&amp;"); break;
				case '"': buf.append("&quot;"); break;
				case '\'': buf.append("&apos;"); break;
				default:
					// characters that XML 1.0 does not allow are dropped
					if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r')
						buf.append(c);
			}
		}
		return buf.toString();
	}
}
