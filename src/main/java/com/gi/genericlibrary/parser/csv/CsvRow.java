/*
 * Turns one text line into CsvColumn objects numbered from zero, built by processLine when the row
 * is constructed.
 */
package com.gi.genericlibrary.parser.csv;

import java.util.ArrayList;
import java.util.List;

public class CsvRow 
{
	List<CsvColumn> listColumns;
	
	public CsvRow( String line, String delimiter )
	{
		processLine( line, delimiter );
	}
	
	private void processLine( String line, String delimiter)
	{
		listColumns = new ArrayList<CsvColumn>();

		if ( line != null && line.length() > 0 ) 
		{
			line = line.trim();
			// The delimiter is used as a regular expression. The limit of -1 keeps trailing empty
			// fields, so "a,,b," yields four columns: "a", "", "b", "".
			String[] columns = line.split( delimiter, -1 );
			String column;

			for ( int i = 0; i < columns.length; i++ ) 
			{
				column = columns[i];
				listColumns.add( new CsvColumn( i, column ) );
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
	 * The column index is zero-based. An index outside the row's size throws
	 * IndexOutOfBoundsException from the list.
	 */
	public String getValueColumn( int column )
	{
		return listColumns.get( column ).getValue();
	}
	
}
