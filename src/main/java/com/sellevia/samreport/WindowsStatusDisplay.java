/*
 * Sends standard output and error to one file through a single PrintStream; flush and close act on
 * that stream.
 */
package com.sellevia.samreport;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class WindowsStatusDisplay extends StatusDisplay {
PrintStream printStream;

// Redirects standard output and error to the given file.
public WindowsStatusDisplay(String filePath) throws IOException {
  printStream = new PrintStream(new FileOutputStream (filePath));
  System.setOut(printStream);
  System.setErr(printStream);
  return;
}

public void flush() {
  printStream.flush();
  return;
}

public void close() {
  // After close, System.out and System.err still point at this stream, so later prints are lost.
  printStream.close();
  return;
}

}
//end WindowsStatusDisplay
