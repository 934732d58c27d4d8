/*
 * Builds, in one SAX pass, an ordered list of categories and a map from each category to the list
 * of its items. startElement opens a new category or item, and characters appends text to the
 * field named by the innermost open element. endElement files the finished item or category and
 * clears the current element.
 */
package com.ixvovo.ucamtablet.download.center;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads a resource list of the download server:
 * {@code <resources><category><label/><primary/><secondary/><item><id/><name/><thumb/><file/></item>...</category>...</resources>}.
 * Categories become SortKeys (label, primary, secondary), items TextBuffers (A id, B name, C thumb
 * url, D file url).
 */
class ResourceListHandler extends DefaultHandler {
    final ArrayList categories = new ArrayList();
    final HashMap categoryItems = new HashMap();
    private SortKey category;
    private ArrayList items;
    private TextBuffers item;
    /**
     * Cleared at every end tag, so whitespace between sibling elements is not appended to any
     * field.
     */
    private String element;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        element = qName;
        if ("category".equals(qName)) {
            category = new SortKey();
            items = new ArrayList();
        } else if ("item".equals(qName)) {
            item = new TextBuffers();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may split one element's text across several calls, which is why fields are appended
        // rather than set.
        String text = new String(ch, start, length);
        // An open item takes priority, so label, primary or secondary inside an item are ignored.
        if (item != null) {
            if ("id".equals(element)) item.appendPartA(text);
            else if ("name".equals(element)) item.appendPartB(text);
            else if ("thumb".equals(element)) item.appendPartC(text);
            else if ("file".equals(element)) item.appendPartD(text);
        } else if (category != null) {
            if ("label".equals(element)) category.appendLabel(text);
            else if ("primary".equals(element)) category.appendPrimary(text);
            else if ("secondary".equals(element)) category.appendSecondary(text);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        element = null;
        if ("item".equals(qName)) {
            items.add(item);
            item = null;
        } else if ("category".equals(qName)) {
            categories.add(category);
            categoryItems.put(category, items);
            category = null;
        }
    }
}
