/*
 * A FilenameFilter that accepts every name; subclasses override accept to narrow the choice.
 */
package com.sellevia.samreport;

import java.io.File;
import java.io.FilenameFilter;

public class FilenameFilterAdapter implements FilenameFilter {
    public boolean accept(File dir, String s) {
      return true;
    }
}
