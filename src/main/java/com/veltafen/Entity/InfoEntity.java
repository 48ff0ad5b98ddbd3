package com.veltafen.Entity;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An info article (activity news or a beauty tutorial): title, picture, HTML content, where it
 * comes from and how often it was read. INFORMATIONID is the key of its id in intents.
 */
public class InfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public static String INFORMATIONID = "infoId";

    private String id;
    private String img;
    private String title;
    private String content;
    private String descript;
    private String source;
    private int viewCount;

    /**
     * An empty array gives an empty list.
     */
    public static List<InfoEntity> getListFromJson(JSONArray array) throws JSONException {
        List<InfoEntity> list = new ArrayList<InfoEntity>();
        // One Gson for the whole array; each element goes through its JSON text.
        Gson gson = new Gson();
        for (int i = 0; i < array.length(); i++) {
            // Fields missing from the JSON stay null, or 0 for viewCount; an element that is not
            // an object throws JSONException.
            list.add(gson.fromJson(array.getJSONObject(i).toString(), InfoEntity.class));
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDescript() {
        return descript;
    }

    public String getSource() {
        return source;
    }

    public int getViewCount() {
        return viewCount;
    }
}
