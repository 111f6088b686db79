/*
 * Lists the report records handed over by the starting screen and opens each one's web page when
 * tapped. The records arrive as a parcelable list under "data" and are bound by an adapter built
 * in initView. Each row's title and target URL both come from the record's archive_type, and a
 * title-bar action opens ScanQRCodeActivity.
 */
package cn.priravex.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.MTitleBarView;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.bean.ReportListBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.webview.H5Activity;

import java.util.ArrayList;
import java.util.List;

public class ReportListActivity extends MiaoActivity {
    private RecyclerView rv;
    private List<ReportListBean> list = new ArrayList<>();
    private CustomARecyclerViewAdapter<ReportListBean> adapter;

    @Override
    public void initView() {
        // Set before the title bar is styled; the transparent background with no divider lets the
        // page background show through.
        statusBarTheme = 1;
        titleBarView.addRightAction(new MTitleBarView.ImageAction(R.drawable.h5_custom_scan_report_icon) {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(ReportListActivity.this, ScanQRCodeActivity.class));
            }
        });
        titleBarView.setDividerHeight(0);
        titleBarView.setBackgroundColor(Color.TRANSPARENT);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Replaces the empty starting list; the extra is read as an ArrayList, which is what the
        // adapter cast below needs.
        list = getIntent().getParcelableArrayListExtra("data");

        adapter = new CustomARecyclerViewAdapter<ReportListBean>((ArrayList<ReportListBean>) list) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_report_list;
            }

            @Override
            public void convert(VH holder, ReportListBean s, int position) {

                ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
                TextView tv_report_name = (TextView) holder.getView(R.id.tv_report_name);
                TextView tv_report_time = (TextView) holder.getView(R.id.tv_report_time);

                // Known types map to fixed titles; any other value, such as 0 or 7, keeps the
                // generic "体测报告".
                int archive_type = s.getArchive_type();
                String reportName = "体测报告";
                if (archive_type == 1) {
                    reportName = "inbody570体测报告";
                } else if (archive_type == 2) {
                    reportName = "妙+一体机体测报告";
                } else if (archive_type == 3) {
                    reportName = "双佳一体机体测报告";
                } else if (archive_type == 4) {
                    reportName = "inbody770体测报告";
                } else if (archive_type == 5) {
                    reportName = "太和体测报告";
                }else if (archive_type == 6) {
                    reportName = "CPET心肺运动试验报告";
                } else if (archive_type == 8) {
                    reportName = "日照体检报告";
                }
                tv_report_name.setText(reportName);
                // Creation time shown with year, month, day, hour and minute.
                tv_report_time.setText(CommonTimeUtil.fomateTime(s.getCreate_time(), "yyyy年MM月dd日 HH:mm"));

                // Types 1 and 4 share one base URL; 5 and 6 also append "&showTitle=0". The record
                // id is appended to each base URL, and a type without a case starts nothing, so
                // the tap is ignored.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ReportListActivity.this, H5Activity.class);
                        switch (archive_type) {
                            case 1:
                            case 4:
                                intent.putExtra("url", H5Urls.Inbody570MachineReport + s.getRecord_id());
                                startActivity(intent);
                                break;
                            case 2:
                                intent.putExtra("url", H5Urls.MPMachineReport + s.getRecord_id());
                                startActivity(intent);
                                break;
                            case 3:
                                intent.putExtra("url", H5Urls.ShuangjiaMachineReport + s.getRecord_id());
                                startActivity(intent);
                                break;
                            case 5:
                                intent.putExtra("url", H5Urls.TaiheMachineReport + s.getRecord_id() + "&showTitle=0");
                                startActivity(intent);
                                break;
                            case 6:
                                intent.putExtra("url", H5Urls.CpetReport + s.getRecord_id() + "&showTitle=0");
                                startActivity(intent);
                                break;
                            case 8:
                                intent.putExtra("url", H5Urls.RiZhaoReport + s.getRecord_id());
                                startActivity(intent);
                                break;
                        }
                    }
                });
            }
        };

        rv.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_report_list;
    }
}
