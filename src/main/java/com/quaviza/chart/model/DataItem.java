/*
 * One point of a Dataset: its category index, text, value bounds, visibility, highlight and style,
 * with a fixed reference to the owning dataset.
 */
package com.quaviza.chart.model;

public class DataItem
{
   public int 
      index; 

   public String 
      text; 

   public Bounds
      value;

   boolean
      visible;
   
   public boolean 
      highlighted;
   
   public TextStyle
      meta;

   final Dataset
      owner;

   public DataItem(Dataset owner)
   {
      this.owner = owner;

      index = -1;
      text = "";
      value = null;
      visible = false;
      highlighted = false;
      meta = null;
   }
}
