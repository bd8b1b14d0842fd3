/*
 * Stand-in for the Firebase Realtime Database's Query (see FirebaseDatabase): a node, optionally
 * narrowed to the children whose property equals a value.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    private final String orderByChild;
    private final String equalTo;

    Query(FirebaseDatabase database, List<String> path, String orderByChild, String equalTo) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child, null);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderByChild, value);
    }

    /**
     * Reports the data at once, and again after every later write under this node.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    /**
     * Reports the data once; later writes don't reach the listener.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.report(this, listener);
    }

    JsonElement select(JsonElement node) {
        if (orderByChild == null || equalTo == null || node == null || !node.isJsonObject()) {
            return node;
        }
        JsonObject selected = new JsonObject();
        for (Map.Entry<String, JsonElement> child : node.getAsJsonObject().entrySet()) {
            JsonElement property = child.getValue().isJsonObject()
                    ? child.getValue().getAsJsonObject().get(orderByChild) : null;
            if (property != null && property.isJsonPrimitive() && equalTo.equals(property.getAsString())) {
                selected.add(child.getKey(), child.getValue());
            }
        }
        return selected;
    }
}
