/*
 * Builds and arranges the children of one chart cell from a ChartModel: buildChildren computes
 * grid data for the model's right, left and bottom axes, creates axis views for those that are
 * visible with dirty data, and finally adds a ChartView wired to two of them. The model axes map
 * onto view fields as the code names them: the right axis feeds leftAxis, the left axis feeds
 * bottomBar, and the bottom axis feeds rightAxis. onMeasure measures the axis children with the
 * space used so far, and onLayout docks them to the edges and gives the plot the remaining
 * rectangle. setModel and buildChildren must run before the layout passes, since those passes read
 * the view fields buildChildren assigns.
 */
package com.quaviza.chart.view;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.quaviza.chart.model.ChartData2;
import com.quaviza.chart.model.ChartModel;
import com.quaviza.chart.model.GridData;
import com.quaviza.layout.ItemGroup;
import com.quaviza.layout.ItemParams;
import com.quaviza.layout.MeasureSpecs;

/**
 * CellLayout is a layout that contains the ChartView and the optional axes.
 */
public class CellLayout extends ItemGroup {
	private ChartModel model = null;
	private VerticalAxis leftAxis;
	private VerticalAxis rightAxis;
	private AxisView bottomBar;
	private AxisView topBar;
	private ChartView plotView = null;

	public CellLayout(ChartModel model) {
		super();
		setModel(model);
	}

	public void setModel(ChartModel model) {
		this.model = model;
	}

	public void buildChildren() {
		// True whenever the model has a left axis; it is copied into the enabled flag of every
		// grid computed below.
		boolean hasStackedChart = false;

		if (model.getLeftAxis() != null) {
			hasStackedChart = true;
		}
		// A view is built only when the axis exists, chart data is present and dirty, and the axis
		// is not hidden; the else-if branch still recomputes the grid for an existing axis but
		// adds no view.
		if (model.getRightAxis() != null && model.getChartData() != null && model.getChartData().isDirty()
				&& !model.getRightAxis().isHidden()) {
			float yrAxisMin = model.getRightAxis().getMin();
			float yrAxisMax = model.getRightAxis().getMax();

			GridData gridData = model.getChartData().getGridByName(model.getRightAxis().getID());
			int seriesType = model.getChartData().getSeriesType(model.getRightAxis().getID());
			if (gridData == null) {
				// fall back to the first grid
				gridData = model.getChartData().getGridByIndex(0);
			}

			if (gridData != null) {

				// compute takes the axis maximum before the minimum, followed by the axis size,
				// series type, order and the axis itself.
				gridData.compute(yrAxisMax, yrAxisMin, model.getRightAxis().size, seriesType,
						model.getRightAxis().order, model.getRightAxis());
				gridData.enabled = hasStackedChart;
			}

			leftAxis = new VerticalAxis();
			leftAxis.setStyle(model.getRightAxis());
			leftAxis.setData(gridData);
			// Wrap-content width with full height, so the axis takes only the width it measures
			// while spanning the cell vertically.
			leftAxis.setLayoutParams(new ItemParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
			addView(leftAxis);// vertical

		} else if (model.getRightAxis() != null) {
			float yrAxisMin = model.getRightAxis().getMin();
			float yrAxisMax = model.getRightAxis().getMax();

			GridData gridData = model.getChartData().getGridByName(model.getRightAxis().getID());
			int seriesType = model.getChartData().getSeriesType(model.getRightAxis().getID());
			if (gridData == null) {
				// fall back to the first grid
				gridData = model.getChartData().getGridByIndex(0);
			}

			if (gridData != null) {

				gridData.compute(yrAxisMax, yrAxisMin, model.getRightAxis().size, seriesType,
						model.getRightAxis().order, model.getRightAxis());
				gridData.enabled = hasStackedChart;
			}
		}

		// bottom bar
		if (model.getLeftAxis() != null && model.getChartData() != null && model.getChartData().isDirty()
				&& !model.getLeftAxis().isHidden()
				&& (model.getChartData().getAxis().getLabelCount() > 0
						|| model.getChartData().getAxis().getIndexCount() > 0)) {
			// Reached only when the category axis has at least one label or index as well as the
			// usual dirty and visibility checks.
			float xrAxisMin = model.getLeftAxis().getMin();
			float xrAxisMax = model.getLeftAxis().getMax();

			// This lookup uses the alternate grid and has no index fallback; when it returns null,
			// the view is still built and given a null scale.
			GridData gridData = model.getChartData().getGridAltByName(model.getLeftAxis().getID());
			int seriesType = model.getChartData().getSeriesType(model.getLeftAxis().getID());
			if (gridData != null) {
				gridData.compute(xrAxisMax, xrAxisMin, model.getLeftAxis().size, seriesType,
						model.getLeftAxis().order, model.getLeftAxis());
				gridData.enabled = hasStackedChart;
			}

			bottomBar = new AxisView();
			bottomBar.setScale(gridData);
			bottomBar.setCategories(model.getChartData().getAxis());
			bottomBar.setSeries(model.getLeftAxis());
			bottomBar.setLayoutParams(new ItemParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			addView(bottomBar);// horizontal
		}

		if (model.getBottomAxis() != null && model.getChartData() != null && model.getChartData().isDirty()
				&& !model.getBottomAxis().isHidden()) {

			float alphaAxisMin = model.getBottomAxis().getMin();
			float alphaAxisMax = model.getBottomAxis().getMax();

			// The bottom axis falls back to grid index 1 rather than 0.
			GridData gridData = model.getChartData().getGridByName(model.getBottomAxis().getID());
			int stype = model.getChartData().getSeriesType(model.getBottomAxis().getID());

			if (gridData == null) {
				// fall back to the second grid
				gridData = model.getChartData().getGridByIndex(1);
			}

			if (gridData != null) {
				gridData.compute(alphaAxisMax, alphaAxisMin, model.getBottomAxis().size, stype,
						model.getBottomAxis().order, model.getBottomAxis());
				gridData.enabled = hasStackedChart;
			}

			rightAxis = new VerticalAxis();
			rightAxis.setStyle(model.getBottomAxis());
			// Only this vertical axis has its grid turned on.
			rightAxis.setGridVisible(true);
			rightAxis.setData(gridData);
			rightAxis.setLayoutParams(new ItemParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
			addView(rightAxis);// vertical
		} else if (model.getBottomAxis() != null) {
			float alphaAxisMin = model.getBottomAxis().getMin();
			float alphaAxisMax = model.getBottomAxis().getMax();

			GridData gridData = model.getChartData().getGridByName(model.getBottomAxis().getID());
			int stype = model.getChartData().getSeriesType(model.getBottomAxis().getID());

			if (gridData == null) {
				// fall back to the second grid
				gridData = model.getChartData().getGridByIndex(1);
			}
			if (gridData != null) {
				gridData.compute(alphaAxisMax, alphaAxisMin, model.getBottomAxis().size, stype,
						model.getBottomAxis().order, model.getBottomAxis());
				gridData.enabled = hasStackedChart;
			}
		}

		// chart view
		ChartData2 data = model.getChartData();

		plotView = new ChartView();
		plotView.setLayoutParams(new ItemParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		plotView.setModel(data);
		plotView.background = model.fill;
		plotView.foreground = model.font;
		// theme and palette receive bottomBar and leftAxis, which stay null when their branches
		// did not run.
		plotView.theme = bottomBar;
		plotView.palette = leftAxis;
		plotView.buildChildren();
		addView(plotView);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Both measured sizes come straight from the size in each incoming spec.
		int w = resolveSizeAndState(MeasureSpecs.getSize(widthMeasureSpec), widthMeasureSpec, 1073741824);
		int h = resolveSizeAndState(MeasureSpecs.getSize(heightMeasureSpec), heightMeasureSpec, 0);
		setMeasuredDimension(w, h);

		// These running totals are passed as the used width and height, so each later child is
		// measured without the space taken by earlier ones; a left axis 40 wide makes the right
		// axis measure with 40 already used.
		int invisibleLeft = 0;
		int invisibleTop = 0;

		// Left
		if (leftAxis != null) {
			measureChildWithMargins(leftAxis, widthMeasureSpec, invisibleLeft, heightMeasureSpec, invisibleTop);
			invisibleLeft += leftAxis.getMeasuredWidth();
		}
		// Right
		if (rightAxis != null) {
			measureChildWithMargins(rightAxis, widthMeasureSpec, invisibleLeft, heightMeasureSpec, invisibleTop);
			invisibleLeft += rightAxis.getMeasuredWidth();
		}

		// Bottom
		if (bottomBar != null) {
			measureChildWithMargins(bottomBar, widthMeasureSpec, invisibleLeft, heightMeasureSpec, invisibleTop);
			invisibleTop += bottomBar.getMeasuredHeight();
		}

		// Top
		if (topBar != null) {
			measureChildWithMargins(topBar, widthMeasureSpec, invisibleLeft, heightMeasureSpec, invisibleTop);
			invisibleTop += topBar.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The inner rectangle after padding, in the cell's own coordinates.
		int l = paddingLeft;
		int r = right - left - paddingRight;
		int t = paddingTop;
		int b = bottom - top - paddingBottom;

		int bbh = 0;
		int tbh = 0;
		int lah = 0;
		int law = 0;
		int rah = 0;
		int law2 = 0;

		bbh = bottomBar == null ? 0 : bottomBar.getMeasuredHeight();
		law2 = bottomBar == null ? 0 : bottomBar.getMeasuredWidth();

		tbh = topBar == null ? 0 : topBar.getMeasuredHeight();

		law = leftAxis == null ? 0 : leftAxis.getMeasuredWidth();
		lah = leftAxis == null ? 0 : leftAxis.getMeasuredHeight();
		// rah holds the right axis's measured width, even though it is named like a height.
		rah = rightAxis == null ? 0 : rightAxis.getMeasuredWidth();

		// Vertical axes span between the top and bottom bars, the bars span between the axes, and
		// the plot gets the rest; for a 500 by 400 cell with a 40 wide left axis, a 30 wide right
		// axis and a 25 tall bottom bar, the plot is placed at 40, 0, 470, 375.
		if (leftAxis != null && leftAxis.getVisibility() == View.VISIBLE) {
			leftAxis.layout(l, t + tbh, l + law, b - bbh);
		}
		if (rightAxis != null && rightAxis.getVisibility() == View.VISIBLE) {
			rightAxis.layout(r - rah, t + tbh, r, b - bbh);
		}

		if (bottomBar != null && bottomBar.getVisibility() == View.VISIBLE) {

			bottomBar.layout(l + law, b - bbh, r - rah, b);
		}

		if (topBar != null && topBar.getVisibility() == View.VISIBLE) {
			topBar.layout(l + law, t, r - rah, t + tbh);
		}

		if (plotView != null && plotView.getVisibility() == View.VISIBLE) {
			plotView.layout(l + law, t + tbh, r - rah, b - bbh);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
