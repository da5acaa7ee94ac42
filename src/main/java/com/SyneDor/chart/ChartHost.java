/*
 * Declares the chart host contract: a color index, filled and stacked flags, XmlNode selection,
 * attachment and lookup, editability, and raw series, label and value lists.
 */
package com.SyneDor.chart;

import com.quaviza.model.XmlNode;

import java.util.List;

public interface ChartHost {
	void setColorIndex(int value);

	boolean isFilled();

	boolean isStacked();

	boolean setItemSelected(XmlNode node, boolean selected);

	List getSeries();

	List getLabels();

	List getValues();

	void attach(XmlNode node);

	boolean contains(XmlNode node);

	void setEditable(boolean value);
}
