package com.sellevia.samreport;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Keeps track of all the data for one part of a collection.
 */
class RawCache {
  String filename;
  String name;
  Writer out;
  FileOutputStream f;
  ReportLogEvent firstEvent;

  /**
   * Opens the file at once, replacing any existing one. An unknown characterMap throws
   * IOException. The caller sets firstEvent.
   */
  public RawCache(String filename, String name, String characterMap) throws IOException {
    this.filename = filename;
    this.name = name;
    f = new FileOutputStream(this.filename);
    out = new BufferedWriter(new OutputStreamWriter(f, characterMap));
  }

}
