package com.sellevia.samreport;

/**
 * This package's own two-object comparison, separate from java.util.Comparator despite the name.
 */
public interface Comparator 
{
    /**
     * Compare 2 Objects.
     * @param o1 the first object to be compared
     * @param o2 the second object to be compared
     */
	public int compare(Object o1, Object o2);
}
