/*
 * Drives the report script editor end to end against the test server. One-time setup plants an
 * OLAP session for the admin user and marks the OLAP server connected. Each test then opens editor
 * frames on the console desktop, and the after-each hook closes any editor or viewer frames left
 * behind. The tests cover loading, editing and saving a local script file, running the edited text
 * on the server and reading the viewer's output, opening accented text, and a rename that takes
 * place after the script's editor was closed. Reads and writes of Swing components go through edt,
 * which returns its callable's result.
 */
package com.ralnetia.eas.ralnetia.ui.reportscript;

import static org.junit.jupiter.api.Assertions.*;
import static com.ralnetia.eas.ralnetia.ui.PluginConsole.edt;
import static com.ralnetia.eas.ralnetia.ui.PluginConsole.find;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.console.ConsoleSession;
import com.ralnetia.eas.console.Gui;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultReportScript;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationEvent;
import com.ralnetia.eas.ralnetia.ui.ApplicationRequestHelper;
import com.ralnetia.eas.ralnetia.ui.MaxLCommand;
import com.ralnetia.eas.ralnetia.ui.PluginConsole;
import com.ralnetia.eas.ralnetia.ui.ReportScriptRequestHelper;
import com.ralnetia.eas.ralnetia.ui.editor.AssociatedObject;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.windows.ReportEditorFrame;
import com.ralnetia.eas.ralnetia.ui.windows.ReportViewerFrame;
import com.ralnetia.eas.testsupport.EasTestServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The report script editor, its script run on the server and the report shown. */
class ReportEditorTest
{
	/**
	 * Runs once before every test in the class. The planted session and the connected flag stay
	 * set for all tests, so no test sets them up again.
	 */
	@BeforeAll
	static void up() throws Exception
	{
		ConsoleSession console = ConsoleSession.get();
		console.server.plantOlapSession(EasTestServer.ADMIN_USER);
		// the connection to the OLAP server is made behind its licence check (planted above)
		UIFactory.getServerInstance(EasTestServer.OLAP_SERVER).setConnected(true);
	}

	/** Leaves no editor and no modal dialog behind for the tests that follow, even when this one failed. */
	@AfterEach
	void cleanUp() throws Exception
	{
		// Both frame kinds are closed because the run test opens a viewer as well as an editor.
		// Any frame left open would be picked up by a later test's frames(...)[0] in place of the
		// frame that test opened.
		PluginConsole.closeLeftovers(ReportEditorFrame.class);
		PluginConsole.closeLeftovers(ReportViewerFrame.class);
	}

	/**
	 * Lists the desktop's internal frames of the given class. Tests take index 0 as the frame they
	 * just opened, which holds only while no earlier frame is still open.
	 */
	static JInternalFrame[] frames(Class<?> type) throws Exception
	{
		return edt(() -> ConsoleManager.getConsoleInstance().getDesktopPane().getFramesOfClass(type));
	}

	@Test
	void localScriptEditedSavedAndRun(@TempDir File dir) throws Exception
	{
		File file = new File(dir, "local.rep");
		// The file starts with a TABDELIMIT line, so the two-line text saved later can be told
		// apart from these three lines.
		Files.writeString(file.toPath(), "{ TABDELIMIT }\n<ROW (Year)\n!");

		edt(() -> {
			ReportEditorFrame.installNewFrame(file);
			return null;
		});
		ReportEditorFrame frame = (ReportEditorFrame) frames(ReportEditorFrame.class)[0];
		ReportEditorTextFrame editor = edt(() -> find(frame, ReportEditorTextFrame.class));
		edt(() -> {
			assertEquals("{ TABDELIMIT }\n<ROW (Year)\n!", editor.getText());
			// A freshly loaded file counts as unmodified. The token marker check shows that the
			// editor chose report-script highlighting for the file.
			assertFalse(frame.isModified());
			assertTrue(editor.getTextArea().getTokenMarker() instanceof ReportScriptTokenMarker);

			// setText marks the frame modified. doSaveWindow returns true once the save succeeds,
			// and the flag is cleared afterwards.
			editor.setText("<ROW (Year)\n!");
			assertTrue(frame.isModified());
			assertTrue(frame.doSaveWindow());
			assertFalse(frame.isModified());
			return null;
		});
		// The saved file uses the platform line separator, not the \n typed into the editor, so
		// "<ROW (Year)\n!" is expected as "<ROW (Year)", then the separator, then "!".
		assertEquals("<ROW (Year)" + System.lineSeparator() + "!", Files.readString(file.toPath()));

		// run on the server against a database; the report opens in its viewer
		assertTrue(edt(() -> ReportEditorRequestHelper.requestExecuteString(EasTestServer.OLAP_SERVER,
			"Sample", "Basic", false, editor.getText())));
		// Exactly one viewer must exist, which also depends on earlier tests having their viewers
		// closed by cleanUp.
		JInternalFrame[] viewers = frames(ReportViewerFrame.class);
		assertEquals(1, viewers.length);
		// The report is read from the first text component found in the viewer. Only non-blank
		// output is checked, not its exact content.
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

	/**
	 * The editor of a stored script closed, then its application renamed: the closed editor no longer
	 * listens, so the rename reaches the listeners after it.
	 */
	@Test
	void aClosedEditorNoLongerListensToItsApplication() throws Exception
	{
		// create or replace gives a fresh RepGone application even when one already exists.
		MaxLCommand maxl = new MaxLCommand(false);
		assertTrue(maxl.execute(EasTestServer.OLAP_SERVER, "create or replace application 'RepGone'"));
		// name follows the application's current name, so the finally block drops whichever name
		// it ends with: RepGone if the test fails before the rename, RepGone2 after it.
		String name = "RepGone";
		try
		{
			assertTrue(maxl.execute(EasTestServer.OLAP_SERVER, "create database 'RepGone'.'Db'"));
			AssociatedObject stored = new AssociatedObject(AssociatedObject.REPORTSCRIPT);
			stored.setServerName(EasTestServer.OLAP_SERVER);
			stored.setAppName("RepGone");
			stored.setDbName("Db");
			stored.setName("r1");
			// Stores a script r1 in RepGone.Db through the editor's request helper, so there is a
			// stored script for the editor to open.
			assertTrue(edt(() -> ReportEditorRequestHelper.requestUpdate(stored, "<ROW (Year)\n!")));
			Server server = UIFactory.getServerInstance(EasTestServer.OLAP_SERVER);
			// Each refresh runs before the lookup on the same object, so the application, database
			// and script created above are listed when they are looked up.
			UIFactory.refreshApplications(server);
			Application app = server.getApplication("RepGone");
			UIFactory.refreshDatabases(app);
			Database db = app.getDatabase("Db");
			UIFactory.refreshReportScripts(db);
			// Index 0 is r1, the only script stored in the new database.
			DefaultReportScript script = ReportEditorRequestHelper.getReportScripts(app, db)[0];
			// the save keeps its lock, which would refuse the rename
			edt(() -> {
				ReportScriptRequestHelper.requestUnlock(script);
				return null;
			});
			// installNewFrame is queued with invokeLater rather than run through edt. This thread
			// stays free to wait in Gui.await while the Answerer, given NO_OPTION, is open.
			try (PluginConsole.Answerer no = new PluginConsole.Answerer(JOptionPane.NO_OPTION))
			{
				SwingUtilities.invokeLater(() -> ReportEditorFrame.installNewFrame((Object) script));
				Gui.await("the editor", () -> ConsoleManager.getConsoleInstance().getDesktopPane()
					.getFramesOfClass(ReportEditorFrame.class).length > 0);
			}
			JInternalFrame frame = frames(ReportEditorFrame.class)[0];
			edt(() -> {
				// The editor is closed before the listener is added and before the rename runs, so
				// the rename happens with the editor already gone.
				frame.setClosed(true);
				return null;
			});
			// Collects the name carried by each rename event. One entry, RepGone2, shows that the
			// rename was announced once and reached this listener.
			List<String> renamed = new ArrayList<>();
			app.addApplicationListener(new ApplicationAdapter()
			{
				public void applicationRenamed(ApplicationEvent e)
				{
					renamed.add(e.getApplication().getName());
				}
			});
			// The returned value is not checked. The outcome is read from app.getName() and from
			// the listener instead.
			edt(() -> ApplicationRequestHelper.tryRenamingApplication(app, "RepGone2"));
			name = app.getName();
			assertEquals("RepGone2", name);
			assertEquals(List.of("RepGone2"), renamed);
		}
		finally
		{
			// Cleanup uses a fresh MaxLCommand and has no assertion, so a failed drop cannot hide
			// the test's own failure.
			new MaxLCommand(false).execute(EasTestServer.OLAP_SERVER, "drop application '" + name + "' cascade force");
		}
	}
}
