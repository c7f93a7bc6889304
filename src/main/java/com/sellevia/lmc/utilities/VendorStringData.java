/*
 * Mutable pair of a type string and a subscriptionAdvantage flag, starting as null and false.
 */
package com.sellevia.lmc.utilities;

/**
 * A convenience class that is used for storing the type of status, as well
 * as the Subscription Advantage flag.
 *
 */
public final class VendorStringData
{
    public String type = null;
    public boolean subscriptionAdvantage = false;
}
