/*
 * Shows the mood check-in for a plan, either as a picker for submitting a mood or as a summary of
 * the mood already recorded. punchCardProgress reads the entries under "心情" inside the server's
 * "usualItem" object, caches their clockType and clockClass, and switches between the two layouts.
 * punchCard sends those cached values back with the picked mood id, and a post with status 1 runs
 * punchCardProgress again to refresh the view. Progress is fetched on the first resume where the
 * order state is non-zero, and again each time the fragment is shown after being hidden.
 */
package cn.priravex.ui.insurance;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.bean.PunchCardInfo;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.widget.CheckMoodLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;

/**
 * 打卡-心情
 */
public class PunchCardMoodFragment extends Fragment {

    private View rootView;
    private LinearLayout ll_card, ll_uncard;
    private CheckMoodLayout check_mood_layout;
    private TextView tv_commit;
    private long planId;
    private NetModel netModel;
    private ImageView iv_select;
    private TextView tv_mood, tv_description;
    /**
     * Limits the resume-triggered progress fetch to one run per fragment instance. Later refreshes
     * come from onHiddenChanged or from a successful submit.
     */
    private boolean first = true;
    /**
     * punchCardProgress fills clockType and clockClass from the last mood entry it reads, and the
     * next punchCard sends them. Until a progress response arrives they are null.
     */
    private String clockType;
    private String clockClass;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView and returned again when the view is recreated, so
        // the widgets and their state survive. attachToRoot is false because the fragment manager
        // attaches the returned view itself.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_punch_card_mood, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        netModel = NetModel.getModel();
        // Requires a long "planId" in the fragment arguments. Each submit from this fragment is
        // tagged with it.
        planId = getArguments().getLong("planId");
        ll_uncard = (LinearLayout) view.findViewById(R.id.ll_uncard);
        ll_card = (LinearLayout) view.findViewById(R.id.ll_card);
        check_mood_layout = (CheckMoodLayout) view.findViewById(R.id.check_mood_layout);
        tv_commit = (TextView) view.findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the picked mood id as text through clockResult, so id 2 becomes "2".
                // picList is null, so no pictures are added to the request.
                punchCard(planId, "今日心情", check_mood_layout.getCheckId() + "", null);
            }
        });

        iv_select = (ImageView) view.findViewById(R.id.iv_select);
        tv_mood = (TextView) view.findViewById(R.id.tv_mood);
        tv_description = (TextView) view.findViewById(R.id.tv_description);

    }


    @Override
    public void onResume() {
        super.onResume();
        // The fetch runs only when the order state is non-zero. first is cleared only after a
        // fetch, so a later resume with a non-zero state still triggers the first one.
        if (UserManager.getInstance(getActivity()).getOrderState() != 0 && first) {
            punchCardProgress();
            first = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs for show and hide transactions. Every show refetches, whatever the order state is.
        if (!hidden) {
            punchCardProgress();
        }
    }

    /**
     * Switches to the recorded layout and maps curData codes "1" to "4" to an icon and two texts.
     * Only "4" gets a different description. Any other code, such as "5", leaves the icon and
     * texts as they were.
     */
    private void setOverStyle(String type) {
        ll_uncard.setVisibility(View.GONE);
        ll_card.setVisibility(View.VISIBLE);
        switch (type) {
            case "1":
                iv_select.setBackgroundResource(R.drawable.icon_mood_verywell);
                tv_mood.setText("很好");
                tv_description.setText("每天保持良好的心情是积极生活的动力哦~");
                break;
            case "2":
                iv_select.setBackgroundResource(R.drawable.icon_mood_good);
                tv_mood.setText("好");
                tv_description.setText("每天保持良好的心情是积极生活的动力哦~");
                break;
            case "3":
                iv_select.setBackgroundResource(R.drawable.icon_mood_ordinary);
                tv_mood.setText("一般");
                tv_description.setText("每天保持良好的心情是积极生活的动力哦~");
                break;
            case "4":
                iv_select.setBackgroundResource(R.drawable.icon_mood_bad);
                tv_mood.setText("较差");
                tv_description.setText("您有什么难受的事情，不妨和我们的心理咨询师聊一聊哦〜");
                break;
        }
    }

    private void punchCardProgress() {
        HashMap<String, Object> progressParams = new HashMap<>();
        netModel.punchCardProgress(progressParams, new ProgressSuscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonRootBean) {
                super.onNext(jsonRootBean);
                // A missing or JSON-null "usualItem", or a missing mood key, leaves the layout and
                // the cached clock values untouched.
                if (jsonRootBean != null && jsonRootBean.has("usualItem") && !jsonRootBean.get("usualItem").isJsonNull()) {
                    JsonObject jo = jsonRootBean.get("usualItem").getAsJsonObject();
                    if (jo != null && jo.has("心情") && !jo.get("心情").isJsonNull()) {
                        JsonArray jarray = jo.getAsJsonArray("心情");

                        Gson gson = new Gson();
                        if (jarray != null && !jarray.isJsonNull() && jarray.isJsonArray()) {
                            // Each entry overwrites clockType, clockClass and the layout
                            // visibility, so when there are several entries the last one decides
                            // what is shown and what the next submit sends.
                            for (int i = 0; i < jarray.size(); i++) {
                                PunchCardInfo info = gson.fromJson(jarray.get(i).toString(), PunchCardInfo.class);
                                clockType = info.getClockType();
                                clockClass = info.getClockClass();
                                // A clockStatus of 1 means the mood is already recorded, and its
                                // curData code selects the summary. Any other status shows the
                                // picker again.
                                if (info.getClockStatus() == 1) {
                                    ll_uncard.setVisibility(View.GONE);
                                    ll_card.setVisibility(View.VISIBLE);
                                    String type = info.getCurData();
                                    setOverStyle(type);
                                } else {
                                    ll_uncard.setVisibility(View.VISIBLE);
                                    ll_card.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void punchCard(final long planId, String clockItem, String clockResult, final List<String> picList) {
        // Builds the request through an initializer block. clockResult is left out when it is null
        // or empty, and picList is left out when it is null or has no items.
        HashMap<String, Object> params = new HashMap<String, Object>() {
            {
                put("planId", planId);
                put("clockItem", clockItem);
                put("clockType", clockType);
                put("clockClass", clockClass);
                if (!TextUtils.isEmpty(clockResult)) {
                    put("clockResult", clockResult);
                }
                if (picList != null && picList.size() > 0) {
                    put("picList", picList);
                }
            }
        };
        // Passing a ProgressDialog lets the subscriber show progress while the post is running.
        // Only a status of 1 refreshes the view from the server.
        netModel.punchCard(params, new ProgressSuscriber<PostStatusBean>(new ProgressDialog(getActivity())) {
            @Override
            public void onNext(PostStatusBean status) {
                super.onNext(status);
                if (status.getStatus() == 1) {
                    punchCardProgress();
                }
            }
        });
    }
}
