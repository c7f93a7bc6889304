/*
 * Writes a select of the twelve months, with id and name taken from elementName, labels localized
 * through getUserMessage, and nothing preselected.
 */
package com.sellevia.lmc.historicalusage;

import com.sellevia.lmc.Constants;

public final class DisplayCustomDateMonthSelectTag extends LmcHistoricalUsageNoBodyTag {

	private String elementName = null;

	void insertContentHere() {
	
		String selectList = null;
		StringBuffer buffer = new StringBuffer();
		String key = null;
		
        try {
				
        	buffer.append("<select id=\"").append(elementName)
        		.append("\" name=\"").append(elementName).append("\">");
			
			// Each option's value is the zero-based index i and its label is the message for
			// Constants.MONTHS[i], so the first entry posts "0". Constants.MONTHS needs at least
			// twelve entries.
			for (int i = 0; i <= 11; i++) {
				key = Constants.MONTHS[i];
				key = super.getUserMessage(key);				
				buffer.append("<option value=\"").append(i).append("\">").append(key).append("</option>");
			}
			
			buffer.append("</select>");
			selectList = buffer.toString();
			pageContext.getOut().print(selectList);
        }
        catch (Exception exception) {
            super.logException(this, "insertContentHere()", exception);
        }

    }
    
    public String getElementName() {
        return elementName;   
    }
    
    public void setElementName(String newValue) {
       elementName = newValue;
    }
    
}
