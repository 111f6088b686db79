/*
 * Blood-pressure version of the shared "more" screen: it sets the function type to 3, retitles the
 * header and footer, and sends the history and device-binding actions to blood-pressure targets.
 */
package cn.priravex.bloodpressure.vp.more;

import android.content.Intent;
import android.os.Bundle;

import cn.priravex.bloodglucose.vp.more.MoreActivity;
import cn.priravex.bloodpressure.vp.bphistory.BpHistory;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;

/**
 * 血压更多页面
 */

public class BpMoreActivity extends MoreActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so any use of it while the parent is being created already
        // sees 3.
        bind_functional_type = 3;
        super.onCreate(savedInstanceState);
        tv_title.setText("血压数据源");
        tv_footer_title.setText("血压数据统计");
    }

    @Override
    protected void jumpHistory() {
        startActivity(new Intent(context, BpHistory.class));
    }

    @Override
    protected void jumpBrisaVan() {
        Intent intent = new Intent();
        intent.putExtra("TypeName", "血压");
        // The "TypeName" extra carries the module label to the bind-device route.
        ModuleJumpUtil_New.toJump(getApplication(), "mjk://bindDevice", intent, false);
    }
}
