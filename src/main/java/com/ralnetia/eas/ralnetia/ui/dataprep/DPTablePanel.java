/*
 * Places a DPTable in a scroll pane whose row header is a JList of record numbers, inside a
 * vertically laid-out panel. Until setRowHeaderData is called, the header shows 1 to 50. After
 * that call it shows viewCount file record numbers that skip the header, data-load and
 * dimension-build records. setTableData rebuilds the table's columns and blank rows from the
 * associated object without filling any cells.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

public class DPTablePanel extends JPanel

{

	// Contains a JTable that is placed in a JScrollPane, with a row header list showing record numbers.

	private JScrollPane sp = null;

	private JList rowHeader = null;

	private DPTable table = new DPTable();

	/**
	 * Initial row header model: 50 entries labelled "1" to "50", used until setRowHeaderData
	 * replaces it.
	 */
	@SuppressWarnings("serial")
	ListModel lm = new AbstractListModel() {

		public int getSize() {

			return 50;

		}

		public Object getElementAt(int index) {

			return String.valueOf(index + 1);

		}

	};

	public DPTablePanel() {

		super();

		initialize();

	}

	private boolean initialize() {

		setMinimumSize(new Dimension(300, 150));

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		rowHeader = new JList(lm);

		rowHeader.setFixedCellWidth(50);

		// Matching the table's row height keeps each header label beside its row; a later change
		// to the table's row height does not update this.
		rowHeader.setFixedCellHeight(table.getRowHeight());

		rowHeader.setCellRenderer(new RowHeaderRenderer(this, table));

		// With auto-resize off, columns keep their own widths and the scroll pane scrolls
		// horizontally instead of squeezing them.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		sp = new JScrollPane(table);

		sp.setRowHeaderView(rowHeader);

		add(sp);

		// The row header view scrolls vertically together with the table.
		return true;

	}

	public DPTable getTable() {

		return table;

	}

	public void setTableData(DPAssociatedObject assoc) {

		// With an empty record list no cells are written, so only the columns and displayCount
		// blank rows appear.
		table.setFileData(assoc, new ArrayList());

	}

	public void setRowHeaderData(DPAssociatedObject assoc)

	{

		// record numbers shown in the row header skip the header records

		final short startRecord = assoc.getDisplayOptionsObject().getStartRecord();

		final short viewCount = assoc.getDisplayOptionsObject().getViewCount();

		final short headerRecordNumber = assoc.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getHeaderRecordNumber();

		final short dataLoadRecordNumber = assoc.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDataLoadRecordNumber();

		final short dimBuildRecordNumber = assoc.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber();

		ListModel lm = new AbstractListModel() {

			public int getSize() {

				return viewCount;

			}

			public Object getElementAt(int i) {

				// A row that lands on a special record moves one past it; otherwise the row moves
				// up one for each nonzero special record below it. With startRecord 1 and only
				// header record 2: i=0 gives 1, i=1 lands on 2 and gives 3, and i=2 gives 3 and
				// then 4 because 3 > 2.
				int record = startRecord + i;

				boolean k = false;

				if (headerRecordNumber != 0 && record == headerRecordNumber) {

					record++;
					k = true;

				}

				if (dataLoadRecordNumber != 0 && record == dataLoadRecordNumber) {

					record++;
					k = true;

				}

				if (dimBuildRecordNumber != 0 && record == dimBuildRecordNumber) {

					record++;
					k = true;

				}

				if (k == false) {

					if (headerRecordNumber != 0 && record > headerRecordNumber)
						record++;
					if (dataLoadRecordNumber != 0 && record > dataLoadRecordNumber)
						record++;
					if (dimBuildRecordNumber != 0 && record > dimBuildRecordNumber)
						record++;

				}

				return String.valueOf(record);

			}

		};

		// The options are captured in final locals, so changed display options reach the header
		// only after another call.
		rowHeader.setModel(lm);

	}

	static class RowHeaderRenderer extends JLabel implements ListCellRenderer {

		private final DPTablePanel tablePanel;

		RowHeaderRenderer(DPTablePanel tablePanel, JTable table) {

			this.tablePanel = tablePanel;

			JTableHeader header = table.getTableHeader();

			setOpaque(true);

			// Adds 5 pixels of left padding inside the look-and-feel's table header cell border,
			// so the labels look like column headers.
			setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0), UIManager.getBorder("TableHeader.cellBorder")));

			setHorizontalAlignment(SwingConstants.CENTER);

			setForeground(header.getForeground());

			setBackground(header.getBackground());

			setFont(header.getFont());

		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

			// One label is reused for every row; a null value shows as empty text.
			setText((value == null) ? "" : value.toString());

			return this;

		}

	}

}
