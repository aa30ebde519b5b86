/*
 * Turns the public fields of a class into text by reflection, one name=value line per field, with
 * an optional "prefix." before each name.
 */
package sg.bigo.xhalo.netdiag;

import java.lang.reflect.Field;

/**
 * 工具类，使用反射，动态获取指定类有什么公共字段，并转换成一个字符串，每行一个 fieldName=fieldValue。
 */
final class FieldDumper {
    /*
     * 根据类，获取其公共字段，将这些字段的名字和值的对应关系放到一个字符串中，格式是fieldName=fieldValue，换行。
     * 取值失败时写 N/A。
     * @param clazz 对哪个类进行反射，例如android.os.Build
     * @param names 给每个字段名加上的前缀，为空时不加。
     */

    public static String dump(Class<?> clazz, String names) {
        StringBuilder buffer = new StringBuilder();
        // getFields also lists public fields inherited from superclasses and interfaces.
        Field[] fields = clazz.getFields();
        for (Field f : fields) {
            // add prefix if present
            if (names != null && names.length() > 0) {
                buffer.append(names).append('.');
            }
            buffer.append(f.getName()).append("=");

            // get field value
            try {
                // The null receiver reads the static value; a null value leaves the line as just
                // "name=".
                Object value = f.get(null);
                if (value != null) {
                    buffer.append(value.toString());
                }
            } catch (IllegalArgumentException iae) {
                buffer.append("N/A");
            } catch (IllegalAccessException iaea) {
                buffer.append("N/A");
            }

            buffer.append("\n");
        }
        return buffer.toString();
    }

    public static String dump(Class<?> clazz) {
        // An empty prefix fails the length check, so names are written bare.
        return dump(clazz, "");
    }
}
