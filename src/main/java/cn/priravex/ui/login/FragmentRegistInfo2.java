/*
 * Registration step that collects height and weight. Height comes from a RulerViewInfo spanning 0
 * to 250, and each change is written to heightValue and shown in cm. Weight is chosen in a
 * two-column DataPickerDialog whose whole-number column runs 0–220 and second column 0–9. initView
 * builds the picker lists; initData then pre-fills from the "data" PostInfoBean argument and
 * configures the ruler with the starting position it worked out.
 */
package cn.priravex.ui.login;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.bean.PostInfoBean;
import cn.priravex.custom.dialog.selectdialog.DataPickerDialog;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.utils.CommonLog;
import cn.priravex.widget.RulerViewInfo;

import java.util.ArrayList;

public class FragmentRegistInfo2 extends MiaoFragment {
    /**
     * Set from the bean and then by every ruler change, in centimetres as an int.
     */
    public int heightValue;
    public TextView tv_height;
    public TextView tv_weight;
    /**
     * Defaults to 60 until the bean or the picker replaces it.
     */
    public double weightValue = 60;
    private PostInfoBean bean;
    private RulerViewInfo rulerView;
    private ArrayList<String> data;
    private ArrayList<String> data2;
    /**
     * Starting value handed to the ruler as its origin. A bean height of 170 gives 170 - 100 = 70;
     * heights of 100 or less keep 60.
     */
    private int position = 60;

    @Override
    public void initView() {
        titleBarView.setDividerHeight(0);
        titleBarView.setVisibility(View.GONE);
        rulerView = (RulerViewInfo) getViewById(R.id.rulerView);
        tv_height = (TextView) getViewById(R.id.tv_height);
        tv_weight = (TextView) getViewById(R.id.tv_weight);
        tv_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWeightDialog();

            }
        });

        // Builds the picker lists here so they already exist before the weight dialog can be
        // opened.
        initWeightDialogData();

    }


    @Override
    public void initData() {
        if (getArguments() != null) {
            bean = getArguments().getParcelable("data");
            // Only positive stored values override the defaults, so 0 keeps position 60 and
            // weightValue 60.
            if (bean != null && bean.getHeight() > 0) {
                heightValue = bean.getHeight();
                position = heightValue > 100 ? heightValue - 100 : 60;
            }
            if (bean != null && bean.getWeight() > 0) {
                weightValue = bean.getWeight();
                // weightValue is a double, so a whole number displays with a fraction, e.g.
                // "60.0kg".
                tv_weight.setText(weightValue + "kg");
            }

        }


        // Maps to start 0, end 250, origin position, 10 small partitions, min value 1 and
        // partition value 10.
        initRuler(rulerView, 0, 250, position, 10, 1, 10);
    }

    @Override
    public int getContentViewName() {
        return R.layout.fragment_regist_info2;
    }

    private void showWeightDialog() {
        DataPickerDialog dialog = new DataPickerDialog.Builder(getContext())
                .setUnit("kg")
                .setData(data)
                .setData2(data2)
                .setLocation(Gravity.BOTTOM)
                .setSelection(60)
                .setSelection2(0)
                .setTitle("体重")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String data) {
                        // The same selected string is parsed for weightValue and shown as-is
                        // followed by "kg".
                        weightValue = Float.parseFloat(data);
                        tv_weight.setText(data + "kg");
                    }
                })
                .create();
        dialog.show();
    }

    private void initWeightDialogData() {
        data = new ArrayList<>();
        data2 = new ArrayList<>();
        // Inclusive bounds give 221 entries in data and 10 in data2. Each entry's index equals its
        // value, which is what the fixed selections rely on.
        for (int i = 0; i <= 220; i++) {
            data.add("" + i);
        }
        for (int i = 0; i <= 9; i++) {
            data2.add("" + i);
        }
    }

    private void initRuler(RulerViewInfo rulerview, int start, int end, int value, int n, float min, int major) {
        rulerview.setStartValue(start);
        rulerview.setEndValue(end);
        rulerview.setPartitionWidthInDP(100);
        rulerview.setPartitionValue(major);
        rulerview.setSmallPartitionCount(n);
        rulerview.setMinValue(min);
        rulerview.setOriginValueSmall(value);
        rulerview.setValueChangeListener(new RulerViewInfo.OnValueChangeListener() {
            @Override
            public void onValueChange(int intval, int fltval) {
                CommonLog.d("FragmentRegistInfo2", "intval:" + intval + "fltval:" + fltval);
                // Sums the two listener values, e.g. 170 and 0 show "170cm".
                heightValue = intval + fltval;
                tv_height.setText(heightValue + "cm");
            }
        });
    }
}
