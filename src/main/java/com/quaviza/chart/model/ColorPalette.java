/*
 * Supplies chart series colors from a fixed list of ten. The list is built lazily on the first
 * getColor call and shared by all callers.
 */
package com.quaviza.chart.model;

import android.graphics.Color;

import java.util.ArrayList;

public class ColorPalette 
{
   static private ArrayList colors = null;

   public static int getColor(int idx) 
   {
      if(colors == null)
      {
         colors = new ArrayList();

         colors.add(Color.rgb( 69, 114, 167));
         colors.add(Color.rgb(170,  70,  67));
         colors.add(Color.rgb(137, 165,  78));
         colors.add(Color.rgb(113,  88, 143));
         colors.add(Color.rgb( 65, 152, 175));
         colors.add(Color.rgb(219, 132,  61));
         colors.add(Color.rgb(147, 169, 207));
         colors.add(Color.rgb(209, 147, 146));
         colors.add(Color.rgb(185, 205, 150));
         colors.add(Color.rgb(169, 155, 189));
         
         //         #4572A7,#AA4643,#89A54E,#71588F,#4198AF,#DB843D,#93A9CF,#D19392,#B9CD96,#A99BBD
      }
      
      // Indices past the end all map to the last color rather than wrapping.
      if(idx >= colors.size())
         idx = colors.size() - 1;
      
      return ((Integer) colors.get(idx % colors.size())).intValue();
   }

   public static int getColorCount()
   {
      // Reports 10 before the list exists, which matches the size it will have.
      return colors == null ? 10 : colors.size();      
   }

}
