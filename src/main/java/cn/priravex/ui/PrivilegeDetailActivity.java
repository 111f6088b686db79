/*
 * Shows the benefits ("interests") of a card as swipeable pages, one per entry of the list passed
 * in the launching Intent, starting at the given index; the title and the video-doctor product
 * code follow the page in view. Each page's buttons branch on the entry's interest type: types 1
 * and 2 dial a service number, type 3 runs a two-dialog enrolment flow, type 4 goes through the
 * video doctor SDK, and types 5 and 6 open web pages. Before the phone, emergency, green-channel
 * and video services, a notice dialog appears until the user accepts it once, which clears a flag
 * in the "privacy_remind" preferences. Enrolments go to the server through NetModel, and a
 * successful green-channel enrolment marks the shared list's type-3 entries as opened and redraws
 * the current page.
 */
package cn.priravex.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jalvovio.videodoctor.MiaoVDManager;
import cn.jalvovio.videodoctor.listener.MiaoCallListener;
import cn.jalvovio.videodoctor.listener.MiaoRegisterListener;
import cn.jalvovio.videodoctor.listener.OpenVideoDoctorListener;
import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.appconfig.AppConfig;
import cn.priravex.baseview.MToast;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.MyCardBean;
import cn.priravex.bean.PhoneConsultBean;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.bean.eventbus.LoginFlagBean;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialog.CommonMsgDialog;
import cn.priravex.custom.dialog.CommonMsgDialog2;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.statistis.StatisticsUtil;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.webview.H5Activity;

import com.brisavan.store.MiaoWebViewActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class PrivilegeDetailActivity extends MiaoActivity {
  private ViewPager vp;
  private ArrayList<MyCardBean.InterestsBean> rv_list;
  /**
   * Starting page taken from the Intent (default 0); after start-up the pager's selection lives in
   * position instead.
   */
  private int index;//item 的位置
  /**
   * Read in initData with default true; when false, no page shows its bottom action area and no
   * video SDK registration happens.
   */
  private boolean permission;
  private PrivilegeViewPagerAdapter adapter;

  private UserManager userManager;
  private NetModel netModel;
  /**
   * 0 when the Intent has no "card_id"; a zero value hides the remaining-count label on every
   * page, and the value is sent as user_card_id in both enrolment requests.
   */
  private long card_id;
  /**
   * Replaced with the selected page's product code on every page change, so openVideoDoctor always
   * uses the entry currently in view.
   */
  private String videoDoctorCode;//视频医生的编码
  /**
   * Filled in by a successful openVideoDoctor and placed in the diagnosis-list URL.
   */
  private String doctor_uuid;
  private SharedPreferencesUtil sputil;//隐私提醒弹框是否开启
  /**
   * Written by onPageSelected and read by the adapter's getItemPosition through
   * getCurrentPagerIdx.
   */
  private int position;//viewpager 当前的位置
  /**
   * Both dialogs are kept in fields so their button listeners, and openGreenChannel on success,
   * can dismiss them later.
   */
  private Dialog greenServiceDialog;
  private Dialog inputInfoDialog;//输入姓名、手机号和身份证号弹框

  /**
   * Reads the Intent extras and wires the pager. A missing "list" extra becomes an empty list, but
   * the title lookup still needs an entry at index, so callers must pass a list that has one.
   */
  @Override
  public void initView() {
    titleBarView.setDividerHeight(0);
    userManager = UserManager.getInstance(this);
    netModel = NetModel.getModel();
    sputil =
        SharedPreferencesUtil.getSharedPreferencesUtil(this, "privacy_remind");
    index = getIntent().getIntExtra("index", 0);
    rv_list = getIntent().getParcelableArrayListExtra("list");
    if (rv_list == null) {
      rv_list = new ArrayList<>();
    }
    card_id = getIntent().getLongExtra("card_id", 0);
    position = getIntent().getIntExtra("position", 0);
    // Title and product code are taken from the starting entry here; onPageSelected keeps them in
    // step afterwards.
    titleBarView.setTitleText(rv_list.get(index).getName());
    videoDoctorCode = rv_list.get(index).getProductCode();
    vp = (ViewPager) findViewById(R.id.vp);
    adapter = new PrivilegeViewPagerAdapter(this, rv_list);
    vp.setAdapter(adapter);
    // Keeps up to five pages on each side alive, so swiping between nearby pages does not call
    // instantiateItem again.
    vp.setOffscreenPageLimit(5);
    // Called after setAdapter so the pager already knows the page count when jumping to index.
    vp.setCurrentItem(index);
    vp.setPageMargin(DensityUtil.dip2px(this, 5));
    vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Saved so that a later notifyDataSetChanged rebuilds exactly this page (see
        // getItemPosition).
        PrivilegeDetailActivity.this.position = position;
        titleBarView.setTitleText(rv_list.get(position).getName());
        videoDoctorCode = rv_list.get(position).getProductCode();
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  /**
   * Registers the user's profile id with the video doctor SDK once for each type-4 entry in the
   * list, so two such entries register twice; with no type-4 entry nothing is registered. The
   * result is only logged and the page works either way.
   */
  @Override
  public void initData() {
    permission = getIntent().getBooleanExtra("permission", true);
    if (permission) {
      if (rv_list != null && rv_list.size() > 0) {
        for (int i = 0; i < rv_list.size(); i++) {
          if (rv_list.get(i).getInterestsType() == 4) {
            MiaoVDManager.registerUserIdentity(this, userManager.getProfile_id() + "",
                AppConfig.MIAO_PLUS_APPID, AppConfig.MIAO_PLUS_SECRET, new MiaoRegisterListener() {
                  @Override
                  public void onSuccess() {
                    CommonLog.d(TAG, "视频医生初始化成功");
                  }

                  @Override
                  public void onError(int code, String message) {
                    CommonLog.d(TAG, "视频医生初始化失败" + code + message);
                  }
                });
          }
        }
      }
    }
  }

  @Override
  public int getContentViewName() {
    return R.layout.activity_privilege;
  }

  /**
   * Inflates one page view per list entry, tags it with its position and returns the view itself
   * as the page key.
   */
  public class PrivilegeViewPagerAdapter extends PagerAdapter {
    private Context ctx;
    private ArrayList<MyCardBean.InterestsBean> pagerList;

    public PrivilegeViewPagerAdapter(Context ctx, ArrayList<MyCardBean.InterestsBean> pagerList) {
      this.ctx = ctx;
      this.pagerList = pagerList;
    }

    /**
     * Only the view whose tag equals the activity's current page reports POSITION_NONE, so
     * notifyDataSetChanged destroys and re-creates just that page. Example: with page 2 selected,
     * the view tagged 2 is rebuilt while views tagged 1 and 3 keep their old contents. The cast
     * requires ctx to be this activity.
     */
    @Override
    public int getItemPosition(Object object) {
      int currentPage = ((PrivilegeDetailActivity) ctx).getCurrentPagerIdx();
      View mView = (View) object;
      if (currentPage == (Integer) mView.getTag()) {
        return POSITION_NONE;
      } else {
        return POSITION_UNCHANGED;
      }
    }

    @Override
    public int getCount() {
      return pagerList.size();
    }

    @Override
    public Object instantiateItem(View container, final int position) {
      View item = LayoutInflater.from(ctx).inflate(R.layout.vp_item_privilege, null);
      item.setTag(position);
      final MyCardBean.InterestsBean bean = pagerList.get(position);
      ImageView image = (ImageView) item.findViewById(R.id.img);
      TextView privilege_num = (TextView) item.findViewById(R.id.privilege_num);
      // The remaining-count label shows only for types 0 and 7 on a non-zero card_id. Example:
      // type 7 with card_id 12 is visible; type 7 with card_id 0, or type 1 with any card, is
      // hidden.
      privilege_num.setVisibility(
          (bean.getInterestsType() != 0 && bean.getInterestsType() != 7) || card_id == 0
              ? View.GONE : View.VISIBLE);
      // Charge-off type 1 shows an "unlimited" text; any other value shows the entry's remaining
      // count.
      if (bean.getChargeOffType()==1){
        privilege_num.setText("权益剩余次数：不限次数");
      }else {
        privilege_num.setText("权益剩余次数："+pagerList.get(position).getInterestsRemainNum());
      }

      // The image loads only for a non-empty URL; the placeholder also serves as the error image.
      if (!TextUtils.isEmpty(pagerList.get(position).getImageUrl())) {
        Picasso.with(PrivilegeDetailActivity.this)
            .load(pagerList.get(position).getImageUrl())
            .placeholder(R.drawable.placholder_rectangle)
            .error(R.drawable.placholder_rectangle)
            .fit()
            .into(image);
      }
      TextView privilege_name = (TextView) item.findViewById(R.id.privilege_name);
      privilege_name.setText(pagerList.get(position).getName());
      TextView privilege_content = (TextView) item.findViewById(R.id.privilege_content);
      privilege_content.setText(pagerList.get(position).getDescription());

      RelativeLayout rl_bottom = (RelativeLayout) item.findViewById(R.id.rl_bottom);
      RelativeLayout rl_bottom_child2 = (RelativeLayout) item.findViewById(R.id.rl_bottom_child2);
      TextView btn = (TextView) item.findViewById(R.id.btn);
      // The main button dispatches on interest type; type 4 uses btn2 instead, and types 0 and 7
      // never show the bottom area.
      btn.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          switch (bean.getInterestsType()) {
            case 1:
              StatisticsUtil.statisticsOnEvent(PrivilegeDetailActivity.this,"2020app-callUp-btn");
              // Reminder flags default to true, so the first tap shows the notice. The notice
              // codes differ from interest types: type 2 (emergency) uses notice 4.
              if (sputil.read("privacy_remind_phone_doctor", true)) {
                showPrivacyDialog(1, bean);
              } else {
                callPhoneDoctor(bean);
              }
              break;
            case 2:
              if (sputil.read("privacy_remind_city_save", true)) {
                showPrivacyDialog(4, bean);
              } else {
                callPhoneDoctor(bean);
              }
              break;
            case 3:
              StatisticsUtil.statisticsOnEvent(PrivilegeDetailActivity.this,"2020app-greenPassUseService-btn");
              if (sputil.read("privacy_remind_green_channel", true)) {
                showPrivacyDialog(3, bean);
              } else {
                callGreenChannel(bean);
              }
              break;
            //在线问诊
            case 5:
              // The web page gets the profile id and app id in its query, with the secret passed
              // separately as an extra.
              StatisticsUtil.statisticsOnEvent(PrivilegeDetailActivity.this,"2020app-obtainConsultation-btn");
              Intent intent=new Intent(PrivilegeDetailActivity.this, MiaoWebViewActivity.class);
              intent.putExtra("url", H5Urls.MPHealthHeadLine+"?user_id="+userManager.getProfile_id()+"&open_appid="+AppConfig.MIAO_PLUS_APPID);
              intent.putExtra("opensecret",AppConfig.MIAO_PLUS_SECRET);
              startActivity(intent);
              break;
              //用药服务
            case 6:
              StatisticsUtil.statisticsOnEvent(PrivilegeDetailActivity.this,"2020app-drugUseService-btn");
              Intent intent1=new Intent(PrivilegeDetailActivity.this, H5Activity.class);
              intent1.putExtra("url", "https://web.service.example/online/client/disease/html/index.html");
              startActivity(intent1);
            default:
              break;
          }
        }
      });
      TextView btn2 = (TextView) item.findViewById(R.id.btn2);
      btn2.setOnClickListener(new View.OnClickListener() {
        // Video doctor needs a real name on the profile; without one, a dialog offers to open
        // PersonInfoActivity, telling it the user is a VIP when the member value is non-zero.
        @Override public void onClick(View v) {
          // 视频医生
          StatisticsUtil.statisticsOnEvent(PrivilegeDetailActivity.this,"2020app-dialVideo-btn");
          if(TextUtils.isEmpty(userManager.geMLoginInfo().getReal_name())){
            //弹提示框去个人信息页
            CommonMsgDialog.Builder builder =
                new CommonMsgDialog.Builder(PrivilegeDetailActivity.this, "温馨提示",
                    "请先完善个人基本信息再享用服务", null);
            CommonMsgDialog dialog =
                builder.setCanCancel(false).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                  @Override public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                  }
                }).setNegativeButton("去完善", new DialogInterface.OnClickListener() {
                  @Override public void onClick(DialogInterface dialog, int which) {
                    //去完善
                    Intent intent =new Intent(PrivilegeDetailActivity.this,PersonInfoActivity.class);
                    intent.putExtra("isvip",userManager.getMember()!=0);
                    startActivity(intent);
                    dialog.dismiss();
                  }
                }).create();
            dialog.show();
          }else {
            // With a real name, the notice shows first (while its flag is set) and then the
            // adult/child choice.
            if (sputil.read("privacy_remind_video_doctor", true)) {
              showPrivacyDialog(2, bean);
            } else {
              showVideoDoctorServiceType(userManager.getSex());
            }
          }
        }
      });
      TextView tv_bottom = (TextView) item.findViewById(R.id.tv_bottom);
      tv_bottom.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Opens the SDK without placing a call (call=false), which leads to the diagnosis-list
          // web page instead.
          openVideoDoctor(userManager.getSex(),1,false);
        }
      });
      // The bottom action area needs permission and a type other than 0 or 7; the permission check
      // appears twice with the same result.
      rl_bottom.setVisibility(
          permission && bean.getInterestsType() != 0 && permission && bean.getInterestsType() != 7
              ? View.VISIBLE : View.GONE);
      //1.电话医生  2.同城急救  3.绿通服务 4.视频医生 5.在线问诊 6.用药服务
      if (bean.getInterestsType() == 1 || bean.getInterestsType() == 2) {
        rl_bottom_child2.setVisibility(View.GONE);
        btn.setVisibility(View.VISIBLE);
        btn.setText(bean.getInterestsType() == 1 ? "拨打电话" : "拨打紧急电话");
      } else if (bean.getInterestsType() == 3) {
        rl_bottom_child2.setVisibility(View.GONE);
        btn.setVisibility(View.VISIBLE);
        String useText= "使用服务";
        // For an opened entry (status 1) the button turns grey and reads "used" once the use count
        // drops to 0 or below; otherwise it offers to open the service.
        if (bean.getInterestStatus() == 1) {
          btn.setText( bean.getUseCount() <= 0 ? "已使用" : useText);
          btn.setBackgroundResource(R.drawable.shape_dark_gray_round4);
        } else {
          btn.setText("开通服务");
        }
      } else if (bean.getInterestsType() == 4) {
        rl_bottom_child2.setVisibility(View.VISIBLE);
        btn.setVisibility(View.GONE);
      }else if (bean.getInterestsType() == 5) {
        rl_bottom_child2.setVisibility(View.GONE);
        btn.setVisibility(View.VISIBLE);
        btn.setText("获取资讯");
      }
      else if (bean.getInterestsType() == 6) {
        rl_bottom_child2.setVisibility(View.GONE);
        btn.setVisibility(View.VISIBLE);
        btn.setText("使用服务");
      }
      ((ViewPager) container).addView(item);
      return item;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
      ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override
    public Parcelable saveState() {
      return null;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }
  }

  /**
   * 调用权益电话
   *
   */
  private void callPhoneDoctor(MyCardBean.InterestsBean bean) {
    // An opened entry (status 1) dials its stored service number directly; otherwise
    // openPhoneConsult enrols it first and dials the number the server returns. ACTION_DIAL only
    // fills in the dialer and does not place the call.
    if (bean.getInterestStatus() == 1) {
      Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getServiceTel()));
      startActivity(dialIntent);
    } else {
      openPhoneConsult(card_id, bean.getId());
    }
  }

  private void callGreenChannel(MyCardBean.InterestsBean bean) {
    // Goes on to enrolment only when the entry is not opened (status 0) or is opened with uses
    // left. Example: status 1 with use count 3 opens the dialog, while status 1 with count 0 does
    // nothing.
    if (bean.getInterestStatus() == 0 || (bean.getInterestStatus() == 1 && bean.getUseCount() > 0)) {
      showGreenServiceDialog(card_id, bean.getId());
    }
  }

  /**
   * Notice codes: 1 phone doctor, 2 video doctor, 3 green channel, 4 emergency. Accepting clears
   * that code's flag and then runs the action the button would have run; "later" only dismisses,
   * so the notice returns on the next tap.
   */
  private void showPrivacyDialog(final int type, final MyCardBean.InterestsBean bean) {
    CommonMsgDialog2.Builder builder = null;
    switch (type) {
      case 1:
        //1.电话医生
        builder = new CommonMsgDialog2.Builder(PrivilegeDetailActivity.this,  "温馨提示",
            "电话医生服务由依诺安欣提供", "");
        break;
      case 2:
        //2视频医生
        builder = new CommonMsgDialog2.Builder(PrivilegeDetailActivity.this,  "温馨提示",
            "视频医生服务由和缓医疗提供", "");
        break;
      case 3:
        //3.绿通服务
        builder = new CommonMsgDialog2.Builder(PrivilegeDetailActivity.this,  "温馨提示",
            "全国绿通服务由以下合作商提供:\n小乐、彤诚宇业、远盟、恒予、亲情、依诺安欣、浩然正康、红冠、惠每极、京医云（北京）",
            "");
        break;
      case 4:
        // 4.同城急救
        builder = new CommonMsgDialog2.Builder(PrivilegeDetailActivity.this,  "温馨提示",
            "同城急救服务由依诺安欣提供", "");
        break;
      default:
        break;
    }
    builder.setNegativeButton("稍后再用", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    }).setPositiveButton("开始使用", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        switch (type) {
          case 1:
            // The flag is saved before the action runs, so the notice stays off even if the call
            // or request then fails.
            sputil.save("privacy_remind_phone_doctor", false);
            callPhoneDoctor(bean);
            break;
          case 2:
            sputil.save("privacy_remind_video_doctor", false);
            showVideoDoctorServiceType(userManager.getSex());
            break;
          case 3:
            sputil.save("privacy_remind_green_channel", false);
            callGreenChannel(bean);
            break;
          case 4:
            sputil.save("privacy_remind_city_save", false);
            callPhoneDoctor(bean);
            break;
        }
        dialog.dismiss();
      }
    });
    builder.create().show();
  }

  /**
   * Returns the page last reported by onPageSelected, or the Intent's "position" extra before any
   * swipe.
   */
  public int getCurrentPagerIdx() {
    return this.position;
  }

  /**
   * 选择视频问医生的服务类型
   */
  private void showVideoDoctorServiceType(int sex) {
    // The adult button opens the video doctor with type 1 and the child button with type 2, both
    // placing a call; each dismisses the chooser first.
    CommonMsgDialog2.Builder builder =
        new CommonMsgDialog2.Builder(PrivilegeDetailActivity.this,  "选择服务的内容", null, null);
    CommonMsgDialog2 dialog = builder.setCanCancel(true)
        .setPositiveButton("成人", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            openVideoDoctor(sex, 1, true);
          }
        })
        .setNegativeButton("儿童", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            openVideoDoctor(sex, 2, true);
          }
        })
        .create();
    dialog.show();
  }

  /**
   * Sends the current page's product code, the real name, the birth date converted to a number by
   * CommonTimeUtil, the sex and the mobile to the SDK. On success the returned uuid is stored,
   * then either a call of the given type starts or the diagnosis list opens with the uuid, app id
   * and profile id in the URL. Errors are only logged.
   */
  private void openVideoDoctor(int sex, final int type, final boolean call) {
    MiaoVDManager.openVideoDoctor(this, new OpenVideoDoctorListener() {
      @Override
      public void onSuccess(String hh_uuid) {
        doctor_uuid = hh_uuid;
        if (call) {
          callVideoDoctor(type);
        } else {
          Intent intent=new Intent(PrivilegeDetailActivity.this, MiaoWebViewActivity.class);
          intent.putExtra("url", H5Urls.MPHealthDiagnoseList+"?hh_uuid="+doctor_uuid+"&open_appid="+AppConfig.MIAO_PLUS_APPID+"&user_id="+userManager.getProfile_id());
          intent.putExtra("opensecret",AppConfig.MIAO_PLUS_SECRET);
          startActivity(intent);
        }
      }

      @Override
      public void onError(int code, String message) {
        CommonLog.d("视频医生打开失败" + code + message);
      }
    }, videoDoctorCode, userManager.geMLoginInfo().getReal_name(),
      String.valueOf(CommonTimeUtil.String3mLong(userManager.getBirth())),
      String.valueOf(sex),
      userManager.getMobile());
  }

  private void callVideoDoctor(int type) {
    // Every call-state callback only writes a log line; none changes the screen.
    MiaoVDManager.call(this, type, new MiaoCallListener() {
      @Override
      public void startCalling() {
        CommonLog.d("视频医生startCalling()");
      }

      @Override
      public void calling() {

        CommonLog.d("视频医生calling()");
      }

      @Override
      public void inTheCall() {
        CommonLog.d("视频医生inTheCall()");
      }

      @Override
      public void finishCall() {
        CommonLog.d("视频医生finishCall()");
      }

      @Override
      public void callSuccess() {
        CommonLog.d("视频医生callSuccess()");
      }

      @Override
      public void callFail(int code) {
        CommonLog.d("视频医生callFail()" + code);
      }

      @Override
      public void cancel() {
        CommonLog.d("视频医生cancel()");
      }

      @Override
      public void timeout() {
        CommonLog.d("视频医生timeout()");
      }

      @Override
      public void waiting() {
        CommonLog.d("视频医生waiting()");
      }
    });
  }

  /**
   * 开通电话服务
   */
  private void openPhoneConsult(final long user_card_id, final long interest_id) {
    // super.onNext runs first so ProgressSuscriber handles its own work before the dialer opens
    // with the server's service_tel.
    HashMap<String, Object> params = new HashMap<String, Object>() {
      {
        put("user_card_id", user_card_id);
        put("interest_id", interest_id);
      }
    };
    netModel.openPhoneConsult(params, new ProgressSuscriber<PhoneConsultBean>() {
      @Override
      public void onNext(PhoneConsultBean phoneConsultBean) {
        super.onNext(phoneConsultBean);
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneConsultBean.getService_tel()));
        startActivity(dialIntent);
      }
    });
  }

  /**
   * 开通绿通服务
   */
  private void openGreenChannel(final long user_card_id, final long interest_id,
                                final String user_name, final String idCard_no) {
    // Only the name and ID-card number from the input dialog are sent; the mobile field is checked
    // there for non-emptiness but not included.
    HashMap<String, Object> params = new HashMap<String, Object>() {
      {
        put("user_card_id", user_card_id);
        put("interest_id", interest_id);
        put("user_name", user_name);
        put("idCard_no", idCard_no);
      }
    };
    netModel.openGreenChannel(params, new ProgressSuscriber<PostStatusBean>() {
      @Override
      public void onNext(PostStatusBean postStatusBean) {
        super.onNext(postStatusBean);
        // Status 1 means success; any other status shows a failure toast and leaves the input
        // dialog open.
        if (postStatusBean.getStatus() == 1) {
          // Every type-3 entry is set to opened, not only the enrolled one; notifyDataSetChanged
          // then rebuilds the current page, whose button now reads "use service". The posted
          // LoginFlagBean reaches other EventBus subscribers.
          if (inputInfoDialog != null) { //刷新权益列表
            inputInfoDialog.dismiss();
            if (rv_list != null && rv_list.size() > 0) {
              for (int i = 0; i < rv_list.size(); i++) {
                MyCardBean.InterestsBean bean = rv_list.get(i);
                if (bean.getInterestsType() == 3) {
                  bean.setInterestStatus(1);
                }
              }
              adapter.notifyDataSetChanged();
            }
            EventBus.getDefault().post(new LoginFlagBean());
          }
          // The contact notice appears after every successful response, whether or not the input
          // dialog was still held.
          showNotifyDialog(); //tis弹框
        } else {
          MToast.showToast("开通失败，请稍后再试");
        }
      }
    });
  }

  /**
   * 绿通服务弹框
   */
  private void showGreenServiceDialog(final long user_card_id, final long interest_id) {
    // First step of enrolment: confirm works only with the checkbox ticked, then it opens the
    // input dialog and closes this one. Each call replaces the greenServiceDialog field.
    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomMyDialogStyle);
    View view = LayoutInflater.from(this).inflate(R.layout.dialog_green_service, null);
    builder.setView(view);
    greenServiceDialog = builder.create();
    greenServiceDialog.show();
    final CheckBox cb = (CheckBox) view.findViewById(R.id.cb);
    view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (cb.isChecked()) {
          showGreenInputInfoDialog(user_card_id, interest_id);
          greenServiceDialog.dismiss();
        } else {
          MToast.showToast("请先勾选我已阅读");
        }
      }
    });
    view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        greenServiceDialog.dismiss();
      }
    });
  }

  /**
   * Second step: fields are prefilled from the stored profile and all three must be non-empty.
   * Confirm does not close this dialog itself; openGreenChannel closes it only on success, so a
   * failed request leaves the entries ready for another try.
   */
  private void showGreenInputInfoDialog(final long user_card_id, final long interest_id) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomMyDialogStyle);
    View view = LayoutInflater.from(this).inflate(R.layout.dialog_green_channel_input_info, null);
    builder.setView(view);
    inputInfoDialog = builder.create();
    inputInfoDialog.show();
    final EditText et_name = (EditText) view.findViewById(R.id.et_name);
    final EditText et_mobile = (EditText) view.findViewById(R.id.et_mobile);
    final EditText et_id = (EditText) view.findViewById(R.id.et_id);
    if (!TextUtils.isEmpty(userManager.geMLoginInfo().getReal_name())) {
      et_name.setText(userManager.geMLoginInfo().getReal_name());
    }
    if (!TextUtils.isEmpty(userManager.getMobile())) {
      et_mobile.setText(userManager.getMobile());
    }
    if (!TextUtils.isEmpty(userManager.geMLoginInfo().getId_card())) {
      et_id.setText(userManager.geMLoginInfo().getId_card());
    }
    view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!TextUtils.isEmpty(et_name.getText().toString()) && !TextUtils.isEmpty(
            et_mobile.getText().toString()) && !TextUtils.isEmpty(et_id.getText().toString())) {
          openGreenChannel(user_card_id, interest_id, et_name.getText().toString(),
              et_id.getText().toString());
        } else {
          MToast.showToast("请先录入信息");
        }
      }
    });

    view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        inputInfoDialog.dismiss();
      }
    });
  }

  /**
   * 绿色服务tis弹框
   */
  private void showNotifyDialog() {
    // Tells the user that green-channel staff will call within 30 minutes; its single button only
    // dismisses.
    CommonMsgDialog.Builder builder =
        new CommonMsgDialog.Builder(PrivilegeDetailActivity.this, "温馨提示", "在30分钟内绿通服务人员将会和您取得联系，请保持手机畅通。", null);
    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    CommonMsgDialog dialog = builder.create();
    dialog.show();
  }
}
