/*
 * Writes a link that runs the page script SubmitForm('generateProductReport') when flexlm reports
 * a feature list and the session holds "LMC.logFilesList". Otherwise it writes a plain label from
 * message key "hist0007". Both outputs are single paragraphs built by the generate methods.
 */
package com.sellevia.lmc.historicalusage;

public final class DisplayGenerateReportLinkTag extends LmcHistoricalUsageNoBodyTag {
	
	private static final boolean PRINT_DEBUG_MESSAGES = false;
	
	/**
	 * True only when both the feature list and the session value are non-null; exceptions are
	 * logged and treated as false, so the label is shown.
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
	 * On an exception this returns an empty string, so insertContentHere prints nothing rather
	 * than a partial link.
	 */
	private String generateHyperlinkedOutput() {
		
		StringBuffer buffer = null;
		
		try {
			
			buffer = new StringBuffer();
			buffer.append("<p><a href=\"javascript:SubmitForm('generateProductReport')\"class=\"popup\">");
			buffer.append(super.getUserMessage("Generate Report")).append("&nbsp;&nbsp;");
			buffer.append("<img height=11 width=11 src=\"../assets/images/popup_icon.gif\" vspace=0 hspace=0 align=\"MIDDLE\" border=0 alt=\"\">");
			buffer.append("</a></p>");
			
		}
		catch (Exception exception) {
			super.logException(this, "generateHyperlinkedOutput()", exception);
			return "";
		}
		
		return buffer.toString();
		
	}
	
	private String generateNonHyperlinkedOutput() {
		
		StringBuffer buffer = null;
		
		try {
			
			buffer = new StringBuffer();
			buffer.append("<p class=\"lmcLabel\">");
			buffer.append(super.getUserMessage("hist0007"));
			buffer.append("</p>");
			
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
