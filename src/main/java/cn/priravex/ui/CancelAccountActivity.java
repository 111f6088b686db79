/*
 * Starts account cancellation by listing, in two static lists, what will be lost and what can
 * block the request, with a link to the cancellation agreement. When the user taps cancel, the
 * server check returns integer reason codes. If any codes come back, they go to
 * CancelAccountFailActivity in the "reasons" extra. Otherwise the flow moves on to
 * CancelVerifyCodeActivity. Both lists use the same inner item decoration for row spacing.
 */
package cn.priravex.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.webview.H5Activity;

import java.util.ArrayList;
import java.util.List;

public class CancelAccountActivity extends MiaoActivity {


    @Override
    public void initView() {
        titleBarView.setDividerHeight(0);
        titleBarView.setTitleText("注销账号");
        tv_cancel_privaty = findViewById(R.id.tv_cancel_privaty);
        // Renders the agreement title in a teal font through legacy HTML mode, and the whole
        // TextView serves as the tap target.
        tv_cancel_privaty.setText(HtmlCompat.fromHtml("申请注销即代表已阅读并同意<font color='#00C8C8'>《账号注销协议》</font>", HtmlCompat.FROM_HTML_MODE_LEGACY));
        tv_cancel_privaty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement in H5Activity, passing the page address in the "url" extra.
                Intent intent = new Intent(CancelAccountActivity.this, H5Activity.class);
                intent.putExtra("url", H5Urls.cancelAccountAgreement);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_cancel_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The check reports blocking conditions as a list of integer codes, and its result
                // decides which screen comes next.
                NetModel.getModel().checkCancelAccount(new ProgressSuscriber<List<Integer>>(){
                    @Override
                    public void onNext(List<Integer> integers) {
                        // super.onNext runs first, so the base subscriber's handling still happens
                        // before this code branches.
                        super.onNext(integers);
                        // A null or empty list means nothing blocks cancellation, and the user
                        // goes on to code verification. One or more codes, for example [1, 4],
                        // open the failure screen, which turns each code into a message.
                        if(integers != null && integers.size() > 0){
                            Intent intent = new Intent(CancelAccountActivity.this, CancelAccountFailActivity.class);
                            // The cast requires the returned list to be an ArrayList, because
                            // putIntegerArrayListExtra only accepts that type.
                            intent.putIntegerArrayListExtra("reasons", (ArrayList<Integer>) integers);
                            startActivity(intent);
                        }else{
                            startActivity(new Intent(CancelAccountActivity.this, CancelVerifyCodeActivity.class));
                        }

                    }
                });



            }
        });

        rv_explain1 = findViewById(R.id.rv_explain1);
        rv_explain1.setLayoutManager(new LinearLayoutManager(this));
        rv_explain1.addItemDecoration(new ExplainItemDecoration());
        // Both adapters bind each string into the text view of their own row layout. They differ
        // only in their layout and their source list.
        adapter1 = new CustomARecyclerViewAdapter<String>(list1) {
            @Override
            public int getLayoutId(int i) {
                return R.layout.item_cancel_account1;
            }

            @Override
            public void convert(VH holder, String s, int i) {
                TextView text = holder.getView(R.id.text);
                text.setText(s);
            }
        };
        rv_explain1.setAdapter(adapter1);

        rv_explain2 = findViewById(R.id.rv_explain2);
        rv_explain2.setLayoutManager(new LinearLayoutManager(this));
        rv_explain2.addItemDecoration(new ExplainItemDecoration());
        adapter2 = new CustomARecyclerViewAdapter<String>(list2) {
            @Override
            public int getLayoutId(int i) {
                return R.layout.item_cancel_account2;
            }

            @Override
            public void convert(VH holder, String s, int i) {
                TextView text = holder.getView(R.id.text);
                text.setText(s);
            }
        };
        rv_explain2.setAdapter(adapter2);

    }

    @Override
    public void initData() {

    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_cancel_account;
    }

    private RecyclerView rv_explain1, rv_explain2;
    private CustomARecyclerViewAdapter<String> adapter1, adapter2;
    /**
     * Fixed labels for the first explanation list, filled by an instance-initializer block on an
     * anonymous ArrayList subclass.
     */
    private List<String> list1 = new ArrayList<String>() {
        {
            add("各项身体数据");
            add("会员身份及相关权益");
            add("健康服务计划");
            add("各场馆及服务预约数据");
            add("各项评估数据");
            add("第三方服务及数据");


        }
    };

    /**
     * Fixed labels for the second list, in the same order as the reason codes 1 to 5 that
     * CancelAccountFailActivity turns into messages.
     */
    private List<String> list2 = new ArrayList<String>() {
        {
            add("名下有未到期的会员卡");
            add("名下有未激活的会员卡");
            add("名下有未完成的预约订单");
            add("名下有未归还的场馆设备");
            add("名下有未结束的训练营");

        }
    };

    private TextView tv_cancel_privaty;


    /**
     * Adds 8dp of space below every row of both explanation lists, converted to pixels for the
     * current screen density.
     */
    public class ExplainItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = DensityUtil.dip2px(CancelAccountActivity.this, 8);
        }
    }

}
