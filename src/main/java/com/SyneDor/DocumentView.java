/*
 * Presents a multi-page Document as one tall, zoomable strip of pages and turns touches into
 * scrolling, caret placement, selection dragging and flings. onTouchEvent maps screen points into
 * page-relative coordinates for the Document and moves the view through scrollClamped, while fling
 * hands velocity to the Scroller that computeScroll then advances, clamps and reports. Nearly
 * every calculation shares the same geometry: getPageHeight gives the unscaled page pitch, which
 * is multiplied by scale, with topOffset, pageGap and extraScroll widening the scroll range. The
 * view size must be set through setViewSize or onSizeChanged before this geometry means anything,
 * because viewWidth starts at zero. Delayed work is posted on a main-looper Handler, and text from
 * the input method is passed through to the Document.
 */
package com.SyneDor;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Scroller;

import com.quaviza.input.TextInputTarget;
import com.quaviza.input.ImeInputConnection;
import com.quaviza.input.KeyboardVisibilityDetector;

import java.util.List;

/**
 * View used to present documents that occupy multiple screens.
 */
public class DocumentView extends View implements TextInputTarget {
	/**
	 * Set to a fixed 100 pixels in initViewConfig rather than taken from ViewConfiguration. A move
	 * must exceed it on either axis before scrolling starts.
	 */
	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	private int longPressTimeout;
	private VelocityTracker velocityTracker;
	private long flingStartTime;
	/**
	 * Drives flings; computeScroll reads its position, and a new touch aborts it.
	 */
	Scroller scroller;

	// Tool to detect zoom gesture.
	private ScaleGestureDetector scaleDetector;
	/**
	 * Built in the constructor for the current Document and fed every touch event before any other
	 * handling.
	 */
	private ScaleGestureDetector.OnScaleGestureListener gestureListener;

	// View state params.
	private int viewHeight = 0;
	/**
	 * Both sizes stay 0 until setViewSize runs, so the page height, scroll limits and maxZoom are
	 * meaningless before the first layout.
	 */
	private int viewWidth = 0;
	/**
	 * Recomputed by setViewSize, which keeps it between 1.5 and 3.
	 */
	float maxZoom = 5.0f;
	float minZoom = 1.0f;
	/**
	 * A value of -1 means no pointer is tracked, so ACTION_MOVE does nothing until the next
	 * ACTION_DOWN.
	 */
	private int activePointerId = -1;
	/**
	 * While true, computeScroll skips viewport updates and setCurrentPage ignores refresh
	 * requests.
	 */
	boolean locked = false;
	/**
	 * Multiplies every page height and the view width when scroll positions and limits are
	 * computed.
	 */
	float scale = 1.0f;
	float scaleBase = 1.0f;
	float scrollXBase = 0.0f;
	float scrollYBase = 0.0f;
	/**
	 * Set by a second pointer and cleared on ACTION_DOWN. While set, taps and single-finger moves
	 * are ignored.
	 */
	boolean multiTouch = false;
	/**
	 * True only when a touch-down stopped no running scroll. Any move of 10 pixels or more clears
	 * it.
	 */
	private boolean tapPending = false;
	/**
	 * Set once a move passes touchSlop. ACTION_UP then treats the gesture as a possible fling
	 * rather than a tap.
	 */
	private boolean scrolling = false;
	boolean longPressed = false;
	/**
	 * Posted after the caret moves, always after removeCallbacks, so at most one copy waits in the
	 * queue.
	 */
	Runnable scrollRunnable = new RevealCursorTask(this);

	// Touch positions.
	float lastY;
	Float lastOffset;
	float touchDownY;
	float touchDownX;
	private float lastX;
	Float lastScrollPosition;
	private PointF lastTouchPoint = new PointF();
	private Paint grayPaint = null;
	private Paint whitePaint = null;

	/**
	 * The view may scroll up to -topOffset, which is above the first page, to make room for a
	 * header band.
	 */
	private int topOffset = 0;
	/**
	 * Tracks how far the header band is pulled in. scrollByOffset and clampOffset keep it within
	 * [-topOffset, 0].
	 */
	float currentOffset = 0.0f;
	/**
	 * Whole-pixel vertical movement accumulated since startDrag; snapToPage uses it to decide
	 * where to settle.
	 */
	int scrollDelta = 0;
	float scrollStart = 0.0f;
	float lastScrollY = 0.0f;
	/**
	 * Added once to the total height, not per page.
	 */
	int pageGap = 0;

	/**
	 * Scheduled on touch-down when no selection handle was hit, and cancelled as soon as
	 * scrolling, a second pointer, cancel or release occurs.
	 */
	Runnable longPressRunnable = new StartDragTask(this);

	// Handler for posting tasks on the main thread.
	final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Posted on touch-down, after a size change and from refresh.
	 */
	Runnable invalidateRunnable = new ClearPendingTask(this);
	Runnable redrawRunnable = new RedrawPageTask(this);

	// Reusable rectangle.
	private RectF tempRect = new RectF();

	/**
	 * Set when selection handles have been positioned; computeScroll then refreshes them during a
	 * fling.
	 */
	boolean highlightShown = false;

	// Objects to coordinate with accessibility functions.
	private boolean accessibilityEnabled = false;

	// Listeners to handle keyboard events and visibility.
	private OnKeyListener keyListener = null;
	Document document;
	DocumentHost listener;
	/**
	 * Posted by scheduleHide after hideDelay milliseconds; touch-down in selection mode removes
	 * it.
	 */
	Runnable hideRunnable = new ToggleBlinkTask(this);
	private int hideDelay = 500;
	/**
	 * Passed to Document.drawHighlight in continuous mode; each touch that places the caret sets
	 * it back to true.
	 */
	boolean drawHighlight = true;

	private KeyboardVisibilityDetector keyboardHelper = null;
	/**
	 * scrollToCursor(false) only moves the view while this is true; resetTouchState clears it.
	 */
	boolean keyboardPending = false;
	/**
	 * Result of Document.hitTest on touch-down. 0 means no handle was hit, so a plain selection
	 * and long-press timer follow; 1 changes the flags passed to dragTo.
	 */
	private int pointerState = 0;
	/**
	 * When true, computeScroll bypasses the Scroller and clears this flag once two calls in a row
	 * see the same scrollY.
	 */
	boolean flinging = false;
	/**
	 * Only a positive value counts; in continuous mode it lets the view scroll that many pixels
	 * past the document bottom.
	 */
	int extraScroll = -1;
	/**
	 * Set by startDrag and cleared by snapToPage; scrollByOffset ignores input while it is false.
	 */
	boolean dragging = false;

	/**
	 * Moves the caret to the current scroll position and reveals it.
	 */
	public void turnPage(boolean jump) {
		// Converts the scroll position to page-relative coordinates. Example: page pitch 1000,
		// scale 2, scrollY 4500 gives page 2 and offset 4000, so the caret goes to y 500 on that
		// page.
		float x = getScrollX();
		float y = getScrollY();
		int page = getPageIndexAt(y);
		float offset = getPageHeight() * page * scale;
		document.moveCaretTo(x, (float) (y - offset), page, true);
		scrollToCursor(jump);
		mHandler.removeCallbacks(scrollRunnable);
		mHandler.post(scrollRunnable);
	}

	/**
	 * @param context The current context.
	 * @return True if user has TalkBack enabled.
	 */
	public static boolean isTalkBackEnabled(Context context) {
		// Returns false below API 14 or if any lookup throws. Otherwise it matches spoken-feedback
		// services by the TalkBack preferences activity name.
		boolean result = false;
		if (android.os.Build.VERSION.SDK_INT >= 14) {
			try {
				AccessibilityManager accessibilityManager = (AccessibilityManager) context.
						getSystemService(Context.ACCESSIBILITY_SERVICE);
				List<AccessibilityServiceInfo> informationList = accessibilityManager.
						getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
				for (AccessibilityServiceInfo info : informationList) {
					String service = info.getSettingsActivityName();
					if (!TextUtils.isEmpty(service) && service.contains("talkback.TalkBackPreferencesActivity")) {
						result = true;
						break;
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * @param c The current context.
	 * @param d The display document.
	 * @param l The listener to document state events.
	 */
	public DocumentView(Context c, Document d, DocumentHost l) {
		// The Document and host must be non-null, because drawing, scrolling and touch handling
		// use them without checks.
		super(c);
		document = d;
		listener = l;

		// Enable accessibility if TalkBack is on and the platform supports it.
		if (Build.VERSION.SDK_INT >= 16 && isTalkBackEnabled(c)) {
			// Accessibility is only switched on for API 16 and above.
			setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			accessibilityEnabled = true;
		}

		gestureListener = new ZoomGestureListener(this, d);
		scaleDetector = new ScaleGestureDetector(getContext(), gestureListener);
	
		// Must run before the first touch, because it creates the Scroller and sets the fling and
		// long-press thresholds.
		initViewConfig();
	}

	/**
	 * @param scaleFactor The desired scale factor to display document contents.
	 * @param ratio The horizontal scroll position as a fraction of the view width.
	 */
	public void setScaleAndPosition(float scaleFactor, float ratio)  {
		// Clears all stored touch positions, so the next gesture does not compute deltas from the
		// old zoom level.
		flingStartTime = 0l;
		touchDownX = touchDownY = lastY = lastX = 0;
		lastOffset = lastScrollPosition = 0f;
		lastScrollY = 0;
		scale = scaleFactor;
		setScale(scale);
		// The horizontal position is a fraction of the unscaled width: width 1080 and ratio 0.25
		// give scrollX 270. Setting y to -topOffset shows the header band.
		scrollTo(Math.round(getViewWidth() * ratio), -topOffset);
	}

	/**
	 * @return The total height of the document in current scaling.
	 */
	private float getTotalHeight() {
		// Example: 10 pages with a pitch of 1010 at scale 1, plus a pageGap of 20, gives 10120
		// pixels.
		return (document.getPageCount() * getPageHeight() * scale) + pageGap;
	}

	/** {@inheritDoc} */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * @param listener The document listener.
	 */
	public void attachListener(DocumentHost listener) {
		// Reports the current page to the new host right away, then shifts the view up by
		// topOffset relative to where it is now.
		this.listener = listener;
		int page = getCurrentPage();
		this.listener.onPageChanged(page, document.getPageCount());
		scrollBy(0, -topOffset);
		currentOffset = -topOffset;
		postInvalidate();
	}

	private void initViewConfig() {
		scroller = new Scroller(getContext());
		ViewConfiguration config = ViewConfiguration.get(getContext());
		touchSlop = 100;
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
		maxFlingVelocity = config.getScaledMaximumFlingVelocity();
		// The long-press delay is the platform default, used unscaled as a timeout in
		// milliseconds.
		longPressTimeout = ViewConfiguration.getLongPressTimeout();
	}

	/**
	 * @return True if the view is scrolled to the top of the document.
	 */
	public boolean isDocumentTop() {
		// Exactly -topOffset means the whole header band is visible above page 0.
		return this.getScrollY() == -topOffset;
	}

	/**
	 * @param topOffset The initial vertical position of the scroll of the document.
	 */
	public void setTopOffset(int topOffset) {
		this.topOffset = topOffset;
	}

	/**
	 * @param pageGap Extra space added to the total document height, in pixels.
	 */
	public void setPageGap(int pageGap) {
		this.pageGap = pageGap;
	}

	/**
	 * @return The static offset of the scroll position from the header for the document.
	 */
	public float getHeaderOffset() {
		return topOffset;
	}

	/**
	 * Uses the current header offset as the base, so scrollByOffset applies scrollDelta relative
	 * to where the drag began. It also cancels any queued cursor reveal and passes null to clear
	 * the selection menu.
	 */
	void startDrag() {
		scrollDelta = 0;
		scrollStart = currentOffset;
		dragging = true;
		mHandler.removeCallbacks(scrollRunnable);
		listener.updateSelectionMenu(null, false);
	}

	/**
	 * @param x The horizontal position of the scroll event.
	 * @param y The vertical scroll amount.
	 */
	void scrollByOffset(float x, float y) {
		// Works only during a drag and ignores zero moves. The base plus the accumulated delta is
		// clamped to [-topOffset, 0]: with topOffset 200, a start of -200 and a delta of +50 gives
		// -150, while a delta of +300 gives 0.
		if (dragging && y != 0) {
			scrollDelta += (int) y;
			float scrollY = Math.min(Math.max((float) (scrollStart + scrollDelta), (float) -topOffset), 0.0f);
			// When the Document is not renderable, the host receives the touch as a Bundle with
			// the clamped header offset and the scroll ratio instead.
			if (!document.isRenderable()) {
				Bundle inputBundle = new Bundle();
				inputBundle.putFloat("touch_x", x);
				inputBundle.putFloat("touch_y", scrollY);
				inputBundle.putFloat("touch_ratio", getScrollRatio());
				listener.onTouchPosition(inputBundle);
			}

			currentOffset = (float) (scrollY);
		}
	}

	/**
	 * Keeps currentOffset inside [-topOffset, 0]; if topOffset is negative, the second test wins.
	 */
	void clampOffset() {
		if (currentOffset >= 0) {
			currentOffset = 0;
		}

		if (currentOffset <= -topOffset) {
			currentOffset = -topOffset;
		}
	}

	/**
	 * Acts only after a drag has stopped scrolling and the Scroller is idle. If the drag moved
	 * more than half of topOffset, the move is capped at topOffset; otherwise it is subtracted
	 * from the start. Example: topOffset 200, start -200 and delta +150 give abs(-50) = 50; delta
	 * +40 gives -240.
	 */
	void snapToPage() {
		if (dragging) {
			boolean scrollState = scroller.isFinished();
			float limit = (float) (topOffset / 2);
			if (!scrolling && scrollState) {
				int scrollY = getScrollY();
				float delta = 0.0f;
				if (Math.abs(scrollDelta) > (int) limit) {
					if (scrollDelta > 0) {
						delta = Math.abs(scrollStart + Math.min(scrollDelta, topOffset));
					}
					else if (scrollDelta < 0) {
						delta = (float) (scrollStart + Math.max(scrollDelta, -topOffset));
					}
				}
				else {
					delta = (float) (scrollStart - Math.max(Math.min(scrollDelta, topOffset), -topOffset));
				}

				// Inside the header band the view itself is moved by delta. Otherwise only
				// currentOffset is updated, through scrollByOffset.
				if (scrollY < 0 && scrollY > -topOffset) {
					scrollClamped(0, delta);
				}
				else {
					scrollByOffset(0, delta);
				}

				dragging = false;
				clampOffset();
			}
		}
	}

	/**
	 * Created on first use and reused on every draw; it is the paint passed to Page.draw.
	 */
	private Paint getGrayPaint() {
		if (grayPaint == null) {
			grayPaint = new Paint();
			grayPaint.setColor(Color.GRAY);
			grayPaint.setAntiAlias(true);
			grayPaint.setFilterBitmap(true);
			grayPaint.setStyle(Paint.Style.FILL);
		}

		return grayPaint;
	}

	/**
	 * @return The white paint resource for this object.
	 */
	private Paint getWhitePaint() {
		if (whitePaint == null) {
			whitePaint = new Paint();
			whitePaint.setColor(Color.WHITE);
			whitePaint.setAntiAlias(true);
			whitePaint.setStyle(Paint.Style.FILL);
		}

		return whitePaint;
	}

	/**
	 * @return The vertical scroll position for the view.
	 */
	public int getCurrentScrollY() {
		return getScrollY();
	}

	/**
	 * @param w The width of the view.
	 * @param h The height of the view.
	 */
	public void setViewSize(int w, int h) {
		// Limit zoom so that the rendered area stays within 4096 pixels.
		int multiplier = 1024 * 4;
		// Caps zoom so the scaled width and height stay near 4096 pixels, within [1.5, 3].
		// Example: 1080x1920 gives rounded 4 and 2, so maxZoom is 2.
		maxZoom = Math.max(Math.min(3.0f, Math.min(
				(float) Math.round((float) multiplier / w), (float) Math.round((float) multiplier / h))), 1.5f);
		viewWidth = w;
		viewHeight = h;
	}

	/**
	 * @return The current height of the viewable area.
	 */
	public int getViewHeight() {
		return this.viewHeight;
	}

	/**
	 * @return The viewable area width for the document.
	 */
	public int getViewWidth() {
		return this.viewWidth;
	}

	/**
	 * Removing the pending task first restarts the delay instead of queueing a second hide.
	 */
	public void scheduleHide() {
		mHandler.removeCallbacks(hideRunnable);
		mHandler.postDelayed(hideRunnable, hideDelay);
	}

	/**
	 * Runs when forced, or in continuous mode once the view has a size, and even then only when
	 * forced or while keyboardPending is set. The caret rect is already in view coordinates.
	 */
	public synchronized void scrollToCursor(boolean force) {
		if (force
			|| (document.isContinuous() && viewHeight > 0 && viewWidth > 0)) {
			if (keyboardPending || force) {
				Rect rect = getCursorRect(false);
				int dy = 0;
				int dx = 0;

				// With no caret, the last scroll touch point stands in as a zero-size rect.
				if (rect == null) {
					rect = new Rect((int) (lastX), (int) (lastY),
							(int) (lastX), (int) (lastY));
				}

				// A caret above the view scrolls up to it, plus up to a sixth of the view height
				// in continuous mode. A positive extraScroll suppresses the other vertical
				// corrections.
				if (rect.top < 0) {
					dy = rect.top;
					if (document.isContinuous()) {
						dy -= Math.min(getScrollY(), viewHeight / 6);
					}
				}
				else if (extraScroll > 0) {
					dy = 0;
				}
				else if (rect.bottom > (viewHeight / 2)) {
					// Is bottom of cursor in bottom half of screen?
					dy = rect.bottom - (viewHeight / 2);
				}
				else if (rect.top < (viewHeight / 6)) {
					// Is top of cursor in top sixth of screen?  Scroll up a bit.
					dy = -Math.min(getScrollY(), (viewHeight / 6) - rect.top);
				}

				// Paged mode stops at the last full screen; continuous mode relies on later
				// clamping.
				if (!document.isContinuous()) {
					// Don't scroll beyond end.
					int limit = Math.max((int) (getTotalHeight() - getViewHeight()), 0);
					if (getScrollY() + dy > limit) {
						dy = limit - getScrollY();
					}
				}

				// Keep the cursor horizontally visible.
				int xlimit = Math.max((int) (viewWidth * scale) - viewWidth, 0);
				if (rect.left > viewWidth) {
					int offset = rect.left - (viewWidth / 2);
					dx = Math.min(xlimit - getScrollX(), offset);
				}
				else if (rect.left <= 0) {
					dx = -((viewWidth / 6) - rect.left);
					if (getScrollX() + dx < 0) {
						dx = -getScrollX();
					}
				}

				scrollBy(dx, dy);
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until the Document reports ready.
		if (document.isReady()) {
			int left = getScrollX();
			int top = getScrollY();
			
			// Figure out base dimensions.
			float width = document.getPageWidth();
			float height = document.getPageHeight();
			float pageHeight = getPageHeight();
			// Only pages that overlap the visible band are drawn. Example: scrollY 2500, scale 1,
			// pitch 1010 and view height 1200 give pages 2 to 3.
			int firstPage = (int) (top / scale / pageHeight);
			int lastPage = (int) ((top + getViewHeight()) / scale / pageHeight);
			if (firstPage < 0) firstPage = 0;
			if (lastPage >= document.getPageCount()) {
				lastPage = document.getPageCount() - 1;
			}

			// Draw pages for the current position.
			int c = canvas.save();
			float mHeight = (height * getViewWidth()) / width;
			float mWidth = getViewWidth() * scale;
			float scaleHeight = scale * mHeight;
			int clipWidth = Math.round(mWidth);
			int clipHeight = Math.round(scaleHeight);

			for (int i = firstPage; i <= lastPage; i++) {
				float y = scale * pageHeight * i;
				// The first page that is both unloaded and blank ends the loop, so later visible
				// pages are not drawn either.
				if (!document.isPageLoaded(i)
					&& document.isPageBlank(i)) {
					break;
				}

				// scaleHeight leaves out the page margin, so the margin remains as an unpainted
				// gap between the white page rects.
				tempRect.set(0, y, 0 + mWidth, y + scaleHeight);
				canvas.drawRect(tempRect, getWhitePaint());
				Page page = document.getPage(i);
				if (page != null) {
					canvas.save();
					// Each page draws in its own coordinates from (0,0); the save and restore pair
					// undoes the translation.
					canvas.translate(0, y);
					page.draw(canvas, mWidth, scaleHeight, getGrayPaint());
					if (!Document.reflowMode) {
						document.drawPageFrame(canvas, mWidth, scaleHeight, i);
					}
					document.drawMatches(canvas, i);
					if (document.isRenderable()) {
						if (document.isContinuous()) {
							document.drawHighlight(canvas, i, drawHighlight);
						}
						else {
							// Throwable is caught so that one bad page does not stop the rest of
							// the frame.
							try {
								document.drawPageContent(canvas, i);
								// Selection handles follow the cursor page on each redraw in paged
								// mode.
								if (i == document.getCursorPage()) {
									Rect rect = getCursorRect(true);
									if (rect != null) {
										listener.updateSelectionHandles(rect, true);
										highlightShown = true;
									}
								}
							}
							catch (Throwable e) {
								e.printStackTrace();
							}
						}
					}

					canvas.restore();
				}
			}

			// Restore the canvas state.
			canvas.restoreToCount(c);
			super.onDraw(canvas);
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only a width change with layout enabled triggers re-layout. The page is read before
		// setViewSize, because getCurrentPage depends on the old width.
		if (document.layoutEnabled && w != oldw) {
			int page = getCurrentPage();
			setViewSize(w, h);
			int x = 0;
			// In RTL layouts the horizontal position is restored from the document's ratio instead
			// of 0.
			if (Document.isRtl()) {
				x = Math.round(document.getHorizontalRatio() * this.viewWidth);
			}

			// Try to keep our desired position.
			if (page > 0) {
				if (getViewHeight() >= getTotalHeight()) {
					scrollTo(x, 0);
				}
				else {
					// Goes to the top of the remembered page, but no further than the last full
					// screen.
					scrollTo(x, Math.min((int) (page * getPageHeight() * scale), (int) (getTotalHeight() - getViewHeight())));
				}
			}
			else {
				scrollTo(x, 0);
			}

			// The Document is relaid out and touch state reset, so no gesture continues with the
			// old geometry.
			document.relayout(true);
			resetTouchState();
			mHandler.post(invalidateRunnable);
			invalidate();
		}

		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * @return The height of each page in the current document.
	 */
	final float getPageHeight() {
		// Unscaled page pitch at the view width plus the margin. Example: a 612x792 page in a
		// 1080-wide view gives 1397.6 + 10 = 1407.6; callers multiply by scale.
		float width = document.getPageWidth();
		float height = document.getPageHeight();
		return ((height * getViewWidth()) / width) + getPageMargin();
	}

	/**
	 * @return The vertical space between pages in the document.
	 */
	private float getPageMargin() {
		// RTL layouts have no gap between pages.
		return Document.isRtl() ? 0 : 10f;
	}

	/**
	 * @return The index of the current page in the view.
	 */
	public int getCurrentPage() {
		// Estimates the page from the fraction of the scrollable range rather than from page
		// boundaries. Example: 10 pages of 1000, view 1000, scrollY 4500 gives 4500*10/9000 + 0.1,
		// which is page 5. Under 10 pixels of scroll range always gives page 0.
		int position = 0;
		float top = getScrollY();
		float height = (getPageHeight() * document.getPageCount()) * scale;
		height -= getViewHeight();

		if (height < 10.0f) {
			return 0;
		}

		position = (int) ((top * document.getPageCount()) / height + 0.1d);
		if (position < 0) position = 0;
		if (position >= document.getPageCount()) {
			position = document.getPageCount() - 1;
		}

		return position;
	}

	/** {@inheritDoc} */
	@Override
	public void computeScroll() {
		// While the touch-up fling flag is set, the Scroller branch is skipped completely.
		if (document.isReady() && !flinging) {
			// Only update if the scroller says we've moved.
			boolean scrollState = scroller.computeScrollOffset();
			int damageY = 0;
			int damageX = scroller.getCurrX();

			// In fitWidth mode the horizontal position is held at the document's ratio whatever
			// the Scroller reports.
			if (Document.fitWidth) {
				damageX = Math.round(document.getHorizontalRatio() * this.viewWidth);
			}

			if (scrollState) {
				int scrollLimitY = 0;
				int yOffset = topOffset;
				float delta;

				// Clamp if the scroller moved past the top or bottom of the document.
				if (scroller.getCurrY() < -yOffset 
						|| scroller.getCurrY() + getViewHeight() > getTotalHeight()){
					if ((getViewHeight() > getTotalHeight()) && (scroller.getCurrY() > 0)) {
						scrollLimitY = 0;
					}
					else {
						scrollLimitY = yOffset;
					}

					scroller.abortAnimation();
					float maxY = getTotalHeight() - getViewHeight();
					if (document.isContinuous()
						&& extraScroll > 0) {
						maxY += extraScroll;
					}

					int y = Math.max(Math.min(scroller.getCurrY(), (int) maxY), -scrollLimitY);
					delta = y;
					scrollTo(damageX, y);
					damageY = y;
				}
				else {
					damageY = scroller.getCurrY();
					delta = damageY - lastScrollY;
					scrollTo(damageX, scroller.getCurrY());
				}

				invalidate();
				// Passes the movement on so the header offset follows the fling while dragging.
				scrollByOffset(scroller.getCurrX(), delta);

				lastScrollY = damageY;
				listener.onScroll(getScrollRatio());
			}
			else {
				// After scrolling stops, the visible page range and the clipped page size go to
				// the Document. The bottom is capped at the content height, so pages past the end
				// are not requested.
				if (!locked) {
					int top = getScrollY();
					int bottom = (int) Math.min(top + getViewHeight(), 
							(getPageHeight() * document.getPageCount()) * scale);

					int firstPage = getPageIndexAt(top);
					int lastPage = getPageIndexAt(bottom);
					float width = document.getPageWidth();
					float height = document.getPageHeight();
					float mHeight = (height * getViewWidth()) / width;
					float mWidth = getViewWidth() * scale;
					float scaleHeight = mHeight * scale;
					int clipWidth = Math.round(mWidth);
					int clipHeight = Math.round(scaleHeight);

					document.setVisiblePages(firstPage, lastPage);
					document.updateViewport(firstPage, lastPage, clipWidth, clipHeight, getViewWidth(),
							clipHeight > getViewHeight() ? getViewHeight() : clipHeight);
					listener.onScrollEnd(getScrollRatio());
				}
			}

			// Runs on every computeScroll, so the host gets a page update even when nothing moved.
			snapToPage();

			// Pass the current page to listener for update.
			int page = getCurrentPage();
			listener.onPageChanged(page, document.getPageCount());
		}
		else {
			// In paged selection mode the handles are kept on the cursor while the view settles.
			if (flinging
				&& document.isRenderable()
				&& !document.isContinuous()
				&& highlightShown) {
				Rect rect = getCursorRect(true);
				if (rect != null) {
					listener.updateSelectionHandles(rect, true);
				}
			}

			if (flinging) {
				// The flag clears once two calls in a row see the same scrollY.
				if (lastScrollY == getScrollY()) {
					flinging = false;
				}

				lastScrollY = getScrollY();
			}
		}
	}

	/**
	 * ACTION_UP recycles the tracker, so one is obtained again on the next event.
	 */
	private void ensureVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
	}

	/**
	 * Returns -1 when the content fits in the view; otherwise the fraction is clamped to [0, 1],
	 * so the header band reads as 0. Example: range 9000 and scrollY 4500 give 0.5.
	 */
	public float getScrollRatio() {
		float y = (float) getScrollY();
		float pageHeight = getPageHeight() * document.getPageCount();
		float height = (pageHeight * scale) - getViewHeight();
		if (height < 1.0f) {
			return -1.0f;
		}

		y = y / height;

		if (y < 0.0f) {
			y = 0.0f;
		}

		if (y > 1.0f) {
			y = 1.0f;
		}

		return y;
	}

	/**
	 * @param y The vertical touch position in view coordinates.
	 */
	private void updatePageDescription(float y) {
		// The search starts at the current page and converts the touch to document coordinates
		// before testing each page band.
		float docHeight = getPageHeight() * scale;
		int startPage = getCurrentPage();
		int page = startPage;

		// Convert from screen-based to document-based coordinates.
		y += (float) getScrollY();

		// Find the page under the touch position.
		for (int i = startPage; i < document.getPageCount(); i++) {
			float pageTop = i * docHeight;
			if (pageTop <= y && pageTop + docHeight >= y) {
				page = i;
				break;
			}
		}

		// A background fetch starts only when the page changed or no description is cached yet.
		boolean update = false;
		if (currentPage != page) {
			currentPage = page;
			update = true;
		}
		else if (TextUtils.isEmpty(pageDescription)) {
			update = true;
		}

		// Fetch the page description in the background.
		if (update) {
			new Thread(new PageDescriptionTask(this), "getPageDescription").start();
		}
	}

	/**
	 * Clears state from the last gesture so the next touch or layout starts fresh.
	 */
	public void resetTouchState() {
		flinging = false;
		pointerState = 0;
		keyboardPending = false;
	}

	/** {@inheritDoc} */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false before the Document is ready leaves the event to other handlers.
		if (!document.isReady()) {
			return false;
		}

		// Every event is fed to the scale detector and the velocity tracker before the action is
		// examined.
		scaleDetector.onTouchEvent(event);
		super.onTouchEvent(event);

		int action = event.getAction();

		ensureVelocityTracker();
		velocityTracker.addMovement(event);
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				flinging = false;
				// A touch that stops a running scroll is not counted as a tap.
				tapPending = scroller.isFinished();
				touchDownX = event.getX();
				touchDownY = event.getY();
				activePointerId = event.getPointerId(0);
				multiTouch = false;
				pointerState = 0;

				// In paged selection mode the touch point becomes page-relative. Only when no
				// handle is hit (pointerState 0) does it move the selection to that point.
				if (document.isRenderable()
				  && !document.isContinuous()) {
					// See if we selected a character.
					float selectionX = (float) getScrollX() + touchDownX;
					float selectionY = (float) getScrollY() + touchDownY;
					currentPage = getPageIndexAt(selectionY);
					float pageOffset = getPageHeight() * currentPage * scale;
					pointerState = document.hitTest(selectionX, selectionY - pageOffset);
					if (pointerState == 0) {
						document.selectAt(selectionX, selectionY - pageOffset, currentPage, false);
					}

					scrollToCursor(false);
					mHandler.removeCallbacks(hideRunnable);
					drawHighlight = true;
				}

				if (!scroller.isFinished()) {
					scroller.abortAnimation();
					scroller.forceFinished(true);
				}

				longPressed = false;

				// Schedule long press detection for single touches.
				if (!multiTouch) {
					lastTouchPoint.x = touchDownX;
					lastTouchPoint.y = touchDownY;
					mHandler.removeCallbacks(longPressRunnable);
					mHandler.post(invalidateRunnable);
					// A long press is only scheduled when no selection handle was grabbed.
					if (pointerState == 0) {
						mHandler.postDelayed(longPressRunnable, longPressTimeout);
					}
				}

				if (!document.isContinuous()
				  && pointerState == 0) {
					// Paged mode relays out on each plain touch-down.
					document.relayout(true);
				}

				break;

			case MotionEvent.ACTION_UP:
				if (accessibilityEnabled) {
					updatePageDescription(event.getY());
				}

				if (scrolling) {
					int x;
					int y;
					final VelocityTracker velocityTracker = this.velocityTracker;
					// Velocity is measured per 800 ms and capped at maxFlingVelocity. From API 8
					// it is read per pointer.
					velocityTracker.computeCurrentVelocity(800, this.maxFlingVelocity);

					// Determine magnitude of flinging velocity.
					if (android.os.Build.VERSION.SDK_INT > 7) {
						y = (int) velocityTracker.getYVelocity(activePointerId);
						x = (int) velocityTracker.getXVelocity(activePointerId);
					}
					else {
						y = (int) velocityTracker.getYVelocity();
						x = (int) velocityTracker.getXVelocity();
					}

					// Fling only when the velocity exceeds the minimum.
					boolean verticalFling = Math.abs(y) > minFlingVelocity;
					// A strong vertical velocity makes the fling purely vertical. Signs are
					// flipped because content moves against the finger: a finger velocity of -3000
					// gives a downward fling of 3000.
					if (Math.abs(y) > minFlingVelocity
							|| Math.abs(x) > minFlingVelocity) {
						fling(verticalFling ? 0 : -x, -y);
					}
					else {
						listener.onScrollEnd(getScrollRatio());
					}

					activePointerId = -1;
					scrolling = false;
				}
				else if (!multiTouch) {
					// A tap reports the touch-down point. In continuous mode it also puts the
					// caret at the release point, reveals it and opens the keyboard.
					if (tapPending) {
						listener.onSingleTap((int) touchDownX, (int) touchDownY);
						mHandler.removeCallbacks(longPressRunnable);
						if (document.isContinuous()) {
							float selectionX = (float) getScrollX() + event.getX();
							float selectionY = (float) getScrollY() + event.getY();
							currentPage = getPageIndexAt(selectionY);
							float pageOffset = getPageHeight() * currentPage * scale;
							document.selectAt(selectionX, selectionY - pageOffset, currentPage, false);
							scrollToCursor(false);
							mHandler.removeCallbacks(hideRunnable);
							drawHighlight = true;
							mHandler.removeCallbacks(scrollRunnable);
							mHandler.post(scrollRunnable);

							showKeyboard();
							invalidate();
						}

						// A renderable Document always reports x 0 and y = -headerOffset after a
						// tap.
						if (document.isRenderable()) {
							Bundle inputBundle = new Bundle();
							inputBundle.putFloat("touch_x", 0);
							inputBundle.putFloat("touch_y", (float) -getHeaderOffset());
							inputBundle.putFloat("touch_ratio", getScrollRatio());
							listener.onTouchPosition(inputBundle);
						}
					}
				}

				// Update text dragging handles.
				mHandler.removeCallbacks(longPressRunnable);
				// After a long press or a handle drag, the handles are positioned and the flag
				// set, so computeScroll keeps them in place until scrolling stops.
				if (document.isRenderable()
				  && !document.isContinuous()
				  && (longPressed || pointerState > 0)) {
					Rect rect = getCursorRect(true);
					if (rect != null) {
						listener.updateSelectionHandles(rect, true);
						invalidate();
						highlightShown = true;
					}

					scrollToCursor(true);
					flinging = true;
				}

				longPressed = false;
				pointerState = 0;

				// The tracker is released at the end of each gesture and obtained again on the
				// next event.
				if (velocityTracker != null) {
					velocityTracker.clear();
					velocityTracker.recycle();
					velocityTracker = null; 
				}

				snapToPage();
				break;

			case MotionEvent.ACTION_CANCEL:
				mHandler.removeCallbacks(longPressRunnable);
				longPressed = false;
				scrolling = false;
				break;

			case MotionEvent.ACTION_MOVE: {
				// Returns -1 when the tracked pointer is gone, for example after the id was reset
				// on release.
				int pointerIndex = event.findPointerIndex(activePointerId);
				if (pointerIndex == -1) {
					break;
				}

				if (!multiTouch) {
					// Moving beyond a small distance cancels the tap.
					if (Math.abs(event.getX() - touchDownX) >= 10.0f
						|| Math.abs(event.getY() - touchDownY) >= 10.0f) {
						tapPending = false;
					}

					float y = event.getY(pointerIndex);
					float x = event.getX(pointerIndex);
					float deltaY = touchDownY - y;
					float deltaX = touchDownX - x;

					if (document.isRenderable()
					  && !document.isContinuous()) {
						// Adjust handles if we're selecting text.
						float selectionX = (float) getScrollX() + x;
						float selectionY = (float) getScrollY() + y;
						float pageTop = getPageIndexAt(selectionY) * getPageHeight();
						float pageOffset = scale * pageTop;
						// Page-relative coordinates go to dragTo on every move. A pointerState of
						// 1 passes true for both flags; otherwise the last flag says whether any
						// handle was hit.
						if (pointerState == 1) {
							document.dragTo(selectionX, selectionY - pageOffset, getPageIndexAt(selectionY), true, true);
						}
						else {
							document.dragTo(selectionX, selectionY - pageOffset, getPageIndexAt(selectionY), false, pointerState != 0);
						}
						invalidate();
					}

					if (!scrolling) {
						// Crossing the slop stops the parent from intercepting, cancels the long
						// press and begins a drag. lastX and lastY are reset so the first delta is
						// zero.
						if ((Math.abs(deltaY) > this.touchSlop) || (Math.abs(deltaX) > this.touchSlop)) {
							ViewParent parent = getParent();
							if (parent != null) {
								parent.requestDisallowInterceptTouchEvent(true);
							}

							mHandler.removeCallbacks(longPressRunnable);
							scrolling = true;
							startDrag();

							// Remember where the motion event started.
							lastY = y;
							lastX = x;
						}
					}

					// Scroll to follow the motion event.
					float dY = lastY - y;
					float dX = lastX - x;
					lastY = y;
					lastX = x;

					if (scrolling) {
						listener.onScrollBegin(getScrollRatio());
						// Locks the axis. A mainly vertical move drops dX, and in fitWidth mode so
						// does a mainly horizontal one. Equal deltas such as 5 and 5 count as
						// horizontal.
						if (!(Math.abs(dY) > Math.abs(dX))) {
							if (Document.fitWidth) {
								dX = 0;
							}
						}
						else {
							dX = 0;
						}

						// While selecting, scroll toward the drag and speed up near the bottom edge.
						if (document.isRenderable()
						  && !document.isContinuous()) {
							// Selection mode reverses direction and speeds up in the bottom
							// eighth. Example: view height 1600, y 1500 and dY 4 give dY 204.
							dX = -dX;
							dY = -dY;
							if (y > (viewHeight * 7) / 8) {
								if (dY > 0) dY += (viewHeight / 8);
								else dY -= (viewHeight / 8);
							}
						}

						scrollClamped(dX, dY);
					}
				}

				break;
			}

			case MotionEvent.ACTION_POINTER_DOWN:
				mHandler.removeCallbacks(longPressRunnable);
				longPressed = false;
				multiTouch = true;
				break;

			// 6 is MotionEvent.ACTION_POINTER_UP; lifting a second finger only cancels the
			// long-press state.
			case 6:
				longPressed = false;
				break;

			default:
				break;
		}

		return true;
	}

	public void refresh() {
		if (mHandler != null) {
			mHandler.post(invalidateRunnable);
		}
		postInvalidate();
	}

	/**
	 * @return The document cursor bounds rectangle.
	 */
	final Rect getCursorRect(boolean draggable) {
		// The draggable form uses the page cursor rect, otherwise the caret rect. Either is
		// shifted from page to view coordinates: cursor page 2, pitch 1000, scale 1 and scrollY
		// 1500 give +500.
		Rect rect = null;
		if (draggable) {
			rect = document.getPageCursorRect();
		}
		else {
			rect = document.getCaretRect();
		}

		if (rect != null) {
			float pageHeight = getPageHeight() * document.getCursorPage();
			int docHeight = (int) ((pageHeight * scale) - getScrollY());
			rect.offset(-getScrollX(), docHeight);
		}

		return rect;
	}

	public boolean fling(int speedX, int speedY) {
		// Only x is bounded here, to [0, maxX]; y is left open and computeScroll clamps it.
		int maxX = Math.max((int) (getViewWidth() * scale) - viewWidth, 0);
		scroller.fling(getScrollX(), getScrollY(), speedX, speedY, 0, maxX, Integer.MIN_VALUE, Integer.MAX_VALUE);
		// Seeding lastScrollY with the start position makes computeScroll measure the first delta
		// from where the fling began.
		lastScrollY = scroller.getStartY();
		invalidate();
		return false;
	}

	final void clampScrollY() {
		// Only pulls the view back when it is past the bottom; the top is never adjusted here.
		int y = getScrollY();
		int limit = (int) (getTotalHeight() - getViewHeight());
		limit = Math.max((int) limit, 0);
		if (y > limit) {
			scrollBy(0, limit - y);
		}
	}

	/**
	 * @param dx The x scroll amount.
	 * @param dy The y scroll amount.
	 */
	public boolean scrollClamped(float dx, float dy) {
		// Clamps the move to x in [0, scaled width - width] and y in [-topOffset, total - view],
		// plus extraScroll in continuous mode. Example: y 3700, ymax 3800, dy 300 gives dy 100.
		int x = getScrollX();
		int y = getScrollY();
		int ymin = -topOffset;
		int xmin = 0;
		int ymax = Math.max((int) (getTotalHeight() - getViewHeight()), 0);
		int xmax = Math.max((int) (viewWidth * scale) - viewWidth, 0);

		if (document.isContinuous()
				&& extraScroll > 0) {
			ymax += extraScroll;
		}

		if (x + dx < xmin) {
			dx = 0 - x;
		}
		if (x + dx > xmax) {
			dx = xmax - x;
		}
		if (y + dy > ymax) {
			dy = ymax - y;
		}
		if (y + dy < ymin) {
			dy = ymin - y;
		}
		// The header offset is updated with the clamped dy before the view moves. scrollBy drops
		// fractional pixels.
		scrollByOffset(x + dx, dy);
		scrollBy((int) dx, (int) dy);
		return false;
	}

	/**
	 * @return True if the view is locked.
	 */
	public boolean isLocked() {
		return locked;
	}

	/**
	 * Alert view that some cached data has changed for a particular page.
	 * @param pageIndex The page that should be refreshed in the view.
	 */
	public void setCurrentPage(int pageIndex) {
		// A redraw is only posted when the changed page is in the visible range.
		if (document.isReady() && !locked) {
			int top = getScrollY();
			float pageHeight = getPageHeight();
			int firstPage = (int) (top / scale / pageHeight);
			int lastPage = (int) ((top + getViewHeight()) / scale / pageHeight);
			if (firstPage < 0) firstPage = 0;
			if (lastPage >= document.getPageCount()) {
				lastPage = document.getPageCount() - 1;
			}

			if (pageIndex < firstPage || pageIndex > lastPage) {
				return;
			}

			postInvalidate();
		}
	}

	public void scrollToPageRect(int pageIndex, float offset, float margin, boolean force) {
		// The page index is clamped to the document, and its top is capped so the view never
		// passes the last full screen.
		if (document.isReady()) {
			int page = pageIndex;
			if (pageIndex < 0) {
				page = 0;
			}

			if (pageIndex >= document.getPageCount()) {
				page = document.getPageCount() - 1;
			}

			float x = offset;
			int sy = getScrollY();
			int sx = getScrollX();
			int pageOffset = (int) (getPageHeight() * page * scale);
			pageOffset = Math.min(pageOffset, (int) (getTotalHeight() - getViewHeight()));
			float fixed = x;
			float width = getViewWidth();
			RectF rect = new RectF(sx, sy, width + sx, getViewHeight() + sy);
			// If the target x is not inside the view at mid height, the view scrolls horizontally
			// toward it.
			if (!rect.contains(fixed, sy + rect.height() / 2.0f)) {	
				if (!Document.isRtl() && sx > fixed) {
					x = -((sx - fixed + (fixed / 2.0f)));
				}
				else if (rect.right <= fixed) {
					x = ((fixed - rect.right + rect.width()) / 2.0f) + ((fixed - rect.right) / 2.0f);
				}
				else {
					x = fixed;
				}

				scrollBy((int) x, 0);
				// Get the destination.
				sx = getScrollX();
			}

			// A forced scroll puts the target a tenth of the view height down; if the margin is
			// within that tenth, it goes to the page top. Example: view 1000 and margin 350 give
			// page top + 250.
			float threshold = (float) (getViewHeight() / 10);
			if (force) {
				float totalY = 0;
				if ((pageOffset + margin) <= (pageOffset + threshold)) {
					totalY = pageOffset;
				}
				else {
					totalY = pageOffset + margin - threshold;
				}

				if (page > 0) {
					if (getViewHeight() >= getTotalHeight()) {
						scrollTo((int) sx, (int) totalY);
					}
					else {
						scrollTo((int) sx, (int) totalY);
					}
				}
				else {
					scrollTo((int) sx, (int) totalY);
				}
			}
			else if (!rect.contains(sx, pageOffset + margin)) {
				if (sy > pageOffset + margin) {	
					x = -((sy - margin - pageOffset + getViewHeight() / 2));
				}
				else if (rect.bottom <= pageOffset + margin) {
					x = pageOffset + margin - rect.bottom + getViewHeight() / 2;
				}
				else {
					x = 0f;
				}

				scrollClamped(0f, x);
			}

			invalidate();
		}
	}

	public void scrollToBottom() {
		// Goes to the last full screen, then past it by any positive extraScroll, regardless of
		// continuous mode.
		int offsetY = Math.max((int) (getTotalHeight() - getViewHeight()), 0);
		int scrollY = getScrollY();
		int dY = offsetY - scrollY;
		if (extraScroll > 0) {
			dY += extraScroll;
		}

		scrollBy(0, dY);
	}

	/**
	 * @param page The page number to scroll to.
	 */
	public synchronized void setCurrentPageScroll(int page) {
		// Negative pages become 0 and pages past the end become the last page. Horizontal scroll
		// is reset, and the host is told the clamped page.
		if (document.isReady()) {
			int target = 0;
			if (page >= 0) target = page;
			if (page >= document.getPageCount()) {
				target = document.getPageCount() - 1;
			}

			if (target > 0) {
				if (getViewHeight() >= getTotalHeight()) {
					scrollTo(0, 0);
				}
				else {
					int maxOffset = (int) (getTotalHeight() - getViewHeight());
					int offset = (int) (target * getPageHeight() * scale);
					offset = Math.min(offset, maxOffset);
					scrollTo(0, offset);
				}
			}
			else {
				scrollTo(0, 0);
			}

			// Pass the current page to listener for update.
			listener.onPageChanged(target, document.getPageCount());
			invalidate();
		}
	}

	public void saveState(Bundle outState) {
		if (!document.isReady()) {
			outState.putInt("Position", 0);
		}
		else {
			// The stored position is in unscaled pixels. In landscape it is converted to the same
			// page fraction at a width equal to the current height. Example: page 600x800, view
			// 1200x800, scrollY 3220 is 2 pages, which is saved as 2153.
			float percentY = getCurrentScrollY() / scale;
			if (getViewWidth() > getViewHeight()) {
				// Adjust to screen size changes.
				float documentWidth = document.getPageWidth();
				float height = document.getPageHeight();
				float contentHeight = (getViewWidth() * height) / documentWidth;
				float gap = getPageMargin();
				percentY = (percentY / (contentHeight + gap)) * ((height * getViewHeight()) / documentWidth + gap);
			}
		
			outState.putInt("Position", (int) percentY);
		}
	}

	int getPageIndexAt(float locationY) {
		// floor puts y exactly on a boundary into the lower page. The result is clamped to [0,
		// count-1] and is 0 for an empty document.
		int index = (int) Math.floor(locationY / (getPageHeight() * scale));
		return Math.min(Math.max(0, document.getPageCount() - 1),
				Math.max(0, index));
	}

	/**
	 * @return True if the current text can be scrolled in the view.
	 */
	public boolean canScroll() {
		return !(getTotalHeight() <= getViewHeight());
	}

	/**
	 * @param s The zoom scale to use for the document view.
	 */
	public void setScale(float s) {
		scale = s;
	}

	public InputMethodManager getInputMethodManager() {
		return (InputMethodManager) getContext()
				.getSystemService( Context.INPUT_METHOD_SERVICE );
	}

	/**
	 * @return True if the soft keyboard was requested.
	 */
	public boolean showKeyboard() {
		// Only continuous documents request the soft keyboard. The view is made focusable first,
		// and any exception from the request is ignored, yet true is still returned.
		boolean result = false;
		if (document.isContinuous()) {
			setFocusable(true);
			setFocusableInTouchMode(true);
			if (!hasFocus()) {
				requestFocus();
			}

			final InputMethodManager imm = getInputMethodManager();
			try {
				imm.showSoftInput(this, 0, null);
			}
			catch (Exception e) {}

			result = true;
		}

		return result;
	}

	public void hideKeyboard() {
		final InputMethodManager imm = getInputMethodManager();
		// The hide call is only made while the input method manager reports this view as active.
		if (imm != null && imm.isActive( this )) {
			try {
				imm.hideSoftInputFromWindow(getWindowToken(), 0);
			}
			catch (Exception e) {}
		}
	}

	/** {@inheritDoc} */
	@Override
	public View getView() {
		return this;
	}

	/** {@inheritDoc} */
	@Override
	public void insertText(String text) {
		// A null Document makes text insertion do nothing.
		if (document != null) {
			document.insertText(text);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void deleteBackward() {
		document.deleteBackward();
		// Removing before posting keeps at most one redraw pending.
		mHandler.removeCallbacks(redrawRunnable);
		mHandler.post(redrawRunnable);
	}

	/**
	 * @param enabled The new on-focused state of the keyboard.
	 */
	public void setKeyboardEnabled(boolean enabled) {
		// The key listener and visibility detector are created once and reused. The detector is
		// registered again on each enable, and the key listener is attached only while enabled.
		if (keyListener == null) {
			keyListener = new KeyInputListener(this);
		}

		if (!enabled) {
			hideKeyboard();
			if (keyboardHelper != null) {
				keyboardHelper.unregister(this);
			}
		}
		else {

			if (keyboardHelper == null) {
				keyboardHelper = new KeyboardVisibilityDetector(this);
				keyboardHelper.addListener(new PageEventListener(this));
			}

			keyboardHelper.register();
			showKeyboard();
		}

		setOnKeyListener(enabled ? keyListener : null);
	}

	/** {@inheritDoc} */
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// Stops the full-screen extracted editor, shows a Done action and asks for plain text
		// input.
		outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE;
		outAttrs.inputType = EditorInfo.TYPE_CLASS_TEXT;
		return new ImeInputConnection(this, false);
	}

	/**
	 * An empty description makes updatePageDescription fetch one even if the page is unchanged.
	 */
	String pageDescription = "";
	/**
	 * Starts at -1 so the first description update always fetches; touch handling also overwrites
	 * it with the touched page.
	 */
	int currentPage = -1;
}
