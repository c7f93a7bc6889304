/*
 * Prints a relative link to namedUserDetails.jsp that carries the current product, model and
 * featureName request values, each escaped and joined with raw & separators. A missing parameter
 * gives an empty value: with product A and nothing else, the output is
 * namedUserDetails.jsp?product=A&model=&featureName=. Exceptions are logged, and nothing is
 * printed.
 */
package com.sellevia.lmc.currentusage;

public final class DisplayUserDetailsRefreshLinkTag
extends LmcCurrentUsageNoBodyTag
{
	void insertContentHere()
	{
		String featureName = null;
		String model = null;
		String product = null;
		StringBuffer sb = null;

		try
		{
			product = super.getRequestParameter("product");
			model = super.getRequestParameter("model");
			featureName = super.getRequestParameter("featureName");

			sb = new StringBuffer();
			sb.append("namedUserDetails.jsp?product=");

			if(product != null)
			{
				sb.append(escapeHtml(product));
			}
			else
			{
				sb.append("");
			}

			sb.append("&");
			sb.append("model=");

			if(model != null)
			{
				sb.append(escapeHtml(model));
			}
			else
			{
				sb.append("");
			}

			sb.append("&");
			sb.append("featureName=");

			if(featureName != null)
			{
				sb.append(escapeHtml(featureName));
			}
			else
			{
				sb.append("");
			}

			this.pageContext.getOut().print(sb.toString());
		}
		catch(Exception exception)
		{
			super.logException(this, "insertContentHere()", exception);
		}
	}

	// Escapes a request value for output in the page
	private static String escapeHtml(String value)
	{
		// Requires a non-null value; every caller checks for null before calling.
		StringBuffer escaped = new StringBuffer(value.length());

		for(int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);

			switch(c)
			{
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;"); break;
				default: escaped.append(c);
			}
		}

		return(escaped.toString());
	}
}
