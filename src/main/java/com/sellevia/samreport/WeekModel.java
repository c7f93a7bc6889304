/*
 * Supplies a read-only table of seven weekday columns and 48 rows in which every cell of a row
 * shows that row's clock time, from 00:00 in row 0 to 23:30 in row 47.
 */
package com.sellevia.samreport;

import javax.swing.table.AbstractTableModel;

// Table model for a week of half-hour time slots.
public class WeekModel extends AbstractTableModel {
    
    final String[] columnNames = 
    {"Monday", "Tuesday", "Wednesday", "Thursday",
     "Friday", "Saturday", "Sunday"};
    int rowCount=48;
    
    public int getColumnCount() {
	return columnNames.length;
    }

    public int getRowCount() {
	return rowCount;
    }

    public String getColumnName(int col) {
	return columnNames[col];
    }

    public Object getValueAt(int row, int col) {
	// Row 21: 21/2 is 10, and 20 < 21, so "10:30"; row 4 gives "02:00". The column is ignored.
	final int currentHalfHour = row/2;
	final String halfHour;
	final String base;
	if (currentHalfHour < 10) {
	  halfHour="0";
	} else {
	  halfHour="";
	}
	base = new String(halfHour + currentHalfHour);
	if (currentHalfHour*2 < row) {
	    return new String(base + ":30");
	} else {
	    return new String(base + ":00");
	}
    }

}
//end WeekModel
