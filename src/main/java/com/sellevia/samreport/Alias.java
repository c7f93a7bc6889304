/*
 * Holds one alias rule that is set once in the constructor and read through the getters. The
 * fields are package-visible, so code in the same package may also read them directly.
 */
package com.sellevia.samreport;

/**
 * One -alias setting: values of the given type (a field name) that read
 * <code>from</code> are reported as <code>to</code>.
 */
public class Alias {
    String type;
    String from;
    String to;

    public Alias(String type, String from, String to) {
        this.type = type;
        this.from = from;
        this.to = to;
    }

    public String getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
