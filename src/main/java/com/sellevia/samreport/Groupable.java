/*
 * Entries stored in a Grouper that can start a running sum and add others, optionally at a given
 * time.
 */
package com.sellevia.samreport;

public interface Groupable {
   Groupable initializeSum(Grouper g);
   void addToSum(Groupable l);
   Groupable initializeSum(Grouper g, ReportLogTime rlt);
   void addToSum(Groupable l, ReportLogTime rlt);
   long getSum();
   ReportLogTime getTime();
   String getId();
}
