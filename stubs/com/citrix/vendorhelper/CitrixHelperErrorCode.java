// Stands in for the licence vendor's helper library (com.citrix.vendorhelper), written from the
// console's call sites only.
package com.citrix.vendorhelper;

/**
 * Messages of CitrixHelper's error codes: ErrorMsg[code - 100].
 */
public final class CitrixHelperErrorCode {

    public static final int FOLDER_UNREADABLE = 100;
    public static final int OUTPUT_UNWRITABLE = 101;
    public static final int LICENSE_FILE_INVALID = 102;
    public static final int WRITE_FAILED = 103;

    public static String[] ErrorMsg = {
        "The license files folder is missing or cannot be read.",
        "The data dictionary folder is missing or cannot be written.",
        "A license file cannot be read or is not valid license text.",
        "A data dictionary file cannot be written."
    };

    private CitrixHelperErrorCode() {
    }
}
