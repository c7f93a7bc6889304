/*
 * Pairs a product with a model as two public String fields, both null until a caller sets them.
 */
package com.sellevia.lmc.utilities;

/**
 * Data class for a Product-Model pair.
 *
 */
public final class ProductModelData {

    /*-----------------------------------------------------------------------*/

    // Members

    public String product = null;
    public String model = null;

    /*-----------------------------------------------------------------------*/

}
