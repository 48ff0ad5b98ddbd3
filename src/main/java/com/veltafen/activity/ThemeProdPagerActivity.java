/*
 * Shows one theme as a horizontal pager. Page 0 holds the theme's title and text from the intent,
 * and each later page holds one service item from a single request for page 0 with eight items. A
 * radio group marks the current page. An extra swipe while resting on the last page opens
 * ThemeProdListActivity with the same theme id. The header's right button opens a Umeng share
 * panel for five platforms with the title, text, image and Base_URL plus link, and
 * onActivityResult forwards results to UMShareAPI.
 */
package com.veltafen.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltafen.adapter.RecyclingPagerAdapter;
import com.veltafen.common.AppUtils;
import com.veltafen.common.Logger;
import com.veltafen.common.ViewHolderUtils;
import com.veltafen.customView.ClipViewPager;
import com.veltafen.entity.ThemeItemEntity;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.RestClient;
import com.veltafen.network.URLS;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * 套组对话框
 */
public class ThemeProdPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Title
     */
    public static String titleKey = "title";

    /**
     * 集合Id
     */
    public static String themeIdKey = "themeId";

    /**
     * 内容
     */
    public static String contentKey = "content";

    /**
     * 图片
     */
    public static String imgKey = "img";

    /**
     * link
     */
    public static String linkKey = "link";

    /**
     * ClipViewPager laid out narrower than the screen, with ScalePageTransformer applied.
     */
    private ClipViewPager viewPager;

    ProdPagerAdapter pagerAdapter;

    /**
     * Screen{width,height}
     */
    private int[] screenSize;

    /**
     * Last position reported by onPageScrolled; compared with getCurrentItem when scrolling stops.
     */
    private int currentPage;

    /**
     * 集合Id
     */
    private int themeId;

    /**
     * 套组标题
     */
    private String title;

    /**
     * 套组图
     */
    private String imgUrl;

    /**
     * 套组内容
     */
    private String content;

    /**
     * 服务链接
     */
    private String link;

    /**
     * 分享用图片
     */
    private com.umeng.socialize.media.UMImage shareImage;

    /**
     * Pager导航
     */
    RadioGroup pagerBar;

    /**
     * Set when the scroll position changes during a gesture and cleared when a new drag starts. It
     * stays false only when a drag leaves the position where it was.
     */
    private boolean pageDragged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.log("ThemeProdPagerActivity", "onCreate");

        this.setContentView(R.layout.activity_theme_prod_list);

        this.preInit();

        this.title = this.getIntent().getStringExtra(ThemeProdPagerActivity.titleKey);
        this.themeId = this.getIntent().getIntExtra(ThemeProdPagerActivity.themeIdKey, -1);
        this.imgUrl = this.getIntent().getStringExtra(ThemeProdPagerActivity.imgKey);
        this.content = this.getIntent().getStringExtra(ThemeProdPagerActivity.contentKey);
        this.link = this.getIntent().getStringExtra(ThemeProdPagerActivity.linkKey);

        // The share image is built from the absolute URL of the theme image.
        this.shareImage = new com.umeng.socialize.media.UMImage(this, AppUtils.toAbsoluteImageUrl(this.imgUrl));

        this.header_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.header_right_share, 0);

        this.viewPager = (ClipViewPager) this.findView(R.id.viewPager);
        this.viewPager.setPageTransformer(true, new ScalePageTransformer());
        this.viewPager.setOnPageChangeListener(this);
        this.viewPager.setiCallBack(new ThemeProdPagerItemClickListener(this));

        this.pagerBar = (RadioGroup) this.findView(R.id.rgPagerBar);
        // The bar is disabled and not clickable, so it only shows the current page; onPageSelected
        // checks its buttons.
        this.pagerBar.setEnabled(false);
        this.pagerBar.setClickable(false);

        this.screenSize = AppUtils.getScreenSize(this);
        ViewGroup.LayoutParams layoutParams = this.viewPager.getLayoutParams();
        // The pager is 100 pixels narrower than the screen; for example, a screen width of 1080
        // gives 980.
        layoutParams.width = this.screenSize[0] - 100;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.viewPager.setLayoutParams(layoutParams);

        // Keeps up to three pages on each side of the current one alive.
        this.viewPager.setOffscreenPageLimit(3);

        this.pagerAdapter = new ProdPagerAdapter();

        this.viewPager.setAdapter(this.pagerAdapter);

        this.loadItems();
        this.loadShareImage();
    }

    /**
     * 加载服务项
     */
    private void loadItems() {
        // Asks for page 0 with eight items and no colour; ThemeProdPagerCallback receives the
        // result.
        RestClient.api().getThemeItems(this.themeId, null, 0, 8, URLS.APP_FOR).enqueue(new ThemeProdPagerCallback(this));
    }

    /**
     * 加载分享图片
     */
    private void loadShareImage() {
        // Loads the theme image as a bitmap into ThemeProdPagerBlurTarget, which receives this
        // activity.
        ThemeProdPagerBlurTarget target = new ThemeProdPagerBlurTarget(this);
        com.bumptech.glide.Glide.with(this).load(Uri.parse(AppUtils.toAbsoluteImageUrl(this.imgUrl)))
                .asBitmap().into(target);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the share SDK so it can finish its own flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Any change of the left-hand position during a scroll counts as moving to another page.
        if (this.currentPage != position) {
            this.pageDragged = true;
        }

        this.currentPage = position;
    }

    @Override
    public void onPageSelected(int position) {
        // The radio group needs at least as many children as there are pages; otherwise getChildAt
        // returns null and getId throws NullPointerException.
        this.pagerBar.check(this.pagerBar.getChildAt(position).getId());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A new drag clears the flag, so only position changes within this gesture count.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            this.pageDragged = false;
        }

        // Opens the list only when scrolling stops on the last page and the gesture never changed
        // position. With no items, getCount is 1, so dragging on page 0 already qualifies.
        if (state == ViewPager.SCROLL_STATE_IDLE &&
                this.viewPager.getCurrentItem() == this.pagerAdapter.getCount() - 1 &&
                this.viewPager.getCurrentItem() == this.currentPage &&
                !this.pageDragged) {

            // 最后一页
            ThemeProdListActivity.start(this, this.themeId);
        }
    }

    @Override
    protected void onHeaderRightClicked() {
        super.onHeaderRightClicked();

        // The share's target URL joins Base_URL with the theme link, and shareListener receives
        // the result.
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withTitle(this.title)
                .withText(this.content)
                .withMedia(this.shareImage)
                .withTargetUrl(URLS.Base_URL + this.link)
                .setCallback(this.shareListener)
                .open();
    }

    /**
     * 分享授权
     */
    private UMAuthListener authListener = new ThemeProdPagerAuthListener(this);

    /**
     * 分享回调
     */
    private UMShareListener shareListener = new ThemeProdPagerShareListener(this);

    /**
     * Puts all five values under the static keys that onCreate reads back.
     */
    public static void start(Context context, String title, int themeId,
                             String content, String img, String link) {
        Intent intent = new Intent(context, ThemeProdPagerActivity.class);
        intent.putExtra(ThemeProdPagerActivity.titleKey, title);
        intent.putExtra(ThemeProdPagerActivity.themeIdKey, themeId);
        intent.putExtra(ThemeProdPagerActivity.contentKey, content);
        intent.putExtra(ThemeProdPagerActivity.imgKey, img);
        intent.putExtra(ThemeProdPagerActivity.linkKey, link);

        context.startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.log("ThemeProdPagerActivity", "onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log("ThemeProdPagerActivity", "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("ThemeProdPagerActivity", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log("ThemeProdPagerActivity", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log("ThemeProdPagerActivity", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("ThemeProdPagerActivity", "onDestroy");
    }

    class FollowClickListener implements View.OnClickListener {
        final ThemeProdPagerActivity activity = ThemeProdPagerActivity.this;
        @Override
        public void onClick(View v) {
            // The tag must hold an Integer, as getView sets the item id; the request sends 1 as
            // the second argument.
            final int itemId = (int) v.getTag();
            RestClient.api().followServiceItem(itemId, 1, URLS.APP_FOR).enqueue(new FollowNotifyCallback(this));
        }
    }

    class ScalePageTransformer implements ClipViewPager.PageTransformer {

        /**
         * Both bounds equal 1.0, so the computed scale is always 1.
         */
        public static final float MIN_SCALE = 1.0f;
        public static final float MAX_SCALE = 1.0f;

        @Override
        public void transformPage(View page, float position) {

            // The position is clamped to [-1, 1]; diff then equals 1 - |position|. For example,
            // -0.25 gives 0.75, and the scale is 1 + 0.75 × 0 = 1.
            if (position < -1) {
                position = -1;
            } else if (position > 1) {
                position = 1;
            }

            float diff = position < 0 ? 1 + position : 1 - position;

            float scale = MIN_SCALE + diff * (MAX_SCALE - MIN_SCALE);

            page.setScaleX(scale);
            page.setScaleY(scale);

            // Before KitKat, the parent's layout is requested after the scale changes.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                page.getParent().requestLayout();
            }
        }
    }


    /**
     * Page 0 is the theme summary, and page n shows items[n - 1], so getCount is the item count
     * plus one.
     */
    class ProdPagerAdapter extends RecyclingPagerAdapter {

        private final List<ThemeItemEntity> items;

        /**
         * Holds the item last bound by getView and is replaced on each call.
         */
        private ThemeItemEntity currentItem;

        ProdPagerAdapter() {
            this.items = new ArrayList<ThemeItemEntity>();
        }

        /**
         * 返回指定位置的页面，第一页为套组介绍，其后为服务项。
         *
         * @param position position in the list for which a view will be returned
         * @param recycledView an existing view to reuse if possible
         * @param container parent container
         * @return A view corresponding to the data at the specified position.
         */
        @Override
        public View getView(int position, View recycledView, ViewGroup container) {
            // Inflates a fresh view on every call, with a separate layout for page 0.
            if (position > 0) {
                recycledView = LayoutInflater.from(ThemeProdPagerActivity.this)
                        .inflate(R.layout.item_theme_prod_list, null);
            } else {
                recycledView = LayoutInflater.from(ThemeProdPagerActivity.this)
                        .inflate(R.layout.item_theme_prod_list_first, null);
            }

            if (position > 0) {
                // Pages map to items with an offset of one; for example, page 3 shows items[2].
                this.currentItem = this.items.get(position - 1);

                TextView txtvPrice = (TextView) ViewHolderUtils.get(recycledView, R.id.txtvPrice);
                TextView txtvTitle = (TextView) ViewHolderUtils.get(recycledView, R.id.txtvTitle);
                TextView txtvContent = (TextView) ViewHolderUtils.get(recycledView, R.id.txtvContent);

                ImageView imgvLove = (ImageView) ViewHolderUtils.get(recycledView, R.id.imgvLove);
                // The item id is the tag that FollowClickListener reads. After the text is set, a
                // follow request with 0 as its second argument lets FollowIconCallback set this
                // icon.
                imgvLove.setTag(this.currentItem.getId());
                imgvLove.setOnClickListener(ThemeProdPagerActivity.this.followClickListener);

                txtvTitle.setText(this.currentItem.getService_item_name());
                // The item description is rendered from HTML.
                txtvContent.setText(Html.fromHtml(this.currentItem.getDescription()));
                txtvPrice.setText(String.valueOf(this.currentItem.getPrice()));

                // 获取收藏图片
                RestClient.api().followServiceItem(this.currentItem.getId(), 0, URLS.APP_FOR)
                        .enqueue(new FollowIconCallback(this, imgvLove));

                // 获取头像图片
                ImageView imgvHead = (ImageView) ViewHolderUtils.get(recycledView, R.id.imgvHead);

                //LoadImage
                com.bumptech.glide.Glide.with(ThemeProdPagerActivity.this)
                        .load(Uri.parse(AppUtils.toAbsoluteImageUrl(this.currentItem.getMain_img())))
                        .placeholder(AppUtils.randomCandyColor())
                        .into(imgvHead);

                // The page position is stored as the tag for itemClickListener.
                recycledView.setTag(position);
                recycledView.setOnClickListener(ThemeProdPagerActivity.this.itemClickListener);
            } else {
                TextView txtvTitle = (TextView) ViewHolderUtils.get(recycledView, R.id.txtvTitle);
                TextView txtvContent = (TextView) ViewHolderUtils.get(recycledView, R.id.txtvContent);

                // The first page shows the title and content passed in the intent.
                txtvTitle.setText(ThemeProdPagerActivity.this.title);
                txtvContent.setText(ThemeProdPagerActivity.this.content);
            }

            return recycledView;
        }

        @Override
        public int getCount() {
            return this.items.size() + 1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager rebuild every page after notifyDataSetChanged.
            return POSITION_NONE;
        }

        public List<ThemeItemEntity> getItems() {
            // Returns the adapter's own list, not a copy.
            return this.items;
        }

        public void addItems(List<ThemeItemEntity> items) {
            // Appends without notifying; the pager refreshes only after notifyDataSetChanged.
            this.items.addAll(items);
        }

        public void clearItems() {
            this.items.clear();
        }
    }

    /**
     * 关注产品点击
     */
    private FollowClickListener followClickListener = new FollowClickListener();

    /**
     * 产品项目点击
     */
    View.OnClickListener itemClickListener = new ThemeProdPagerClickListener(this);

}
