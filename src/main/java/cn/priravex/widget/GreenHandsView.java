/*
 * Shows a fixed list of four introductory cards and opens an in-app web page when one is tapped.
 * The constructor inflates view_green_hands into this LinearLayout, builds the four beans in
 * initData, and attaches an adapter that fills each card's title, two content lines and background
 * from its bean. The tap handler picks the URL by position, not by bean, so the order in initData
 * must match its switch. Position 0 opens the CWI introduction, 1 the booking page with member=no,
 * 2 member services and 3 online experience.
 */
package cn.priravex.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.bean.GreenHandsBean;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.webview.H5Activity;

import java.util.ArrayList;
import java.util.List;

public class GreenHandsView extends LinearLayout {

    /**
     * Card data in display order; each item's index decides which page a tap opens.
     */
    private List<GreenHandsBean> list;
    private CustomARecyclerViewAdapter<GreenHandsBean> adapter;
    private RecyclerView rv;

    public GreenHandsView(Context context) {
        this(context, null);
    }

    public GreenHandsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_green_hands, this);

        // Must run before the adapter is created below, because the adapter receives list, which
        // is null until initData fills it.
        initData();

        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CustomARecyclerViewAdapter<GreenHandsBean>(list) {
            @Override
            public int getLayoutId(int i) {
                return R.layout.item_green_hands;
            }

            @Override
            public void convert(VH vh, GreenHandsBean bean, final int position) {
                LinearLayout item = (LinearLayout) vh.getView(R.id.item);
                TextView title = (TextView) vh.getView(R.id.title);
                TextView content1 = (TextView) vh.getView(R.id.content1);
                TextView content2 = (TextView) vh.getView(R.id.content2);

                title.setText(bean.getTitle());
                content1.setText(bean.getContent1());
                content2.setText(bean.getContent2());
                // getRes holds a drawable resource id, set from green_hands_bg1 to green_hands_bg4
                // in initData.
                item.setBackgroundResource(bean.getRes());

                // A new listener is set on every bind and replaces the holder's previous one, so
                // the captured position is the one passed to this bind.
                vh.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), H5Activity.class);
                        // A position outside 0 to 3 adds no extras, but the activity is still
                        // started, with no url or title.
                        switch (position) {
                            case 0:
                                //CWI介绍
                                intent.putExtra("url", H5Urls.CWI_CONTENT_INFO);
                                // Every case passes the same two-space title.
                                intent.putExtra("title", "  ");
                                break;
                            case 1:
                                //预约体验
                                intent.putExtra("url", H5Urls.CWI_YUYUE_TIYAN + "?member=no");
                                intent.putExtra("title", "  ");
                                break;
                            case 2:
                                //会员服务
                                intent.putExtra("url", H5Urls.OnLineMemberService);
                                intent.putExtra("title", "  ");
                                break;
                            case 3:
                                //线上体验
                                intent.putExtra("url", H5Urls.OnLineExperience);
                                intent.putExtra("title", "  ");
                                break;
                            default:
                                break;
                        }
                        // getContext() is this view's context; starting an activity from a context
                        // that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, which is not set
                        // here.
                        getContext().startActivity(intent);
                    }
                });
            }
        };
        rv.setAdapter(adapter);
    }

    /**
     * Builds the four cards in the order the tap switch expects; adding or reordering cards needs
     * matching switch cases.
     */
    private void initData() {
        list = new ArrayList<>();

        GreenHandsBean bean1 = new GreenHandsBean();
        bean1.setTitle("CWI介绍");
        bean1.setContent1("CWI的历史及服务特色");
        bean1.setContent2("CWI的成功案例");
        bean1.setRes(R.drawable.green_hands_bg1);
        list.add(bean1);

        GreenHandsBean bean2 = new GreenHandsBean();
        bean2.setTitle("预约体验");
        bean2.setContent1("场馆实地参观");
        bean2.setContent2("专业体测及解读");
        bean2.setRes(R.drawable.green_hands_bg2);
        list.add(bean2);

        GreenHandsBean bean3 = new GreenHandsBean();
        bean3.setTitle("会员服务");
        bean3.setContent1("为什么要成为会员");
        bean3.setContent2("会员能享受到哪些服务");
        bean3.setRes(R.drawable.green_hands_bg3);
        list.add(bean3);

        GreenHandsBean bean4 = new GreenHandsBean();
        bean4.setTitle("线上体验");
        bean4.setContent1("支持近300款智能硬件的绑定");
        bean4.setContent2("线上干预任务");
        bean4.setRes(R.drawable.green_hands_bg4);
        list.add(bean4);
    }
}
