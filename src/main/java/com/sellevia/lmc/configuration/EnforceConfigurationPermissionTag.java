package com.sellevia.lmc.configuration;

/**
 * Enforces the configuration permission check on a page without
 * inserting any content of its own.
 *
 *
 *
 * @see LmcConfigurationNoBodyTag
 * @see LmcNoBodyTag
 * @see LmcTag
 *
 */
public final class EnforceConfigurationPermissionTag extends LmcConfigurationNoBodyTag
{

	/**
	 * Inserts nothing; the permission check in doStartTag does all the work
	 */
	void insertContentHere()
	{
	}
}
