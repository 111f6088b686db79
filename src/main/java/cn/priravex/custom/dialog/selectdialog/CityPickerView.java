/*
 * Hosts three LoopView wheels for province, city and area inside this RelativeLayout. The item
 * lists are nested by index: options2Items holds one city list per province and options3Items one
 * area list per city of each province. init() shows every province together with the cities and
 * areas of the first entries, each wheel starting at its first item with looping off.
 */
package cn.priravex.custom.dialog.selectdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.priravex.R;

import java.util.ArrayList;

public class CityPickerView extends RelativeLayout{

    private DatePickerView.OnChangeListener callback;

    private LoopView provinceView;
    private LoopView cityView;
    private LoopView areaView;

    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * Indexed by province position; each inner list holds that province's cities.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Indexed by province, then city position; the innermost list holds areas.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private String currentProvince;
    private String currentCity;
    private String currentArea;

    public CityPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs){
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.city_picker_view, this, true);

        provinceView = (LoopView) findViewById(R.id.loop_province);
        cityView = (LoopView) findViewById(R.id.loop_city);
        areaView = (LoopView) findViewById(R.id.loop_area);


    }

    /**
     * Needs an entry at index 0 in options2Items and options3Items, since get(0) on an empty list
     * throws IndexOutOfBoundsException.
     */
    public void init() {
        /**
         * 设置原始数据
         */
        provinceView.setArrayList(options1Items);
        provinceView.setCurrentItem(0);
        provinceView.setNotLoop();

        cityView.setArrayList(options2Items.get(0));
        cityView.setCurrentItem(0);
        cityView.setNotLoop();

        areaView.setArrayList(options3Items.get(0).get(0));
        areaView.setCurrentItem(0);
        areaView.setNotLoop();

        /**
         * 滚动监听
         */
        new LoopListener(){
            @Override
            public void onItemSelect(int item) {
            }
        };

    }

    public interface OnChangeListener{
        void onChange(String[] dateValue);
    }
}
