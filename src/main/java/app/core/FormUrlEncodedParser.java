/*
 * Parses application/x-www-form-urlencoded text into a target object using google-http-client
 * reflection. Each decoded name is matched to a field through ClassInfo and its value is converted
 * to the field's type; unmatched names go into the object when it is a Map. Array fields are
 * buffered in an ArrayValueMap and written only once input ends, while collection fields are
 * appended to in place.
 */
package app.core;

import com.google.api.client.http.HttpMediaType;
import com.google.api.client.util.ArrayValueMap;
import com.google.api.client.util.ClassInfo;
import com.google.api.client.util.Data;
import com.google.api.client.util.FieldInfo;
import com.google.api.client.util.GenericData;
import com.google.api.client.util.Throwables;
import com.google.api.client.util.Types;
import com.google.api.client.util.escape.CharEscapers;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class FormUrlEncodedParser implements ContentParser {

    public static final String CONTENT_TYPE;
    static {
        // Built through HttpMediaType so the library formats the charset parameter, giving the
        // form media type with charset set to UTF-8.
        HttpMediaType contentType = new HttpMediaType("application/x-www-form-urlencoded");
        contentType.setCharsetParameter(StandardCharsets.UTF_8);
        CONTENT_TYPE = contentType.build();
    }

    public static void parseForm(String content, Object object) {
        // Null content leaves the object untouched.
        if (content == null) {
            return;
        }
        try {
            StringReader reader = new StringReader(content);
            Class clazz = object.getClass();
            ClassInfo classInfo = ClassInfo.of(clazz);
            // The object's own class is the only context for resolving type variables and
            // wildcards in field types.
            List<Type> params = Arrays.asList(new Type[]{clazz});

            GenericData genericData = GenericData.class.isAssignableFrom(clazz) ? (GenericData)object : null;
            Map map = Map.class.isAssignableFrom(clazz) ? (Map)object : null;
            ArrayValueMap builder = new ArrayValueMap(object);
            StringWriter name = new StringWriter();
            StringWriter value = new StringWriter();

            // process is true while reading a name and false after the first '=' of a pair; later
            // '=' characters belong to the value, so "a=1=2&b" yields a = "1=2" and b with an
            // empty value.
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

                // Both parts are percent-decoded only after the pair is complete; a pair with an
                // empty name, as from "&&" or "=x", is dropped.
                String decodedName = CharEscapers.decodeUri(name.toString());
                if (decodedName.length() != 0) {
                    String decodedValue = CharEscapers.decodeUri(value.toString());
                    FieldInfo fieldInfo = classInfo.getFieldInfo(decodedName);
                    // A name with no matching field is discarded unless the object is a Map.
                    if (fieldInfo != null) {
                        Type fieldType = Data.resolveWildcardTypeOrTypeVariable(params, fieldInfo.getGenericType());
                        // Array elements are gathered in builder and only written at
                        // builder.setValues() at the end of input, so a repeated name fills one array.
                        if (Types.isArray(fieldType)) {
                            Class componentClass = Types.getRawArrayComponentType(params, Types.getArrayComponentType(fieldType));
                            builder.put(fieldInfo.getField(), componentClass, convertValue(componentClass, params, decodedValue));
                        } else if (Types.isAssignableToOrFrom(Types.getRawArrayComponentType(params, fieldType), Iterable.class)) {
                            // An existing collection is appended to, so earlier contents survive;
                            // one is created and stored only when the field is null.
                            Collection collection = (Collection) fieldInfo.getValue(object);
                            if (collection == null) {
                                collection = Data.newCollectionInstance(fieldType);
                                fieldInfo.setValue(object, collection);
                            }

                            Type elementType = fieldType == Object.class ? null : Types.getIterableParameter(fieldType);
                            collection.add(convertValue(elementType, params, decodedValue));
                        } else {
                            // Plain fields are overwritten, so for a repeated name the last
                            // occurrence wins.
                            fieldInfo.setValue(object, convertValue(fieldType, params, decodedValue));
                        }
                    } else if (map != null) {
                        // Map entries are lists of decoded strings, one per occurrence; a GenericData is
                        // filled through set() rather than put().
                        ArrayList list = (ArrayList)map.get(decodedName);
                        if (list == null) {
                            list = new ArrayList();
                            if (genericData != null) {
                                genericData.set(decodedName, list);
                            } else {
                                map.put(decodedName, list);
                            }
                        }

                        list.add(decodedValue);
                    }
                }

                // Buffers and mode are reset for the next pair; end of input flushes buffered
                // arrays into their fields before returning.
                name = new StringWriter();
                value = new StringWriter();
                if (ch == -1) {
                    builder.setValues();
                    return;
                }
                process = true;
            }
        } catch (IOException ex){
            // Throwables.propagate always throws, so the throw below only satisfies the compiler's
            // flow analysis.
            Throwables.propagate(ex);
            throw null;
        }
    }

    /**
     * Resolves type against context, then parses the string with Data.parsePrimitiveValue; for an
     * int field, "42" becomes the Integer 42.
     */
    public static Object convertValue(Type type, List<Type> context, String value) {
        return Data.parsePrimitiveValue(Data.resolveWildcardTypeOrTypeVariable(context, type), value);
    }
}
