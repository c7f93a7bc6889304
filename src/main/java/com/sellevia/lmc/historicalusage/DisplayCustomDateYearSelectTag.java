/*
 * Writes a year select, with id and name from elementName, listing years in ascending order from
 * the current year minus yearRange up to the current year, with no option preselected.
 */
package com.sellevia.lmc.historicalusage;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class DisplayCustomDateYearSelectTag extends LmcHistoricalUsageNoBodyTag {

	private String yearRange = null;
	private String elementName = null;

	void insertContentHere() {
	
		int yearRangeInt = 0;
		String selectList = null;
		
		int year = 0;
		int yearStart = 0;
		GregorianCalendar calendar = new GregorianCalendar();
		StringBuffer text = new StringBuffer();
		
        try {
			
			calendar.get(Calendar.DAY_OF_MONTH);
			calendar.get(Calendar.MONTH);
			year = calendar.get(Calendar.YEAR);
			
			// A null or non-numeric yearRange throws here and the exception is only logged, so no
			// select is printed.
			yearRangeInt = Integer.parseInt(yearRange);
			
			// With yearRange "3" and current year Y the loop below emits Y-3 through Y, four
			// options; a negative range makes the select empty.
			yearStart = year - yearRangeInt;
			
			text.append("<select id=\"").append(elementName)
				.append("\" name=\"").append(elementName).append("\">");
			
			for (int i = yearStart; i <= year; i++) {
				
				text.append("<option value=\"").append(i)
					 .append("\">").append(i).append("</option>");
				
			}

			text.append("</select>");
			selectList = text.toString();
			pageContext.getOut().print(selectList);

        }
        catch (Exception exception) {
            super.logException(this, "insertContentHere()", exception);
        }

    }
           
    public String getYearRange() {
        return yearRange;   
    }
    
    public void setYearRange(String newValue) {
        yearRange = newValue;
    }
        
    public String getElementName() {
        return elementName;   
    }
    
    public void setElementName(String newValue) {
        elementName = newValue;
    }
    
}
