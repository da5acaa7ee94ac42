/*
 * Holds the four coefficients of a cubic and evaluates it; a separate static helper splits a list
 * of integers into runs of consecutive values.
 */
package com.quaviza.util;

import java.util.ArrayList;

public class CubicPolynomial {

    public CubicPolynomial(float c0, float c1, float c2, float c3) {
        this.c0 = c0;
        this.c1 = c1;
        this.c2 = c2;
        this.c3 = c3;
    }

    float c0;
    float c1;
    float c2;
    float c3;

    public float evaluate(float x) {
        // Horner form: with c0..c3 = 1, 2, 3, 4 and x = 2 this is ((4*2+3)*2+2)*2+1 = 49.
        return ((c3 * x + c2) * x + c1) * x + c0;
    }

    public static ArrayList groupConsecutive(ArrayList s) {
        ArrayList result = new ArrayList();
        ArrayList current = null;
        for (int ele : (ArrayList<Integer>)s) {
            // A new run starts whenever a value is not exactly one more than the previous one, so
            // [1,2,3,5,6] gives [[1,2,3],[5,6]], and repeated or descending values each open their
            // own run.
            if (current == null || (int)current.get(current.size() - 1) + 1 != ele) {
                current = new ArrayList();
                result.add(current);
            }
            current.add(ele);
        }

        return result;
    }

}
