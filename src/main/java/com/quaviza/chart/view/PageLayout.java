/*
 * Builds a vertical layout with a ChartTitle above a Container that overlays two views: a
 * LegendLayout built from the chart's legend, held in chartView, and a CellLayout built from its
 * grid, held in legendView. layoutChildren turns the grid and legend bounds, given as fractions of
 * the holder's size, into pixel margins and sizes, then adjusts them by the legend count. It also
 * stores a size class for the grid series, computed by classifySize from the grid size divided by
 * the holder's ratios.
 */
package com.quaviza.chart.view;

import android.view.ViewGroup;
import com.quaviza.drawing.Fill;
import com.quaviza.drawing.LineStyle;
import com.quaviza.layout.Container;
import com.quaviza.layout.GravityParams;
import com.quaviza.layout.LinearContainer;
import com.quaviza.layout.LinearParams;

public class PageLayout extends LinearContainer {
	private com.quaviza.chart.model.ChartData data = null;
	private ChartTitle titleView = null;
	private LegendLayout chartView = null;
	private CellLayout legendView = null;
	/**
	 * Read back through ViewHolder.getElement and getStyle.
	 */
	public Fill element = null;
	public LineStyle style = null;

	public PageLayout(com.quaviza.chart.model.ChartData data) {
		setData(data);
	}

	public void setData(com.quaviza.chart.model.ChartData data) {
		this.data = data;
	}

	/**
	 * Needs a holder with bounds set, because the sizes below come from getViewHolder(). The title
	 * comes first, then one Container holding the legend and grid views.
	 */
	public void layoutChildren() {
		setOrientation(LinearContainer.VERTICAL);
		this.titleView = new ChartTitle();
		this.titleView.setTitleData(this.data.getTitle());
		this.chartView = new LegendLayout(this.data.getLegend());
		this.legendView = new CellLayout(this.data.getGrid());
		LinearParams params = new LinearParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.titleView.setLayoutParams(params);
		addView(this.titleView);
		Container rf = new Container();
		GravityParams legendParams = new GravityParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The grid margins stay zero only when the grid has no bounds, which the legend-count
		// switch tests.
		float leftPadding = 0.0f;
		float topPadding = 0.0f;
		float marginWidth = 0.0f;
		float marginHeight = 0.0f;
		com.quaviza.chart.model.Bounds gridBounds = this.data.getGrid().bounds;
		com.quaviza.chart.model.Series gridSeries = this.data.getGrid().getSeries();
		float gridWidth = getViewHolder().getWidth();
		float gridHeight = getViewHolder().getHeight();
		float gridWidthRatio = getViewHolder().widthRatio;
		float gridHeightRatio = getViewHolder().heightRatio;
		// NaN in a bounds field means unset; set fields are fractions of the holder, e.g. x = 0.1
		// on an 800-wide holder gives 80 left padding.
		if (gridBounds != null) {
			if (!Float.isNaN(gridBounds.x)) {
				leftPadding = gridBounds.x * gridWidth;
			}
			if (!Float.isNaN(gridBounds.y)) {
				topPadding = gridBounds.y * gridHeight;
			}
			marginWidth = 0.89F * gridWidth;
			// A given width is floored at a quarter of the holder: w = 0.1 on 800 gives max(80,
			// 200) = 200.
			if (!Float.isNaN(gridBounds.w)) {
				marginWidth = Math.max(gridBounds.w * gridWidth,
						gridWidth / 4.0f);
			}
			marginHeight = 0.89F * gridHeight;
			if (!Float.isNaN(gridBounds.height)) {
				marginHeight = Math.max(gridBounds.height * gridHeight,
						gridHeight / 4.0f);
			}
			// Padding is pulled back so the grid fits: a left padding of 400 with a width of 712
			// on an 800-wide holder would overrun, so the left padding becomes 88.
			if (gridWidth - leftPadding < marginWidth) {
				leftPadding = gridWidth - marginWidth;
			}
			if (gridHeight - topPadding < marginHeight) {
				topPadding = gridHeight - marginHeight;
			}
		}
		com.quaviza.chart.model.Bounds legendBounds = null;
		float legendWidth = 0.0f;
		float legendHeight = 0.0f;
		if (this.data.getLegend() != null) {
			legendBounds = this.data.getLegend().getBounds();
		}
		float chartLeftPadding = 0.0f;
		float chartTopPadding = 0.0f;
		if (legendBounds != null) {
			if (!Float.isNaN(legendBounds.x)) {
				chartLeftPadding = legendBounds.x * gridWidth;
			}
			if (!Float.isNaN(legendBounds.y)) {
				chartTopPadding = legendBounds.y * gridHeight;
			}
			// A missing legend width or height takes whatever is left after its padding.
			if (!Float.isNaN(legendBounds.w)) {
				legendWidth = legendBounds.w * gridWidth;
			} else {
				legendWidth = gridWidth - chartLeftPadding;
			}
			if (!Float.isNaN(legendBounds.height)) {
				legendHeight = legendBounds.height * gridHeight;
			} else {
				legendHeight = gridHeight - chartTopPadding;
			}
		}
		GravityParams chartParams = new GravityParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Count 0 changes nothing. Each other case first supplies the 0.89 default grid margin
		// when the grid had no bounds. Without legend bounds: 4 gives the grid 15% left padding, 2
		// moves the grid down until its bottom meets the holder's, 3 sets the legend view's top to
		// the grid height, and any other count moves the legend view to 89% of the width. With
		// legend bounds, only 3 acts, capping that top at the grid height.
		switch (this.data.getLegendCount()) {
		case 0:
			break;
		case 4:
			if (marginWidth == 0.0f) {
				marginWidth = 0.89F * gridWidth;
			}
			if (legendBounds == null) {
				leftPadding = 0.15F * gridWidth;
			}
			break;
		case 2:
			if (marginHeight == 0.0f) {
				marginHeight = 0.89F * gridHeight;
			}
			if (legendBounds == null) {
				topPadding = gridHeight - marginHeight;

			}
			break;
		case 3:
			if (marginHeight == 0.0f) {
				marginHeight = 0.89F * gridHeight;
			}
			if (legendBounds == null) {
				chartTopPadding = marginHeight;
				break;
			}
			chartTopPadding = Math.min(chartTopPadding, marginHeight);
			break;
		default:
			if (marginWidth == 0.0f) {
				marginWidth = 0.89F * gridWidth;
			}
			if (legendBounds == null) {
				chartLeftPadding = 0.89F * gridWidth;
			}
			break;
		}

		chartParams.leftMargin = (int) chartLeftPadding;
		chartParams.topMargin = (int) (chartTopPadding);
		// Sizes are applied only when positive; otherwise the view keeps WRAP_CONTENT.
		if (legendHeight > 0) {
			chartParams.height = (int) legendHeight;
		}
		if (legendWidth > 0) {
			chartParams.width = (int) legendWidth;
		}

		this.chartView.setLayoutParams(chartParams);
		rf.addView(this.chartView);
		legendParams.leftMargin = (int) leftPadding;
		legendParams.topMargin = (int) topPadding;
		if (marginHeight > 0) {
			legendParams.height = (int) marginHeight;
		} else {
			// A zero margin leaves the grid at WRAP_CONTENT but counts as the full holder size for
			// classifySize.
			marginHeight = gridHeight;
		}

		if (marginWidth > 0) {
			legendParams.width = (int) marginWidth;
		} else {
			marginWidth = gridWidth;
		}

		if (gridSeries != null) {
			// With the holder ratios still at their NaN default, both quotients are NaN and
			// classifySize returns 0.
			gridSeries.order = classifySize(marginWidth / gridWidthRatio,
					marginHeight / gridHeightRatio);
		}
		this.legendView.setLayoutParams(legendParams);

		rf.addView(this.legendView);
		rf.setLayoutParams(new LinearParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		addView(rf);
		// Children are built only after both views carry their layout params and sit in the
		// container.
		this.chartView.buildItems();
		this.legendView.buildChildren();
	}

	/**
	 * Returns 1 when both dimensions are small, 2 when both are medium, and 3 when either is
	 * large. Mixed sizes, e.g. width 0.3 with height 0.1, match no branch and yield 0, as do NaN
	 * inputs.
	 */
	int classifySize(float width, float height) {
		int miniSeries = 0;

		if ((width <= 0.15D) && (width > 0) && (height <= 0.21D)
				&& (height > 0)) {
			miniSeries = 1;
		} else if ((width <= 0.41F) && (width > 0.15D) && (height <= 0.45D)
				&& (height > 0.21D)) {
			miniSeries = 2;
		} else if ((width > 0.41F) || (height > 0.45D)) {
			miniSeries = 3;
		}
		return miniSeries;
	}
}
