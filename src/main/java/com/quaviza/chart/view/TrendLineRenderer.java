/*
 * Draws a trend line over a series' screen points. It is either a straight least-squares line or a
 * fitted polynomial curve, stroked with the paint or fill color from a TrendLine configuration.
 * Both methods read the config fields directly, and drawSplineCurve may lower the configured
 * order.
 */
package com.quaviza.chart.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.quaviza.drawing.ColorFill;
import com.quaviza.util.PolynomialFit;

public class TrendLineRenderer
{   
   private com.quaviza.chart.model.TrendLine config = null;

   public TrendLineRenderer(com.quaviza.chart.model.TrendLine config)
   {
      this.config = config;
   }

   public void drawRegressionLine(Canvas canvas, PointF[] vertices) 
   {
      // compute m and b, y = mx + b

      float sumX = 0.0f, sumY = 0.0f;

      for (int i = 0; i < vertices.length; ++i)
      {
         sumX += vertices[i].x;
         sumY += vertices[i].y;         
      }

      // vertices must hold at least one point, since later code reads vertices[0].
      float meanX = sumX / vertices.length, meanY = sumY / vertices.length;
      float variance = 0.0f, productDeviations = 0.0f;

      for (int i = 0; i < vertices.length; ++i)
      {
         productDeviations += ((vertices[i].x - meanX) * (vertices[i].y - meanY));
         variance += (vertices[i].x - meanX) * (vertices[i].x - meanX);
      }

      // m is the summed product of deviations over the summed squared x deviations. Example:
      // (0,1), (1,3), (2,5) give means 1 and 3, a product sum of 4 and a variance of 2, so m = 2
      // and b = 1. If every x is equal the variance is 0, and float division gives NaN or
      // infinity.
      float m = productDeviations / variance;
      float b = meanY - (m * meanX);

      // The line spans only the x range from the first to the last vertex.
      PointF firstPoint = new PointF(vertices[0].x, vertices[0].x * m + b);
      PointF lastPoint = new PointF(vertices[vertices.length - 1].x,
                                    vertices[vertices.length - 1].x * m + b);

      // prepare trendline stroke

      Paint paint = new Paint();

      // A configured stroke paint is used as is; otherwise the paint takes the fill color, or
      // magenta when the fill is not a ColorFill, with round caps.
      if (config.stroke != null)
      {
         paint = config.stroke.createPaint();
      }
      else
      {
         if (config.fill instanceof ColorFill)
            paint.setColor(((ColorFill)config.fill).getColor());         
         else
            paint.setColor(Color.MAGENTA);

         paint.setAntiAlias(true);
                                
         paint.setStrokeCap(Paint.Cap.ROUND);
      }

      // draw trendline 

      canvas.drawLine(firstPoint.x, firstPoint.y, lastPoint.x, lastPoint.y, paint);
   }

   public void drawSplineCurve(Canvas canvas, PointF[] vertices) 
   {
      double[] dx = new double[vertices.length];
      double[] dy = new double[vertices.length];
      
      for (int i = 0; i < vertices.length; ++i)
      {
         dx[i] = vertices[i].x;
         dy[i] = vertices[i].y;
      }

      // the polynomial order cannot exceed the number of points minus one
       if (config.order + 1 > vertices.length)
          config.order = vertices.length - 1;

      // The clamp above writes into config, so the lowered order stays for later calls.
      PolynomialFit polynomialFit = new PolynomialFit(dx, dy, config.order + 1);

      // prepare trendline stroke

      Paint paint = new Paint();

      if (config.stroke != null)
      {
         paint = config.stroke.createPaint();
      }
      else
      {
         if (config.fill instanceof ColorFill)
            paint.setColor(((ColorFill)config.fill).getColor());         
         else
            paint.setColor(Color.MAGENTA);
         
         paint.setAntiAlias(true);
        
         paint.setStrokeCap(Paint.Cap.ROUND);
      }

      // draw the fitted polynomial as line segments between the first and last x

      int segments = 150;
      float dx0 = vertices[vertices.length - 1].x - vertices[0].x;
      // Example: x from 10 to 310 gives a delta of 2 pixels; each segment joins the fitted values
      // at its two ends.
      float delta =  dx0 / (float) segments;            

      for(int i = 1; i < segments; ++i)
      {
         double x0 = vertices[0].x + (i - 1) * delta;
         double x1 = vertices[0].x + i * delta;

         canvas.drawLine((float) x0, (float) polynomialFit.evaluate(x0), 
                         (float) x1, (float) polynomialFit.evaluate(x1), paint);
      }
   }
}
