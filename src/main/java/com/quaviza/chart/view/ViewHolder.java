/*
 * Holds the rectangle a PageLayout occupies and forwards layout building, measuring, positioning
 * and drawing to it. setView hands this holder to the view's items so they can read its size. The
 * forwarding methods do nothing without a view, and measureView, layoutView and draw also do
 * nothing without bounds.
 */
package com.quaviza.chart.view;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.quaviza.drawing.Fill;
import com.quaviza.drawing.LineStyle;
import com.quaviza.layout.Item;
import com.quaviza.layout.ItemGroup;
import android.view.View.MeasureSpec;

public class ViewHolder {
	RectF bounds;
	PageLayout view;
	/**
	 * NaN until set; PageLayout divides by these ratios.
	 */
	public float widthRatio = Float.NaN;
	public float heightRatio = Float.NaN;

	public void setBounds(RectF rectF) {
		this.bounds = rectF;
	}

	public Fill getElement() {
		return this.view.element;
	}

	public LineStyle getStyle() {
		return this.view.style;
	}

	/**
	 * layoutChildren reads this holder's size, so bounds must be set first.
	 */
	public void updateView() {
		if (this.view != null) {
			this.view.layoutChildren();
		}
	}

	public void measureView() {
		if ((this.view != null) && (this.bounds != null)) {
			this.view.measure(
					MeasureSpec.makeMeasureSpec((int) this.bounds.width(),
							1073741824),
					MeasureSpec.makeMeasureSpec((int) this.bounds.height(),
							1073741824));
		}
	}

	public void layoutView() {
		if ((this.view != null) && (this.bounds != null)) {
			this.view.layout((int) this.bounds.left, (int) this.bounds.top,
					(int) this.bounds.right, (int) this.bounds.bottom);
		}
	}

	public void draw(Canvas canvas) {
		if ((this.view != null) && (this.bounds != null)) {
			this.view.draw(canvas);
		}
	}

	/**
	 * Truncates to int; bounds must be non-null.
	 */
	public int getWidth() {
		return (int) (this.bounds.right - this.bounds.left);
	}

	public int getHeight() {
		return (int) (this.bounds.bottom - this.bounds.top);
	}

	public void setView(PageLayout pageLayout) {
		this.view = pageLayout;
		attachViewTree(pageLayout);
	}

	/**
	 * Recursively gives this holder to the group and to every descendant present at call time;
	 * children added later are not reached.
	 */
	private void attachViewTree(ItemGroup group) {
		if (group != null) {
			group.setViewHolder(this);
			for (int i = 0; i < group.getChildCount(); i++) {
				Item child = group.getChildAt(i);
				if ((child instanceof ItemGroup)) {
					attachViewTree((ItemGroup) child);
				} else {
					child.setViewHolder(this);
				}
			}
		}
	}
}
