/*
 * Table model for an editable three-column filter list (field name, operator, value), holding each
 * row as an object array in a Vector, with a separate row count that the mutating methods keep in
 * step with it.
 */
package com.sellevia.samreport;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class FilterTableModel extends AbstractTableModel {
    final String[] columnNames = {"Field Name",
                                  "Operator",
                                  "Value"};
    /**
     * Must equal rows.size(); addRow increments it, and deleteRows and replaceRows reset it from
     * the Vector.
     */
    int rowCount = 0;
    Vector rows;
    String[] demoRow;

    public FilterTableModel() {
      demoRow=new String[3];
      demoRow[0] = "user";
      demoRow[1] = "==";
      demoRow[2] = "";

      rows=new Vector();
    }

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
        Object r[]=(Object []) rows.elementAt(row);
        return(r[col]);
    }

     /**
      * Stores the array itself, so later changes to it show in the table; listeners get an insert
      * event for the new last row and then a full change event.
      */
     public void addRow(String row[]) {
        rowCount++;
        rows.addElement(row);
        fireTableRowsInserted(rowCount-1, rowCount-1);
        fireTableChanged(new TableModelEvent(this));
     }

     /**
      * Indices must be ascending, because each is matched only after the one before it. Example:
      * five rows and {1, 3} keep rows 0, 2 and 4, while {3, 1} removes only row 3.
      */
     public void deleteRows(int rowNums[]) {
        Vector newRows = new Vector();

        // Don't do anything if the array is empty or null.
        if (rowNums==null || rowNums.length==0)
          return;
        
        int usedIndex=0;
        for (int i=0; i<rows.size(); i++) {
          if (usedIndex<rowNums.length && i==rowNums[usedIndex])
            usedIndex++;
          else
            newRows.addElement(rows.elementAt(i));
        }
        rows=newRows;
        rowCount=rows.size();
        fireTableDataChanged();
     }

    /* Replace this table model's rows with the rows in  argument vector. */
    public void replaceRows(Vector newRows) {
        // Keeps the given Vector rather than a copy, so the caller's later changes to it alter
        // this model.
        rows=newRows;
        rowCount=rows.size();
        fireTableDataChanged();
   }


   public boolean isCellEditable(int row, int col) {
      return(true);
   }

   /*
    * Don't need to implement this method unless your table's
    * data can change.
    */
   public void setValueAt(Object value, int row, int col) {
      // A row or column index outside the Vector or the row array is ignored without any error.
      try {
        Object r[]=(Object []) rows.elementAt(row);
        r[col]=value;
      } catch (ArrayIndexOutOfBoundsException a) {
      }
   }

}
