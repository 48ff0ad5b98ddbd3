/*
 * Dialog listing service entries from the server and opening the tapped entry's link in
 * BrowserActivity. initViews builds the ListView with its ServiceAdapter; loadData enqueues the
 * request whose ServiceCallback refills that adapter, so initViews must run before any response
 * arrives. The adapter holds the entries in a plain list that the callback clears and refills.
 */
package com.veltafen.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltafen.activity.BrowserActivity;
import com.veltafen.common.AppUtils;
import com.veltafen.common.ViewHolderUtils;
import com.veltafen.entity.ServiceEntity;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.ReceiveDataWrapper;
import com.veltafen.network.RestClient;
import com.veltafen.network.URLS;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ServiceListDialog extends BaseDialog implements
        AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * Package-visible so ServiceCallback can refill it; null until initViews runs.
     */
    ServiceAdapter adapter;

    public ServiceListDialog(Context context) {
        super(context, R.style.translucent_dialog);
    }

    public ServiceListDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        listView = (ListView) findView(R.id.listSerVice);
        adapter = new ServiceAdapter();
        listView.setAdapter(adapter);
        listView.setDividerHeight(1);
        listView.setDivider(new ColorDrawable(getContext().getResources().getColor(R.color.grey_f7)));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void loadData(Context context) {
        super.loadData(context);
        // Sent asynchronously, so the dialog may be showing before its rows arrive.
        Call<ReceiveDataWrapper.ServiceResponse> call=RestClient.api().clientList(0,8,URLS.APP_FOR);
        call.enqueue(new ServiceCallback(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_client_list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The link is appended to URLS.Base_URL by plain concatenation with no separator added;
        // the dialog closes after launching.
        BrowserActivity.entryActivity(getContext(),"",
                URLS.Base_URL+adapter.getService(position).getLink());
        dismiss();
    }

    class ServiceAdapter extends BaseAdapter {
        private List<ServiceEntity> services = new ArrayList<>();

        @Override
        public Object getItem(int position) {
            return getService(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so onItemClick relies on position instead.
            return 0;
        }

        @Override
        public int getCount() {
            return services.size();
        }

        public ServiceEntity getService(int position) {
            return services.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a null convertView inflates a new item_service row; with no parent given, the
            // row root's layout attributes are not applied at inflate time.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_service, null);
            }
            ImageView img = (ImageView) ViewHolderUtils.findView(convertView, R.id.imgvHead);
            TextView txtvServiceName = (TextView) ViewHolderUtils.findView(convertView, R.id.txtvName);
            txtvServiceName.setText(services.get(position).getName());
            // Glide loads the head image on every bind; on a recycled row the new request to the
            // same ImageView replaces the earlier one.
            com.bumptech.glide.Glide.with(getContext())
                    .load(Uri.parse(AppUtils.toAbsoluteImageUrl(services.get(position).getHead_img())))
                    .into(img);
            return convertView;
        }

        /**
         * Appends without notifying; the caller then calls notifyDataSetChanged, as
         * ServiceCallback does.
         */
        public void addServices(List<ServiceEntity> list) {
            services.addAll(list);
        }

        public void clear() {
            services.clear();
        }
    }
}
