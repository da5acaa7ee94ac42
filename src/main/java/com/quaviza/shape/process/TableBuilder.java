/*
 * Builds a TableLayout from a parsed Word table model, or extends one from an earlier call. On the
 * first call buildTable creates the layout and reads table-level alignment and position from the
 * first row. On every call it recomputes the column grid from the cells' right edges, and it
 * builds only the rows past those already held in layout.rowInfos, so a model that grows between
 * calls gets its new rows appended. Each row becomes a list of FloatingObject cells, whose borders
 * fall back from cell to table level, plus LineSpacing properties taken from the row height and
 * indents. The grid boundaries and processedRows are stored on the model and carry over between
 * calls.
 */
package com.quaviza.shape.process;

import android.graphics.Color;

import com.SyneDor.Document;
import com.SyneDor.Units;
import com.SyneDor.layout.BorderSet;
import com.SyneDor.layout.BorderSpec;
import com.SyneDor.layout.CellWidth;
import com.SyneDor.layout.ElementGroup;
import com.SyneDor.layout.ElementStyle;
import com.SyneDor.layout.FloatingObject;
import com.SyneDor.layout.LineSpacing;
import com.SyneDor.layout.MarginSpec;
import com.SyneDor.layout.TableElement;
import com.SyneDor.layout.TableLayout;
import com.SyneDor.layout.TableStyle;
import com.SyneDor.layout.TextStyle;
import com.quaviza.drawing.DashStyle;
import com.quaviza.drawing.LineStyle;
import com.quaviza.drawing.ShapeStyle;
import com.quaviza.layout2.DocumentStyle;
import com.quaviza.reader.word.doc.hwpf.model.CellContentPiece;
import com.quaviza.reader.word.doc.hwpf.model.TableCell;
import com.quaviza.reader.word.doc.hwpf.model.TableModel;
import com.quaviza.reader.word.doc.hwpf.model.TableRow;
import com.quaviza.reader.word.doc.hwpf.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.c.CellBorders;
import org.apache.poi.hwpf.c.TableBorderColors;
import org.apache.poi.hwpf.c.ColorrefBorder;
import org.apache.poi.hwpf.model.DocumentProperties;

public class TableBuilder {

	public static TableLayout buildTable(HWPFDocument doc, TableElement _table, TableLayout layout, TableModel model,
			Document viewer) {
		// A null layout starts a new table, and only then are table properties applied; passing an
		// earlier result continues that table.
		if (layout == null) {
			layout = new TableLayout();
			applyTableProperties(layout, model);
		}

		boolean updated = updateColumnGrid(model, layout);
		// When the column count changes, the spans of rows built earlier are recomputed against
		// the new grid.
		if (updated) {
			applyColumnWidths(layout, model.getRows());
		}

		LineSpacing rowProps;
		List<FloatingObject> cells;
		int count = model.getRows().size();

		// only rows that were not laid out before are built
		for (int i = layout.rowInfos.size(); i < count; i++) {
			TableRow row = model.getRows().get(i);
			cells = new ArrayList();
			rowProps = buildRow(doc.getDocProperties(), row, layout, i, count, cells, viewer);
			if (cells != null && cells.size() > 0) {
				// rowCells and rowInfos are appended together, so they keep the same length.
				layout.rowCells.add(cells);
				layout.rowInfos.add(rowProps);

				// The cell-level borders of the first built cell become the table's paragraph
				// style; this is set only once.
				if (layout.tableProps.paragraphStyle == null) {
					ElementStyle parentStyle = new ElementStyle();
					parentStyle.borders = cells.get(0).style.cellBorders;
					layout.tableProps.paragraphStyle = parentStyle;
				}
			}

		}
		_table.setTable(layout);
		return layout;
	}

	/**
	 * Turns the gaps between consecutive boundaries into column widths in points. It returns true
	 * only when the number of columns differs from before, so new widths with the same count
	 * return false. With fewer than two boundaries it leaves the widths unchanged.
	 */
	public static boolean updateColumnGrid(TableModel model, TableLayout layout) {
		List<Float> bounds = collectGridBoundaries(model);
		if (bounds.size() > 1) {
			int prevCount = layout.columnWidths.size();

			layout.columnWidths.clear();
			float last = bounds.get(0);

			for (int i = 1; i < bounds.size(); i++) {
				float value = bounds.get(i);
				layout.columnWidths.add(Units.toPoints(value - last));
				last = value;
			}

			if (prevCount != layout.columnWidths.size()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * For each row already built, recomputes colSpan from left to right with a running start
	 * column. It stops at whichever is shorter, the built cells or the model's cells.
	 */
	public static void applyColumnWidths(TableLayout layout, List<TableRow> rows) {
		for (int i = 0; i < layout.rowInfos.size(); i++) {
			TableRow row = rows.get(i);
			List<FloatingObject> cells = layout.rowCells.get(i);

			int start = 0;

			for (int c = 0; c < cells.size() && c < row.cells.size(); c++) {
				TableCell source = row.cells.get(c);
				FloatingObject cell = cells.get(c);

				cell.colSpan = countSpannedColumns(layout.columnWidths, start, source);
				start += cell.colSpan;
			}
		}
	}

	/**
	 * Merges the right edges of new rows' cells into the model's sorted boundary list, which is
	 * seeded with the table's left and right edges. For each cell it scans, from just after the
	 * previous cell's boundary, for the first boundary at or beyond the cell's right edge. An
	 * equal boundary is reused and a larger one gets the edge inserted before it. Example: [0,
	 * 100] with right edges 40 and 100 becomes [0, 40, 100]. A right edge beyond every boundary is
	 * not added.
	 */
	public static List<Float> collectGridBoundaries(TableModel model) {
		if (model.boundaries.size() == 0) {
			model.boundaries.add(model.getLeft());
			model.boundaries.add(model.getRight());
		}

		List<TableRow> rows = model.getRows();

		for (int i = model.processedRows; i < rows.size(); i++) {
			TableRow row = rows.get(i);
			int position = 0;
			Float boundary;
			for (int c = 0; c < row.cells.size(); c++) {
				TableCell cell = row.cells.get(c);
				for (int col = position; col < model.boundaries.size(); col++) {
					boundary = model.boundaries.get(col);
					if (cell.getRight() <= boundary) {
						int i2 = model.boundaries.indexOf(boundary);
						if (cell.getRight() < boundary) { // smaller values are
															// inserted in front
							model.boundaries.add(i2, cell.getRight());
						}
						position = i2 + 1; // next cell can only start after
											// this position
						break;
					}
				}
			}
		}

		// The next call then scans only rows added after this one.
		model.processedRows = rows.size();
		return model.boundaries;
	}

	/**
	 * Reads everything from the first row. jc values other than 0, 1 and 2 leave the alignment
	 * unset. Floating position is set only when neither anchor is 3. An hpos of 0, or an anchor
	 * value not listed, leaves that relative-to field unset.
	 */
	private static void applyTableProperties(TableLayout layout, TableModel model) {
		if (layout.tableProps == null) {
			layout.tableProps = new TextStyle();
		}

		TextStyle props = layout.tableProps;

		if (model.isEmpty()) {
			return;
		}

		TableRow row = model.getRows().get(0);

		if (row != null) {
			short jc = row.rowProps.getJc();
			if (jc == 0) {
				props.alignment = DocumentStyle.ALIGN_LEFT;
			} else if (jc == 1) {
				props.alignment = DocumentStyle.ALIGN_CENTER;
			} else if (jc == 2) {
				props.alignment = DocumentStyle.ALIGN_RIGHT;
			}

			props.spacing = Units.fromTwips(row.getCellGap());

			int hpos = row.getHAnchor();
			int vpos = row.getVAnchor();

			if ((hpos != 3) && (vpos != 3)) {
				props.margin = new MarginSpec();

				switch (hpos) {
				case 1:
					props.margin.xRelativeTo = "margin";
					break;
				case 2:
					props.margin.xRelativeTo = "page";
					break;
				}

				switch (vpos) {
				case 0:
					props.margin.yRelativeTo = "margin";
					break;
				case 1:
					props.margin.yRelativeTo = "page";
					break;
				case 2:
					props.margin.yRelativeTo = "text";
					break;
				}

				// special values select a named alignment, anything else is an offset
				switch (row.getHPosition() & 0xFFFF) {
				case 65524:
					props.margin.xAlignment = "inside";
					break;
				case 0:
					props.margin.xAlignment = "left";
					break;
				case 65532:
					props.margin.xAlignment = "center";
					break;
				case 65528:
					props.margin.xAlignment = "right";
					break;
				case 65520:
					props.margin.xAlignment = "outside";
					break;
				default:
					props.margin.offsetX = Units.fromTwips(row.getHPosition());
				}

				switch (row.getVPosition() & 0xFFFF) {
				case 65524:
					props.margin.yAlignment = "bottom";
					break;
				case 65520:
					props.margin.yAlignment = "inside";
					break;
				case 0:
					props.margin.yAlignment = "inline";
					break;
				case 65516:
					props.margin.yAlignment = "outside";
					break;
				case 65532:
					props.margin.yAlignment = "top";
					break;
				case 65528:
					props.margin.yAlignment = "center";
					break;
				default:
					props.margin.offsetY = Units.fromTwips(row.getVPosition());
				}

				// The margins are converted from twips, as the offsets are.
				props.margin.marginTop = Units.fromTwips(row.getTopMargin());
				props.margin.marginBottom = Units.fromTwips(row.getBottomMargin());
				props.margin.marginLeft = Units.fromTwips(row.getLeftMargin());
				props.margin.marginRight = Units.fromTwips(row.getRightMargin());
			}
		}
	}

	/**
	 * Counts grid columns starting at from until their summed width reaches the cell width in
	 * points, truncated to an int. Example: columns [30, 30, 40], from 0, width 50: 30 is below 50
	 * and 60 reaches it, so the result is 2. If the sum never reaches the width, all remaining
	 * columns are counted; a start past the end gives 0.
	 */
	protected static int countSpannedColumns(List<Float> columns, int from, TableCell cell) {
		int count = 0;

		int left = (int) Units.toPoints(cell.getWidth());
		float sum = 0;

		for (int i = from; i < columns.size(); i++) {
			sum += columns.get(i);
			count++;

			if (sum >= left) {
				break; // sums >= left
			}
		}

		return count;
	}

	private static LineSpacing buildRow(DocumentProperties list, TableRow row, TableLayout layout, int index, int count,
			List<FloatingObject> cells, Document viewer) {
		int cellCount = row.cells.size();
		int position = 0;
		for (int n = 0; n < cellCount; n++) {
			TableCell cell = row.cells.get(n);
			FloatingObject object = buildCell(list, row, cell, index, count, n, cellCount, viewer);

			// A cell that starts a span is marked continued, unless it also ends the span.
			if (cell.cellProps.isSpanStart()) {
				object.continued = true;
				if (cell.cellProps.isSpanEnd()) {
					object.continued = false;
				}
			}

			// position advances by each span, so the next cell's count starts at the column after
			// this one.
			object.colSpan = countSpannedColumns(layout.columnWidths, position, cell);
			position += object.colSpan;

			if (object != null) {
				cells.add(object);
			}
		}

		return rowProperties(row);
	}

	/**
	 * The sign of the row height picks the rule: 0 gives "auto", positive gives "atLease" and
	 * negative gives "exact". Either way the spacing is the absolute value in points. Indents are
	 * copied only when their type is 3. If anything throws, the trace is printed and the partly
	 * filled properties are returned.
	 */
	private static LineSpacing rowProperties(TableRow row) {
		LineSpacing props = new LineSpacing();
		try {
			if (row != null) {
				float height = row.getLineHeight();
				if (height == 0) {
					props.setLineRule("auto");
				} else if (height > 0) {
					props.setLineRule("atLease");
				} else {
					props.setLineRule("exact");
				}

				props.spacing = Units.toPoints(Math.abs(height));

				if (row.getHangingIndentType() == 3) {
					short indent = row.getHangingIndent();
					if (indent != 0) {
						props.indentHanging = indent;
						props.name = "dxa";
					}
				}
				if (row.getFirstIndentType() == 3) {
					props.indentFirst = row.getFirstIndent();
					props.value = "dxa";
				}

				props.autoSpacing = row.isAutoSpacing();
				if (row.isKeepNext()) {
					props.keepNext = true;
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return props;
	}

	/**
	 * Resolves the cell style, then makes one element group per shape in the cell through
	 * ShapeFactory. The hex color of the table border replaces each shape's line color before its
	 * group is created, and the border's integer color becomes each group's shading fill. A
	 * non-interactive viewer makes the groups non-renderable.
	 */
	public static FloatingObject buildCell(DocumentProperties list, TableRow row, TableCell cell, int rIndex, int rSize, int cIndex,
			int cSize, Document viewer) {
		FloatingObject c = new FloatingObject();

		TableStyle props = c.style = buildCellProperties(row, cell, cIndex, rIndex == 0, rIndex == rSize - 1,
				cIndex == 0, cIndex == cSize - 1);

		if (!cell.shapes.isEmpty()) {

			Integer color = (props != null && props.tableBorder != null) ? props.tableBorder.getColorInt() : null;
			for (CellContentPiece shape : cell.shapes) {
				try {
					if (c.style.tableBorder.hexColor != null) {
						shape.lineColor = Color.parseColor('#' + c.style.tableBorder.hexColor);
					}
				} catch (Exception e) {
					// an unparsable color keeps the shape's own line color
				}

				ElementGroup group = ShapeFactory.createGroup(viewer.getContext(), shape.kind,
						shape.paragraphIndex, shape, c, viewer);

				if (group != null) {
					group.attachTo(c, false);

					if ((viewer != null) && (!viewer.isInteractive())) {
						group.getStyle().renderable = false;
					}

					if (color != null) {
						group.getStyle().shadingFill = color;
					}

					c.groups.add(group);
				}
			}
		}

		// Only the first group loses its space before, and only the last its space after. A
		// single group can lose both.
		for (int i = 0; i < c.groups.size(); i++) {
			DocumentStyle style = c.groups.get(i).getStyle();
			if (style != null) {
				if (style.trimFirst && i == 0) {
					style.topInset = 0;
				}
				if (style.trimLast && (c.groups.size() == 1 || i == c.groups.size() - 1)) {
					style.extraSpace = 0;
				}
			}
		}

		return c;
	}

	/**
	 * A side the cell leaves unset falls back to the table's outer or inside border according to
	 * whether the cell is in the first or last row or column.
	 */
	private static TableStyle buildCellProperties(TableRow row, TableCell cell, int index, boolean firstRow,
			boolean lastRow, boolean firstColumn, boolean lastColumn) {
		// Each side's border is paired with the color entry at this column index from the row's
		// matching per-side list.
		TableStyle props = new TableStyle();

		org.apache.poi.hwpf.c.TableBorder leftBorder = cell.getLeftBorder();
		if (leftBorder == null) {
			if (firstColumn) {
				leftBorder = row.getTableLeftBorder();
			} else {
				leftBorder = row.getInsideVBorder();
			}
		}
		props.leftBorder = buildBorder(leftBorder, row.getLeftBorders().borderAt(index));

		org.apache.poi.hwpf.c.TableBorder bottomBorder = cell.getBottomBorder();
		if (bottomBorder == null) {
			if (lastRow) {
				bottomBorder = row.getTableBottomBorder();
			} else {
				bottomBorder = row.getInsideHBorder();
			}
		}
		props.bottomBorder = buildBorder(bottomBorder, row.getBottomBorders().borderAt(index));

		org.apache.poi.hwpf.c.TableBorder rightBorder = cell.getRightBorder();
		if (rightBorder == null) {
			if (lastColumn) {
				rightBorder = row.getTableRightBorder();
			} else {
				rightBorder = row.getInsideVBorder();
			}
		}
		props.rightBorder = buildBorder(rightBorder, row.getRightBorders().borderAt(index));

		org.apache.poi.hwpf.c.TableBorder topBorder = cell.getTopBorder();
		if (topBorder == null) {
			if (firstRow) {
				topBorder = row.getTableTopBorder();
			} else {
				topBorder = row.getInsideHBorder();
			}
		}
		props.topBorder = buildBorder(topBorder, row.getTopBorders().borderAt(index));

		if (props.tableBorder == null) {
			props.tableBorder = new BorderSpec(); // create border spec
		}

		// The row's options for this column are applied before the cell's own flags.
		ShapeFactory.applyProperties(props.tableBorder, row.getCellOptions(index));
		ShapeFactory.applyProperties(props.tableBorder, cell.cellProps.getFlags());

		// The cell's own border spec, with the row's color constraints, fills cellBorders;
		// buildTable reads these for the table paragraph style.
		CellBorders borders = cell.cellProps.getBorderSpec();
		if (borders != null) {
			if (props.cellBorders == null) {
				props.cellBorders = new BorderSet();
			}

			BorderSet set = props.cellBorders;
			TableBorderColors constraints = row.getCellProps();
			set.left = buildBorder(borders.getLeft(), constraints.left);
			set.bottom = buildBorder(borders.getBottom(), constraints.bottom);
			set.right = buildBorder(borders.getRight(), constraints.right);
			set.top = buildBorder(borders.getTop(), constraints.top);
		}

		props.verticalAlign = cell.getVerticalAlign();

		return props;
	}

	/**
	 * A value of -1 takes the twips argument instead; either is converted from twips.
	 */
	private static CellWidth toWidth(short value, short twips) {
		CellWidth width = new CellWidth();
		if (value == -1) {
			width.width = Units.fromTwips(twips);
		} else {
			width.width = Units.fromTwips(value);
		}
		return width;
	}

	/**
	 * Returns null for a null or empty source. The stroke width is the line width divided by 8 and
	 * rounded, so 12 gives 1.5 and rounds to 2. Border types not listed keep the default dash
	 * style. The color comes from the fallback unless it is null, empty or -16777216. In those
	 * cases it comes from the source's own Colorref when that is present and not empty, or else
	 * from its color index.
	 */
	private static LineStyle buildBorder(org.apache.poi.hwpf.c.TableBorder source, org.apache.poi.hwpf.model.Colorref fallback) {
		LineStyle border = null;
		if ((source != null) && (!source.isEmpty())) {
			border = new LineStyle();

			border.strokeWidth = Math.round(source.getLineWidth() / 8.0);

			switch (source.getBorderType()) {
			case 22:
			case 23:
			case 8:
				border.dashStyle = DashStyle.dashSmallGap;
				break;
			case 0:
				border.dashStyle = DashStyle.none;
				break;
			case 9:
			case 6:
				border.dashStyle = DashStyle.dotted;
				break;
			}

			border.strokeColor = new ShapeStyle();
			if ((fallback == null) || (fallback.isEmpty()) || (fallback.getValue() == -16777216)) {
				if ((source instanceof ColorrefBorder)) {
					org.apache.poi.hwpf.model.Colorref constraint = ((ColorrefBorder) source).getColor();
					if ((constraint != null) && (!constraint.isEmpty())) {
						border.strokeColor.color = ColorUtil.toColor(constraint.getValue());
					}
				} else {
					border.strokeColor.color = ColorUtil.fromIndex(source.getColorIndex());
				}
			} else {
				border.strokeColor.color = ColorUtil.toColor(fallback.getValue());
			}
		}
		return border;
	}

}
