/*
 * Builds a label from drawable pictures named by the attributes and writes a text over them along
 * a path. setLabel recycles the pictures of the previous call, decodes the main picture and, when
 * both a prefix and a suffix name are given, two side pictures. It then lays out either a rotated,
 * stretched row of pictures with a horizontal text path, or an unrotated picture with a vertical
 * text path down its middle. setLabel ends with requestLayout, so onMeasure then sizes the view
 * from these pictures. onDraw paints them in the same arrangement, and the label width and height
 * getters return what the last measure pass stored.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixvovo.ucamtablet.BitmapRecycler;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.download.center.FontLoader;

/**
 * Implement class for showing a label
 */
public class LabelView extends View {
    private Context mContext = null;
    private String text;
    private Paint textPaint = null;
    private Path  textPath = null;

    /**
     * The prefix and suffix pictures are drawn and measured only when both are non-null, so a
     * label with just one of them shows only the main picture.
     */
    private Bitmap mainBitmap, prefixBitmap, suffixBitmap;
    /**
     * mMatrix holds the rotation by minus rotation and is reused for all three pictures;
     * scaleMatrix is replaced only when a stretch is applied, so otherwise it keeps its earlier
     * value, or null before any stretch.
     */
    private Matrix mMatrix, scaleMatrix;
    /**
     * Display width in pixels, used in the rotated case to cap the label width with a 10 pixel
     * margin.
     */
    private int screenWidth;
    private int rotation;
    /**
     * Copies of the size set in the last onMeasure, read through getLabelWidth and getLabelHeight.
     */
    private int measuredWidth, measuredHeight;

    private Resources mResources;
    private String mPackageName;
    /**
     * One set of decode options is shared by every decodeResource call of this view.
     */
    private BitmapFactory.Options decodeOptions;

    public LabelView(Context context) {
        super(context);
        mContext = context;
        mResources = mContext.getResources();
        mPackageName = mContext.getPackageName();
        decodeOptions = BitmapRecycler.createDecodeOptions();
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mResources = mContext.getResources();
        mPackageName = mContext.getPackageName();
        decodeOptions = BitmapRecycler.createDecodeOptions();
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

        // just make a call
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelView, 0, 0);
        // The array is returned at once without any attribute being read from it.
        a.recycle();
    }

    /**
     * Each attribute is set specified to text view's attribute
     * @param attr label attributes
     * @param string text shown on the label, "Preview" when empty
     * @param rot rotation of the label pictures
     */
    public void setLabel(ViewAttributes attr, String string, int rot) {
        rotation = rot;
        if (textPath != null) {
            textPath.reset();
        }
        textPath = new Path();

        if (textPaint != null) {
            textPaint.reset();
        }
        
        if (mMatrix != null) {
            mMatrix.reset();
        }
        mMatrix = new Matrix();

        // Old pictures are recycled before the new decode, so if the new main picture fails to
        // decode, mainBitmap stays null and onDraw draws nothing.
        if (suffixBitmap != null) {
            suffixBitmap.recycle();
            suffixBitmap = null;
        }
        if (mainBitmap != null) {
            mainBitmap.recycle();
            mainBitmap = null;
        }
        if (prefixBitmap != null) {
            prefixBitmap.recycle();
            prefixBitmap = null;
        }
        
        // Null or empty text falls back to the fixed word shown here.
        if (TextUtils.isEmpty(string)) {
            string = "Preview";
        }
        text = string;
        
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        
        // The color stays transparent unless the value starts with '#'; Color.parseColor throws
        // IllegalArgumentException for a malformed value after the '#'.
        String fillColor = attr.getFillColor();
        int color = Color.TRANSPARENT;
        if (fillColor != null && fillColor.startsWith("#")) {
            color = Color.parseColor(fillColor);
        }
        
        // The text size is a fixed 24 pixels and is not scaled with the screen.
        textPaint.setTextSize(24);
        textPaint.setColor(color);
        // set typeface
        Typeface typeface = FontLoader.getTypeface(mContext, attr.getFontName());
        textPaint.setTypeface(typeface);
        
        // set background drawable
        String label = attr.getLabel();
        // The resource is looked up by the name "drawable/<label>" in the app's own package.
        String name = "drawable" + "/" + label;
        int resId = mResources.getIdentifier(name, null, mPackageName);
        
        mainBitmap = BitmapFactory.decodeResource(mResources, resId, decodeOptions);
        if (mainBitmap != null) {
            String prefix = attr.getPrefix();
            String suffix = attr.getSuffix();
            if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(suffix)) {
                // Every occurrence of the label text in the name is replaced, for example
                // "drawable/tag" with label "tag" and prefix "tag_l" becomes "drawable/tag_l", and
                // the next replace turns it into "drawable/tag_r" for suffix "tag_r".
                name = name.replace(label, prefix);
                resId = mResources.getIdentifier(name, null, mPackageName);
                
                prefixBitmap = BitmapFactory.decodeResource(mResources, resId, decodeOptions);
                name = name.replace(prefix, suffix);
                resId = mResources.getIdentifier(name, null, mPackageName);
                
                suffixBitmap = BitmapFactory.decodeResource(mResources, resId, decodeOptions);
            }
            
            // measured text path bounds
            Rect bound = new Rect();
            // Only the bounds of the whole text are measured; the text height sets the baseline
            // offset and the text width drives the stretch below.
            textPaint.getTextBounds(text, 0, text.length(), bound);
            
            float textHeight = bound.height();
            float textWidth = bound.width();
            // measured main label size
            if (rotation > 0) {
                float height = mainBitmap.getHeight();
                float width = mainBitmap.getHeight();
                if (textWidth <= width) {
                    width = width;
                } else if (prefixBitmap != null && suffixBitmap != null) { 
                    // The text width is capped at the screen width minus the prefix and suffix
                    // heights and 10 pixels, for example 800 - 40 - 40 - 10 = 710 when the text
                    // measures 900.
                    if (textWidth < screenWidth - prefixBitmap.getHeight() - suffixBitmap.getHeight() - 10) {
                        width = textWidth;
                    } else {
                        width = screenWidth - prefixBitmap.getHeight() - suffixBitmap.getHeight() - 10;
                    }
                } else {
                    // Without side pictures, the cap is the screen width minus 10 pixels.
                    width = textWidth;
                    if (width > screenWidth - 10) {
                        width = screenWidth - 10;
                    }
                }

                // The picture is rotated by minus rotation degrees; Bitmap.createBitmap returns a
                // new bitmap and the field now points at it.
                mMatrix.setRotate(- rotation);
                mainBitmap = Bitmap.createBitmap(mainBitmap, 0, 0, mainBitmap.getWidth(),
                        mainBitmap.getHeight(), mMatrix, false);

                // The picture is only ever stretched along x and never shrunk; for example, a
                // width of 200 over a height of 60 gives a scale of about 3.33.
                float scale = width / height;
                if (scale >= 1.0f) { // scale the main label picture
                    Matrix matrix = new Matrix();
                    matrix.setScale(scale, 1.0f);
                    if (scaleMatrix != null) {
                        scaleMatrix.reset();
                    }
                    scaleMatrix = matrix;
                    mainBitmap = Bitmap.createBitmap(mainBitmap, 0, 0, mainBitmap.getWidth(),
                            mainBitmap.getHeight(), matrix, false);
                }
                
                // The side pictures get the same rotation, and the text path starts after the
                // prefix and runs across the main picture only.
                if (prefixBitmap != null && suffixBitmap != null) {
                    prefixBitmap = Bitmap.createBitmap(prefixBitmap, 0, 0, prefixBitmap.getWidth(),
                            prefixBitmap.getHeight(), mMatrix, false);
                    suffixBitmap = Bitmap.createBitmap(suffixBitmap, 0, 0, suffixBitmap.getWidth(),
                            suffixBitmap.getHeight(), mMatrix, false);
                    
                    // The baseline sits a third of the text height below the middle, for example
                    // 60 / 2 + 18 / 3 = 36; with center alignment the text is centered along the
                    // path.
                    textPath.moveTo(prefixBitmap.getWidth(),
                            mainBitmap.getHeight() / 2 + textHeight / 3);
                    textPath.lineTo(prefixBitmap.getWidth() + mainBitmap.getWidth(),
                            mainBitmap.getHeight() / 2 + textHeight / 3);
                } else {
                    textPath.moveTo(0, mainBitmap.getHeight() / 2 + textHeight / 3);
                    textPath.lineTo(mainBitmap.getWidth(), mainBitmap.getHeight() / 2 + textHeight / 3);
                }
            } else {
                // Unrotated labels get a vertical path from top to bottom, offset left by half the
                // text height, for example x = (80 - 20) / 2 = 30.
                textPath.moveTo((mainBitmap.getWidth() - textHeight) / 2, 0);
                textPath.lineTo((mainBitmap.getWidth() - textHeight) / 2, mainBitmap.getHeight());
            }
            // request to be layout and redraw
            requestLayout();
            invalidate();
        }
    }
    
    /**
     * Returns the stored instance itself, which is null until a stretch has been applied.
     */
    public Matrix getScaleMatrix() {
        return scaleMatrix;
    }
    /**
     * Get view measured width
     * @return the width set in the last measure pass
     */
    public int getLabelWidth() {
        return measuredWidth;
    }
    
    /**
     * Height set in the last measure pass.
     */
    public int getLabelHeight() {
        return measuredHeight;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if (mainBitmap == null) {
            return;
        }
        // Rotated pictures are drawn left to right as prefix, main, suffix; unrotated ones are
        // drawn as the main picture with the suffix below it, and no prefix.
        if (rotation > 0) {
            if (suffixBitmap != null && prefixBitmap != null) {
                canvas.drawBitmap(prefixBitmap, 0, 0, new Paint());
                canvas.drawBitmap(mainBitmap, prefixBitmap.getWidth(), 0, new Paint());
                canvas.drawBitmap(suffixBitmap, prefixBitmap.getWidth() + mainBitmap.getWidth(), 0, new Paint());
                canvas.drawTextOnPath(text, textPath, 0, 0, textPaint);
            } else {
                canvas.drawBitmap(mainBitmap, 0, 0, new Paint());
                canvas.drawTextOnPath(text, textPath, 0, 0, textPaint);
            }
        } else {
            canvas.drawBitmap(mainBitmap, 0, 0, new Paint());
            if (suffixBitmap != null && prefixBitmap != null) {
                canvas.drawBitmap(suffixBitmap, 0, mainBitmap.getHeight(), new Paint());
            }
            canvas.drawTextOnPath(text, textPath, 0, 0, textPaint);
        }
    }

    /**
     * Re-measure text's view width and height
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, because the size set by super is overwritten by
        // setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = 0;
        int measuredHeight = 0;
        if (mainBitmap != null && rotation > 0) {
            // Before setLabel, or when its picture fails to decode, the view measures 0 x 0.
            measuredWidth = mainBitmap.getWidth();
            measuredHeight = mainBitmap.getHeight();
            // When rotated, the side picture widths are added to the width; when unrotated, only
            // the suffix height is added to the height, which matches the layout onDraw uses.
            if (suffixBitmap != null && prefixBitmap != null) {
                measuredWidth = measuredWidth + suffixBitmap.getWidth() + prefixBitmap.getWidth();
            }
        } else if (mainBitmap != null) {
            measuredWidth = mainBitmap.getWidth();
            measuredHeight = mainBitmap.getHeight();
            if (suffixBitmap != null && prefixBitmap != null) {
                measuredHeight = measuredHeight + suffixBitmap.getHeight();
            }
        }
        
        this.measuredWidth = measuredWidth;
        this.measuredHeight = measuredHeight;

        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
