/*
 * Shows one card's details for the `card_id` passed in the launching intent. Three separate
 * requests fill the header images and description, a horizontal carousel of privileges, and a list
 * of supported venues. Each adapter wraps a field list that is created once; responses replace the
 * list contents in place and then notify the adapter. `privilegeSelectedIndex` is shared between
 * the privilege binding code and its click handler, so the selected item is shown in bold and its
 * description appears below the carousel.
 */
package cn.priravex.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.baseview.utils.DensityUtil;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.CardDetailBean;
import cn.priravex.bean.MyCardBean;
import cn.priravex.bean.StoreListBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.RecyclerViewPageChangeListenerHelper;
import cn.priravex.utils.YuanJiaoTransform;
import cn.priravex.utils.YuanXingTransform;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡详情
 */
public class CardDetailActivity extends MiaoActivity {

	private ImageView iv_top_bg,iv_back,iv_card_bg;
	private TextView tv_card_desc,tv_privilege_num,tv_support_site_num,tv_privilege_text,tv_more_site;
	private RecyclerView rv_privilege,rv_site;
	/**
	 * Read from the intent extra `card_id`; it is 0 when the extra is missing.
	 */
	private long card_id;
	private NetModel netModel;
	/**
	 * This same list instance is handed to `adapter_privilege`, so responses must clear and refill
	 * it rather than assign a new list.
	 */
	private List<MyCardBean.InterestsBean> list_privilege =new ArrayList<>();
	private List<StoreListBean.DataBean> list_site =new ArrayList<>();
	private CustomARecyclerViewAdapter<MyCardBean.InterestsBean> adapter_privilege;
	private CustomARecyclerViewAdapter<StoreListBean.DataBean> adapter_site;
	/**
	 * The position drawn in bold. It starts at 0, matching the first item's description that is
	 * shown when the privilege list loads.
	 */
	private int privilegeSelectedIndex =0;

	@Override
	public void initView() {
		// The shared title bar is hidden; this layout supplies its own back image, which finishes
		// the activity.
		titleBarView.setVisibility(View.GONE);
		netModel =NetModel.getModel();
		iv_top_bg =(ImageView) findViewById(R.id.iv_top_bg);
		iv_back =(ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_card_bg =(ImageView) findViewById(R.id.iv_card_bg);
		tv_card_desc =(TextView) findViewById(R.id.tv_card_desc);
		tv_privilege_num =(TextView) findViewById(R.id.tv_privilege_num);
		tv_support_site_num =(TextView) findViewById(R.id.tv_support_site_num);
		tv_privilege_text =(TextView) findViewById(R.id.tv_privilege_text);
		tv_more_site =(TextView) findViewById(R.id.tv_more_site);
		tv_more_site.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(CardDetailActivity.this, StoreListActivity.class);
				// Opens the venue list with extra `from` set to 2.
				intent.putExtra("from",2);
				startActivity(intent);
			}
		});

		rv_privilege =(RecyclerView) findViewById(R.id.rv_privilege);
		LinearLayoutManager llm =new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
		rv_privilege.setLayoutManager(llm);
		// Keeps up to 30 off-screen item views cached, so scrolling back rebinds fewer items.
		rv_privilege.setItemViewCacheSize(30);
		//设置滑动分页
		LinearSnapHelper linearSnapHelper =new LinearSnapHelper();
		rv_privilege.addOnScrollListener(new RecyclerViewPageChangeListenerHelper(linearSnapHelper,
				new RecyclerViewPageChangeListenerHelper.OnPageChangeListener() {
					@Override
					public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

					}

					@Override
					public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

					}

					@Override
					public void onPageSelected(int position) {

					}
				}));
		// Attaching the snap helper makes a scroll or fling settle with one item aligned.
		linearSnapHelper.attachToRecyclerView(rv_privilege);
		// A negative offset of 15dp places the first item's start 15dp before the list's leading
		// edge.
		llm.scrollToPositionWithOffset(0, DensityUtil.dip2px(this,-15));


		rv_site =(RecyclerView) findViewById(R.id.rv_site);
		rv_site.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
		rv_site.setItemViewCacheSize(20);
	}

	@Override
	public void initData() {

		// Adapters are built here before any request is sent, so each response callback finds its
		// adapter already set.
		adapter_privilege =new CustomARecyclerViewAdapter<MyCardBean.InterestsBean>(list_privilege) {
			@Override
			public int getLayoutId(int viewType) {
				return R.layout.item_gift_card_privilege;
			}

			@Override
			public void convert(CustomARecyclerViewAdapter.VH holder, final MyCardBean.InterestsBean data, final int position) {
				ImageView iv_privilege =(ImageView) holder.getView(R.id.iv_privilege);
				if (!TextUtils.isEmpty(data.getBigIcon())){
					Picasso.with(CardDetailActivity.this).load(data.getBigIcon())
							.transform(new YuanXingTransform())
							.placeholder(R.drawable.placeholder_round).error(R.drawable.placeholder_round)
							.into(iv_privilege);
				}else {
					// Cancelling clears any load still pending on this view from its previous
					// binding, so a late image cannot replace the placeholder.
					Picasso.with(CardDetailActivity.this).cancelRequest(iv_privilege);
					iv_privilege.setImageResource(R.drawable.placeholder_round);
				}

				TextView tv_privilege =(TextView) holder.getView(R.id.tv_privilege);
				tv_privilege.setText(data.getName());
				// Bold marks the selected privilege; all other positions are drawn normal.
				if (privilegeSelectedIndex ==position){
					tv_privilege.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}else {
					tv_privilege.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				}

				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Shows the tapped item's name and description, then rebinds every item so
						// the old selection loses its bold.
						tv_privilege_text.setText(data.getName()+"\n\n"+data.getDescription());
						privilegeSelectedIndex =position;
						notifyDataSetChanged();
					}
				});
			}
		};
		rv_privilege.setAdapter(adapter_privilege);


		adapter_site =new CustomARecyclerViewAdapter<StoreListBean.DataBean>(list_site) {
			@Override
			public int getLayoutId(int viewType) {
				return R.layout.item_card_support_site;
			}

			@Override
			public void convert(CustomARecyclerViewAdapter.VH holder, final StoreListBean.DataBean data, int position) {
				TextView tv_site_name =(TextView) holder.getView(R.id.tv_site_name);
				TextView tv_site_address =(TextView) holder.getView(R.id.tv_site_address);
				ImageView iv =(ImageView) holder.getView(R.id.iv);
				tv_site_name.setText(data.getTitle());
				tv_site_address.setText(data.getAddress());
				// Only the first image URL is shown. A null or empty list shows the placeholder,
				// and any pending load on the recycled view is cancelled.
				if (data.getImage_url()!=null && data.getImage_url().size() >0){
					Picasso.with(CardDetailActivity.this)
							.load(data.getImage_url().get(0))
							.placeholder(R.drawable.placholder_rectangle)
							.error(R.drawable.placholder_rectangle)
							.transform(new YuanJiaoTransform(CardDetailActivity.this,6))
							.fit()
							.into(iv);
				}else {
					Picasso.with(CardDetailActivity.this).cancelRequest(iv);
					iv.setImageResource(R.drawable.placholder_rectangle);
				}

				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent =new Intent(CardDetailActivity.this,StoreDetailActivity.class);
						// Opens the venue's detail screen with that venue's id under `site_id`.
						intent.putExtra("site_id",data.getId());
						startActivity(intent);
					}
				});
			}
		};

		rv_site.setAdapter(adapter_site);


		card_id =getIntent().getLongExtra("card_id",0);
		// The three requests run independently, so the header, privileges and venues can each fill
		// in whatever order their responses arrive.
		getCardDetail(card_id);
		queryCradSupportPrivilege(card_id);
		queryCardSupportSite(card_id);
	}

	private void getCardDetail(long card_id){
		netModel.getCardDetail(card_id,new ProgressSuscriber<CardDetailBean>(){
			@Override
			public void onNext(CardDetailBean cardDetailBean) {
				super.onNext(cardDetailBean);
				// A null response leaves the layout's images and text as they are. An empty URL
				// skips that image, keeping what the layout already shows.
				if (cardDetailBean !=null){
					if (!TextUtils.isEmpty(cardDetailBean.getBackgroundUrl())){
						Picasso.with(CardDetailActivity.this).load(cardDetailBean.getBackgroundUrl())
								.placeholder(R.drawable.placholder_rectangle).error(R.drawable.placholder_rectangle).fit().into(iv_top_bg);
					}

					if (!TextUtils.isEmpty(cardDetailBean.getImageUrl())){
						Picasso.with(CardDetailActivity.this).load(cardDetailBean.getImageUrl())
								.placeholder(R.drawable.default_card_bg).error(R.drawable.default_card_bg).fit().into(iv_card_bg);
					}

					tv_card_desc.setText(cardDetailBean.getDescription());
				}
			}
		});
	}

	private void queryCradSupportPrivilege(long card_id){
		netModel.queryCradSupportPrivilege(card_id,new ProgressSuscriber<List<MyCardBean.InterestsBean>>(){
			@Override
			public void onNext(List<MyCardBean.InterestsBean> interestsBeans) {
				super.onNext(interestsBeans);
				// A null or empty result leaves the list, the description and the count text
				// unchanged.
				if (interestsBeans!=null && interestsBeans.size() >0){
					list_privilege.clear();
					list_privilege.addAll(interestsBeans);
					adapter_privilege.notifyDataSetChanged();
					// Shows the first privilege's details to match `privilegeSelectedIndex` 0.
					// Three items would give the heading "服务及权益(3个)".
					tv_privilege_text.setText(list_privilege.get(0).getName()+"\n\n"+list_privilege.get(0).getDescription());
					tv_privilege_num.setText("服务及权益("+list_privilege.size()+"个)");
				}
			}
		});
	}

	private void queryCardSupportSite(long card_id){
		netModel.queryCradSupportStore(card_id,new ProgressSuscriber<List<StoreListBean.DataBean>>(){
			@Override
			public void onNext(List<StoreListBean.DataBean> dataBeans) {
				super.onNext(dataBeans);
				if (dataBeans !=null && dataBeans.size() >0){
					// The count comes from the response size; two venues give "支持的场馆(2家)". An
					// empty result keeps the earlier text and list.
					tv_support_site_num.setText("支持的场馆("+dataBeans.size()+"家)");
					list_site.clear();
					list_site.addAll(dataBeans);
					adapter_site.notifyDataSetChanged();
				}
			}
		});
	}


	@Override
	protected boolean isTooltipTitleBar() {
		return true;
	}
	@Override
	public int getContentViewName() {
		return R.layout.activity_card_detail;
	}
}
