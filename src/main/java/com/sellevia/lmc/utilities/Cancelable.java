/*
 * Declares one no-argument cancel method for types that support cancellation.
 */
package com.sellevia.lmc.utilities;

public interface Cancelable
{
    void cancel();
}
