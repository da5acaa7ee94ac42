/*
 * Lays out a list of text runs into rows over a chain of page segments, and answers drawing,
 * caret, selection, search, text and export queries from the stored result. Runs are added with
 * addParagraph. tryLayout then runs layoutSegment, which merges inherited spacing, turns runs into
 * spaced runs with collectRuns and appends the runs of every parent layout. It places the list
 * label and hands the runs to a Paginator, and finishLine decides whether the last row stays in
 * the segment. The rows live in the shared lines list, and one LayoutState per segment depth in
 * lineInfos marks which rows the segment owns. The public queries mostly hold lock while they read
 * this state. A segment's first row is the previous depth's endLine, so segments are laid out in
 * depth order, and trimLines rolls a depth back.
 */
package com.SyneDor.layout;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.SparseArray;

import com.SyneDor.Document;
import com.SyneDor.edit.BaseState;
import com.SyneDor.export.Canvas2;
import com.SyneDor.selection.HitInfo;
import com.SyneDor.selection.UndoManager;
import com.quaviza.error.AppContext;
import com.quaviza.error.ColorUtils;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.graphics.PaintFactory;
import com.quaviza.drawing.BaseShape;
import com.quaviza.drawing.Fill;
import com.quaviza.drawing.RenderContext;
import com.quaviza.layout2.CharStyle;
import com.quaviza.layout2.DocumentStyle;
import com.quaviza.style.LayoutMath;
import com.quaviza.layout2.ListItem;
import com.quaviza.layout2.Paginator;
import com.quaviza.layout2.ParagraphSpacing;
import com.quaviza.layout2.ParagraphState;
import com.quaviza.text2.EditableText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TextLayout extends BaseShape
{
	/**
	 * Style for the whole layout; the constructor replaces this default with the parent style when
	 * one is given.
	 */
	public DocumentStyle settings = new DocumentStyle();
	/**
	 * Runs of this layout in insertion order. Excluded runs never enter it, and wrapped runs are
	 * skipped when collecting, searching and exporting.
	 */
	private List paragraphs = new ArrayList();
	public int defaultColor = Color.BLACK;
	public float defaultFontSize = 24;
	private boolean disabled = false;
	public boolean fitWidth = false;
	public float spacing = 0;
	public ListItem styleRef = null;
	AppContext context;
	private List pendingRuns;
	ElementGroup headerMarker = null;
	private float baseX = 0;
	/**
	 * One LayoutState per segment depth. startLine and endLine index into lines (endLine
	 * exclusive), x and y are the segment origin, minHeight holds the segment width and
	 * remainingHeight the used height, as layoutSegment sets them.
	 */
	private SparseArray lineInfos = new SparseArray();
	/**
	 * Row indent, recomputed by updateIndents from lineStyle; it keeps its previous value when
	 * neither lineSpacing nor indentRight is set.
	 */
	float indent = 0;
	private float hangingIndent = 0;
	private boolean firstPass = true;
	/**
	 * When true, each segment's row list is also stored in splitLineMap under the renderer depth,
	 * and queries read rows from there instead of lines.
	 */
	boolean splitLines = false;
	private SparseArray splitLineMap = null;
	/**
	 * When scaleX is non-null, draw scales the canvas by scaleX/scaleY instead of clipping;
	 * finishLine recomputes both only when scaled is true.
	 */
	public Float scaleX = null;
	public Float scaleY = null;
	public Boolean scaled = null;
	public boolean noWrap = false;
	/**
	 * Size of the frame used by the latest laid-out segment, after spacing, outline and padding
	 * adjustments.
	 */
	public float totalWidth = 0;
	public float totalHeight = 0;
	/**
	 * Working copy of the paragraph spacing, rebuilt on each layout by mergeInheritedStyles and
	 * read by updateIndents, getLineWidth and layoutSegment.
	 */
	public ParagraphSpacing lineStyle = new ParagraphSpacing();
	/**
	 * Width reserved for the list label on the first row, as returned by measureLabel.
	 */
	float captionWidth = 0;
	/**
	 * Space above the first row, set only when the first segment (startLine 0) is laid out and
	 * reused for later segments.
	 */
	float topPadding = 0;
	/**
	 * Multiplier from style fontSize to layout textSize, reset to 1 by every collectRuns call.
	 */
	float fontScale = 1;
	/**
	 * Next layout in the chain whose runs follow this one's; chain walks track visited hash codes
	 * so a cycle is not followed twice.
	 */
	private TextLayout parentLayout = null;
	private BaseState selectionHelper = null;
	private boolean relayout = false;
	/**
	 * Guards lines, lineInfos and splitLineMap between layout and the drawing, caret and selection
	 * queries.
	 */
	private final Object lock = new Object();
	/**
	 * All rows built so far across every segment; each LayoutState owns a slice of it.
	 */
	ArrayList lines;
	/**
	 * Row being filled; after an overflow or trim it is a fresh row positioned at the run and
	 * character where layout resumes.
	 */
	TableRow currentLine;
	float scaleBase = 0;
	/**
	 * Last search string and its count, cached by countMatches; collectMatchRects highlights
	 * searchText, so countMatches must run first.
	 */
	String searchText = "";
	int searchCount = 0;
	
	public TextLayout(AppContext context, DocumentStyle parentStyle)
	{
		// depth is the inherited field from BaseShape and starts at zero for every new layout.
		this.context = context;
		depth = 0;
		if (parentStyle != null)
			settings = parentStyle;
	}
	
	public void addParagraph(EditableText run)
	{
		// Excluded runs are dropped here, so they never reach layout, search or export.
		if (run.style.excluded)
			return;
		paragraphs.add(run);
	}
	
	/** A run of a .doc paragraph (or a drawn object of it), as addParagraph. */
	public void add(EditableText run)
	{
		addParagraph(run);
	}

	public void addText(EditableText run)
	{
		addParagraph(run);
	}

	/**
	 * With fromBase false only this layout's list is touched. Otherwise the first layout in the
	 * parent chain that holds the run loses it, and nothing happens when none does.
	 */
	public void removeParagraph(EditableText paragraph, boolean fromBase)
	{
		if (!fromBase)
		{
			if (paragraphs.contains(paragraph))
				paragraphs.remove(paragraph);
		}
		else
		{
			TextLayout layout = findLayoutContaining(paragraph, null);
			if (layout != null)
				layout.paragraphs.remove(paragraph);
		}
	}
	
	/**
	 * Returns the used height stored for the segment at the given depth, or 0 when that depth was
	 * never stored.
	 */
	public float getLineHeight(Integer layoutIndex)
	{
		synchronized(lock)
		{
			LayoutState lineInfo = (LayoutState)lineInfos.get(layoutIndex);
			if (lineInfo == null)
				return 0;
			return lineInfo.remainingHeight;
		}
	}
	
	public void setRelayout(boolean force)
	{
		relayout = force;
	}
	
	/**
	 * Rolls layout back so the page's depth can be laid out again. The restart point is the row
	 * after which rows are cut; its run and character position seed a new empty currentLine, and
	 * that row itself is removed too. Example: previous depth endLine 5 and 9 rows; indices 8, 7,
	 * 6 are removed, leaving rows 0..5; row 5 is then replaced by a fresh row starting where it
	 * started.
	 */
	public void trimLines(PageRenderer page, boolean removeHeaderSheet)
	{
		synchronized(lock)
		{
			if (removeHeaderSheet)
			{
				page.removeShapesFor(headerMarker);
			}
			if (lineInfos != null)
			{
				LayoutState lineInfo, chainRowInfo;
				int depth = page.getDepth();
				lineInfo = (LayoutState)lineInfos.get(depth);
				// No state at this depth, so the cut is taken at the previous depth's endLine and
				// the previous segment's last rows are re-laid.
				if (lineInfo == null)
				{
					chainRowInfo = (LayoutState) lineInfos.get(depth - 1);
					if (chainRowInfo != null)
					{
						if (lines != null && lines.size() > chainRowInfo.endLine)
						{
							int i = lines.size() - 1;
							while (i > chainRowInfo.endLine)
							{
								// The size check keeps removal within bounds if the list shrinks
								// below the start index during the loop.
								if (i < lines.size())
									lines.remove(i);
								i--;
							}
							TableRow endLine = (TableRow) lines
									.get(lines.size() - 1);
							currentLine = new TableRow(context,
									settings.defaultStyle.fontSize, endLine
											.getRunIndex(), endLine
											.getCharIndex(), 0);
							lines.remove(endLine);
						}
					}
				}
				else
				{
					// The stored state is deleted first so the next tryLayout for this depth
					// builds a new one through getOrCreateLineInfo.
					lineInfos.delete(depth);
					if (lines != null && lines.size() != 0)
					{
						int i = lines.size() - 1;
						while (i > lineInfo.startLine)
						{
							// need to remove all of the layout information for specified iteration
							if (i < lines.size())
								lines.remove(i);
							i--;
						}
						TableRow endLine = (TableRow) lines.get(lines.size() - 1);
						currentLine = new TableRow(context,
								settings.defaultStyle.fontSize, endLine
										.getRunIndex(), endLine.getCharIndex(),
								0);
						lines.remove(endLine);
					}
				}
			}
		}
	}
	
	/**
	 * Result is the segment width plus positive spacing on both sides plus the largest of indent,
	 * hangingIndent and captionWidth. Example: width 400, spacingBefore 10, spacingAfter 0, indent
	 * 20, hangingIndent 0, captionWidth 25 gives 400 + 10 + 25 = 435. Negative or null spacing
	 * adds nothing.
	 */
	public float getLineWidth(int index)
	{
		float result = 0;
		synchronized(lock)
		{
			LayoutState info = (LayoutState)lineInfos.get(index);
			if (info == null)
				return 0;
			result = info.minHeight;
			if (lineStyle.spacingBefore != null && lineStyle.spacingBefore > 0)
			{
				result += lineStyle.spacingBefore;
			}
			if (lineStyle.spacingAfter != null && lineStyle.spacingAfter > 0)
			{
				result += lineStyle.spacingAfter;
			}
			result += Math.max(Math.max(indent, hangingIndent), captionWidth);
			return result;
		}
	}
	
	/**
	 * Reuses any stored state for the depth so its stored flags survive, but always re-derives
	 * startLine. startLine is the previous depth's endLine, or 0 for depth 0 or when the previous
	 * depth holds no state. The state is not stored here; layoutSegment appends it only when it
	 * holds content.
	 */
	private LayoutState getOrCreateLineInfo(int depth)
	{
		LayoutState previousInfo;
		if (depth > 0)
			previousInfo = (LayoutState)lineInfos.get(depth - 1);
		else
			previousInfo = null;
		LayoutState lineInfo = (LayoutState)lineInfos.get(depth);
		if (lineInfo == null)
			lineInfo = new LayoutState();
		lineInfo.firstLine = depth;
		if (previousInfo != null)
		{
			lineInfo.startLine = previousInfo.endLine;
		}
		else 
		{
			lineInfo.startLine = 0;
		}
		return lineInfo;
	}

	private void updateIndents(float fontSize)
	{
		// A nonzero lineSpacing is a multiple of font size. Example: lineSpacing 1.5 at font size
		// 24 gives indent 36. Otherwise indentRight is used as an absolute value.
		if (fontSize != 0 && lineStyle.lineSpacing != null
				&& lineStyle.lineSpacing != 0)
			indent = lineStyle.lineSpacing * fontSize;
		else if (lineStyle.indentRight != null)
			indent = lineStyle.indentRight;
		// indentFirst is absolute; indentLeft is scaled by font size and rounded, so 0.4 at 24
		// gives 10.
		if (lineStyle.indentFirst != null)
			hangingIndent = lineStyle.indentFirst;
		else if (lineStyle.indentLeft != null)
			hangingIndent = Math.round(lineStyle.indentLeft * fontSize);
	}
	
	// Returns the width reserved for the list label; wide labels are rounded up to a multiple of 25
	private float measureLabel(float hanging, float indent, boolean rootLayout)
	{
		// Called as measureLabel(indent, hangingIndent, ...), so the parameter named hanging
		// receives the indent field and the parameter named indent receives hangingIndent.
		ListItem.updateNumbering(styleRef, settings.listItem);
		if (settings.listItem != null
				&& (settings.listItem.label != null
						|| settings.listItem.numbering != null))
		{
			
			TextPaint captionPaint = new TextPaint();
			CharStyle cs = settings.listItem.style;
			captionPaint.setTypeface(Typeface.defaultFromStyle(cs.bold ? Typeface.BOLD : Typeface.NORMAL));
			float captionTextSize = cs.fontSize;
			// Root layouts draw the label at 35 or more, matching the minimum that collectRuns
			// scales root text to.
			if (rootLayout && captionTextSize < 35)
				captionTextSize = 35;
			captionPaint.setTextSize(captionTextSize);
			if (cs.italic)
				captionPaint.setTextSkewX(-0.3f);
			captionPaint.setColor(cs.color != null ? cs.color : Color.BLACK);
			// The configured paint is kept on the list item so the row that draws the label uses
			// the same size, style and color that were measured.
			settings.listItem.paint = captionPaint;
			float labelWidth = captionPaint.measureText(settings.listItem.label);
			// Example: label width 60 with both values below it gives 25 × ceil(60/25) = 75. When
			// either value already covers the label and the second is nonzero, that value is
			// returned unchanged.
			if (hanging < labelWidth && indent < labelWidth)
				indent = (float) (25 * Math.ceil(labelWidth / 25));
			else if (indent == 0)
				indent = labelWidth;
		}
		else
			indent = 0;
		return indent;
	}
	
	private boolean containsCjk(String val)
	{
		// Tests for any character in the Unicode CJK unified ideograph range U+4E00 to U+9FAF;
		// such neighbours widen a single space.
		return val.matches(".*[\u4e00-\u9faf].*"); 
	}
	
	/**
	 * Adds spans to the run at layoutIndex that alternate word pieces (size 1) and space gaps,
	 * then appends that same run to fixedRuns with its new index. A gap gets size 2 when it has
	 * several spaces, leads the first run, ends the last run, or is a single space next to a CJK
	 * character or a space in a neighbouring run. Example: "ab  cd" in run 0 yields spans (0,2,1),
	 * (2,4,2), (4,6,1).
	 */
	private void splitTextRuns(int layoutIndex, String sourceText, List fixedRuns, List nextRuns, boolean chunked)
	{
		String candidate = "";
		String spaces = "";
		int low = 0;
		int high = 0;
		int spaceCount = 0;
		float spanSize = 0;
		EditableText block = (EditableText)nextRuns.get(layoutIndex);
		if (!TextUtils.isEmpty(sourceText.trim()))
		{
			for (int c = 0; c < sourceText.length(); c++)
			{
				String ch = sourceText.substring(c, c + 1);
				if (ch.equals(" "))
				{
					spaceCount++;
					spaces += ch;
				}
				else
				{
					if (spaceCount > 0)
					{
						// A leading space in the very first run is handled here, which is why the
						// c == 1 branch below can always read the run before it.
						if (spaceCount > 1 || (c - spaceCount == 0 && layoutIndex == 0))
						{
							spanSize = 2;
						}
						else
						{
							// for singular space cases, we need to check what
							// characters are around the space
							if (c == 1)
							{
								// this is the beginning of the layoutSection
								// so we'll check the prior layoutSection
								EditableText priorRun = (EditableText)nextRuns.get(layoutIndex - 1);
								if (!TextUtils.isEmpty(priorRun.getText()))
								{
									String priorChar = priorRun.getText().substring(priorRun.getText().length() - 1);
									String currentChar = sourceText.substring(c, c + 1);
									if (priorChar.equals(" ") || containsCjk(priorChar)
											|| containsCjk(currentChar))
									{
										spanSize = 2;
									}
								}
							}
							else
							{
								// The character two back is the one before the single space at c -
								// 1.
								String priorChar = sourceText.substring(c - 2, c - 1);
								String currentChar = sourceText.substring(c, c + 1);
								if (containsCjk(priorChar) || containsCjk(currentChar))
								{
									spanSize = 2;
								}
							}
						}
						// Flush the word gathered before this gap as its own size-1 span, then the
						// gap itself, so offsets advance contiguously from 0.
						if (!TextUtils.isEmpty(candidate))
						{
							high += candidate.length();
							block.addSpan(low, high, 1);
							low = high;
						}
						high += spaceCount;
						block.addSpan(low, high, spanSize != 0 ? spanSize : 1);
						low = high;
						spanSize = 0;
						spaceCount = 0;
						candidate = ch;
						spaces = "";
					}
					else
					{
						candidate += ch;
					}
				}
			}
			
			// Trailing spaces: a lone trailing space depends on how the next run starts, and on
			// the last run it always gets size 2.
			if (spaceCount > 1)
			{
				spanSize = 2;
			}
			else if (spaceCount == 1)
			{
				if (layoutIndex == nextRuns.size() - 1)
				{
					spanSize = 2;
				}
				else
				{
					// next run may have spaces in its front
					EditableText nextRun = (EditableText)nextRuns.get(layoutIndex + 1);
					String nextText = nextRun.getText();
					if (!TextUtils.isEmpty(nextText) && (nextText.substring(0, 1).equals(" ") || containsCjk(nextText.substring(0, 1))))
					{
						spanSize = 2;
					}
				}
			}
			
			if (!TextUtils.isEmpty(candidate))
			{
				high += candidate.length();
				block.addSpan(low, high, 1);
				low = high;
			}
			if (spaceCount > 0)
			{
				high += spaceCount;
				block.addSpan(low, high, spanSize != 0 ? spanSize : 1);
				low = high;
			}
		}
		else 
		{
			// run is nothing but spaces
			if (sourceText.length() > 1 || layoutIndex == 0 || layoutIndex == nextRuns.size()-1)
			{
				// several spaces, or a space-only run at either end
				spanSize = 2;
			}
			else 
			{
				EditableText priorRun = (EditableText)nextRuns.get(layoutIndex - 1);
				EditableText nextRun = (EditableText)nextRuns.get(layoutIndex + 1);
				String priorText = priorRun.getText();
				String nextText = nextRun.getText();
				int priorLength = 0;
				if (!TextUtils.isEmpty(priorText))
					priorLength = priorText.length();
				if (priorLength > 0)
				{
					String priorChar = priorText.substring(priorLength-1, priorLength);
					if (priorChar.equals(" ") || containsCjk(priorChar))
						spanSize = 2;
				}
				if (!TextUtils.isEmpty(nextText) && spanSize == 0)
				{
					String nextChar = nextText.substring(0, 1);
					if (nextChar.equals(" ") || containsCjk(nextChar))
						spanSize = 2;
				}
			}
			if (spanSize != 0)
				block.addSpan(0, sourceText.length(), spanSize);
		}
		block.index = fixedRuns.size();
		fixedRuns.add(block);
	}
	
	
	/**
	 * Builds the laid-out run list from startIndex on. Each kept run has its spans cleared and
	 * textSize reset to fontSize, then gets index set to its position in the result. Runs
	 * containing a space get spans via splitTextRuns. Inline runs without a space are replaced by
	 * a copy that shares the original's style object. A run whose processing throws is printed and
	 * left out.
	 */
	private List collectRuns(boolean rootLayout, List runs, int startIndex)
	{
		fontScale = 1;
		List result = new ArrayList();
		float minLayoutSize = 0;
		for (int i = startIndex; i < runs.size(); i++)
		{
			
			EditableText main = (EditableText) runs.get(i);
			if (main.wrapped)
				continue;

			main.clearSpans();
			main.style.textSize = main.style.fontSize;
			// Despite its name this tracks the largest font size among unwrapped runs; it drives
			// the root scaling below.
			minLayoutSize = Math.max(main.style.fontSize, minLayoutSize);
			String runText = main.getText();
			if (runText != null && runText.length() > 0)
			{
				try
				{
					if (runText.contains(" "))
					{
						// split text runs into sub-runs
						splitTextRuns(i, runText, result, runs, main.inline);
					}
					else
					{
						if (main.inline)
						{
							EditableText merge = new EditableText(main.getText());
							merge.style = main.style;
							merge.inline = true;
							merge.index = result.size();
							result.add(merge);
						}
						else
						{
							main.index = result.size();
					    	result.add(main);
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if (!main.isFullyDeleted())
			{
				// an empty run that is not fully deleted is kept as it is
				main.index = result.size();
				result.add(main);
			}

		}
		
		// A root layout is scaled up until its largest font size reaches 35. The largest size 20
		// gives fontScale 1.75, and every run's layout size is multiplied by it. Without a run
		// there is no size to scale, and the scale stays 1.
		if (rootLayout && minLayoutSize > 0 && minLayoutSize < 35)
		{
			fontScale = 35 / minLayoutSize;
			// textSize is written on each run's style, and inline copies share their original's
			// style, so the scaled size is visible through the original run too.
			for (EditableText eText : (List<EditableText>)result)
			{
				eText.style.textSize = eText.style.fontSize * fontScale;
			}
		}
		return result;
	}
		
	/**
	 * True only when the row is both the first built row and the page's first item, which
	 * finishLine uses to avoid pushing the only content off a page.
	 */
	private boolean isFirstLine(PageRenderer page, TableRow row)
	{
		return (lines != null && lines.size() > 0 && lines.get(0) == row && page
				.getFirstItem() == row);
	}

	/**
	 * Lets a segment keep an overflowing row when the page is its own state (or has none), the
	 * segment holds at most one row and the page reports itself empty.
	 */
	private boolean isSegmentBreak(PageRenderer page, LayoutState lineInfo)
	{
		if ((page.getState() != null && page != page.getState()) || 
				lines.size() - lineInfo.startLine > 1)
		{
			return false;
		}
		return page.isEmpty();
	}
	
	/**
	 * Finalizes the last row of a segment and returns true when it stays, false when it moves to
	 * the next segment. A lone pending run with no placed content is appended and laid out here,
	 * with a right edge of 99999 when noWrap is set. The row's bottom is compared with
	 * frame.bottom; overflow is accepted when the segment breaks, the row is first on the page,
	 * the state allows extension, or scaling is on.
	 */
	private boolean finishLine(PageRenderer page, LayoutState lineInfo, ParagraphState paraState, RectF frame)
	{
		boolean result = false;
		if (pendingRuns.size() == 1 && currentLine.isEmpty())
		{
			EditableText singleBlock = (EditableText) pendingRuns
					.get(0);
			float layoutRight = noWrap ? 99999f : frame.right;
			if (singleBlock.getText() != null)
			{
				currentLine.appendText(singleBlock);
			}
			currentLine.layoutText(singleBlock, page, settings,
					paraState.x, layoutRight,
					paraState.y, singleBlock.style.textSize);
		}
		
		if (fitWidth)
		{
			float targetWidth = frame.width();
			currentLine.updateColumnWidths(targetWidth, page.getState());
			lineInfo.minHeight = currentLine.getHeight();
		}
		
		// Height is measured from the original frame top (topEdge), so padding and outline space
		// above the first row count toward it.
		float totalHeight = currentLine.computeHeight(
				settings, fontScale) + currentLine.getOffset(paraState.y)
				- paraState.topEdge;
		float maxY = totalHeight + paraState.topEdge;

		/*
		 * Scale the content so that it fills the frame
		 */
		if (scaleX != null && scaled != null && scaled && totalHeight > 0)
		{
			// Example: frame height 500 and content height 400 give scaleY 1.25; the state then
			// takes the frame's size so the scaled content fills it.
			scaleY = (float) (this.totalHeight / totalHeight);
			scaleX = totalWidth / scaleBase;
			lineInfo.minHeight = totalWidth;
			lineInfo.remainingHeight = this.totalHeight;
			for (int i = 0 ; i < lines.size(); i++)
			{
				((TableRow)lines.get(i)).setScale(scaleBase);
			}
		}
		
		if (!isSegmentBreak(page, lineInfo) && maxY > frame.bottom
				&& !isFirstLine(page, currentLine)
				&& !canExtendLine(page, frame.height(), lineInfo)
				&& (scaled == null || !scaled))
		{
			// endLine stops before the overflowing row, so drawing and queries for this segment
			// exclude it.
			lineInfo.endLine = lines.size() - 1;
			if (lines.size() == 1)
			{
				// With only one row built, the header shapes tied to headerMarker are taken off
				// the page because this segment keeps no rows.
				page.removeShapesFor(headerMarker);
			}
			// line overflows - we need to drop the line to the next page
			currentLine.render(page, true);
			// The replacement row starts at the overflowed row's run and character position, so
			// the next segment resumes exactly there.
			TableRow overflowLine = new TableRow(context, settings.defaultStyle.fontSize, currentLine
					.getRunIndex(), currentLine.getCharIndex(), 0);
			lines.remove(currentLine);
			currentLine = overflowLine;
		}
		else
		{
			currentLine.setFinal(true);
			lineInfo.remainingHeight = totalHeight + settings.extraSpace;
			// endLine is exclusive and now includes the kept row; remainingHeight adds the style's
			// extra space below it.
			lineInfo.endLine = lines.size();
			result = true;
		}
		return result;
	}
	
	private boolean isRootSegment(PageRenderer page)
	{
		return page.getState() == page && page.needsLayout();
	}
	
	/**
	 * Appends the runs of each parent layout along the chain to pendingRuns, following
	 * parentLayout links. The hash list starts with this layout's own hash, so a chain that loops
	 * back stops before collecting anything twice. Each collectRuns call resets fontScale, leaving
	 * the value from the last layout collected.
	 */
	private void collectParentRuns(PageRenderer page, TextLayout parent, ArrayList chainHashes)
	{
		if (chainHashes == null)
		{
			chainHashes = new ArrayList();
			chainHashes.add(hashCode());
		}
		if (parent != null && !chainHashes.contains(parent.hashCode()))
		{
			chainHashes.add(parent.hashCode());
			
			List parentRuns = collectRuns(isRootSegment(page), parent.paragraphs, 0);
			if (parentRuns != null && parentRuns.size() > 0)
			{
				pendingRuns.addAll(parentRuns);
			}
			
			if (parent.parentLayout != null)
			{
				collectParentRuns(page, parent.parentLayout, chainHashes);
			}
		}
	}
	
	/**
	 * Only a segment with at most one row may grow: a floating object answers through canFit with
	 * the given size, a spacer always allows it, and any other state refuses.
	 */
	private boolean canExtendLine(PageRenderer page, float width, LayoutState lineInfo )
	{
		boolean result = false;
		if (lines.size() - lineInfo.startLine <= 1)
		{
			if (page.getState() instanceof FloatingObject)
			{
				result = ((FloatingObject)page.getState()).canFit(width, page);
			}
			else if (page.getState() instanceof SpacerElement)
			{
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * The first row on a page uses ratio 1, and other rows use the style's leading ratio. The base
	 * leading is scaled by fontScale so it follows the root text enlargement. The result comes
	 * from LayoutMath.measure with the style's minimum and maximum leading.
	 */
	public float computeLeading(float fontSize, TableRow row)
	{
		float leadingBase = 0;
		leadingBase = settings.leadingBase * fontScale;
		float ratio = row.isFirstOnPage() ? 1 : settings.leadingRatio; 
		
		float wrap = LayoutMath.measure(fontSize, null, settings.minLeading, ratio, leadingBase, settings.maxLeading);
		
		return wrap;
	}
	
	/**
	 * Draws the segment's rows downward; each row returns its own height. In split mode, when the
	 * map has no entry under the page index, the rows under key 0 are used.
	 */
	private void drawLineSegments(FilterCanvas canvas, LayoutState lineInfo)
	{
		float y = lineInfo.y;
		ArrayList lineSet;
		if (splitLines && splitLineMap != null)
		{
			int pageNumber = canvas.page.getDepth();
			if (splitLineMap.indexOfKey(pageNumber) >= 0)
				lineSet = (ArrayList) splitLineMap.get(pageNumber);
			else
				lineSet = (ArrayList) splitLineMap.get(0);
		}
		else
		{
			lineSet = lines;
		}
		if (lineSet != null)
		{
			int lineCount = lineSet.size();
			// Rows run from startLine up to endLine exclusive, also bounded by the list size, and
			// each row adds its own height to y.
			for (int i = lineInfo.startLine; i < lineCount && i < lineInfo.endLine; i++)
			{
				TableRow line = (TableRow) lineSet.get(i);
				y += line.layoutRow(canvas, y, settings);
			}
		}
	}

	/**
	 * Rebuilds lineStyle from the paragraph spacing and fills unset values from the list item's
	 * document style. Which inherited values are taken depends on which of indentFirst,
	 * indentLeft, indentRight and lineSpacing the paragraph sets. A zero lineSpacing or zero
	 * indentLeft is treated like unset for inheritance. Without a list item style only the copy
	 * happens.
	 */
	private void mergeInheritedStyles()
	{
		ParagraphSpacing listSpacing;
		boolean mayInherit = (settings.listItem != null && settings.listItem.docStyle != null);
		if (mayInherit)
			listSpacing = settings.listItem.docStyle.paragraphSpacing;
		else
			listSpacing = null;
		lineStyle.copyFrom( settings.paragraphSpacing);
		// spacingBefore is inherited only when the paragraph sets neither indentFirst nor
		// indentLeft and the list style sets indentRight or lineSpacing.
		if (settings.paragraphSpacing.indentFirst == null && settings.paragraphSpacing.indentLeft == null
				&& mayInherit && (listSpacing.indentRight != null || listSpacing.lineSpacing != null))
		{
			lineStyle.spacingBefore = listSpacing.spacingBefore;
		}
		
		if (settings.paragraphSpacing.spacingAfter == null && mayInherit)
			lineStyle.spacingAfter = settings.listItem.docStyle.paragraphSpacing.spacingAfter;
		if (mayInherit && settings.paragraphSpacing.indentFirst == null && settings.paragraphSpacing.indentLeft == null)
		{
			// Neither indentRight nor lineSpacing set: all four indent values come from the list
			// style.
			if (settings.paragraphSpacing.indentRight == null)
			{
				if (settings.paragraphSpacing.lineSpacing == null)
				{
					lineStyle.indentRight = listSpacing.indentRight;
					lineStyle.lineSpacing = listSpacing.lineSpacing;
					lineStyle.indentFirst = listSpacing.indentFirst;
					lineStyle.indentLeft = listSpacing.indentLeft;
				}
				else if (settings.paragraphSpacing.lineSpacing != null && settings.paragraphSpacing.lineSpacing == 0)
				{   
	    			 lineStyle.indentFirst = null;
	    			 lineStyle.indentRight = listSpacing.indentRight;
	    			 lineStyle.lineSpacing = null;
	    			 if (listSpacing.indentFirst != null)
	    				 lineStyle.indentFirst = listSpacing.indentFirst;
	    		 }
			}
			else if (settings.paragraphSpacing.lineSpacing == null) // settings.paragraphSpacing.indentRight != null
    		 {
    			 // Paragraph sets indentRight only: it is dropped in favour of the list's
    			 // lineSpacing and indentLeft when the list sets either.
    			 if (listSpacing.lineSpacing != null || listSpacing.indentLeft != null)
    			 {
    				 lineStyle.indentRight = null;
    				 lineStyle.lineSpacing = listSpacing.lineSpacing;
    				 lineStyle.indentLeft = listSpacing.indentLeft;
    			 }
    		 }
		}
		else if (mayInherit)
		{
			// Paragraph sets indentFirst: its indentRight is cleared and lineSpacing and
			// indentFirst are taken from the list when the list sets lineSpacing or indentLeft.
			if (settings.paragraphSpacing.indentFirst != null) // indentLeft could be null
			{
				if (listSpacing.lineSpacing != null || listSpacing.indentLeft != null)
				{
					lineStyle.indentRight = null;
					lineStyle.lineSpacing = listSpacing.lineSpacing;
					lineStyle.indentFirst = listSpacing.indentFirst;
				}
			}
			else  // indentLeft != null and indentFirst == null 
    		 {
    			 if (settings.paragraphSpacing.indentLeft == 0)
    			 {
    				 lineStyle.indentLeft = null;
    				 lineStyle.indentRight = listSpacing.indentRight;
    				 lineStyle.lineSpacing = null;
        			 if (listSpacing.indentFirst != null)
        				 lineStyle.indentFirst = listSpacing.indentFirst;
    			 }
    		 }
		}
	}
	
	public TableRow getFirstLineRow()
	{
		if (lines != null && lines.size() > 0)
			return (TableRow)lines.get(0);
		return null;
	}
	
	/**
	 * Counts non-overlapping occurrences in the concatenated text of unwrapped runs, so matches
	 * can span run boundaries. Example: "aaa" searched for "aa" gives 1, since the scan resumes
	 * after each match. A repeat query returns the cached count without rescanning. An empty
	 * search string counts 0 and is still cached.
	 */
	public int countMatches(String value)
	{
		if (searchText.equals(value))
			return searchCount;
		searchText = value;
		int count = 0;
		String total = "";
		for (int i = 0; i < paragraphs.size(); i++)
		{
			EditableText paragraph = (EditableText)paragraphs.get(i);
			if (!paragraph.wrapped)
				total += paragraph.getText();
		}
		if (total != null && total.length() > 0 && value.length() > 0)
		{
			int x = 0;
			while (x < total.length())
			{
				int index = total.indexOf(value, x);
				if (index < 0)
					break;
				count++;
				x = index + value.length();
			}
		}
		searchCount = count;
		return count;
	}
	
	/**
	 * Asks each row of the segment to report rectangles for the cached searchText and returns true
	 * when any row did. In split mode there is no fallback to key 0, unlike drawing.
	 */
	public boolean collectMatchRects(ArrayList rects, int layoutIndex, float offsetX, float offsetY, boolean isBackground)
	{
		synchronized(lock)
		{
			boolean result = false;
			LayoutState lineInfo = (LayoutState)lineInfos.get(layoutIndex);
			ArrayList lineSet;
			if (splitLines && splitLineMap != null)
			{
				lineSet = (ArrayList) splitLineMap.get(layoutIndex);
			}
			else 
			{
				lineSet = lines;
			}
			int lineCount;
			if (lineSet == null || lineInfo == null)
				return false;
			lineCount = lineSet.size();
			for (int i = lineInfo.startLine; i < lineCount && i < lineInfo.endLine; i++)
			{
				TableRow line = (TableRow)lineSet.get(i);
				if (!TextUtils.isEmpty(searchText))
				{
					result = line.searchRow(rects, lineInfo.y, searchText, settings, offsetX, offsetY, isBackground) || result;
				}
			}
			return result;
		}
	}
	
	@Override
	public String getText(int layoutIndex)
	{
		synchronized(lock)
		{
			LayoutState lineInfo = (LayoutState)lineInfos.get(layoutIndex);
			String result;
			if (lineInfo != null)
			{
				ArrayList lineSet;
				if (splitLines && splitLineMap != null)
					lineSet = (ArrayList) splitLineMap.get(layoutIndex);
				else
					lineSet = lines;
				
				if (lineSet == null)
				{
					result = "";
				}
				else
				{
					int lineCount = lineSet.size();
					result = "";
					for (int i = lineInfo.startLine; i < lineCount && i < lineInfo.endLine; i++)
					{
						result += ((TableRow)lineSet.get(i)).getText();
					}
				}
			}
			else
			{
				result = super.getText(layoutIndex);
			}
			return result;
		}
	}
	
	/**
	 * lineCount holds the segment's total character length, so a segment with rows but no
	 * characters also counts as blank.
	 */
	public boolean isBlank(int layoutIndex)
	{
		synchronized(lock)
		{
			LayoutState lineInfo = (LayoutState)lineInfos.get(layoutIndex);
			return lineInfo == null || lineInfo.lineCount <= 0;
		}
	}
	
	/**
	 * An unknown index reports true, the same as a segment whose last row was kept.
	 */
	public boolean isKeptTogether(int layoutIndex)
	{
		synchronized(lock)
		{
			LayoutState lineInfo = (LayoutState)lineInfos.get(layoutIndex);
			if (lineInfo != null)
				return lineInfo.keepTogether;
			return true;
		}
	}
	
	@Override
	public void draw(FilterCanvas canvas)
	{
		// hidden comes from BaseShape; disabled is only ever false in this class.
		if (hidden || disabled)
			return;
		synchronized (lock)
		{
			PageRenderer renderer = (PageRenderer)canvas.page;
			int pageIndex = renderer.pageIndex;
			// Layout stores the segments by the page's depth, which is its page index.
			LayoutState lineInfo = (LayoutState)lineInfos.get(pageIndex);
			if (lineInfo != null)
			{
				// Borders and shading are drawn before the clip, so outlines outside the text box
				// still show.
				drawBorders(canvas, pageIndex);
				canvas.save();
				if (scaleX != null)
				{
					canvas.scale(scaleX, scaleY);
				}
		        else
		        {
		        	// The clip spans from the segment origin minus the top padding to its width
		        	// past the page's current x, and half a pixel past its height, so the last
		        	// row's descenders are not cut.
		        	canvas.clipRect(lineInfo.x, lineInfo.y - topPadding, 
					    		canvas.page.getCurrentX() + lineInfo.minHeight, 
					    		lineInfo.remainingHeight + lineInfo.y + .5f);
		        }
		        drawLineSegments(canvas, lineInfo);
		        canvas.restore();
			}
		}
	}
	
	/**
	 * Fills the segment box with shading, then draws any outline sides; any exception is printed
	 * and the canvas is still restored. The box grows left by the top outline's offset, up by the
	 * bottom outline's offset and right by the right outline's offset. Its bottom is the used
	 * height minus the bottom and left stroke widths and the bottom offset.
	 */
	private void drawBorders(FilterCanvas canvas, int pageIndex)
	{
		if (settings.outline != null
				|| settings.shadingType != null)
		{
			LayoutState lineInfo = (LayoutState)lineInfos.get(pageIndex);
			if (lineInfo == null)
				return;
			canvas.save();
			try
			{
				float left = 0, top = 0, right = 0, bottom = 0;
				float ltw = 0, rtw = 0, btw = 0, ttw = 0;
				
				if (settings.outline != null)
				{
					if (settings.outline.outlineTop != null)
						top = settings.outline.outlineTop.offset;
					if (settings.outline.outlineRight != null)
						right = settings.outline.outlineRight.offset;
					if (settings.outline.outlineBottom != null)
						bottom = settings.outline.outlineBottom.offset;
					if (settings.outline.outlineLeft != null)
						left = settings.outline.outlineLeft.offset;
					
					if (settings.outline.outlineTop != null)
						ttw = settings.outline.outlineTop.getVisibleStrokeWidth();
					if (settings.outline.outlineRight != null)
						rtw = settings.outline.outlineRight.getVisibleStrokeWidth();
					if (settings.outline.outlineBottom != null)
						btw = settings.outline.outlineBottom.getVisibleStrokeWidth();
					if (settings.outline.outlineLeft != null)
						ltw = settings.outline.outlineLeft.getVisibleStrokeWidth();
				}
				
				float inset = lineInfo.remainingHeight - btw - ltw - bottom;
				RectF box = new RectF(lineInfo.x - top, lineInfo.y - bottom, lineInfo.x + lineInfo.minHeight + right, 
						lineInfo.y + inset);
				Paint bgcolor = null;
				if (settings.shadingType != null)
				{
					Integer color = null;
					// For "clear", shadingFill wins over the hex shadingColor; a hex string that
					// fails to parse leaves the color unset.
					if (settings.shadingType.equals("clear"))
					{
						if (settings.shadingFill != null)
							color = settings.shadingFill;
						else if (settings.shadingColor != null && !settings.shadingColor.equalsIgnoreCase("auto"))
						{
							try
							{
								color = Color.parseColor("#" + settings.shadingColor);
							}
							catch (IllegalArgumentException e) {}
						}
						
						color = ColorUtils.applyShade(color, settings.shadingAlpha);
					}
					else if ( settings.shadingType.equals("solid"))
					{
						if (settings.patternColor != null && !settings.patternColor.equalsIgnoreCase("auto"))
						{
							try
							{
								if (settings.patternColorValue != null)
								{
									color = settings.patternColorValue;
								}
								else
								{
									color = Color.parseColor("#" + settings.patternColor);
								}
							}
							catch (IllegalArgumentException e) {}
						}
						else if (settings.patternColor != null && settings.patternColor.equalsIgnoreCase("auto"))
						{
							color = Color.BLACK;
						}
						
						color = ColorUtils.applyShade(color, settings.shadingAlpha);
					}
					else if (settings.shadingType.startsWith("pct"))
					{
						// determine foreground color
						// determine background color
						// mix two colors to create pattern
						Integer color1 = null;
						if (settings.shadingFill != null)
							color1 = settings.shadingFill;
						else if (settings.shadingColor != null && !settings.shadingColor.equalsIgnoreCase("auto"))
						{
							try
							{
								color1 = Color.parseColor("#" + settings.shadingColor);
							}
							catch (IllegalArgumentException e) {}
						}
						else if (settings.shadingColor != null && settings.shadingColor.equalsIgnoreCase("auto"))
						{
							color1 = Color.BLACK;
						}
						else
						{
							// 0 is a fully transparent color in Android's packed color format.
							color1 = 0;
						}

						int color2 = 0;
						if (settings.patternColor != null && !settings.patternColor.equalsIgnoreCase("auto"))
						{
							try
							{
								if (settings.patternColorValue != null)
								{
									color2 = settings.patternColorValue;
								}
								else
								{
									color2 = Color.parseColor("#" + settings.patternColor);
								}
							}
							catch (IllegalArgumentException e) {}
						}
						else if (settings.patternColor != null && settings.patternColor.equalsIgnoreCase("auto"))
						{
							color2 = Color.BLACK;
						}

						// The pattern index and density come from the "pct" shading name through
						// PaintFactory.
						int patternType = PaintFactory.patternIndex(settings.shadingType);
						float scale = PaintFactory.patternDensity(settings.shadingType);
						// Two distinct colors that are not each other's contrast color make a
						// pattern paint; otherwise the two are blended into one flat color by the
						// pattern density.
						if (color1 != color2 && ColorUtils.contrastColor(color2) != color1)
							bgcolor = PaintFactory.createPatternPaint(patternType, color1, color2);
						else
							color = ColorUtils.blend(color2, color1, scale);
					}
					if (bgcolor != null)
					{
						canvas.drawRect(box, bgcolor);
					}
					else if (color != null)
					{
						Paint fill = new Paint();
						fill.setAntiAlias(true);
						fill.setColor(color);
						canvas.drawRect(box, fill);
					}
				}
				
				
				if (settings.outline != null)
				{
					if (settings.outline.outlineTop != null)
					{
						// The top outline is drawn as a vertical stroke at the box's left, offset
						// by half its width so the stroke sits outside the text.
						float lineX = lineInfo.x - (ttw / 2f) - top;
						float lineY = lineInfo.y - bottom;
						settings.outline.outlineTop.drawLine(canvas, new PointF(lineX, lineY), new PointF(lineX, lineInfo.y + inset));
					}
					if (settings.outline.outlineRight != null)
					{
						float lineX = lineInfo.x + lineInfo.minHeight + right + (rtw / 2f);
						float lineY = lineInfo.y - bottom;
						settings.outline.outlineRight.drawLine(canvas, new PointF(lineX, lineY), new PointF(lineX, lineInfo.y + inset));
					}
					// This outline is drawn along the box top, and only on the segment that holds
					// the first row.
					if (settings.outline.outlineBottom != null && lineInfo.startLine == 0)
					{
						float lineX = lineInfo.x - btw - top;
						float lineY = lineInfo.y - bottom - (btw / 2f);
						settings.outline.outlineBottom.drawLine(canvas, new PointF(lineX, lineY), new PointF(lineInfo.x + lineInfo.minHeight + right + btw, lineY));
					}
					if (settings.outline.outlineLeft != null)
					{
						// The left outline is drawn as a horizontal stroke along the box bottom.
						float lineX = lineInfo.x - ltw - top;
						float lineY = lineInfo.y + inset;
						settings.outline.outlineLeft.drawLine(canvas, new PointF(lineX, lineY), new PointF(lineInfo.x + lineInfo.minHeight + right + ltw, lineY));
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			canvas.restore();
		}
	}
	
	public boolean tryLayout( PageRenderer segment, RectF frame, DocumentStyle parentStyle)
	{
		synchronized(lock)
		{
			LayoutState plState;
			int segmentDepth = segment.getDepth();
			plState = (LayoutState)lineInfos.get(segmentDepth);
			// A stored state with zero height stops layout for that depth, and the method returns
			// false.
			if (plState != null && plState.remainingHeight == 0)
			{
				return false;
			}
			return layoutSegment(frame, segment, parentStyle);
		}
	}
	
	/**
	 * Lays out one segment for the renderer's depth and returns whether its last row stays in it.
	 * The frame is shrunk by spacing, outline widths and top padding before rows are placed. Runs
	 * are rebuilt on the first segment or after an edit requested relayout. The Paginator resumes
	 * from currentLine's run and character position.
	 */
	private boolean layoutSegment(RectF frame, PageRenderer renderer, DocumentStyle parentStyle)
	{
		scaleBase = 0;
		ParagraphState para = new ParagraphState();
		para.firstLine = true;
		RectF currentFrame = new RectF(frame);
		mergeInheritedStyles();
		if (lineStyle.spacingBefore != null)
		{
			// In legacy mode negative spacing is ignored; otherwise any set value, negative
			// included, moves the edge.
			if (!Document.isLegacyMode() || lineStyle.spacingBefore > 0)
				currentFrame.left += lineStyle.spacingBefore;
		}
		if (lineStyle.spacingAfter != null)
		{
			if (!Document.isLegacyMode() || lineStyle.spacingAfter > 0)
				currentFrame.right -= lineStyle.spacingAfter;
		}
		float bottomOutlineWidth = 0;
		float leftOutlineWidth = 0;
		// The bottom outline's stroke and offset are taken from the top of the frame and the left
		// outline's from the bottom, matching where drawBorders places those strokes.
		if (settings.outline != null)
		{
			if (settings.outline.outlineBottom != null)
			{   
				bottomOutlineWidth = settings.outline.outlineBottom.getVisibleStrokeWidth();
			    bottomOutlineWidth += settings.outline.outlineBottom.offset;
			}
			if (settings.outline.outlineLeft != null)
			{
			    leftOutlineWidth = settings.outline.outlineLeft.getVisibleStrokeWidth();
			    leftOutlineWidth += settings.outline.outlineLeft.offset;
			}
			
		}
		currentFrame.top += bottomOutlineWidth;
		currentFrame.bottom -= leftOutlineWidth;
		int depth = renderer.getDepth();
		LayoutState lineInfo = getOrCreateLineInfo(depth);
		// Only the segment that starts at row 0 computes padding. Example: topInset 12 under a
		// parent with extraSpace 5 gives 7, and with extraSpace 15 gives 0.
		if (lineInfo.startLine == 0)
		{
			topPadding = settings.topInset;
			if (parentStyle != null)
			{
				if (topPadding >= parentStyle.extraSpace)
					topPadding -= parentStyle.extraSpace;
				else
					topPadding = 0;
			}
			else if (settings.suppressLeadingSpace)
				topPadding = 0;
		}
		currentFrame.top += topPadding;
	    lineInfo.x = currentFrame.left;
	    lineInfo.y = currentFrame.top;
	    lineInfo.minHeight = currentFrame.width();
	    // The used height starts with the space reserved above and below, and endLine equals
	    // startLine so the segment starts empty.
	    lineInfo.remainingHeight = bottomOutlineWidth + topPadding + leftOutlineWidth;
	    lineInfo.endLine = lineInfo.startLine;
	    para.indent = currentFrame.left;
	    para.topEdge = frame.top;
	    para.x = currentFrame.left;
	    para.y = currentFrame.top;
	    totalHeight = currentFrame.height();
	    totalWidth = currentFrame.width();
	    
		boolean isFirst = false;
		if (lineInfo.startLine == 0 || relayout)
		{
			int startRun = 0;
			if (lineInfo.startLine == 0)
			{
				// A first segment throws away all rows and pending runs and starts a fresh row
				// carrying the top padding.
				isFirst = true;
				lines = new ArrayList();
				currentLine = new TableRow(context, 
						settings.defaultStyle.fontSize, topPadding);
				if (pendingRuns != null)
				{
					pendingRuns.clear();
					pendingRuns = null;
				}
			}
			else 
				startRun = currentLine.getRunIndex();
			
			setRelayout(false);

			int size;
			if (pendingRuns != null && pendingRuns.size() > startRun)
			{
				// Example: 10 pending runs with startRun 6 removes indices 9 down to 6, leaving
				// six.
				size = pendingRuns.size() - 1;
				while (size >= startRun)
				{
					pendingRuns.remove(size);
					size--;
				}
			}
			
			List runs = collectRuns(isRootSegment(renderer), paragraphs, startRun);
	        
			if (pendingRuns == null)
				pendingRuns = runs;
			else
				pendingRuns.addAll(runs);
	        // Parent runs are appended after this layout's runs whenever runs are rebuilt.
	        collectParentRuns(renderer, parentLayout, null);
	        
	        if (isFirst && pendingRuns.size() > 0)
	        {
		        // Indents and the label are measured once, from the first run's scaled size, and
		        // the first row's x shifts right by indent plus label width.
		        updateIndents(((EditableText)pendingRuns.get(0)).style.textSize);
		        captionWidth = measureLabel(indent, hangingIndent, isRootSegment(renderer));
		        if (captionWidth > 0)
		        {
		        	settings.listItem.style.textSize = settings.listItem.style.fontSize * fontScale;
		        	currentLine.setRowInfo(settings.listItem, captionWidth);
		        }
		        para.x += indent + captionWidth;
		        // Clearing isFirst keeps the label block near the end of this method from running
		        // a second time.
		        isFirst = false; // marker already placed
	        }
	        
		}
		
		firstPass = false;

		LayoutListener listener = new LayoutListener(this, lineInfo, para, renderer, frame, currentFrame);
		
		Paginator paginator = new Paginator(context);
		paginator.setLineBuilder(listener);
		// hangingIndent is passed to the Paginator as it stands after updateIndents.
		paginator.setRuns(pendingRuns, settings, hangingIndent, noWrap);
		boolean keepParagraph = paginator.layout(renderer, currentFrame, currentLine.getRunIndex(), 
				currentLine.getCharIndex(), para);
		
		if (renderer.isAttached())
		{
			// For an attached renderer the result is false and neither the rows nor the state are
			// finalized or stored.
			keepParagraph = false;
		}
		else
		{
			if (keepParagraph)
			{
				keepParagraph = finishLine(renderer, lineInfo, para, currentFrame);
				lineInfo.remainingHeight += leftOutlineWidth;
				
				for (int i = 0; i < lines.size(); i++)
				{
					((TableRow)lines.get(i)).finalizeRow();
				}
				
			}
			
			// The state is stored only once per depth, and only when the last row stayed or the
			// segment holds characters. lineCount is the sum of the row lengths from startLine to
			// endLine.
			if (lineInfos.get(depth) == null)
			{
				int startLine = lineInfo.startLine;
				int lineLength = 0;
				while (startLine < lines.size() && startLine < lineInfo.endLine)
				{
					lineLength += ((TableRow)lines.get(startLine)).getTotalLength();
					startLine++;
				}
				
				// remember the segment only if it holds content
				if (keepParagraph || lineLength > 0)
				{
					lineInfo.lineCount = lineLength;
					lineInfo.keepTogether = keepParagraph;
					lineInfos.append( depth, lineInfo);
				}
			}	
			
			// An empty layout still shows its list label, sized from the marker style.
			if (isFirst && paragraphs.size() == 0)
	        {
		        updateIndents(settings.markerStyle.fontSize);
		        
		        float cw = measureLabel(indent, hangingIndent, isRootSegment(renderer));
		        if (cw > 0)
		        {
		        	currentLine.setRowInfo(settings.listItem, cw);
		        }
	        }
			
			if (lineInfo.startLine == 0)
	        {
				baseX = lineInfo.x + indent;
				if (lines.size() > 0)
				{
					baseX += ((TableRow)lines.get(0)).getWidth(settings);
				}
	        }
			
			// In split mode, the row list is stored under the renderer's page index, and queries
			// look it up by layout index, which is that page index.
			if (splitLines)
			{
				if (splitLineMap == null)
					splitLineMap = new SparseArray();
				splitLineMap.append(renderer.getDepth(), lines);
			}
		}
		return keepParagraph;
	}
	
	/**
	 * Finds the row under point (x, y) in the page's segment and fills result with its caret box.
	 * The first row whose bottom is at or below y wins; its column comes from locateFloatPosition.
	 * lineLength is set to the characters in earlier rows of the segment. True is returned for a
	 * hit row even when the column could not be placed.
	 */
	public boolean locateCaret( HitInfo result , float x, float y, PageRenderer page, boolean finalCell)
	{
		synchronized (lock)
		{
			int depth = page.getDepth();
			LayoutState lineInfo = (LayoutState)lineInfos.get(depth);
			if (lineInfo != null)
			{
				ArrayList lineSet;
				if (splitLines && splitLineMap != null)
					lineSet = (ArrayList) splitLineMap.get(depth);
				else
					lineSet = lines;
				
				if (lineSet == null)
					return false;
				int lineCount = lineSet.size();
				int columnIndex = 0;
				
				for (int i = lineInfo.startLine; i < lineCount && i < lineInfo.endLine; i++)
				{
					TableRow line = (TableRow)lineSet.get(i);
					
					float topY = line.getOffset( -1);
					float bottomY = line.getBottomY(settings);
					// An offset of -1 marks a row without placement; the caret then goes to the
					// start of the row before it (never before startLine).
					if (topY == -1)
					{
						try
						{
							TableRow err = (TableRow)lineSet.get(Math.max(lineInfo.startLine, i - 1));
							result.bounds.left = err.getLeft() + lineInfo.x;
							result.bounds.right = result.bounds.left + 1;
							result.bounds.top = err.top + (err.getRowHeight() - err.getTextHeight()) / 2;
							result.bounds.bottom = err.top + err.getRowHeight();
							result.setLineIndex( lineInfo.startLine);
							result.setLineLength(0);
							result.setCharOffset( 0);
							result.bounds.offset(result.offsetX, result.offsetY);
							return true;
						}
						catch (Throwable e)
						{
							e.printStackTrace();
							return false;
						}
					}
					if (bottomY >= y)
					{
						boolean validColumn = line.locateFloatPosition(result, settings, page, x);
						if (validColumn)
						{
							result.setLineIndex( i);
							result.bounds.bottom = bottomY;
							float leading = line.getSpacing();
							if (result.run != null && result.run.style != null)
							{
								// A run with an indenter takes leading from the row itself; others
								// use computeLeading. The caret top is raised by that leading but
								// never above the row top.
								float ratio = ColorUtils.sizeScale( result.run.style.textSize, result.run.style.fontSize);
								if (result.run.indenter != null)
								{
									leading = line.getLeadingFor( settings, ratio, result.run.style.textSize);
								}
								else
								{
									leading = computeLeading( result.run.style.textSize, line);
								}
							}
							result .bounds.top = Math.max(topY, result.bounds.bottom - leading);
							result.setLineLength(columnIndex);
							result.bounds.offset(result.offsetX, result.offsetY);
						}
						
						return true;
					}
					columnIndex += line.getTotalLength();
				}
				
				// Caret lies beyond the last line
				if (finalCell)
				{
					try
					{
						TableRow row = (TableRow)lineSet.get(lineInfo.startLine);
						result.bounds.left = row.getLeft();
						result.bounds.right = result.bounds.left + 1;
						result.bounds.top = row.top;
						result.bounds.bottom = row.bottom;
						result.setLineIndex( lineInfo.startLine);
						result.setLineLength(0);
						result.setCharOffset( 0);
						result.bounds.offset(result.offsetX, result.offsetY);
						return true;
					}
					catch (Throwable e)
					{
						e.printStackTrace();
					}
				}
			}
			return false;
		}
	}
	
	/**
	 * Adds the row rectangles for every row from the start caret's line to the end caret's line,
	 * each bound defaulting to the segment's first or last row. The start row's rectangles are
	 * trimmed on the left to the start caret, and the end row's on the right to the end caret's
	 * left edge.
	 */
	public void collectSelectionRects(HitInfo selectionStart, HitInfo selectionEnd, ArrayList fragments, int layoutIndex, float offsetX, float offsetY)
	{
		synchronized( lock)
		{
			LayoutState lineInfo = (LayoutState)lineInfos.get(layoutIndex);
			if (lineInfo != null)
			{
				ArrayList lineSet;
				if (splitLines && splitLineMap != null)
					lineSet = (ArrayList) splitLineMap.get(layoutIndex);
				else
					lineSet = lines;
				
						
				if (lineSet != null)
				{
					int startRow = selectionStart != null ? selectionStart.getLineIndex() : lineInfo.startLine;
					int endRow = selectionEnd != null ? selectionEnd.getLineIndex() : lineInfo.endLine - 1;
					
					if (startRow >= 0 && endRow >= 0)
					{
						for (int i = startRow; i <= endRow; i++)
						{
							TableRow row = (TableRow)lineSet.get(i);
							ArrayList rects = row.getRowRects( offsetX, offsetY);
							if (selectionStart != null && i == startRow)
							{
								RectF selectionBox = new RectF(selectionStart.bounds);
								
								for (RectF rect : (ArrayList<RectF>)rects)
								{
									if (rect.left < selectionBox.left)
									{
										rect.left = selectionBox.left;
									}
								}
								
							}

							if (selectionEnd != null && i == endRow)
							{
								RectF selectionBox = new RectF(selectionEnd.bounds);
								for (RectF rect : (ArrayList<RectF>)rects)
								{
									if (rect.right > selectionBox.left)
									{
										rect.right = selectionBox.left;
									}
								}
							}
							
							fragments.addAll(rects);
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Collects text row by row. The start offset applies only to the first row, and an end offset
	 * of 0 takes the whole last row. Returns "" when the index has no state and null when it has a
	 * state but no row list.
	 */
	public String getSelectedText(HitInfo selectionStart, HitInfo selectionEnd, int layoutIndex)
	{
		synchronized( lock)
		{
			LayoutState lineInfo = (LayoutState)lineInfos.get(layoutIndex);
			String result = "";
			if (lineInfo != null)
			{
				ArrayList lineSet;
				if (splitLines && splitLineMap != null)
					lineSet = (ArrayList) splitLineMap.get(layoutIndex);
				else
					lineSet = lines;
				
						
				if (lineSet != null)
				{
					int startRow = selectionStart != null ? selectionStart.getLineIndex() : lineInfo.startLine;
					int endRow = selectionEnd != null ? selectionEnd.getLineIndex() : lineInfo.endLine - 1;
					int startOffset = selectionStart != null ? selectionStart.getCharOffset() : 0;
					int endOffset = selectionEnd != null ? selectionEnd.getCharOffset() : 0;
					
					if (startRow >= 0 && endRow >= 0)
					{
						int i = startRow;
						while (i <= endRow && i < lineSet.size())
						{
							TableRow row = (TableRow)lineSet.get(i);
							int endCol = endOffset != 0 && i == endRow ? endOffset : 0;
							result += row.getRowText(startOffset, endCol);
							i += 1;
							startOffset = 0;
						}
					}
				}
				else
				{
					result = null;
				}
			}
			return result;
		}
	}
	
	/**
	 * Returns the first layout along the parent chain, this one included, that holds the run. The
	 * hash list ends the walk with null if the chain loops.
	 */
	private TextLayout findLayoutContaining(EditableText run, ArrayList chainHashes)
	{
		if (run == null)
			return null;
		if (chainHashes == null)
			chainHashes = new ArrayList();
		if (chainHashes.contains(hashCode()))
			return null;

		chainHashes.add(hashCode());
		if (paragraphs.contains(run))
		{
			return this;
		}
		return parentLayout != null ? parentLayout.findLayoutContaining(run, chainHashes) : null;
	}
	
	/**
	 * Follows parentLayout links to the last layout not yet visited, which is where runs without
	 * an owner are appended.
	 */
	private TextLayout findLastLayout(ArrayList chainHashes)
	{
		if (chainHashes == null)
			chainHashes = new ArrayList();
		if (!chainHashes.contains(hashCode()))
			chainHashes.add(hashCode());
		return parentLayout != null && !chainHashes.contains(parentLayout.hashCode()) ? parentLayout.findLastLayout( chainHashes) : this;
	}
	
	/*
	 * Inserts text at the caret position of the current layout section.
	 */
	public void replaceAt(String value, HitInfo currentSelection)
	{
		synchronized(lock)
		{
		
			// The anchor of a fresh selection on the same source is what the undo records are
			// attached to.
			HitInfo mainSelection = new HitInfo(currentSelection.getSource());
			mainSelection.attach(mainSelection);
			HitInfo mainLink = mainSelection.getAnchor();
			
			LayoutState lineInfo = (LayoutState)lineInfos.get(currentSelection.layoutIndex);
			if (lineInfo == null)
				return;
			ArrayList lineSet;
			if (splitLines && splitLineMap != null)
				lineSet = (ArrayList) splitLineMap.get(currentSelection.layoutIndex);
			else
				lineSet = lines;
			
			int layoutLineIndex = currentSelection.getLineIndex();
			if (lineSet == null || lineSet.size() <= layoutLineIndex)
				return;
			TableRow line = (TableRow)lineSet.get(layoutLineIndex);
			// The row inserts the text at the caret's character offset and returns the run that
			// received it; a missing run or one without a layout index aborts before any state
			// changes.
			EditableText inserted = line.insertRowText(value, currentSelection.getCharOffset());

			if (inserted == null || inserted.index < 0)
				return;
			
			currentSelection.active = true;
			currentSelection.mode = 1;
			// Mode 1 and the grown length describe the insertion to the selection; relayout makes
			// the next layout rebuild runs from the current row.
			currentSelection.addLength( value.length());
			if (selectionHelper == null)
				selectionHelper = new BaseState();
			selectionHelper.markChanged();
			
			setRelayout(true);

			UndoManager.getInstance().recordEdit(mainLink, inserted, this);

			// An invisible run must still sit in some layout so it is laid out; otherwise it goes
			// to the end of the last layout in the chain.
			if (!inserted.visible)
			{
				// the run at the caret is not visible; make sure a layout holds it
				TextLayout layout = findLayoutContaining(inserted, null);
				if (layout == null)
				{
					layout = findLastLayout(null);
					layout.paragraphs.add(inserted);
				}
			}
			else if (inserted.getRawText() == null && inserted.visible)
			{
				boolean isAnchorMode = inserted.enabled;
				EditableText sibling = new EditableText(inserted, true, true);
				sibling.style = inserted.style;
				sibling.visible = false;
				
				TextLayout layout = findLayoutContaining( inserted, null);
				if (layout != null)
				{
					int layoutIndex = layout.paragraphs.indexOf(inserted);
					// The invisible sibling goes before the run when it is enabled, otherwise
					// after it, clamped to the list bounds.
					int insertAtIndex = Math.min(Math.max(0, isAnchorMode ? layoutIndex : layoutIndex + 1), layout.paragraphs.size());
					layout.paragraphs.add( insertAtIndex, sibling);
				}
				UndoManager.getInstance().recordInsert(mainLink, sibling, this);
			}
		}
	}
	
	/*
	 * Places the caret at the text offset held by the selection; returns null
	 * when this layout has nothing for the page.
	 */
	public Boolean placeCaret(HitInfo selection, PageRenderer page)
	{
		synchronized(lock)
		{
			int depth = page.getDepth();
			LayoutState lineInfo = (LayoutState)lineInfos.get(depth);
			if (lineInfo != null)
			{
				ArrayList lineSet;
				if (splitLines && splitLineMap != null)
					lineSet = (ArrayList) splitLineMap.get(depth);
				else
					lineSet = lines;
				
				if (lineSet != null)
				{
					// Each row covers the inclusive character range [lineStart, lineEnd], so an
					// offset on a boundary resolves to the earlier row. Example: rows of length 5
					// and 7; offset 5 lands in row 0 at 5, offset 6 in row 1 at 1.
					int lineCount = lineSet.size();
					int lineStart = 0;
					int lineEnd = 0;
					for (int i = lineInfo.startLine; i < lineCount && i < lineInfo.endLine; i++)
					{
						TableRow line = (TableRow)lineSet.get(i);
						lineEnd += line.getTotalLength();
						int position = selection.getTextOffset();
						if (lineStart <= position && lineEnd >= position)
						{
							boolean placed = line.locateCell(selection, position - lineStart, page, settings);
							if (placed)
							{
								selection.bounds.right = selection.bounds.left + 1;
								selection.setLineIndex(i);
								selection.layoutIndex = depth;
								selection.collapse();
								float leading = line.getSpacing();
								if (selection.run != null && selection.run.style != null)
								{
									float ratio = ColorUtils.sizeScale(selection.run.style.textSize, selection.run.style.fontSize);
									if (selection.run.indenter != null)
									{
										leading = line.getLeadingFor(settings, ratio, selection.run.style.textSize);
									}
									else
									{
										leading = computeLeading(selection.run.style.textSize, line);
									}
								}
								selection.bounds.top = Math.max(selection.bounds.top, selection.bounds.bottom - leading);
								selection.bounds.offset(selection.offsetX, selection.offsetY);
								return placed;
							}
							// A row that cannot place the caret still gets a box when it is empty:
							// a 1-pixel caret at the segment origin spanning its used height.
							// False is returned either way.
							if (line.isEmpty())
							{
								selection.bounds.left = lineInfo.x;
								selection.bounds.top = lineInfo.y;
								selection.bounds.bottom = lineInfo.remainingHeight + lineInfo.y;
								selection.bounds.right = selection.bounds.left + 1;
								selection.bounds.offset(selection.offsetX, selection.offsetY);
							}
							return false;
						}
						lineStart = lineEnd;
					}
					return false;
				}
			}
			return null;
		}
	}
	
	/**
	 * Marks a backward edit at the caret and returns true when a run was found to edit. At offset
	 * 0 on a row after the segment's first, the caret moves to the end of the previous row. The
	 * run at the caret is found through findRowBlock. Mode 2, relayout and an undo record follow,
	 * as in replaceAt.
	 */
	public boolean moveCaretBackward(HitInfo selection)
	{
		synchronized(lock)
		{
			HitInfo mainSelection = new HitInfo(selection.getSource());
			mainSelection.attach(mainSelection);
			HitInfo mainLink = mainSelection.getAnchor();

			
			LayoutState li = (LayoutState)lineInfos.get(selection.layoutIndex);
			if (li != null)
			{
				int lineIndex = selection.getLineIndex();
				int caretOffset = selection.getCharOffset();
				ArrayList lineSet;
				if (splitLines && splitLineMap != null)
					lineSet = (ArrayList)splitLineMap.get(selection.layoutIndex);
				else
					lineSet = lines;
				
						
				if (lineSet == null)
					return false;
				
				
				if (caretOffset == 0 && lineIndex != li.startLine)
				{
					// find the previous line to locate the caret
					lineIndex--;
					if (lineSet.size() > lineIndex && lineIndex >= 0)
					{
						caretOffset = ((TableRow)lineSet.get(lineIndex)).getTotalLength();
					}
					else
					{
						return false;
					}
				}
				
				if (lineSet.size() > lineIndex && lineIndex >= 0)
				{
					TableRow line = (TableRow)lineSet.get(lineIndex);
					EditableText block = line.findRowBlock(caretOffset, selection);
					if (block == null || block.index < 0)
						return false;
					
					// a fully deleted run at the start of the first line flags the anchor
					if (mainLink.getLineIndex() == li.startLine && block.index == line.getRunIndex())
					{
						if (block.isFullyDeleted())
							mainLink.forceLineEnd = true;
					}

					selection.active = true;
					selection.mode = 2;
					if (selectionHelper == null)
						selectionHelper = new BaseState();
					selectionHelper.markChanged();

					setRelayout(true);
					UndoManager.getInstance().recordEdit(mainLink, block, this);

					return true;
				}
			}
		}
		return false;
	}
	
	/*
	 * isAtLineStart performs the following checks to determine if we are
	 * on the first character in the line:
	 *   1.  find the correct layout item for the page
	 *   2.  check current line index agains the first line for the item
	 *   3.  check current character offset
	 * 
	 */
	public boolean isAtLineStart(HitInfo selectionResult)
	{
		synchronized(lock)
		{
			LayoutState lineInfo = (LayoutState)lineInfos.get(selectionResult.layoutIndex);

			return lineInfo != null && lineInfo.startLine ==  selectionResult
					.getLineIndex() && selectionResult.getCharOffset() == 0;
		}
	}
	
	/**
	 * Scans backward from the segment's last row (capped at the list size) to startLine for a row
	 * with content. It returns 0 when all are empty, even when the segment starts later.
	 */
	private int findLastNonEmptyLine(LayoutState info, ArrayList lineSet)
	{
		if (info != null && lineSet != null && lineSet.size() > 0)
		{
			int i = Math.min(info.endLine, lineSet.size()) - 1;
			while (i >= info.startLine && i >= 0)
			{
				if (!((TableRow)lineSet.get(i)).isEmpty())
				{
					return i;
				}
				i--;
			}
		}
		return 0;
	}
	
	/**
	 * Places the caret at the start of the segment's last non-empty row with that row's length,
	 * then adds every segment row's length to the selection length.
	 */
	public boolean selectLine(HitInfo selection)
	{
		synchronized(lock)
		{
		
			LayoutState lineInfo = (LayoutState)lineInfos.get(selection.layoutIndex);
			if (lineInfo != null)
			{
				selection.active = true;
				ArrayList lineSet;
				if (splitLines && splitLineMap != null)
					lineSet = (ArrayList) splitLineMap.get(selection.layoutIndex);
				else
					lineSet = lines;
				
				int lineIndex = findLastNonEmptyLine(lineInfo, lineSet);
				selection.setLineIndex(lineIndex);
				if (lineSet != null && selection.getLineIndex() >= 0 && selection.getLineIndex() < lineSet.size())
				{
					selection.setLineLength(((TableRow)lineSet.get(selection.getLineIndex())).getLength());
					selection.setCharOffset(0);
					int lineCount = lineSet.size();
					for (int i = lineInfo.startLine; i < lineInfo.endLine && i < lineCount; i++)
					{
						selection.addLength(((TableRow)lineSet.get(i)).getLength());
					}
					return true;
				}
			}
		}
		
		return false;
	}
	
	public void detachParent(TextLayout parent)
	{
		// The passed layout is only checked for null; any non-null argument clears whatever parent
		// is linked.
		if (parent == null || parentLayout == null)
			return;
		synchronized( lock)
		{
			parentLayout = null;
			setRelayout(true);
		}
	}
	
	/**
	 * A new parent is attached at the end of the chain by delegating to the current parent;
	 * passing this layout itself is ignored, and null unlinks. Every accepted change requests
	 * relayout.
	 */
	public void setParent(TextLayout parent)
	{
		synchronized( lock)
		{
			if (parent != null)
			{
				if (parent == this)
					return;
				if (parentLayout == null)
					parentLayout = parent;
				else
					parentLayout.setParent(parent);
			}
			else if (parentLayout != null)
			   parentLayout = null;
			setRelayout(true);
		}
	}
	
	
	/**
	 * Exports changed runs as map entries keyed docKey_N. Visible runs are numbered after skipping
	 * invisible ones, while invisible kept runs use their raw position plus a "tmp" suffix with
	 * their style. Example: docKey "p_3", offset 0, runs [edited, invisible, deleted] give
	 * "p_3_0", "p_3_1tmp" and "p_3_1". Unchanged visible runs are not exported, and null is
	 * returned when nothing was.
	 */
	public HashMap exportContent(Canvas2 canvas, String docKey, Integer startOffset, boolean includeParents)
	{
		HashMap result = null;
		HashMap data = new HashMap();
		int offset = startOffset == null ? 0 : startOffset;
		int removeOffset = 0;
		for (int i = 0; i < paragraphs.size(); i++)
		{
			EditableText run = (EditableText)paragraphs.get(i);
			if (run.wrapped)
				continue;
			if (run.visible)
			{
				if (run.isFullyDeleted())
				{
					data.put(docKey + "_" + String.valueOf(i + offset - removeOffset), canvas.emptyValue());
				}
				else if (run.hasEdits())
				{
					String text = run.getText();
					data.put(docKey + "_" + String.valueOf(i + offset - removeOffset), canvas.textValue(text));
				}
			}
			else
			{
				removeOffset++;
				if (!run.isFullyDeleted())
				{
					String text = run.getText();
					data.put(docKey + "_" + String.valueOf(i + offset) + "tmp", canvas.styledValue(text, run.style));
				}
			}
		}
		
		if (!includeParents)
		{
			// we need to flag any document that is merged with this one
			int partIndexPos = docKey.lastIndexOf("_");
			String partKey;
			int partIndex = -1;
			if (partIndexPos < 0)
			{
				partKey = "";
				try
				{
					partIndex = Integer.valueOf(docKey).intValue();
				}
				catch (Throwable t)
				{
					t.printStackTrace();
				}
				
			}	
			else
			{
				partKey = docKey.substring(0, partIndexPos + 1);
				try
				{
					partIndex = Integer.valueOf(docKey.substring(partIndexPos + 1)).intValue();
				}
				catch (Throwable t)
				{
					t.printStackTrace();
				}
			}
			
			if (parentLayout != null && partIndex >= 0)
			{
				HashMap parentDocs = new HashMap();
				exportMergedParts(parentDocs, partKey, partIndex, 1, null);
				if (parentDocs.size() > 0)
				{
					data.put(docKey + "_mergeP", canvas.mergedValue(parentDocs));
				}
			}
		}
		
		if (data.size() > 0)
			result = data;
		return result;
	}
	
	/**
	 * Writes one key per parent along the chain, each mapped to null, with the index increasing by
	 * one per step. Example: prefix "p_", index 3 and two parents give "p_4mergeP" and
	 * "p_5mergeP". The hash list stops the walk at a layout already visited.
	 */
	public void exportMergedParts(HashMap data, String partKey, int partIndex, int offset, ArrayList chainHashes)
	{
		if (parentLayout == null || data == null)
			return;
		ArrayList lHashes;
		if (chainHashes == null)
		{
			lHashes = new ArrayList();
			lHashes.add(hashCode());
		}
		else
			lHashes = chainHashes;
		
		if (!lHashes.contains(parentLayout.hashCode()))
		{
			data.put(partKey + (partIndex + offset) + "mergeP", null);
			lHashes.add(parentLayout.hashCode());
			parentLayout.exportMergedParts(data, partKey, partIndex, offset + 1, lHashes);
		}
	}
	
	/**
	 * Returns the stored character count of the segment, or 0 for an unknown index.
	 */
	public int getOverflowCount(int layoutIndex)
	{
		synchronized(lock)
		{
			LayoutState lineInfo = (LayoutState)lineInfos.get(layoutIndex);
			if (lineInfo != null)
				return lineInfo.lineCount;
			return 0;
		}
	}
	
	/**
	 * After applied edits every run drops its edits and invisible runs are removed from this
	 * layout; the edit helper is cleared in every case.
	 */
	public void resetEditState()
	{
		if (selectionHelper != null && selectionHelper.isApplied())
		{
			Iterator iter = paragraphs.iterator();
			while (iter.hasNext())
			{
				EditableText run = (EditableText)iter.next();
				run.discardEdits();
				if (!run.visible)
				{
					iter. remove();
				}
			}
		}
		selectionHelper = null;
	}
	
	/**
	 * An empty segment returns its stored box from origin to used height. Otherwise the bottom is
	 * the last owned row's bottom, or the stored height when that row reports 0. The top is raised
	 * by topPadding in both cases.
	 */
	public RectF getLineBounds(int index)
	{
		synchronized(lock)
		{
			LayoutState lineInfo = (LayoutState)lineInfos.get(index);
			RectF result;
			if (lineInfo == null)
			{
				result = null;
			}
			else
			{
				ArrayList lineSet;
				if (splitLines && splitLineMap != null)
					lineSet = (ArrayList) splitLineMap.get(index);
				else
					lineSet = lines;

				if (lineSet == null || lineSet.size() == 0 || lineInfo.endLine == lineInfo.startLine)
				{
					result = new RectF(lineInfo.x, lineInfo.y - topPadding,
							lineInfo.x + lineInfo.minHeight, lineInfo.y
							+ lineInfo.remainingHeight + .5f);
					return result;
				}

				float bottom = ((TableRow)lineSet.get(Math.min(lineSet.size() - 1, lineInfo.endLine - 1))).getBottomY(settings);
				if (bottom == 0)
					bottom = lineInfo.y + lineInfo.remainingHeight + .5f;
				result = new RectF(lineInfo.x, lineInfo.y - topPadding,
						lineInfo.x + lineInfo.minHeight, bottom);
			}
			return result;
		}
	}
	
	/**
	 * This layout supplies no fill of its own; shading is painted by drawBorders.
	 */
	@Override
	public Fill resolveFill(RenderContext context)
	{
		return null;
	}
}
