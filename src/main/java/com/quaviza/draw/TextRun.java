/*
 * Draws one run of text onto a DrawContext's canvas. Subclasses fill in the text, its anchor,
 * optional bounds, flags and per-character kerning arrays. decodeFlags turns flags into booleans.
 * draw then resolves the anchor, applies the optional clip and background, sets up the paint from
 * the context's font, and measures the run. It positions the run by the alignment and rotation,
 * draws it whole or character by character, and, when asked, advances the context's current
 * position. Canvas saves are undone in reverse order before draw returns.
 */
package com.quaviza.draw;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.quaviza.draw.style.TextFont;

/**
 * 文本段绘制类
 * 负责文本的实际绘制和样式处理
 */
public abstract class TextRun implements Element {

    protected Rect bounds;
    protected int flags;
    protected String text;
    protected int x;
    protected int y;
    protected int level = 1;
    protected int[]     kerningX;
    protected int[]     kerningY;
    protected boolean   vertical = false;
    protected boolean   hasBackground = false;
    protected boolean   hasClip = false;

    /**
     * Must run after flags is set and before draw, which reads only the booleans. For example,
     * flags 6 turns on both the background fill and the clip.
     */
    protected void decodeFlags()
    {
        vertical = ( flags & 0x2000 ) > 0;
        hasBackground = ( flags & 2 ) > 0;
        hasClip = ( flags & 4 ) > 0;
    }

    private void prepare( DrawContext context )
    {
        if ( bounds != null ) {

        }

        context.getTextStyle().getStyleIndex();

        if ( kerningX != null ) {
            for ( int i=0; i < kerningX.length; i++ ) {

            }
        }

        if ( kerningY != null ) {
            for ( int i=0; i < kerningY.length; i++ ) {

            }
        }

        context.getAlignFlags();
    }

    /**
     * The paint is reused across runs, so the else branches clear italic skew, strike-through and
     * underline left over from a previous run. The text size comes from the font's line height.
     */
    private void applyPaint( DrawContext context, Paint paint )
    {
        TextFont style = context.getTextStyle();
        paint.setColor( context.getTextColor() );
        paint.setStyle( Paint.Style.FILL );
        paint.setTextSize( style.getLineHeight() );
        if ( context.getTextStyle().getTypeface() != null )
            paint.setTypeface( context.getTextStyle().getTypeface() );
        if ( context.getTextStyle().isItalic() )
            paint.setTextSkewX(-0.15f);
        else
            paint.setTextSkewX(0);
        if ( context.getTextStyle().isStrikeout() )
            paint.setStrikeThruText( true );
        else
            paint.setStrikeThruText( false );
        if ( context.getTextStyle().isUnderline() )
            paint.setUnderlineText( true );
        else
            paint.setUnderlineText( false );
    }


    /**
     * The caller's paint is overwritten. The context must have a canvas and a text style.
     */
    public void draw(DrawContext context, Paint paint ) {
        if ( context == null )
            return;

        prepare( context );

        int alignFlags = context.getAlignFlags();
        // bit0: 从当前位置开始绘制
        boolean autoPos = ( alignFlags & 1 ) > 0;

        float aX = 0;
        float aY = 0;
        // The current position is already in screen space. Only the run's own x and y need mapping
        // through toScreen.
        if ( autoPos ) {
            aX = context.getCurrentX();
            aY = context.getCurrentY();
        }
        else {
            Point2 p = context.toScreen( x, y );
            aX = p.x;
            aY = p.y;
        }

        // 水平对齐: 0=左, 2=右, 6=居中
        int halign = 0;
        // For example, alignFlags 7 gives autoPos true and halign 6. Testing bit 2 first would
        // wrongly turn every centred run into a right-aligned one.
        if ( ( alignFlags & 6 ) == 6 )
            halign = 6;
        else if ( ( alignFlags & 2 ) == 2 )
            halign = 2;

        // 垂直对齐: 0=顶, 8=底, 24=基线
        int valign = 0;
        if ( ( alignFlags & 0x18 ) == 24 )
            valign = 24;
        else if ( ( alignFlags & 8 ) == 8 )
            valign = 8;

        TextFont style = context.getTextStyle();
        // The value is used as an angle in degrees for canvas rotation and for rotatePoint.
        int rotation = style.getSpacing();
        style.getOrientation();

        boolean clipped = false;
        // The clip save is tracked in clipped so the extra restore at the end matches it. The
        // bounds fill is drawn under the text, before the paint is set up for the text.
        if ( bounds != null )
        {
            Point2 p1 = context.toScreen( bounds.left, bounds.top );
            Point2 p2 = context.toScreen( bounds.right, bounds.bottom );
            RectF clip = new RectF( p1.x, p1.y, p2.x, p2.y );

            if ( hasClip )
            {
                clipped = true;
                context.getCanvas().save();
                context.getCanvas().clipRect( clip );
            }

            if ( hasBackground ) {
                paint.setColor( context.getBackgroundColor() );
                paint.setStyle( Paint.Style.FILL );
                context.getCanvas().drawRect( clip, paint );
            }
        }

        applyPaint( context, paint );

        float startX = 0;
        float startY = 0;

        // Metrics are read after applyPaint, so they reflect this run's text size.
        Paint.FontMetrics metrics = new Paint.FontMetrics();
        paint.getFontMetrics( metrics );
        float descent = metrics.descent;
        float ascent = metrics.ascent;

        float descent2 = 0;

        // kerningY must be non-null whenever the vertical flag is set. Its mapped offsets sum into
        // descent2, which shifts the start and end Y positions.
        if ( vertical ) {
            // 计算起始偏移量
            for ( int i=0; i < kerningY.length; i++ ) {
                Point2 k = context.toOffset( 0, (float)kerningY[i] );
                descent2 += k.y;
            }
        }

        // h is the height of the background rectangle: the glyph height from ascent plus descent,
        // and, for vertical text, all but the last vertical advance.
        float h = 0;
        float m = Math.abs( ascent );
        m += Math.abs( descent );
        if ( vertical ) {
            // 计算起始偏移量
            for ( int i=0; i < kerningY.length - 1; i++ ) {
                Point2 k = context.toOffset( 0, (float)kerningY[i] );
                m += k.y;
            }
        }
        h = m;

        // w 为文本总步进宽度, extent 为背景矩形宽度
        float w = 0;
        float extent = 0;
        // This path applies only when there is exactly one advance per character. extent adds the
        // measured width of the last glyph, instead of its advance, to the earlier advances. For
        // example, "ab" with mapped advances 10 and 12 gives w = 22 and extent = 10 + width("b").
        if ( kerningX != null && kerningX.length == text.length() )
        {
            for ( int i=0; i < kerningX.length; i++ )
            {
                if ( i == kerningX.length - 1 ) {
                    String t = text.substring( text.length() - 1 );
                    m = paint.measureText( t );
                    extent = m + w;
                }
                Point2 k = context.toOffset( (float)kerningX[i], 0 );
                float cw = k.x;
                w += cw;
            }
        }
        else {
            m = paint.measureText( text );
            w += m;
            extent = w;
        }

        /*
         * 绘制
         */
        context.getCanvas().save();

        // The try block guarantees the restores below run even if drawing throws, so the rotation
        // and the clip never leak into later drawing on the canvas.
        try
        {
            // 绘制后的下一个位置
            float endX = 0;
            float endY = 0;
            startX = aX;
            startY = aY;

            // For example, with w = 100 and aX = 50, right alignment starts at -50 and ends there.
            // Centring starts at 0 and ends back at the anchor, 50. Left alignment ends at 150.
            // Rotated right and centred runs also move startY by descent2, or by half of it.
            if ( rotation == 0 )
            {
                if ( halign == 0 ) {
                    endX = aX + w;
                    endY = aY - descent2;
                }
                else if ( halign == 2 ) {
                    startX = aX - w;
                    endX = startX;
                    endY = aY - descent2;
                }
                else if ( halign == 6 ) {
                    startX = aX - w / 2;
                    endX = aX;
                    endY = aY - descent2;
                }
            }
            else
            {
                if ( halign == 0 ) {
                    endX = aX + w;
                    endY = aY - descent2;
                }
                else if ( halign == 2 ) {
                    startX = aX - w;
                    endX = startX;
                    startY = aY + descent2;
                    endY = startY;
                }
                else if ( halign == 6 ) {
                    startX = aX - w / 2;
                    startY = aY + descent2 / 2;
                    endX = aX;
                    endY = aY;
                }
            }

            // The rotation is about the anchor and sits inside the outer save, so the restore
            // after drawing undoes it.
            if ( rotation != 0 )
                context.getCanvas().rotate( -rotation, aX, aY );

            // drawText takes a baseline Y. Top alignment moves down by |ascent| so the glyph tops
            // meet the anchor. Bottom alignment moves up by descent. Baseline alignment leaves the
            // value as it is.
            if ( valign == 8 ) {
                startY -= descent;
            }
            else if ( valign == 0 ) {
                startY += Math.abs( metrics.ascent );
            }

            if ( context.getBackgroundMode() != 1 ) {
                RectF rect = new RectF( startX, metrics.descent + startY, startX + extent, metrics.descent + startY - h );
                paint.setColor( context.getBackgroundColor() );
                paint.setStyle( Paint.Style.FILL );
                context.getCanvas().drawRect( rect, paint );
            }

            paint.setColor( context.getTextColor() );
            paint.setStyle( Paint.Style.FILL );

            // Each character is drawn at the running position, then advanced by its mapped
            // kerning. Vertical advances are used only when kerningY also has one entry per
            // character, and they are subtracted from Y.
            if ( kerningX != null && kerningX.length == text.length() )
            {
                boolean apply = kerningY != null && kerningY.length == text.length();
                char[] chars = text.toCharArray();
                for ( int k=0; k < text.length(); k++ ) {
                    context.getCanvas().drawText( chars, k, 1, startX, startY, paint );
                    if ( apply ) {
                        Point2 p = context.toOffset( (float)kerningX[k], (float)kerningY[k] );
                        startX += p.x;
                        startY -= p.y;
                    }
                    else {
                        Point2 p = context.toOffset( (float)kerningX[k], 0 );
                        startX += p.x;
                    }
                }
            }
            else {
                context.getCanvas().drawText( text, startX, startY, paint );
            }

            // endX and endY are unrotated. The end point is rotated by the same angle about the
            // anchor so the next run continues along the rotated line.
            if ( autoPos ) {
                Point2 p = new Point2( endX, endY );
                if ( rotation != 0 ) {
                    Point2 r = new Point2( aX, aY );
                    p = rotatePoint( p, r, -rotation );
                }
                context.moveTo( p.x, p.y, null );
            }
        }
        catch ( Exception e ) {
            // 绘制失败时忽略, 继续恢复画布
        }

        // 恢复画布的先前状态
        context.getCanvas().restore();

        // This matches the clip save, which was made before the drawing save that the previous
        // line restored.
        if ( clipped )
            context.getCanvas().restore();
    }

    /**
     * Standard 2D rotation about center by a degrees. For example, p = (10, 0), center = (0, 0)
     * and a = 90 give about (0, 10).
     */
    private Point2 rotatePoint(Point2 p, Point2 center, int a) {
        double angle = java.lang.Math.toRadians( a );
        float x = (p.x - center.x) * (float)java.lang.Math.cos(angle) - (p.y - center.y) * (float)java.lang.Math.sin(angle) + center.x;
        float y = (p.x - center.x) * (float)java.lang.Math.sin(angle) + (p.y - center.y) * (float)java.lang.Math.cos(angle) + center.y;
        return new Point2( x, y );
    }
}
