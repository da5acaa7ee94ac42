/*
 * Static converters that turn chart XML attribute strings into integer codes: axis position, chart
 * type, grouping, scatter and radar style, marker symbol and data-label position. Each one
 * compares case-insensitively against a fixed set of tokens and falls back to a default when the
 * string is null or unrecognized. parseRect instead reads the x, y, w and h attributes of an
 * XmlNode into a Bounds. The methods share no state and can be called in any order.
 */
package com.quaviza.chartparse;

import android.text.TextUtils;

import com.quaviza.chart.model.Bounds;
import com.quaviza.chart.model.Dataset;
import com.quaviza.model.XmlNode;

public class ChartParser
{

    /**
     * Maps an axis position token to a code; only null yields 0.
     */
    public static int parseAxisPos(String strPos)
        {
        // The default of 1 means any unrecognized string, such as "x", gets the same code as "r".
        // Null is handled separately and gives 0.
        int nPos = 1;
        if (strPos == null) nPos = 0;
        else if (strPos.equalsIgnoreCase("r")) nPos = 1;
        else if (strPos.equalsIgnoreCase("t")) nPos = 2;
        else if (strPos.equalsIgnoreCase("b")) nPos = 3;
        else if (strPos.equalsIgnoreCase("l")) nPos = 4;
        else if (strPos.equalsIgnoreCase("tr")) nPos = 5;
        
        return nPos;
        }

    /**
     * Maps a chart element name to a type code. Null and unknown names both give 0; for example,
     * "barChart" gives 4 and "bar3DChart" gives 3.
     */
    public static int parseChartType(String strType)
        {
        int nType = 0;
        if (strType == null) nType = 0;
        else if (strType.equalsIgnoreCase("areaChart")) nType = 2;
        else if (strType.equalsIgnoreCase("area3DChart")) nType = 1;
        else if (strType.equalsIgnoreCase("lineChart")) nType = 8;
        else if (strType.equalsIgnoreCase("line3DChart")) nType = 7;
        else if (strType.equalsIgnoreCase("stockChart")) nType = 13;
        else if (strType.equalsIgnoreCase("radarChart")) nType = 11;
        else if (strType.equalsIgnoreCase("scatterChart")) nType = 12;
        else if (strType.equalsIgnoreCase("pieChart")) nType = 10;
        else if (strType.equalsIgnoreCase("pie3DChart")) nType = 9;
        else if (strType.equalsIgnoreCase("doughnutChart")) nType = 6;
        else if (strType.equalsIgnoreCase("barChart")) nType = 4;
        else if (strType.equalsIgnoreCase("bar3DChart")) nType = 3;
        else if (strType.equalsIgnoreCase("surfaceChart")) nType = 15;
        else if (strType.equalsIgnoreCase("surface3DChart")) nType = 14;
        else if (strType.equalsIgnoreCase("bubbleChart")) nType = 5;
        
        return nType;
        }

    /**
     * Null or unknown grouping gives 0; only "stacked", "percentStacked" and "clustered" are
     * recognized.
     */
    public static int parseGrouping(String strGroup)
        {
        int nGrouping = 0;
        if (strGroup == null) nGrouping = 0;
        else if (strGroup.equalsIgnoreCase("stacked")) nGrouping = 4;
        else if (strGroup.equalsIgnoreCase("percentStacked")) nGrouping = 3;
        else if (strGroup.equalsIgnoreCase("clustered")) nGrouping = 2;
        
        return nGrouping;
        }

    /**
     * Only "lineMarker" (8) and "smoothMarker" (9) are recognized; anything else, including null,
     * gives 0.
     */
    public static int parseScatterStyle(String strStyle)
        {
        int nStyle = 0;
        if (strStyle == null) nStyle = 0;
        else if (strStyle.equalsIgnoreCase("lineMarker")) nStyle = 8;
        else if (strStyle.equalsIgnoreCase("smoothMarker")) nStyle = 9;
        
        return nStyle;
        }

    /**
     * Only "marker" (6) and "filled" (7) are recognized; anything else gives 0.
     */
    public static int parseRadarStyle(String strStyle)
        {
        int nStyle = 0;
        if (strStyle == null) nStyle = 0;
        else if (strStyle.equalsIgnoreCase("marker")) nStyle = 6;
        else if (strStyle.equalsIgnoreCase("filled")) nStyle = 7;
        
        return nStyle;
        }
    
    public static int parseMarkerSymbol(String strSymbol)
        {
        // The default of -2 covers null, the empty string and unknown names, so all of these match
        // "symbol". TextUtils.isEmpty guards against both null and "".
        int nSymbol = -2;
        if (!TextUtils.isEmpty(strSymbol))
            {
            if (strSymbol.equalsIgnoreCase("none")) nSymbol = -1;
            else if (strSymbol.equalsIgnoreCase("symbol")) nSymbol = -2;
            else if (strSymbol.equalsIgnoreCase("circle")) nSymbol = 5;
            else if (strSymbol.equalsIgnoreCase("dash")) nSymbol = 8;
            else if (strSymbol.equalsIgnoreCase("diamond")) nSymbol = 0;
            else if (strSymbol.equalsIgnoreCase("dot")) nSymbol = 7;
            else if (strSymbol.equalsIgnoreCase("picture")) nSymbol = 9;
            else if (strSymbol.equalsIgnoreCase("plus")) nSymbol = 6;
            else if (strSymbol.equalsIgnoreCase("square")) nSymbol = 1;
            else if (strSymbol.equalsIgnoreCase("star")) nSymbol = 4;
            else if (strSymbol.equalsIgnoreCase("triangle")) nSymbol = 2;
            else if (strSymbol.equalsIgnoreCase("x")) nSymbol = 3;
            }
        return nSymbol;
        }
    
    public static int parseLabelPos(String strPos)
        {
        // Null and unrecognized tokens both give POS_NONE.
        int nPos = Dataset.POS_NONE;
        if (strPos == null) nPos = Dataset.POS_NONE;
        else if (strPos.equalsIgnoreCase("ctr")) nPos = Dataset.POS_CENTER;
        else if (strPos.equalsIgnoreCase("inEnd")) nPos = Dataset.POS_INSIDE_END;
        else if (strPos.equalsIgnoreCase("inBase")) nPos = Dataset.POS_INSIDE_BASE;
        else if (strPos.equalsIgnoreCase("outEnd")) nPos = Dataset.POS_OUTSIDE_END;
        else if (strPos.equalsIgnoreCase("t")) nPos = Dataset.POS_TOP;
        else if (strPos.equalsIgnoreCase("b")) nPos = Dataset.POS_BOTTOM;
        else if (strPos.equalsIgnoreCase("l")) nPos = Dataset.POS_LEFT;
        else if (strPos.equalsIgnoreCase("r")) nPos = Dataset.POS_RIGHT;
        else if (strPos.equalsIgnoreCase("bestFit")) nPos = Dataset.POS_BEST_FIT;
        
        return nPos;
        }

    /** missing attributes become NaN; a malformed number yields null */
    public static Bounds parseRect(XmlNode rectNode)
        {
        // Stays null when the node is null, and is returned as null when any attribute fails to
        // parse.
        Bounds rcLayout = null;
        if (rectNode != null)
            {
            String strX = rectNode.getAttribute("x");
            String strY = rectNode.getAttribute("y");
            String strW = rectNode.getAttribute("w");
            String strH = rectNode.getAttribute("h");
            float fX;
            float fY;
            float fW;
            float fH;
            // The four parses run in x, y, w, h order. If y is malformed, the x already parsed is
            // discarded and no partial Bounds is returned.
            try {
                fX = (strX != null) ? Float.parseFloat(strX) : Float.NaN;
                fY = (strY != null) ? Float.parseFloat(strY) : Float.NaN;
                fW = (strW != null) ? Float.parseFloat(strW) : Float.NaN;
                fH = (strH != null) ? Float.parseFloat(strH) : Float.NaN;
                }
            catch (NumberFormatException fpe)
                {
                return rcLayout;
                }
            
            // The "w" attribute goes to w and the "h" attribute goes to height. For example,
            // x="0.1" with no h gives x 0.1 and height NaN.
            rcLayout = new Bounds();
            rcLayout.x = fX;
            rcLayout.y = fY;
            rcLayout.w = fW;
            rcLayout.height = fH;
            }
        
        return rcLayout;
        }

}//end ChartParser
