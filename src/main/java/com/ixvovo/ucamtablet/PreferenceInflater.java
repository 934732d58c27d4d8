package com.ixvovo.ucamtablet;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * Builds a settings tree from one of the app's preference XML files: each tag names a
 * CameraPreference class of this package, made with its (Context, AttributeSet) constructor;
 * children go into the enclosing PreferenceGroup.
 */
public class PreferenceInflater {
    private static final String PACKAGE_NAME = "com.ixvovo.ucamtablet.";
    private final Context mContext;

    public PreferenceInflater(Context context) {
        mContext = context;
    }

    public CameraPreference inflate(int xmlId) {
        XmlResourceParser parser = mContext.getResources().getXml(xmlId);
        AttributeSet attrs = Xml.asAttributeSet(parser);
        ArrayList<CameraPreference> stack = new ArrayList<CameraPreference>();
        CameraPreference root = null;
        try {
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    CameraPreference pref = (CameraPreference) Class.forName(PACKAGE_NAME + parser.getName())
                            .getConstructor(Context.class, AttributeSet.class).newInstance(mContext, attrs);
                    if (stack.isEmpty()) {
                        root = pref;
                    } else {
                        ((PreferenceGroup) stack.get(stack.size() - 1)).addPreference(pref);
                    }
                    stack.add(pref);
                } else if (type == XmlPullParser.END_TAG) {
                    stack.remove(stack.size() - 1);
                }
            }
        } catch (Exception e) {
            throw new InflateException(parser.getPositionDescription() + ": " + e);
        } finally {
            parser.close();
        }
        return root;
    }
}
