/*
 * A SAX handler. Each activity element starts a {"", ""} pair, text inside a title or image
 * element is appended to slot 0 or 1, and the pair is added to the list when the activity element
 * closes.
 */
package com.ixvovo.ucamtablet.sns;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * Reads the campaign list {@code <activities><activity><title/><image/></activity>...</activities>}
 * into {title, banner url} pairs.
 */
class ActivityXmlHandler extends DefaultHandler {
    private final ArrayList activities = new ArrayList();
    private String[] activity;
    private int field = -1;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("activity".equals(qName)) {
            // Slots start empty rather than null so that the appends below work.
            activity = new String[] {"", ""};
        }
        // Every start tag resets the slot, so text inside an unknown child is not captured.
        field = "title".equals(qName) ? 0 : "image".equals(qName) ? 1 : -1;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (activity != null && field >= 0) {
            // SAX may deliver a single text node in several chunks, so each chunk is appended.
            activity[field] += new String(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Every end tag stops capture, so text after </title> within the same activity is ignored.
        field = -1;
        if ("activity".equals(qName)) {
            activities.add(activity);
            activity = null;
        }
    }

    ArrayList getActivities() {
        return activities;
    }
}
