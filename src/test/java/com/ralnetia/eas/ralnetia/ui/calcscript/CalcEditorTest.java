package com.ralnetia.eas.ralnetia.ui.calcscript;

import static org.junit.jupiter.api.Assertions.*;
import static com.ralnetia.eas.ralnetia.ui.PluginConsole.edt;
import static com.ralnetia.eas.ralnetia.ui.PluginConsole.find;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.console.ConsoleSession;
import com.ralnetia.eas.console.Gui;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultCalcScript;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationEvent;
import com.ralnetia.eas.ralnetia.ui.ApplicationRequestHelper;
import com.ralnetia.eas.ralnetia.ui.MaxLCommand;
import com.ralnetia.eas.ralnetia.ui.PluginConsole;
import com.ralnetia.eas.ralnetia.ui.dlgs.CalcExecuteDialog;
import com.ralnetia.eas.ralnetia.ui.editor.AssociatedObject;
import com.ralnetia.eas.ralnetia.ui.editor.mtree2.MemberTree;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.windows.CalcEditorFrame;
import com.ralnetia.eas.testsupport.EasTestServer;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The calculation script editor on a script of the server. */
class CalcEditorTest
{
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
		PluginConsole.closeLeftovers(CalcEditorFrame.class);
	}

	static String rows(JTree tree)
	{
		StringBuilder sb = new StringBuilder();
		for (int r = 0; r < tree.getRowCount(); r++)
			sb.append(tree.getPathForRow(r).getLastPathComponent()).append('\n');
		return sb.toString();
	}

	/** Answers the question box that the editor shows. */
	static void answer(int option) throws Exception
	{
		for (int i = 0; i < 200; i++)
		{
			for (Window w : Window.getWindows())
			{
				if (w instanceof JDialog && w.isShowing())
				{
					JOptionPane pane = find((JDialog) w, JOptionPane.class);
					if (pane != null)
					{
						SwingUtilities.invokeLater(() -> pane.setValue(option));
						return;
					}
				}
			}
			Thread.sleep(50);
		}
		fail("no question asked");
	}

	static CalcEditorFrame frame() throws Exception
	{
		for (int i = 0; i < 200; i++)
		{
			JInternalFrame[] frames = edt(() -> ConsoleManager.getConsoleInstance().getDesktopPane()
				.getFramesOfClass(CalcEditorFrame.class));
			if (frames.length > 0)
				return (CalcEditorFrame) frames[0];
			Thread.sleep(50);
		}
		fail("no editor");
		return null;
	}

	@Test
	void openLockedEditSaveAndUnlock() throws Exception
	{
		assertTrue(new MaxLCommand(false).execute(EasTestServer.OLAP_SERVER,
			"create or replace calculation 'Sample'.'Basic'.'testcalc' 'CALC ALL;'"));
		// the objects as the console's tree shows them after a refresh (other tests may have listed them before)
		Server server = UIFactory.getServerInstance(EasTestServer.OLAP_SERVER);
		UIFactory.refreshApplications(server);
		Application app = server.getApplication("Sample");
		UIFactory.refreshDatabases(app);
		Database db = app.getDatabase("Basic");
		UIFactory.refreshCalcScripts(db);
		DefaultCalcScript script = null;
		for (DefaultCalcScript s : CalcEditorRequestHelper.getCalcScripts(app, db))
			if (s.getName().equalsIgnoreCase("testcalc"))
				script = s;
		assertNotNull(script, "the database lists its calculation scripts");

		// opened from the server, locked on the user's answer
		DefaultCalcScript opened = script;
		SwingUtilities.invokeLater(() -> CalcEditorFrame.installNewFrame(opened));
		answer(JOptionPane.YES_OPTION);
		CalcEditorFrame frame = frame();
		CalcEditorTextFrame editor = edt(() -> find(frame, CalcEditorTextFrame.class));
		edt(() -> {
			assertEquals("CALC ALL;", editor.getText().trim());
			assertTrue(frame.isLocked());
			assertFalse(frame.isModified());
			assertTrue(editor.getTextArea().getTokenMarker() instanceof CalcScriptTokenMarker);
			// the member tree of the script's database and the function tree beside the text
			assertEquals("Sample:Basic\n", rows(find(frame, MemberTree.class)));
			assertTrue(rows(find(frame, CalcFnTemplateTree.class)).contains("User Defined Functions"));

			// edited and saved back while locked
			editor.setText("CALC DIM(Measures);");
			assertTrue(frame.isModified());
			assertTrue(frame.doSaveWindow());
			assertFalse(frame.isModified());

			// checked by the server; the answer goes to the console's messages
			new CalcVerify().verifyScript(frame, new AssociatedObject(opened), editor);
			return null;
		});
		String messages = edt(() -> find((Container) ConsoleManager.getConsoleInstance().getMessagePane(),
			JTextArea.class).getText());
		assertTrue(messages.contains("NO ERRORS"), messages);

		// executed on its database; the server's answer is added to the messages
		SwingUtilities.invokeLater(frame::executeScript);
		CalcExecuteDialog run = Gui.window(CalcExecuteDialog.class);
		edt(() -> {
			run.handleOk();
			return null;
		});
		Gui.await("the execution's messages", () -> find((Container) ConsoleManager.getConsoleInstance()
			.getMessagePane(), JTextArea.class).getText().length() > messages.length());

		// closed (releasing the lock) and opened again without one, the saved text shows
		edt(() -> {
			frame.setClosed(true);
			return null;
		});
		SwingUtilities.invokeLater(() -> CalcEditorFrame.installNewFrame(opened));
		answer(JOptionPane.NO_OPTION);
		CalcEditorFrame again = frame();
		edt(() -> {
			assertNotSame(frame, again);
			assertEquals("CALC DIM(Measures);", find(again, CalcEditorTextFrame.class).getText().trim());
			assertFalse(again.isLocked());
			again.setClosed(true);
			return null;
		});
		assertTrue(new MaxLCommand(false).execute(EasTestServer.OLAP_SERVER,
			"drop calculation 'Sample'.'Basic'.'testcalc'"));
	}

	@Test
	void opensALocalScriptWithMultibyteCharactersWhole() throws Exception
	{
		File file = File.createTempFile("localcalc", ".csc");
		file.deleteOnExit();
		Files.write(file.toPath(), "/* Zürich */ CALC ALL;".getBytes(Charset.defaultCharset()));
		SwingUtilities.invokeLater(() -> CalcEditorFrame.installNewFrame(file));
		CalcEditorFrame frame = frame();
		String text = edt(() -> find(frame, CalcEditorTextFrame.class).getText());
		assertEquals(new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset()), text);
	}

	/** The application renamed while a script of its database is open: the editor's member tree shows the new name. */
	@Test
	void renamingTheApplicationRenamesTheOpenEditorsMemberTree() throws Exception
	{
		MaxLCommand maxl = new MaxLCommand(false);
		assertTrue(maxl.execute(EasTestServer.OLAP_SERVER, "create or replace application 'CalcApp'"));
		String name = "CalcApp";
		try
		{
			Application app = openStoredScript(maxl, "CalcApp");
			CalcEditorFrame frame = frame();
			edt(() -> ApplicationRequestHelper.tryRenamingApplication(app, "Renamed"));
			name = app.getName();
			assertEquals("Renamed", name);
			assertEquals("Renamed:Db\n", edt(() -> rows(find(frame, MemberTree.class))));
			edt(() -> {
				frame.setClosed(true);
				return null;
			});
		}
		finally
		{
			maxl.execute(EasTestServer.OLAP_SERVER, "drop application '" + name + "' cascade force");
		}
	}

	/**
	 * The editor of a stored script closed, then its application renamed: the closed editor no longer
	 * listens, so the rename reaches the listeners after it.
	 */
	@Test
	void aClosedEditorNoLongerListensToItsApplication() throws Exception
	{
		MaxLCommand maxl = new MaxLCommand(false);
		assertTrue(maxl.execute(EasTestServer.OLAP_SERVER, "create or replace application 'CalcGone'"));
		String name = "CalcGone";
		try
		{
			Application app = openStoredScript(maxl, "CalcGone");
			CalcEditorFrame frame = frame();
			edt(() -> {
				frame.setClosed(true);
				return null;
			});
			List<String> renamed = new ArrayList<>();
			app.addApplicationListener(new ApplicationAdapter()
			{
				public void applicationRenamed(ApplicationEvent e)
				{
					renamed.add(e.getApplication().getName());
				}
			});
			edt(() -> ApplicationRequestHelper.tryRenamingApplication(app, "CalcGone2"));
			name = app.getName();
			assertEquals("CalcGone2", name);
			assertEquals(List.of("CalcGone2"), renamed);
		}
		finally
		{
			maxl.execute(EasTestServer.OLAP_SERVER, "drop application '" + name + "' cascade force");
		}
	}

	/** Creates the database Db of the application with a stored script, and opens the script's editor. */
	private static Application openStoredScript(MaxLCommand maxl, String appName) throws Exception
	{
		assertTrue(maxl.execute(EasTestServer.OLAP_SERVER, "create database '" + appName + "'.'Db'"));
		assertTrue(maxl.execute(EasTestServer.OLAP_SERVER, "create calculation '" + appName + "'.'Db'.'c1' 'CALC ALL;'"));
		Server server = UIFactory.getServerInstance(EasTestServer.OLAP_SERVER);
		UIFactory.refreshApplications(server);
		Application app = server.getApplication(appName);
		UIFactory.refreshDatabases(app);
		Database db = app.getDatabase("Db");
		UIFactory.refreshCalcScripts(db);
		DefaultCalcScript script = CalcEditorRequestHelper.getCalcScripts(app, db)[0];
		SwingUtilities.invokeLater(() -> CalcEditorFrame.installNewFrame(script));
		answer(JOptionPane.NO_OPTION);
		return app;
	}
}
