/*
 * Registration step that collects sex and birthday. Tapping the birthday label opens a date
 * picker, and initData pre-fills both fields from the "data" PostInfoBean argument when one is
 * passed. The chosen values are kept only in the public check_sex_layout and tv_birthday widgets,
 * with the birthday held as text in yyyy年MM月dd日 form.
 */
package cn.priravex.ui.login;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.bean.PostInfoBean;
import cn.priravex.custom.dialog.selectdialog.DatePickerDialog;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.widget.CheckSexLayout;

import java.text.ParseException;

public class FragmentRegistInfo1 extends MiaoFragment {
    public CheckSexLayout check_sex_layout;
    /**
     * Both writers, initData and the date picker, put the date here in the same yyyy年MM月dd日 form.
     */
    public TextView tv_birthday;
    private Button btn_next;
    private PostInfoBean bean;

    @Override
    public void initView() {
        titleBarView.setVisibility(View.GONE);
        check_sex_layout = (CheckSexLayout) getViewById(R.id.check_sex_layout);
        tv_birthday = (TextView) getViewById(R.id.tv_birthday);


        tv_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthDialog();
            }
        });

    }

    @Override
    public void initData() {

        // Arguments are optional; without them both fields keep their layout defaults.
        if (getArguments() != null) {
            bean = getArguments().getParcelable("data");
            if (bean != null) {
                // Any stored sex other than 2 selects 1; for example, 0 or 1 both become 1.
                check_sex_layout.setCheckId(bean.getSex() != 2 ? 1 : 2);
                if (!TextUtils.isEmpty(bean.getBirth())) {
                    try {
                        // Converts the stored yyyy-MM-dd date to display form. If parsing fails,
                        // the stack trace is printed and the label keeps its previous text.
                        tv_birthday.setText(CommonTimeUtil.fomateTime("yyyy-MM-dd", "yyyy年MM月dd日", bean.getBirth()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public int getContentViewName() {
        return R.layout.fragment_regist_info1;
    }


    private void showBirthDialog() {
        DatePickerDialog dialog = new DatePickerDialog.Builder(getContext())
                .setLocation(Gravity.BOTTOM)
                .setDefaultYear(1980)
                .setDefaultMonth(0)
                .setDefaultDay(0)
                .setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int[] values) {
                        // Builds yyyy-MM-dd with zero-padded month and day from the picker values;
                        // for example, {1990, 3, 7} gives "1990-03-07".
                        String selectTimeStr = values[0] + "-" + String.format("%02d", values[1]) + "-" + String.format("%02d", values[2]);

                        long current_time = System.currentTimeMillis();
                        Long select_time = CommonTimeUtil.String3mLong(selectTimeStr);

                        // A date later than the current time is rejected with a toast and leaves
                        // the label unchanged.
                        if (select_time > current_time) {
                            MToast.showToast("时间不能大于当前时间");
                        } else {
                            // Same numbers as selectTimeStr, laid out in the display form, e.g.
                            // "1990年03月07日".
                            tv_birthday.setText(values[0] + "年" + String.format("%02d", values[1]) + "月" + String.format("%02d", values[2]) + "日");
                        }

                    }
                })
                .create();
        dialog.show();
    }
}
