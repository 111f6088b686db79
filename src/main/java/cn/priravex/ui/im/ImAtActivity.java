/*
 * Shows the members of a group, minus the logged-in user, so one can be picked for a mention, and
 * returns the pick to the caller. initView builds an adapter over the shared member list. initData
 * reads the group ID and asks the IM SDK for members. The success callback fills the list and then
 * starts a manager lookup that sets each matching member's healthManagerType, refreshing the
 * adapter after each step. The adapter must exist before the member callback runs, because both
 * callbacks call notifyDataSetChanged on it.
 */
package cn.priravex.ui.im;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.GroupMemberEntity;
import cn.priravex.bean.ImManagerInfo;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImAtActivity extends MiaoActivity {

    private RecyclerView rv;
    private TextView tv_cancel;
    /**
     * Shared by the adapter and both network callbacks. loadGroupMembers only appends to it, so
     * each load adds rows and never clears old ones.
     */
    private List<GroupMemberInfo> list = new ArrayList<>();
    /**
     * Set from the launching intent. It is used both as the SDK group ID and as the source of
     * campGroupId.
     */
    private String groupId;
    private CustomARecyclerViewAdapter<GroupMemberInfo> adapter;

    @Override
    public void initView() {
        // Cancel only finishes the activity and sets no result, so the caller does not get
        // REMIND_DATA_RESULT_CODE on this path.
        titleBarView.setVisibility(View.GONE);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rv = (RecyclerView) findViewById(R.id.recycler_view);
        this.adapter = new CustomARecyclerViewAdapter<GroupMemberInfo>(this.list) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_at;
            }

            @Override
            public void convert(VH holder, GroupMemberInfo data, int position) {
                ImageView iv_portrait = (ImageView) holder.getView(R.id.iv_portrait);
                TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                TextView tv_job = (TextView) holder.getView(R.id.tv_job);
                // healthManagerType is filled only after getIMGroupManagerInfo returns. Until then
                // the first bind shows whatever getWorkerJob gives for the unset value.
                String jobStr = StringUtils.getWorkerJob(data.getHealthManagerType());
                tv_job.setText(jobStr);
                // The name card shown here is the member's nickname, which loadGroupMembers copies
                // into nameCard.
                tv_name.setText(data.getNameCard());
                if (!TextUtils.isEmpty(data.getIconUrl())) {
                    Glide.with(holder.itemView).load(data.getIconUrl()).into(iv_portrait);
                }
                // A new listener is made on each bind and captures this row's data, so a recycled
                // holder reports its current member.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent();
                        i.putExtra("user_namecard_select", data.getNameCard());
                        i.putExtra("user_id_select", data.getAccount());
                        // The caller reads this result code with the extras "user_namecard_select"
                        // and "user_id_select". Changing any of them breaks the selection
                        // hand-off.
                        setResult(GroupMemberEntity.REMIND_DATA_RESULT_CODE,i);
                        finish();
                    }
                });
            }
        };
        this.rv.setAdapter(this.adapter);
    }

    @Override
    public void initData() {
        // A missing extra leaves groupId null. That null goes to the SDK query, and
        // getIMGroupManagerInfo then sends no campGroupId.
        this.groupId = this.getIntent().getStringExtra("groupId");
        this.loadGroupMembers();
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_at;
    }

    private void loadGroupMembers() {
        // Filter 0 and sequence 0 ask for the first page of all members. Only that single result
        // is read, and no next-sequence follow-up is requested.
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                List<GroupMemberInfo> infos = new ArrayList<GroupMemberInfo>();
                for (int i = 0; i < v2TIMGroupMemberInfoResult.getMemberInfoList().size(); i++) {
                    // Skips the logged-in account so users cannot mention themselves.
                    if (!v2TIMGroupMemberInfoResult.getMemberInfoList().get(i).getUserID().equals(V2TIMManager.getInstance().getLoginUser())) {

                        GroupMemberInfo info = new GroupMemberInfo();
                        CommonLog.d("cjycjy info", v2TIMGroupMemberInfoResult.getMemberInfoList().get(i).toString());
                        info.setAccount(v2TIMGroupMemberInfoResult.getMemberInfoList().get(i).getUserID());
                        info.setNameCard(v2TIMGroupMemberInfoResult.getMemberInfoList().get(i).getNickName());
                        info.setIconUrl(v2TIMGroupMemberInfoResult.getMemberInfoList().get(i).getFaceUrl());
                        list.add(info);
                    }
                }
                // The manager lookup starts only after the list is filled, so every member can be
                // matched. The refresh right after it shows names before job labels arrive.
                getIMGroupManagerInfo();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String desc) {
                TUIKitLog.e(TAG, "loadGroupMembers failed, code: " + code + "|desc: " + desc);
            }
        });
    }

    private void getIMGroupManagerInfo() {
        // campGroupId is the second underscore-separated part of groupId. For example, "abc_123"
        // gives "123" and "a_b_c" gives "b". With no underscore the key is left out. identityType
        // is 2 on every request.
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            String ids = groupId;
            if (!TextUtils.isEmpty(ids)) {
                String[] ids_array = ids.split("_");
                if (ids_array != null && ids_array.length > 1) {
                    put("campGroupId", ids_array[1]);
                }
            }
            put("identityType", 2);
        }};
        NetModel.getModel().getImGroupManagerList(params, new ProgressSuscriber<List<ImManagerInfo>>() {
            @Override
            public void onNext(List<ImManagerInfo> imManagerInfos) {
                super.onNext(imManagerInfos);
                // A null or empty reply leaves the list unchanged and skips the refresh.
                if (imManagerInfos != null && imManagerInfos.size() > 0 ) {
                    for (int i = 0; i < imManagerInfos.size(); i++) {
                        ImManagerInfo iminfo = imManagerInfos.get(i);
                        // Compares every manager with every member by IM account. If two managers
                        // share an account, the later one's type wins.
                        for (int j = 0; j < list.size(); j++) {
                            if (TextUtils.equals(iminfo.getImAccount(),list.get(j).getAccount())){
                                list.get(j).setHealthManagerType(iminfo.getHealthManagerType());
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void getUserInfo(){

    }
}
