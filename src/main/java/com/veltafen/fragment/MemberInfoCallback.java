/*
 * Applies the member-info response to MyFragment's profile area. It first clears the tag row and
 * the name. On success it stores the chat token, connects chat, sets the data flag, and loads the
 * avatar, the name, up to five tags and two counters. Without data it may toast the server message
 * or clear the flag, then broadcasts a refresh. Exceptions are caught and logged, so a partly
 * filled screen can remain.
 */
package com.veltafen.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltafen.activity.BrowserActivity;
import com.veltafen.common.AppSettings;
import com.veltafen.common.AppUtils;
import com.veltafen.common.Logger;
import com.veltafen.entity.MemberInfoEntity;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.ReceiveDataWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MemberInfoCallback implements Callback<ReceiveDataWrapper.MemberInfoResponse> {
    final MyFragment fragment;

    MemberInfoCallback(MyFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.MemberInfoResponse> call, Response<ReceiveDataWrapper.MemberInfoResponse> response) {
        try {
            // The old tags and name are cleared before the response is checked, so a reply without
            // data does not leave the previous member's profile showing.
            LinearLayout tagLayout = ((LinearLayout) fragment.findView(R.id.llTags));
            tagLayout.removeAllViews();
            ((TextView) fragment.findView(R.id.txtvName)).setText("");

            if (response != null && response.body() != null && response.body().data != null) {
                MemberInfoEntity entity = response.body().data;
// User情报を取得する (Retrieve User information)
                fragment.userToken = entity.getRongcloud_token();
//连接融云服务器(Connect to Rong Cloud's server)
                fragment.connectChat(fragment.userToken);
                //加载完毕

                AppSettings.getInstance().setDataFlag(true);

                // The avatar path is turned into an absolute URL and loaded as a center-cropped
                // bitmap, with the my_head drawable shown until the image arrives.
                com.bumptech.glide.Glide.with(fragment.getActivity()).load(Uri.parse(AppUtils.toAbsoluteImageUrl(entity.getHead_img()))).asBitmap()
                        .placeholder(R.drawable.my_head).centerCrop().into((ImageView) fragment.findView(R.id.imgvHead));

                ((TextView) fragment.findView(R.id.txtvName)).setText(entity.getReal_name());

                // Tags come as one semicolon-separated string: "a;b;c" gives three tags, and
                // "a;b;" gives two because split drops trailing empties. If getTags() returns
                // null, the catch below skips the remaining fields.
                String[] tags = entity.getTags().split(";");
                // At most five tags are shown; with seven, only the first five are added.
                for (int i = 0; i < Math.min(tags.length, 5); i++) {
                    TextView tag = new TextView(fragment.getActivity());
                    tag.setTextColor(0xFFFFFFFF);
                    tag.setTextSize(12);
                    tag.setText(tags[i]);
                    tag.setBackgroundResource(R.drawable.shape_corner3_white);
                    tagLayout.addView(tag);

                    // addView assigns the LinearLayout's default params, which extend
                    // MarginLayoutParams, so they can only be read after the add. Each tag then
                    // gets a 5 dp left gap.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tag.getLayoutParams();
                    layoutParams.leftMargin = AppUtils.dpToPx(fragment.getContext(), 5);
                    tag.setLayoutParams(layoutParams);
                }
                ((TextView) fragment.findView(R.id.txtvWalletTip)).setText("" + entity.getActive_cnt());
                ((TextView) fragment.findView(R.id.txtvMsgTip)).setText("" + entity.getMsg_cnt());

            } else {
                // A not-logged-in state gets no toast but clears the data flag, an error answer
                // without a body gets neither; the refresh broadcast is sent either way.
                if (response.body() != null && response.body().state != ReceiveDataWrapper.BaseResponse.STATE_NO_LOGIN) {
                    AppUtils.showActivityToast(fragment.getActivity(), response.body().info);
                } else if (response.body() != null) {
                    AppSettings.getInstance().setDataFlag(false);
                }
                // The refresh broadcast goes out whenever the response lacks data. The sync
                // receivers handle this action by syncing cookies and reloading their page.
                Intent intent = new Intent(BrowserActivity.ACTION_REFRESH);
                fragment.getActivity().sendBroadcast(intent);
            }
        } catch (Exception e) {
            // This also catches a null activity when the fragment is detached. The message may be
            // null, which is why String.valueOf is used.
            Logger.error(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.MemberInfoResponse> call, Throwable t) {
        // A network failure leaves the screen as it was, because clearing happens only in
        // onResponse.
        Logger.debug("onFailure", String.valueOf(t));
    }
}
