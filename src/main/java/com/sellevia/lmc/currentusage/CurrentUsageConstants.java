/*
 * Shared constants for the current-usage pages: an integer code for each sort state, the matching
 * sortColumn strings, and the session keys that hold cached usage and inventory lists. The alerts
 * tag in this package reads two of these keys. Its links also use sortColumn values that equal
 * three of the SORT strings.
 */
package com.sellevia.lmc.currentusage;

import com.sellevia.lmc.Constants;

/**
 * The interface is package-private, so only types in this package can use it. Extending Constants
 * lets an implementer reach both sets of constants through one name.
 */
interface CurrentUsageConstants extends Constants {
    /**
     * Ascending state codes run from 1 to 10. Each descending code writes its ascending digits
     * twice, so 2 pairs with 22 and 10 pairs with 1010.
     */
    public static final int STATE_AVAILABLE_ASCENDING = 1;
    public static final int STATE_EXPIRATION_DATE_ASCENDING = 2;
    public static final int STATE_INSTALLED_ASCENDING = 3;
    public static final int STATE_IN_USE_ASCENDING = 4;
    public static final int STATE_OVERDRAFT_ASCENDING = 6;
    public static final int STATE_PERCENT_IN_USE_ASCENDING = 7;
    public static final int STATE_USER_NAME_ASCENDING = 8;
    public static final int STATE_SUBSCRIPTION_ADVANTAGE_DATE_ASCENDING = 9;
    public static final int STATE_TYPE_ASCENDING = 10;
    public static final int STATE_AVAILABLE_DESCENDING = 11;
    public static final int STATE_EXPIRATION_DATE_DESCENDING = 22;
    public static final int STATE_INSTALLED_DESCENDING = 33;
    public static final int STATE_IN_USE_DESCENDING = 44;
    public static final int STATE_OVERDRAFT_DESCENDING = 66;
    public static final int STATE_PERCENT_IN_USE_DESCENDING = 77;
    public static final int STATE_USER_NAME_DESCENDING = 88;
    public static final int STATE_SUBSCRIPTION_ADVANTAGE_DATE_DESCENDING = 99;
    public static final int STATE_TYPE_DESCENDING = 1010;
    /**
     * Client and server name codes pair differently: 111 with 1111, and 222 with 2222. Every state
     * code in the interface is distinct, so one int identifies both the column and the direction.
     */
    public static final int STATE_CLIENT_NAME_ASCENDING = 111;
    public static final int STATE_SERVER_NAME_ASCENDING = 222;
    public static final int STATE_CLIENT_NAME_DESCENDING = 1111;
    public static final int STATE_SERVER_NAME_DESCENDING = 2222;
    /**
     * Each SORT value is the camel-case column name followed by Ascending or Descending, which is
     * the form used as sortColumn in page links. For example, the alerts tag links with
     * percentInUseDescending, which equals SORT_PERCENT_IN_USE_DESCENDING.
     */
    public static final String SORT_AVAILABLE_ASCENDING = "availableAscending";
    public static final String SORT_EXPIRATION_DATE_ASCENDING = "expirationDateAscending";
    public static final String SORT_INSTALLED_ASCENDING = "installedAscending";
    public static final String SORT_IN_USE_ASCENDING = "inUseAscending";
    public static final String SORT_OVERDRAFT_ASCENDING = "overdraftAscending";
    public static final String SORT_PERCENT_IN_USE_ASCENDING = "percentInUseAscending";
    public static final String SORT_USER_NAME_ASCENDING = "userNameAscending";
    public static final String SORT_SUBSCRIPTION_ADVANTAGE_DATE_ASCENDING = "subscriptionAdvantageDateAscending";
    public static final String SORT_TYPE_ASCENDING = "typeAscending";
    public static final String SORT_AVAILABLE_DESCENDING = "availableDescending";
    public static final String SORT_EXPIRATION_DATE_DESCENDING = "expirationDateDescending";
    public static final String SORT_INSTALLED_DESCENDING = "installedDescending";
    public static final String SORT_IN_USE_DESCENDING = "inUseDescending";
    public static final String SORT_OVERDRAFT_DESCENDING = "overdraftDescending";
    public static final String SORT_PERCENT_IN_USE_DESCENDING = "percentInUseDescending";
    public static final String SORT_USER_NAME_DESCENDING = "userNameDescending";
    public static final String SORT_SUBSCRIPTION_ADVANTAGE_DATE_DESCENDING = "subscriptionAdvantageDateDescending";
    public static final String SORT_TYPE_DESCENDING = "typeDescending";
    public static final String SORT_CLIENT_NAME_ASCENDING = "clientNameAscending";
    public static final String SORT_CLIENT_NAME_DESCENDING = "clientNameDescending";
    public static final String SORT_SERVER_NAME_ASCENDING = "serverNameAscending";
    public static final String SORT_SERVER_NAME_DESCENDING = "serverNameDescending";
    public static final String IN_USE = "inUse";
    /**
     * Session attribute keys, each prefixed with "LMC.". The alerts tag reads CURRENT_USAGE_DATA
     * and COMPLETE_LICENSE_INVENTORY_DATA through getSessionValue and treats a null value as no
     * data.
     */
    public static final String NAMED_USER_DETAILS_DATA = "LMC.namedUserDetailsData";
    public static final String CURRENT_USAGE_DATA = "LMC.currentUsageData";
    public static final String COMPLETE_LICENSE_INVENTORY_DATA = "LMC.completeLicenseInventoryData";
    public static final String COMPLETE_UPGRADE_LICENSE_INVENTORY_DATA = "LMC.completeUpgradeLicenseInventoryData";
    public static final String USAGE_DETAILS_DATA = "LMC.usageDetailsData";
    public static final String EXPIRED_LICENSES_DATA = "LMC.expiredLicensesData";
    public static final String[] INTERNATIONAL_NAMED_USER_STRINGS = {
        "Named User",
        "Benannter Benutzer",
        "Utilisateur D\u00ef\u00bf\u00bdsign\u00ef\u00bf\u00bd",
        "Usuario Definido",
        "\u6307\u5B9A\u30E6\u30FC\u30B6\u30FC"
    };

}
