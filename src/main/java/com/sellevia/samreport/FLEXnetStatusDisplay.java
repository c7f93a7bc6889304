/*
 * Sends later standard output and error of the process to a status log file, and records progress
 * percentages in a separate file that each progress update rewrites.
 */
package com.sellevia.samreport;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Writes progress updates to a status log file.
 */

public class FLEXnetStatusDisplay extends StatusDisplay {

   PrintStream         out;
   String              statusLogFileName;
   String              progressFileName;

   public FLEXnetStatusDisplay(String statusLogFileName, String progressFileName) throws IOException {
      FileOutputStream fos = new FileOutputStream(statusLogFileName);
      out = new PrintStream(fos);
      // From here on, prints through System.out and System.err go into the status log instead of
      // the console, so the log collects all such output after construction.
      System.setOut(out);
      System.setErr(out);
      this.println("Running");
      this.statusLogFileName = statusLogFileName;
      this.progressFileName = progressFileName;
      this.showProgress = true;
   }
   public void flush() { 
      out.flush();
   }
   public void close() {
      out.close();
   }
   public void showProgress(int percentDone) throws FileNotFoundException {
      // Opening with FileOutputStream truncates the file, so it only ever holds the latest line;
      // calling with 40 and then 75 leaves just "75% done", and this local out hides the log
      // stream field.
      FileOutputStream fos = new FileOutputStream(progressFileName);
      PrintStream out = new PrintStream(fos);
      out.println(percentDone+"% done");
      out.close();
   }

}
