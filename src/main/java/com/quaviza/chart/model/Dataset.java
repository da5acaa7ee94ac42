/*
 * A list of DataItems plus series-wide flags, a kind code and a text style. allocItems must run
 * before setItem, which builds a fresh item at the given slot. When no items exist or the index is
 * out of range, the getters return a default (false, -1 or null) instead of throwing.
 */
package com.quaviza.chart.model;

public class Dataset
{
   /**
    * Plain numeric codes that the POS_ names reuse; POS_ABOVE and POS_BELOW equal POS_TOP (4) and
    * POS_BOTTOM (6), so code cannot tell those pairs apart.
    */
   public static int 
      KIND_0 = 0,
      KIND_1 = 1,
      KIND_2 = 2,
      KIND_3 = 3,
      KIND_4 = 4,
      KIND_5 = 5,
      KIND_6 = 6,
      KIND_7 = 7,
      KIND_8 = 8,
      KIND_9 = 9;

   /**
    * The label positions (c:dLblPos) under the kinds the renderers place them by.
    */
   public static int
      POS_NONE = KIND_0,
      POS_CENTER = KIND_1,
      POS_BEST_FIT = KIND_2,
      POS_OUTSIDE_END = KIND_3,
      POS_TOP = KIND_4,
      POS_ABOVE = POS_TOP,
      POS_INSIDE_END = KIND_5,
      POS_BOTTOM = KIND_6,
      POS_BELOW = POS_BOTTOM,
      POS_INSIDE_BASE = KIND_7,
      POS_LEFT = KIND_8,
      POS_RIGHT = KIND_9;

   public boolean 
      reversed = false,
      hidden = false,
      smooth = false,
      stacked = false,
      filled = false,
      exploded = false;

   public int 
      kind = KIND_0;

   public DataItem[] 
      items = null;

   public TextStyle meta = null;

   public Dataset()
   {
   }

   public void allocItems(int count)
   {
      // Replaces any earlier items; every slot is null until setItem fills it.
      items = new DataItem[count];
   }
   
   public void setItem(int idx, int index, String text, boolean highlight, Bounds value, boolean visible, TextStyle meta)
   {
      // idx must be below the count given to allocItems, or the array store throws.
      items[idx] = new DataItem(this);

      items[idx].index = index;
      items[idx].text = text;
      items[idx].highlighted = highlight;
      items[idx].value = value;
      items[idx].visible = visible;
      items[idx].meta = meta;
   }

   public boolean isItemVisible(int index)
   {
      boolean isVisible = false;
      
      if(items != null)
         if(index >= 0 && index < items.length)
            isVisible = items[index].visible;

      return isVisible;
   }
   
   public int getItemIndex(int index)
   {
      // -1 is returned when the slot does not exist.
      int retValue = -1;
      
      if(items != null)
         if(index >= 0 && index < items.length)
            retValue = items[index].index;

      return retValue;
   }

   public Bounds getItemValue(int index)
   {
      Bounds value = null;
      
      if(items != null)
         if(index >= 0 && index < items.length)
            value = items[index].value;
      
      return value;
   }

   public boolean isItemHighlighted(int index)
   {
      boolean isHighlighted = false;
      
      if(items != null)
         if(index >= 0 && index < items.length)
            isHighlighted = items[index].highlighted;
      
      return isHighlighted;
   }

   public TextStyle getItemMeta(int index)
   {
      TextStyle meta = null;
      
      if(items != null)
         if(index >= 0 && index < items.length)
            meta = items[index].meta;
      
      return meta;
   }

   public String getItemText(int index)
   {
      String itemText = null;
      
      if(items != null)
         if(index >= 0 && index < items.length)
            itemText = items[index].text;
      
      return itemText;
   }
   
   public int getItemCount()
   {
      // Gives 0 before allocItems has run.
      return items != null ? items.length : 0;
   }
}
