package com.sellevia.samreport;

//
//  licensing Exception is simply a JrepException that carries a string.
//

public class LicensingException extends JrepException
{
	/**
	 * Adds no fields; it lets callers catch licensing failures apart from other JrepException
	 * types.
	 */
	public LicensingException(){super();};
	public LicensingException(String msg) {super(msg);}
}
