/*
 * Writes one of three outputs for the named-user report: a plain label when prerequisites are
 * missing, another label when no named users were found, or a link that runs the page script
 * SubmitForm('generateNamedUserReport'). dataPresent reduces flexlm's feature list and two session
 * values, "LMC.logFilesList" and "LMC.namedUserList", to a code 0, 1 or 2. insertContentHere maps
 * that code to the matching generate method.
 */
package com.sellevia.lmc.historicalusage;

import java.util.TreeSet;

public final class DisplayGenerateNamedUserReportLinkTag extends LmcHistoricalUsageNoBodyTag {
		
	private static final boolean PRINT_DEBUG_MESSAGES = false;
	
	/**
	 * Returns 0 when flexlm gives no features, when the log file list is absent, or when anything
	 * throws. Returns 1 when the named-user set is empty and 2 when it holds at least one entry. A
	 * named-user value that is not a TreeSet, or is null once the other checks pass, throws inside
	 * the try and yields 0.
	 */
	private int dataPresent() {
		
		Object list = null;
		TreeSet treeset = null;
		Object namedUsers = super.getSessionValue("LMC.namedUserList");
		
		String[] featureList = null;
		
		try {
			featureList = flexlm.getFeatureList();
			treeset = (TreeSet)namedUsers;
			if (featureList == null) {
				super.logError(this, "getFeatureList()", "\"featureList\" is null for vendor name \"EXAMPLEVENDOR\"");
				return 0;
			}
			else {
				list = super.getSessionValue("LMC.logFilesList");
				if (list == null) {
					return 0;
				}
				if (treeset.size() > 0) {
					return 2;
				}
				else {
					return 1;
				}
			}
		}
		catch (Exception exception) {
			super.logException(this, "dataPresent()", exception);
			return 0;
		}
	}

	private String generateHyperlinkedOutput() {
		
		StringBuffer buffer = null;
		
		try {
			
			buffer = new StringBuffer();
			buffer.append("<p><a href=\"javascript:SubmitForm('generateNamedUserReport')\"class=\"popup\">");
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
	
	/**
	 * Used for code 0, with the text from message key "hist0007".
	 */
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
	 * Used for code 1, with the text from message key "hist0019".
	 */
	private String generateNonUserHyperlinkedOutput() {
		
		StringBuffer buffer = null;
		
		try {
			
			buffer = new StringBuffer();
			buffer.append("<p class=\"lmcLabel\">");
			buffer.append(super.getUserMessage("hist0019"));
			buffer.append("</p>");
			
		}
		catch (Exception exception) {
			super.logException(this, "generateNonHyperlinkedOutput()", exception);
			return "";
		}
		
		return buffer.toString();
		
	}	
	
	/**
	 * Any code other than 0, 1 or 2 writes nothing, and dataPresent only returns those three.
	 */
	void insertContentHere() {
	
		String buffer = null;
		
		try {
			
			if (dataPresent()==0) {
				
				buffer = this.generateNonHyperlinkedOutput();
				pageContext.getOut().print(buffer);
			
			}
			else if (dataPresent()==1)
			{
				buffer = this.generateNonUserHyperlinkedOutput();
				pageContext.getOut().print(buffer);	
			}
			else if (dataPresent()==2)
			{
				buffer = this.generateHyperlinkedOutput();
				pageContext.getOut().print(buffer);
			}
			
		}
		catch (Exception exception) {
			super.logException(this, "insertContentHere()", exception);
		}
		
	}
	
}
