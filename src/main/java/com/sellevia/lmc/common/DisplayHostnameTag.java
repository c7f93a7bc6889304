package com.sellevia.lmc.common;

import com.sellevia.lmc.LmcNoBodyTag;

import java.net.InetAddress;

/**
  * This tag displays the hostname for the web server.
  * <P>
  * @see DisplayServerIPTag
  */

public final class DisplayHostnameTag extends LmcNoBodyTag{

	/**
	  * Displays the current web server's hostname.
	  *
	  * @return an instruction to skip the body of the tag.
	  */

	public int doStartTag(){
		try{

			super.setHeaders();


			// Get the hostname of the local host.

			pageContext.getOut().print(InetAddress.getLocalHost().getHostName());


		}catch(Exception exp){
		    // If the local host name cannot be resolved, the exception is logged and the tag
		    // prints nothing.
		    super.logException(this, "doStartTag()", exp);
		}

		return(SKIP_BODY);
	}
}
