/*
 * Turns one text span into styled text elements and appends them to a block's content layout,
 * creating that layout on the first call. If the text has no tab, or the block style has no tab
 * stops, the span becomes a single element. Otherwise the text is split so that each tab is its
 * own element. Each element takes the block's default style and then the span's run properties.
 * The first such style is stored on the paragraph format, hidden elements are dropped, and visible
 * text adds to the document-wide word and character totals unless the block was marked by a lone
 * form feed.
 */
package com.quaviza.shape.process;

import android.text.TextUtils;

import com.SyneDor.Document;
import com.SyneDor.Units;
import com.SyneDor.layout.BlockLayout;
import com.SyneDor.layout.TextLayout;
import com.quaviza.error.AppContext;
import com.quaviza.reader.word.doc.hwpf.model.TextSpan;
import com.quaviza.text2.EditableText;

import java.util.ArrayList;
import java.util.List;

public class RunAppender {

	public static void appendRuns(AppContext context, BlockLayout block, TextSpan span, int eps) {
		TextLayout text;
		// Reusing the existing layout lets successive spans of the same block build up in one
		// TextLayout.
		if (block.getContentLayout() != null) {
			text = block.getContentLayout();
		} else {
			text = new TextLayout(context, block.getStyle());
			block.setContentLayout(text);
		}

		// a lone form feed marks the block so its text is not counted
		if ((block.spanCount == 0) && (span.text.length() == 1) && (span.text.charAt(0) == '\f')) {
			block.spanCount = 1;
		}

		if ((!containsTab(span.text)) || (block.getStyle().tabStops.size() == 0)) {
			EditableText element = new EditableText(span.text);
			element.applyDefaults(block.getStyle().defaultStyle);
			ShapeRenderer.applyRunStyle(element.style, span.runProps, eps);
			if ((block.getStyle().paragraphFormat != null) && (block.getStyle().paragraphFormat.firstStyle == null)) {
				// This is set before the hidden check, so a hidden span can still supply the
				// paragraph's first style.
				block.getStyle().paragraphFormat.firstStyle = element.style;
			}
			element.pageNumberField = span.lineHint;
			if (element.style.hidden) {
				return;
			}
			// A spanCount of 1, set by the form-feed check, turns counting off for this block;
			// empty text is not measured.
			if ((block.spanCount != 1) && (!TextUtils.isEmpty(span.text))) {
				int[] arr = Units.measureText(span.text);

				Document.wordCount += arr[1];
				Document.textLength += arr[0];
			}
			text.addText(element);
		} else {
			// split the text so that every tab becomes an element of its own
			String tmp = span.text;
			List<String> list = new ArrayList<>();
			int prev = 0;
			// Example: "a\tb\t" gives ["a", "\t", "b", "\t"]; two tabs in a row give two "\t"
			// entries and never an empty string.
			for (int i = 0; i < tmp.length(); i++) {
				if (tmp.charAt(i) == '\t') {
					if (i != prev) {
						list.add(tmp.substring(prev, i));
					}
					list.add("\t");
					prev = i + 1;
				}
			}
			if (prev != tmp.length()) {
				list.add(tmp.substring(prev, tmp.length()));
			}

			String[] chars = list.toArray(new String[list.size()]);

			for (int i = 0; i < chars.length; i++) {
				if (chars[i] != null) {
					EditableText element = new EditableText(chars[i]);
					element.applyDefaults(block.getStyle().defaultStyle);
					ShapeRenderer.applyRunStyle(element.style, span.runProps, eps);
					if ((block.getStyle().paragraphFormat != null)
							&& (block.getStyle().paragraphFormat.firstStyle == null)) {
						block.getStyle().paragraphFormat.firstStyle = element.style;
					}
					element.pageNumberField = span.lineHint;
					if (element.style.hidden) {
						// Only this piece is dropped; the rest of the span is still processed.
						continue;
					}
					if ((block.spanCount != 1) && (!TextUtils.isEmpty(chars[i]))) {
						int[] arr = Units.measureText(chars[i]);

						Document.wordCount += arr[1];
						Document.textLength += arr[0];
					}
					text.addText(element);
				}
			}
		}
	}

	/**
	 * Returns false for null or empty text.
	 */
	private static boolean containsTab(String content) {
		return (content != null) && (content.length() >= 1) && (content.contains("\t"));
	}
}
