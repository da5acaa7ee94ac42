/*
 * Turns one chart series into drawing calls. layoutPoints reads fills and values from the
 * ChartSeries, parses the integer-keyed Y and X maps, orders the keys and groups them into
 * polylines of scaled CurvePoints. draw and drawTextLabels map those points through a shared
 * transform that shifts by offsetX and by baseY plus offsetY and flips the Y axis, so larger
 * values sit higher. draw strokes each polyline as bare points, straight segments or sampled cubic
 * splines, then adds markers and trend lines; drawTextLabels writes value labels. Set the series
 * model, bounds and labels before layoutPoints, and the highlight model before drawTextLabels.
 */
package com.quaviza.chart.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.quaviza.chart.model.ChartSeries;
import com.quaviza.chart.model.Dataset;
import com.quaviza.chart.model.DrawingAreaData;
import com.quaviza.chart.model.GridData;
import com.quaviza.chart.model.PointMarker;
import com.quaviza.chartparse.ChartParser;
import com.quaviza.drawing.ColorFill;
import com.quaviza.drawing.Fill;
import com.quaviza.drawing.ImageElement;
import com.quaviza.drawing.LineStyle;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.text.ValueFormatter;
import com.quaviza.util.CubicPolynomial;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Render one data series of points onto a chart as connected lines,
 *     spline curves or single points.
 */
public class CurveRenderer {

  /**
   * Source of fills, strokes, values, markers and marker axis settings; must be set before
   * layoutPoints.
   */
  private ChartSeries seriesModel;
  /**
   * Decides label visibility in drawTextLabels and must be non-null when that runs.
   */
  private DrawingAreaData highlightModel;
    
  private GridData yAxis; // the value range of the Y axis.
  private GridData xAxis; // the value range of the X axis, may be null.
  /**
   * Plot area size; its width and height are read in layoutPoints, so it must be sized before
   * then.
   */
  public RectF bounds = new RectF();
  private float xScale;
  private float yScale;
  /**
   * Distance in pixels from the top of the bounds to value zero, that is, yScale times the axis
   * maximum.
   */
  private float baseY = 0;
  /**
   * Number of Y entries found by buildIndexOrder; zero stops layoutPoints early.
   */
  private int pointCount = 0;
  /**
   * Integer index to Y value text, filled by setYValues; nothing here removes entries.
   */
  private HashMap yValues = new HashMap(); // a map of values.
  /**
   * Integer index to X value text, taken from the series colors in layoutPoints.
   */
  private HashMap xValues = new HashMap(); // a map of values.
  
    // The labels that may be attached to points by index.
    public ArrayList labels = new ArrayList();
    /**
     * Lists of key lists built by buildIndexOrder; layoutPoints turns each list in yOrder into one
     * polyline.
     */
    private ArrayList xOrder; // collection of index arrays
    private ArrayList yOrder; // collection of index arrays
    private Paint paint;
    /**
     * Each entry is a CurvePoint array for one polyline; layoutPoints appends, while draw and
     * drawTextLabels read.
     */
    private ArrayList segments = new ArrayList(); // an array of CurvePoint polylines
    /**
     * TrendLine models; null makes drawAnnotations return at once.
     */
    public ArrayList annotations = null; // of TrendLine
    
    public Fill series = null;
    public LineStyle seriesStyle = null;
    /**
     * -1 turns off the fallback markers; any other value is passed to PointMarker as the symbol.
     */
    public int markerType = -2;
    /**
     * Used only by the fallback paint, when seriesStyle supplies none.
     */
    public float strokeWidth = 5;
    public float offsetX = 0;
    public float offsetY = 0;
    /**
     * Passed to ValueFormatter for labels that show a formatted value.
     */
    public String unit = null;
    /**
     * Overwritten by the series layer in layoutPoints, so the default -1 only holds before that
     * call.
     */
    public int smoothMode = -1; // 0 is line, other is spline
    
    public CurveRenderer(GridData yScale, GridData xScale) {
        this.yAxis = yScale;
        this.xAxis = xScale;
    }

    /** This model contains marker and trend line info.*/
    public void setSeriesModel(ChartSeries s) {
        this.seriesModel = s;
    }
    
    public void setHighlightModel(DrawingAreaData h) {
        this.highlightModel = h;
    }
    
    /** Pass in the original data series, assign usable Integers to the
     *    keys that will track the points.
     */
    public void setYValues(HashMap y) {
        // Each key is turned into text and parsed as an int, so 3 and "3" land on the same slot. A
        // key that does not parse, null included, is skipped with a stack trace. Values are stored
        // as text, a null value as "null". Existing keys are overwritten and the rest kept, so
        // repeated calls merge.
        Set pairs = y.entrySet();
        for (Iterator i = pairs.iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            try {
                int index = Integer.parseInt(String.valueOf(key)); // remove null keys
                this.yValues.put(index,String.valueOf(val));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /** Pass in the X value series. */
    public void setXValues(HashMap y) {
        // Same parsing and merging as setYValues, into the X map.
        Set pairs = y.entrySet();
        for (Iterator i = pairs.iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            try {
                int index = Integer.parseInt(String.valueOf(key)); // remove null keys
                this.xValues.put(index,String.valueOf(val));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Keys are sorted numerically before grouping, so the iteration order of the maps does not
     * matter.
     */
    private void buildIndexOrder() {

        // Create a list from elements of HashMap 
        List list = new ArrayList(yValues.entrySet()); 
        // pointCount counts Y entries only; X entries do not change it.
        pointCount = list.size();
  
        // Sort the list 
        Collections.sort(list, new YKeyComparator(this));

        // Collects the sorted keys; groupConsecutive then turns them into the list of key lists
        // stored in yOrder.
        ArrayList sorted2 = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            try {
                Map.Entry entry = (Map.Entry)list.get(i);
                int key = (Integer) entry.getKey();
                sorted2.add(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        yOrder = CubicPolynomial.groupConsecutive(sorted2);
        // The X keys go through the same sort and grouping into xOrder.
        list = new ArrayList(xValues.entrySet()); 
        
        // Sort the x-value entries by key
        Collections.sort(list, new XKeyComparator(this));
        
        sorted2 = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            try {
                Map.Entry entry = (Map.Entry)list.get(i);
                int key = (Integer) entry.getKey();
                sorted2.add(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        xOrder = CubicPolynomial.groupConsecutive(sorted2);
    }
    
    /** Reads the series, scales its values to the bounds and splits the
     *    points into separately drawn polylines.
     */
    public void layoutPoints() {
        // Only the first fill and the first stroke of the series are used.
        this.series = seriesModel.getFill(0);
        this.seriesStyle = seriesModel.getStroke(0); // what fill and stroke to use
        this.smoothMode = seriesModel.getLayer();
        setYValues(seriesModel.getValues());
        // X values are taken from the series colors map.
        setXValues(seriesModel.getColors());
        buildIndexOrder();
        // With no Y entries nothing is scaled and segments is left as it was.
        if (pointCount < 1) return;
        float yLen = yAxis.getMaxValue() - yAxis.getMinValue();
        // Without an X axis the Y range doubles as the X range.
        float xLen = xAxis != null ? xAxis.getMaxValue() - xAxis.getMinValue() : yLen;
        // Example: a 0 to 100 Y axis on a 200 pixel tall area gives yScale 2 and baseY 200, so
        // value 25 sits at y 50 and, after draw flips the canvas, 150 pixels from the top. A range
        // of zero makes the scale infinite.
        xScale = bounds.width() / xLen;
        yScale = bounds.height() / yLen;
        baseY = yScale * yAxis.getMaxValue();
        if (xAxis != null) {
            // Shifts the X axis minimum onto the left edge: an axis starting at 10 with xScale 2
            // gives offsetX -20. Without an X axis, offsetX keeps its current value.
            offsetX = 0 - xScale * xAxis.getMinValue();
        }
        
        // Order is contiguous values that can be drawn in one polyline
        //    without lifting the pen.
        for (int i = 0; i < yOrder.size(); i++) {
            CurvePoint[] polyline = new CurvePoint[((ArrayList)yOrder.get(i)).size()];
            for (int j = 0; j < ((ArrayList)yOrder.get(i)).size(); j++) {
                polyline[j] = new CurvePoint(this);
                int index = (Integer)((ArrayList)yOrder.get(i)).get(j);
                String measure = (String)this.yValues.get(index);
                String label = (String)this.xValues.get(index);
                float y = 0;
                float x = 0;
                // If the Y text fails to parse, both coordinates stay 0. If only the X text fails,
                // for example when no X entry exists for the index, y keeps its value and x is 0.
                try {
                    y = Float.valueOf(measure) * yScale;
                    x = Float.valueOf(label) * xScale;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                   
                polyline[j].y = y;
                polyline[j].x = x;
                polyline[j].index = index;
                // text keeps the raw Y string as the default label text. The label lookup below
                // means labels must already be filled.
                polyline[j].text = measure;
                // see what labels refer to this index.
                polyline[j].label = findLabel(index);
            }
            segments.add(polyline); // Coordinates.
        }
    }
    
    /** For a given index, find a precalculated PointLabel that matches.*/
    public PointLabel findLabel(int index) {
        // Linear scan that returns the first label whose index matches, or null when none does.
        for (Iterator iterator = labels.iterator(); iterator.hasNext();) {
            PointLabel element = (PointLabel) iterator.next();
            if (index == element.index) {
                return element;
            }
        }
        return null;
    }
    
    public void draw(Canvas c) {
        // Paired with the restore at the end, so the shift and flip do not reach later drawing.
        c.save();
        // Moving down by baseY and then flipping puts the axis maximum at the top of the bounds
        // and the minimum at the bottom.
        c.translate(offsetX,(baseY + offsetY));
        c.scale(1,-1); // Y is flipped for neg space.
        if (series != null) {
            // The fill covers the bounds in the flipped space before any stroke is drawn.
            series.drawClipped((FilterCanvas)c,bounds,null);
        }

        // A style that yields a paint wins. Otherwise a paint is built from the fill color, or
        // magenta when the fill is not a ColorFill, using strokeWidth and round caps.
        if (seriesStyle != null && seriesStyle.createPaint() != null) {
            paint = seriesStyle.createPaint();
        } else {
            paint = new Paint();
            if (series instanceof ColorFill) {
                paint.setColor(((ColorFill)series).getColor());
            } else {
                paint.setColor(Color.MAGENTA);
            }
            paint.setStrokeWidth(strokeWidth); 
            paint.setAntiAlias(true); 
            paint.setStrokeCap(Paint.Cap.ROUND); 
        }
        
        Iterator segmentIt = segments.iterator();
        while (segmentIt.hasNext()) {
            PointF[] polyline = (PointF[])segmentIt.next(); // of CurvePoints
            
            // A highlighted stroke color or a single point draws bare points. Otherwise smoothing
            // with three or more points draws a spline. Everything else, including every two-point
            // polyline, draws straight segments.
            if ((seriesStyle != null && seriesStyle.strokeColor != null 
                && seriesStyle.strokeColor.highlighted) || polyline.length == 1) {
                for (int i = 0; i < polyline.length; i++) {
                    c.drawPoint(polyline[i].x, polyline[i].y, paint);
                }
            } else if (this.smoothMode != 0 && polyline.length != 2) {
                // X and Y are each fitted separately against the point's position in the polyline,
                // so the curve passes through every point in order.
                List x = new LinkedList();
                List y = new LinkedList();
                for (int i = 0; i < polyline.length; i++) {
                    x.add(polyline[i].x);
                    y.add(polyline[i].y);
                }
                List xPoly = computeBezier(x);
                List yPoly = computeBezier(y);
                Path path = new Path(); 
            
                // hardcode 20 points per bezier curve
                path.moveTo(((CubicPolynomial) xPoly.get(0)).evaluate(0), ((CubicPolynomial) yPoly.get(0)).evaluate(0)); 
                // k runs 1 to 20, so every segment adds 20 lineTo calls: three points give two
                // segments and 40 lines, starting where the first segment begins.
                for (int i = 0; i < xPoly.size(); ++i) {
                    for (int k = 1; k <= 20; ++k) {
                        float u = k / (float) 20;
                        path.lineTo(((CubicPolynomial)xPoly.get(i)).evaluate(u), ((CubicPolynomial)yPoly.get(i)).evaluate(u)); 
                    } 
                } 
                c.drawPath(path, paint);
            } else {
                for (int i = 1; i < polyline.length; i++) {
                    
                    PointF p1 = polyline[i-1]; // of CurvePoints
                    PointF p2 = polyline[i];
                    // A segment touching a NaN coordinate is skipped, leaving a gap.
                    if (!Float.isNaN(p1.x) && !Float.isNaN(p1.y)
                         && !Float.isNaN(p2.x) && !Float.isNaN(p2.y)) {
                        c.drawLine(p1.x,p1.y,p2.x,p2.y,paint);
                    }
                }
            }
    
            // Markers are placed after the line so they sit on top of it.
            for (int i = 0; i < polyline.length; i++) {
                
                PointF p2 = polyline[i];
                if (!Float.isNaN(p2.x) && !Float.isNaN(p2.y)) {
                    // When the axis has both a fill and a font, the marker comes from the axis. A
                    // ColorFill gives a symbol parsed from the caption at size 12, and an
                    // ImageElement is drawn into a 20 pixel square centered on the point. Any
                    // other fill draws nothing and does not fall back to markerType.
                    if (seriesModel.getAxis() != null && seriesModel.getAxis().fill != null
                             && seriesModel.getAxis().font != null) {
                        if (seriesModel.getAxis().fill instanceof ColorFill) {
                            PointMarker pm = new PointMarker(p2.x,p2.y,
                                ChartParser.parseMarkerSymbol(seriesModel.getAxis().caption),
                                seriesModel.getAxis().fill, seriesModel.getAxis().font,12);
                            pm.draw(c);
                        }
                        else if (seriesModel.getAxis().fill instanceof ImageElement) {
                            RectF bounds = new RectF((int)(polyline[i].x - 10),(int)(polyline[i].y - 10),
                                        (int)(polyline[i].x + 10),(int)(polyline[i].y + 10));
                            ((ImageElement)seriesModel.getAxis().fill).draw((FilterCanvas)c, bounds);
                        }
                    } else if (this.markerType != -1) {
                        // The default markerType of -2 reaches this branch, so markers appear
                        // unless it is set to -1.
                        PointMarker pm = new PointMarker(p2.x,p2.y,
                                this.markerType,series, seriesStyle, 12);
                        pm.draw(c);
                    }
                }
            }
        }
        // Trend lines are drawn inside the same flipped transform, so they share the point
        // coordinates.
        drawAnnotations(c);
        
        c.restore();
    }
    
    /** Draw annotations if they exist.  This method can be overridden if
     *    you have a custom variation on annotation drawing...
     */
    public void drawAnnotations(Canvas c) {
        if (this.annotations == null) return;
        // Points of all polylines are flattened and sorted by x, so trend lines see one ordered
        // set even when the series is split into several polylines.
        ArrayList allPoints = new ArrayList();
        Iterator segmentIt = this.segments.iterator();
        while (segmentIt.hasNext()) {
            PointF[] polyline = (PointF[])segmentIt.next(); // of CurvePoints
            
            for (int i = 0; i < polyline.length; i++) {
         
                float x = polyline[i].x;
                float y = polyline[i].y;
                allPoints.add(new PointF(x,y));
            }
        }
        Collections.sort(allPoints,new PointXComparator(this));
        PointF[] sorted = new PointF[allPoints.size()];
        sorted = (PointF[])allPoints.toArray(sorted);
        // Each annotation must be a TrendLine. Linear ones get a regression line, polynomial ones
        // a spline, and other types draw nothing.
        for (int k = 0; k < annotations.size(); k++) {
            TrendLineRenderer tLine = new TrendLineRenderer((com.quaviza.chart.model.TrendLine)annotations.get(k));
            
            // This trend line draws onto the surface.
            if (((com.quaviza.chart.model.TrendLine)annotations.get(k)).type == com.quaviza.chart.model.TrendLine.TYPE_LINEAR) {
                tLine.drawRegressionLine(c, sorted);
            }
            if (((com.quaviza.chart.model.TrendLine)annotations.get(k)).type == com.quaviza.chart.model.TrendLine.TYPE_POLYNOMIAL) {
                
                tLine.drawSplineCurve(c, sorted);
            }
        }
    }
    
    /** Draws the value labels next to the points of this series.
     * @param c
     * @param model
     */
    public void drawTextLabels(Canvas c, DrawingAreaData model) {

        // Uses the same shift and flip as draw, so labels line up with the points.
        c.save();
        c.translate(offsetX,(baseY + offsetY));
        c.scale(1,-1); // Y is flipped for neg space.
        for (int ii = 0; ii < segments.size(); ii++) {
            CurvePoint[] polyline = (CurvePoint[])segments.get(ii); // of CurvePoints
            
            for (int i = 0; i < polyline.length; i++) {
                // Visibility comes from highlightModel, while the model parameter only picks the
                // placement.
                if (shouldShowLabel(highlightModel,polyline[i],i)) {
                    
                    // Defaults are 20 pixel black text; a label style replaces both color and
                    // size.
                    TextPaint labelPaint = new TextPaint();
                    labelPaint.setAntiAlias(true); 
                    labelPaint.setTextSize(20);
                    labelPaint.setColor(0xFF000000);
                    CurvePoint dot = ((CurvePoint)polyline[i]); 
                    String s;
                    // A label with empty text shows its value formatted with the unit; with no
                    // label at all, the raw Y text is shown.
                    if (dot.label != null) {
                        if (TextUtils.isEmpty(dot.label.text))
                            s = ValueFormatter.format(dot.label.value, 1,unit);
                        else
                            s = dot.label.text;
                        if (dot.label.style != null) {
                            labelPaint.setColor(dot.label.style.color);
                            labelPaint.setTextSize(dot.label.style.size);
                        }
                    } else {
                        s = dot.text; // the actual value.
                    }
                    float textWidth = labelPaint.measureText(s);
                    // The layout is one pixel wider than the measured text, so the text stays on
                    // one line.
                    StaticLayout textLayout = new StaticLayout(s, labelPaint, (int) textWidth + 1, Layout.Alignment.ALIGN_CENTER, 1.0f, 0, false);
                    int width = textLayout.getWidth();
                    int height = textLayout.getHeight();
                                
                    c.save();
                    if (dot.label != null) {
                        float labelX = dot.label.x * this.bounds.width();
                        float labelY = dot.label.y * this.bounds.height();
                    }
                    
                    // After the second flip, the text grows downward on screen from the translated
                    // point. With a 24 pixel high label, KIND_1 centers it on the point, KIND_6
                    // starts it 12 pixels below, and the default puts its bottom edge on the
                    // point.
                    if (model.getOptions() != null && model.getOptions().kind == Dataset.KIND_1) {
                        c.translate(dot.x - width / 2,dot.y + height / 2);
                    } else if (model.getOptions() != null && model.getOptions().kind == Dataset.KIND_6) {
                        c.translate(dot.x - width / 2,dot.y - height /2);
                    } else {
                        c.translate(dot.x - width / 2,dot.y + height);//top
                    }
                    // This flip cancels the outer one, so the text is not drawn upside down.
                    c.scale(1,-1);
                    textLayout.draw(c); 
                    c.restore();
                }
            }
        }
        c.restore();
    }
    
    /**
     * A null options, marker or label counts as false, so when none of them is set no label is
     * drawn.
     */
    private boolean shouldShowLabel(DrawingAreaData model, CurvePoint dot, int i) {
        // the label is drawn when any of the three flags is set.
        boolean areaHidden = model.getOptions() == null ? false : model.getOptions().hidden;
        boolean markHidden = this.seriesModel.getMarker() != null ? this.seriesModel.getMarker().hidden : false;
        boolean textHidden = dot.label != null ? dot.label.hidden : false;
        return areaHidden || markHidden || textHidden;
    }

    /**
     * Fits cubic segments through the given knot values by solving a
     * tri-diagonal system of linear equations.
     */
   private List computeBezier (List values) {
     // build tri-diagonal system
     int n = values.size() - 1;
     // Requires at least two values, and draw only calls it with three or more. n is the number of
     // segments, one less than the value count.
     float[] reciprocal = new float[n+1];
     float[] result = new float[n+1];
     float[] solution = new float[n+1];
     // reciprocal holds the elimination factors of a tridiagonal system whose unknowns are the
     // slopes at each value. Its diagonal is 2 at both ends and 4 inside, with 1 off the diagonal.
     reciprocal[0]= 0.5f;
     for (int i = 1; i < n; i++) {
         reciprocal[i] = 1 / (4 - reciprocal[i - 1]);
     }
     
     reciprocal[n] = 1 / (2 - reciprocal[n - 1]);
     
     /* rhs vector */
     result[0] = 3 * ((Float)values.get(1) -
                                    (Float)values.get(0)) *
                                         reciprocal[0];
     // Forward pass: each inner term is 3 times the difference of its two neighbours, minus the
     // previous term, scaled by its factor.
     for (int i = 1; i < n; i++) {
          result[i] = (3 *
                       ((Float)values.get(i+1) - (Float)values.get(i-1))
                          - result[i-1]) *
                            reciprocal[i];
     }
     
      result[n] = (3 * ((Float)values.get(n) - (Float)values.get(n-1)) -
                             result[n-1]) * reciprocal[n];
      /* solution vector */
      solution[n] = result[n];
      // Back substitution from the last slope yields every slope. Example: values 0, 3, 0 give
      // factors 0.5, 2/7 and 7/12, forward terms 4.5, -9/7 and -4.5, and slopes 4.5, 0 and -4.5,
      // so the curve is flat at the peak.
      for (int i = n - 1; i >= 0; i--) {
          solution[i] = result[i] - reciprocal[i] * solution[i+1];
      }
      List polynomials = new LinkedList();

      // Each segment's four coefficients come from its two end values and two slopes. For 0, 3, 0
      // the first segment gets 0, 4.5, 0 and -1.5, whose sum is the end value 3.
      for (int i = 0; i < n; ++i) {
          polynomials.add(new CubicPolynomial(((Float)values.get(i)).floatValue(),
                                        solution[i],
                                        (((Float)values.get(i+1)).floatValue() - ((Float)values.get(i)).floatValue()) * 3 - 2 * solution[i] - solution[i+1],
                                        (((Float)values.get(i)).floatValue() - ((Float)values.get(i+1)).floatValue()) * 2 + solution[i] + solution[i+1]));
      } 
      return polynomials;
  }


}
