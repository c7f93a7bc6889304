package com.sellevia.lmc.common;

import com.sellevia.lmc.LmcNoBodyTag;

import java.net.InetAddress;

/**
  * This tag displays the IP address for the web server.
  * <P>
  * @see DisplayHostnameTag
  */

public final class DisplayServerIPTag extends LmcNoBodyTag{

	/**
	  * Displays the current web server's IP address.
	  *
	  * @return an instruction to skip the body of the tag.
	  */

	public int doStartTag(){
		try{

			// Printing the InetAddress uses its toString, which has the form "hostname/address"
			// rather than the bare IP.
			super.setHeaders();


			// Get the web server's local host address.

			pageContext.getOut().print(InetAddress.getLocalHost());


		}catch(Exception exp){
		    super.logException(this, "doStartTag()", exp);
		}

		return(SKIP_BODY);
	}
}
