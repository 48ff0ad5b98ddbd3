/*
 * Routes a tap on the publish button by sign-in state: a guest is sent to the sign-in screen, and
 * a signed-in member gets the post editor.
 */
package com.veltafen.Fragment;

import android.content.Intent;
import android.view.View;
import com.veltafen.Activity.PostPublicActivity;
import com.veltafen.Activity.RegisterAndLoginActivity;
import com.veltafen.Util.UserSession;

/** The publish button: a member writes a post, a guest signs in first. */
class PublishClickListener implements View.OnClickListener {
    private final ForumFragment fragment;

    PublishClickListener(ForumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!UserSession.isLoggedIn(fragment.getActivity())) {
            RegisterAndLoginActivity.start(fragment.getActivity());
        } else {
            // Started from the fragment rather than its activity, so the result for request code 0
            // comes back to the fragment's onActivityResult.
            fragment.startActivityForResult(new Intent(fragment.getActivity(), PostPublicActivity.class), 0);
        }
    }
}
