/*
 * Holds one post's fields and builds a list of posts from a JSON array with Gson, one object per
 * element in array order. Gson fills the private fields by name, so the JSON keys must match the
 * field names. The class has an implicit no-argument constructor, so Gson runs the field
 * initialisers and a key missing from the JSON keeps its default: -1 for the four categories, null
 * or 0 for the rest. Apart from setPraiseCount the object is read-only after parsing.
 */
package com.veltafen.Entity;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A post of the forum, the show grid and the personal centre: its author, text, cover and images
 * (';'-separated), the artist and product it names, four category indexes (-1: none) and its
 * counts. The static names are the keys of its intent extras and upload fields.
 */
public class PostEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public static String POSTID = "postId";
    public static String PRAISECOUNT = "praiseCount";
    public static String USER_ID = "userId";
    public static String PARTNERID = "partnerId";
    public static String ITEMID = "itemId";
    public static String CATEGORY1 = "category1";
    public static String CATEGORY2 = "category2";
    public static String CATEGORY3 = "category3";
    public static String CATEGORY4 = "category4";
    public static String TYPE = "type";
    public static String TITLE = "title";
    public static String DESCRIPT = "descript";

    private String postId;
    private String userId;
    private String userName;
    private String userImg;
    private String postDate;
    private String partnerId;
    private String partnerName;
    private int partnerState;
    private String itemId;
    private String itemName;
    private int itemState;
    private String price;
    private String title;
    private String descript;
    private String subDescript;
    private String pageImg;
    /**
     * Kept as one string; nothing here splits it into separate addresses.
     */
    private String imgs;
    /**
     * -1 survives only if the JSON omits the key, since Gson writes any value present, including
     * 0.
     */
    private int category1 = -1;
    private int category2 = -1;
    private int category3 = -1;
    private int category4 = -1;
    private int type;
    private int viewCount;
    private int commentCount;
    private int praiseCount;
    private int isTalent;

    /**
     * Each element is turned back into text and parsed again by Gson; getJSONObject throws
     * JSONException for an element that is not an object, and Gson throws JsonSyntaxException when
     * a value cannot fit its field's type.
     */
    public static List<PostEntity> getListFromJson(JSONArray array) throws JSONException {
        List<PostEntity> list = new ArrayList<PostEntity>();
        Gson gson = new Gson();
        for (int i = 0; i < array.length(); i++) {
            list.add(gson.fromJson(array.getJSONObject(i).toString(), PostEntity.class));
        }
        return list;
    }

    public String getPostId() {
        return postId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getPostDate() {
        return postDate;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public int getPartnerState() {
        return partnerState;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemState() {
        return itemState;
    }

    /** The product's price as the server gives it, or null when the post names no product. */
    public String getPrice() {
        return price;
    }

    /**
     * Prefixes the yuan sign to the raw price without formatting; a null price gives "¥null", so
     * check getPrice for null before showing it.
     */
    public String getToShowPrice() {
        return "¥" + price;
    }

    public String getTitle() {
        return title;
    }

    public String getDescript() {
        return descript;
    }

    public String getSubDescript() {
        return subDescript;
    }

    public String getPageImg() {
        return pageImg;
    }

    public String getImgs() {
        return imgs;
    }

    public int getCategory1() {
        return category1;
    }

    public int getCategory2() {
        return category2;
    }

    public int getCategory3() {
        return category3;
    }

    public int getCategory4() {
        return category4;
    }

    public int getType() {
        return type;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    /**
     * Changes only this object; nothing is sent to the server here.
     */
    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    /** 1 when the author is a talent (达人). */
    public int isTalent() {
        return isTalent;
    }

    @Override
    public String toString() {
        // postId and title joined by a space; a null field prints as "null".
        return postId + " " + title;
    }
}
