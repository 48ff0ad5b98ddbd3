/*
 * Wraps a response envelope for IGMCallback: status and msg as received, and the data value behind
 * Data. Data reads named fields, string lists and Gson-mapped object lists. Missing or mistyped
 * parts give empty defaults instead of exceptions.
 */
package com.veltafen.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The envelope as IGMCallback gets it: status, msg and the data object with typed reads. */
public class ApiResponse {
    public final int status;
    public final String msg;
    public final Data data;

    ApiResponse(int status, String msg, Object data) {
        this.status = status;
        this.msg = msg;
        // Data is built even when there is no data, so callers never see a null data field.
        this.data = new Data(data);
    }

    public static class Data {
        private final Object raw;
        private final JSONObject json;

        Data(Object raw) {
            this.raw = raw;
            // When data is not a JSON object, an empty one stands in, so Text returns "" and Int
            // returns 0.
            this.json = raw instanceof JSONObject ? (JSONObject) raw : new JSONObject();
        }

        public String Text(String name) {
            return json.optString(name);
        }

        public int Int(String name) {
            return json.optInt(name);
        }

        public List<String> getListString(String name) {
            List<String> list = new ArrayList<>();
            JSONArray array = json.optJSONArray(name);
            // A missing name or a non-array value gives an empty list.
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(array.optString(i));
            }
            return list;
        }
    
        /** The list under the name read as cls objects; the name "" stands for data itself. */
        public <T> List<T> getListObject(String name, Class<T> cls) {
            // The name "" reads data itself, for answers whose data is a top-level array.
            Object array = name.isEmpty() ? raw : json.opt(name);
            List<T> list = new ArrayList<>();
            if (array instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) array).length(); i++) {
                    // Each element is serialised to text and mapped by Gson onto cls; non-array
                    // values give an empty list.
                    list.add(new com.google.gson.Gson().fromJson(((JSONArray) array).opt(i).toString(), cls));
                }
            }
            return list;
        }
    }
}
