/*
 * Shows followed partners as collection rows whose button asks the server to unfollow that
 * partner. When the server reports it is no longer followed, the row is dropped, and the no-data
 * view appears once the list is empty. A failed request only shows the server's message.
 */
package com.veltafen.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltafen.Entity.CollectionInfoEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.Callback;
import com.veltafen.api.ProductApi;

/**
 * The partners the member follows, each with "取消关注": the server unfollows it and the row goes;
 * the last row gone shows the "no data" text.
 */
public class CommentAdapter3 extends CollectionInfoAdapter {
	private final TextView noDataView;

	public CommentAdapter3(Context context, TextView noDataView) {
		super(context);
		this.noDataView = noDataView;
	}

	@Override
	protected void bindAction(Button action, final CollectionInfoEntity item, int position) {
		action.setVisibility(View.VISIBLE);
		action.setText("取消关注");
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ProductApi(context).follow(item.getPartnerId(), UserSession.getUserId(context), 1, new Callback<Boolean>() {
					@Override
					protected void onExcuteSuccess(Boolean followed) {
						// Only a false result removes the row; a true result leaves the list as it
						// was.
						if (!followed) {
							// Removed by object, not position, so the right row goes even if
							// positions changed before the reply.
							items.remove(item);
							notifyDataSetChanged();
							noDataView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
						}
					}

					@Override
					protected void onExcuteFail(int status, String msg) {
						CommonUtil.showToast(context, msg);
					}
				});
			}
		});
	}
}
