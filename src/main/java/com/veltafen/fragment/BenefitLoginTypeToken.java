/*
 * Gson type token that captures the LoginEntity type and keeps a reference to the owning
 * BenefitFragment.
 */
package com.veltafen.fragment;

import com.google.gson.reflect.TypeToken;
import com.veltafen.entity.LoginEntity;

class BenefitLoginTypeToken extends TypeToken<LoginEntity> {
    final BenefitFragment fragment;

    BenefitLoginTypeToken(BenefitFragment fragment) {

        this.fragment = fragment;
    }
}
