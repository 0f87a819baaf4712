/*
 * Collects the parts of one HTTP request: string parameters kept in insertion order, headers, an
 * optional text body and file parts. encodeParams turns the parameters into a query or form
 * string. Every typed put converts its value with String.valueOf and goes through put(String,
 * String). Adding any file part turns multipart on, and nothing here turns it off again.
 */
package com.sylefen.saas_reconfiguration.lib.kj.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The parameters of a request: url parameters (sent in the query of a GET, or as a form in a POST),
 * an optional body (sent as JSON), headers, and files for a multipart POST.
 */
public class BaseRequestParams {
    /** Text body of a POST, sent as application/json; null sends the parameters as a form. */
    public String body;
    /** When true a POST is sent as multipart/form-data with the parameters and files. */
    public boolean multipart;

    /**
     * LinkedHashMap keeps first-insertion order. So put("a",1), put("b",true), put("a",2) encodes
     * as "a=2&b=true", with the repeated key keeping its first slot.
     */
    public final Map<String, String> urlParams = new LinkedHashMap<>();
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final List<FilePart> files = new ArrayList<>();

    /** A file part of a multipart POST. */
    public static final class FilePart {
        public final String name;
        public final byte[] data;
        public final String contentType;
        public final String fileName;

        FilePart(String name, byte[] data, String contentType, String fileName) {
            this.name = name;
            this.data = data;
            this.contentType = contentType;
            this.fileName = fileName;
        }
    }

    public void put(String key, String value) {
        if (key != null) {
            // A null key is dropped, and a null value is stored as "", so encoding never meets
            // null.
            urlParams.put(key, value == null ? "" : value);
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, double value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, boolean value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, Object value) {
        put(key, value == null ? "" : String.valueOf(value));
    }

    /** Adds a file part; the request is then sent as multipart. */
    public void put(String key, byte[] data, String contentType, String fileName) {
        multipart = true;
        files.add(new FilePart(key, data, contentType, fileName));
    }

    public void putHeaders(String key, String value) {
        headers.put(key, value);
    }

    /** The url parameters as a query ("?a=1&b=2"), or "" when there are none. */
    public String buildUrl() {
        String q = encodeParams();
        return q.isEmpty() ? "" : "?" + q;
    }

    /** The url parameters, url-encoded and joined with '&'. */
    public String encodeParams() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values are form-encoded as UTF-8, so "a b&c" becomes "a+b%26c" and cannot
            // split the pair.
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
