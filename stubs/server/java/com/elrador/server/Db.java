// Stand-in server: the in-memory tables, each a list of JSON rows, seeded from stubs/server/seed.json.
package com.elrador.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Db {
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private long nextId = 1000;

    static Db seeded() throws IOException {
        Path seed = Paths.get("stubs/server/seed.json");
        Db db = new Db();
        try (InputStream in = Files.newInputStream(seed)) {
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> t : root.entrySet()) {
                for (JsonElement row : t.getValue().getAsJsonArray()) db.insert(t.getKey(), row.getAsJsonObject());
            }
        }
        return db;
    }

    public List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows(table)) if (test.test(row)) found.add(row);
        return found;
    }

    /** The first row whose field equals the value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonObject row : rows(table)) if (value != null && value.equals(str(row, field))) return row;
        return null;
    }

    public JsonObject insert(String table, JsonObject row) {
        rows(table).add(row);
        return row;
    }

    public String newId() {
        return String.valueOf(++nextId);
    }

    public static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }
}
