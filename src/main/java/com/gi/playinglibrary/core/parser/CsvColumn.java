/*
 * Holds one cell of a parsed CSV line: its zero-based position in the row and its text, as CsvRow
 * creates them.
 */
package com.gi.playinglibrary.core.parser;

public class CsvColumn {
	
	// Miembros
	private int numberColumn;
	private String value;
	
	public CsvColumn(int numberColumn, String value){
		this.numberColumn = numberColumn;
		this.value = value;
	}

	public int getNumberColumn() {
		return numberColumn;
	}

	public void setNumberColumn(int numberColumn) {
		this.numberColumn = numberColumn;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
