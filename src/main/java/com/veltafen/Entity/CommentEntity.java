package com.veltafen.Entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A comment on a post or an article: who wrote it and when, its text, and the comment it replies
 * to (parentId, empty for a top-level comment) with that comment's author.
 */
public class CommentEntity implements Serializable, Cloneable {
    /**
     * Serializable, so it can travel as an intent extra.
     */
    private static final long serialVersionUID = 1L;

    private String commentId;
    private String userId;
    private String userName;
    private String userImg;
    private String content;
    private String date;
    private String parentId;
    private String replyUserName;
    private ArrayList<CommentEntity> subCommentList;

    public String getCommentId() {
        return commentId;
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

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getParentId() {
        return parentId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public ArrayList<CommentEntity> getSubCommentList() {
        return subCommentList;
    }

    public void setSubCommentList(ArrayList<CommentEntity> subCommentList) {
        this.subCommentList = subCommentList;
    }

    @Override
    public CommentEntity clone() {
        // Shallow: the clone shares subCommentList with the original, so editing that list changes
        // both; set a new list on the clone to keep them apart.
        try {
            return (CommentEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
