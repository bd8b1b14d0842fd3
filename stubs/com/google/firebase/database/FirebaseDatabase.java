/*
 * Stand-in for the Firebase Realtime Database (not served here): one in-process JSON tree per
 * process. Objects are stored by their fields through Gson, dates as milliseconds. Listeners and
 * write tasks answer on the main thread, as with the real SDK.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
                @Override
                public JsonElement serialize(Date src, Type type, JsonSerializationContext context) {
                    return new JsonPrimitive(src.getTime());
                }
            })
            .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                @Override
                public Date deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
                    return new Date(json.getAsLong());
                }
            })
            .create();

    private final JsonObject root = new JsonObject();
    private final List<Query> listenedQueries = new ArrayList<>();
    private final List<ValueEventListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    /**
     * Copy of the node at path, or null where nothing is stored.
     */
    synchronized JsonElement read(List<String> path) {
        JsonElement node = root;
        for (String key : path) {
            if (!node.isJsonObject() || !node.getAsJsonObject().has(key)) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
        }
        return node.deepCopy();
    }

    /**
     * Replaces the node at path; null removes it. Then every listener on that node, above it or
     * below it gets the new data.
     */
    synchronized void write(List<String> path, Object value) {
        JsonElement element = value == null ? null : gson.toJsonTree(value);
        if (path.isEmpty()) {
            for (String key : new ArrayList<>(root.keySet())) {
                root.remove(key);
            }
            // A value that is not an object leaves the root empty, unlike the real database, which
            // stores a primitive at the root too.
            if (element != null && element.isJsonObject()) {
                for (String key : element.getAsJsonObject().keySet()) {
                    root.add(key, element.getAsJsonObject().get(key));
                }
            }
        } else {
            JsonObject parent = root;
            for (String key : path.subList(0, path.size() - 1)) {
                if (!parent.has(key) || !parent.get(key).isJsonObject()) {
                    parent.add(key, new JsonObject());
                }
                parent = parent.getAsJsonObject(key);
            }
            String last = path.get(path.size() - 1);
            if (element == null) {
                parent.remove(last);
            } else {
                parent.add(last, element);
            }
        }
        // Every write at, above or below a listened node reports again, even when the data there
        // is unchanged, whereas the real SDK raises a value event only when the data changes.
        for (int i = 0; i < listenedQueries.size(); i++) {
            List<String> listened = listenedQueries.get(i).path;
            int common = Math.min(listened.size(), path.size());
            if (listened.subList(0, common).equals(path.subList(0, common))) {
                report(listenedQueries.get(i), listeners.get(i));
            }
        }
    }

    synchronized void listen(Query query, ValueEventListener listener) {
        listenedQueries.add(query);
        listeners.add(listener);
        report(query, listener);
    }

    void report(Query query, final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(gson, query.select(read(query.path)));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
