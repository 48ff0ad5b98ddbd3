package com.veltafen.constant;

/** What a member does to a post (PostApi.postAction). */
public enum PostType {
	LIKE
}
