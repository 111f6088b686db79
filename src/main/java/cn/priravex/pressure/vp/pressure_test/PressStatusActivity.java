/*
 * Shows the stress grade passed in under the "result" extra. initData maps the grade string to one
 * of five images, fills in the name and description text and puts the grade in the header title. A
 * button returns to PressureHomeActivity, reusing an instance already in the task. onCreate sets
 * up the presenter and the AutoUtils size before super.onCreate. It then scales main, so main must
 * already have been found by initView by that point.
 */
package cn.priravex.pressure.vp.pressure_test;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.utils.AutoUtils;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.pressure.bean.GradeIntro;
import cn.priravex.pressure.bean.PressStateBean;
import cn.priravex.pressure.vp.home.PressureHomeActivity;

import java.util.List;

public class PressStatusActivity extends MiaoActivity implements IPressStatusContract.IPressStatusView {
    private LinearLayout main;
    private ImageView img;
    private TextView tvname;
    private TextView tvDesc;
    private ImageView imTorelaxe;
    private PressStateBean result;
    private IPressStatusContract.IPressStatusPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = new TestStatusPresenter(this);
        AutoUtils.setSize(this, false, 750, 1334);
        super.onCreate(savedInstanceState);
        AutoUtils.auto(main);
    }

    @Override
    protected void onResume() {
        // Assigned before super.onResume so the tag is already in place when the base resume runs.
        statistisTag="压力等级说明页面";
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        main = (LinearLayout) findViewById(R.id.main);
        img = (ImageView) findViewById(R.id.img);
        tvname = (TextView) findViewById(R.id.tvname);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        imTorelaxe = (ImageView) findViewById(R.id.im_torelaxe);
        titleBarView.setBackgroundColor(Color.WHITE);
        titleBarView.setDividerHeight(0);
        imTorelaxe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning home sends "dex" as false to PressureHomeActivity.
                Intent intent = new Intent(PressStatusActivity.this, PressureHomeActivity.class);
                intent.putExtra("dex",false);
                // CLEAR_TOP with SINGLE_TOP finishes every activity above an existing
                // PressureHomeActivity and hands it this intent through onNewIntent rather than
                // creating a new instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

    }


    @Override
    public void backClick(View v) {
        super.backClick(v);
        // After the base back handling, the screen is closed.
        finish();
    }

    @Override
    public void initData() {
        // A missing extra gives null here, and result.getGrade() below then throws
        // NullPointerException.
        result = (PressStateBean) getIntent().getSerializableExtra("result");
        // Stays -1 for any grade string not in the first switch, so no image case matches and img
        // keeps the layout's image.
        int index = -1;
        String s = result.getGrade();
        // A switch on a null String throws NullPointerException; for example, "三级" gives index 2
        // and the pressure_x image.
        switch (s) {
            case "一级":
                index = 0;
                break;
            case "二级":
                index = 1;
                break;
            case "三级":
                index = 2;
                break;
            case "四级":
                index = 3;
                break;
            case "五级":
                index = 4;
                break;
        }
        switch (index) {
            case 0://一级
                img.setImageResource(R.mipmap.pressure_relaxed);
                break;
            case 1:
                img.setImageResource(R.mipmap.pressure_soft);
                break;
            case 2:
                img.setImageResource(R.mipmap.pressure_x);
                break;
            case 3:
                img.setImageResource(R.mipmap.pressure_xx);
                break;
            case 4:
                img.setImageResource(R.mipmap.pressure_xxx);
                break;
        }
        tvname.setText(result.getIllustrate());
        tvDesc.setText(result.getDescription());
        // The raw grade string is appended to the title, whatever its value.
        setHeaderTitleName("您的压力等级为" + s);
    }

    @Override
    public int getContentViewName() {
        return R.layout.press_activity_press_status;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void setPresenter(IPressStatusContract.IPressStatusPresenter presenter) {
        this.presenter =presenter;
    }

    @Override
    public void grade(List<GradeIntro> gradeIntroList) {
        hideProgressBar();
    }

    @Override
    public void onErro(String msg) {
        // Hides the progress indicator before showing the error as a toast.
        hideProgressBar();
        MToast.showToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released whenever the activity is destroyed, including for recreation.
        if(presenter != null){
            presenter.unBind();
            presenter = null;
        }
    }
}
