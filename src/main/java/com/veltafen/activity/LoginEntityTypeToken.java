/*
 * Gson type token capturing LoginEntity as its type argument, so login JSON can be deserialized
 * into that class.
 */
package com.veltafen.activity;

import com.google.gson.reflect.TypeToken;
import com.veltafen.entity.LoginEntity;

class LoginEntityTypeToken extends TypeToken<LoginEntity> {
    final BrowserActivity activity;

    LoginEntityTypeToken(BrowserActivity activity) {
        this.activity = activity;
    }
}
