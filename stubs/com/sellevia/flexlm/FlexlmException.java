// Stands in for the license-manager client library (com.sellevia.flexlm), written from the
// console's call sites only.
package com.sellevia.flexlm;

/**
 * A license error. The major code tells the kind: -1 no such license file or folder, -2 bad
 * license text, -4 no license left, -5 no such feature, -15 no license server port known,
 * -16 cannot connect to the license server, -17 the license server did not answer, -18 the
 * license server refused the request. getMessage() ends with "(major,minor)".
 */
public class FlexlmException extends Exception {

    public FlexlmException(int major, int minor, String basicMessage) {
        super(basicMessage + " (" + major + "," + minor + ")");
        this.major = major;
        this.minor = minor;
        this.basicMessage = basicMessage;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public String getBasicMessage() {
        return basicMessage;
    }

    private final int major;
    private final int minor;
    private final String basicMessage;
}
