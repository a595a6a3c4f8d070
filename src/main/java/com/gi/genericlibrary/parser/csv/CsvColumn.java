/*
 * One field of a parsed CSV line: its zero-based position within the row and its raw text, as
 * filled in by CsvRow.
 */
package com.gi.genericlibrary.parser.csv;

public class CsvColumn 
{
	private int numberColumn;
	private String value;
	
	public CsvColumn(int numberColumn, String value )
	{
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
