/*
 * Lists the sections of the user's health record and routes taps on them. initView registers this
 * activity as the click listener of six rows. onNoDoubleClick then dispatches by view id. Two rows
 * open native activities, three open H5 pages through ModuleJumpUtil_New's "AllH5V" target with
 * the page address in the "url" extra, and one row does nothing. initData is empty.
 */
package cn.priravex.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.ui.storereport.StoreReportListActivity;

public class HealthRecordActivity extends MiaoActivity {
    private LinearLayout ll_person_info;
    private LinearLayout ll_health_history;
    private LinearLayout ll_health_pinggu;
    private LinearLayout ll_tijian_report;
    private LinearLayout ll_changguan_train_report;
    private LinearLayout ll_inbody;
    private TextView tv_personal_percent;
    private TextView tv_health_history_percent;
    private TextView tv_health_data_percent;

    @Override
    public void initView() {
        titleBarView.setDividerHeight(0);
        titleBarView.setTitleText("我的档案");

        ll_person_info = findViewById(R.id.ll_person_info);
        ll_person_info.setOnClickListener(this);
        ll_health_history = findViewById(R.id.ll_health_history);
        ll_health_history.setOnClickListener(this);
        ll_health_pinggu = findViewById(R.id.ll_health_pinggu);
        ll_health_pinggu.setOnClickListener(this);
        ll_tijian_report = findViewById(R.id.ll_tijian_report);
        ll_tijian_report.setOnClickListener(this);
        ll_changguan_train_report = findViewById(R.id.ll_changguan_train_report);
        ll_changguan_train_report.setOnClickListener(this);
        ll_inbody = findViewById(R.id.ll_inbody);
        ll_inbody.setOnClickListener(this);
        // The percentage views are looked up, but nothing here sets their text.
        tv_health_history_percent = findViewById(R.id.tv_health_history_percent);
        tv_health_data_percent = findViewById(R.id.tv_health_data_percent);
    }

    @Override
    public void initData() {

    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_health_record;
    }

    @Override
    public void onNoDoubleClick(View view) {
        super.onNoDoubleClick(view);
        // One shared Intent carries the "url" extra for the H5 rows only; the native rows build
        // their own Intent.
        Intent intent=new Intent();
        switch (view.getId()) {
            case R.id.ll_person_info:
                startActivity(new Intent(HealthRecordActivity.this, PersonDetailInfoActivity.class));
                break;
            case R.id.ll_health_history:
                intent.putExtra("url", H5Urls.HEALTH_HISTORY_MAIN);
                // Every H5 row passes false for login. The local is declared in this case and
                // reused by the later cases, which Java allows because all cases share one switch
                // scope.
                boolean login=false;
                ModuleJumpUtil_New.toJump(HealthRecordActivity.this,"AllH5V",intent,login);
                break;
            case R.id.ll_health_pinggu:
                intent.putExtra("url", H5Urls.HEALTH_MY_HEALTH_EVALUATE);
                login=false;
                ModuleJumpUtil_New.toJump(HealthRecordActivity.this,"AllH5V",intent,login);
                break;
            case R.id.ll_tijian_report:
                intent.putExtra("url", H5Urls.TIJIAN_LIST);
                login=false;
                ModuleJumpUtil_New.toJump(HealthRecordActivity.this,"AllH5V",intent,login);
                break;
            case R.id.ll_changguan_train_report:
                startActivity(new Intent(HealthRecordActivity.this, StoreReportListActivity.class));
                break;
            // The inbody row is registered for clicks, but its case only breaks, so a tap has no
            // effect.
            case R.id.ll_inbody:
                break;
        }
    }
}
