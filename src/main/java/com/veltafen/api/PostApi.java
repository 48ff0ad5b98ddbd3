package com.veltafen.api;

import android.content.Context;

/** The post calls of the other-version screens: each posts its parameters, by name, to /ov/post/<method> (see BaseApi). */
public class PostApi extends BaseApi {
    public PostApi(Context context) {
        super(context);
    }

    /**
     * firstPage and currentPage are separate fields, and both are always sent, even when 0.
     */
    public void loadPosts(String userId, int firstPage, int currentPage, int pageSize, Callback<?> callback) {
        post("/ov/post/loadPosts", callback, "userId", userId, "firstPage", firstPage, "currentPage", currentPage, "pageSize", pageSize);
    }

    /**
     * postId and action are Objects; a null one is left out of the form.
     */
    public void postAction(String userId, Object postId, Object action, Callback<?> callback) {
        post("/ov/post/postAction", callback, "userId", userId, "postId", postId, "action", action);
    }
}
