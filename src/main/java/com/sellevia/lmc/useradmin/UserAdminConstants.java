/*
 * Shared constants for the user-administration package: session keys, request and tag names, sort
 * keys, numeric sort states and role names. Each SORT_ string pairs with a STATE_ code of the same
 * name suffix. SORT_ELTETRA_ values are the historicalUsage strings. NAMED_USERS_DATA matches the
 * session key that LmcUserAdminNoBodyTag.findRowData reads.
 */
package com.sellevia.lmc.useradmin;

import com.sellevia.lmc.Constants;

interface UserAdminConstants extends Constants
{
    String ADDNEWUSERCOUNT = "addNewUsersCount";
    String ADD_USER_VALIDATION_TAG = "addUser";
    String DELETE_USER = "DELETE";
    String NAMED_USER = "Named User";
    String NAMED_USERS_DATA = "LMC.namedUsersData";
    String NAMED_USERS_CURRENT_FEATURE_NAME = "LMC.namedUsersCurrentFeatureName";
    String NEW_NAMED_USERS = "newNamedUsers";
    String NAMED_USER_VALIDATION_TAG = "namedUserAdmin";
    String NAMED_USER_MENU_DISPLAY_PROPERTY_TAG = "displayNamedUserMenu";
    String SORT_CONFIGURATION_ASCENDING = "configurationAscending";
    String SORT_CONFIGURATION_DESCENDING = "configurationDescending";
    String SORT_CURRENT_USAGE_ASCENDING = "currentUsageAscending";
    String SORT_CURRENT_USAGE_DESCENDING = "currentUsageDescending";
    String SORT_ELTETRA_ASCENDING = "historicalUsageAscending";
    String SORT_ELTETRA_DESCENDING = "historicalUsageDescending";
    String SORT_LMC_ACCESS_ASCENDING = "lmcAccessAscending";
    String SORT_LMC_ACCESS_DESCENDING = "lmcAccessDescending";
    String SORT_USER_ADMIN_ASCENDING = "userAdminAscending";
    String SORT_USER_ADMIN_DESCENDING = "userAdminDescending";
    String SORT_USER_ASCENDING = "userAscending";
    String SORT_USER_DESCENDING = "userDescending";

    /**
     * Ascending states run 1 to 6, one per column, and each descending state is eleven times its
     * ascending one. For example, user ascending is 6 and user descending is 66, so every column
     * and direction has a distinct int.
     */
    int STATE_CONFIGURATION_ASCENDING = 1;
    int STATE_CONFIGURATION_DESCENDING = 11;
    int STATE_CURRENT_USAGE_ASCENDING = 2;
    int STATE_CURRENT_USAGE_DESCENDING = 22;
    int STATE_ELTETRA_ASCENDING = 3;
    int STATE_ELTETRA_DESCENDING = 33;
    int STATE_LMC_ACCESS_ASCENDING = 4;
    int STATE_LMC_ACCESS_DESCENDING = 44;
    int STATE_USER_ADMIN_ASCENDING = 5;
    int STATE_USER_ADMIN_DESCENDING = 55;
    int STATE_USER_ASCENDING = 6;
    int STATE_USER_DESCENDING = 66;

    // ROLES contains all of the roles used in identifying
    // which portions of LMC the user can see.

    String[] ROLES =
    {
        "lmc-access-role",
        "lmc-configuration-role",
        "lmc-current-usage-role",
        "lmc-historical-usage-role",
        "lmc-user-admin-role"
    };
}
