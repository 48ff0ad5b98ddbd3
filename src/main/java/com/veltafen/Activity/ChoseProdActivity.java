/*
 * Lets the user search a partner's products in a grid, pick one, and return its id and name to the
 * caller. The partner id travels under ChoseArtistActivity.partnerIdKey: start() writes it and
 * onCreate reads it. Every text change, plus one forced call at the end of onCreate, sends a
 * search through ProductApi with ProdSearchCallback, and grid taps go to ProdItemClickListener.
 * onOkClicked reads the chosen entry from products at selectedPos, so both must refer to the same
 * list.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltafen.Adapter.ArtistGridAdapter;
import com.veltafen.Base.BaseActivity;
import com.veltafen.CustomView.ClearableEditText;
import com.veltafen.customView.MProgressDialog;
import com.veltafen.Entity.ProductionInfoEntity;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.ProductApi;
import com.veltafen.meibangzaixian.R;

import java.util.List;

public class ChoseProdActivity extends BaseActivity implements TextWatcher {
    /**
     * Keys under which the caller reads the result after RESULT_CODE_PROD.
     */
    public static String EXTRA_ITEM_ID = "itemId";
    public static String EXTRA_ITEM_NAME = "itemName";
    private MProgressDialog loadingDialog;
    TextView chosenText;
    ImageView chosenImage;
    ArtistGridAdapter gridAdapter;
    private ClearableEditText searchEdit;
    private GridView productGrid;
    String[] ids;
    String[] names;
    List<ProductionInfoEntity> products;
    private String partnerId;
    /**
     * A value of -1 means nothing is picked, and onOkClicked will not finish until the value is 0
     * or more.
     */
    int selectedPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chose_prod);
        initViews();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        header_title.setText(R.string.chose_produce2);
        searchEdit = (ClearableEditText) this.findViewById(R.id.cletArtist);
        searchEdit.getRealEditText().setHint(R.string.search_produce2);
        searchEdit.getRealEditText().addTextChangedListener(this);
        chosenText = (TextView) this.findViewById(R.id.txtvChosed);
        chosenImage = (ImageView) this.findViewById(R.id.imgvChosed);
        productGrid = (GridView) this.findViewById(R.id.gdvArtist);
        // A transparent color replaces the grid's default highlight on selection and press.
        productGrid.setSelector(new ColorDrawable(0));
        gridAdapter = new ArtistGridAdapter(this, null, R.layout.grid_view_item,
                null, null, null);
        // Cells are square, each a fifth of the screen width after 240 px is taken off; on a
        // screen 1080 px wide, (1080 - 240) / 5 = 168 px.
        gridAdapter.setItemWidth((dm.widthPixels - 240) / 5);
        gridAdapter.setItemHeight((dm.widthPixels - 240) / 5);
        productGrid.setAdapter(gridAdapter);
        productGrid.setOnItemClickListener(new ProdItemClickListener(this));
        // This must use the same key that start() writes, or partnerId is null.
        partnerId = getIntent().getStringExtra(ChoseArtistActivity.partnerIdKey);
        getLoadingDialog().show();
        // Runs the first search with whatever the field holds. The Editable argument is never
        // read, because the method takes the text from the field itself, so passing null is fine.
        afterTextChanged(null);
    }

    public void onOkClicked(View v) {
        if (selectedPos >= 0) {
            Intent intent = new Intent();
            // get throws if selectedPos is at or past the end of the current products list.
            intent.putExtra(EXTRA_ITEM_ID, products.get(selectedPos)
                    .getItemId());
            intent.putExtra(EXTRA_ITEM_NAME, products.get(selectedPos)
                    .getItemName());
            this.setResult(PostPublicActivity.RESULT_CODE_PROD, intent);
            finish();
        } else {
            CommonUtil.showToast(ChoseProdActivity.this, R.string.chose_produce_hint);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A new request goes out on every edit, and no earlier request is cancelled.
        ProductApi api = new ProductApi(this);
        api.searchProducts(partnerId, searchEdit.getRealEditText().getText()
                .toString(), new ProdSearchCallback(this));
    }

    public static void start(Activity activity, String partnerId) {
        Intent intent = new Intent(activity, ChoseProdActivity.class);
        intent.putExtra(ChoseArtistActivity.partnerIdKey, partnerId);
        // Opened for a result with request code 0, followed by a push-left transition.
        activity.startActivityForResult(intent, 0);
        AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
    }

    @Override
    protected void onHeaderLeftClick() {
        CommonUtil.finishActivity(this);
    }

    /**
     * Created on first use with a loading message; onCreate shows it before the first search.
     */
    final MProgressDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new MProgressDialog(this, 0);
            loadingDialog.setMessage("正在加载...");
        }
        return loadingDialog;
    }
}
