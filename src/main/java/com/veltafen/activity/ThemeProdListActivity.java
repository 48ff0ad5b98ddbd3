/*
 * Shows the products of one theme in a pull-to-refresh grid, eight per page. The theme id comes
 * from the intent key shared with ThemeProdPagerActivity. loadFirstPage resets pageIndex and
 * requests page 0, while loadNextPage requests pageIndex + 1 and leaves pageIndex to its callback.
 * Both requests hand this activity to their callback. ProdGridAdapter keeps its own item list.
 * Tapping a cell opens BrowserActivity on Base_URL joined with that item's link.
 */
package com.veltafen.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.veltafen.common.AppUtils;
import com.veltafen.common.ViewHolderUtils;
import com.veltafen.entity.ThemeItemEntity;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.RestClient;
import com.veltafen.network.URLS;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关产品推荐
 */
public class ThemeProdListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    PullToRefreshGridView gridView;

    /**
     * The adapter is created empty in onCreate and receives items through addItems.
     */
    ProdGridAdapter adapter;

    /**
     * 套组Id
     */
    private int themeId;

    /**
     * 页码
     */
    int pageIndex;

    /**
     * 每页数量
     */
    private int pageSize = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_relativeprod);

        this.preInit();
        // A missing extra gives -1 as the theme id.
        this.themeId = this.getIntent().getIntExtra(ThemeProdPagerActivity.themeIdKey, -1);
        this.header_title.setText("相关产品推荐");

        this.gridView = (PullToRefreshGridView) this.findView(R.id.ptrgIntroduce);
        this.gridView.setMode(PullToRefreshBase.Mode.BOTH);
        // Pull events go to ThemeProdListRefreshListener, which receives this activity.
        this.gridView.setOnRefreshListener(new ThemeProdListRefreshListener(this));

        this.adapter = new ProdGridAdapter();
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(this);

        this.loadFirstPage();
    }

    final void loadFirstPage() {
        this.pageIndex = 0;
        // Passes null as the colour argument, so the request is driven by the theme id alone.
        RestClient.api().getThemeItems(this.themeId, null, this.pageIndex, this.pageSize, URLS.APP_FOR).enqueue(new ThemeProdListCallback(this));
    }

    final void loadNextPage() {
        // Asks for the page after pageIndex without changing pageIndex.
        RestClient.api().getThemeItems(this.themeId, null, this.pageIndex + 1, this.pageSize, URLS.APP_FOR).enqueue(new ThemeProdListMoreCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used directly as the index into the adapter's items, and the link
        // is appended to Base_URL.
        BrowserActivity.entryActivity(this, "", URLS.Base_URL + this.adapter.getItemEntity(position).getLink());
    }

    /**
     * The grid's data source. addItems and clearItems only change the list; the grid shows the
     * change once notifyDataSetChanged is called.
     */
    class ProdGridAdapter extends BaseAdapter {
        List<ThemeItemEntity> items;

        ProdGridAdapter() {
            this.items = new ArrayList<ThemeItemEntity>();
        }

        @Override
        public Object getItem(int position) {
            return this.getItemEntity(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns 0 for every position, so item ids do not tell items apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates only when no view is offered for reuse; otherwise the recycled cell is
            // refilled.
            if (convertView == null) {
                convertView = LayoutInflater.from(ThemeProdListActivity.this)
                        .inflate(R.layout.item_intruduce_prod_grid, null);
            }

            ImageView imgvHead = (ImageView) ViewHolderUtils.get(convertView, R.id.imgvHead);
            TextView txtvTitle = (TextView) ViewHolderUtils.get(convertView, R.id.txtvTitle);
            TextView txtvPrice = (TextView) ViewHolderUtils.get(convertView, R.id.txtvPrice);
            TextView txtvDealNum = (TextView) ViewHolderUtils.get(convertView, R.id.txtvDealNum);

            com.bumptech.glide.Glide.with(ThemeProdListActivity.this)
                    .load(Uri.parse(AppUtils.toAbsoluteImageUrl(this.items.get(position).getMain_img())))
                    .placeholder(AppUtils.randomCandyDrawable())
                    .into(imgvHead);

            txtvTitle.setText(this.items.get(position).getService_item_name());
            // The price is prefixed with the yen sign, and the next line appends a fixed suffix to
            // the order count.
            txtvPrice.setText("\u00a5" + this.items.get(position).getPrice());
            txtvDealNum.setText(this.items.get(position).getOrdercnt() + "人做过");

            return convertView;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        public ThemeItemEntity getItemEntity(int position) {
            return this.items.get(position);
        }

        /**
         * Appends to the existing items, so earlier pages stay in the list.
         */
        public void addItems(List<ThemeItemEntity> items) {
            this.items.addAll(items);
        }

        public void clearItems() {
            this.items.clear();
        }
    }

    /**
     * Passes the theme id under the same key that onCreate reads.
     */
    public static void start(Context context, int themeId) {
        Intent intent = new Intent(context, ThemeProdListActivity.class);
        intent.putExtra(ThemeProdPagerActivity.themeIdKey, themeId);
        context.startActivity(intent);
    }
}
