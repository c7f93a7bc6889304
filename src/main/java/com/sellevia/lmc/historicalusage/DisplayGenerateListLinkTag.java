/*
 * Writes either a link that runs the page script SubmitForm('generateNamedUserList') or a plain
 * label. The choice depends on whether flexlm reports a feature list and the session holds
 * "LMC.logFilesList". dataPresent makes that check, and the two generate methods build the
 * matching HTML, each with localized text.
 */
package com.sellevia.lmc.historicalusage;

public final class DisplayGenerateListLinkTag extends LmcHistoricalUsageNoBodyTag {
	
	private static final boolean PRINT_DEBUG_MESSAGES = false;
	
	/**
	 * True only when both the feature list and the session value are non-null; any exception is
	 * logged and read as false.
	 */
	private boolean dataPresent() {
		
		Object list = null;

		try {
			if (flexlm.getFeatureList() == null) {
				super.logError(this, "getFeatureList()", "\"featureList\" is null for vendor name \"EXAMPLEVENDOR\"");
				return false;
			}
			else {
				list = super.getSessionValue("LMC.logFilesList");
				if (list == null) {
					return false;
				}
			}
		}
		catch (Exception exception) {
			super.logException(this, "dataPresent()", exception);
			return false;
		}

	return true;
	
	}

	/**
	 * The link text comes from getUserMessage on the sentence key, followed by two non-breaking
	 * spaces and a popup icon. An exception yields an empty string, so the page gets nothing
	 * rather than half a table.
	 */
	private String generateHyperlinkedOutput() {
		
		StringBuffer buffer = null;
		
		try {
			
			buffer = new StringBuffer();
			
			buffer.append("<table border=0 cellspacing=1 cellpadding=1>");
			buffer.append("<tr>");
			buffer.append("<td width=10></td>");
			buffer.append("<td colspan=5>");
			buffer.append("<p><a href=\"javascript:SubmitForm('generateNamedUserList')\" class=\"action\">");
			buffer.append(super.getUserMessage("Generate Unique Named User List for Selected Product and Date Range")).append("&nbsp;&nbsp;");
			buffer.append("<img height=11 width=11 src=\"../assets/images/popup_icon.gif\" vspace=0 hspace=0 align=\"MIDDLE\" border=0 alt=\"\">");
			buffer.append("</a></p>");
			buffer.append("</td>");
			buffer.append("</tr>");
			buffer.append("</table>");
		
		}
		catch (Exception exception) {
			super.logException(this, "generateHyperlinkedOutput()", exception);
			return "";
		}
		
		return buffer.toString();
		
	}
	
	/**
	 * Shown when flexlm gives no features or no log file list is present; the label text comes
	 * from message key "hist0009".
	 */
	private String generateNonHyperlinkedOutput() {
		
		StringBuffer buffer = null;
		
		try {
			
			buffer = new StringBuffer();
			
			buffer.append("<table border=0 cellspacing=1 cellpadding=1>");
			buffer.append("<tr>");
			buffer.append("<td width=10></td>");
			buffer.append("<td colspan=5>");
			buffer.append("<p class=\"lmcLabel\">");
			buffer.append(super.getUserMessage("hist0009"));
			buffer.append("</p>");
			buffer.append("</td>");
			buffer.append("</tr>");
			buffer.append("</table>");
		
		}
		catch (Exception exception) {
			super.logException(this, "generateNonHyperlinkedOutput()", exception);
			return "";
		}
		
		return buffer.toString();
		
	}	

	/**
	 * Exactly one of the two outputs is printed per call; a write failure is only logged.
	 */
	void insertContentHere() {
	
		String buffer = null;
		
		try {
			
			if (dataPresent()) {
				
				buffer = this.generateHyperlinkedOutput();
				pageContext.getOut().print(buffer);
			
			}
			else {
				
				buffer = this.generateNonHyperlinkedOutput();
				pageContext.getOut().print(buffer);
			
			}
		}
		catch (Exception exception) {
			super.logException(this, "insertContentHere()", exception);
		}

	}
	
}
