// Stand-in for the app's router/instance/push servers: one request as the handlers see it (verb,
// path, query, headers, JSON or multipart body).
package ru.velrefen.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Exchange {

    /** A non-JSON answer (file contents, HTML). */
    static final class Raw {
        final byte[] bytes;
        final String contentType;

        Raw(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    /** One part of a multipart/form-data body. */
    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    final String method;
    final String path;
    final Map<String, List<String>> query = new LinkedHashMap<>();
    final Map<String, String> pathParams = new HashMap<>();
    private final HttpExchange http;
    final byte[] body;
    private List<Part> parts;

    Exchange(HttpExchange http, byte[] body) {
        this.http = http;
        this.body = body;
        this.method = http.getRequestMethod().toUpperCase();
        String p = http.getRequestURI().getRawPath();
        if (http.getRequestURI().getScheme() == null && http.getRequestURI().getRawAuthority() != null) {
            // "//api/..." (an endpoint ending in / joined to a path starting with /) parses as an
            // authority; servers merge the slashes
            p = "/" + http.getRequestURI().getRawAuthority() + (p == null ? "" : p);
        }
        // Every leading slash is stripped, so "/api/x" and "//api/x" both give the path "api/x".
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        this.path = p;
        String raw = http.getRequestURI().getRawQuery();
        if (raw != null && !raw.isEmpty()) {
            // A repeated key keeps each of its values in order, a pair with no '=' maps its key to
            // an empty string, and URLDecoder also turns '+' into a space.
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    String header(String name) {
        return http.getRequestHeaders().getFirst(name);
    }

    String param(String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    List<String> params(String name) {
        List<String> values = query.get(name);
        return values == null ? Collections.<String>emptyList() : values;
    }

    String requireParam(String name) {
        String value = param(name);
        if (value == null) {
            throw new HttpError(400, "Не указан параметр " + name);
        }
        return value;
    }

    int intParam(String name, int byDefault) {
        String value = param(name);
        if (value == null || value.isEmpty()) {
            return byDefault;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new HttpError(400, "Неверное значение параметра " + name);
        }
    }

    Long longParam(String name) {
        String value = param(name);
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new HttpError(400, "Неверное значение параметра " + name);
        }
    }

    long pathLong(String name) {
        try {
            // A missing parameter makes parseLong(null) throw NumberFormatException, so it becomes
            // a 404 just like a non-numeric one.
            return Long.parseLong(pathParams.get(name));
        } catch (NumberFormatException e) {
            throw new HttpError(404, "Не найдено");
        }
    }

    String pathString(String name) {
        return pathParams.get(name);
    }

    /** The JSON body as an object; an empty or non-object body is a 400. */
    JsonObject json() {
        JsonElement e = jsonElement();
        if (e == null || !e.isJsonObject()) {
            throw new HttpError(400, "Ожидался JSON-объект");
        }
        return e.getAsJsonObject();
    }

    JsonElement jsonElement() {
        if (body.length == 0) {
            return null;
        }
        try {
            return new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
        } catch (JsonSyntaxException e) {
            throw new HttpError(400, "Неверный JSON");
        }
    }

    List<Part> parts() {
        if (parts == null) {
            parts = Multipart.parse(header("Content-Type"), body);
        }
        return parts;
    }

    /** A multipart part that holds JSON (Retrofit's @Part("name") object), or null. */
    JsonObject jsonPart(String name) {
        for (Part part : parts()) {
            // Only the first part with this name and no file name is read, and text that is not a
            // JSON object gives a 400.
            if (name.equals(part.name) && part.fileName == null) {
                try {
                    JsonElement e = new JsonParser().parse(part.text());
                    if (e.isJsonObject()) {
                        return e.getAsJsonObject();
                    }
                } catch (JsonSyntaxException ignored) {
                    // falls through to the 400 below
                }
                throw new HttpError(400, "Неверный JSON в части " + name);
            }
        }
        return null;
    }

    /** Every part that carries a file. */
    List<Part> fileParts() {
        List<Part> files = new ArrayList<>();
        for (Part part : parts()) {
            if (part.fileName != null) {
                files.add(part);
            }
        }
        return files;
    }
}
