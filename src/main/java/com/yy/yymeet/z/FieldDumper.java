/*
 * Reflectively turns a class's public fields into "name=value" lines, reading each one as a static
 * field, for the diagnostic report.
 */
package com.yy.yymeet.z;

import java.lang.reflect.Field;

final class FieldDumper {
    public static String dumpFields(Class<?> cls, String fieldNamePrefix) {
        StringBuilder sb = new StringBuilder();
        Field[] fields = cls.getFields();
        for (Field field : fields) {
            // A null or empty prefix writes bare names; "VERSION" gives lines such as
            // "VERSION.RELEASE=...".
            if (fieldNamePrefix != null && fieldNamePrefix.length() > 0) {
                sb.append(fieldNamePrefix).append('.');
            }
            sb.append(field.getName()).append("=");
            try {
                Object oval = field.get(null);
                // A null value leaves the line as "name=" with nothing after the sign.
                if (oval != null) {
                    sb.append(oval.toString());
                }
            } catch (IllegalArgumentException e) {
                // Unreadable fields print "N/A", so every field still gets exactly one line.
                sb.append("N/A");
            } catch (IllegalAccessException e2) {
                sb.append("N/A");
            }
            sb.append("\n");
        }
        return sb.toString();
    }

    public static String dumpFields(Class<?> cls) {
        return dumpFields(cls, "");
    }
}
