package com.huawei.cv81.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.InputStream;

/**
 * Pull parser over a UTF-8 XML stream (the asset files read by DeviceContents).
 */
public class XMLUtils {

    /**
     * Returns null when the stream cannot be read.
     */
    public static XmlPullParser getXmlPullParser(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            return parser;
        } catch (XmlPullParserException e) {
            LogUtils.e("XMLUtils", "getXmlPullParser: " + e.getMessage());
            return null;
        }
    }
}
