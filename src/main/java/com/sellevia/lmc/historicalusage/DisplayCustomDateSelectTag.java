/*
 * Writes one table row holding month, day and year selects, each preselected to today's date, in
 * an order chosen from the user's locale preference. insertContentHere parses yearRange first and
 * then calls the three create methods. Each create method builds its own td cell and reads the
 * current date from a fresh GregorianCalendar. The element name fields, set through the setters,
 * give each select its id and name, and yearRange sets how many earlier years the year list
 * reaches back.
 */
package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.Constants;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class DisplayCustomDateSelectTag extends LmcHistoricalUsageNoBodyTag {

	private String monthElementName = null;
	private String dayElementName = null;
	private String yearElementName = null;

	/**
	 * Kept as text and parsed on every call; for "5" the year list covers six years ending at the
	 * current one.
	 */
	private String yearRange = null;

	void insertContentHere() {
	
		int yearRangeInt = 0;
		String selectList = null;
		StringBuffer buffer = new StringBuffer();

		int month = 0;
		int day = 0;
		int year = 0;
		GregorianCalendar calendar = new GregorianCalendar();
		
        try {
			day = calendar.get(Calendar.DAY_OF_MONTH);
			month = calendar.get(Calendar.MONTH);
			year = calendar.get(Calendar.YEAR);
			
			// A null or non-numeric yearRange throws NumberFormatException here, which is caught
			// below and logged, so nothing is printed.
			yearRangeInt = Integer.parseInt(yearRange);
			
			Locale usersLocale = super.getLocalePreference();
						
			buffer.append("<table>");
			buffer.append("<tr>");
			
			// Locales are matched with == against the Locale constants, so an order applies only
			// when getLocalePreference returns that exact instance.
			if (usersLocale == Locale.US) {
				// month in front of day, year after
				buffer.append(this.createMonthSelect().toString());
				buffer.append(this.createDaySelect().toString());
				buffer.append(this.createYearSelect(yearRangeInt).toString());
			}
			else if ((usersLocale == Locale.JAPAN) || (usersLocale == Locale.JAPANESE)) {
				// year first followed by month followed by day
				buffer.append(this.createYearSelect(yearRangeInt).toString());
				buffer.append(this.createMonthSelect().toString());
				buffer.append(this.createDaySelect().toString());
			}
			else {
				// day in front of month, year after
				buffer.append(this.createDaySelect().toString());
				buffer.append(this.createMonthSelect().toString());
				buffer.append(this.createYearSelect(yearRangeInt).toString());
			}
	
			buffer.append("</tr>");
			buffer.append("</table>");
			
			
			// The buffer is printed only after all three cells are built, so an exception in any
			// create method leaves the page without the row.
			selectList = buffer.toString();
			
			pageContext.getOut().print(selectList);

        }
        catch (Exception exception) {
            super.logException(this, "insertContentHere()", exception);
        }

    }
    
    /**
     * Preselects the option whose index equals Calendar.MONTH. That value is zero-based, the same
     * as the option values, so the current month lines up with its own option.
     */
    private StringBuffer createMonthSelect() {
    	
		StringBuffer table = new StringBuffer();
		GregorianCalendar calendar = new GregorianCalendar();
		
		int calendarMonth = 0;
		calendarMonth = calendar.get(Calendar.MONTH);
		String key = null;

		/** month **/
		
		table.append("<td>");
		table.append("<select id=\"").append(monthElementName)
			.append("\" name=\"").append(monthElementName).append("\">");
	
		for (int j = 0; j <= 11; j++) {
			key = Constants.MONTHS[j];
			key = super.getUserMessage(key);				
			if (calendarMonth == j) {
				table.append("<option value=\"").append(j).append("\" selected>").append(key).append("</option>");
			}
			else {
				table.append("<option value=\"").append(j).append("\">").append(key).append("</option>");
			}
		}
			
		table.append("</select>");
		table.append("</td>");
		
		return table;
		
    }
    
    /**
     * Lists days 1 to 31 for every month, with unpadded values, labels below 10 zero-padded, and
     * today's DAY_OF_MONTH preselected.
     */
    private StringBuffer createDaySelect() {
    	
		StringBuffer table = new StringBuffer();
		GregorianCalendar calendar = new GregorianCalendar();
		int calendarDay = 0;
		calendarDay = calendar.get(Calendar.DAY_OF_MONTH);		

		/** day **/
		
		table.append("<td>");
		table.append("<select id=\"").append(dayElementName)
			.append("\" name=\"").append(dayElementName).append("\">");
	
		for (int j = 1; j <= 31; j++) {
			
			if (j < 10) {
				if (calendarDay == j) {
					table.append("<option value=\"").append(j).append("\" selected>0").append(j).append("</option>");
				}
				else {
					table.append("<option value=\"").append(j).append("\">0").append(j).append("</option>");
				}
			}
			else {
				if (calendarDay == j) {
					table.append("<option value=\"").append(j).append("\" selected>").append(j).append("</option>");
				}
				else {
					table.append("<option value=\"").append(j).append("\">").append(j).append("</option>");
				}
			}
		}
		table.append("</select>");
		table.append("</td>");
		
		return table;
		
    }
    
    /**
     * Produces yearRange plus one options, ascending from the current year minus yearRange, with
     * the last one (the current year) selected. With range 2 and current year Y the options are
     * Y-2, Y-1 and Y. A range of 0 gives only Y, and a negative range gives an empty select
     * because the start passes the end.
     */
    private StringBuffer createYearSelect(int yearRange) {
    	
		StringBuffer table = new StringBuffer();
		GregorianCalendar calendar = new GregorianCalendar();
		int calendarYear = 0;
		int yearStart = 0;
		
		calendarYear = calendar.get(Calendar.YEAR);
		yearStart = calendarYear - yearRange;

		/** year **/
		
		table.append("<td>");
		table.append("<select id=\"").append(yearElementName)
			.append("\" name=\"").append(yearElementName).append("\">");
	
		for (int j = yearStart; j <= calendarYear; j++) {
			if (calendarYear == j) {
				table.append("<option value=\"").append(j).append("\" selected>").append(j).append("</option>");
			}
			else {
				table.append("<option value=\"").append(j).append("\">").append(j).append("</option>");
			}
		}
		table.append("</select>");
		table.append("</td>");

		
		return table;
		
    }
        
    /**
     * Returns the raw text; it is parsed only in insertContentHere.
     */
    public String getYearRange() {
        return yearRange;   
    }
    
    public void setYearRange(String newValue) {
        yearRange = newValue;
    }
    
    public String getMonthElementName() {
        return monthElementName;   
    }
    
    public void setMonthElementName(String newValue) {
        monthElementName = newValue;
    }
    
    public String getDayElementName() {
        return dayElementName;   
    }
    
    public void setDayElementName(String newValue) {
        dayElementName = newValue;
    }
    
    public String getYearElementName() {
        return yearElementName;   
    }
    
    public void setYearElementName(String newValue) {
        yearElementName = newValue;
    }
    
}
