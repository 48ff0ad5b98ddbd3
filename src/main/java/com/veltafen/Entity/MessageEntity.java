/*
 * Holds one message's text and time, and turns a JSON array of message objects into a list of them
 * in array order.
 */
package com.veltafen.Entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A message to the member: its text and time (seconds).
 */
public class MessageEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content;
    private int time;

    public String getContent() {
        return content;
    }

    public int getTime() {
        return time;
    }

    public static List<MessageEntity> getListFromJson(JSONArray array) throws JSONException {
        List<MessageEntity> list = new ArrayList<MessageEntity>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            MessageEntity message = new MessageEntity();
            // optString and optInt fall back to empty text and 0 for a missing key, so such an
            // item still yields a message; getJSONObject still throws when an element is not an
            // object.
            message.content = item.optString("content");
            message.time = item.optInt("time");
            list.add(message);
        }
        return list;
    }
}
