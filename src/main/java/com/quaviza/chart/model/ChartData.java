/*
 * Holds a chart's grid, title and legend. refresh brings each of them that is present up to date,
 * and setLegend links the legend back to this object as its source.
 */
package com.quaviza.chart.model;

import java.util.ArrayList;

public class ChartData
{
   private ChartModel 
      grid = null;

   private ChartTitle 
      title = null;

   private PlotData 
      legend = null;

   public ChartData()
   {
   }

   public void refresh()
   {
      if(grid != null)
      {
         grid.update();
      }

      if(title != null)
      {
         title.reset();
      }

      if(legend != null)
      {
         legend.update();
      }
   }

   public void setLegend(PlotData legend)
   {
      this.legend = legend;

      if(this.legend != null)
      {
         this.legend.setSource(this);
      }
   }

   public PlotData getLegend()
   {
      return this.legend;
   }

   public void setTitle(ChartTitle title)
   {
      this.title = title;
   }

   public ChartTitle getTitle()
   {
      return title;
   }

   public void setGrid(ChartModel grid)
   {
      this.grid = grid;
   }

   public ChartModel getGrid()
   {
      return grid;
   }

   public ArrayList getGridValues()
   {
      // Requires a grid; there is no null check here.
      return grid.buildPoints();
   }

   public int getLegendCount()
   {
      // Returns 0 without a legend, otherwise whatever the legend's getPosition reports.
      return legend == null ? 0 : legend.getPosition();
   }

}
