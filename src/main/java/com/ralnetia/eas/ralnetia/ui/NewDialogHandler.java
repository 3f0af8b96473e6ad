/*
 * Adds a tab listing three script kinds to the given tabbed pane, and opens the editor for the
 * chosen kind when OK is handled. populatePanel builds the list and registers this object as the
 * pane's OK handler. handleOk then reads the list back from the pane and acts on the selected
 * index.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.intf.CNewDialogOkHandler;
import com.ralnetia.eas.client.intf.CNewDialogScrollPane;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ralnetia.ui.windows.CalcEditorFrame;
import com.ralnetia.eas.ralnetia.ui.windows.MaxLEditorFrame;
import com.ralnetia.eas.ralnetia.ui.windows.ReportEditorFrame;

import java.awt.Component;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;

/**
 * The plug-in's page of the console's File > New dialog: new MaxL, calculation and report
 * scripts, each opened in its editor.
 */
public class NewDialogHandler implements CNewDialogOkHandler
{
	/**
	 * ITEMS, ICONS and the cases in handleOk are matched by position, so an entry added or moved
	 * here must be added or moved in all three.
	 */
	private static final String[] ITEMS = { "MaxlScript", "CalcScript", "ReportScript" };
	private static final Integer[] ICONS = { ImageManager.MAXLSCRIPT_16, ImageManager.CALCSCRIPT_16,
		ImageManager.REPORTSCRIPT_16 };

	private ResourceBundle resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());

	public void populatePanel(JTabbedPane tp)
	{
		JList list = new JList(ITEMS);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The first row is selected at the start, so OK opens the MaxL editor unless the user
		// changes the selection.
		list.setSelectedIndex(0);
		list.setCellRenderer(new DefaultListCellRenderer()
		{
			public Component getListCellRendererComponent(JList l, Object value, int index,
				boolean isSelected, boolean cellHasFocus)
			{
				JLabel label = (JLabel) super.getListCellRendererComponent(l,
					ResourceUtilities.getStringSafely(resources, value.toString()), index,
					isSelected, cellHasFocus);
				// The row index picks the icon, so ICONS needs at least as many entries as ITEMS.
				label.setIcon(ImageManager.getIcon(ICONS[index]));
				return label;
			}
		});

		CNewDialogScrollPane pane = new CNewDialogScrollPane();
		pane.setViewportView(list);
		pane.setOkHandler(this);
		tp.addTab(ResourceUtilities.getStringSafely(resources, "TabTitle"), pane);
	}

	public void handleOk(Component contentPanel)
	{
		// The panel is cast to a scroll pane, and its view is taken to be the list that
		// populatePanel put there.
		JList list = (JList) ((JScrollPane) contentPanel).getViewport().getView();
		// No selection gives -1, which matches no case, so nothing opens.
		switch (list.getSelectedIndex())
		{
		case 0:
			MaxLEditorFrame.installNewFrame();
			break;
		case 1:
			CalcEditorFrame.installNewFrame();
			break;
		case 2:
			ReportEditorFrame.installNewFrame();
			break;
		}
	}
}
