/*
 * Drug-category screen. At start it asks the presenter for the categories of the current module
 * and type, and shows each one as a row that opens SelectDrugActivity. Tapping the ll_whole
 * placeholder unlocks the search box. A search sends the keyword to the presenter, and its results
 * take over the same RecyclerView, or the empty view with an add button is shown instead.
 * jump_type, read from the intent, sends any picked or added drug to AddMedicalRecordsActivity
 * when it is 1 and to AddDrugRemindActivity otherwise. The protected fields and click hooks let
 * subclasses change the module, type, category and navigation.
 */
package cn.priravex.bloodglucose.vp.drugclassification;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.bloodglucose.bean.DrugTypeBean;
import cn.priravex.bloodglucose.bean.NeedleListBean;
import cn.priravex.bloodglucose.bean.SearchDrugBean;
import cn.priravex.bloodglucose.bean.SearchDrugBean.DataBean;
import cn.priravex.bloodglucose.vp.SearchDrugAdapter;
import cn.priravex.bloodglucose.vp.adddrugremind.AddDrugRemindActivity;
import cn.priravex.bloodglucose.vp.addmedicalrecords.AddMedicalRecordsActivity;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.searchview.SearchHeaderView;
import cn.priravex.utils.CommonLog;

import java.util.HashMap;
import java.util.List;

public class DrugClassificationActivity extends MiaoActivity implements SearchHeaderView.SearchHeaderViewListener, DrugClassificationContract.IDrugClassificationView {

    protected SearchHeaderView searchheaderview;
    protected ImageView iv_search;
    protected DrugClassificationPresenter presenter;
    //type    int    目录类别  0 全部 1 药品   2 针剂
    protected int type = 1;
    protected RecyclerView recyclerView;
    protected View ll_whole;
    protected EditText editText;
    protected String keyword;
    protected SearchDrugAdapter searchDrugAdapter;
    protected View drug_empty_root;
    protected View tv_search_hint; //搜索默认显示的控件
    protected Button brn_add; //添加药品的按钮
    protected String module = "bg";  //模块名称      bg  血糖     hp  血压      wl  减重     sp  运动       dt  饮食

    protected int jump_type = 0; //0 . 直接添加到用药提醒     1 . 直接添加到用药记录     2.   添加记录

    protected String type_sn; // 点击进入某一目录下时传入此参数  (目录id)  获取此目录下旗下药品列表

    @Override
    public int getContentViewName() {
        return R.layout.activity_drug_classification;
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        setHeaderTitleName("药品分类");
        titleBarView.setDividerColor(getResources().getColor(R.color.bglu_e9e9e9));
        // The presenter's constructor calls setPresenter on this view straight away. That method
        // is empty here, so the field set on this line is the only reference kept.
        presenter = new DrugClassificationPresenter(this, context);
        searchheaderview = findViewById(R.id.searchheaderview);
        // The search header starts hidden down to the bare input, with its keyboard closed.
        // Tapping ll_whole in onNoDoubleClick turns it into an active search box.
        searchheaderview.setRightTextVisiable(View.GONE);
        searchheaderview.setLeftButtonGone();
        searchheaderview.setSearchHeaderViewListener(this);
        searchheaderview.setSearchIconVisiable(View.GONE);
        searchheaderview.closeKeyboard();
        iv_search = findViewById(R.id.iv_search);
        ll_whole = findViewById(R.id.ll_whole);
        tv_search_hint = findViewById(R.id.tv_search_hint);
        // The activity itself is the click listener. onNoDoubleClick tells ll_whole and brn_add
        // apart by view id.
        ll_whole.setOnClickListener(this);

        editText = searchheaderview.getEditText();
        // The keyboard follows focus, so requestFocus in onNoDoubleClick is enough to open it.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchheaderview.openKeyboard();
                } else {
                    searchheaderview.closeKeyboard();
                }
            }
        });
        drug_empty_root = findViewById(R.id.drug_empty_root);
        brn_add = findViewById(R.id.brn_add);
        brn_add.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        // This one RecyclerView hosts both the category list and the search results. setData and
        // setSearchDrugData each install their own adapter on it.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }


    @Override
    public void initData() {
        // Defaults to 0 when the extra is missing, so the screen then takes the
        // AddDrugRemindActivity path.
        jump_type = getIntent().getIntExtra("jump_type", 0);
        // With type fixed at 1, the presenter takes its drug-category branch. type_sn is never
        // assigned in this class, so it is passed as null unless a subclass sets it.
        presenter.getData(module, type_sn, type);
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        int id = v.getId();
        // Enables input and focus before requesting focus, then hides the placeholder and shows
        // the search icon.
        if (id == R.id.ll_whole) {
            searchheaderview.setInputEnable(true);
            searchheaderview.setInputFocusable(true);
            editText.requestFocus();
            ll_whole.setVisibility(View.GONE);
            searchheaderview.setSearchIconVisiable(View.VISIBLE);
        } else if (id == R.id.brn_add) {
            jumpAdd();
        }
    }

    /**
     * keyword holds the last accepted search text. jump_type 1 passes it as drug_name to
     * AddMedicalRecordsActivity; any other value wraps it in a new DataBean that has only the drug
     * name set and sends it to AddDrugRemindActivity.
     */
    protected void jumpAdd() {
        Intent intent = null;
        if (1 == jump_type) {
            intent = new Intent(this, AddMedicalRecordsActivity.class);
            intent.putExtra("drug_name", keyword);
        } else {
            DataBean dataBean = new DataBean();
            dataBean.setDrug_name(keyword);
            intent = new Intent(this, AddDrugRemindActivity.class);
            intent.putExtra("dataBean", dataBean);
        }
        startActivity(intent);
    }

    @Override
    public void searchClearListener() {
        searchheaderview.clearInputContent();
    }

    @Override
    public void startSearchClickListener() {
        //开始搜索
        CommonLog.e("dev==", "type===============" + type);
        // Empty or null input shows a toast and returns early, so keyword and the button label
        // keep their previous values.
        String input = searchheaderview.getrInputContent();
        if (TextUtils.isEmpty(input)) {
            MToast.showToast("搜索内容不能为空");
            return;
        }
        keyword = input;
        // For example, the keyword abc gives the button label 添加"abc".
        brn_add.setText("添加\"" + keyword + "\"");
        // The request asks for page 1 with a page size of 1000, so one call returns at most 1000
        // matches. type_id takes the same type value used for loading categories.
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("module", module);
            put("type_id", type);
            put("keyword", keyword);
            put("page_no", 1);
            put("page_size", 1000);
        }};
        presenter.searchDrug(params);
    }

    @Override
    public void setPresenter(DrugClassificationContract.IDrugClassificationPresenter presenter) {

    }

    @Override
    public void setData(List<DrugTypeBean> data) {
        // A null response leaves whatever adapter is already attached.
        if (data == null)
            return;
        // A new adapter is built on every call and replaces whichever adapter the RecyclerView
        // currently holds.
        CustomARecyclerViewAdapter<DrugTypeBean> mAdapter = new CustomARecyclerViewAdapter<DrugTypeBean>(data) {
            @Override
            public int getLayoutId(int index) {
                return R.layout.item_drug_type;
            }

            @Override
            public void convert(VH holder, final DrugTypeBean dataBean, int position) {
                TextView tv_type_name = (TextView) holder.getView(R.id.tv_type_name);
                tv_type_name.setText(dataBean.getType_name());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemOnClick(dataBean);
                    }
                });
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Passes the category's type_sn and the current jump_type on to SelectDrugActivity.
     */
    protected void itemOnClick(DrugTypeBean dataBean) {
        Intent intent = new Intent(this, SelectDrugActivity.class);
        intent.putExtra("type_sn", dataBean.getType_sn());
        intent.putExtra("jump_type", jump_type);
        startActivity(intent);
    }

    @Override
    public void setSearchDrugData(SearchDrugBean data) {
        // A null response changes nothing. An empty or null result list shows the empty view, with
        // the add button, in place of the list.
        if (data == null) return;
        List<DataBean> list = data.getData();
        if (list == null || list.size() == 0) {
            drug_empty_root.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            drug_empty_root.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The first non-empty result creates the adapter, attaches it and wires its click
            // hook. Later results only swap its list and redraw.
            if (null == searchDrugAdapter) {
                searchDrugAdapter = new SearchDrugAdapter(context, list, jump_type);
                searchDrugAdapter.setmOncliclelstener(new SearchDrugAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(DataBean bean) {
                        adapterOnitemClick(bean);
                    }
                });
                recyclerView.setAdapter(searchDrugAdapter);
            } else {
                searchDrugAdapter.setList(list);
                searchDrugAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The tapped search result is passed as the dataBean extra. jump_type chooses between the same
     * two targets as jumpAdd.
     */
    protected void adapterOnitemClick(DataBean bean) {
        Intent intent = null;
        if (1 == jump_type) {
            intent = new Intent(context.getApplicationContext(), AddMedicalRecordsActivity.class);
        } else {
            intent = new Intent(context.getApplicationContext(), AddDrugRemindActivity.class);
        }
        intent.putExtra("dataBean", bean);
        context.startActivity(intent);
    }

    @Override
    public void setSpecificationKindData(List<DataBean> data) {

    }

    @Override
    public void setNeedleListData(List<NeedleListBean> data) {

    }

    /**
     * Only the message is shown; the code is ignored.
     */
    @Override
    public void onError(int code, String msg) {
        MToast.showToast(msg);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Returns early after the first teardown, so unBind runs at most once.
        if (presenter == null) return;
        presenter.unBind();
        presenter = null;
    }
}
