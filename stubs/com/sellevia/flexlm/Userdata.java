// Stands in for the license-manager client library (com.sellevia.flexlm), written from the
// console's call sites only.
package com.sellevia.flexlm;

/**
 * One license held: the line it came from, and who holds it.
 */
public class Userdata {

    Userdata(Feature feature, String username, String hostname, String checkoutData) {
        this.feature = feature;
        this.username = username;
        this.hostname = hostname;
        this.checkoutData = checkoutData;
    }

    public Feature getFeature() {
        return feature;
    }

    public String getUsername() {
        return username;
    }

    public String getHostname() {
        return hostname;
    }

    /**
     * The data the client gave at checkout, or null when it gave none.
     */
    public String getCheckoutDataString() {
        return checkoutData;
    }

    private final Feature feature;
    private final String username;
    private final String hostname;
    private final String checkoutData;
}
