/*
 * Shows a full-screen pager whose first page is a splash image that slowly grows, and on first
 * launch adds three guide pages after it. onCreate chooses the path once. When consumeFirstLaunch
 * returns true, it appends the guide pages, wires the third page's txtvConCom button to finish the
 * activity and posts a SwitchPageRunnable after 3000 ms. Otherwise it posts a
 * FinishNavigationRunnable after 3000 ms. Both runnables go through the shared handler, and the
 * back key does nothing.
 */
package com.veltafen.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltafen.adapter.RecyclingPagerAdapter;
import com.veltafen.common.AppUtils;
import com.veltafen.meibangzaixian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航界面和新手引导界面
 */
public class NavigationActivity extends BaseActivity{
    /**
     * The delayed runnables from onCreate are posted here; the handler is built with this
     * activity.
     */
    Handler handler = new NavigationHandler(this);
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigate);
        viewPager = (ViewPager) findView(R.id.navigatePager);
        PageAdapter adapter = new PageAdapter();
        View pageZero = LayoutInflater.from(this).inflate(R.layout.navigate_page_zero,null);
        // The splash page is added before the first-launch check, so it is always position 0 and
        // any guide pages follow at 1 to 3.
        adapter.addView(pageZero);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        View bg = pageZero.findViewById(R.id.imgBg);
        // scaleX and scaleY play together from 1 to 1.3 over the set's 10000 ms duration,
        // enlarging the background by 30%.
        ObjectAnimator scalex = ObjectAnimator.ofFloat(bg,"scaleX",1,1.3f);
        scalex.setRepeatMode(ValueAnimator.REVERSE);
        ObjectAnimator scaley = ObjectAnimator.ofFloat(bg,"scaleY",1,1.3f);
        scaley.setRepeatMode(ValueAnimator.REVERSE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setTarget(bg);
        animatorSet.setDuration(10000);
        animatorSet.play(scalex).with(scaley);
        animatorSet.start();
        if (AppUtils.consumeFirstLaunch(this)){
            View pageOne = LayoutInflater.from(this).inflate(R.layout.page_one,null);
            View pageTwo = LayoutInflater.from(this).inflate(R.layout.page_two,null);
            View pageThree = LayoutInflater.from(this).inflate(R.layout.page_three,null);
            adapter.addView(pageOne);
            adapter.addView(pageTwo);
            adapter.addView(pageThree);
            // Notifies again so the pager's count goes from 1 to 4 once the guide pages are
            // appended.
            adapter.notifyDataSetChanged();
            pageThree.findViewById(R.id.txtvConCom).setOnClickListener(this);
            handler.postDelayed(new SwitchPageRunnable(this),3000);
        }else{
            handler.postDelayed(new FinishNavigationRunnable(this),3000);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.txtvConCom:
                finish();
                break;
        }
    }

    /**
     * 不允许主动退出
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Holds one prebuilt view per page. getView ignores convertView and returns the stored view by
     * position, so every page stays in memory. getCount is 0 and the add methods do nothing when
     * the list is null, which only the list constructor can cause.
     */
    class PageAdapter extends RecyclingPagerAdapter {

        List<View> views ;

        public PageAdapter(){
            views = new ArrayList<>();
        }

        public PageAdapter(List<View> views){
            this.views = views;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            return views.get(position);
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        public void addView(View view){
            if (views != null){
                views.add(view);
            }
        }
        public void addViews(List<View> views1){
            if (views1 != null && views != null){
                views.addAll(views1);
            }
        }

        public void clear(){
            if (views != null){
                views.clear();
            }
        }
    }
    public static void start(Context context){
        Intent intent = new Intent(context,NavigationActivity.class);
        context.startActivity(intent);
    }
}
