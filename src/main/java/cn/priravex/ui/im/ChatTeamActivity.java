/*
 * Shows the health-manager team for a group and opens a one-to-one chat with a chosen member.
 * initData reads the "id" extra and requests the team list; a non-empty response replaces the list
 * behind the adapter built in initView. Tapping a row starts ChatActivity with a C2C ChatInfo, but
 * only for members whose private chat is allowed.
 */
package cn.priravex.ui.im;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.ImManagerInfo;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.StringUtils;

import com.squareup.picasso.Picasso;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatTeamActivity extends MiaoActivity {

    private RecyclerView rv;

    /**
     * Backing list shared with the adapter; it is only replaced in place, so the adapter keeps the
     * same reference.
     */
    private List<ImManagerInfo> list = new ArrayList<>();
    private CustomARecyclerViewAdapter<ImManagerInfo> adapter;
    /**
     * Intent extra whose second underscore-separated part is the camp group id.
     */
    private String id;

    @Override
    public void initView() {
        titleBarView.setDividerHeight(0);
        titleBarView.setTitleText("健康管理师团队");

        rv = findViewById(R.id.rv);

        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 10-pixel gap below every row.
                outRect.bottom = 10;
            }
        });

        adapter =new CustomARecyclerViewAdapter<ImManagerInfo>(list) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_chat_team;
            }

            @Override
            public void convert(VH holder, ImManagerInfo data, int position) {

                ImageView iv_portrait = holder.getView(R.id.iv_portrait);
                // An empty URL cancels any pending load for this recycled view, so an older image
                // cannot land on top of the default portrait.
                if (!TextUtils.isEmpty(data.getFaceUrl())) {
                    Picasso.with(ChatTeamActivity.this).load(data.getFaceUrl())
                            .placeholder(R.drawable.order_portrait)
                            .error(R.drawable.order_portrait).fit().into(iv_portrait);
                } else {
                    Picasso.with(ChatTeamActivity.this).cancelRequest(iv_portrait);
                    iv_portrait.setImageResource(R.drawable.order_portrait);
                }


                //职称文字
                String titleStr = StringUtils.getWorkerJob(data.getHealthManagerType());

                TextView tv_name = holder.getView(R.id.tv_name);
                tv_name.setText(data.getNickname());

                TextView tv_title = holder.getView(R.id.tv_title);
                tv_title.setText(titleStr);

                TextView tv_description = holder.getView(R.id.tv_description);
                tv_description.setText(data.getHealthManagerDesc());

                LinearLayout ll_chat = holder.getView(R.id.ll_chat);
                // This visibility also gates the row click below: rows without private chat ignore
                // taps.
                ll_chat.setVisibility(data.isAllowPrivateChat() ? View.VISIBLE : View.GONE);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (ll_chat.getVisibility() == View.GONE) {
                            return;
                        }

                        Intent intent = new Intent(ChatTeamActivity.this, ChatActivity.class);
                        ChatInfo mChatInfo = new ChatInfo();
                        // The chat is one-to-one with the manager's IM account, and the manager
                        // type is carried into ChatActivity.
                        mChatInfo.setType(TIMConversationType.C2C.value());
                        mChatInfo.setId(data.getImAccount());
                        mChatInfo.setHealthManagerType(data.getHealthManagerType());
                        intent.putExtra("chat_info", mChatInfo);

                        startActivity(intent);
                    }
                });
            }
        };

        rv.setAdapter(adapter);
    }

    @Override
    public void initData() {

        id = getIntent().getStringExtra("id");

        getIMGroupManagerInfo();
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_chat_team;
    }


    private void getIMGroupManagerInfo() {
        final HashMap<String, Object> params = new HashMap<String, Object>() {{
            if (!TextUtils.isEmpty( id )) {
                // E.g. "abc_123" sends campGroupId "123", "a_b_c" sends "b", and an id with no
                // underscore sends none; identityType is always 2.
                String[] ids_array = id.split("_");
                if(ids_array!=null&&ids_array.length>1){
                    put("campGroupId", ids_array[1]);
                }
            }
            put("identityType", 2);
        }};

        NetModel.getModel().getImGroupManagerList(params, new ProgressSuscriber<List<ImManagerInfo>>() {
            @Override
            public void onNext(List<ImManagerInfo> imManagerInfos) {
                super.onNext(imManagerInfos);

                // A null or empty response keeps the previous rows instead of clearing them.
                if(imManagerInfos != null && imManagerInfos.size() > 0) {
                    list.clear();
                    list.addAll( imManagerInfos );
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

}
