/*
 * Writes a day-of-month select whose id and name come from elementName, with options 1 through 31
 * and none preselected.
 */
package com.sellevia.lmc.historicalusage;

public final class DisplayCustomDateDaySelectTag extends LmcHistoricalUsageNoBodyTag {

	private String elementName = null;

	void insertContentHere() {
	
		String selectTag = null;
		StringBuffer text = new StringBuffer();
		
        try {
				
			text.append("<select id=\"").append(elementName)
				.append("\" name=\"").append(elementName).append("\">");
			
			// There are always 31 options, whatever the month. Values are unpadded while labels
			// below 10 get a leading zero, so day 7 is value "7" shown as "07".
			for (int i = 1; i <= 31; i++) {
				if (i < 10) {	
					text.append("<option value=\"").append(i).append("\">0").append(i).append("</option>");
				}
				else {
					text.append("<option value=\"").append(i).append("\">").append(i).append("</option>");
				}
			}
			
			text.append("</select>");			
			selectTag = text.toString();
			pageContext.getOut().print(selectTag);
			
        }
        catch (Exception exception) {
            super.logException(this, "insertContentHere()", exception);
        }

    }
    
    public String getElementName() 
    {
        return elementName;   
    }
    
    public void setElementName(String newValue) 
    {
        elementName = newValue;
    }
    
}
