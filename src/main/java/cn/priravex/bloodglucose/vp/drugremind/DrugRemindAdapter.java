/*
 * Binds each DrugRemindBean to an item_drug_remind row: drug name, period label, the plan start
 * times and a checkbox that shows the display state. Checking the box calls the presenter's
 * changeDrugRemindStatus with 1, and unchecking it calls it with 2. A long press asks for
 * confirmation before deleteDrugRemind, and a tap is passed to the registered listener. The
 * context must be a DrugRemindActivity, because the constructor casts it and the dialog uses its
 * fragment manager.
 */
package cn.priravex.bloodglucose.vp.drugremind;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.bloodglucose.bean.DrugRemindBean;
import cn.priravex.custom.dialogfragment.BaseDialog;
import cn.priravex.custom.dialogfragment.CommonMsgDialogFragment;
import cn.priravex.custom.dialogfragment.DialogFragmentOnClickListener;

import java.util.List;

public class DrugRemindAdapter extends CustomARecyclerViewAdapter<DrugRemindBean> {

    private List<DrugRemindBean> datas;
    private DrugRemindActivity context;
    private DrugRemindPresenter presenter;
    private ItemOnClickInterFace itemOnClickInterFace;

    public void setItemOnClickInterFace(ItemOnClickInterFace itemOnClickInterFace) {
        this.itemOnClickInterFace = itemOnClickInterFace;
    }

    public DrugRemindAdapter(Activity context, List<DrugRemindBean> datas, DrugRemindPresenter presenter) {
        super(datas);
        this.datas = datas;
        // Passing any Activity other than DrugRemindActivity fails here with a ClassCastException.
        this.context = (DrugRemindActivity) context;
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_drug_remind;
    }

    @Override
    public void convert(VH holder, DrugRemindBean dataBean, int position) {
        if (dataBean == null) return;
        TextView tv_drug_name = (TextView) holder.getView(R.id.tv_drug_name);
        TextView tv_period = (TextView) holder.getView(R.id.tv_period);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        CheckBox rb_status = (CheckBox) holder.getView(R.id.rb_status);

        tv_drug_name.setText(dataBean.getDrug_name());

        int period = dataBean.getPeriod();

        // Period 1 shows the every-day label; any other value shows the every-other-day label.
        if (1 == period) {
            tv_period.setText("每天");
        } else {
            tv_period.setText("隔天");
        }

        int display = dataBean.getDisplay();
        // drop the listener of a recycled row so setting the state does not update the previous item
        rb_status.setOnCheckedChangeListener(null);
        // Display 1 shows as checked and anything else as unchecked, matching the 1 and 2 sent
        // back on toggle.
        rb_status.setChecked(1 == display);
        String planTime = "";

        List<DrugRemindBean.PlanBean> plan = dataBean.getPlan();
        if (plan != null && plan.size() > 0) {
            for (DrugRemindBean.PlanBean planBean : plan) {
                // For start times "08:00" and "20:00" the text becomes "08:00  20:00  ", each
                // followed by two spaces.
                planTime = planTime + planBean.getStart_time() + "  ";
            }
            tv_time.setText(planTime);
        }

        // Attached only after setChecked, so binding the row never sends a status request.
        rb_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    presenter.changeDrugRemindStatus(dataBean.getId(), 1);
                } else {
                    presenter.changeDrugRemindStatus(dataBean.getId(), 2);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDeleteDialog(position, dataBean.getId());
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnClickInterFace != null) {
                    itemOnClickInterFace.itemOnClick(dataBean);
                }
            }
        });
    }

    /**
     * Deletion happens only after the positive button; tapping outside cannot close the dialog,
     * and the outcome arrives in the activity's deleteResult.
     */
    private void showDeleteDialog(int position, long plan_id) {
        CommonMsgDialogFragment.init().setText(null, "确认要删除吗", null).setContent1TextSize(16)
                .setPositiveButton("确定", new DialogFragmentOnClickListener() {
                    @Override
                    public void onClick(BaseDialog baseDialog) {
                        baseDialog.dismiss();
                        presenter.deleteDrugRemind(plan_id);
                    }
                }).setNegativeButton("取消", new DialogFragmentOnClickListener() {
            @Override
            public void onClick(BaseDialog baseDialog) {
                baseDialog.dismiss();
            }
        }).setMargin(30).setOutCancel(false).show(context.getSupportFragmentManager());
    }

    /**
     * Set by the activity to open the edit form for a tapped row.
     */
    public interface ItemOnClickInterFace {
        void itemOnClick(DrugRemindBean dataBean);
    }
}
