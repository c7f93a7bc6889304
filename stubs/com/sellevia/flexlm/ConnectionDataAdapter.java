// Stands in for the license-manager client library (com.sellevia.flexlm), written from the
// console's call sites only.
package com.sellevia.flexlm;

/**
 * Connection options of a license source. Subclasses override what they want to change.
 */
public class ConnectionDataAdapter {

    public ConnectionDataAdapter() {
    }

    /**
     * Seconds to wait for the license server; 0 means the default (5 seconds).
     */
    public int getServerTimeout() {
        return 0;
    }
}
