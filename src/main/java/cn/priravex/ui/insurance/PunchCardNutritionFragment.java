/*
 * Lists one day's nutrition check-in items, each with its name and recommended time, plus either a
 * check-in button with recipe suggestions or the recorded result with a comment. The Nutrition
 * data arrives from outside through setData, which replaces the shared list that backs the
 * adapter. Each row builds its own nested horizontal lists: one for suggested recipes and one for
 * recorded photos or dishes. queryCurrentPlan runs once the views exist and stores the plan
 * response in imJson; the reply button reads imJson to open a chat with the commenter. setData
 * touches rv, ll_no_data and adapter, so it must run after onViewCreated.
 */
package cn.priravex.ui.insurance;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.Comment;
import cn.priravex.bean.Nutrition;
import cn.priravex.bean.NutritionItemItem;
import cn.priravex.bean.NutritionTaskContent;
import cn.priravex.bean.NutritionTaskResult;
import cn.priravex.bean.Recipes;
import cn.priravex.bean.RecipesItem;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.ui.AddPhotoActivity;
import cn.priravex.ui.PhotoViewActivity;
import cn.priravex.ui.im.ChatActivity;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonTimeUtil;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡-营养
 */
public class PunchCardNutritionFragment extends Fragment {
    private View rootView;
    private RecyclerView rv;
    private Nutrition nutrition;
    private CustomARecyclerViewAdapter<NutritionItemItem> adapter;
    /**
     * The adapter holds this same list instance. setData clears and refills it in place, then
     * notifies the adapter, so the adapter never needs a new list.
     */
    private List<NutritionItemItem> list = new ArrayList<>();
    private NetModel netModel;
    /**
     * isToday decides whether the check-in button is enabled. fromConfirm switches every row to a
     * suggestion-only view that has no button and no recorded content.
     */
    private boolean isToday, fromList, fromConfirm;
    /**
     * Holds the whole plan response once it contains a scheme with a schemeName. Until then it
     * stays null, and a reply click opens ChatActivity without any chat info extras.
     */
    private JsonObject imJson;
    private LinearLayout ll_no_data;
    private boolean first = true;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_punch_card_nutrition, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        netModel = NetModel.getModel();
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // rootView is reused, so onViewCreated can run again on the same RecyclerView. The count
        // check keeps the 12dp bottom gap from being added a second time.
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.bottom = DensityUtil.dip2px(getContext(), 12);
                }
            });
        }
        adapter = new CustomARecyclerViewAdapter<NutritionItemItem>(list) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_punch_card_nutrition;
            }

            @Override
            public void convert(VH holder, final NutritionItemItem data, int position) {
                // Each row builds its own nested adapters and visibility state, so holders are not
                // recycled for other positions. This keeps that state from leaking into another
                // item.
                holder.setIsRecyclable(false);
                TextView tv_punch_type = (TextView) holder.getView(R.id.tv_punch_type);
                TextView tv_time_quantum = (TextView) holder.getView(R.id.tv_time_quantum);
                tv_punch_type.setText(data.getItemName());
                tv_time_quantum.setText(data.getRecommendedTime());
                Button btn_punch_card = (Button) holder.getView(R.id.btn_punch_card);
                LinearLayout ll_right = (LinearLayout) holder.getView(R.id.ll_right);
                // Opens AddPhotoActivity with the item's id as "planId" and its name as
                // "clockItem".
                btn_punch_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), AddPhotoActivity.class);
                        intent.putExtra("planId", data.getId());
                        intent.putExtra("clockItem", data.getItemName());
                        startActivity(intent);

                    }
                });
                LinearLayout ll_has_punch_card = (LinearLayout) holder.getView(R.id.ll_has_punch_card);

                LinearLayout ll_suggest = (LinearLayout) holder.getView(R.id.ll_suggest);
                final RecyclerView rv_suggest = (RecyclerView) holder.getView(R.id.rv_suggest);
                rv_suggest.setNestedScrollingEnabled(false);
                TextView tv_suggest_cal = (TextView) holder.getView(R.id.tv_suggest_cal);
                // The suggestion strip is built only when task content exists. Otherwise
                // rv_suggest gets no adapter and tv_suggest_cal is not set here.
                NutritionTaskContent nutritionTaskContent = data.getNutritionTaskContent();
                if (nutritionTaskContent != null) {
                    tv_suggest_cal.setText(data.getItemName() + "建议摄入:" + nutritionTaskContent.getRecommendedIntake());
                    List<RecipesItem> recipes = nutritionTaskContent.getRecipes();
                    CustomARecyclerViewAdapter adapter_recipe = new CustomARecyclerViewAdapter<RecipesItem>(recipes) {
                        @Override
                        public int getLayoutId(int viewType) {
                            return R.layout.item_nutrition_suggest_img;
                        }

                        @Override
                        public void convert(VH holder, RecipesItem data, int position) {
                            ImageView iv = (ImageView) holder.getView(R.id.iv);
                            // Loads only the first image of each recipe, center-cropped to 200x200
                            // pixels, with the square placeholder shown while loading and on
                            // error.
                            if (data.getImages() != null && data.getImages().size() > 0) {
                                Picasso.with(getActivity())
                                        .load(data.getImages().get(0))
                                        .error(R.drawable.placeholder_square)
                                        .placeholder(R.drawable.placeholder_square)
                                        .resize(200, 200)
                                        .centerCrop()
                                        .into(iv);
                            }
                            TextView tv = (TextView) holder.getView(R.id.tv);
                            tv.setText(data.getDishName());
                            TextView tv_single_calorie = (TextView) holder.getView(R.id.tv_single_calorie);
                            tv_single_calorie.setText(data.getCalorie()+"千卡");
                        }
                    };
                    rv_suggest.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    rv_suggest.setAdapter(adapter_recipe);
                }


                LinearLayout ll_content = (LinearLayout) holder.getView(R.id.ll_content);
                TextView tv_content = (TextView) holder.getView(R.id.tv_content);
                NutritionTaskResult taskResult = data.getNutritionTaskResult();
                RecyclerView rv_img = (RecyclerView) holder.getView(R.id.rv_img);
                rv_img.setNestedScrollingEnabled(false);
                if (taskResult != null) {
                    // The taste list is appended through List.toString. For example, content
                    // "rice" with taste [sweet, hot] shows "rice[sweet, hot]".
                    if (taskResult.getTaste() != null && taskResult.getTaste().size() > 0) {
                        tv_content.setText(taskResult.getContent() + taskResult.getTaste().toString());
                    } else {
                        tv_content.setText(taskResult.getContent());
                    }
                    // Visibility depends only on content, so a result that has tastes but empty
                    // content hides the text, tastes included.
                    tv_content.setVisibility(TextUtils.isEmpty(taskResult.getContent()) ? View.GONE : View.VISIBLE);
                    // Photo records become image-only entries; recipe records are shown as dishes
                    final List<Recipes> recipesItems = new ArrayList<>();
                    // Record method 1 wraps each image URL in a Recipes item of type 1 so it
                    // renders as a bare photo. Method 2 adds the recorded dishes as they are. Any
                    // other method leaves the list empty.
                    if (taskResult.getRecordMethod() == 1) {
                        if (taskResult.getImages() != null && taskResult.getImages().size() > 0) {
                            for (int i = 0; i < taskResult.getImages().size(); i++) {
                                Recipes bean = new Recipes();
                                bean.setImages2(taskResult.getImages().get(i));
                                bean.setType(1);
                                recipesItems.add(bean);
                            }
                        }
                    } else if (taskResult.getRecordMethod() == 2) {
                        if (taskResult.getRecipesList() != null && taskResult.getRecipesList().size() > 0) {
                            recipesItems.addAll(taskResult.getRecipesList());
                        }
                    }
                    // rv_img gets an adapter and layout manager only when there is at least one
                    // photo or dish to show.
                    if (recipesItems.size() > 0) {
                        CustomARecyclerViewAdapter adapter_img = new CustomARecyclerViewAdapter<Recipes>(recipesItems) {
                            @Override
                            public int getLayoutId(int viewType) {
                                return R.layout.item_nutrition_new;
                            }

                            @Override
                            public void convert(final VH holder, final Recipes data, int position) {
                                ImageView img = (ImageView) holder.getView(R.id.img);
                                CardView input = (CardView) holder.getView(R.id.input);
                                ImageView iv = (ImageView) holder.getView(R.id.iv);
                                TextView tv = (TextView) holder.getView(R.id.tv);
                                TextView tv_single_calorie = (TextView) holder.getView(R.id.tv_single_calorie);
                                // A type 1 item is a bare photo that opens PhotoViewActivity with
                                // its URL when tapped. Any other type shows the dish card, with
                                // its first image, its name, and its quantity text joined directly
                                // to its unit.
                                if (data.getType() == 1) {
                                    img.setVisibility(View.VISIBLE);
                                    input.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(data.getImages2())) {
                                        Picasso.with(getContext())
                                                .load(data.getImages2())
                                                .error(R.drawable.placeholder_square)
                                                .placeholder(R.drawable.placeholder_square)
                                                .resize(200, 200)
                                                .centerCrop()
                                                .into(img);
                                    }
                                    img.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getContext(), PhotoViewActivity.class);
                                            intent.putExtra("img", data.getImages2());
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    img.setVisibility(View.GONE);
                                    input.setVisibility(View.VISIBLE);
                                    if (data.getImages() != null && data.getImages().size() > 0) {
                                        Picasso.with(getActivity())
                                                .load(data.getImages().get(0))
                                                .error(R.drawable.placeholder_square)
                                                .placeholder(R.drawable.placeholder_square)
                                                .resize(200, 200)
                                                .centerCrop()
                                                .into(iv);
                                    }

                                    tv.setText(data.getDishName());
                                    tv_single_calorie.setText(data.getQuantityDesc() + data.getUnit());

                                }


                            }
                        };
                        rv_img.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                        // Guards against stacking the decoration again on the same rv_img. The
                        // decoration puts 12 raw pixels, not dp, before every tile except the
                        // first.
                        if (rv_img.getItemDecorationCount() == 0) {
                            rv_img.addItemDecoration(new RecyclerView.ItemDecoration() {
                                @Override
                                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                    if (parent.getChildLayoutPosition(view) != 0) {
                                        outRect.left = 12;
                                    }
                                }
                            });
                        }
                        rv_img.setAdapter(adapter_img);
                    }
                    CardView card_comment = (CardView) holder.getView(R.id.card_comment);
                    final Comment common = taskResult.getComment();
                    if (common != null) {
                        card_comment.setVisibility(View.VISIBLE);
                        ImageView iv_portrait = (ImageView) holder.getView(R.id.iv_portrait);
                        // With no head image URL, any pending Picasso load into the portrait is
                        // cancelled and the image is cleared, so a late load cannot fill it.
                        if (!TextUtils.isEmpty(common.getCreatorHeadImg())) {
                            Picasso.with(getActivity()).load(common.getCreatorHeadImg()).into(iv_portrait);
                        } else {
                            Picasso.with(getActivity()).cancelRequest(iv_portrait);
                            iv_portrait.setImageDrawable(null);
                        }
                        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                        tv_name.setText(common.getCreator());
                        TextView tv_comment = (TextView) holder.getView(R.id.tv_comment);
                        tv_comment.setText(common.getCommentData());
                        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
                        // createTime is a numeric string. It is parsed as a long and formatted
                        // with the date-time pattern shown.
                        tv_time.setText(CommonTimeUtil.fomateTime(Long.parseLong(common.getCreateTime()), "yyyy-MM-dd HH:mm"));
                    }
                    TextView tv_reply = (TextView) holder.getView(R.id.tv_reply);
                    // With imJson present, the chat opens on the account and chat type from
                    // imJson, and the commenter's name and comment text go along as "nickName" and
                    // "quote_text".
                    tv_reply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), ChatActivity.class);
                            if (imJson != null) {
                                ChatInfo chatInfo = new ChatInfo();
                                chatInfo.setType(imJson.get("imChatType").getAsInt());
                                chatInfo.setId(imJson.get("imAccount").getAsString());
                                chatInfo.setOpenState(1);
                                intent.putExtra("chat_info", chatInfo);
                                intent.putExtra("nickName", common.getCreator());
                                intent.putExtra("quote_text", common.getCommentData());
                            }
                            startActivity(intent);
                        }
                    });
                }
                // fromConfirm overrides the task status and always shows the suggestions while
                // hiding the right side and the recorded content.
                if (fromConfirm) {
                    ll_right.setVisibility(View.GONE);
                    ll_suggest.setVisibility(View.VISIBLE);
                    ll_content.setVisibility(View.GONE);
                } else {
                    ll_right.setVisibility(View.VISIBLE);
                    // A taskStatus of 1 means the item is already checked in, so the result
                    // content replaces the button and the suggestions.
                    if (data.getTaskStatus() == 1) {
                        ll_has_punch_card.setVisibility(View.VISIBLE);
                        btn_punch_card.setVisibility(View.GONE);
                        ll_suggest.setVisibility(View.GONE);
                        ll_content.setVisibility(View.VISIBLE);
                    } else {
                        ll_has_punch_card.setVisibility(View.GONE);
                        btn_punch_card.setVisibility(View.VISIBLE);
                        ll_suggest.setVisibility(View.VISIBLE);
                        ll_content.setVisibility(View.GONE);
                        // setOnClickListener above makes the button clickable. setClickable(false)
                        // therefore has to come after it to disable a past day's button, which is
                        // also shown in grey.
                        if (isToday) {
                            btn_punch_card.setClickable(true);
                            btn_punch_card.setText("打卡");
                            btn_punch_card.setBackgroundResource(R.drawable.shape_00c4bf_round4);
                        } else {
                            btn_punch_card.setClickable(false);
                            btn_punch_card.setText("打卡");
                            btn_punch_card.setBackgroundResource(R.drawable.shape_d8d8d8_round4);
                        }
                    }
                }
            }
        };
        rv.setAdapter(adapter);
        // Runs after the adapter is attached. Its response only sets imJson, which the reply
        // buttons read when they are clicked.
        queryCurrentPlan();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Showing the fragment only logs here. Unlike the mood tab, it triggers no refetch,
            // and new data comes only through setData.
            CommonLog.d("PunchCardNutritionFragment", "onHiddenChanged show");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonLog.d("PunchCardNutritionFragment", "onresume");
        // Clears first on the first resume with a non-zero order state. The only other step in
        // this method is the log line above.
        if (UserManager.getInstance(getActivity()).getOrderState() != 0 && first) {
            first = false;
        }
    }

    /**
     * Overwrites all three flags before checking the data, so the flags change even when the empty
     * view is shown. A null Nutrition, or one whose isHas is false, shows ll_no_data. Otherwise
     * the rows are replaced with its nutrition items.
     */
    public void setData(Nutrition data, boolean isToday, boolean fromList, boolean fromConfirm) {
        this.isToday = isToday;
        this.fromList = fromList;
        this.fromConfirm = fromConfirm;
        this.nutrition = data;
        if (data == null) {
            rv.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.VISIBLE);
        } else if (data.isHas()) {
            rv.setVisibility(View.VISIBLE);
            ll_no_data.setVisibility(View.GONE);
            list.clear();
            list.addAll(nutrition.getNutritionItem());
            adapter.notifyDataSetChanged();
        } else {
            rv.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.VISIBLE);
        }
    }

    private void queryCurrentPlan() {
        netModel.queryCurrentPlan(new ProgressSuscriber<JsonObject>() {

            @Override
            public void onNext(JsonObject jsonObject) {
                super.onNext(jsonObject);
                // imJson is set only when "scheme" is a JSON object that has a "schemeName" key.
                // Any other response leaves the previous value in place.
                if (jsonObject != null && jsonObject.has("scheme") && jsonObject.get("scheme").isJsonObject()) {
                    JsonObject scheme = jsonObject.get("scheme").getAsJsonObject();
                    if (scheme.isJsonObject() && scheme.has("schemeName")) {
                        scheme.get("schemeName").getAsString();
                        imJson = jsonObject;
                    }
                }
            }
        });

    }

}
