/*
 * Mutable holder that pairs an iterator over content with an integer sort state given at
 * construction; iter starts null and must be set separately.
 */
package com.sellevia.lmc.utilities;

import java.util.Iterator;

/**
 * This is a class which contains all of the relevant data about sorting web
 * page content.
 *
 */
public final class SortData
{
    public Iterator iter = null;
    public int sortState = -1;

    public SortData(int p_sortState)
    {
        sortState = p_sortState;
    }
}
