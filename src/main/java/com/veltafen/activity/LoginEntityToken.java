/*
 * Gson type token whose generic superclass captures LoginEntity, giving Gson the full type for
 * deserializing login data.
 */
package com.veltafen.activity;

import com.google.gson.reflect.TypeToken;
import com.veltafen.entity.LoginEntity;

class LoginEntityToken extends TypeToken<LoginEntity> {
    final BrowserActivity activity;

    LoginEntityToken(BrowserActivity activity) {
        this.activity = activity;
    }
}
