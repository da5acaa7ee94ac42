/*
 * Maps break type names to codes: page gives 1, column 2, textWrapping 3, and null or any other
 * string gives 0; matching is case-sensitive.
 */
package com.SyneDor.layout;

public class BreakTypeParser {

    public static int parseBreakType(String str) {
        if (str != null) {
            if (str.equals("page")) {
                return 1;
            }
            if (str.equals("column")) {
                return 2;
            }
            if (str.equals("textWrapping")) {
                return 3;
            }
        }
        return 0;
    }
}
