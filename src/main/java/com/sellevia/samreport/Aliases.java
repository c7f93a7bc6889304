package com.sellevia.samreport;

import java.util.Vector;

/**
 * Holds Alias entries in insertion order. Adding and taking a snapshot are both synchronized on
 * this object.
 */
public class Aliases {
    Vector aliases;

    public Aliases() {
        super();
        aliases = new Vector();
    }

    public synchronized void addAlias(Alias a) {
        aliases.addElement(a);
    }

    public void addAlias(String field, String name, String subName) {
        addAlias(new Alias(field, name, subName));
    }

    public synchronized Alias[] getAliases() {
        // Hand out a copy so callers can walk it without holding the lock.
        Alias[] result = new Alias[aliases.size()];
        aliases.copyInto(result);
        return result;
    }

}
