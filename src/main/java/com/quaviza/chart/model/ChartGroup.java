/*
 * Groups the rows of one chart and derives its value scales. update runs three steps in order.
 * First, every row computes its values. Next, each row builds its primary and secondary layout
 * while the group records the row extents and sums the rows' axis sizes. Last, two GridData scales
 * are built from those extents when any row is plottable. The loops dereference rows directly, so
 * addRow must have been called before hasData or update.
 */
package com.quaviza.chart.model;

import java.util.ArrayList;
import java.util.Iterator;

public class ChartGroup
{
   private ArrayList
      rows = null;

   private GridData
      scale = null,
      extentScale = null;

   // row layout related

   private float 
      maxX = 0,
      minX = 0,
      maxY = Float.NaN,
      minY = Float.NaN;

   /**
    * Sum of getAxisSize over all rows, passed to both scales as their count.
    */
   int 
      count = 0;

   public ChartGroup()
   {
   }
   
   public void addRow(DrawingAreaData row)
   {
      if(rows == null)
         rows = new ArrayList();
      
      rows.add(row);
   }
   
   public int getRowCount()
   {
      return rows == null ? 0 : rows.size();
   }
   
   public int getType()
   {
      // Type of the first row, or 0 for an empty group.
      int retValue = 0;
      
      if(this.size() > 0)
      {
         DrawingAreaData dataRow = this.getRow(0);
         
         if(dataRow != null)
         {
            retValue = dataRow.getType();
         }
      }
      
      return retValue;
   }
   
   public DrawingAreaData getRow(int index)
   {
      DrawingAreaData row = null;
      
      try
      {
         row = (DrawingAreaData) rows.get(index);
      }
      catch(NullPointerException | IndexOutOfBoundsException e)
      {
         row = null;
      }
      
      return row;
   }
   
   public int size()
   {
      return rows == null ? 0 : rows.size();
   }

   public ArrayList getAllCells()
   {
      ArrayList group = new ArrayList();

      // Returns null rather than an empty list when no row was ever added.
      try
      {
         for(Iterator it = rows.iterator(); it.hasNext();)
         {
            DrawingAreaData row = (DrawingAreaData) it.next();

            group.addAll(row.getItems());            
         }

      }
      catch(NullPointerException e)
      {
         group = null;
      }

      return group;
   }
   
   public GridData getScale()
   {
      return scale;
   }

   public GridData getExtentScale()
   {
      return extentScale;
   }
   
   public boolean hasData()
   {
      boolean hasData = false;

      for(Iterator it = rows.iterator(); it.hasNext();)
      {
         DrawingAreaData row = (DrawingAreaData) it.next();

         hasData |= row.isPlottable();      
      }

      return hasData;
   }

   private void updateRows()
   {
      for(Iterator it = rows.iterator(); it.hasNext();)
      {
         DrawingAreaData row = (DrawingAreaData) it.next();

         row.computeValues();
      }
   }

   private void computeExtents()
   {
      count = 0;

      // secondaryMax starts at 0, so maxY is never below 0 even when every row's secondary X is
      // negative.
      float 
         secondaryMax = 0;

      Float 
         primaryMin = null,
         secondaryMin = null;

      for(Iterator it = rows.iterator(); it.hasNext();)
      {
         DrawingAreaData row = (DrawingAreaData) it.next();

         row.buildPrimaryLayout();

         row.buildSecondaryLayout();

         count += row.getAxisSize();

         // maxX is not reset here, so across repeated update calls it keeps the largest primary X
         // seen so far.
         if(this.maxX < row.getPrimaryX()) // cache primary max
            this.maxX = row.getPrimaryX();

         if(secondaryMax < row.getSecondaryX()) // cache secondary max
            secondaryMax = row.getSecondaryX();
         
         // The boxed minima stay null until the first row, which lets that row's value seed them.
         if(primaryMin == null)
         {
            primaryMin = row.getPrimaryY(); 
         }
         else
         {
            if(primaryMin > row.getPrimaryY()) // cache primary min
               primaryMin = row.getPrimaryY();
         }

         if(secondaryMin == null)
         {
            secondaryMin = row.getSecondaryY();
         }
         else
         {
            if(secondaryMin > row.getSecondaryY()) // cache secondary min
               secondaryMin = row.getSecondaryY();
         }
      } 

      // missing minima default to zero

      this.minX = primaryMin == null ? 0.0f : primaryMin;
      // Example: rows with primary Y 3 and -2 and secondary Y 5 and 1 give minX -2 and minY 1.
      this.minY = secondaryMin == null ? 0.0f : secondaryMin;
      this.maxY = secondaryMax;
   }

   private void buildScales()
   {
      // With no plottable row the scales keep their previous values, possibly null.
      if(hasData())
      {
         scale = new GridData(this.maxX, this.minX, this.count);

         if(!Float.isNaN(maxY) && !Float.isNaN(minY)) 
         {
            extentScale = new GridData(this.maxY, this.minY, this.count);
         }
      }
   }

   /**
    * The order matters: the extents read the values each row computed, and the scales read the
    * extents.
    */
   public void update()
   {
      updateRows();
      computeExtents();
      buildScales();
   }
}
