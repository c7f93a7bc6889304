package com.sellevia.lmc.currentusage;

/**
 * <p>
 * "DisplayExpiredLicenseCountTag" 
 * is for displaying the number of licenses expired display;<br>
 * superclass: {@link LmcCurrentUsageNoBodyTag LmcCurrentUsageNoBodyTag}
 * </p>
 * <p>
 * This Tag requires no attributes.
 * </p>
 */
public final class DisplayExpiredLicenseCountTag extends LmcCurrentUsageNoBodyTag {
    private static final boolean PRINT_DEBUG_MESSAGES = false;

    /**
     * test method substitutes for {@link LmcCurrentUsageNoBodyTag#countExpiredLicenses() }
     * @return int
     */
    private int generateTestExpiredLicenseCountTagData() {
        return 3;
    }   // generateTestExpiredLicenseCountTagData()

    /**
     * Prints the count as a decimal number. If an exception is thrown, it is logged and nothing is
     * printed.
     */
    void insertContentHere() {
        try {
            pageContext.getOut().print(super.countExpiredLicenses());
        } catch (Exception exception) {
            super.logException(this, "insertContentHere()", exception);
        }
    }
}
