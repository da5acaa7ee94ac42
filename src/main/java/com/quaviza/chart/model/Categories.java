/*
 * Collects the category axis for a set of chart groups. load walks every ChartGroup row, attaches
 * this object to the row as its axis, and gathers two things from each series: the integer keys of
 * its values, and the key-to-label text of its labels. buildLabels then sorts the keys and makes a
 * label list aligned with them, so label i names index i. The pattern that getLabel formats with
 * comes from the last series visited. Calling load again adds to the existing indices rather than
 * replacing them.
 */
package com.quaviza.chart.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import com.quaviza.text.ValueFormatter;

public class Categories 
{
   /**
    * indices holds distinct non-negative category keys, sorted once buildLabels runs; labels holds
    * one string per entry of indices, or stays null when no series had labels.
    */
   private ArrayList
      indices = null,
      labels = null;

   String pattern;

   /**
    * Temporary key-to-label map filled during load, where the first label seen for a key wins;
    * buildLabels clears and drops it.
    */
   private HashMap labelMap = null;

   public int getLabelCount()
   {
      return labels == null ? 0 : labels.size();
   }

   public int getIndexCount()
   {
      return indices != null ? indices.size() : 0;
   }      

   public ArrayList getIndices()
   {
      // Returns the field itself, so callers share and can change the same list.
      return indices;
   }

   public String getLabel(int index)
   {
      String retValue = null;

      // Yields null when no labels were built or the index is out of range, because both
      // exceptions are caught.
      try
      {
         retValue = ValueFormatter.formatString((String) labels.get(index), pattern);
      }
      catch(NullPointerException | IndexOutOfBoundsException e)
      {
         retValue = null;
      }

      return retValue;
   }
   
   /**
    * charts must hold only ChartGroup objects; any other element fails the cast.
    */
   public void load(Collection charts)
   {
      for(Iterator it = charts.iterator(); it.hasNext();)
      {
         ChartGroup grp = (ChartGroup) it.next();

         loadGroup(grp);
      }

      buildLabels();
   }

   private void loadGroup(ChartGroup grp)
   {
      for(int i = 0; i < grp.getRowCount(); ++i)
      {
         DrawingAreaData row = grp.getRow(i);

         row.setAxis(this);

         loadRow(row);
      }
   }

   private void loadRow(DrawingAreaData row)
   {
      ArrayList data = row.getItems();
      
      for(int i = 0; i < data.size(); ++i)
      {
         ChartSeries series = (ChartSeries) data.get(i);

         collectIndices(series);

         collectLabels(series);
      }
   }

   private void collectIndices(ChartSeries series)
   {
      HashMap values = series.getValues();

      if(values != null)
      {
         Set keySet = values.keySet();

         for(Iterator keyIt = keySet.iterator(); keyIt.hasNext();)
         {
            String key = (String) keyIt.next();

            // Keys that do not parse as integers, or that parse negative, are skipped through the
            // value -1.
            int index = -1;

            try
            {
               index = Integer.parseInt(key);
            }
            catch(Exception e)
            {
               index = -1;
            }

            // The list is created as soon as a series has a values map, even if none of its keys
            // parse.
            if(indices == null)
               indices = new ArrayList();

            if(index > -1 && !indices.contains(new Integer(index)))
            {
               indices.add(new Integer(index));
            } 
         }               
      } 
   }

   private void collectLabels(ChartSeries series)
   {
      HashMap labels = series.getLabels();
      
      if(labels != null)
      {
         Set labelSet = labels.entrySet();

         for(Iterator catIt = labelSet.iterator(); catIt.hasNext();)
         {
            Map.Entry label = (Map.Entry) catIt.next();

            String key = (String) label.getKey();
            String value = (String) label.getValue();

            if(value != null)
            {
               if(labelMap == null)
                  labelMap = new HashMap(); 

               if(!labelMap.containsKey(key))
               {
                  labelMap.put(key, value);
               }
            } 
         }
      }

      // Overwritten for every series, so the last series loaded decides the pattern.
      pattern = series.name;
   }

   private void buildLabels()
   {
      // turn into labels

      labels = null;

      if(indices != null)
      {
         // Example: keys "3", "1", "x", "3" give indices [1, 3]; with labelMap {"1": "Jan"} the
         // labels become ["Jan", ""].
         Collections.sort(indices);

         if(labelMap != null)
         {
            for(int i = 0; i < indices.size(); ++i)
            {
               String key = ((Integer) indices.get(i)).toString();

               String label = null;               

               if(labelMap.containsKey(key))
                  label = (String) labelMap.get(key);

               // An index with no label gets an empty string so that labels stays aligned with
               // indices.
               if(label == null)
                  label = "";

               if(labels == null)
                  labels = new ArrayList();

               labels.add(label);
            }

            labelMap.clear();
            labelMap = null;
         }
      }
   }
}
