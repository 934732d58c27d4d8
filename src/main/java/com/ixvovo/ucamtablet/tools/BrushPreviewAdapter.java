/*
 * List adapter for a brush chooser where each row is either a labelled icon from a one-entry map
 * of label to drawable resource, or a brush item. A brush row gets a preview stroke rendered into
 * a new bitmap and a number as its label. Rows are inflated once and reused through a holder kept
 * in the view tag. A preview builds a brush for the item type and sets its colour and size. Types
 * 1 and 2 also get the shared colour cycle, reset first. The preview is drawn as a piecewise line,
 * two segments or a quadratic path. An arrow marks rows past the built-in brushes.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.ucamtablet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class BrushPreviewAdapter extends BaseAdapter {
    private int swatchHeight = 48;
    private com.ixvovo.ucamtablet.tools.brush.ColorCycle brushTarget;
    private int swatchWidth;
    private boolean reverseOrder;
    private Context mContext;
    private ArrayList brushes;
    private com.ixvovo.ucamtablet.tools.brush.BrushConfig brushConfig;
    private LayoutInflater inflater;
    private boolean showIndex;

    public BrushPreviewAdapter(Context context, ArrayList items, com.ixvovo.ucamtablet.tools.brush.ColorCycle target,
                               com.ixvovo.ucamtablet.tools.brush.BrushConfig config, int swatchWidth, boolean showIndex, boolean reverseOrder) {
        mContext = context;
        brushes = items;
        brushTarget = target;
        brushConfig = config;
        this.showIndex = showIndex;
        this.swatchWidth = swatchWidth;
        swatchHeight = 48;
        this.reverseOrder = reverseOrder;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Draws a horizontal line at the swatch's vertical middle as short pieces, beginning a new
     * stroke for each piece. The step is (width-10)/32; for width 138 it is 4, so pieces start at
     * x=5, 9, ..., 125 and the loop stops once offset reaches 129. The do-while draws at least one
     * piece even when the width is 10 or less. The mid height uses integer division, so 48 gives
     * 24.
     */
    private static void drawPreviewStroke(com.ixvovo.ucamtablet.tools.brush.BaseBrush brush, Canvas canvas, int swatchWidth2, int swatchHeight2) {
        float offset = 5.0f;
        Path path = new Path();
        float step = (swatchWidth2 - 10) / 32.0f;
        do {
            path.reset();
            path.moveTo(offset, swatchHeight2 / 2);
            path.lineTo(offset + step, swatchHeight2 / 2);
            brush.beginStroke();
            brush.drawPath(canvas, path);
            offset += step;
        } while (offset < (swatchWidth2 - 10));
    }

    public void setShowIndex(boolean showIndex) {
        this.showIndex = showIndex;
        notifyDataSetChanged();
    }

    public boolean getShowIndex() {
        return showIndex;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        if (null != brushes && brushes.size() > 0) {
            return brushes.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there are no items; a position outside a non-empty list still throws
        // from ArrayList.get.
        if (null != brushes && brushes.size() > 0) {
            return brushes.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ToolViewHolder holder = null;
        // A recycled row already carries its holder in the tag. A new row is inflated without
        // attaching it to the parent, its three views are looked up once, and the holder is stored
        // on it.
        if (null != convertView) {
            holder = (ToolViewHolder) convertView.getTag();
        } else {
            holder = new ToolViewHolder(this);
            convertView = inflater.inflate(R.layout.brush_selection_item, parent, false);
            holder.iconView = (ImageView) convertView.findViewById(R.id.color_picker_brush_preview);
            holder.labelView = (TextView) convertView.findViewById(R.id.color_picker_brush_name);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.color_picker_brush_second_icon);

            convertView.setTag(holder);
        }

        Object o = brushes.get(position);
        // For a map item only its first key is used: the key becomes the label and its Integer
        // value the image resource. An empty map would throw NoSuchElementException from next().
        if (o instanceof HashMap) {
            HashMap<String, Integer> itemMap = (HashMap<String, Integer>) o;
            holder.arrowView.setVisibility(View.GONE);
            Iterator iterator = itemMap.keySet().iterator();
            String key = (String) iterator.next();
            int value = itemMap.get(key);
            holder.labelView.setText(key);
            holder.iconView.setImageResource(value);
        } else if (o instanceof com.ixvovo.ucamtablet.tools.brush.BrushItem) {
            com.ixvovo.ucamtablet.tools.brush.BrushItem item = (com.ixvovo.ucamtablet.tools.brush.BrushItem) o;
            // The arrow shows only when showIndex is set and the row lies past the built-in
            // brushes: if getBuiltInCount returns 5, positions 5 and up show it.
            if ((true == showIndex) && (position > (com.ixvovo.ucamtablet.tools.brush.BrushCatalog.getBuiltInCount(reverseOrder) - 1))) {
                holder.arrowView.setVisibility(View.VISIBLE);
            } else {
                holder.arrowView.setVisibility(View.GONE);
            }
            int type = item.type;
            String color = item.color;
            // A new ARGB bitmap of swatchWidth by swatchHeight (48) is made on every bind,
            // including for a recycled row.
            Bitmap bitmap = Bitmap.createBitmap(swatchWidth, swatchHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Path path = new Path();
            com.ixvovo.ucamtablet.tools.brush.BaseBrush brush = com.ixvovo.ucamtablet.tools.brush.BaseBrush.createForType(type);
            // A colour starting with '#' is parsed as a hex colour string; anything else must be a
            // decimal int string such as "-65536", or Integer.valueOf throws
            // NumberFormatException.
            if (color.startsWith("#")) {
                brush.setColor(Color.parseColor(color));
            } else {
                brush.setColor(Integer.valueOf(color));
            }
            brush.strokeSize = item.size;
            // Type 1 only draws the piecewise line; it skips the context, config and
            // prepare/finish calls made for every other type.
            if (type == 1) {
                // The shared colour cycle is reset before each preview so every row starts it from
                // the same point.
                brushTarget.reset();
                brush.setColorCycle(brushTarget);
                drawPreviewStroke(brush, canvas, swatchWidth, swatchHeight);
            } else {
                brush.setContext(mContext);
                if (type == 2) {
                    brushTarget.reset();
                    brush.setColorCycle(brushTarget);
                }
                brush.setConfig(brushConfig);
                brush.prepareDraw();
                // brushType above 100 draws two segments; other types draw the same points as a
                // Path of two quadratic pieces. With width 200 and height 48 both go from (10,24)
                // via (50,12) to (100,24), then via (150,36) to (190,24).
                if (brush.brushType > 100) {
                    brush.drawSegment(
                            canvas,
                            new com.ixvovo.ucamtablet.tools.brush.BrushPoint(10f, swatchHeight / 2),
                            new com.ixvovo.ucamtablet.tools.brush.BrushPoint(swatchWidth / 4, swatchHeight / 4),
                            new com.ixvovo.ucamtablet.tools.brush.BrushPoint(swatchWidth / 2,
                                    swatchHeight / 2));
                    brush.drawSegment(
                            canvas,
                            new com.ixvovo.ucamtablet.tools.brush.BrushPoint(swatchWidth / 2, swatchHeight / 2),
                            new com.ixvovo.ucamtablet.tools.brush.BrushPoint(3 * swatchWidth / 4,
                                    3 * swatchHeight / 4),
                            new com.ixvovo.ucamtablet.tools.brush.BrushPoint(swatchWidth - 10, swatchHeight / 2));
                } else {
                    path.moveTo(10, swatchHeight / 2);
                    path.quadTo(swatchWidth / 4, swatchHeight / 4, swatchWidth / 2, swatchHeight / 2);
                    path.quadTo(3 * swatchWidth / 4, 3 * swatchHeight / 4, swatchWidth - 10, swatchHeight / 2);
                    brush.drawPath(canvas, path);
                }
                brush.finishDraw();
            }
            holder.iconView.setImageBitmap(bitmap);
            // In reverse order the shown number is the position minus the preset count; otherwise
            // the brush rows after the function rows are counted from 1.
            String num = reverseOrder ?
                    String.valueOf(position - com.ixvovo.ucamtablet.tools.brush.BrushCatalog.getPresetCount())
                    : String.valueOf(position - (getCount() - com.ixvovo.ucamtablet.tools.brush.BrushCatalog.getPresetCount()
                            - com.ixvovo.ucamtablet.tools.brush.BrushCatalog.customBrushes.size()) + 1);
            // Worked example, not reversed: 20 rows, 4 presets and 3 custom brushes give
            // 20-4-3=13, so position 13 shows 1 and position 19 shows 7. Reversed with 4 presets,
            // position 6 shows 2.
            holder.labelView.setText(num);
        }

        return convertView;
    }

}
