package com.ralnetia.eas.ui.editor.search;

import com.ralnetia.eas.ui.editor.EditorTextArea;

import gnu.regexp.RE;
import gnu.regexp.REException;
import gnu.regexp.REMatch;
import gnu.regexp.RESyntax;

import javax.swing.text.Document;
import javax.swing.text.Element;

/**
 *  The class provides search and find-and-replace functionality for the {@link com.ralnetia.eas.ui.editor.EditorTextArea EditorTextArea}
 *  class.
 */
public class Search {

    private static String replacePattern;
    private static String findPattern;

    /**
    *  The accessor method to set the recently used find pattern.
    *  @param pattern The pattern that we should set to the most recently used find pattern.
    */
    public static void setFindPattern(String pattern) {
        findPattern = pattern;
    }

    /**
     * The accessor method to get the recently used find pattern.
     * @return The most recently used find pattern.
     */
    public static String getFindPattern() {
        return findPattern;
    }

    /**
     * The accessor method to set the recently used replacement pattern.
     * @param pattern The pattern that we should set to the most recently used replacement pattern.
     */
    public static void setReplacePattern(String pattern) {
        replacePattern = pattern;
    }

    /**
    * The accessor method to get the recently used replacement pattern.
    * @return The most recently used replacement pattern.
    */
    public static String getReplacePattern() {
        return replacePattern;
    }

    /**
    * Finds the next occurrence of the "find" pattern in the given TextArea instance. The search starts at startPos.
    * It returns <CODE>true</CODE> if the pattern is found otherwise returns <CODE>false</CODE> if the pattern is not found.
    * It returns <CODE>false</CODE> if any of the arguments are inappropriate. The search can be case sensitive and not
    * case sensitive and can handle regular expressions.
    * @param textArea the specified instance of the text area that is getting searched
    * @param key the search string that can be either a literal string or a perl regular expression
    * @param startPos the position at which the search should start
    * @param ignoreCase if it is <CODE>false</CODE>, the search is case sensitive
    * @param regExp if it is <CODE>true</CODE>, the search performs as regular expression search
    * @return true if the pattern is found or false otherwise.
    */
    public static boolean find(EditorTextArea textArea, String key, int startPos, boolean ignoreCase, boolean regExp) {

        try {
            RE reFind = null;
            REMatch match = null;
            int activeTextLength;
            int[] offsets = null;
            String activeText = null;
            LiteralSearchMatcher compareStr;

            // The empty check runs before the null check, so a null key throws a
            // NullPointerException, which the catch below turns into false.
            if( key.equals("") || key == null ) return false;
            // The text handed to the search is everything from startPos to the end of the
            // document, so the match offsets are relative to startPos and have to be shifted back
            // by it before selecting.
            activeTextLength = textArea.getLength() - startPos;
            activeText = textArea.getText(startPos, activeTextLength);

            if (regExp) {
                // The flags are built from the numeric value 2 when ignoreCase is set, always ORed
                // with 8; the syntax is a copy of Perl 5 (the library keeps its own final) with one
                // extra syntax bit set.
                reFind = new RE(key , (ignoreCase ? 2 : 0) | 8,
                                      new RESyntax(RESyntax.RE_SYNTAX_PERL5).set(2));

                // A constructor never returns null, so this check never fires; a bad pattern
                // throws REException instead, and the catch below turns that into false.
                if (reFind == null) return false;
                match = reFind.getMatch(activeText);
                if (match == null) return false;
                textArea.select(startPos + match.getStartIndex(), startPos + match.getEndIndex());
            } else {
                // The literal matcher is given no replacement string because find only selects and
                // never substitutes.
                compareStr = new LiteralSearchMatcher(key, null, ignoreCase);
                offsets = compareStr.nextMatch(activeText);
                if (offsets == null) return false;
                // nextMatch returns a start and end pair; for example offsets {3, 7} with startPos
                // 100 select 103 to 107.
                textArea.select(startPos + offsets[0], startPos + offsets[1]);
            }
            return true;
        } catch(Exception e) {
            // Any failure is reported as "not found".
            return false;
        }
    }

    /**
    * Replaces all the occurrences of the "find" pattern with the replacement pattern in the given TextArea instance.
    * The search starts at startLinePos. It returns <CODE>true</CODE> if a replacement was made otherwise returns <CODE>false</CODE>.
    * It returns <CODE>false</CODE> if any of the arguments are inappropriate.
    * The search can be case sensitive and not case sensitive and can handle regular expressions.
    * <BR> The replace operation starts from the <CODE>startLinePos</CODE> till the <CODE>endLatPos</CODE> and affects only
    * the lines within this range. The range can be the entire text or only a selected block of text.
    * @param textArea the specified instance of the text area that is getting searched
    * @param findPattern the search string that can be either a literal string or a perl regular expression
    * @param replacePattern the replacement string
    * @param startLinePos the position at which the search should start
    * @param endLatPos the position up to which the search should continue
    * @param ignoreCase if it is <CODE>false</CODE>, the search is case sensitive
    * @param regExp if it is <CODE>true</CODE>, the search performs as regular expression search
    * @param repAll If <CODE>true</CODE> a replacement is performed for every matched pattern in the given text otherwize only
    *               first pattern is reaplaced.
    * @return true if a replacement was made or false otherwise.
    */
    public static boolean replaceAll(EditorTextArea textArea, String findPattern, String replacePattern,
                                   int startLinePos, int endLatPos, boolean ignoreCase, boolean regExp, boolean repAll)
                                   throws REException {

        boolean retVal = false;
        int startLine;
        int endLinePos;
        int lineStart;
        int lineEnd;
        String activeText = null;
        Element pElement;
        Element line;
        RE reFind = null;
        Document doc = null;
        int activeTextLength;
        LiteralSearchMatcher compStr = null;
        String replacementString = null;

        // Everything this method does is bracketed by one compound edit, and every exit path must
        // close it: the two early returns do, and so does the single call after the catch.
        textArea.beginCompoundEdit(false);
        try {
            if( findPattern.equals("") || findPattern == null || replacePattern == null ) {
                textArea.endCompoundEdit(false);
                return false;
            }
            if (regExp) {
                reFind = new RE(findPattern, (ignoreCase ? 2 : 0) | 8,
                                 new RESyntax(RESyntax.RE_SYNTAX_PERL5).set(2));

                if (reFind == null) {
                    textArea.endCompoundEdit(false);
                    return false;
                }
            } else {
                compStr = new LiteralSearchMatcher(findPattern, replacePattern, ignoreCase);
            }

            doc = textArea.getDocument();
            pElement = doc.getDefaultRootElement();
            // The range is turned into line indexes, and each line is processed separately, so a
            // match that spans a line break is never replaced.
            startLine = pElement.getElementIndex(startLinePos);
            endLinePos = pElement.getElementIndex(endLatPos);
            for(int i = startLine; i<= endLinePos; i++ ) {
                line = pElement.getElement(i);
                // Only the first line starts at startLinePos and only the last ends at endLatPos;
                // lines between run from their start offset to just before their newline.
                lineStart = (i == startLine) ? startLinePos : line.getStartOffset();
                // getEndOffset points past the newline, so subtracting 1 leaves the line break out
                // of the text being replaced.
                lineEnd = (i == endLinePos) ? endLatPos : line.getEndOffset() - 1;
                activeTextLength = lineEnd - lineStart;
                activeText = textArea.getText(lineStart, activeTextLength);

                if (regExp)
                    replacementString = repAll ? reFind.substituteAll(activeText, replacePattern)
                                               : reFind.substitute(activeText, replacePattern);
                else
                    replacementString = compStr.substitute(activeText, !repAll);

                //If the search and replace pattern is not found on the active line then do not do anything otherwize substitute
                //If there is any error in substituting then also do nothing.
                if( activeText.equals(replacementString) || replacementString == null) continue;

                // The line is replaced by a remove followed by an insert at the same offset.
                doc.remove(lineStart, activeTextLength);
                doc.insertString(lineStart, replacementString, null);
                // endLatPos is shifted by the length change so the last line's end offset stays
                // correct. For example, replacing 10 characters with 14 moves it 4 positions
                // right.
                endLatPos += replacementString.length() - activeTextLength;
                retVal = true;
                if (!repAll) {
                    // compStr exists only in literal mode, so in regular-expression mode the
                    // offset of the replaced match is taken from the first match on the line.
                    int matchOffset = regExp ? reFind.getMatch(activeText).getStartIndex() : compStr.getLineOffset();
                    textArea.setCaretPosition(lineStart + matchOffset);
                    textArea.setSelectionStart(lineStart + matchOffset);
                    // The selection length is that of replacePattern, so it covers the inserted
                    // text only when the replacement is inserted literally.
                    textArea.setSelectionEnd(lineStart + matchOffset + replacePattern.length());
                    break;
                }
            }
        } catch (Exception e) {
           // A failure partway through keeps any edits already made but still returns false.
           retVal = false;
        }
        textArea.endCompoundEdit(false);
        return retVal;
    }

}
