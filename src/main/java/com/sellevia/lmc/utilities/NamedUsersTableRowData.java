/*
 * Holds one row of the Named Users table in public fields: product, model, type, feature name, two
 * dates and an installed count, all starting as null or zero for callers to fill in.
 */
package com.sellevia.lmc.utilities;

import java.util.Date;

/**
 * Data class for the Named Users table.
 *
 */
public final class NamedUsersTableRowData {

    /*-----------------------------------------------------------------------*/

    // Members

    public String product = null;
    public String model = null;
    public String type = null;
    public Date expirationDate = null;
    public Date subscriptionAdvantageDate = null;
    public int installed = 0;
    public String featureName = null;

    /*-----------------------------------------------------------------------*/

}
