/*
 * Runs a paged stress questionnaire. initData asks the presenter for questions, and onQust adds
 * one TestChooseFragment per question to the list the ViewPager adapter shares. Each fragment
 * reports its pick through check, which records it in answerMap and turns the page after 300 ms.
 * When the last page sees isAllCchecked, its submit control calls answer, which joins the map into
 * code#option pairs and posts them. onResult then opens TestResultActivity on status 1 or shows a
 * toast. fragments, answerMap and mCurrPositon are shared with the child fragments.
 */
package cn.priravex.pressure.vp.pressure_test;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.utils.AutoUtils;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.pressure.bean.PressStateBean;
import cn.priravex.pressure.bean.TestContent;
import cn.priravex.pressure.widget.StepsView;
import cn.priravex.pressure.widget.ViewPagerScroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PressureTestActivity extends MiaoActivity implements ViewPager.OnPageChangeListener, ITestPressContract.ITestPressView {
    private ImageView imback;
    private StepsView stepsview;
    private TextView stepstext;
    private TextView durition;
    private TextView tvok;
    private ViewPager viewpage;
    private TestPageAdapter testPageAdapter;
    /**
     * Package-visible so TestChooseFragment can compare its index with size() - 1 to find the last
     * page.
     */
    ArrayList<TestChooseFragment> fragments;
    /**
     * Set by onPageSelected and read by pageNext when it fires, so the advance is relative to the
     * page showing at that moment.
     */
    private int mCurrPositon;
    private ITestPressContract.ITestPressPresenter presenter;
    /**
     * Question code to chosen option code; answering a question again replaces its entry, so
     * size() counts distinct answered questions.
     */
    private Map<String, String> answerMap = new HashMap<>();
    /**
     * Null until onQust runs; answer and onPageSelected return early without it.
     */
    private TestContent content;
    private LinearLayout llNonet;
    private ImageView customNetImg;
    private Button btnReload;
    private ImageView imGuide;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = new TestPresenter(this, getApplicationContext());
        AutoUtils.setSize(this, false, 750, 1334);
        statusBarTheme = 1;
        super.onCreate(savedInstanceState);
        AutoUtils.auto(this);
    }

    @Override
    protected void onResume() {
        statistisTag="压力测试页面";
        super.onResume();
    }

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    @Override
    public void initView() {
        findViewById(R.id.llpartent).setPadding(0, getStatusHeight(context), 0, 0);
        llNonet = (LinearLayout) findViewById(R.id.ll_nonet);
        customNetImg = (ImageView) findViewById(R.id.custom_net_img);
        btnReload = (Button) findViewById(R.id.btn_reload);
        imGuide = (ImageView) findViewById(R.id.im_guide);
        imback = (ImageView) findViewById(R.id.imback);
        stepsview = (StepsView) findViewById(R.id.stepsview);
        stepstext = (TextView) findViewById(R.id.stepstext);
        durition = (TextView) findViewById(R.id.durition);
        viewpage = (ViewPager) findViewById(R.id.viewpage);
        tvok = (TextView) findViewById(R.id.tvok);
        // Keeps up to six pages on each side of the current one alive, so their fragments and
        // loaded images survive paging.
        viewpage.setOffscreenPageLimit(6);
        ViewPagerScroller.setViewPagerScrollSpeed(viewpage,600);
        imback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getHeaderViewName() {
        return 0;
    }

    @Override
    public int getContentViewName() {
        return R.layout.pressure_activity_pressure_test;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurrPositon = position;
        // For example, position 2 with ten questions shows step 3 and "3/10".
        stepsview.setmCurrentStep(position + 1);
        stepstext.setText((position + 1 + "/" + fragments.size()));
        if (content == null) {
            return;
        }
        // position indexes the question list directly because onQust builds fragment i from
        // question i.
        String description = content.getQustion().get(position).getDescription();
        durition.setText(description);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void initData() {
        // init is called before the first question request.
        presenter.init();
        fragments = new ArrayList<>();
        // The adapter holds this same list instance, so onQust can add fragments and call
        // notifyDataSetChanged without creating a new adapter.
        testPageAdapter = new TestPageAdapter(getSupportFragmentManager(), fragments);
        viewpage.setAdapter(testPageAdapter);
        viewpage.addOnPageChangeListener(this);
        presenter.getTestQuestion();

        // The progress dialog stays up until onQust or onQuestErro hides it.
        showProgressBarDialog();

        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry requests the questions again and hides the no-network panel while waiting.
                presenter.getTestQuestion();
                showProgressBarDialog();
                llNonet.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posted by check; on the last page setCurrentItem(size) is clamped by ViewPager to the last
     * item, so the page stays put.
     */
    Runnable pageNext = new Runnable() {
        @Override
        public void run() {
            viewpage.setCurrentItem(mCurrPositon + 1);
        }
    };
    Handler mHandler = new Handler();

    /**
     * index is the question's page position and checked is 0 or 1; the 300 ms delay lets the
     * checked state show before the page turns. Choosing option 1 stores the code of the
     * question's second option under its question code, replacing any earlier pick.
     */
    protected void check(TestContent.QBean quest, int index, int checked) {
        if (index < fragments.size()) {
            mHandler.postDelayed(pageNext, 300);
        }
        answerMap.put(quest.getQuestionCode(), quest.getOption().get(checked).getOption_code());
    }

    protected boolean isAllCchecked() {
        // True only when every page has a distinct entry; with no fragments and an empty map it is
        // also true.
        return answerMap.size() == fragments.size();
    }

    /**
     * Builds "code#option,code#option" in HashMap iteration order, so the pairs need not follow
     * question order. The hasNext check keeps a trailing comma off; for example, two entries give
     * "a#x,b#y".
     */
    protected void answer() {
        if (content == null) {
            return;
        }
        showProgressBarDialog();
        Iterator<String> iterator;
        StringBuffer sb = new StringBuffer();
        Set<String> stringSet = answerMap.keySet();
        iterator = stringSet.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = answerMap.get(key);
            sb.append(key);
            sb.append("#");
            sb.append(value);
            if (iterator.hasNext()) {
                sb.append(",");
            }
        }
        // The assessment id is turned into a String by concatenating it with "".
        presenter.postAnswers(getApplicationContext(), content.getAssessment_id() + "", content.getAssessment_name(), sb.toString());
    }

    @Override
    public void setPresenter(ITestPressContract.ITestPressPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onQust(TestContent testContent) {
        this.content = testContent;
        // An empty question list throws IndexOutOfBoundsException here.
        String description = testContent.getQustion().get(0).getDescription();
        durition.setText(description);
        llNonet.setVisibility(View.GONE);
        hideProgressBar();
        // Fragment i receives position i, which onPageSelected and the last-page checks in
        // TestChooseFragment rely on.
        for (int i = 0; i < testContent.getQustion().size(); i++) {
            TestChooseFragment chooseFragment = TestChooseFragment.newInstance(i, testContent.getQustion().get(i));
            // Hands the fragment this activity directly, before the fragment is attached.
            chooseFragment.setActivity(this);
            fragments.add(chooseFragment);
        }
        testPageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResult(PressStateBean result) {
        hideProgressBar();
        // Status 1 launches the result screen and ends this one. Statuses 2 and 3 only show a
        // toast and keep the test open, and any other status only hides the progress dialog.
        if (result.getStatus() == 1) {
            Intent intent = new Intent(PressureTestActivity.this, TestResultActivity.class);
            intent.putExtra("result", result);
            startActivity(intent);
            finish();
        } else if (result.getStatus() == 2) {
            MToast.showToast("还未参加压力测试");
        } else if (result.getStatus() == 3) {
            MToast.showToast("压力测试已过期");
        }
    }

    @Override
    public void onMsg(String msg) {
        hideProgressBar();
        MToast.showToast(msg);
    }

    @Override
    public void onQuestErro(String msg) {
        hideProgressBar();
        MToast.showToast(msg);
        // Shows the no-network panel whose reload button retries the request.
        llNonet.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFistGuide() {
        imGuide.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_guide_iknow).setVisibility(View.VISIBLE);
        imGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the presenter the guide was dismissed, then hides the guide image and its
                // label.
                presenter.guided();
                imGuide.setVisibility(View.GONE);
                findViewById(R.id.tv_guide_iknow).setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending pageNext so it cannot run against the ViewPager after destruction.
        mHandler.removeCallbacksAndMessages(null);
        // The presenter is released whenever the activity is destroyed.
        if(presenter != null){
            presenter.unBind();
            presenter = null;
        }
    }
}
