package com.sellevia.samreport;

import java.util.Enumeration;
import java.util.Vector;

/**
Sort - static methods that sort arrays and vectors
*/

public class Sort {

    // Sort array of objects according to comparator
    public static void sortArray(Object[] array, Comparator comparator) {
          // Shell sort is not stable: elements that compare equal may change order.
          shellSort(array, comparator);
    }


    /**
     * Stable. Each pass moves the largest remaining element to array[index]. A pass with no swaps
     * ends the sort early.
     */
    public static void bubbleSort(Object[] array, Comparator comparator) {
        // Next to innermost element that must have largest value:
        for (int index = array.length - 1; index > 0; index--) {
            
            boolean swapped = false;  // set true if we swap adjacent elements
            // array[index] should be largest value:
            for (int i = 0; i < index; i++) {
                if (comparator.compare(array[i], array[i+1]) > 0) {
                    // swap elements:
                    Object value     = array[i];
                    array[i]         = array[i+1];
                    array[i+1]       = value;
                    
                    swapped = true;
                }
            }
            // array[index] should be largest value if we made no swap
            if (!swapped)
                break;  // no more sorting required
        }
    }

    public static void shellSort(Object[] array, Comparator comparator) {
        if (array.length <= 1)   // array already sorted (!)
            return;
        
        // Identify span (k) value until exceeds length of array
        int h, k;
        // h runs 1, 4, 13, 40, ... and stops at the first value not below the length; for length
        // 10, h is 13.
        for (h=1; h < array.length; h = 3*h + 1);
        
        do {
            // Spans shrink by a third: for h = 13 the passes use k = 4, then 1. When h reaches 1,
            // k is 0, nothing runs and the loop ends.
            k = h / 3;

            // Insertion sort on each sub-list i, i+k, i+2k, ...; the final k = 1 pass is a plain
            // insertion sort, which leaves the whole array ordered.
            for (int i=0; i<k; i++) {  // groups of k disjoint sub-lists
                int part, p1, p2;
                
                for (part=i; part < array.length; part += k) {  // for each sub-list
                    for (p1 = part, p2 = part - k; p2 >= 0; p1 = p2, p2 -= k) {
                        if (comparator.compare(array[p2], array[p1]) > 0) {
                            // swap array[p1] and array[p2]
                            Object v  = array[p2];
                            array[p2] = array[p1];
                            array[p1] = v;
                        }
                        else
                            break;  // smallest so far
                    }
                }
            }
            h = k;
        } while (h != 0);
    }


    // Numeric sort of String array elements
    public static void sortStrings(String[] array) {
        sortArray(array, new SortCompareStrings());
    }

    // Sort of String vector
    public static void sortStrings(Vector vector) {
        // A null vector, or one with fewer than 2 elements, is left untouched.
        if (vector == null || vector.size() < 2)
            return;
        
        String[] array = new String[1];

        int index = 0;
        int size = vector.size();
        array = new String[size];
        // Every element must be a String or the cast throws. The same Vector is emptied and
        // refilled in sorted order, so existing references to it see the result.
        Enumeration strings = vector.elements();
        // Get vector into array
        while (strings.hasMoreElements()) {
            String s = (String)strings.nextElement();
            array[index++] = s;
        }

        // Clear vector to reuse
        for (index=0; index < size; index++)
            vector.removeElementAt(0);

        // Sort
        sortArray(array, new SortCompareStrings());

        // Copy back to vector:
        for (index=0; index < array.length; index++)
            vector.addElement(array[index]);
    }
}
