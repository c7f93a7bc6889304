/*
 * Looks up a string in an array with equals and returns its index for use in a switch; a null
 * array, a null value or no match gives -1.
 */
package com.sellevia.lmc.utilities;

/**
 * String helpers for the servlets.
 */
public final class StringTools
{
	/**
	 * Position of value in list, or -1 when list does not hold it (value null included), so a
	 * switch on the result falls to its default.
	 */
	public static int findString(String[] list, String value)
	{
		if ((list == null) || (value == null))
		{
			return -1;
		}
		for (int i = 0; i < list.length; i++)
		{
			if (value.equals(list[i]))
			{
				return i;
			}
		}
		return -1;
	}
}
