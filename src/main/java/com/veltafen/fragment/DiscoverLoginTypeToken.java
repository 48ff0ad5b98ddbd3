/*
 * Gson type token that captures the LoginEntity type and keeps a reference to the owning
 * DiscoverFragment.
 */
package com.veltafen.fragment;

import com.google.gson.reflect.TypeToken;
import com.veltafen.entity.LoginEntity;

class DiscoverLoginTypeToken extends TypeToken<LoginEntity> {
    final DiscoverFragment fragment;

    DiscoverLoginTypeToken(DiscoverFragment fragment) {

        this.fragment = fragment;
    }
}
