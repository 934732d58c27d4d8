/*
 * Renders a title as a filled text path, with an outline for index 0 and an optional vertical
 * two-color gradient. setTitle builds the paints from the attributes, scales the font size and the
 * width cap by the screen factor, and then calls layoutText. layoutText turns the text into a
 * path, cuts it to the screen width minus 30, moves it to the view origin and sets the gradient.
 * onMeasure sizes the view from the path bounds, capped at maxWidth when limited, and onDraw
 * paints the outline before the fill. setTitle must run before the view is measured or drawn,
 * because bounds and textPath are null until then.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.View;

import com.ixvovo.ucamtablet.download.center.FontLoader;

/**
 * Implement class for showing a title
 */
public class TitleView extends View {
    private Context mContext = null;
    private Paint textPaint = null;
    private Paint strokePaint = null;
    private Path textPath = null;
    
    /**
     * The path bounds grown by 2.5 pixels on each side; they set the measured size and the
     * gradient height.
     */
    private RectF bounds = null;
    // whether the measured width is capped at maxWidth
    private boolean limitWidth = false;
    private int maxWidth;
    private float scale;
    /**
     * Only index 0 gets a stroke paint and has the outline drawn.
     */
    private int mIndex;
    public TitleView(Context context) {
        super(context);
        mContext = context;
    }
    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Each attribute is set specified to text view's attribute
     * @param attr title attributes
     */
    public void setTitle(ViewAttributes attr, String text, boolean limit, int index) {
        limitWidth = limit;
        mIndex = index;
        
        // For example, a factor of 1.5 gives a maxWidth of 126 and turns the default font size of
        // 42 into 63.
        scale = ScreenMetrics.getInstance().getScaleFactor();
        // width limit: 84 scaled by the screen factor
        maxWidth = (int) (84 * scale);
        if (textPath != null) {
            textPath.reset();
        }
        textPath = new Path();
        if (textPaint != null) {
            textPaint.reset();
        }
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        
        float size = 42; // default size
        String fontSize = attr.getFontSize();
        if (fontSize != null && fontSize.length() > 0) {
            // A value that is not a number throws NumberFormatException.
            size = Float.parseFloat(fontSize);
        }
        size = size * scale;
        
        String fillColor = attr.getFillColor();
        int color = Color.TRANSPARENT; // default
        if (fillColor != null && fillColor.startsWith("#")) {
            color = Color.parseColor(fillColor);
        }
        
        // This color is used as the bottom color of the fill gradient, not as a drop shadow.
        String shadowColor = attr.getShadowColor();
        int shadowRealColor = Color.TRANSPARENT;
        if (shadowColor != null && shadowColor.startsWith("#")) {
            shadowRealColor = Color.parseColor(shadowColor);
        }
        
        textPaint.setTextSize(size);
        textPaint.setColor(color);
        Typeface typeface = FontLoader.getTypeface(mContext, attr.getFontName());
        textPaint.setTypeface(typeface);
        // set stroke attribute
        if (index == 0) {
            if (strokePaint !=null) {
                strokePaint.reset();
            }
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setTextAlign(Paint.Align.CENTER);
            
            int strokeColor = Color.TRANSPARENT;
            
            String lineColor = attr.getStrokeColor();
            if (lineColor != null && lineColor.startsWith("#")) {
                strokeColor = Color.parseColor(lineColor);
            }
            
            // The stroke width is taken unscaled, unlike the font size.
            int width = attr.getStrokeWidth();
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(width);
        }
        
        layoutText(text, color, shadowRealColor);
    }
    
    /**
     * Relies on setTitle having created textPath and textPaint; called alone on a new view, it
     * fails on the null path.
     */
    public void layoutText(String text, int color, int shadowColor) {
        // get text path size to know view's real width and real height
        textPath.setFillType(Path.FillType.WINDING);
        int length = text.length();
        // The text is laid out with its baseline at y = 0, so the bounds top is negative until the
        // offset below.
        textPaint.getTextPath(text, 0, length, 0, 0, textPath);
        
        bounds = new RectF();
        textPath.computeBounds(bounds, true);
        
        // text wider than the screen width minus 30 is cut to fit
        int width = ScreenMetrics.getInstance().getScreenWidth() - 30;
        float sum = 0;
        if (bounds.width() > width) {
            StringBuilder builder = new StringBuilder();
            int index = 0;
            // Character widths are summed until they reach the limit, and the character that
            // crosses it is kept; for example, with a limit of 770 and 40 pixel characters, the
            // loop stops after 20 characters, at 800.
            while (sum < width && index < length) {
                String character = String.valueOf(text.charAt(index));
                sum += textPaint.measureText(character);
                builder.append(character);
                index++;
            }
            textPath.reset();
            String subText = builder.toString();
            length = subText.length();
            textPaint.getTextPath(subText, 0, length, 0, 0, textPath);
            textPath.computeBounds(bounds, true);
        }
        
        // A negative inset grows the box, adding 5 pixels to both width and height.
        bounds.inset(-2.5f, -2.5f);
        float offsetX = -bounds.left;
        float offsetY = -bounds.top;
        // The path is moved so the grown box starts at 0,0; bounds is not moved, but only its
        // width and height are read later.
        textPath.offset(offsetX, offsetY);
        
        float endY = bounds.height();
        
        // The fill runs from the fill color at the top to the shadow color at the bottom, clamped
        // beyond those ends.
        if (shadowColor != Color.TRANSPARENT) {
            int[] colors = new int[] {color, shadowColor};
            LinearGradient linearGradient = new LinearGradient (0, 0, 0, endY,
                    colors, null, Shader.TileMode.CLAMP);
            textPaint.setShader(linearGradient);
        } else {
            textPaint.setShader(null);
        }
        
        requestLayout();
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // the stroke is drawn first so the fill covers its inner part
        if (mIndex == 0) {
            canvas.drawPath(textPath, strokePaint);
        }
        canvas.drawPath(textPath, textPaint);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are ignored and the sizes are rounded up, for example a bounds width of 200.4
        // gives 201; when limited, only the width is capped, at maxWidth.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (limitWidth) {
            if (bounds.width() > maxWidth) {
                setMeasuredDimension(maxWidth, (int) FloatMath.ceil(bounds.height()));
            } else {
                setMeasuredDimension((int)FloatMath.ceil(bounds.width()), (int)FloatMath.ceil(bounds.height()));
            }
        } else {
            setMeasuredDimension((int)FloatMath.ceil(bounds.width()), (int)FloatMath.ceil(bounds.height()));
        }
    }
    
}
