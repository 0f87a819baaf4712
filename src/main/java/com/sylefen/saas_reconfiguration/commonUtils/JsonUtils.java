/*
 * Turns Java objects into JSON text and back with one shared Gson, and wraps org.json parsing of
 * plain objects. Parse methods catch bad input and give a fixed fallback instead of throwing: null
 * for single objects and Type-based parses, an empty list for array parses, an empty JSONObject,
 * or a default-built object in fromJsonSafe. Many methods are aliases that forward to fromJson2,
 * fromJsonArray, fromJson(String, Type) or parseJsonObject, so changing one of those changes every
 * alias routed to it.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Built once on first use; serializeNulls makes null fields appear as JSON null in the output
     * instead of being left out.
     */
    private static Gson gson;
    private static Gson getGson() {
        if (gson == null)
            synchronized (JsonUtils.class) {
                if (gson == null)
                    gson = new GsonBuilder().serializeNulls().create();
            }
        return gson;
    }

    public static String toJson2(Object src) {
        return getGson().toJson(src);
    }
    @Deprecated
    public static <T> T fromJson2(String json, Class<T> classOfT) {
        try {
            // Gson gives null, not an exception, when json is null or empty, so callers also see
            // null in that case.
            return getGson().fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
    @Deprecated
    public static JSONObject parseJsonObject(String response) {
        try {
            return new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
    public static <T> String listToJson(List<T> list)
    {
        try {
            // Catches any exception, not only syntax errors, so a failing serializer gives empty
            // text instead of propagating.
            return getGson().toJson(list);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
    }
    public static List fromJsonList(String result, java.lang.reflect.Type fromType)
    {
        List<Object> list = new ArrayList<>();
        try {
            // The cast trusts fromType to describe a list; a null result, such as for empty input,
            // leaves the returned list empty, so callers never get null.
            List<Object> tempList = getGson().fromJson(result, fromType);
            if (tempList != null)
                list.addAll(tempList);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static <T> List<T> fromJsonArray(String result, Class<T[]> r){
        ArrayList<T> array = new ArrayList<T>();
        try {
            // Null input makes obj null and Arrays.asList then throws; the broad catch turns that
            // into an empty list as well.
            T[] obj = getGson().fromJson(result, r);
            List<T> list = Arrays.asList(obj);
            array.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    public static <T> T fromJsonSafe(String result, Class<T> tClass) {
        try {
            T obj = getGson().fromJson(result, tClass);
            // A null result and bad text both fall back to parsing "{}", which gives an instance
            // with no fields set from JSON.
            if (obj == null) {
                obj = getGson().fromJson("{}", tClass);
            }
            return obj;
        } catch (JsonSyntaxException json) {
            json.printStackTrace();
            return getGson().fromJson("{}", tClass);
        }
    }

    public static String toJson(Object src) {
        return getGson().toJson(src);
    }

    /**
     * Parses an object of the given class; null when the text does not parse. Given an array
     * class (X[].class) it gives the elements as a List (as fromJsonArray does).
     */
    @SuppressWarnings("unchecked")
    public static <T, R> R fromJson(String json, Class<T> classOfT) {
        // For an array class such as Foo[].class, the parsed array is copied into a modifiable
        // ArrayList, so R must be a List type at the call site; the cast is unchecked, and a wrong
        // R fails only where the result is used.
        if (classOfT.isArray()) {
            try {
                Object[] array = (Object[]) getGson().fromJson(json, classOfT);
                return array == null ? null : (R) new ArrayList<>(Arrays.asList(array));
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return null;
            }
        }
        // Non-array classes take the fromJson2 path, which gives null on syntax errors.
        return (R) fromJson2(json, classOfT);
    }

    /** Parses text of the given type (e.g. a TypeToken's List type); null when it does not parse. */
    public static <T> T fromJson(String json, Type typeOfT) {
        try {
            // A Class argument resolves to the Class overload above, because it is more specific;
            // this one is reached with a Type such as a TypeToken's getType().
            return getGson().fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * parseObject, parseBean, jsonToBean and toObject all forward to fromJson2 and share its null
     * on bad text.
     */
    public static <T> T parseObject(String json, Class<T> classOfT) {
        return fromJson2(json, classOfT);
    }

    public static <T> T parseBean(String json, Class<T> classOfT) {
        return fromJson2(json, classOfT);
    }

    public static <T> T jsonToBean(String json, Class<T> classOfT) {
        return fromJson2(json, classOfT);
    }

    public static <T> T toObject(String json, Class<T> classOfT) {
        return fromJson2(json, classOfT);
    }

    /** The elements of a JSON array as a list; empty when the text does not parse. */
    public static <T> List<T> parseList(String json, Class<T[]> arrayClass) {
        return fromJsonArray(json, arrayClass);
    }

    /**
     * parseArray and jsonToList with an array class behave like parseList above: the result is
     * never null.
     */
    public static <T> List<T> parseArray(String json, Class<T[]> arrayClass) {
        return fromJsonArray(json, arrayClass);
    }

    public static <T> List<T> jsonToList(String json, Class<T[]> arrayClass) {
        return fromJsonArray(json, arrayClass);
    }

    /**
     * This method and the Type-taking aliases below forward to fromJson(String, Type) and return
     * null on bad text; given an array class instead of a Type, the Class overloads above are
     * chosen.
     */
    public static <T> T parseList(String json, Type typeOfT) {
        return fromJson(json, typeOfT);
    }

    public static <T> T jsonToList(String json, Type typeOfT) {
        return fromJson(json, typeOfT);
    }

    public static <T> T toList(String json, Type typeOfT) {
        return fromJson(json, typeOfT);
    }

    public static <T> T fromJsonType(String json, Type typeOfT) {
        return fromJson(json, typeOfT);
    }

    public static <T> T jsonToType(String json, Type typeOfT) {
        return fromJson(json, typeOfT);
    }

    public static <T> T parseByType(String json, Type typeOfT) {
        return fromJson(json, typeOfT);
    }

    /** The text as a JSONObject; an empty one when it does not parse. */
    public static JSONObject parseObject(String json) {
        return parseJsonObject(json);
    }

    /**
     * Same as parseObject(String): malformed text gives an empty JSONObject, not null.
     */
    public static JSONObject toJSONObject(String json) {
        return parseJsonObject(json);
    }

    public static JSONObject toJsonObject(String json) {
        return parseJsonObject(json);
    }

    public static JSONObject parseJSONObject(String json) {
        return parseJsonObject(json);
    }

    /** A JSON string value ("\"abc\"") without its quotes; other text as it is. */
    public static String asString(String json) {
        if (json == null) return null;
        // Trimming is only for the check; when the text is not a quoted string, or fails to parse,
        // the original untrimmed text is returned.
        String trimmed = json.trim();
        if (trimmed.length() >= 2 && trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
            try {
                // Gson decodes escape sequences, so the JSON text "a\nb" comes back with a real
                // newline between a and b.
                return getGson().fromJson(trimmed, String.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
