package com.teltavik.xmlParser;

import com.teltavik.net.Parameters;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a bean's public fields as XML or as request parameters, in declaration order, leaving
 * out the fields that are null.
 */
public class XMLUtil {

    /** {@code <SimpleName><field>value</field>...</SimpleName>}, values XML-escaped. */
    public static String toXml(Object bean) {
        StringBuilder sb = new StringBuilder();
        String name = bean.getClass().getSimpleName();
        sb.append('<').append(name).append('>');
        for (Field field : fields(bean)) {
            Object value = value(field, bean);
            if (value != null) {
                sb.append('<').append(field.getName()).append('>').append(escape(value.toString()))
                    .append("</").append(field.getName()).append('>');
            }
        }
        return sb.append("</").append(name).append('>').toString();
    }

    public static Parameters toParams(Object bean) {
        Parameters params = new Parameters();
        for (Field field : fields(bean)) {
            Object value = value(field, bean);
            if (value != null) {
                params.put(field.getName(), value.toString());
            }
        }
        return params;
    }

    private static List<Field> fields(Object bean) {
        List<Field> list = new ArrayList<Field>();
        for (Field field : bean.getClass().getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers)) {
                list.add(field);
            }
        }
        return list;
    }

    private static Object value(Field field, Object bean) {
        try {
            return field.get(bean);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
