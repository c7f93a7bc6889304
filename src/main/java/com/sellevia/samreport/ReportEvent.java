package com.sellevia.samreport;

/** A Report Event
 * <p>
 * Contains a report event.
 * Subclasses implement various kinds of report events.
 */
public abstract class ReportEvent
{
  /**
   * constructor
   *
   * A report event
   *
   */
  public ReportEvent() {
    // Counts constructions of every subclass since class load; the count is never reset.
    newCount++; // simple census
  } //constructor

  static int newCount = 0;
  public static void PrintStats() {
    System.out.println ("Number of new ReportEvents: " + newCount);
  }

  public abstract String fieldToValue(String fieldName) ;
} // class ReportEvent
