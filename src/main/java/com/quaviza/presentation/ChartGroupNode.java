package com.quaviza.presentation;

import com.quaviza.model.XmlNode;

/**
 * One chart group (c:barChart, c:pieChart, ...): its settings as attributes, the series and axis
 * ids in order, dLbls by name.
 */
public class ChartGroupNode extends XmlNode {
}
