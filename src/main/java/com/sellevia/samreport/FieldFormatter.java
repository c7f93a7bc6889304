package com.sellevia.samreport;

/* Formats fields to be surrounded by quotes as necessary */
public class FieldFormatter {
   /**
    * Quoting is triggered only by the separator appearing in the data. A value with quotes but no
    * separator is returned unquoted and unescaped.
    */
   String fieldSep;  // this works with a separator which is more than 1
                     // character. The separator will *not* be superceded by
                     // another " " within the data.

   public FieldFormatter() { 
	    this.fieldSep = " "; 
   }

   public FieldFormatter(String fld_sep) { 
	    this.fieldSep = fld_sep; 
   }

   public String middleField(String iStr) {  // starts with and ends in fieldSep
			// Null or empty still emits the separator, so later columns keep their position.
			if ((iStr == null) || (iStr.length() == 0)) {
              return fieldSep;
			} else
            if (iStr.indexOf(fieldSep) == -1) {
              // E.g. abc becomes "abc" followed by the separator.
              return new String(iStr+fieldSep);   // no need to quote data
            } else
            if (iStr.indexOf("\"") == -1) {
              return new String("\""+iStr+"\""+fieldSep);
            } else {  // we have a quote to worry about
              StringBuffer sb = new StringBuffer(iStr);
              int sbl = sb.length();
              int i = 0;
              // Each quote becomes a backslash plus quote. i += 2 steps past both so the same
              // quote is not found again: a "b c becomes "a \"b c" plus the separator.
              while (i < sbl && i >= 0) {
                i = sb.indexOf("\"",i);
                if (i >= 0) {
                  sb.replace(i,i+1,"\\\"");
                  sbl++;
                  i += 2;
                }
              }
              return new String("\""+sb+"\""+fieldSep);
            }
  }

   public String endField(String iStr) {   // is the last field
			// As the last field, empty gives "" with no trailing separator.
			if ((iStr == null) || (iStr.length() == 0)) {
              return "";
			} else
            if (iStr.indexOf(fieldSep) == -1) {
              return iStr;                     // no need to quote data
            } else
            if (iStr.indexOf("\"") == -1) {
              return new String("\""+iStr+"\"");
            } else {  // we have a quote to worry about
              StringBuffer sb = new StringBuffer(iStr);
              int sbl = sb.length();
              int i = 0;
              while (i < sbl && i >= 0) {
                i = sb.indexOf("\"",i);
                if (i >= 0) {
                  sb.replace(i,i+1,"\\\"");
                  sbl++;
                  i += 2;
                }
              }
              return new String("\""+sb+"\"");
            }
  }
}
