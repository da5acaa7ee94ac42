/*
 * Orders map entries by ascending Integer key for the Y values in buildIndexOrder, comparing keys
 * rather than values. A non-Integer key throws a ClassCastException.
 */
package com.quaviza.chart.view;

import java.util.Comparator;
import java.util.Map;

// Create the Y-value comparator class
class YKeyComparator implements Comparator { 
      final CurveRenderer owner;
      YKeyComparator(CurveRenderer parent) {
          this.owner = parent;

      }
      public int compare(Object o1, Object o2) 
      {
          return compareEntries((Map.Entry)o1,(Map.Entry)o2);
      }
    
      public int compareEntries(Map.Entry entry1, Map.Entry entry2) { 
          return ((Integer)entry1.getKey()).compareTo((Integer)entry2.getKey());
      } 
}
