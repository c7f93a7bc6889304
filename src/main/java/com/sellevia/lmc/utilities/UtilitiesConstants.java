package com.sellevia.lmc.utilities;

import com.sellevia.lmc.Constants;

/**
 * <p>Title: UtilitiesConstants </p>
 * <p>Description: Constants used by the packages in the utilities directory.</p>
 *
 */
interface UtilitiesConstants 
extends Constants
{

    /******** CONFIG FILE ATTRIBUTES ********/

    // Is debug printing turned on?  (Corresponds to the "debugMessages" config file attribute):
    String DEBUG_MESSAGES ="debugMessages";

    // Is debug login info printing turned on?  (Corresponds to the "debugLogin" config file attribute):
    String DEBUG_LOGIN ="debugLogin";

    // Is debug Reports info printing turned on?  (Corresponds to the "debugReports" config file attribute):
    String DEBUG_REPORTS ="debugReports";

}
