/*
 * Builds one row of a filter editor: a field-name choice, a comparison-operator choice, a
 * free-text value box and a delete button, laid out left to right. Callers read and set the three
 * choices through paired getters and setters. The listener passed in receives the delete button's
 * clicks, and deleteButton() lets that listener tell which row was clicked.
 */
package com.sellevia.samreport;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A class that represents the layout for a single field filter.
 */
class FieldFilter extends JPanel {
   JComboBox         fieldNameCB;
   JComboBox         operatorCB;
   JButton           cutB;
   JTextField        filterText;

   static String[]   filterOperators = {"==","=~","!=","!~",">","<"};

   public FieldFilter(String filters[], ActionListener al, String cutIcon) {
      super();

      setLayout(new GridBagLayout());

      fieldNameCB = new JComboBox(filters);
      operatorCB  = new JComboBox(filterOperators);

      filterText = new JTextField();
      filterText.setMinimumSize(new Dimension(60,16));
      // Multiple values are typed into one box, and getFilterText returns the raw text without
      // splitting it.
      filterText.setToolTipText("Enter mutiple values separated by white space");

      cutB = new JButton();
      if (cutIcon == null) {
          cutB.setText("Delete");
      } else {
          cutB.setText("");
          cutB.setIcon(new ImageIcon(cutIcon));
      }
      cutB.addActionListener(al);

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.BOTH;
      // Only the text box gets horizontal weight (1 versus 0), so it takes all extra width while
      // the combos and the button keep their preferred widths.
      gbc.gridx = 1;    gbc.gridy = 1;    gbc.weightx = 0;  gbc.weighty = 1;
      add(fieldNameCB,gbc);
      gbc.gridx = 2;
      add(operatorCB,gbc);
      gbc.gridx = 3;    gbc.weightx = 1;
      add(filterText,gbc);
      gbc.gridx = 4;    gbc.weightx = 0;
      add(cutB,gbc);
   }

   /**
    * Each child is enabled or disabled directly, so the whole row greys out together.
    */
   public void setEnabled(boolean enabled) {
      fieldNameCB.setEnabled(enabled);
      operatorCB.setEnabled(enabled);
      cutB.setEnabled(enabled);
      filterText.setEnabled(enabled);
   }

   /**
    * Caps the height at the minimum height so that rows stacked in a vertical box stay compact,
    * while the width can still grow.
    */
   public Dimension getMaximumSize() {
      Dimension max = super.getMaximumSize();
      max.height = this.getMinimumSize().height;
      return max;
   }

   public JButton deleteButton() { return cutB; }

   public String getFilter() { return (String)fieldNameCB.getSelectedItem(); }
   public void setFilter(String item) { fieldNameCB.setSelectedItem(item); }

   public String getOperator() { return (String)operatorCB.getSelectedItem(); }
   public void setOperator(String oper) { operatorCB.setSelectedItem(oper); }

   public String getFilterText() { return filterText.getText(); }
   public void setFilterText(String ft) { filterText.setText(ft); }
}
