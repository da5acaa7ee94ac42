/*
 * Orders PointF objects by ascending x using Float.compare, which places NaN after every number.
 */
package com.quaviza.chart.view;

import android.graphics.PointF;

import java.util.Comparator;

class PointXComparator implements Comparator { 
    final CurveRenderer owner;
    PointXComparator(CurveRenderer parent) {
        this.owner = parent;
    }
    public int compare(Object o1, Object o2) 
    {
        float x1 = ((PointF)o1).x;
        float x2 = ((PointF)o2).x;
        return Float.compare(x1, x2);
    }
}
