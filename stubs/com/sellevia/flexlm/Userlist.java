// Stands in for the license-manager client library (com.sellevia.flexlm), written from the
// console's call sites only.
package com.sellevia.flexlm;

/**
 * The current holders of a feature.
 */
public class Userlist {

    Userlist(Userdata[] userdata) {
        this.userdata = userdata;
    }

    public Userdata[] getUserdata() {
        return userdata;
    }

    private final Userdata[] userdata;
}
