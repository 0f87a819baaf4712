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
            if (obj == null) {
                obj = getGson().fromJson("{}", tClass);
            }
            return obj;
        } catch (JsonSyntaxException json) {
            json.printStackTrace();
            return getGson().fromJson("{}", tClass);
        }
    }
}
