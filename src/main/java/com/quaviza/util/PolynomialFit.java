/*
 * Least-squares polynomial fit with unit weights: the constructor checks its input, compute builds
 * the normal equations from power sums, and solveLinear solves them by recursive elimination;
 * evaluate then sums each coefficient times the matching power of x. degree is the number of
 * coefficients, so degree 3 fits a quadratic. If the fit is skipped or the system has no usable
 * pivot, coefficients stays null and evaluate returns 0.
 */
package com.quaviza.util;

import java.lang.reflect.Array;

public class PolynomialFit {

    private double[] coefficients;
    private double[] xs;
    private double[] ys;
    private int degree;
    private double[]  weights;

    public PolynomialFit(double[] dx, double[]  dy, int degree) {
        // Needs at least two points, equal array lengths and at least two coefficients (a straight
        // line); otherwise the constructor throws.
        if(dx == null || dy == null || dx.length < 2 || dx.length != dy.length || degree < 2)
            throw new IllegalArgumentException("IllegalArgumentException occurred.");

        xs = dx;
        ys = dy;
        this.degree = degree;
        weights = new double[dx.length];
        for(int i = 0; i<dx.length; i++) weights[i]=1;

        compute();
    }

    public double evaluate(double x) {
        double y = 0;

        if(coefficients != null)
            for(int i=0; i<coefficients.length; i++)
                y += Math.pow(x, i) * coefficients[i];

        return y;
    }

    //拟合
    private void compute() {
        //incapable data.
        if(xs == null || ys == null || xs.length <= 1 || xs.length != ys.length || xs.length < degree || degree < 2)
            return;

        // Fewer points than coefficients leaves coefficients null. sumxs[k] is the sum of x^k for
        // k from 0 to 2(degree-1); for x = 1, 2 and degree 2 it is {2, 3, 5}.
        double[] sumxs = new double[(degree-1)*2 + 1];
        for(int i=0; i<sumxs.length; i++){
            for(int j=0; j<xs.length; j++)
                sumxs[i] += Math.pow(xs[j], i) * weights[j];
        }

        // sumysx[k] is the sum of y·x^k, the right-hand side of the normal equations.
        double[] sumysx = new double[degree];
        for(int i=0; i<sumysx.length; i++){
            for(int j=0; j<xs.length; j++)
                sumysx[i] += Math.pow(xs[j], i) * ys[j] * weights[j];
        }
        int[] newb = new int[2];
        newb[0] = degree;
        newb[1] = degree;
        double[][] eqMat = (double[][]) Array.newInstance(Double.TYPE, newb);

        // eqMat[i][j] is the sum of x^(i+j): for x = 1, 2 and degree 2 it is [[2,3],[3,5]], and
        // with y = 3, 5 the right side is {8, 13}, whose solution is c0 = 1, c1 = 2.
        for(int i=0; i<degree; i++)
            for(int j=0; j<degree; j++)
                eqMat[i][j] = sumxs[i + j];


        coefficients = solveLinear(eqMat, sumysx);
    }

    // Solves mat * x = vec by eliminating one variable per recursion step.
    private double[] solveLinear(double[][] mat, double[] vec) {
        if(mat == null || vec == null || mat.length == 0 || mat.length != vec.length)
            return null;

        for(double[] limt : mat)
            if(limt == null || limt.length != mat.length)
                return null;

        int size = mat.length - 1;

        double[] retVal = new double[mat.length];

        if(size == 0) {
            retVal[0] = vec[0] / mat[0][0];
            return retVal;
        }

        int[] newb = new int[2];
        newb[0] = size;
        newb[1] = size;
        double[][] newMat = (double[][]) Array.newInstance(Double.TYPE, newb);
        double[] newVec = new double[size];

        int exi = -1;
        int exj = -1;

        // The pivot is the first non-zero entry found in row-major order; an all-zero matrix
        // returns null.
        for(int i=0; i<=size; i++){
            exj = -1;
            for(int j=0; j<=size; j++){
                if(mat[i][j] != 0){
                    exi = i;
                    exj = j;
                    break;
                }
            }

            if(exj != -1) break;
        }

        if(exi == -1) return null;

        int expush = 0;

        for(int i=0; i<=size; i++){
            if(i == exi) continue;

            int expushj = 0;

            // Each other row is cross-multiplied with the pivot row, row·pivot −
            // pivotRow·mat[i][exj], which zeroes column exj without dividing; dropping that column
            // and the pivot row leaves a size-by-size system.
            newVec[expush] = vec[i] * mat[exi][exj] - vec[exi] * mat[i][exj];

            for(int j=0; j<=size; j++){
                if(j == exj) continue;

                newMat[expush][expushj] = mat[i][j] * mat[exi][exj] - mat[exi][j] * mat[i][exj];

                expushj++;
            }

            expush++;
        }

        double[] sonRootVec = solveLinear(newMat, newVec);
        // A singular reduced system passes null up through every level to compute.
        if(sonRootVec == null) return null;

        // Back-substitution: for [[2,3],[3,5]]·x = {8,13} the reduced system is 1·x1 = 2, so x1 =
        // 2 and the pivot row then gives x0 = (8 − 3·2)/2 = 1.
        double exVal = vec[exi];

        expush = 0;

        for(int j=0; j<=size; j++){
            if(j == exj) continue;

            exVal -= mat[exi][j] * sonRootVec[expush];
            retVal[j] = sonRootVec[expush];
            expush++;
        }

        retVal[exj] = exVal / mat[exi][exj];

        return retVal;
    }
}
