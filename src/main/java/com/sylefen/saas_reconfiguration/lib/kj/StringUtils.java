/*
 * Blank-text test that treats null, the exact text "null" and whitespace-only text as empty.
 */
package com.sylefen.saas_reconfiguration.lib.kj;

/** String checks of the small framework. */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null, "" and text of blanks only, and for the text "null". */
    public static boolean isEmpty(CharSequence input) {
        if (input == null || "".contentEquals(input) || "null".contentEquals(input)) {
            return true;
        }
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Only space, tab, CR and LF count as blank, so "  \n" is empty while " a" is not.
            // "NULL" is also not empty, because the comparison with "null" is case-sensitive.
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }
}
