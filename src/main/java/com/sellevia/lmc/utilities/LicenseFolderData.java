/*
 * Holds four public string arrays describing license files (names, dates, counts and full paths),
 * all of them null until a caller assigns them.
 */
package com.sellevia.lmc.utilities;

public final class LicenseFolderData {

    public String strLicFiles[];
    public String strLicFilesDates[];
    public String strLicFilesCount[];
    public String strLicFilesFullPath[];

    public LicenseFolderData() {
        strLicFiles = null;
        strLicFilesDates = null;
        strLicFilesCount = null;
        strLicFilesFullPath = null;
    }
}
