/*
 * Lays out and draws a paragraph's lines inside a rectangle. layout walks the lines in order,
 * giving each the box left below the previous one, until a line reports no space left. It stores
 * totalHeight with paddings and scaleY, and returns the needed width with paddings, times scaleX.
 * draw sums the line heights again at the page's depth and picks a vertical offset from the
 * alignment. It then clips, scales and translates the canvas before each line draws itself.
 */
package com.quaviza.text2;

import android.graphics.RectF;

import com.SyneDor.layout.ElementGroup;
import com.SyneDor.layout.PageRenderer;
import com.quaviza.graphics.FilterCanvas;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Paragraph {
	
	public ParagraphStyle style = new ParagraphStyle();
	public List lines = new ArrayList();
	public float totalHeight = 0;
	public boolean fitToHeight = false;
	public float scaleX = 1;
	public float scaleY = 1;
	
	public Paragraph() {
		
	}
	
	public void draw(FilterCanvas canvas, RectF bounds) {
		
		Iterator it = lines.iterator();
		int depth = canvas.page.getDepth();
		float height = 0;
		
		while (it.hasNext())
			height += ((ElementGroup) it.next()).getHeight(depth);
		
		float paddingLeft = style.leftPadding;
		float yOffset;
		
		if (style.verticalAlign == ParagraphStyle.ALIGN_BOTTOM) {
			// Bottom alignment ends the lines bottomPadding above the box's bottom, in unscaled
			// units. With 100 available, padding 5 and 40 of lines, the offset is 55.
			yOffset = (bounds.height() / scaleY) - style.bottomPadding - height;
		} else if (style.verticalAlign == ParagraphStyle.ALIGN_TOP) {
			yOffset = style.topPadding;
		} else {
			// Centred: the space left after both paddings and the lines is halved and added to the
			// top padding. With 100 available, paddings 10 and 5 and 40 of lines, it is 32.5.
			yOffset = style.topPadding + ((bounds.height() / scaleY) - style.topPadding - height - style.bottomPadding) / 2; 
		}
		
		RectF clipBounds = new RectF(bounds);
		
		if (canvas.page != null && !style.unbounded)
			clipBounds.right = canvas.page.getCurrentY() + 5;
			
		// The clip is set after save, so the restore below removes it from the canvas.
		canvas.save();
		canvas.clipRect(clipBounds);
		
		canvas.scale(scaleX, scaleY);
		canvas.translate(0, yOffset);
		
		
		Iterator it2 = lines.iterator();
		
		while (it2.hasNext())
			((ElementGroup) it2.next()).draw(canvas, depth);
		
		canvas.restore();
	}
	
	public float layout(PageRenderer renderer, RectF bounds, boolean visible) {
		
		float maxWidth = 0;
		Iterator it = lines.iterator();
		
		RectF maxBounds = new RectF(bounds);
		maxBounds.left += style.leftPadding;
		// The right edge is measured in unscaled units. With left 0, leftPadding 10, width 200,
		// scaleX 2 and rightPadding 5, it is 10 + 100 - 5 = 105.
		maxBounds.right = maxBounds.left + bounds.width() / scaleX - style.rightPadding;
		totalHeight = 0;
		
		maxBounds.top = bounds.top;
		// Top stays at bounds.top, so topPadding only shortens the box here and is not applied as
		// an offset.
		maxBounds.bottom = maxBounds.top + (bounds.height() / scaleY) - style.bottomPadding - style.topPadding;
		boolean spaceLeft = true;
		ElementGroup prev = null;
		float width = maxBounds.width();
		
		// lines may extend to the renderer's right edge
		if (style.fitToWidth && !style.unbounded)
			maxBounds.right = renderer.getCurrentY() - style.rightPadding;
		else
			maxWidth = width;
		
		if (fitToHeight)
			maxBounds.bottom = renderer.getLayoutHeight() - style.bottomPadding;
		
			while (it.hasNext() && spaceLeft) {
				ElementGroup element = (ElementGroup) it.next();
				if (element.getStyle() != null)
					element.getStyle().fitToWidth = style.fitToWidth;
		
				// Each line gets the previous line and the box whose top has moved down by the
				// heights so far. A false result ends the loop, so any later lines are not laid
				// out.
				spaceLeft = element.layoutIn(renderer, maxBounds, prev);
				float height = element.getHeight(renderer.getDepth());
				totalHeight += height;
				maxBounds.top += height;
				maxWidth = Math.max(maxWidth, element.getWidth(renderer.getDepth()));
				prev = element;
			}
		
		// With lines of 30 and 20, paddings 10 and 5, and scaleY 2, totalHeight becomes (50 + 15)
		// * 2 = 130.
		totalHeight = (totalHeight + style.topPadding + style.bottomPadding) * scaleY;
		
		return (style.rightPadding + maxWidth + style.leftPadding) * scaleX;
	}
	
	public void updateLines(PageRenderer renderer, boolean visible) {
		Iterator it = lines.iterator();
		while(it.hasNext()){
			((ElementGroup) it.next()).arrange(renderer, visible);
		}
	}
	
}
