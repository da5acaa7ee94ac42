/*
 * Describes how an outline is stroked and draws lines, paths, rectangles and line ends with it on
 * a FilterCanvas. createPaint turns width, cap, join flags and stroke color into a stroke Paint
 * and adds the path effect that getPathEffect builds from dashType and compoundType. A null or
 * highlighted stroke color yields no paint, and every draw method then draws nothing. Each draw
 * method wraps its work in canvas save and restore, puts the canvas color filter on the paint and
 * swallows exceptions.
 */
package com.quaviza.drawing;

import android.graphics.ComposePathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;

import com.quaviza.h.geometry.LineEnd;
import com.quaviza.graphics.FilterCanvas;

public class LineStyle {
  /**
   * createPaint returns this Paint as is when set; within this class only copyStyle assigns it,
   * through the Paint copy constructor.
   */
  private Paint cachedPaint = null;

  /**
   * Drawn at the figure's start anchor by drawPathWithEnds, with its own undashed paint.
   */
  public LineEnd headEnd = null;

  /**
   * Drawn at the figure's end anchor in the same way.
   */
  public LineEnd tailEnd = null;

  /**
   * none stops drawLine from drawing at all; any other value replaces the paint's whole path
   * effect with its fixed intervals in drawLine and drawPath.
   */
  public DashStyle dashStyle;

  /**
   * Also scales every dash length and compound bar in getPathEffect.
   */
  public float strokeWidth = 1.0F;

  public Paint.Cap strokeCap = Paint.Cap.BUTT;

  /**
   * Join flags are applied in the order round, bevel, miter, so when several are true the last one
   * wins; miterLimit is set only together with miter.
   */
  public boolean roundJoin = false;

  public boolean bevelJoin = false;

  public boolean miterJoin = false;

  public float miterLimit = 1.0F;

  public String dashType;

  public String compoundType;

  public float offset = 0.0F;

  public ShapeStyle strokeColor = null;
  /** Whether the outline closes its figures; ShapeConverter clears it for one preset. */
  public boolean closed = true;

  public LineStyle() {
  }

  /**
   * Delegates to copyStyle instead of Object.clone.
   */
  @Override
  public Object clone() {
    return copyStyle();
  }

  /**
   * Widths of 1 or less count as invisible: 1.0 gives 0, while 1.5 gives 1.5.
   */
  public float getVisibleStrokeWidth() {
    if ((this.strokeWidth > 1.0F)) {
      return this.strokeWidth;
    } else {
      return 0.0F;
    }
  }

  /**
   * While cachedPaint is null this builds a new Paint on every call, so callers can change its
   * filter or effect freely.
   */
  public Paint createPaint() {
    Paint paint = null;

    if (cachedPaint != null) {
      paint = cachedPaint;
    } else {
      paint = new Paint();
      paint.setStyle(Paint.Style.STROKE);
      paint.setAntiAlias(true);

      paint.setStrokeWidth(this.strokeWidth);

      paint.setStrokeCap(this.strokeCap);

      if (this.roundJoin) {
        paint.setStrokeJoin(Paint.Join.ROUND);
      }

      if (this.bevelJoin) {
        paint.setStrokeJoin(Paint.Join.BEVEL);
      }

      if (this.miterJoin) {
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeMiter(miterLimit);
      }

      // getPathEffect may return null, which leaves a solid line.
      PathEffect effect = this.getPathEffect();
      if (effect != null) {
        paint.setPathEffect(effect);
      }

      // Checked only after the paint is configured; a null result tells every draw method to skip
      // drawing.
      if (strokeColor == null) {
        paint = null;
      } else if (strokeColor.highlighted) {
        paint = null;
      } else {
        paint.setColor(strokeColor.color);
      }
    }

    return paint;
  }

  /**
   * Same setup as createPaint without the path effect, so line ends stay solid even on dashed
   * lines; a fresh Paint on each call.
   */
  private Paint createEndPaint() {
    Paint paint = null;

    paint = new Paint();
    paint.setStyle(Paint.Style.STROKE);
    paint.setAntiAlias(true);

    paint.setStrokeWidth(this.strokeWidth);

    paint.setStrokeCap(this.strokeCap);

    if (this.roundJoin) {
      paint.setStrokeJoin(Paint.Join.ROUND);
    }

    if (this.bevelJoin) {
      paint.setStrokeJoin(Paint.Join.BEVEL);
    }

    if (this.miterJoin) {
      paint.setStrokeJoin(Paint.Join.MITER);
      paint.setStrokeMiter(miterLimit);
    }

    if (strokeColor == null) {
      paint = null;
    } else if (strokeColor.highlighted) {
      paint = null;
    } else {
      paint.setColor(strokeColor.color);
    }

    return paint;
  }

  public void drawLine(FilterCanvas canvas, PointF startParam, PointF endParam) {
    // Nothing is drawn when dashStyle is none; a null dashStyle keeps the pattern that came from
    // dashType.
    if (this.dashStyle == null || this.dashStyle != DashStyle.none) {
      canvas.save();

      try {
        PointF start = startParam;
        PointF end = endParam;

        Path clip = new Path();
        Paint paint = createPaint();

        if (paint != null) {
          if (canvas.colorFilter != null) {
            paint.setColorFilter(canvas.colorFilter);
          }

          clip.moveTo(start.x, start.y);
          clip.lineTo(end.x, end.y);

          // dashStyle intervals are fixed lengths that strokeWidth does not scale, and setting
          // them drops any compound effect from getPathEffect.
          if (this.dashStyle != null) {
            PathEffect effect = new DashPathEffect(this.dashStyle.intervals, 0);
            paint.setPathEffect(effect);
          }

          canvas.drawPath(clip, paint);
        }
      } catch (Exception e) {
        ;
      }

      canvas.restore();
    }
  }

  public void drawPath(FilterCanvas canvas, Path path) {
    canvas.save();

    try {
      Paint paint = createPaint();

      if (paint != null) {
        if (canvas.colorFilter != null) {
          paint.setColorFilter(canvas.colorFilter);
        }

        if (this.dashStyle != null) {
          PathEffect effect = new DashPathEffect(this.dashStyle.intervals, 0);
          paint.setPathEffect(effect);
        }

        canvas.drawPath(path, paint);
      }
    } catch (Exception e) {
      ;
    }

    canvas.restore();
  }

  /**
   * Strokes the figure's path, then its head and tail ends. Ends are drawn only when the main
   * paint exists and the figure has the matching anchor, each with a fresh end paint and its own
   * offset.
   */
  public void drawPathWithEnds(FilterCanvas canvas, PathFigure path) {
    if (path != null) {
      canvas.save();

      try {
        Paint paint = createPaint();

        if (paint != null) {
          if (canvas.colorFilter != null) {
            paint.setColorFilter(canvas.colorFilter);
          }

          Path clip = path.getPath();
          // A figure without a path can still have its line ends drawn.
          if (clip != null) {
            canvas.drawPath(clip, paint);
          }

          if (this.headEnd != null && path.anchor != null) {
            paint = this.createEndPaint();

            if (paint != null && canvas.colorFilter != null) {
              paint.setColorFilter(canvas.colorFilter);
            }

            this.headEnd.draw(canvas, path.anchor, path.anchorOffset, paint);
          }

          if (this.tailEnd != null && path.endAnchor != null) {
            paint = this.createEndPaint();

            if (paint != null && canvas.colorFilter != null) {
              paint.setColorFilter(canvas.colorFilter);
            }

            this.tailEnd.draw(canvas, path.endAnchor, path.endOffset, paint);
          }
        }
      } catch (Exception e) {
        ;
      }

      canvas.restore();
    }
  }

  public void drawRect(FilterCanvas canvas, RectF rect) {
    canvas.save();

    try {
      Paint paint = createPaint();

      if (paint != null) {
        if (canvas.colorFilter != null) {
          paint.setColorFilter(canvas.colorFilter);
          canvas.drawRect(rect, paint);
          // Removes the filter after drawing so the Paint does not keep it.
          paint.setColorFilter(null);
        } else {
          canvas.drawRect(rect, paint);
        }
      }
    } catch (Exception e) {
      ;
    }

    canvas.restore();
  }

  /**
   * Maps dashType to a dash array scaled by strokeWidth and compoundType to a stamped multi-bar
   * stroke, then combines the two. Names match case-insensitively; "dot", "sysDashDot",
   * "sysDashDotDot", null and unknown names give no dash.
   */
  private PathEffect getPathEffect() {
    PathEffect effect = null;
    PathEffect main = null;
    PathEffect dash = null;
    float[] dashArray = null;

    if (this.dashType != null) {
      if (this.dashType.equalsIgnoreCase("dot")) {
        dashArray = null;
      } else if (this.dashType.equalsIgnoreCase("dash")) {
        // Arrays alternate on and off lengths: with strokeWidth 2, "dash" gives 6 on and 8 off,
        // and "dashDot" gives 8, 6, 2, 6.
        dashArray = new float[] { (this.strokeWidth * 3), (this.strokeWidth * 4) };
      } else if (this.dashType.equalsIgnoreCase("shortDash")) {
        dashArray = new float[] { (this.strokeWidth * 1), (this.strokeWidth * 4) };
      } else if (this.dashType.equalsIgnoreCase("hyphen")) {
        dashArray = new float[] { (this.strokeWidth * 4), (this.strokeWidth * 1) };
      } else if (this.dashType.equalsIgnoreCase("lgDash")) {
        dashArray = new float[] { (this.strokeWidth * 8), (this.strokeWidth * 3) };
      } else if (this.dashType.equalsIgnoreCase("dashDot")) {
        dashArray = new float[] { (this.strokeWidth * 4), (this.strokeWidth * 3), (this.strokeWidth * 1), (this.strokeWidth * 3) };
      } else if (this.dashType.equalsIgnoreCase("lgDashDot")) {
        dashArray = new float[] { (this.strokeWidth * 8), (this.strokeWidth * 3), (this.strokeWidth * 1), (this.strokeWidth * 3) };
      } else if (this.dashType.equalsIgnoreCase("shortDashDot")) {
        dashArray = new float[] { (this.strokeWidth * 1), (this.strokeWidth * 3), (this.strokeWidth * 1), (this.strokeWidth * 3) };
      } else if (this.dashType.equalsIgnoreCase("lgDashDotDot")) {
        dashArray = new float[] { (this.strokeWidth * 8), (this.strokeWidth * 3), (this.strokeWidth * 1), (this.strokeWidth * 3),
            (this.strokeWidth * 1), (this.strokeWidth * 3) };
      } else if (this.dashType.equalsIgnoreCase("shortDashDotDot")) {
        dashArray = new float[] { (this.strokeWidth * 1), (this.strokeWidth * 3), (this.strokeWidth * 1), (this.strokeWidth * 3),
            (this.strokeWidth * 1), (this.strokeWidth * 3) };
      } else if (this.dashType.equalsIgnoreCase("sysDash")) {
        dashArray = new float[] { (this.strokeWidth * 2), (this.strokeWidth * 2) };
      } else if (this.dashType.equalsIgnoreCase("sysDot")) {
        dashArray = new float[] { (this.strokeWidth * 1), (this.strokeWidth * 1) };
      } else if (this.dashType.equalsIgnoreCase("sysDashDot")) {

      } else if (this.dashType.equalsIgnoreCase("sysDashDotDot")) {

      }
    }

    if (dashArray != null) {
      dash = new DashPathEffect(dashArray, 0);
    }
    effect = dash;

    if (this.compoundType != null) {
      Path path = null;

      // Each compound stamp is a set of bars one unit long, placed across the line at offsets from
      // its center that scale with strokeWidth. For "dbl" at width 6: space 2, one 1, two 3, which
      // gives bars from -3 to -1 and from 1 to 3 with a gap of 2 around the center.
      if (this.compoundType.equalsIgnoreCase("dbl")) {
        path = new Path();

        float space = (this.strokeWidth / 3);
        float one = (space / 2);
        float two = ((this.strokeWidth / 3) * 2) - (space / 2);

        path.moveTo(0, -one);
        path.lineTo(0, -space - one);
        path.lineTo(1, -space - one);
        path.lineTo(1, -one);

        path.moveTo(0, one);
        path.lineTo(0, two);
        path.lineTo(1, two);
        path.lineTo(1, one);
      } else if (this.compoundType.equalsIgnoreCase("thinThick")) {
        path = new Path();

        float space = (this.strokeWidth / 5);
        float one = (space / 2);
        float two = ((this.strokeWidth / 5) * 2);

        path.moveTo(0, -one - space);
        path.lineTo(0, -one - two);
        path.lineTo(1, -one - two);
        path.lineTo(1, -one - space);

        path.moveTo(0, -one);
        path.lineTo(0, one + two);
        path.lineTo(1, one + two);
        path.lineTo(1, -one);
      } else if (this.compoundType.equalsIgnoreCase("thickThin")) {
        path = new Path();

        float space = (this.strokeWidth / 5);
        float one = (space / 2);
        float two = ((this.strokeWidth / 5) * 2);

        path.moveTo(0, one + space);
        path.lineTo(0, one + two);
        path.lineTo(1, one + two);
        path.lineTo(1, one + space);

        path.moveTo(0, one);
        path.lineTo(0, -one - two);
        path.lineTo(1, -one - two);
        path.lineTo(1, one);
      } else if (this.compoundType.equalsIgnoreCase("tri")) {
        path = new Path();

        float space = (this.strokeWidth / 6);
        float one = ((this.strokeWidth / 6) * 2);
        float two = ((this.strokeWidth / 6) * 3);

        path.moveTo(0, one);
        path.lineTo(0, two);
        path.lineTo(1, two);
        path.lineTo(1, one);

        path.moveTo(0, space);
        path.lineTo(0, -space);
        path.lineTo(1, -space);
        path.lineTo(1, space);

        path.moveTo(0, -one);
        path.lineTo(0, -two);
        path.lineTo(1, -two);
        path.lineTo(1, -one);
      }

      if (path != null) {
        // The stamp repeats every 1 unit along the path, and MORPH bends it to follow curves, so
        // the bars form continuous parallel strokes.
        main = new PathDashPathEffect(path, 1, 0, PathDashPathEffect.Style.MORPH);
      }
    }

    // ComposePathEffect applies its second argument first, so the line is dashed before the bars
    // are stamped; when only one effect exists, that one is returned.
    if (main != null && dash != null) {
      effect = new ComposePathEffect(main, dash);
    } else {
      if (effect == null) {
        effect = main;
      }
    }

    return effect;
  }

  /**
   * A null dashStyle counts as dashed; only DashStyle.none gives true.
   */
  public boolean isNoDash() {
    return (this.dashStyle != null && this.dashStyle == DashStyle.none);
  }

  /**
   * Line ends and stroke color are copied through their copy methods and cachedPaint through the
   * Paint copy constructor, while dashStyle is a shared enum value; closed keeps its default of
   * true in the copy.
   */
  public LineStyle copyStyle() {
    LineStyle newLineStyle = new LineStyle();
    newLineStyle.headEnd = (this.headEnd == null) ? null : this.headEnd.copy();
    newLineStyle.tailEnd = (this.tailEnd == null) ? null : this.tailEnd.copy();
    newLineStyle.dashStyle = this.dashStyle;
    newLineStyle.strokeWidth = this.strokeWidth;
    newLineStyle.strokeCap = this.strokeCap;
    newLineStyle.roundJoin = this.roundJoin;
    newLineStyle.bevelJoin = this.bevelJoin;
    newLineStyle.miterJoin = this.miterJoin;
    newLineStyle.miterLimit = this.miterLimit;
    newLineStyle.dashType = this.dashType;
    newLineStyle.strokeColor = (this.strokeColor == null) ? null : this.strokeColor.copy();
    newLineStyle.cachedPaint = (this.cachedPaint == null) ? null : new Paint(this.cachedPaint);
    newLineStyle.compoundType = this.compoundType;
    newLineStyle.offset = this.offset;

    return newLineStyle;
  }
}
