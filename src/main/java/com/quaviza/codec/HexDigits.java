/*
 * Converts a single ASCII hex digit character, upper or lower case, to its value 0 to 15 through a
 * lookup table filled once when the class loads.
 */
package com.quaviza.codec;

public class HexDigits {

    // value of each ASCII hex digit character, -1 for any other character
    private static final int[] hexTable = new int[103];

    static {
        // Filling with -1 first marks every non-hex code as invalid; the 103 entries reach 'f'
        // (102), the highest hex character.
        java.util.Arrays.fill(hexTable, -1);
        hexTable[(int) '0'] = 0x0;
        hexTable[(int) '1'] = 0x1;
        hexTable[(int) '2'] = 0x2;
        hexTable[(int) '3'] = 0x3;
        hexTable[(int) '4'] = 0x4;
        hexTable[(int) '5'] = 0x5;
        hexTable[(int) '6'] = 0x6;
        hexTable[(int) '7'] = 0x7;
        hexTable[(int) '8'] = 0x8;
        hexTable[(int) '9'] = 0x9;
        hexTable[(int) 'a'] = 0xa;
        hexTable[(int) 'b'] = 0xb;
        hexTable[(int) 'c'] = 0xc;
        hexTable[(int) 'd'] = 0xd;
        hexTable[(int) 'e'] = 0xe;
        hexTable[(int) 'f'] = 0xf;
        hexTable[(int) 'A'] = 0xA;
        hexTable[(int) 'B'] = 0xB;
        hexTable[(int) 'C'] = 0xC;
        hexTable[(int) 'D'] = 0xD;
        hexTable[(int) 'E'] = 0xE;
        hexTable[(int) 'F'] = 0xF;
    }

    /**
     * A negative ch or one above 102 hits the catch and stays -1, so both unknown and out-of-range
     * codes end in IllegalArgumentException. Example: 'B' (66) gives 11.
     */
    public static int hexValue(final int ch) {
        int toret = -1;
        try {
            toret = hexTable[ch];
        } catch (IndexOutOfBoundsException cce) {
            /*empty */
        }
        if (toret == -1) {
            throw new IllegalArgumentException("Invalid hex digit " + ch);
        }
        return toret;
    }
}
