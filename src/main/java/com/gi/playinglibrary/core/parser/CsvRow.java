/*
 * Splits one text line into indexed CsvColumn cells.
 */
package com.gi.playinglibrary.core.parser;

import java.util.ArrayList;
import java.util.List;

public class CsvRow {

	// Miembros
	List<CsvColumn> listColumns;

	public CsvRow(String line, String delimiter) {
		processLine(line, delimiter);
	}

	private void processLine(String line, String delimiter) {
		this.listColumns = new ArrayList<CsvColumn>();
		if (line != null && line.length() > 0) {
			line = line.trim();
			// String.split treats delimiter as a regular expression and drops trailing empty
			// fields: "a,b,," split on "," gives two columns, and a delimiter such as "|" must be
			// escaped.
			String[] columnsData = line.split(delimiter);
			for (int i = 0; i < columnsData.length; i++) {
				String column = columnsData[i];
				this.listColumns.add(new CsvColumn(i, column));
			}
		}
	}

	public List<CsvColumn> getListColumns() {
		return listColumns;
	}

	public void setListColumns(List<CsvColumn> listColumns) {
		this.listColumns = listColumns;
	}

	/**
	 * column is zero-based; an index past the last cell throws IndexOutOfBoundsException.
	 */
	public String getValueColumn(int column) {
		return listColumns.get(column).getValue();
	}
}
