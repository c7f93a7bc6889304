/*
 * Supplies an empty insertContentHere, so this tag writes no content of its own.
 */
package com.sellevia.lmc.currentusage;

public final class EnforceCurrentUsagePermissionTag
extends LmcCurrentUsageNoBodyTag
{
	void insertContentHere()
	{
	}
}
