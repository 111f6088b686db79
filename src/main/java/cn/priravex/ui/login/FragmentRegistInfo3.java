/*
 * Collects a user's real name and a three-level region choice for registration. initData pre-fills
 * the name from the "data" argument and requests the region tree from NetModel. The response is
 * flattened into three parallel lists (options1Items, options2Items, options3Items), and then
 * isLoaded is set. Tapping tv_city opens an options picker over those lists, but only once
 * isLoaded is true. The chosen indexes are mapped back to area numbers, stored in province_id,
 * city_id and area_id, and to display text in tv_city. getCityData and getCityData2 fill the same
 * three lists from bundled asset JSON instead of the network.
 */
package cn.priravex.ui.login;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.AreaBean;
import cn.priravex.bean.JsonBean;
import cn.priravex.bean.MerchantInfoBean;
import cn.priravex.bean.PostInfoBean;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.CommonLog;
import cn.priravex.widget.dialog.pickerview.builder.OptionsPickerBuilder;
import cn.priravex.widget.dialog.pickerview.listener.OnOptionsSelectListener;
import cn.priravex.widget.dialog.pickerview.view.OptionsPickerView;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FragmentRegistInfo3 extends MiaoFragment {
    /**
     * Registration data received through the "data" argument; only its real name is read here.
     */
    private PostInfoBean bean;

    public TextView tv_city;
    public  EditText et_nickname;



    /**
     * Area numbers of the last picker choice; each is reset to 0 on every selection and stays 0
     * for a level that has no entries.
     */
    public int province_id;
    public int city_id;
    public int area_id;


    private OptionsPickerView pvOptions;
    private List<MerchantInfoBean> listMerchant = new ArrayList<>();
    private List<String> listMerchantName = new ArrayList<>();

    /**
     * Parallel picker data: options2Items.get(p) holds the cities of options1Items.get(p), and
     * options3Items.get(p).get(c) holds the districts of that city, so all three must be filled in
     * the same order, starting from empty lists.
     */
    private List<AreaBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<AreaBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaBean>>> options3Items = new ArrayList<>();

    /**
     * Becomes true once the three lists are filled; the tv_city click checks it before opening the
     * picker.
     */
    private boolean isLoaded = false;

    @Override
    public void initView() {
        titleBarView.setDividerHeight(0);
        titleBarView.setVisibility(View.GONE);
        et_nickname = (EditText) getViewById(R.id.et_nickname);
        tv_city = (TextView) getViewById(R.id.tv_city);
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setPicker is called only when the picker is first built, so opening it before
                // the lists are ready would fix it to incomplete data; a loading toast is shown
                // instead.
                if (isLoaded){
                    showPickerView();
                }else {
                    MToast.showToast("城市信息加载中...");
                }
            }
        });
    }

    @Override
    public void initData() {
        // Arguments are optional; without them the name field stays empty, but the area request
        // still runs.
        if (getArguments()!=null){
            PostInfoBean sb = getArguments().getParcelable("data");
            bean = sb;
            if (bean!=null && !TextUtils.isEmpty(bean.getReal_name())){
                et_nickname.setText(bean.getReal_name());
            }
        }
        // The response arrives later in getAreaDate's subscriber, which is what finally sets
        // isLoaded.
        getAreaDate();
    }

    /**
     * Reads area.json from assets line by line and parses it as an already nested tree, where each
     * province holds cities in getAreaTreeDTOList and each city holds districts there. It then
     * flattens that tree into the three picker lists. A read failure is only printed, and whatever
     * text was read goes to parseData2.
     */
    private void getCityData() {
        CommonLog.d("cjycjy","start : "+System.currentTimeMillis());
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("area.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String JsonData = stringBuilder.toString();
        ArrayList<AreaBean> jsonBean = parseData2(JsonData);
        options1Items = jsonBean;
        // For province i, cityList gets each city and province_AreaList gets a copy of that city's
        // district list, so index c is the same city in options2Items and options3Items.
        for (int i=0;i<jsonBean.size();i++){
            ArrayList<AreaBean> cityList = new ArrayList<>();
            ArrayList<ArrayList<AreaBean>> province_AreaList = new ArrayList<>();
            for (int c=0;c<jsonBean.get(i).getAreaTreeDTOList().size();c++){
                cityList.add(jsonBean.get(i).getAreaTreeDTOList().get(c));
                ArrayList<AreaBean> city_AreaList = new ArrayList<>();
                city_AreaList.addAll(jsonBean.get(i).getAreaTreeDTOList().get(c).getAreaTreeDTOList());
                province_AreaList.add(city_AreaList);
            }
            options2Items.add(cityList);
            options3Items.add(province_AreaList);
        }
        CommonLog.d("cjycjy","end : "+System.currentTimeMillis());
        isLoaded = true;
        // The toast is posted with runOnUiThread so it is shown on the main thread whichever
        // thread runs this method.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MToast.showToast("做一个loading，此toast出现才可以继续操作，否则会有问题");
            }
        });
    }

    /**
     * 通过过滤将平铺的数据按层级拆分组装
     */
    private void getCityData2(){
        // Unlike getCityData, areaAll.json is a flat array where each entry names its parent
        // through parentId, so the tree is rebuilt here before flattening.
        CommonLog.d("cjycjy","start : "+System.currentTimeMillis());
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("areaAll.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String JsonData = stringBuilder.toString();
        ArrayList<AreaBean> jsonBean = parseData2(JsonData);

        int size = jsonBean.size();
        ArrayList<AreaBean> datas = new ArrayList<>();
        CommonLog.d("cjycjy","list size : "+size);
        //按一级标题分离出工作数据
        for (int i=0;i<size;i++){
            // Only entries with area level 1 become roots; all others are reached only through the
            // parentId scans below.
            if (jsonBean.get(i).getAreaLevel()==1){
                datas.add(jsonBean.get(i));
            }
        }
        int size2 = datas.size();
        //遍历出一级县市信息
        for (int i=0;i<size2;i++){
            ArrayList<AreaBean> temp = new ArrayList<>();
            for (int j = 0;j<size;j++){
                // Each root scans the whole flat list, so the cost is roots times entries; a root
                // with id X gains every entry whose parentId equals X as a child, in file order.
                if (datas.get(i).getId().equals(jsonBean.get(j).getParentId())){
                    temp.add(jsonBean.get(j));
                }
            }
            datas.get(i).setAreaTreeDTOList(temp);
        }
        //遍历出二级县市信息
        for (int i=0;i<size2;i++){
            // This second pass repeats the scan one level down and gives each city its districts;
            // no deeper level is attached.
            int level2size = datas.get(i).getAreaTreeDTOList().size();
            for (int j = 0;j<level2size;j++){
                ArrayList<AreaBean> temp = new ArrayList<>();
                for (int k = 0;k<size;k++){
                    if (datas.get(i).getAreaTreeDTOList().get(j).getId().equals(jsonBean.get(k).getParentId())){
                        temp.add(jsonBean.get(k));
                    }
                }
                datas.get(i).getAreaTreeDTOList().get(j).setAreaTreeDTOList(temp);
            }
        }
        //PickView的数据
        options1Items = datas;
        for (int i=0;i<datas.size();i++){
            ArrayList<AreaBean> cityList = new ArrayList<>();
            ArrayList<ArrayList<AreaBean>> province_AreaList = new ArrayList<>();
            for (int c=0;c<datas.get(i).getAreaTreeDTOList().size();c++){
                cityList.add(datas.get(i).getAreaTreeDTOList().get(c));
                ArrayList<AreaBean> city_AreaList = new ArrayList<>();
                city_AreaList.addAll(datas.get(i).getAreaTreeDTOList().get(c).getAreaTreeDTOList());
                province_AreaList.add(city_AreaList);
            }
            options2Items.add(cityList);
            options3Items.add(province_AreaList);
        }
        isLoaded = true;
        CommonLog.d("cjycjy","end : "+System.currentTimeMillis());
    }

    /**
     * Parses a JSON array element by element with Gson. On any exception it prints the error, sets
     * isLoaded to false and returns the items parsed before the failure.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            isLoaded = false;
        }
        return detail;
    }

    /**
     * Works like parseData but yields AreaBean. An empty or malformed string makes the JSONArray
     * constructor throw, so the result is an empty list.
     */
    public ArrayList<AreaBean> parseData2(String result) {//Gson 解析
        ArrayList<AreaBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                AreaBean entity = gson.fromJson(data.optJSONObject(i).toString(), AreaBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            isLoaded = false;
        }
        return detail;
    }

    @Override
    public int getContentViewName() {
        return R.layout.fragment_regist_info3;
    }



    /**
     * 城市弹窗
     */
    private void showPickerView() {// 弹出选择器

        // The picker is built and given the three lists only on the first call. Later calls just
        // show it again if it is hidden, so list changes after that reach it only through
        // resetData.
        if (pvOptions == null){
            pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    CommonLog.d("onOptionsSelect","options1 = "+options1+", options2 = "+options2+", options3 = "+options3);
                    // Ids are cleared first so a level missing from this choice reports 0 rather
                    // than an earlier selection.
                    province_id = 0;
                    city_id = 0;
                    area_id = 0;
                    // Each level's text is read only if its list is non-empty, otherwise it is an
                    // empty string. Example: options1=2, options2=0, options3=1 reads
                    // options1Items[2], options2Items[2][0] and options3Items[2][0][1], joined
                    // with single spaces.
                    String opt1tx = options1Items.size() > 0 ?
                            options1Items.get(options1).getPickerViewText() : "";

                    String opt2tx = options2Items.size() > 0
                            && options2Items.get(options1).size() > 0 ?
                            options2Items.get(options1).get(options2).getAreaName() : "";

                    String opt3tx = options2Items.size() > 0
                            && options3Items.get(options1).size() > 0
                            && options3Items.get(options1).get(options2).size() > 0 ?
                            options3Items.get(options1).get(options2).get(options3).getAreaName() : "";

                    final String tx = opt1tx + " " + opt2tx + " " + opt3tx;

                    //根据选中位置获取ID
                    province_id = options1Items.size() > 0 ? options1Items.get(options1).getAreaNumber() : 0;
                    // city_id is looked up only when the chosen province has cities, and area_id
                    // only when the chosen city also has districts; otherwise both keep the 0 set
                    // above.
                    if (options2Items.size() > 0 && options2Items.get(options1).size() > 0 ){
                        city_id = options2Items.get(options1).get(options2).getAreaNumber();
                        if (options3Items.get(options1).get(options2).size()>0){
                            area_id = options3Items.get(options1).get(options2).get(options3).getAreaNumber();
                        }
                    }

                    CommonLog.d("cjycjy","province_id = "+province_id+", city_id = "+city_id+", area_id = "+area_id);

                    // tv_city is updated through runOnUiThread so the view changes on the main
                    // thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_city.setText(tx);
                        }
                    });
                }
            })
                    .setTitleText("城市选择")
                    .setDividerColor(getResources().getColor(R.color.color_cecece))
                    .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                    .setCancelColor(getResources().getColor(R.color.color_00c4bf))
                    .setSubmitColor(getResources().getColor(R.color.color_00c4bf))
                    .setContentTextSize(20)
                    .build();
            pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器

            pvOptions.show();
        }else {
            if (!pvOptions.isShowing()){
                pvOptions.show();
            }
        }
    }

    /**
     * Pushes the current three lists into the picker; pvOptions must already have been built by
     * showPickerView.
     */
    private void resetData(){
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
    }

    //获取商户列表
    private void getMerchantList(){
        // A non-empty response replaces listMerchant and appends every merchant's bus name to
        // listMerchantName; a null or empty response leaves both unchanged.
        NetModel.getModel().getMerchantList(new ProgressSuscriber<List<MerchantInfoBean>>() {
            @Override
            public void onNext(List<MerchantInfoBean> merchantBeans) {
                super.onNext(merchantBeans);
                if (merchantBeans != null && merchantBeans.size() > 0) {//有商户数据
                    listMerchant = merchantBeans;
                    for (int i = 0; i < merchantBeans.size(); i++) {
                        listMerchantName.add(merchantBeans.get(i).getBus_name());
                    }
                }
            }
        });
    }

    private void getAreaDate() {
        // The server returns the nested tree. It becomes options1Items directly, its cities and
        // districts are appended to options2Items and options3Items, and then isLoaded lets the
        // picker open.
        NetModel.getModel().getAreaList(new ProgressSuscriber<List<AreaBean>>() {
            @Override
            public void onNext(List<AreaBean> areaBeans) {
                super.onNext(areaBeans);
                // The level-2 and level-3 lists are appended to, not replaced, so their indexes
                // line up with options1Items only when they start out empty.
                options1Items = areaBeans;
                for (int i=0;i<areaBeans.size();i++){
                    ArrayList<AreaBean> cityList = new ArrayList<>();
                    ArrayList<ArrayList<AreaBean>> province_AreaList = new ArrayList<>();
                    for (int c=0;c<areaBeans.get(i).getAreaTreeDTOList().size();c++){
                        cityList.add(areaBeans.get(i).getAreaTreeDTOList().get(c));
                        ArrayList<AreaBean> city_AreaList = new ArrayList<>();
                        city_AreaList.addAll(areaBeans.get(i).getAreaTreeDTOList().get(c).getAreaTreeDTOList());
                        province_AreaList.add(city_AreaList);
                    }
                    options2Items.add(cityList);
                    options3Items.add(province_AreaList);
                }
                isLoaded = true;
            }
        });
    }

}
