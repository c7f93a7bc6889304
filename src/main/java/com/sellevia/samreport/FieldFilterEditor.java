/*
 * Lets the user build a list of field filters, with an add button on the left and a scrolling
 * vertical stack of FieldFilter rows on the right. The filters vector and innerFilterBox are kept
 * in step: every row is added to or removed from both together. getFilters turns the rows into
 * {field, operator, text} string arrays in the same layout that replaceFilters reads back. One
 * inner listener class serves both the add button and every row's delete button and tells them
 * apart by the event source.
 */
package com.sellevia.samreport;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/** FieldFilterEditor is an component to edit a collection
 * of filter
 *
 */
class FieldFilterEditor extends JPanel {
   String            imagePath;
   String            filternames[];
   /**
    * Rows in display order; each element is also a child of innerFilterBox, and getFilters and
    * setEnabled walk this vector rather than the box.
    */
   Vector            filters;
   JButton           addB;
   JScrollPane       filterPane;
   JViewport         filterViewport;
   Box               innerFilterBox;

   public FieldFilterEditor(String imagePath, String filtNames[]) {
      super();

      filters = new Vector();

      setLayout(new GridBagLayout());

      this.imagePath = imagePath;
      this.filternames = filtNames;

      addB = new JButton();
      addB.addActionListener(new ActionListenerAdapter());
      addB.setToolTipText("Add a filter");

      filterPane = new JScrollPane();
      filterViewport = filterPane.getViewport();
      filterViewport.setAutoscrolls(true);
      filterViewport.setLayout(new BorderLayout());

      // Icons are loaded from fixed file names under imagePath; when imagePath is null, the
      // buttons show text labels instead.
      if (imagePath == null) {
          addB.setText("Add Filter");
      } else {
          addB.setText("");
          addB.setIcon(new ImageIcon(imagePath+"/add.gif"));
      }

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.gridx = 1;    gbc.gridy = 1;
      add(addB,gbc);

      gbc.gridx = 2;    gbc.weightx = 1; gbc.weighty = 1; gbc.fill = GridBagConstraints.BOTH;
      add(filterPane,gbc);

      innerFilterBox = new Box(BoxLayout.Y_AXIS);
      filterViewport.add(innerFilterBox, BorderLayout.NORTH);
   }

   public void addFilter() {
      String cutIconPath = null;
      if (imagePath != null) {
         cutIconPath = new String(imagePath+"/scissors.gif");
      }


      FieldFilter ff = new FieldFilter(filternames, new ActionListenerAdapter(), cutIconPath);
      innerFilterBox.add(ff);
      filters.addElement(ff);
      // Revalidating lays out the new row, and the repaint draws it inside the scrolled box.
      revalidate();

      innerFilterBox.repaint();
   }

   /** Replace the filters with the given vector of filter arrays
    * (field name, operator, text), skipping duplicates.
    */
   public void replaceFilters(Vector filts){

      String cutIconPath = null;
      if (imagePath != null) {
          cutIconPath = new String(imagePath+"/scissors.gif");
      }

      // Both the visible rows and the vector are cleared first, so the result holds only the given
      // filters.
      innerFilterBox.removeAll();
      filters.clear();

      if (filts != null && !filts.isEmpty()) {
         Enumeration filtenum = filts.elements();
         while (filtenum.hasMoreElements()) {
            int found = 0;
            String[] filt = (String[])filtenum.nextElement();
            FieldFilter ff;

            // Because the vector was just cleared, this only checks rows already built in this
            // call; for example, input [a,==,x], [a,==,x], [b,!=,y] yields two rows. Each array
            // needs at least three elements.
            if (filters != null && !filters.isEmpty()) {
               Enumeration ffenum = filters.elements();
               while (ffenum.hasMoreElements()) {
                  ff = (FieldFilter) ffenum.nextElement();
                  if ( ff.getFilter().equals(filt[0]) && ff.getOperator().equals(filt[1]) && ff.getFilterText().equals(filt[2]) ) {
                      found = 1;
                  }
               }
            }

            if ( found == 0 ) {
               ff = new FieldFilter(filternames, new ActionListenerAdapter(), cutIconPath);
               ff.setFilter(filt[0]);
               ff.setOperator(filt[1]);
               ff.setFilterText(filt[2]);
               innerFilterBox.add(ff);
               filters.addElement(ff);
            }
         }
      }
      revalidate();
      repaint(this.getBounds());
   }

   public void setEnabled(boolean en) {
      addB.setEnabled(en);
      if (filters.isEmpty()) return;

      Enumeration enumu = filters.elements();
      while (enumu.hasMoreElements()) ((FieldFilter) enumu.nextElement()).setEnabled(en);
   }

   /** Return a vector of filter array. */
   public Vector getFilters() {
      Vector retVal = new Vector();

      // With no rows the result is an empty vector, never null.
      if (filters.isEmpty()) return retVal;

      Enumeration enumu = filters.elements();
      while (enumu.hasMoreElements()) {
         FieldFilter ff = (FieldFilter)enumu.nextElement();

         // Index 0 is the field, 1 the operator and 2 the text, matching the indices
         // replaceFilters reads.
         String val[] = new String[3];
         val[0] = ff.getFilter();
         val[1] = ff.getOperator();
         val[2] = ff.getFilterText();

         retVal.addElement(val);
      }
      return retVal;
   }

   class ActionListenerAdapter implements ActionListener {
      public void actionPerformed(ActionEvent ae) {
         // A click on the add button appends a row; any other source is matched against each row's
         // delete button.
         if (ae.getSource().equals(addB)) {
            addFilter();
            return;
         }

         Enumeration ffenum = filters.elements();
         while (ffenum.hasMoreElements()) {
            FieldFilter ff = (FieldFilter)ffenum.nextElement();
            if (ae.getSource().equals(ff.deleteButton())) {
               // The row is removed from both the vector and the box, and the return stops the
               // loop right after the vector has changed.
               filters.remove(ff);
               innerFilterBox.remove(ff);
               revalidate();
               innerFilterBox.repaint();
               return;
            }
         }
      }
   }
}
