/*
 * Hosts a StoreDataFragment inside a title bar whose right-hand icon opens the QR scanner. The
 * "from" extra, which defaults to 1, and a non-empty "date" extra are copied into the fragment's
 * arguments.
 */
package cn.priravex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.priravex.R;
import cn.priravex.custom.activity.MiaoActivity;

public class StoreDataActivity extends MiaoActivity {
    @Override
    public void initView() {
        titleBarView.setDividerHeight(0);
        titleBarView.addRightImg(R.drawable.h5_custom_scan_report_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StoreDataActivity.this, ScanQRCodeActivity.class));
            }
        });
        String date = getIntent().getStringExtra("date");
        int from=getIntent().getIntExtra("from",1);
        Bundle b = new Bundle();
        b.putInt("from",from);
        // An empty or absent date is left out, so the fragment sees no "date" key at all.
        if (!TextUtils.isEmpty(date)) {
            b.putString("date", date);
        }
        // After recreation the fragment manager restores the existing fragment, so adding again
        // would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.parent) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.parent, StoreDataFragment.instantiate(this, StoreDataFragment.class.getName(), b)).commit();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_store_data;
    }
}
