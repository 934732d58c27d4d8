/*
 * Parses an XML app list with SAX into a list of AppInfo objects. startElement opens a new AppInfo
 * on each app element and records the current element name. characters routes text for the known
 * child elements into that AppInfo. endElement clears the element name and, on the closing app
 * tag, keeps the entry unless its package name starts with the prefix tested there. getApps
 * returns a list only after startDocument has run, since the list is created there.
 */
package com.ixvovo.ucamtablet.hot.application;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AppListParser extends DefaultHandler {
    private AppInfo currentApp;
    /**
     * Created afresh in startDocument, so it is null until a parse starts, and each parse replaces
     * the previous result.
     */
    private ArrayList apps;
    private String currentElement;
    
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // currentElement is reset on element end, so text after a closing tag is ignored.
        if (currentElement != null) {
            String content = new String(ch, start, length);
            if ("id".equals(currentElement)) {
                currentApp.setAppId(content);
            } else if ("display_name".equals(currentElement)) {
                currentApp.setDisplayName(content);
            } else if ("description".equals(currentElement)) {
                currentApp.setDescription(content);
            } else if ("package_name".equals(currentElement)) {
                currentApp.setPackageName(content);
            } else if ("version".equals(currentElement)) {
                currentApp.setVersion(content);
            } else if ("group_id".equals(currentElement)) {
                // Integer.parseInt throws NumberFormatException on text that is not a plain
                // integer, including surrounding whitespace, and that exception stops the parse.
                currentApp.setGroupId(Integer.parseInt(content));
            } else if ("icon_url".equals(currentElement)) {
                currentApp.setIconUrl(content);
            } else if ("download_url".equals(currentElement)) {
                currentApp.setDownloadUrl(content);
            }
        }
    }
    
    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        currentElement = null;
    }
    
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        currentElement = null;
        if ("app".equals(localName)) {
            if (currentApp != null) {
                // apps of the own product family are not listed
                if (!currentApp.getPackageName().startsWith("com.ixvovo.ucam")) {
                    apps.add(currentApp);
                    // Only reset when the app is kept; a filtered app stays referenced until the
                    // next app element replaces it.
                    currentApp = null;
                }
            }
        }
    }
    
    public ArrayList getApps() {
        return apps;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        apps = new ArrayList();
    }

    @Override
    public void startElement(String uri, String localName, String name,
            Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        if ("app".equals(localName)) {
            currentApp = new AppInfo();
        }
        currentElement = localName;
    }
    
    
}
