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
        this.data = new Data(data instanceof JSONObject ? (JSONObject) data : new JSONObject());
    }

    public static class Data {
        private final JSONObject json;

        Data(JSONObject json) {
            this.json = json;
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
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(array.optString(i));
            }
            return list;
        }
    }
}
