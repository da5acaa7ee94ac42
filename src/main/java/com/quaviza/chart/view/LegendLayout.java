/*
 * Fills a linear container with one LabelView per point of a PlotData model, optionally framed by
 * two weighted spacers. buildItems does nothing unless the model is set, selected and has a
 * position other than 0. The position then picks vertical or horizontal stacking, and explicit
 * model bounds drop the spacers.
 */
package com.quaviza.chart.view;

import android.view.ViewGroup;
import com.quaviza.chart.model.PlotData;
import com.quaviza.layout.Item;
import com.quaviza.layout.LinearContainer;
import com.quaviza.layout.LinearParams;

/** Lays out the legend entries of a chart, one label per point. */
public class LegendLayout extends LinearContainer {
    private PlotData model = null;

    public LegendLayout(PlotData d) {
      setModel(d);
    }


    public void setModel(PlotData d) {
        this.model = d;
    }
    
    /**
     * Items are appended, so calling this again adds another set.
     */
    public void buildItems() {
        boolean showExtraSpacer = true;
        
        if (model != null && this.model.isSelected() 
                && model.getPosition() != 0) {
            // positions 1, 4 and 5 stack the entries vertically
            if (model.getPosition() != 4 
                && model.getPosition() != 1
                && model.getPosition() != 5 ) {
                // Positions other than 1, 4 and 5 lay the entries out horizontally.
                this.setOrientation(LinearContainer.HORIZONTAL);
            }
            else {
                this.setOrientation(LinearContainer.VERTICAL);
            }
            
            // explicit bounds disable the centering spacers
            if (model.getBounds() != null) {
                showExtraSpacer = false;
            }
    
            // The same params object, with weight 1, serves both spacers, so they split the free
            // space equally and center the labels between them.
            LinearParams outerParams = new LinearParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
            if (showExtraSpacer) {
                Item extraSpace = new Item();
                outerParams.weight = 1;
                extraSpace.setLayoutParams(outerParams);
                addView(extraSpace);
            }
            int n = model.getPointCount();
            for (int i = 0; i < n; i++) {
                // Each label gets the whole model and is told by index which point it shows.
                LabelView label = new LabelView(model);
                label.setIndex(i);
                label.setLayoutParams(new LinearParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                 addView(label);
            }
            if (showExtraSpacer) {
                Item extraSpace = new Item();
                extraSpace.setLayoutParams(outerParams);

                addView(extraSpace);
            }
        }

    }

}
