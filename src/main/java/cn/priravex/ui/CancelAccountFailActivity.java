/*
 * Shows why account cancellation was refused, one row for each integer reason code in the
 * "reasons" extra, and offers a button that opens the phone dialer for customer service. initView
 * sets up the title, dial button and list layout. initData then reads the codes and attaches an
 * adapter only when at least one code is present. Codes 1 to 5 each map to a fixed title and a
 * fixed instruction.
 */
package cn.priravex.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.dataswap.common.Constant;

import java.util.ArrayList;
import java.util.List;

public class CancelAccountFailActivity extends MiaoActivity {


    @Override
    public void initView() {
        titleBarView.setTitleText("温馨提示");
        titleBarView.setDividerColor(getResources().getColor(R.color.bglu_e9e9e9));
        btn_customer_service = findViewById(R.id.btn_customer_service);
        btn_customer_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to a built-in number when Constant.SERVICE_TEL is null or empty.
                String number = TextUtils.isEmpty(Constant.SERVICE_TEL)?"400-0000-000":Constant.SERVICE_TEL;
                // ACTION_DIAL only opens the dialer with the number filled in. The user still
                // places the call, so no call permission is needed.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                startActivity(dialIntent);
            }
        });
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves 24dp below each reason row.
                outRect.bottom = DensityUtil.dip2px(CancelAccountFailActivity.this, 24);
            }
        });
    }

    @Override
    public void initData() {
        // This replaces the field's empty default, and it may leave null behind. When the extra is
        // missing or empty, no adapter is set and the list shows nothing.
        list = getIntent().getIntegerArrayListExtra("reasons");
        if(list != null && list.size() > 0){
            adapter = new CustomARecyclerViewAdapter<Integer>(list) {
                @Override
                public int getLayoutId(int i) {
                    return R.layout.item_cancel_account_fail;
                }

                @Override
                public void convert(VH holder, Integer integer, int i) {
                    // Each row takes its title and description from the code. A code outside 1 to
                    // 5 matches no branch and sets no text.
                    TextView tv_title = holder.getView(R.id.tv_title);
                    TextView tv_desc = holder.getView(R.id.tv_desc);
                    // reason codes returned by the cancel-account check
                    if(integer == 1){
                        tv_title.setText("您账号下有未到期的会员卡");
                        tv_desc.setText("请使用完或联系客服申请主动放弃会员卡权益，再进行注销！");
                    }else if(integer == 2){
                        tv_title.setText("您账号下有未激活的会员卡");
                        tv_desc.setText("请使用完或联系客服申请主动放弃会员卡权益，再进行注销！");
                    }else if(integer == 3){
                        tv_title.setText("您账号下有未完成的预约订单");
                        tv_desc.setText("请完成订单或联系客服申请主动放弃预约订单，再进行注销！");
                    }else if(integer == 4){
                        tv_title.setText("您账号下有未归还的场馆设备");
                        tv_desc.setText("请到场馆归还后，再进行注销！");
                    }else if(integer == 5){
                        tv_title.setText("您账号下有未结束的训练营");
                        tv_desc.setText("待结束后，再进行注销！");
                    }
                }
            };
            rv.setAdapter(adapter);
        }
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_cancel_account_fail;
    }

    private RecyclerView rv;
    private CustomARecyclerViewAdapter<Integer> adapter;
    private List<Integer> list = new ArrayList<>();
    private Button btn_customer_service;

}
