/*
 * Loads the filter list from native code. The static block loads the native library before any
 * instance exists, and numFilters comes from the native getNumFilters during field initialization.
 * The constructor then fills one RepapiFilter per index through getFilter. The lookup methods
 * select entries by name or by their filter and breakdown flags.
 */
package com.sellevia.samreport;

class RepapiFilterList {

  static {
        FileUtil.loadNative();
  }

  RepapiFilter[] filterlist;
  /**
   * Set before the constructor body runs, so the count is ready when the array is sized.
   */
  int numFilters = getNumFilters();

  public RepapiFilterList() {
      if (numFilters > 0) {
         filterlist = new RepapiFilter [numFilters];
         for (int i=0; i<numFilters; i++) {
           filterlist[i] = new RepapiFilter();
           getFilter(i, filterlist[i]);
         }
      } else {
         // With no filters, filterlist stays null; every method below loops only up to numFilters,
         // so each then finds nothing.
         System.out.println("No filterlist was retrieved!");
      }
   }

  // Finds the index of the filter in the filterlist of the given name. Returns -1 if not found.
  public int indexOf(String featureName) {
     int i;
     int res = -1;
     for (i=0; i<numFilters; i++) {
       // Matching ignores case, and the first match wins if names repeat.
       if (featureName.equalsIgnoreCase(filterlist[i].name) ) {
          res = i;
          break;
       }
     }
     return res;
  }
  public void showFilterNames() {
      System.out.println("Supported filter names are: ");
      for (int i=0; i<numFilters; i++) {
        if (filterlist[i].filterFlag > 0) {
           System.out.println("   "+filterlist[i].name+" - "+filterlist[i].descrip);
        }
      }
    }
  public void showBreakdownNames() {
    System.out.println("Supported breakdown categories are: ");
    for (int i=0; i<numFilters; i++) {
      if (filterlist[i].countbyFlag > 0) {
         System.out.println("   "+filterlist[i].name+" - "+filterlist[i].descrip);
      }
    }
  }
  /**
   * Counts entries with positive countbyFlag to size the array, then fills it in list order;
   * getBreakdownDescs does the same, so index i in both arrays refers to the same filter.
   */
  public String[] getBreakdownNames() {
     int i;
     int j = 0;
     int len = 0;
     for (i=0;i<numFilters;i++) {
       if (filterlist[i].countbyFlag > 0) {
         len = len + 1;
       }
     }
     String[] res = new String[len];
    for (i=0; i<numFilters; i++) {
      if (filterlist[i].countbyFlag > 0) {
         res[j++] = filterlist[i].name;
      }
    }
    return res;
  }

  public String[] getBreakdownDescs() {
    int i;
    int j = 0;
    int len = 0;
    for (i=0;i<numFilters;i++) {
      if (filterlist[i].countbyFlag > 0) {
        len = len + 1;
      }
    }
    String[] res = new String[len];
    for (i=0; i<numFilters; i++) {
      if (filterlist[i].countbyFlag > 0) {
         res[j++] = filterlist[i].descrip;
      }
    }
    return res;
  }

  public boolean isBreakdown(String name) {
    boolean res = true;
    int i = indexOf(name);
    if (i == -1 || filterlist[i].countbyFlag <= 0) {
       res = false;
    }
    return res;
  }

  public boolean isOperator(String testOp) {
      boolean b = false;
      if (numFilters < 1)
          return b;
      // The operator symbols are static and shared by every filter, so asking the first one is
      // enough.
      b = filterlist[0].isOperator(testOp);
      return b;
  }

  private native int getNumFilters();
  private native void getFilter(int index, RepapiFilter rf);
}
// class repapiFilterList
