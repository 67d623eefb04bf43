/*
 * Builds a bean from an XML stream by reflection. The element named after the class's simple name
 * creates the instance, and each later start tag sets the matching public field through its String
 * setter. Parsing stops at that element's closing tag; any exception is printed, and the bean
 * built so far, or null, is returned.
 */
package com.teltavik.account.inner.update;

import android.util.Xml;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析更新消息的bean
 */

public class XmlBeanParser {

    /**
     * class1 needs a public no-argument constructor for newInstance, and tags before the root
     * element are skipped while bean is still null; for <Foo><a>x</a></Foo> with class Foo, a new
     * Foo gets setA("x") and is returned at </Foo>.
     */
    public static Object parseBean( Class<?> class1, InputStream msgStream)
    {
        Object bean = null;
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(msgStream, "UTF-8");
            String lastTag = "";
            for(int eventType = xmlPullParser.getEventType(); eventType !=
                    XmlPullParser.END_DOCUMENT;
                eventType = xmlPullParser.next()){
                switch (eventType)
                {
                    case XmlPullParser.START_DOCUMENT:
                        bean = null;
                        break;

                    case XmlPullParser.START_TAG:
                        lastTag = xmlPullParser.getName();
                        if (lastTag.equals(class1.getSimpleName())) {
                            bean = class1.newInstance();
                        }
                        if (bean != null && !lastTag.equals(class1.getSimpleName())) {
                            // nextText reads the element's text and moves to its end tag; an
                            // element holding child tags makes it throw, which ends parsing with a
                            // partly filled bean.
                            setProperty(bean, new String[] { lastTag, xmlPullParser.nextText() });
                        }

                        break;

                    case XmlPullParser.END_TAG:
                        if (xmlPullParser.getName().equals(class1.getSimpleName())) {
                            return bean;
                        }
                        break;

                    case XmlPullParser.TEXT:
                        break;
                }
            }
            msgStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;

    }

    /**
     * values holds the tag name, then its text. A field matches only if it is public and named
     * exactly like the tag, and its setter is found as "set" plus the name with the first letter
     * upper-cased, taking a String, e.g. field price gives setPrice(String). A failure on one
     * field is printed and skipped.
     */
    private static void setProperty(Object bean, String[] values) {
        Field[] fs = bean.getClass().getFields();

        for (Field f : fs)
            if ((f.getName().equals(values[0])) && (values[1] != null)) {
                try {
                    Method m = bean
                            .getClass()
                            .getMethod(
                                    "set"
                                            + f.getName().substring(0, 1)
                                            .toUpperCase()
                                            + f.getName().substring(1),
                                    String.class);
                    m.invoke(bean, values[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }
}
