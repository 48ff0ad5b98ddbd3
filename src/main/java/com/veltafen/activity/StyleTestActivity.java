/*
 * Runs a style quiz in a grid. Questions are fetched with getStyleQuestion, and each question's
 * choices are appended to the grid as one page. Once currentIndex reaches questionCount, the
 * answers map is sent with saveStyleAnswer. showNextQuestion reads pages and questionCount, so
 * both must be set before it runs. Each advance scrolls to the new page and moves a 0 to 1000
 * progress bar by one step.
 */
package com.veltafen.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.veltafen.common.AppUtils;
import com.veltafen.entity.StyleEntity;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.RestClient;
import com.veltafen.network.URLS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 测试界面
 */
public class StyleTestActivity extends BaseActivity {

    private PullToRefreshGridView gridView;
    private int currentIndex;
    private int itemWidth;
    private int itemHeight;
    private int spacing;

    ProgressBar progressBar;
    TextView numberText;
    GridAdapter adapter;
    int scrollOffset;
    int numberTextWidth;
    int questionCount;
    public List<List<StyleEntity>> pages;
    Map<String,Integer> answers = new HashMap<>();
    int[] screenSize;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_test);
        preInit();
        header_title.setText("风格测试");
        progressBar = (ProgressBar) findView(R.id.progressBar);
        // A maximum of 1000 gives each question 1000/questionCount units, e.g. 125 for 8
        // questions.
        progressBar.setMax(1000);
        numberText = (TextView) findView(R.id.txtvNumber);
        gridView = (PullToRefreshGridView) findView(R.id.ptrgStyle);
        // Pull-to-refresh gestures are turned off, so the grid only scrolls.
        gridView.setMode(PullToRefreshBase.Mode.DISABLED);
        gridView.setOnRefreshListener(new GridRefreshListener(this));
        gridView.setOnItemClickListener(new StyleTestItemClickListener(this));
        adapter = new GridAdapter();
        gridView.setAdapter(adapter);
        // Posting queues the runnable on the UI thread, so it runs after onCreate returns.
        numberText.post(new StyleTestWidthRunnable(this));
        screenSize = AppUtils.getScreenSize(this);
        loadQuestions();
    }


    private void loadQuestions() {
        RestClient.api().getStyleQuestion(URLS.APP_FOR).enqueue(new StyleTestSubjectCallback(this));
    }

    final void showNextQuestion() {
        // When every question is answered, the grid is refreshed and the answers are submitted
        // behind a progress dialog; StyleTestAnswerCallback gets the reply.
        if (currentIndex >= questionCount) {
            adapter.notifyDataSetChanged();
            getMProgressDialog().setContent("正在获取测试结果").show();
            RestClient.api().saveStyleAnswer(answers,URLS.APP_FOR).enqueue(new StyleTestAnswerCallback(this));
        }
        else{

            // The next question is page currentIndex + 1; its items are appended after those
            // already shown rather than replacing them.
            adapter.addItems(pages.get(currentIndex + 1));
            adapter.notifyDataSetChanged();
            // scrollOffset grows by each appended page's size, and the grid smooth-scrolls so that
            // position sits at the top.
            scrollOffset += pages.get(currentIndex + 1).size();
            gridView.getRefreshableView().smoothScrollToPositionFromTop(scrollOffset, 0);
            animateProgress();
        }
    }

    String getAnswerKey(int index) {
        return "a" + (index + 1);
    }
    private void animateProgress(){
        // Integer division makes each step 1000/questionCount. With 3 questions, going from index
        // 1 animates 333 to 666, so the bar ends at 999 rather than 1000.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(1000/questionCount*currentIndex,1000/questionCount*(currentIndex+1));
        valueAnimator.addUpdateListener(new StyleTestProgressAnimListener(this));
        valueAnimator.setDuration(500);
        valueAnimator.start();
        // The label shows currentIndex + 2, the 1-based number of the question just appended. The
        // increment comes last so the range above uses the old index.
        numberText.setText(""+(currentIndex+2));
        currentIndex++;
    }



    public static void start(Context context){
        Intent intent = new Intent(context,StyleTestActivity.class);
        context.startActivity(intent);
    }

    /**
     * getCount reports four more cells than there are items; those trailing cells use the empty
     * layout and have no entity, so getItem throws for them. Every call inflates a fresh view.
     * Even positions read choice A, odd ones choice B, and checked items get the candy background.
     */
    class GridAdapter extends BaseAdapter {
        List<StyleEntity> items = new ArrayList<>();
        @Override
        public int getCount() {
            return items.size() + 4;
        }

        @Override
        public Object getItem(int position) {
            return getEntity(position);
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < items.size())
                convertView = LayoutInflater.from(StyleTestActivity.this).inflate(R.layout.item_style_grid,null);
            else if (position >= items.size())
                convertView = LayoutInflater.from(StyleTestActivity.this).inflate(R.layout.item_style_grid_empty,null);
            ImageView imgvHead = (ImageView) convertView.findViewById(R.id.imgvHead);
            TextView txtvChosen = (TextView) convertView.findViewById(R.id.txtvChosen);
            if (position < items.size()){
                com.bumptech.glide.Glide.with(StyleTestActivity.this).load(Uri.parse(AppUtils.toAbsoluteImageUrl(items.get(position).getImg()))).placeholder(AppUtils.randomCandyDrawable()).into(imgvHead);
                txtvChosen.setText(position % 2 == 0 ? "选择A" : "选择B");
                if (items.get(position).isChecked){
                    convertView.setBackgroundResource(R.drawable.color_candy01);
                }
            }
            return convertView;
        }

        public StyleEntity getEntity(int position) {
            return items.get(position);
        }

        public void addItems(List<StyleEntity> items) {
            this.items.addAll(items);
        }
    }

}
