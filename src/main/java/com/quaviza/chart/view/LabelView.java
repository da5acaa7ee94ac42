/*
 * Measures and draws the label for one point of a PlotData: a marker on the left followed by
 * wrapped text. onMeasure builds the StaticLayout and sets the text offset, and onDraw and
 * drawMarker reuse both, so a measure pass must come before drawing. The text width is capped
 * either by the series' bounds fraction of the holder width or by 30 percent of the holder width.
 */
package com.quaviza.chart.view;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.quaviza.chart.model.PlotData;
import com.quaviza.chart.model.PointMarker;
import com.quaviza.layout.Item;

public class LabelView extends Item {
	private StaticLayout layout;
	private PlotData data = null;
	// Styles
	private int markerSize = 15;
	private int markerMargin = 10;
	private int markerGap = 5;
	private int trailingPadding = 10;
	// Positions
	private int index; // Index of the point this label shows
	private int offsetX = 0;
	private int offsetY = 0;
	private int textLeft = 0;
	private int textTop = 0;

	public LabelView(PlotData series) {
		setData(series);
	}

	public void setData(PlotData data) {
		this.data = data;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	private int getMaxWidth() {
		// Integer arithmetic: a holder 1000 wide gives 300, and no holder gives 0.
		return (getViewHolder() == null ? 0 : getViewHolder().getWidth()) * 3 / 10;
	}

	private int getMarkerType() {
		int markerType = -1;
		// An index beyond the point count yields -1.
		if (data.getPointCount() > index) {
			markerType = data.getPoint(index).type;
		}
		// -2 picks a marker type from the index
		return markerType == -2 ? PointMarker.cycleIndex(getIndex()) : markerType;
	}

	private boolean isMarkerShown() {
		return true;
	}

	/**
	 * With a holder 1000 wide and a bounds w of 0.25, this gives 250 - 10 - 15 - 5 - 10 = 210;
	 * without bounds, it gives 300 - 40 = 260.
	 */
	private int getTextWidth() {
		if (data.getBounds() != null && !Float.isNaN(data.getBounds().w)) {
			if (getViewHolder() == null) {
				return 0;
			}
			if (isMarkerShown()) {
				return (int) (getViewHolder().getWidth() * data.getBounds().w) - markerMargin - markerSize - markerGap
						- trailingPadding;
			}
			return (int) (getViewHolder().getWidth() * data.getBounds().w) - markerGap - trailingPadding;
		}

		if (isMarkerShown()) {
			return getMaxWidth() - markerMargin - markerSize - markerGap - trailingPadding;
		}
		return getMaxWidth() - markerGap - trailingPadding;
	}

	public void drawMarker(Canvas canvas) {
		if (isMarkerShown() && layout != null) {
			// The marker is centered on half the first line's bottom, and its size is half the
			// layout height.
			float baseline = layout.getLineBottom(0);
			PointMarker marker = new PointMarker(offsetX, baseline / 2 + offsetY, getMarkerType(),
					data.getPoint(index).marker, data.getPoint(index).labelFormat, layout.getHeight() / 2);
			marker.draw(canvas);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (data.getPointCount() == 0) {
			setMeasuredDimension(0, 0);
			return;
		}

		// Get the left position.
		int left = 0;
		if (isMarkerShown()) {
			// The marker sits after markerMargin, and the text starts after the marker and
			// markerGap; with the defaults, textLeft is 10 + 15 + 5 = 30.
			offsetX = markerMargin;
			left = markerMargin + markerSize;
		}
		textLeft = left + markerGap;

		// Create a static layout.
		String label = data.getPoint(index).text;
		TextPaint tp = new TextPaint();
		tp.setAntiAlias(true);
		tp.setTextSize(data.getDepth());
		tp.setColor(data.color);

		// An empty label creates no new layout, so a layout from an earlier measure is kept, and
		// if none exists the view measures 0 by 0.
		if (!TextUtils.isEmpty(label)) {
			layout = new StaticLayout(label, tp, getTextWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		}

		if (layout == null || layout.getLineCount() == 0) {
			setMeasuredDimension(0, 0);
			return;
		}

		// Find the right most position x.
		int width = 0;
		// A single line is measured to the x where its text ends; wrapped text takes the full
		// maximum width.
		if (layout.getLineCount() == 1) {
			width = (int) layout.getPrimaryHorizontal(layout.getText().length());
		} else {
			width = getMaxWidth();
		}
		setMeasuredDimension(textLeft + width + trailingPadding, layout.getHeight());
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		drawMarker(canvas);
		// Text is drawn after the marker, shifted right by textLeft.
		canvas.translate(textLeft, textTop);
		if (layout != null) {
			layout.draw(canvas);
		}
		canvas.restore();
	}
}
