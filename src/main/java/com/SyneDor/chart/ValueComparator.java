/*
 * Sorts Annotation objects in ascending order of their weight field, through the raw Comparator
 * interface.
 */
package com.SyneDor.chart;

import com.SyneDor.docx.convert.WordElementConverter;
import com.quaviza.layout2.Annotation;

import java.util.Comparator;

public class ValueComparator implements Comparator {
	final WordElementConverter owner;

	public ValueComparator(WordElementConverter wordElementConverter) {
		owner = wordElementConverter;
	}

	@Override
	public int compare(Object o1, Object o2) {
		// Both arguments must be Annotation instances; anything else throws ClassCastException.
		return compareByValue((Annotation) o1, (Annotation) o2);
	}

	public int compareByValue(Annotation first, Annotation second) {
		// Float.compare gives a total order and places NaN after every number.
		return Float.compare(first.weight, second.weight);
	}
}
