/*
 * Routes status messages to a Swing text area, which keeps a running log, and a one-line text
 * field, which shows only the latest message. Each method writes to both, with String and
 * StringBuffer overloads. The printlnt variants prefix the message with the current time.
 */
package com.sellevia.samreport;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;

class SwingStatusDisplay extends StatusDisplay {
     JTextArea ta;
     JTextField tf;

     public SwingStatusDisplay(JTextField tf, JTextArea ta) {
          super();
          this.ta=ta;
          this.tf=tf;
     }

     /**
      * The slider goes into the field inherited from StatusDisplay, and newProgressSlider can
      * replace it later.
      */
     public SwingStatusDisplay(JTextField tf, JTextArea ta, JSlider p) {
          this(tf,ta);
          this.slider = p;
     }

     public void newProgressSlider(JSlider s) { this.slider = s;}

     public void print(String msg) {
          ta.append(msg);
          tf.setText(msg);
          // Putting the caret at position 0 keeps the start of a long message visible in the
          // narrow field.
          tf.setCaretPosition(0);
     }

     public void println(String msg) {
          ta.append(msg+"\n");
          tf.setText(msg);
          tf.setCaretPosition(0);
     }

     /**
      * Formats the current time in the default locale and time zone, then appends ": " and the
      * message.
      */
     public void printlnt(String msg) {
          SimpleDateFormat f = new SimpleDateFormat("MMM d HH:mm:ss");
          StringBuffer sb = new StringBuffer();
          f.format(new Date(), sb, new FieldPosition(0));
          sb.append(": "+msg);
          ta.append(sb+"\n");
          tf.setText(new String(sb));
          tf.setCaretPosition(0);
     }

     public void print(StringBuffer msg) {
          ta.append(new String(msg));
          tf.setText(new String(msg));
     }

     public void println(StringBuffer msg) {
          ta.append(msg+"\n");
          tf.setText(new String(msg));
          tf.setCaretPosition(0);
     }

     public void printlnt(StringBuffer msg) {
          SimpleDateFormat f = new SimpleDateFormat("MMM d HH:mm:ss");
          StringBuffer sb = new StringBuffer();
          f.format(new Date(), sb, new FieldPosition(0));
          sb.append(": "+msg);
          ta.append(sb+"\n");
          tf.setText(new String(sb));
          tf.setCaretPosition(0);
     }
}
