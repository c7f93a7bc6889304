/*
 * Holds the options for one report as a table from the key constants below to their values.
 * Callers store values through put or replace and read them through get or getString, each
 * matching the key without regard to case but storing and looking it up under the constant's own
 * spelling. put treats most keys as single values that a null removes. It merges String arrays for
 * the input files and breakdown categories, and appends String arrays to a Vector for the filter
 * and field collections. The constructors fill in a standard set of flags, and the copy
 * constructor duplicates another object's table entry by entry.
 */
package com.sellevia.samreport;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ReportSettings {

  /**
   * Maps each key constant to its value. Hashtable accepts no null values, so put removes an entry
   * rather than storing null. The field is package-private, and the copy constructor reads another
   * instance's table through it.
   */
  Hashtable table = new Hashtable();

  //key strings into table
  static final String BREAKDOWN_CATS   = new String("Breakdown Categories");
  /**
   * Each constant is its own String object, but lookups go through equalsIgnoreCase and Hashtable
   * uses equals, so only the text matters.
   */
  static final String INPUT_FILES      = new String("Input Files");
  static final String OUTPUT_FILE      = new String("Output File");
  static final String UOT_FLAG         = new String("UOT Flag");
  static final String UOT_NA_FLAG      = new String("UOT NA Flag");
  static final String HWM_NA_FLAG      = new String("HWM NA Flag");
  static final String HWMOT_FLAG       = new String("HWMOT Flag");
  static final String VALLEY_FLAG      = new String("Valley Flag");
  static final String USAGE_SUMMARY_FLAG= new String("Usage Summary Flag");
  static final String COVERAGE_FLAG  = new String("Coverage Flag");
  static final String PERIODIC_FLAG  = new String("Periodic Summary Flag");
  static final String BARCHART_FLAG    = new String("Barchart Flag");
  static final String HWM_FLAG    = new String("HWM Flag");
  static final String TEXT_FLAG        = new String("Text Format Flag");
  static final String HTML_FLAG        = new String("Html Format Flag");
  static final String JPEG_FLAG        = new String("JPEG Format Flag");
  static final String RIF_FLAG         = new String("Rif Format Flag");
  static final String SHOW_ZERO_FLAG   = new String("Show Zero Flag");
  static final String FOLD_DENIALS_FLAG= new String("Eliminate False Denials Flag");
  static final String FOLD_WINDOW      = new String("False Denial Window Seconds");
  static final String REPORTTYPE_FLAG = new String("Report Type Flag");
  static final String GRAPHICS_FLAG    = new String("Graphics Flag");
  static final String FEAT_UNIQ        = new String("Feat Uniq");
  static final String BARCHART_METRIC  = new String("Barchart Metric");
  static final String FILTER_COLLECTION= new String("Filter Collection");
  static final String FIELD_COLLECTION = new String("Field Collection");
  static final String SUMM_PERIOD      = new String("Summary Period");
  static final String SORT_ORDER       = new String("Sort Order");
  static final String GAP_THRESHOLD    = new String("Gap Threshold");
  static final String START_DATE       = new String("Start Date");
  static final String END_DATE         = new String("End Date");
  static final String EVENTS           = new String("Events to Include");
  static final String TIME_FILTER      = new String("Time of Week Filter");
  static final String RIF_DELIM        = new String("RIF Delim");
  static final String NO_AUTO_REDUCE   = new String("No Auto Reduce");
  
  /**
   * Starts with an empty table, so get and getString return null for every key until put or
   * replace sets it.
   */
  public ReportSettings() {
  }
  
  /**
   * Fills the table through put, so a null Boolean, String or Byte argument leaves that key
   * absent. Options that have no parameter get fixed values: coverage is derived from the report
   * type, and the JPEG, no-auto-reduce and both NA flags are set to false.
   */
  public ReportSettings(Boolean uotFlag, Boolean hwmotFlag, Boolean valleyFlag, Boolean usageSummaryFlag, Boolean hwmFlag, Boolean barchartFlag,
                        String barchartMetric, String featUniq, Boolean graphicsFlag, String outputFile, int reportType,
                        String summPeriod, Byte events, Boolean textFlag, Boolean htmlFlag) {
    this();
    put(UOT_FLAG, uotFlag);
    put(HWMOT_FLAG, hwmotFlag);
    put(VALLEY_FLAG, valleyFlag);
    put(USAGE_SUMMARY_FLAG, usageSummaryFlag);
    put(HWM_FLAG, hwmFlag);
    put(BARCHART_FLAG, barchartFlag);
    put(TEXT_FLAG, textFlag);
    put(HTML_FLAG, htmlFlag);
    // put normalises featUniq to one of the ReportSpecification uniqueness names, falling back to
    // UNIQ_NAME_KEY for an unknown name. A null featUniq stores nothing.
    put(FEAT_UNIQ, featUniq);
    if (barchartMetric!=null) {
      put(BARCHART_METRIC, barchartMetric);
    }
    put(GRAPHICS_FLAG, graphicsFlag);
    put(OUTPUT_FILE, outputFile);
    // reportType is boxed before it is stored, so get returns it as an Integer.
    put(REPORTTYPE_FLAG, new Integer(reportType));
    // The server report type is the only one that turns the coverage flag on.
    if( reportType == ReportSpecification.REPORT_TYPE_SERVER )
      put(COVERAGE_FLAG,new Boolean(true));
    else
      put(COVERAGE_FLAG,new Boolean(false));
    put(SUMM_PERIOD, summPeriod);
    put(EVENTS, events);
    put(JPEG_FLAG, new Boolean(false));
    put(NO_AUTO_REDUCE, new Boolean(false));
    put(UOT_NA_FLAG, new Boolean(false));
    put(HWM_NA_FLAG, new Boolean(false));

  }

  /**
   * Because put merges, breakdownCats is stored as a new array with duplicates dropped, so
   * {"user","host","user"} becomes {"user","host"}. A null array adds no key, and a null or empty
   * sortOrder leaves SORT_ORDER absent.
   */
  public ReportSettings(Boolean uotFlag, Boolean hwmotFlag, Boolean valleyFlag, Boolean usageSummaryFlag, Boolean hwmFlag, Boolean barchartFlag,
                        String barchartMetric, String featUniq, Boolean graphicsFlag, String outputFile, int reportType,
                        String summPeriod, Byte events, Boolean textFlag, Boolean htmlFlag, String[] breakdownCats,
                        String sortOrder) {
    this(uotFlag, hwmotFlag, valleyFlag, usageSummaryFlag, hwmFlag, barchartFlag, barchartMetric, featUniq, graphicsFlag, outputFile, reportType, summPeriod, events, textFlag, htmlFlag);
    put(BREAKDOWN_CATS, breakdownCats);
    put(SORT_ORDER, sortOrder);
  }

  /**
   * Entries are written straight into table, bypassing put, so arrays are not re-merged and
   * FEAT_UNIQ is not re-normalised. An entry whose value is none of the listed types is left out
   * of the copy.
   */
  public ReportSettings(ReportSettings src) {
    this();
    Enumeration keys = src.table.keys();
    String key;
    Object obj;
    while (keys.hasMoreElements()) {
      key = (String) keys.nextElement();
      obj = src.table.get(key);
      if (obj instanceof String) {
        table.put(key, (String) obj);
      } else if (obj instanceof Boolean) {
        // Boolean values get a new wrapper and Vectors a new list. Strings, arrays, Dates, Bytes and
        // Integers are the same objects as in src.
        table.put(key, new Boolean( ((Boolean) obj).booleanValue() ));
      } else if (obj instanceof String[]) {
        table.put(key, (String[]) obj);
      } else if (obj instanceof Date) {
        table.put(key, (Date) obj);
      } else if (obj instanceof Vector) {
        // The filter and field Vectors are copied, so a later String[] put for either key on one
        // object does not append to the other. The array elements themselves are shared.
        table.put(key, new Vector((Vector) obj));
      } else if (obj instanceof Byte) {
        table.put(key, (Byte) obj);
      } else if (obj instanceof Integer) {
        table.put(key, (Integer) obj);
      }
    }
  }

  /**
   * Lists one "key value" pair per line, each ending with the platform line separator. The order
   * is the Hashtable's enumeration order, which is not declaration order and is not fixed. A
   * String[] value prints as its array identity rather than its elements, since arrays do not
   * override toString.
   */
  public String toString() {
    String line_separator = System.getProperties().getProperty("line.separator");
    StringBuffer buf = new StringBuffer();
    Enumeration keys = table.keys();
    String key;
    Object obj;
    while (keys.hasMoreElements()) {
      key = (String) keys.nextElement();
      obj = table.get(key);
      buf.append(key + " " + obj.toString() + line_separator);
    }

    return ( buf.toString() );
  }

  /**
   * Answers only the five keys that hold Strings and returns null for any other key, even one that
   * is stored. A non-String value stored under one of these keys makes the cast throw
   * ClassCastException.
   */
  String getString(String key) {
    if (key.equalsIgnoreCase(OUTPUT_FILE)) return( (String) table.get(OUTPUT_FILE));
    else if (key.equalsIgnoreCase(FEAT_UNIQ)) return( (String) table.get(FEAT_UNIQ));
    else if (key.equalsIgnoreCase(BARCHART_METRIC)) return( (String) table.get(BARCHART_METRIC));
    else if (key.equalsIgnoreCase(SUMM_PERIOD)) return( (String) table.get(SUMM_PERIOD));
    else if (key.equalsIgnoreCase(SORT_ORDER)) return( (String) table.get(SORT_ORDER));
    else return null;
  }

  /**
   * Returns the stored value for a known key, or null when the key is unknown or absent. The
   * output file has no branch here and is read through getString.
   */
  Object get(String key) {
    if (key.equalsIgnoreCase(INPUT_FILES)) return(table.get(INPUT_FILES));
    else if (key.equalsIgnoreCase(BREAKDOWN_CATS)) return(table.get(BREAKDOWN_CATS));
    else if (key.equalsIgnoreCase(UOT_FLAG)) return(table.get(UOT_FLAG));
    else if (key.equalsIgnoreCase(HWMOT_FLAG)) return(table.get(HWMOT_FLAG));
    else if (key.equalsIgnoreCase(USAGE_SUMMARY_FLAG)) return(table.get(USAGE_SUMMARY_FLAG));
    else if (key.equalsIgnoreCase(COVERAGE_FLAG)) return(table.get(COVERAGE_FLAG));
    else if (key.equalsIgnoreCase(PERIODIC_FLAG)) return(table.get(PERIODIC_FLAG));
    else if (key.equalsIgnoreCase(VALLEY_FLAG)) return(table.get(VALLEY_FLAG));
    else if (key.equalsIgnoreCase(BARCHART_FLAG)) return(table.get(BARCHART_FLAG));
    else if (key.equalsIgnoreCase(HWM_FLAG)) return(table.get(HWM_FLAG));
    else if (key.equalsIgnoreCase(TEXT_FLAG)) return(table.get(TEXT_FLAG));
    else if (key.equalsIgnoreCase(RIF_FLAG)) return(table.get(RIF_FLAG));
    else if (key.equalsIgnoreCase(SHOW_ZERO_FLAG)) return(table.get(SHOW_ZERO_FLAG));
    else if (key.equalsIgnoreCase(FOLD_DENIALS_FLAG)) return(table.get(FOLD_DENIALS_FLAG));
    else if (key.equalsIgnoreCase(FOLD_WINDOW)) return(table.get(FOLD_WINDOW));
    else if (key.equalsIgnoreCase(HTML_FLAG)) return(table.get(HTML_FLAG));
    else if (key.equalsIgnoreCase(JPEG_FLAG)) return(table.get(JPEG_FLAG));
    else if (key.equalsIgnoreCase(NO_AUTO_REDUCE)) return(table.get(NO_AUTO_REDUCE));
    else if (key.equalsIgnoreCase(GRAPHICS_FLAG)) return(table.get(GRAPHICS_FLAG));
    else if (key.equalsIgnoreCase(FEAT_UNIQ)) { return(table.get(FEAT_UNIQ)); }
    else if (key.equalsIgnoreCase(BARCHART_METRIC)) { return(table.get(BARCHART_METRIC)); }
    else if (key.equalsIgnoreCase(FILTER_COLLECTION)) { return(table.get(FILTER_COLLECTION)); }
    else if (key.equalsIgnoreCase(FIELD_COLLECTION)) { return(table.get(FIELD_COLLECTION)); }
    else if (key.equalsIgnoreCase(REPORTTYPE_FLAG)) return(table.get(REPORTTYPE_FLAG));
    else if (key.equalsIgnoreCase(GAP_THRESHOLD)) return(table.get(GAP_THRESHOLD));
    else if (key.equalsIgnoreCase(SUMM_PERIOD)) return(table.get(SUMM_PERIOD));
    else if (key.equalsIgnoreCase(TIME_FILTER)) return(table.get(TIME_FILTER));
    else if (key.equalsIgnoreCase(SORT_ORDER)) return(table.get(SORT_ORDER));
    else if (key.equalsIgnoreCase(START_DATE)) return(table.get(START_DATE));
    else if (key.equalsIgnoreCase(END_DATE)) return(table.get(END_DATE));
    else if (key.equalsIgnoreCase(EVENTS)) return(table.get(EVENTS));
    else if (key.equalsIgnoreCase(RIF_DELIM)) return(table.get(RIF_DELIM));
    else if (key.equalsIgnoreCase(UOT_NA_FLAG)) return(table.get(UOT_NA_FLAG));
    else if (key.equalsIgnoreCase(HWM_NA_FLAG)) return(table.get(HWM_NA_FLAG));
    else return null;
  }


  /**
   * A key that matches none of the constants is ignored without error. For the single-valued keys,
   * a null val removes the entry.
   */
  void put(String key, Object val) {
    if (key.equalsIgnoreCase(INPUT_FILES)) {
      // For input files, a null or non-array val is ignored. An array is merged after the existing
      // one with duplicates dropped: existing {"a.log"} plus {"a.log","b.log"} gives
      // {"a.log","b.log"}. put can only grow this list.
      if (val!=null && val instanceof String[]) {
        table.put(INPUT_FILES, merge((String[]) table.get(INPUT_FILES), (String[]) val));
      }
    } else if (key.equalsIgnoreCase(BREAKDOWN_CATS)) {
      if (val!=null && val instanceof String[]) {
        table.put(BREAKDOWN_CATS, merge((String[]) table.get(BREAKDOWN_CATS), (String[]) val));
      }
    } else if (key.equalsIgnoreCase(OUTPUT_FILE)) {
      if (val==null) table.remove(OUTPUT_FILE);
      else table.put(OUTPUT_FILE, val);
    } else if (key.equalsIgnoreCase(START_DATE)) {
      if (val==null) table.remove(START_DATE);
      else table.put(START_DATE, val);
    } else if (key.equalsIgnoreCase(END_DATE)) {
      if (val==null) table.remove(END_DATE);
      else table.put(END_DATE, val);
    } else if (key.equalsIgnoreCase(RIF_DELIM)) {
      if (val==null) table.remove(RIF_DELIM);
      else table.put(RIF_DELIM, val);
    } else if (key.equalsIgnoreCase(UOT_FLAG)) {
      if (val==null) table.remove(UOT_FLAG);
      else table.put(UOT_FLAG, val);
    } else if (key.equalsIgnoreCase(HWMOT_FLAG)) {
      if (val==null) table.remove(HWMOT_FLAG);
      else table.put(HWMOT_FLAG, val);
    } else if (key.equalsIgnoreCase(USAGE_SUMMARY_FLAG)) {
      if (val==null) table.remove(USAGE_SUMMARY_FLAG);
      else table.put(USAGE_SUMMARY_FLAG, val);
    } else if (key.equalsIgnoreCase(COVERAGE_FLAG)) {
      if (val==null) table.remove(COVERAGE_FLAG);
      else table.put(COVERAGE_FLAG, val);
    } else if (key.equalsIgnoreCase(PERIODIC_FLAG)) {
      if (val==null) table.remove(PERIODIC_FLAG);
      else table.put(PERIODIC_FLAG, val);
    } else if (key.equalsIgnoreCase(VALLEY_FLAG)) {
      if (val==null) table.remove(VALLEY_FLAG);
      else table.put(VALLEY_FLAG, val);
    } else if (key.equalsIgnoreCase(BARCHART_FLAG)) {
      if (val==null) table.remove(BARCHART_FLAG);
      else table.put(BARCHART_FLAG, val);
    } else if (key.equalsIgnoreCase(BARCHART_METRIC)) {
      if (val==null) table.remove(BARCHART_METRIC);
      else table.put(BARCHART_METRIC, val);
    } else if (key.equalsIgnoreCase(SORT_ORDER)) {
      // An empty sort order is treated like null and removes the entry. val must be a String, or
      // the cast throws ClassCastException.
      if (val==null || ((String) val).length()==0) table.remove(SORT_ORDER);
      else table.put(SORT_ORDER, val);
    } else if (key.equalsIgnoreCase(HWM_FLAG)) {
      if (val==null) table.remove(HWM_FLAG);
      else table.put(HWM_FLAG, val);
    } else if (key.equalsIgnoreCase(RIF_FLAG)) {
      if (val==null) table.remove(RIF_FLAG);
      else table.put(RIF_FLAG, val);
    } else if (key.equalsIgnoreCase(SHOW_ZERO_FLAG)) {
      if (val==null) table.remove(SHOW_ZERO_FLAG);
      else table.put(SHOW_ZERO_FLAG, val);
    } else if (key.equalsIgnoreCase(FOLD_DENIALS_FLAG)) {
      if (val==null) table.remove(FOLD_DENIALS_FLAG);
      else table.put(FOLD_DENIALS_FLAG, val);
    } else if (key.equalsIgnoreCase(FOLD_WINDOW)) {
      if (val==null) table.remove(FOLD_WINDOW);
      else table.put(FOLD_WINDOW, val);
    } else if (key.equalsIgnoreCase(TEXT_FLAG)) {
      if (val==null) table.remove(TEXT_FLAG);
      else table.put(TEXT_FLAG, val);
    } else if (key.equalsIgnoreCase(HTML_FLAG)) {
      if (val==null) table.remove(HTML_FLAG);
      else table.put(HTML_FLAG, val);
    } else if (key.equalsIgnoreCase(JPEG_FLAG)) {
      if (val==null) table.remove(JPEG_FLAG);
      else table.put(JPEG_FLAG, val);
    } else if (key.equalsIgnoreCase(NO_AUTO_REDUCE)) {
      if (val==null) table.remove(NO_AUTO_REDUCE);
      else table.put(NO_AUTO_REDUCE, val);
    } else if (key.equalsIgnoreCase(GRAPHICS_FLAG)) {
      if (val==null) table.remove(GRAPHICS_FLAG);
      else table.put(GRAPHICS_FLAG, val);
    } else if (key.equalsIgnoreCase(REPORTTYPE_FLAG)) {
      if (val==null) table.remove(REPORTTYPE_FLAG);
      else table.put(REPORTTYPE_FLAG, val);
    } else if (key.equalsIgnoreCase(GAP_THRESHOLD)) {
      if (val==null) table.remove(GAP_THRESHOLD);
      else table.put(GAP_THRESHOLD, val);
    } else if (key.equalsIgnoreCase(SUMM_PERIOD)) {
      if (val==null) table.remove(SUMM_PERIOD);
      else table.put(SUMM_PERIOD, val);
    } else if (key.equalsIgnoreCase(TIME_FILTER)) {
      if (val==null) table.remove(TIME_FILTER);
      else table.put(TIME_FILTER, val);
    } else if (key.equalsIgnoreCase(UOT_NA_FLAG)) {
      if (val==null) table.remove(UOT_NA_FLAG);
      else table.put(UOT_NA_FLAG, val);
    } else if (key.equalsIgnoreCase(HWM_NA_FLAG)) {
      if (val==null) table.remove(HWM_NA_FLAG);
      else table.put(HWM_NA_FLAG, val);
    } else if (key.equalsIgnoreCase(EVENTS)) {
      if (val==null) table.remove(EVENTS);
      else table.put(EVENTS, val);
    } else if (key.equalsIgnoreCase(FEAT_UNIQ)) {
      if (val==null) table.remove(FEAT_UNIQ);
      else if (((String) val).equalsIgnoreCase(ReportSpecification.UNIQ_NAME)) {
        table.put(FEAT_UNIQ, ReportSpecification.UNIQ_NAME);
      } else if (((String) val).equalsIgnoreCase(ReportSpecification.UNIQ_NAME_VER)) {
        table.put(FEAT_UNIQ, ReportSpecification.UNIQ_NAME_VER);
      } else if (((String) val).equalsIgnoreCase(ReportSpecification.UNIQ_NAME_ASSET)) {
        table.put(FEAT_UNIQ, ReportSpecification.UNIQ_NAME_ASSET);
      } else {
        table.put(FEAT_UNIQ, ReportSpecification.UNIQ_NAME_KEY);
      }
    } else if (key.equalsIgnoreCase(FILTER_COLLECTION)) {
      if (val==null) table.remove(FILTER_COLLECTION);
      else if (val instanceof String[]) {
        Vector v = (Vector) table.get(FILTER_COLLECTION);
        if (v==null) v = new Vector();
        v.addElement(val);
        table.put(FILTER_COLLECTION, v);
      } else {
        table.put(FILTER_COLLECTION, val);
      }
    } else if (key.equalsIgnoreCase(FIELD_COLLECTION)) {
      // Same accumulation as the filter collection, kept in a separate Vector.
      if (val==null) table.remove(FIELD_COLLECTION);
      else if (val instanceof String[]) {
        Vector v = (Vector) table.get(FIELD_COLLECTION);
        if (v==null) v = new Vector();
        v.addElement(val);
        table.put(FIELD_COLLECTION, v);
      } else {
        table.put(FIELD_COLLECTION, val);
      }
    }
  }

  /**
   * Overwrites instead of merging for the two array keys: the new array goes through merge only to
   * drop duplicates, so {"x","x"} is stored as {"x"}. A null breakdown list removes that entry,
   * while a null or non-array input-file list leaves the current one in place. Every other key
   * goes to put, so the filter and field collections still append.
   */
  void replace(String key, Object val) {
    if (key.equalsIgnoreCase(INPUT_FILES)) {
      if (val instanceof String[]) {
        table.put(INPUT_FILES, merge((String[]) val, (String[]) null));
      }
    } else if (key.equalsIgnoreCase(BREAKDOWN_CATS)) {
      if (val==null) {
        table.remove(BREAKDOWN_CATS);
      } else if (val instanceof String[]) {
        table.put(BREAKDOWN_CATS, merge((String[]) val, (String[]) null));
      }
    } else {
      put(key, val);
    }
  }

  /**
   * Returns a new array holding each distinct string of src1 and then src2, in first-seen order,
   * compared with equals. For {"a","b"} and {"b","c"} the result is {"a","b","c"}. The result is
   * null only when both inputs are null, so two empty arrays give a zero-length array. Each
   * element is checked against every one kept so far, so the cost grows with the square of the
   * total length.
   */
  private String[] merge(String[] src1, String[] src2) {
    Vector v = new Vector();
    String str;
    boolean alreadyThere;
    Enumeration elements;

    if (src1==null && src2==null) return null;

    if (src1 != null && src1.length > 0) {
      for (int i=0; i<src1.length; i++) {
        // An empty Vector has nothing to compare against, so the first element is added directly.
        if (v.size()!=0) {
          alreadyThere=false;
          for (elements = v.elements(); elements.hasMoreElements(); ) {
            str = (String) elements.nextElement();
            if (str.equals(src1[i])) {
              alreadyThere=true;
              break;
            }
          }
          if (!alreadyThere) v.addElement(src1[i]);
        } else {
          v.addElement(src1[i]);
        }
      }
    }

    // src2 is checked against the Vector that already holds src1's values, so duplicates across
    // the two arrays are dropped as well.
    if (src2 != null && src2.length > 0) {
      for (int i=0; i<src2.length; i++) {
        if (v.size()!=0) {
          alreadyThere=false;
          for (elements = v.elements(); elements.hasMoreElements(); ) {
            str = (String) elements.nextElement();
            if (str.equals(src2[i])) {
              alreadyThere=true;
              break;
            }
          }
          if (!alreadyThere) v.addElement(src2[i]);
        } else {
          v.addElement(src2[i]);
        }
      }
    }
    // copyInto fills the array in Vector order, which keeps the first-seen order.
    String[] output = new String[v.size()];
    v.copyInto(output);
    return(output);
  }
}
