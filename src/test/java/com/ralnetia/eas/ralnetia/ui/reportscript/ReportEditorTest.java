package com.ralnetia.eas.ralnetia.ui.reportscript;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.console.ConsoleSession;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.windows.ReportEditorFrame;
import com.ralnetia.eas.ralnetia.ui.windows.ReportViewerFrame;
import com.ralnetia.eas.testsupport.EasTestServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JInternalFrame;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job: the report script editor, its script run on the server and the report shown. */
class ReportEditorTest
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
		// posted, not waited for: the event thread may be inside a message box's loop
		SwingUtilities.invokeLater(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal())
					w.dispose();
			for (Class<?> type : new Class<?>[] { ReportEditorFrame.class, ReportViewerFrame.class })
				for (JInternalFrame f : ConsoleManager.getConsoleInstance().getDesktopPane().getFramesOfClass(type))
					f.dispose();
		});
	}

	static <T> T edt(Callable<T> c) throws Exception
	{
		FutureTask<T> task = new FutureTask<>(c);
		SwingUtilities.invokeLater(task);
		return task.get(60, TimeUnit.SECONDS);
	}

	static <T extends Component> T find(Container c, Class<T> type)
	{
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container)
			{
				T found = find((Container) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static JInternalFrame[] frames(Class<?> type) throws Exception
	{
		return edt(() -> ConsoleManager.getConsoleInstance().getDesktopPane().getFramesOfClass(type));
	}

	@Test
	void localScriptEditedSavedAndRun(@TempDir File dir) throws Exception
	{
		File file = new File(dir, "h8.rep");
		Files.writeString(file.toPath(), "{ TABDELIMIT }\n<ROW (Year)\n!");

		edt(() -> {
			ReportEditorFrame.installNewFrame(file);
			return null;
		});
		ReportEditorFrame frame = (ReportEditorFrame) frames(ReportEditorFrame.class)[0];
		ReportEditorTextFrame editor = edt(() -> find(frame, ReportEditorTextFrame.class));
		edt(() -> {
			assertEquals("{ TABDELIMIT }\n<ROW (Year)\n!", editor.getText());
			assertFalse(frame.isModified());
			assertTrue(editor.getTextArea().getTokenMarker() instanceof ReportScriptTokenMarker);

			editor.setText("<ROW (Year)\n!");
			assertTrue(frame.isModified());
			assertTrue(frame.doSaveWindow());
			assertFalse(frame.isModified());
			return null;
		});
		assertEquals("<ROW (Year)" + System.lineSeparator() + "!", Files.readString(file.toPath()));

		// run on the server against a database; the report opens in its viewer
		assertTrue(edt(() -> ReportEditorRequestHelper.requestExecuteString(EasTestServer.OLAP_SERVER,
			"Sample", "Basic", false, editor.getText())));
		JInternalFrame[] viewers = frames(ReportViewerFrame.class);
		assertEquals(1, viewers.length);
		String report = edt(() -> find(viewers[0], JTextComponent.class).getText());
		assertFalse(report.isBlank(), "the report has output");
		edt(() -> {
			frame.setClosed(true);
			viewers[0].setClosed(true);
			return null;
		});
	}
}
