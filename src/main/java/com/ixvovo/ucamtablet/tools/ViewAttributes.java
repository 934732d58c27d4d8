/*
 * Turns an asset XML file into a list of label styles, one ViewAttributes per item element, and
 * then serves them to views through getters. Each item attribute is copied by name; a missing
 * attribute leaves a String field null and an int field 0. Only the text and the font name can be
 * changed after parsing. parse never throws: a failure is logged, and whatever items were read so
 * far are returned.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The style of one label, title or balloon, as read from the label XML: text, font, colours
 * ("#rrggbb" strings), stroke, gradient and the drawable names of the picture label.
 */
public class ViewAttributes {
    private String text, label, fontName, fontSize, fillColor, textColor, shadowColor, textShadowColor,
            strokeColor, borderColor, startColor, endColor, prefix, suffix;
    private int strokeWidth, balloonStyle;

    /** Every <item> of an asset file such as label/title.xml; attribute names are the property names. */
    public static List<ViewAttributes> parse(Context context, String assetPath) {
        // This list is returned even when the asset cannot be opened, and is then empty.
        List<ViewAttributes> list = new ArrayList<ViewAttributes>();
        try {
            InputStream in = context.getAssets().open(assetPath);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Steps through every event and reads only start tags named item, wherever they are
            // nested; all other tags and text are skipped.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    ViewAttributes a = new ViewAttributes();
                    // A null namespace reads attributes that have no namespace prefix.
                    a.text = parser.getAttributeValue(null, "text");
                    a.label = parser.getAttributeValue(null, "label");
                    a.fontName = parser.getAttributeValue(null, "fontName");
                    a.fontSize = parser.getAttributeValue(null, "fontSize");
                    a.fillColor = parser.getAttributeValue(null, "fillColor");
                    a.textColor = parser.getAttributeValue(null, "textColor");
                    a.shadowColor = parser.getAttributeValue(null, "shadowColor");
                    a.textShadowColor = parser.getAttributeValue(null, "textShadowColor");
                    a.strokeColor = parser.getAttributeValue(null, "strokeColor");
                    a.borderColor = parser.getAttributeValue(null, "borderColor");
                    a.startColor = parser.getAttributeValue(null, "startColor");
                    a.endColor = parser.getAttributeValue(null, "endColor");
                    a.prefix = parser.getAttributeValue(null, "prefix");
                    a.suffix = parser.getAttributeValue(null, "suffix");
                    String width = parser.getAttributeValue(null, "strokeWidth");
                    // A value that is not a plain integer throws and ends the parse, but items
                    // already added are kept.
                    a.strokeWidth = width == null ? 0 : Integer.parseInt(width);
                    String style = parser.getAttributeValue(null, "balloonStyle");
                    a.balloonStyle = style == null ? 0 : Integer.parseInt(style);
                    list.add(a);
                }
            }
            in.close();
        } catch (Exception e) {
            Log.e("ViewAttributes", "parse(): " + assetPath, e);
        }
        return list;
    }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getLabel() { return label; }
    public String getFontName() { return fontName; }
    public void setFontName(String fontName) { this.fontName = fontName; }
    public String getFontSize() { return fontSize; }
    /**
     * Colours are returned as the raw strings from the XML; parsing them is left to callers.
     */
    public String getFillColor() { return fillColor; }
    public String getTextColor() { return textColor; }
    public String getShadowColor() { return shadowColor; }
    public String getTextShadowColor() { return textShadowColor; }
    public String getStrokeColor() { return strokeColor; }
    public int getStrokeWidth() { return strokeWidth; }
    public String getBorderColor() { return borderColor; }
    public String getStartColor() { return startColor; }
    public String getEndColor() { return endColor; }
    public String getPrefix() { return prefix; }
    public String getSuffix() { return suffix; }
    public int getBalloonStyle() { return balloonStyle; }
}
