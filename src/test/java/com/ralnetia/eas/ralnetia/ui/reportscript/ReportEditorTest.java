package com.ralnetia.eas.ralnetia.ui.reportscript;

import static org.junit.jupiter.api.Assertions.*;
import static com.ralnetia.eas.ralnetia.ui.PluginConsole.edt;
import static com.ralnetia.eas.ralnetia.ui.PluginConsole.find;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.console.ConsoleSession;
import com.ralnetia.eas.ralnetia.ui.PluginConsole;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.windows.ReportEditorFrame;
import com.ralnetia.eas.ralnetia.ui.windows.ReportViewerFrame;
import com.ralnetia.eas.testsupport.EasTestServer;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JInternalFrame;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The report script editor, its script run on the server and the report shown. */
class ReportEditorTest
{
	@BeforeAll
	static void up() throws Exception
	{
		ConsoleSession console = ConsoleSession.get();
		// The OLAP session is planted for the admin user.
		console.server.plantOlapSession(EasTestServer.ADMIN_USER);
		// the connection to the OLAP server is made behind its licence check (planted above)
		UIFactory.getServerInstance(EasTestServer.OLAP_SERVER).setConnected(true);
	}

	/** Leaves no editor and no modal dialog behind for the tests that follow, even when this one failed. */
	@AfterEach
	void cleanUp() throws Exception
	{
		PluginConsole.closeLeftovers(ReportEditorFrame.class);
		PluginConsole.closeLeftovers(ReportViewerFrame.class);
	}

	/**
	 * The desktop's frames are read on the event thread.
	 */
	static JInternalFrame[] frames(Class<?> type) throws Exception
	{
		return edt(() -> ConsoleManager.getConsoleInstance().getDesktopPane().getFramesOfClass(type));
	}

	@Test
	void localScriptEditedSavedAndRun(@TempDir File dir) throws Exception
	{
		File file = new File(dir, "local.rep");
		Files.writeString(file.toPath(), "{ TABDELIMIT }\n<ROW (Year)\n!");

		edt(() -> {
			ReportEditorFrame.installNewFrame(file);
			return null;
		});
		// Index 0 is only the new frame because cleanUp closed every editor left by earlier tests.
		ReportEditorFrame frame = (ReportEditorFrame) frames(ReportEditorFrame.class)[0];
		ReportEditorTextFrame editor = edt(() -> find(frame, ReportEditorTextFrame.class));
		edt(() -> {
			assertEquals("{ TABDELIMIT }\n<ROW (Year)\n!", editor.getText());
			assertFalse(frame.isModified());
			assertTrue(editor.getTextArea().getTokenMarker() instanceof ReportScriptTokenMarker);

			editor.setText("<ROW (Year)\n!");
			assertTrue(frame.isModified());
			// Returns true when the save succeeded, which also clears the modified mark.
			assertTrue(frame.doSaveWindow());
			assertFalse(frame.isModified());
			return null;
		});
		// The editor's "\n" is written as the platform line separator, so on a system whose
		// separator is "\r\n" the file holds "<ROW (Year)\r\n!".
		assertEquals("<ROW (Year)" + System.lineSeparator() + "!", Files.readString(file.toPath()));

		// run on the server against a database; the report opens in its viewer
		assertTrue(edt(() -> ReportEditorRequestHelper.requestExecuteString(EasTestServer.OLAP_SERVER,
			"Sample", "Basic", false, editor.getText())));
		JInternalFrame[] viewers = frames(ReportViewerFrame.class);
		// Running the script opens exactly one viewer.
		assertEquals(1, viewers.length);
		String report = edt(() -> find(viewers[0], JTextComponent.class).getText());
		assertFalse(report.isBlank(), "the report has output");
		edt(() -> {
			frame.setClosed(true);
			viewers[0].setClosed(true);
			return null;
		});
	}

	@Test
	void aLocalScriptWithAccentedLettersOpensAsWritten(@TempDir File dir) throws Exception
	{
		File file = new File(dir, "accents.rep");
		// A file with accented letters that must come back as written.
		Files.writeString(file.toPath(), "{ Caf\u00e9 M\u00fcnchen }\n<ROW (Year)\n!");

		edt(() -> {
			ReportEditorFrame.installNewFrame(file);
			return null;
		});
		ReportEditorFrame frame = (ReportEditorFrame) frames(ReportEditorFrame.class)[0];
		ReportEditorTextFrame editor = edt(() -> find(frame, ReportEditorTextFrame.class));
		// the bytes as the editor's reader decodes them, with nothing after the last one
		assertEquals(new String(Files.readAllBytes(file.toPath())), edt(editor::getText));
	}
}
