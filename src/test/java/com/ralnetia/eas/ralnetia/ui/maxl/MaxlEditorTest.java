package com.ralnetia.eas.ralnetia.ui.maxl;

import static org.junit.jupiter.api.Assertions.*;
import static com.ralnetia.eas.ralnetia.ui.PluginConsole.edt;
import static com.ralnetia.eas.ralnetia.ui.PluginConsole.find;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.console.ConsoleSession;
import com.ralnetia.eas.console.Gui;
import com.ralnetia.eas.console.NewDialog;
import com.ralnetia.eas.net.xml.EASObject;
import com.ralnetia.eas.ralnetia.ui.PluginConsole;
import com.ralnetia.eas.ralnetia.ui.RalnetiaEASObject;
import com.ralnetia.eas.ralnetia.ui.RalnetiaEasObjectList;
import com.ralnetia.eas.ralnetia.ui.editor.FileChooser;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.windows.MaxLEditorFrame;
import com.ralnetia.eas.testsupport.EasTestServer;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The MaxL script editor, started from File > New, run against the server, saved. */
class MaxlEditorTest
{
	/**
	 * Plants the admin's OLAP session once for the class, so the editor's statements run on that
	 * session.
	 */
	@BeforeAll
	static void up() throws Exception
	{
		ConsoleSession console = ConsoleSession.get();
		console.server.plantOlapSession(EasTestServer.ADMIN_USER);
	}

	/** Leaves no editor and no modal dialog behind for the tests that follow, even when this one failed. */
	@AfterEach
	void cleanUp() throws Exception
	{
		PluginConsole.closeLeftovers(MaxLEditorFrame.class);
	}

	/**
	 * Searches depth-first through every JTable under c for a cell whose String.valueOf equals
	 * value. A null cell compares as "null".
	 */
	static boolean tableHas(Container c, String value)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof JTable)
			{
				TableModel m = ((JTable) child).getModel();
				for (int r = 0; r < m.getRowCount(); r++)
					for (int col = 0; col < m.getColumnCount(); col++)
						if (value.equals(String.valueOf(m.getValueAt(r, col))))
							return true;
			}
			if (child instanceof Container && tableHas((Container) child, value))
				return true;
		}
		return false;
	}

	/**
	 * Returns null instead of throwing, so a file that cannot be read yet counts as not saved.
	 */
	static String readQuietly(File f)
	{
		try
		{
			return Files.readString(f.toPath());
		}
		catch (Exception e)
		{
			return null;
		}
	}

	@Test
	void newScriptRunsOnTheServerAndIsSaved(@TempDir File dir) throws Exception
	{
		// File > New: the plug-in's page lists the scripts; the first is a MaxL script
		SwingUtilities.invokeLater(NewDialog::showDialog);
		// showDialog was queued with invokeLater, which leaves this thread free to wait for the
		// window and press OK.
		NewDialog dialog = Gui.window(NewDialog.class);
		MaxlView view = edt(() -> {
			JTabbedPane tabs = find(dialog, JTabbedPane.class);
			tabs.setSelectedIndex(tabs.indexOfTab("Scripts"));
			dialog.handleOk();
			JInternalFrame[] frames = ConsoleManager.getConsoleInstance().getDesktopPane()
				.getFramesOfClass(MaxLEditorFrame.class);
			// Null unless exactly one editor frame is open, so a frame left over from elsewhere
			// fails the assertion.
			return frames.length == 1 ? (MaxlView) frames[0] : null;
		});
		assertNotNull(view, "File > New opened a MaxL editor");

		// The script creates and drops its own application, so the server is left as it was. The
		// leading comment must not stop the display statement from running.
		String script = "login admin identified by 'password' on localhost;\n"
			+ "create application 'MxlEd';\n"
			+ "/* listed */ display application all;\n"
			+ "drop application 'MxlEd';";
		assertTrue(edt(() -> {
			view.m_editor.setText(script);
			// execute returns whether the script ran.
			return view.execute();
		}));
		edt(() -> {
			JTabbedPane results = view.m_tab;
			assertEquals(1, results.getTabCount(), "results go to one tab by default");
			assertTrue(tableHas(results, "MxlEd"), "the new application is listed");
			return null;
		});

		// the results saved as a page, with the script
		File page = new File(dir, "results.html");
		// saveResult brings up a file chooser, so it is queued rather than run here.
		SwingUtilities.invokeLater(view::saveResult);
		FileChooser chooser = Gui.window(FileChooser.class);
		edt(() -> {
			find(chooser, JTextField.class).setText(page.getAbsolutePath());
			chooser.handleOk();
			return null;
		});
		// Read only once the page has content. Until then the wait sees null.
		String saved = Gui.await("the saved results", () -> page.length() > 0 ? readQuietly(page) : null);
		assertTrue(saved.contains("MxlEd") && saved.contains("create application"), saved);

		// File > Save As to a local file: the dialog's name gets the extension
		File file = new File(dir, "mxled.mxl");
		SwingUtilities.invokeLater(view::onSaveAs);
		MaxlSaveDialog toFile = Gui.window(MaxlSaveDialog.class);
		edt(() -> {
			// Typed without an extension. The dialog adds ".mxl", giving the file checked below.
			toFile.tfName.setText(new File(dir, "mxled").getAbsolutePath());
			toFile.handleOk();
			return null;
		});
		assertEquals(file, Gui.await("the file as the editor's source", () -> view.source));
		assertFalse(view.isModified());
		// The file holds the script exactly, with nothing added at the end.
		assertEquals(script, Files.readString(file.toPath()));
		String reopened = edt(() -> {
			MaxlView other = new MaxlView();
			other.openFile(file);
			String text = other.m_editor.getText();
			other.dispose();
			return text;
		});
		assertEquals(script, reopened);
		// a closed editor's server list hears of servers no more: a server listed later is added
		edt(() -> {
			UIFactory.removeServerInstance(UIFactory.getServerInstance("mxledserver"));
			return null;
		});

		// File > Save As to the server, under a name not saved before: the object is listed; Save writes it again
		String name = "mxled" + System.currentTimeMillis();
		// The name carries the current milliseconds so it is new on the server, and it is checked
		// absent before saving.
		assertNull(RalnetiaEasObjectList.doesObjectExists(name + ".mxl", "mxlscripts", false));
		SwingUtilities.invokeLater(view::onSaveAs);
		MaxlSaveDialog toServer = Gui.window(MaxlSaveDialog.class);
		edt(() -> {
			toServer.rbServer.setSelected(true);
			toServer.tfName.setText(name);
			toServer.handleOk();
			return null;
		});
		assertTrue(Gui.await("the server object as the editor's source", () -> view.source instanceof RalnetiaEASObject));
		assertNotNull(RalnetiaEasObjectList.doesObjectExists(name + ".mxl", "mxlscripts", false), "the script is listed");
		// Trailing whitespace is stripped because only the script's text is compared.
		assertEquals(script, new RalnetiaEASObject(name + ".mxl", "mxlscripts").getText().stripTrailing());
		String edited = script + "\n/* saved again */";
		assertTrue(edt(() -> {
			view.m_editor.setText(edited);
			return view.onSave();
		}));
		assertEquals(edited, new RalnetiaEASObject(name + ".mxl", "mxlscripts").getText().stripTrailing());
		edt(() -> {
			view.dispose();
			return null;
		});

		// opened from the server's list of objects
		EASObject listed = new EASObject();
		listed.setName(name + ".mxl");
		listed.setType("mxlscripts");
		listed.setUser(EasTestServer.ADMIN_USER);
		String fromServer = edt(() -> {
			// The earlier view is disposed, so the frame opened here is the only one at index 0.
			MaxLEditorFrame.installNewFrame(listed);
			MaxlView opened = (MaxlView) ConsoleManager.getConsoleInstance().getDesktopPane()
				.getFramesOfClass(MaxLEditorFrame.class)[0];
			String text = opened.m_editor.getText();
			// Text loaded from the server counts as unmodified.
			assertFalse(opened.isModified());
			opened.dispose();
			return text;
		});
		assertEquals(edited, fromServer.stripTrailing());
	}

	/** Expand script puts a variable's value in its place; a dollar sign naming no variable stays as it is. */
	@Test
	void expandingAScriptReplacesOnlyItsVariables() throws Exception
	{
		String expanded = edt(() -> {
			MaxlView view = new MaxlView();
			view.m_varList.setProperty("APP", "Sample");
			// The "$" in the comment is followed by a space and names no variable, so only $APP is
			// replaced.
			view.m_editor.setText("/* prices in $ */\ndisplay application $APP;");
			view.expandScript();
			String text = view.m_editor.getText();
			view.dispose();
			return text;
		});
		assertEquals("/* prices in $ */\ndisplay application Sample;", expanded);
	}

	/** The MaxL options: the choices on errors and undefined variables are stored, shown again and kept by Apply. */
	@Test
	void optionChoicesAreShownAgainAndKeptByApply() throws Exception
	{
		MaxlProperty options = MaxlProperty.getOptions();
		// The current modes are kept so the finally block can restore and save them for later
		// tests and consoles.
		int execution = options.getExecutionMode(), variable = options.getVariableMode();
		try
		{
			assertTrue(edt(() -> {
				MaxlOptionPanel panel = new MaxlOptionPanel();
				panel.m_rbExStop.setSelected(true);
				panel.m_rbVarStop.setSelected(true);
				return panel.handleApply();
			}));
			// a new panel shows them, and its Apply keeps them, on the server for the next console
			assertTrue(edt(() -> {
				MaxlOptionPanel panel = new MaxlOptionPanel();
				assertTrue(panel.m_rbExStop.isSelected(), "stop on a failed statement");
				assertTrue(panel.m_rbVarStop.isSelected(), "stop on an undefined variable");
				return panel.handleApply();
			}));
			StringBuffer stored = new StringBuffer();
			assertTrue(ConsoleManager.getConsoleInstance().retrieveData("MaxlEditorSettings", stored));
			// Both choices are stored as text under the console's "MaxlEditorSettings" key.
			assertTrue(stored.indexOf("Execution=stop") >= 0 && stored.indexOf("UndefinedVariable=stop") >= 0, stored.toString());
		}
		finally
		{
			options.setExecutionMode(execution);
			options.setVariableMode(variable);
			options.saveOptions();
		}
	}
}
