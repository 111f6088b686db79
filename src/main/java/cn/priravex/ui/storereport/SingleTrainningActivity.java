/*
 * Shows one training record fetched by the "id" intent extra. It fills a header with site,
 * training name, instrument, calories, duration and time, and a grid of value/unit cells. initView
 * creates the grid adapter over the shared list field. initData then requests the record and, on
 * success, replaces that list's contents in place and notifies the adapter. The header total shows
 * distance in km when the instrument type is 1 and a count otherwise. A title-bar icon opens the
 * QR-code scanner.
 */
package cn.priravex.ui.storereport;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.SingleTrainningDataBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.ui.ScanQRCodeActivity;
import cn.priravex.utils.CommonTimeUtil;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SingleTrainningActivity extends MiaoActivity {
    private RecyclerView rv;
    private TextView tv_action_name, tv_store_name, tv_instrument, tv_calorie, tv_duration, tv_time, tv_all, tv_unit, tv_all_type;
    private ImageView iv_action_icon;
    private GridLayoutManager glm;
    private CustomARecyclerViewAdapter<SingleTrainningDataBean.DatasBean> adapter;
    private long id;

    private NetModel netModel;
    /**
     * The adapter keeps this exact list instance, so updates must clear and refill it rather than
     * assign a new list.
     */
    private List<SingleTrainningDataBean.DatasBean> list = new ArrayList<>();

    @Override
    public void initView() {
        netModel = NetModel.getModel();

        titleBarView.setDividerHeight(0);
        titleBarView.addRightImg(R.drawable.h5_custom_scan_report_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(SingleTrainningActivity.this, ScanQRCodeActivity.class));
                    }
                }
        );

        tv_action_name = (TextView) findViewById(R.id.tv_action_name);
        iv_action_icon = (ImageView) findViewById(R.id.iv_action_icon);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_instrument = (TextView) findViewById(R.id.tv_instrument);
        tv_calorie = (TextView) findViewById(R.id.tv_calorie);
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_all_type = (TextView) findViewById(R.id.tv_all_type);

        rv = (RecyclerView) findViewById(R.id.rv);
        glm = new GridLayoutManager(this, 4);
        rv.setLayoutManager(glm);
        // A cache of 40 item views keeps that many grid cells bound off-screen before views are
        // recycled.
        rv.setItemViewCacheSize(40);


        adapter = new CustomARecyclerViewAdapter<SingleTrainningDataBean.DatasBean>(list) {
            @Override
            public int getLayoutId(int position) {
                return R.layout.item_single_action_trainning;
            }

            @Override
            public void convert(CustomARecyclerViewAdapter.VH holder, SingleTrainningDataBean.DatasBean selectorValuesBean, int position) {
                TextView tv_value = (TextView) holder.getView(R.id.tv_value);
                TextView tv_unit = (TextView) holder.getView(R.id.tv_unit);
                View line = holder.getView(R.id.line);
                // The divider is hidden on the last cell of each four-cell row and on the final
                // item; for example, with 6 items, positions 3 and 5 hide it.
                if ((position + 1) % 4 == 0 || position == list.size() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }

                tv_value.setText(selectorValuesBean.getValue());
                tv_unit.setText(selectorValuesBean.getUnit());
            }
        };
        rv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // A missing extra gives id 0, which is still sent to the request.
        id = getIntent().getLongExtra("id", 0);
        netModel.getSingleTrainningData(id,
                new ProgressSuscriber<SingleTrainningDataBean>(new ProgressDialog(this)) {
                    @Override
                    public void onNext(SingleTrainningDataBean o) {
                        super.onNext(o);
                        if (o != null) {
                            if (o.getDatas() != null && o.getDatas().size() > 0) {
                                // The column count is the smaller of the item count and 4, so 3
                                // items fill 3 equal columns, while 10 items use 4 columns.
                                if (o.getDatas().size() < 4) {
                                    glm.setSpanCount(o.getDatas().size());
                                } else {
                                    glm.setSpanCount(4);
                                }

                                // Clearing and refilling the list in place keeps the reference the
                                // adapter holds, so notifyDataSetChanged shows the new cells; an
                                // empty or null data list leaves the previous cells and column
                                // count unchanged.
                                list.clear();
                                list.addAll(o.getDatas());
                                adapter.notifyDataSetChanged();
                            }


                            tv_store_name.setText(o.getSiteName());
                            tv_action_name.setText(o.getTrainingName());
                            // The instrument code is appended after a hyphen only when it is
                            // non-empty; otherwise only the name is shown.
                            if (!TextUtils.isEmpty(o.getInstrumentCode())) {
                                tv_instrument.setText(o.getInstrumentName() + "-" + o.getInstrumentCode());
                            } else {
                                tv_instrument.setText(o.getInstrumentName());
                            }
                            tv_calorie.setText(o.getEnergyExpenditure() + "");
                            tv_duration.setText("总时长：" + o.getTime() + "分");
                            // createTime is formatted to a full date and time down to the second.
                            tv_time.setText(CommonTimeUtil.fomateTime(o.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

                            int instrumentType = o.getInstrumentType();
                            // Type 1 gives label 总里程 (total distance), the distance value and the
                            // unit km; any other type gives 总数 (total count), the count and the
                            // unit 个.
                            tv_all_type.setText(instrumentType == 1 ? "总里程" : "总数");
                            tv_all.setText(instrumentType == 1 ? o.getDistance() + "" : o.getCount() + "");
                            tv_unit.setText(instrumentType == 1 ? "km" : "个");
                            // The icon is loaded only for a non-empty URL, and fit() scales it to
                            // the ImageView's size.
                            if (!TextUtils.isEmpty(o.getInstrumentIcon()))
                                Picasso.with(SingleTrainningActivity.this).load(o.getInstrumentIcon()).fit().into(iv_action_icon);
                        }
                    }
                });
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_single_trainning;
    }
}
