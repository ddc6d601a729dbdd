package app.core;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class FormUrlEncodedParser implements ContentParser {

    public static final String CONTENT_TYPE;
    static {
        ContentType contentType = new ContentType("application/x-www-form-urlencoded");
        contentType.setCharset(Utf8Charset.CHARSET);
        CONTENT_TYPE = contentType.build();
    }

    /**
     * Splits name=value pairs on '&' into matching fields of the object. Names with no field go
     * into a Map as lists of values, or are dropped when the object is not a Map. Null content
     * leaves the object unchanged.
     */
    public static void parseForm(String content, Object object) {
        if (content == null) {
            return;
        }
        try {
            StringReader reader = new StringReader(content);
            Class clazz = object.getClass();
            ClassInfo classInfo = ClassInfo.of(clazz);
            List<Type> params = Arrays.asList(new Type[]{clazz});

            Map2 map2 = Map2.class.isAssignableFrom(clazz) ? (Map2)object : null;
            Map map = Map.class.isAssignableFrom(clazz) ? (Map)object : null;
            ArrayFieldCollector builder = new ArrayFieldCollector(object);
            StringWriter name = new StringWriter();
            StringWriter value = new StringWriter();

            // process is true while reading a name. The first '=' switches to the value, and any
            // later '=' stays in the value: "a=b=c&d" gives a the raw value "b=c" and d an empty
            // raw value.
            boolean process = true;
            while(true) {
                int ch = reader.read();
                // 38 = '&', 61 = '='
                if (ch != -1 && ch != 38) {
                    if (ch != 61) {
                        if (!process) {
                            value.write(ch);
                            continue;
                        }
                        name.write(ch);
                        continue;
                    }

                    if (process) {
                        process = false;
                        continue;
                    }

                    value.write(ch);
                    continue;
                }

                String decodedName = Decoder.decode(name.toString());
                // Pairs with an empty name, as in "&&" or "=x", are skipped.
                if (decodedName.length() != 0) {
                    String decodedValue = Decoder.decode(value.toString());
                    FieldInfo fieldInfo = classInfo.getField(decodedName);
                    if (fieldInfo != null) {
                        Type fieldType = TypeUtil.resolveType(params, fieldInfo.getGenericType());
                        // Array elements are gathered in builder and only written at
                        // builder.apply() at the end of input, so a repeated name fills one array.
                        if (ClassUtil.isArray(fieldType)) {
                            Class componentClass = ClassUtil.rawClass(params, ClassUtil.componentType(fieldType));
                            builder.add(fieldInfo.getField(), componentClass, convertValue(componentClass, params, decodedValue));
                        } else if (ClassUtil.isAssignable(ClassUtil.rawClass(params, fieldType), Iterable.class)) {
                            // The collection is created on first use and appended to, so a
                            // repeated name adds one element per occurrence.
                            Collection collection = (Collection) fieldInfo.getValue(object);
                            if (collection == null) {
                                collection = TypeUtil.newCollection(fieldType);
                                fieldInfo.setValue(object, collection);
                            }

                            Type elementType = fieldType == Object.class ? null : ClassUtil.elementType(fieldType);
                            collection.add(convertValue(elementType, params, decodedValue));
                        } else {
                            // A repeated name on a plain field keeps the last value.
                            fieldInfo.setValue(object, convertValue(fieldType, params, decodedValue));
                        }
                    } else if (map != null) {
                        // Map entries are lists of decoded strings, one per occurrence; a Map2 is
                        // filled through set() rather than put().
                        ArrayList list = (ArrayList)map.get(decodedName);
                        if (list == null) {
                            list = new ArrayList();
                            if (map2 != null) {
                                map2.set(decodedName, list);
                            } else {
                                map.put(decodedName, list);
                            }
                        }

                        list.add(decodedValue);
                    }
                }

                name = new StringWriter();
                value = new StringWriter();
                // Only end of input applies the arrays and returns; '&' clears the buffers and
                // starts the next name.
                if (ch == -1) {
                    builder.apply();
                    return;
                }
                process = true;
            }
        } catch (IOException ex){
            Logger.rethrow(ex);
            throw null;
        }
    }

    public static Object convertValue(Type type, List<Type> context, String value) {
        return TypeUtil.parseValue(TypeUtil.resolveType(context, type), value);
    }
}
