package com.sellevia.samreport;

/**
Compare a pair of objects of class String.
*/

public class SortCompareStrings implements Comparator {
    public int compare(Object o1, Object o2) {
        return compareWeakNumeric((String)o1, (String)o2);
    }

    /**
     * Compare two strings, but try to match numeric substrings within the strings.
     *
     * That is, the strings ab1bc, ab2bc, ab10bc sort in that order.
     *
     * @return a negative integer, zero, or a positive integer as s1 is less than, equal
     *         to, or greater than s2.
     */
    public static int compareWeakNumeric(String s1, String s2) {
        // '\0' marks the end of a string, so a string containing '\0' is compared only up to that
        // character.
        int n1 = s1.length();
        int n2 = s2.length();
        int i1 = 0;
        int i2 = 0;
        char c1 = (i1 < n1) ? s1.charAt(i1++) : '\0';
        char c2 = (i2 < n2) ? s2.charAt(i2++) : '\0';
        while ((c1 != '\0') && (c2 != '\0')) {
            // if both are digits, compare both...
            if (Character.isDigit(c1)) {

                // A digit sorts before a non-digit: "a1" < "ab".
                if (Character.isDigit(c2) == false) {
                    // if c1 is a digit and c2 is not a digit, c1 is less than c2
                    return -1;
                }

                // take out leading zero's...
                while (c1 == '0') {
                    // Leading zeros are skipped, so "a007" and "a7" compare equal.
                    c1 = (i1 < n1) ? s1.charAt(i1++) : '\0';
                }

                while (c2 == '0') {
                    c2 = (i2 < n2) ? s2.charAt(i2++) : '\0';
                }

                // both c1 and c2 are now not "0"...
                // if neither is a digit, go through the while loop again...
                if (Character.isDigit(c1) || Character.isDigit(c2)) {
                    // at least one is a digit
                    if (Character.isDigit(c1) == false) {
                        // The number in s1 was all zeros and s2's number is larger.
                        return -1;
                    }
                    // c1 is a digit, but c2 is not: s2's number was all zeros and s1's is larger
                    if (Character.isDigit(c2) == false) {
                        return 1;
                    }

                    // count the digits following the current ones
                    int i1_end_digit;
                    int i2_end_digit;
                    // The counts cover only the digits after c1 and c2, which are already taken
                    // from the strings.
                    for (i1_end_digit = i1; (i1_end_digit < n1) && Character.isDigit(s1.charAt(i1_end_digit)); i1_end_digit++) {
                        ;
                    }
                    for (i2_end_digit = i2; (i2_end_digit < n2) && Character.isDigit(s2.charAt(i2_end_digit)); i2_end_digit++) {
                        ;
                    }

                    int remaining1 = i1_end_digit - i1;
                    int remaining2 = i2_end_digit - i2;

                    // The longer digit run is larger: in "ab10bc" vs "ab2bc", 1 digit follows '1'
                    // and none follows '2', so the result is 1.
                    if (remaining1 != remaining2) {
                        // both strings have a non-leading zero substring, but not the same length
                        return remaining1 - remaining2; // if it's > 0, s1 is larger...
                    }

                    // same length: compare each digit, the current one included
                    for (int count = remaining1; count >= 0; count--) {
                        if (c1 != c2) {
                            return c1 - c2;
                        }

                        c1 = (i1 < n1) ? s1.charAt(i1++) : '\0';
                        c2 = (i2 < n2) ? s2.charAt(i2++) : '\0';
                    }
                    continue;
                }
                // neither is a digit now; compare them as ordinary characters
                continue;
            }

            // c1 is not a digit, therefore, if c2 is a digit, return +1 (c1 > c2)
            if (Character.isDigit(c2)) {
                return 1;
            }

            if (c1 != c2) {
                // Plain char difference, so the comparison is case-sensitive and 'Z' (90) sorts
                // before 'a' (97).
                return c1 - c2;
            }

            c1 = (i1 < n1) ? s1.charAt(i1++) : '\0';
            c2 = (i2 < n2) ? s2.charAt(i2++) : '\0';
        }
        // At least one string ran out. The shorter one is smaller: "ab" vs "abc" gives 0 - 'c',
        // which is negative.
        return c1 - c2;
    }

    /**
     * Prints the comparison of the first two arguments; fewer than two arguments throws.
     */
    public static void main(String[] args) {
        int t = SortCompareStrings.compareWeakNumeric(args[0], args[1]);
        System.out.println("t=" + t);
    }

}
