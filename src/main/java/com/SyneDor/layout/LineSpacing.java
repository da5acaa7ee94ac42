/*
 * Paragraph spacing and border settings held in public fields; setLineRule maps a rule name to a
 * LineRule.
 */
package com.SyneDor.layout;

import android.text.TextUtils;

import com.quaviza.drawing.Style;

public class LineSpacing {
    public Style border = null;
    public BorderSet borders = new BorderSet();
    public String name;
    public float spacing = 0.0f;
    public LineRule lineRule = LineRule.atLeast;
    public boolean autoSpacing = false;
    public int gridAfter = 0;
    public int indentRight = 0;
    public int indentFirst = 0;
    public int indentHanging = 0;
    public String value;
    public boolean keepNext = false;

    public void setLineRule(String str) {
        // Null or empty input and "atLease" choose atLeast, auto and exact match without regard to
        // case, and any other value keeps the current rule.
        if (TextUtils.isEmpty(str) || str.equalsIgnoreCase("atLease")) {
            this.lineRule = LineRule.atLeast;
        } else if (str.equalsIgnoreCase("auto")) {
            this.lineRule = LineRule.auto;
        } else if (str.equalsIgnoreCase("exact")) {
            this.lineRule = LineRule.exact;
        }
    }
}
