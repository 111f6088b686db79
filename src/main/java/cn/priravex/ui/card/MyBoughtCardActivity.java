/*
 * Shows the user's purchased cards as swipeable pages in a ViewPager and reloads them from the
 * network every time the screen resumes. getBuyCardList fills a list that it shares with the inner
 * pager adapter, which builds one page per card and wires that page's gift, activate, dial, store
 * and privilege actions. card_id is shared state: onPageSelected writes it, instantiateItem writes
 * it for the current page, and the store button reads it. Privilege taps go through
 * queryCradSupportPrivilege before the detail screen opens.
 */
package cn.priravex.ui.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.MyCardBean;
import cn.priravex.bean.MyCardBean2;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.dataswap.common.Constant;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.ui.PrivilegeDetailActivity;
import cn.priravex.ui.StoreListActivity;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.widget.FrontAndBackView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds its own views in initView, which the base class is expected to call before onResume
 * triggers the first load.
 */
public class MyBoughtCardActivity extends MiaoActivity {
    private TextView tv_top;
    private TextView tv_give_record;
    private ViewPager vp;
    private TextView tv_index;
    private MyBoughtCardPagerAdapter pagerAdapter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<MyCardBean2.DataBean> list = new ArrayList<>();
    /**
     * One-based page number for the counter. Only onPageSelected changes it, so after a reload the
     * counter keeps the last selected page number.
     */
    private int indexPage = 1;
    /**
     * Card id of the page on screen, read by the store button when it is clicked.
     */
    private long card_id;
    private LinearLayout ll_no_data;
    private TextView tv_no_data;
    private NetModel netModel;

    @Override
    public void initView() {
        titleBarView.setDividerHeight(0);
        titleBarView.setBackgroundColor(Color.TRANSPARENT);
        statusBarTheme = 1;

        netModel = NetModel.getModel();

        tv_top = findViewById(R.id.tv_top);

        tv_give_record = findViewById(R.id.tv_give_record);
        tv_give_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyBoughtCardActivity.this, GiftCardRecordActivity.class));
            }
        });

        tv_index = findViewById(R.id.tv_index);
        vp = findViewById(R.id.vp);
        //设置页码
        tv_index.setText("0/0");
        // 10 dp converted to pixels becomes the gap between neighbouring pages.
        int dip5 = DensityUtil.dip2px(this, 10);
        vp.setPageMargin(dip5);
        pagerAdapter = new MyBoughtCardPagerAdapter(this, list);
        vp.setAdapter(pagerAdapter);
        // Keeps up to five pages on each side of the current one attached, so nearby cards are not
        // rebuilt while swiping.
        vp.setOffscreenPageLimit(5);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the third of four cards shows "3/4".
                indexPage = position + 1;
                tv_index.setText(indexPage + "/" + list.size());
                // position is always below list.size() because getCount returns that size.
                card_id = list.get(position).getCardId();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is fetched again after returning from
        // GiftCardActivity or any other screen.
        getBuyCardList();
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_my_bought_card;
    }

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }

    private void getBuyCardList() {
        // Anonymous HashMap subclass whose initializer fills it. Only the first page is requested,
        // with up to 50 cards, so any cards beyond 50 are not shown.
        HashMap<String, Object> objectHashMap = new HashMap<String, Object>() {
            {
                put("page_no", 1);
                put("page_size", 50);
            }
        };
        netModel.getMyCardList(objectHashMap, new ProgressSuscriber<MyCardBean2>() {
            @Override
            public void onNext(MyCardBean2 myCardBean2) {
                super.onNext(myCardBean2);
                // A null response, null data and an empty list all lead to the empty-state branch.
                if (myCardBean2 != null && myCardBean2.getData() != null && myCardBean2.getData().size() > 0) {
                    vp.setVisibility(View.VISIBLE);
                    tv_index.setVisibility(View.VISIBLE);
                    ll_no_data.setVisibility(View.GONE);

                    // Clearing and then adding keeps the reference that the adapter holds valid.
                    list.clear();
                    List<MyCardBean2.DataBean> data = myCardBean2.getData();
                    list.addAll(data);
                    tv_index.setText(indexPage + "/" + list.size());
                    // Because getItemPosition returns POSITION_NONE, this destroys and re-creates
                    // every attached page with the new data.
                    pagerAdapter.notifyDataSetChanged();
                } else {
                    vp.setVisibility(View.GONE);
                    tv_index.setVisibility(View.GONE);
                    ll_no_data.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Inner class so that its pages can start activities and read and write the activity's card_id
     * and vp fields.
     */
    public class MyBoughtCardPagerAdapter extends PagerAdapter {
        private Context context;
        private List<MyCardBean2.DataBean> list;

        public MyBoughtCardPagerAdapter(Context context, List<MyCardBean2.DataBean> list) {
            this.context = context;
            this.list = list;
        }


        @Override
        public int getCount() {
            // Guards against a null list. With the list passed in by the activity it is never
            // null.
            if (list != null) {
                return list.size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // Inflated without a parent; container.addView attaches it at the end of this method.
            View view = View.inflate(context, R.layout.view_pager_item_animation, null);
            RelativeLayout rl_front = view.findViewById(R.id.rl_front);
            RelativeLayout rl_back = view.findViewById(R.id.rl_back);
            // Holds the front and back layouts of one page. toggle and toggleBack switch between
            // the two sides.
            final FrontAndBackView frontAndBackView = new FrontAndBackView(context, rl_front, rl_back);
            final MyCardBean2.DataBean bean = list.get(position);
            // onPageSelected does not fire for the page shown on load or refresh, so the current
            // page sets card_id here; otherwise the store list would get 0 until the user swipes.
            if (position == vp.getCurrentItem()) {
                card_id = bean.getCardId();
            }
            ImageView iv_card = view.findViewById(R.id.iv_card);
            ImageView iv_card_state = view.findViewById(R.id.iv_card_state);

            TextView tv_validity = view.findViewById(R.id.tv_validity);
            TextView tv_gym_num = view.findViewById(R.id.tv_gym_num);
            TextView tv_quanyi_num = view.findViewById(R.id.tv_quanyi_num);
            TextView tv_gift_word = view.findViewById(R.id.tv_gift_word);
            TextView tv_donor_name = view.findViewById(R.id.tv_donor_name);

            // Source type 2 marks a card received from someone else: it shows the donor line and
            // uses the sender's word as the gift text.
            int sourceType = bean.getSourceType();
            tv_donor_name.setVisibility(sourceType == 2 ? View.VISIBLE : View.GONE);
            TextView tv_gift_to_friend = view.findViewById(R.id.tv_gift_to_friend);
            // Hidden when conferable is 0. Status 1 later forces INVISIBLE, which keeps the
            // button's space in the layout.
            tv_gift_to_friend.setVisibility(bean.getConferable() == 0 ? View.GONE : View.VISIBLE);
            tv_gift_to_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyBoughtCardActivity.this, GiftCardActivity.class);
                    intent.putExtra("data", bean);
                    startActivity(intent);
                }
            });

            // Only statuses -1, 5 and 1 are styled here. Any other status keeps the layout's
            // default button look and an empty blessing text.
            int couponState = bean.getStatus();
            String blessStr = "";
            TextView tv_use = view.findViewById(R.id.tv_use);
            if (couponState == -1) {
                tv_use.setText("呼叫贵宾专线");
                tv_use.setBackgroundResource(R.drawable.shape_gradient_gold_round23);
                iv_card_state.setBackgroundResource(R.drawable.card_state_invalid_round);
                blessStr = "您的会员卡在有效期内未激活,再忙也别忘了关爱自己";
            } else if (couponState == 5) {
                tv_use.setText("开卡自己用");
                tv_use.setBackgroundResource(R.drawable.shape_gradient_gold_round23);
                iv_card_state.setBackgroundResource(R.drawable.card_state_to_active_round);
                // For status 5 the message depends on whether conferable equals exactly 1.
                blessStr = bean.getConferable() == 1 ? "赠送给朋友,一起健康" : "很棒,您已开启生活方式医学之旅。加油吧!";
            } else if (couponState == 1) {
                tv_use.setText("已激活");
                tv_use.setBackgroundResource(R.drawable.shape_light_gray_round23);
                tv_gift_to_friend.setVisibility(View.INVISIBLE);
                iv_card_state.setBackgroundResource(R.drawable.card_state_has_activie_round);
                blessStr = "很棒,您已开启生活方式医学之旅。加油吧!";
            }
            tv_gift_word.setText(sourceType == 2 ? bean.getSendWord() : blessStr);
            // Captured by the click listener below.
            final int finalCouponState = couponState;
            tv_use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 5 flips the card to its back side, and status -1 opens the dialer.
                    // Any other status ignores the click.
                    if (finalCouponState == 5) {
                        frontAndBackView.toggle();
                    } else if (finalCouponState == -1) {
                        String phone;
                        // Uses the configured service number when it is set; otherwise a fixed
                        // number is used. ACTION_DIAL only pre-fills the dialer and does not place
                        // the call.
                        if (!TextUtils.isEmpty(Constant.SERVICE_TEL)) {
                            phone = "tel:" + Constant.SERVICE_TEL;
                        } else {
                            phone = "tel:" + "400-000-0000";
                        }
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phone));
                        context.startActivity(intent);
                    }
                }
            });
            // Skips loading when there is no URL. fit() scales the image to the ImageView's
            // measured size.
            if (!TextUtils.isEmpty(bean.getImageUrl())) {
                Picasso.with(context).load(bean.getImageUrl()).fit().into(iv_card);
            }
            // Formats the activation deadline as a year-month-day date inside the prompt sentence.
            tv_validity.setText("请在" + CommonTimeUtil.fomateTime(bean.getActiveEndTime(), "yyyy年MM月dd日") + "前到场馆激活");
            // Prefixing "" turns the numeric count into a string.
            tv_gym_num.setText("" + bean.getSiteCount() + "家");
            tv_quanyi_num.setText("" + bean.getInterestsCount() + "项");
            tv_donor_name.setText("" + bean.getDonerName() + "赠");
            View rv_store = view.findViewById(R.id.rv_store);
            rv_store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyBoughtCardActivity.this, StoreListActivity.class);
                    intent.putExtra("from", 3);
                    // Reads the activity field at click time rather than this page's bean, so it
                    // sends whichever card is currently selected.
                    intent.putExtra("card_id", card_id);
                    startActivity(intent);
                }
            });
            View rv_privilege = view.findViewById(R.id.rv_privilege);
            rv_privilege.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the user card id, which differs from the card id sent to the store
                    // list.
                    queryCradSupportPrivilege(bean.getUserCardId());
                }
            });

            TextView tv_phone = view.findViewById(R.id.tv_phone);
            TextView tv_code = view.findViewById(R.id.tv_code);
            final ImageView iv_close = view.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    frontAndBackView.toggleBack();
                }
            });

            String phone = UserManager.getInstance(MyBoughtCardActivity.this).getMobile();
            // Masks an 11-character number by keeping the first 3 and last 4 characters, e.g.
            // 13812345678 becomes 138****5678. Any other length leaves tv_phone's text unchanged.
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                String tempPhoneLeft = phone.substring(0, 3);
                String tempPhoneRight = phone.substring(7, 11);
                phone = tempPhoneLeft + "****" + tempPhoneRight;
                tv_phone.setText(phone);
            }

            container.addView(view);
            return view;
        }


        @Override
        public int getItemPosition(Object object) {
            // Makes every existing page count as gone on notifyDataSetChanged, so refreshed
            // statuses are redrawn instead of reused.
            return POSITION_NONE;
        }
    }

    /**
     * Fetches the privileges that a user card supports. The detail screen opens only for a
     * non-empty result; otherwise nothing beyond the subscriber's own handling happens.
     */
    private void queryCradSupportPrivilege(final long id) {
        netModel.queryMyCradSupportPrivilege(id, new ProgressSuscriber<List<MyCardBean.InterestsBean>>() {
            @Override
            public void onNext(List<MyCardBean.InterestsBean> interestsBeans) {
                super.onNext(interestsBeans);
                if (interestsBeans != null && interestsBeans.size() > 0) {
                    Intent intent = new Intent(MyBoughtCardActivity.this, PrivilegeDetailActivity.class);
                    // The raw ArrayList cast lets the list travel as a Serializable extra. The
                    // permission flag is sent as false.
                    intent.putExtra("list", (ArrayList) interestsBeans);
                    intent.putExtra("card_id", id);
                    intent.putExtra("permission", false);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Shows the same empty state as the else branch in getBuyCardList, and also sets the
     * empty-state message text.
     */
    private void showNoData() {
        tv_index.setVisibility(View.GONE);
        vp.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.VISIBLE);
        tv_no_data.setText("您目前暂时没有会员卡");
    }
}
