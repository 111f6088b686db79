/*
 * Holds the content for one share and turns the user's choice of target into SocialManager calls,
 * acting itself as the UMShareListener for those calls. The constructor stores the fields, runs
 * SocialManager.initSocial with the static defShareIcon, and fills an empty title or description
 * from string resources. shareToQQ and shareToWX choose between link, image-path and resource-id
 * sharing from showType and picPath. Every outcome, including copy, shows a toast and broadcasts
 * ACTION_SHARE with an int extra "what" holding a WHAT_ constant; the SDK callbacks are also
 * forwarded to the optional umShareListener.
 */
package cn.priravex.social;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.priravex.R;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UmShareUtils implements UMShareListener {
    private Activity context;
    private int loginId;
    private String shareIcon = "";
    private String shareUrl = "";
    private String shareTitle = "";
    private String description = "";
    private String wxId = "";
    private String wxSecret = "";
    private String tencentId = "";
    private String tencentKey = "";
    private int showType = 1;  //分享的内容类型,1:链接,2:图片地址,3:资源id
    private String picPath = "";
    private String fromType = "";
    /**
     * Optional extra listener. Each callback runs it after this object's own toast and broadcast,
     * and skips it while it is null.
     */
    private UMShareListener umShareListener;
    public static final String ACTION_SHARE = "cn.priravex.share.action";
    public static final int WHAT_SHARE_SUCCESS = 1;
    public static final int WHAT_SHARE_ERROR = 2;
    public static final int WHAT_SHARE_CANCEL = 3;
    public static final int WHAT_SHARE_COPY = 4;
    /**
     * Static, so it has to be set before the constructor runs; initData hands it to SocialManager
     * as the fallback image for later shares.
     */
    public static int defShareIcon = 0;

    /**
     * @param loginId     登录人id
     * @param shareIcon   分享图标地址
     * @param shareUrl    分享跳转的地址
     * @param shareTitle  分享标题
     * @param description 描述
     * @param wxId        微信id
     * @param wxSecret    微信key
     * @param tencentId   腾讯id
     * @param tencentKey  腾讯key
     * @param picPath     分享图片地址或资源id
     * @param fromType    入口
     * @param showType    分享的内容类型,1:链接,2:图片地址,3:资源id
     */
    public UmShareUtils(Activity context, int loginId, String shareIcon, String shareUrl, String shareTitle, String description, String wxId, String wxSecret, String tencentId, String tencentKey, String picPath, String fromType, int showType) {
        this.loginId = loginId;
        this.shareIcon = shareIcon;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.description = description;
        this.wxId = wxId;
        this.wxSecret = wxSecret;
        this.tencentId = tencentId;
        this.tencentKey = tencentKey;
        this.picPath = picPath;
        this.fromType = fromType;
        this.showType = showType;
        this.context = context;
        // Runs last because initData needs the context and every key already assigned.
        initData();
    }

    private void initData() {
        SocialManager.initSocial(context, wxId, wxSecret, tencentId, tencentKey, defShareIcon);
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = context.getString(R.string.app_name);
        }
        if (TextUtils.isEmpty(description)) {
            description = context.getString(R.string.share_description);
        }
    }

    /**
     * @return false 表示本地无qq客户端
     */
    public boolean shareToQQ() {
        // Falls back to a link share when showType is neither 2 nor 3 or when picPath is empty;
        // e.g. showType 3 with an empty picPath shares shareUrl as a link.
        if (2 == showType && !TextUtils.isEmpty(picPath)) {
            return SocialManager.shareImgToQQ(context, this, picPath);
        } else if (3 == showType && !TextUtils.isEmpty(picPath)) {
            // picPath must hold a decimal resource id here, because a non-numeric value makes
            // Integer.parseInt throw NumberFormatException out of this method.
            int id = Integer.parseInt(picPath);
            return SocialManager.shareImgToQQById(context, this, id);
        } else {
            return SocialManager.shareUrlToQQ(context, this, shareIcon, shareTitle, description, shareUrl);
        }

    }

    /**
     * @param type 1:微信好友,其他:朋友圈
     * @return false 表示本地无微信
     */
    public boolean shareToWX(int type) {
        if (TextUtils.isEmpty(description)) {
            description = String.format(context.getString(R.string.share_description2), shareUrl);
        }
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = context.getString(R.string.app_name);
        }
        // type 1 targets WEIXIN and any other value, such as 0 or 2, targets WEIXIN_CIRCLE, with
        // the same showType rules as shareToQQ.
        if (type == 1) {
            if (2 == showType && !TextUtils.isEmpty(picPath)) {
                return SocialManager.shareImgToWX(context, this, picPath);
            } else if (3 == showType && !TextUtils.isEmpty(picPath)) {
                int id = Integer.parseInt(picPath);
                return SocialManager.shareImgToWXById(context, this, id);
            } else {

                return SocialManager.shareUrlToWX(context, this, shareIcon, shareTitle, description, shareUrl);
            }
        } else {

            if (2 == showType && !TextUtils.isEmpty(picPath)) {
                return SocialManager.shareImgToWX_CIRCLE(context, this, picPath);
            } else if (3 == showType && !TextUtils.isEmpty(picPath)) {
                int id = Integer.parseInt(picPath);
                return SocialManager.shareImgToWX_CIRCLEById(context, this, id);
            } else {
                return SocialManager.shareUrlToWX_CIRCLE(context, this, shareIcon, shareTitle, description, shareUrl);
            }
        }
    }


    public void copy() {
        ClipboardManager myClipboard;
        myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip;
        // Copies shareUrl only, and reports WHAT_SHARE_COPY although no SDK share takes place.
        String text = shareUrl;
        myClip = ClipData.newPlainText("text", text);
        myClipboard.setPrimaryClip(myClip);
        sendBroadcast(WHAT_SHARE_COPY);
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }


    public void setUmShareListener(UMShareListener umShareListener) {
        this.umShareListener = umShareListener;
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Same forwarding as SocialManager.onActivityResult, but using the passed context rather
        // than the stored Activity.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        sendBroadcast(WHAT_SHARE_SUCCESS);
        if (umShareListener != null)
            umShareListener.onResult(share_media);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        sendBroadcast(WHAT_SHARE_ERROR);
        if (umShareListener != null)
            umShareListener.onError(share_media, throwable);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
        sendBroadcast(WHAT_SHARE_CANCEL);
        if (umShareListener != null)
            umShareListener.onCancel(share_media);
    }

    /**
     * Receivers register for ACTION_SHARE and read "what": 1 success, 2 error, 3 cancel, 4 copy.
     */
    public void sendBroadcast(int type) {
        Intent intent = new Intent();
        intent.setAction(ACTION_SHARE);
        intent.putExtra("what", type);
        context.sendBroadcast(intent);
    }
}
