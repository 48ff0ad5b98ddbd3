package com.veltafen.Entity;

import java.io.Serializable;

/**
 * 帖子实体: a member's post as UserEntity lists it (UserEntity.getPosts). The screens that show
 * posts are not in the build yet; they add the post's fields.
 */
public class PostEntity implements Serializable {
}
