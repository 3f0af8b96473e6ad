/*
 * Checks the match positions and substitutions of LiteralSearchMatcher, and Search.find and
 * Search.replaceAll on an EditorTextArea. The cases cover literal and regular-expression patterns,
 * case handling, range limits, and replacing one match against replacing all.
 */
package com.ralnetia.eas.ui.editor.search;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnetia.eas.ui.editor.EditorTextArea;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The find and replace rules of the editors. */
class SearchTest
{
	@Test
	void literalMatcherFindsAndSubstitutes()
	{
		LiteralSearchMatcher exact = new LiteralSearchMatcher("db", "database", false);
		assertNull(exact.nextMatch("create DB x"));
		// nextMatch returns {start, end} of the first match with an exclusive end, or null when
		// there is none. With case kept, "DB" does not match.
		assertArrayEquals(new int[] { 7, 9 }, exact.nextMatch("create db x db"));

		LiteralSearchMatcher anyCase = new LiteralSearchMatcher("db", "database", true);
		assertArrayEquals(new int[] { 7, 9 }, anyCase.nextMatch("create DB x"));
		// A true second argument replaces only the first match. getLineOffset then gives that
		// match's start, 2, or -1 after a call that found nothing.
		assertEquals("x database y DB", anyCase.substitute("x DB y DB", true));
		assertEquals(2, anyCase.getLineOffset());
		assertEquals("x database y database", anyCase.substitute("x DB y DB", false));
		assertEquals("nothing", anyCase.substitute("nothing", false));
		assertEquals(-1, anyCase.getLineOffset());
		// With a null replacement, substitute returns null.
		assertNull(new LiteralSearchMatcher("db", null, true).substitute("db", false));
	}

	@Test
	void replaceInTextArea() throws Exception
	{
		// Runnable cannot throw checked exceptions, so any exception is turned into a test
		// failure.
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				EditorTextArea area = new EditorTextArea();
				area.setText("drop app a;\ndrop app b;\ndrop app c;");

				// replace next: the first match from the start offset, then selected
				assertTrue(Search.replaceAll(area, "APP", "application", 12, area.getLength(), true, false, false));
				assertEquals("drop app a;\ndrop application b;\ndrop app c;", area.getText());
				assertEquals("application", area.getSelectedText());

				// replace all within a range leaves the text outside it
				int end = area.getLineEndOffset(1);
				assertTrue(Search.replaceAll(area, "drop", "alter", 0, end, false, false, true));
				assertEquals("alter app a;\nalter application b;\ndrop app c;", area.getText());

				// regular expressions; an unknown pattern finds nothing
				assertTrue(Search.replaceAll(area, "app ([a-c])", "database $1", 0, area.getLength(), false, true, true));
				assertEquals("alter database a;\nalter application b;\ndrop database c;", area.getText());
				assertTrue(Search.find(area, "d[a-z]+e c", 0, false, true));
				assertEquals("database c", area.getSelectedText());
				assertFalse(Search.find(area, "zzz", 0, true, false));
				// An empty pattern replaces nothing and returns false.
				assertFalse(Search.replaceAll(area, "", "x", 0, area.getLength(), true, false, true));
			}
			catch (Exception e)
			{
				fail(e);
			}
		});
	}

	@Test
	void regularExpressionReplaceNextReplacesOneMatch() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				EditorTextArea area = new EditorTextArea();
				area.setText("drop app a; drop app b;");

				// With the last argument false, only the first regular-expression match is
				// replaced, and the replacement is left selected.
				assertTrue(Search.replaceAll(area, "app [a-c]", "database", 0, area.getLength(), false, true, false));
				assertEquals("drop database; drop app b;", area.getText());
				assertEquals("database", area.getSelectedText());
			}
			catch (Exception e)
			{
				fail(e);
			}
		});
	}
}
