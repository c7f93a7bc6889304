/*
 * Holds one filter's description and maps filter operator symbols to numeric codes. Five of the
 * six codes accept two spellings; for example "<" and "-lt" both give LR_F_LT (2). An unknown
 * symbol makes operatorCode throw JrepException.
 */
package com.sellevia.samreport;

/**
 * repapiFilter
 * 
 * helper 'struct'. Holds information about a filter -- see
 * repapiFilterList. 
 */
class RepapiFilter {

  // Operator symbols accepted in filter expressions
  public static final String LR_F_SYM_EQ = new String("==");
  public static final String LR_F_SYM_EQ2 = new String("=");
  public static final String LR_F_SYM_MATCH = new String("=~");
  public static final String LR_F_SYM_MATCH2 = new String("~");
  public static final String LR_F_SYM_NMATCH = new String("!~");
  public static final String LR_F_SYM_LT = new String("<");
  public static final String LR_F_SYM_LT2 = new String("-lt");
  public static final String LR_F_SYM_GT = new String(">");
  public static final String LR_F_SYM_GT2 = new String("-gt");
  public static final String LR_F_SYM_NE = new String("<>");
  public static final String LR_F_SYM_NE2 = new String("!=");
  
  // Operator codes
  public static final long LR_F_MATCH = 0;
  public static final long LR_F_GT = 1;
  public static final long LR_F_LT = 2;
  public static final long LR_F_NE = 3;
  public static final long LR_F_EQ = 4;
  public static final long LR_F_NMATCH = 5;

  public static final int LR_F_EVENT_TIME = 500;
  public static final int LR_F_TYPE_EVENT = 3;

  int id = 0;
  String name;
  int type = 0;
  /**
   * A positive countbyFlag marks a breakdown category and a positive filterFlag marks a listed
   * filter, as RepapiFilterList reads them.
   */
  int countbyFlag = 0;
  int filterFlag = 0;
  String descrip;

  public RepapiFilter() {

  } // constructor

  /**
   * Accepts exactly the eleven symbols that operatorCode maps, so the two lists must change
   * together.
   */
  public boolean isOperator(String testOp) {
      if (
         testOp.equals(LR_F_SYM_EQ) ||
         testOp.equals(LR_F_SYM_EQ2) ||
         testOp.equals(LR_F_SYM_MATCH) ||
         testOp.equals(LR_F_SYM_NMATCH) ||
         testOp.equals(LR_F_SYM_MATCH2) ||
         testOp.equals(LR_F_SYM_LT) ||
         testOp.equals(LR_F_SYM_LT2) ||
         testOp.equals(LR_F_SYM_GT) ||
         testOp.equals(LR_F_SYM_GT2) ||
         testOp.equals(LR_F_SYM_NE) ||
         testOp.equals(LR_F_SYM_NE2)
        ) {

          return true;
        } else {
          return false;
        }
  }
  
  /**
   * Matching is exact and case-sensitive, so "-LT" is rejected; e.g. "!=" gives LR_F_NE (3).
   */
  public long operatorCode(String testOp) throws JrepException {
      if (testOp.equals(LR_F_SYM_EQ) || testOp.equals(LR_F_SYM_EQ2) ) {
        return LR_F_EQ;
      } else if (testOp.equals(LR_F_SYM_MATCH) || testOp.equals(LR_F_SYM_MATCH2) ) {        
        return LR_F_MATCH; 
      } else if (testOp.equals(LR_F_SYM_NMATCH) ) {
        return LR_F_NMATCH; 
      } else if (testOp.equals(LR_F_SYM_LT) || testOp.equals(LR_F_SYM_LT2) ) {
        return LR_F_LT; 
      } else if (testOp.equals(LR_F_SYM_GT) || testOp.equals(LR_F_SYM_GT2) ) {
        return LR_F_GT; 
      } else  if (testOp.equals(LR_F_SYM_NE) || testOp.equals(LR_F_SYM_NE2) ) {
        return LR_F_NE; 
      } else {
        throw new JrepException("Invalid operator for filter lookup: "+testOp);
      }
  }

  /**
   * Used when filters are printed or listed.
   */
  public String toString() {
      return new String(name+": "+descrip);
  }

} // class
