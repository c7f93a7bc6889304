// Stands in for the license-manager client library (com.sellevia.flexlm), written from the
// console's call sites only.
package com.sellevia.flexlm;

import java.math.BigDecimal;

/**
 * Selects license lines: all lines of a name with at least a version, or exactly one line.
 */
public class FeatureSpecifier {

    public FeatureSpecifier(String name, String version) {
        this.name = name;
        this.version = version;
        this.feature = null;
    }

    public FeatureSpecifier(Feature feature) {
        this.name = feature.getName();
        this.version = feature.getVersion();
        this.feature = feature;
    }

    public String getName() {
        return name;
    }

    boolean matches(Feature line) {
        if (feature != null)
            return feature.toString().equals(line.toString());
        return line.getName().equals(name) && number(line.getVersion()).compareTo(number(version)) >= 0;
    }

    private static BigDecimal number(String version) {
        try {
            return new BigDecimal(version);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private final String name;
    private final String version;
    private final Feature feature;
}
