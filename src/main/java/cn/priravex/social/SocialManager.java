/*
 * Static entry points that configure the Umeng share SDK and then push links or images to
 * SHARE_MEDIA.QQ, WEIXIN or WEIXIN_CIRCLE. initSocial has to run first: it initializes
 * UMConfigure, registers platform keys through UmengInitUtil and stores the fallback drawable in
 * defIMG, which getUMImage uses whenever a picture cannot be loaded. Each public share method asks
 * SocialUtils whether the matching client package is installed. If it is not, the method returns
 * false without sharing; otherwise it hands off to one of three private builders that assemble and
 * fire a ShareAction. Oauth and onActivityResult use the same UMShareAPI instance for login and
 * results.
 */
package cn.priravex.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import cn.priravex.R;
import cn.priravex.appconfig.AppConfig;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class SocialManager {


    /**
     * Package names passed to SocialUtils.isClientAvailable: wxPackage guards WEIXIN,
     * WEIXIN_CIRCLE and the WEIXIN branch of Oauth, and qqPackage guards QQ.
     */
    private static final String wxPackage = "com.tencent.mm";
    private static final String qqPackage = "com.tencent.mobileqq";
    /**
     * Drawable id that getUMImage falls back to. It is overwritten by every initSocial call, so it
     * holds whatever the latest caller passed, and it is 0 after the Sina Weibo overload.
     */
    private static int defIMG;


    public static void initSocial(Activity activity, String wxId, String wxSecret, String tencentId, String tencentKey, int defIMG) {
        // The SDK is initialized before any platform keys are registered, and its logging is on
        // only when AppConfig.isReal is false.
        UMConfigure.init(activity, UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(!AppConfig.isReal);
        UmengInitUtil.setWeixin(wxId, wxSecret);
        UmengInitUtil.setQQZone(tencentId, tencentKey);

        SocialManager.defIMG = defIMG;
    }

    public static void initSocial(Activity activity, String wxId, String wxSecret, String tencentId, String tencentKey, String sinaWeiboKey, String sinaWeiboSecret) {

        // Registers the Sina Weibo keys and then runs the main overload with 0 as the fallback
        // image id.
        UmengInitUtil.setSinaWeibo(sinaWeiboKey, sinaWeiboSecret);
        initSocial(activity, wxId, wxSecret, tencentId, tencentKey, 0);
    }

    /**
     * @param shareIcon   分享图片链接
     * @param shareTitle  标题
     * @param description 描述
     * @param shareUrl    跳转的地址
     */
    public static boolean shareUrlToQQ(Activity context, UMShareListener umShareListener, String shareIcon, String shareTitle, String description, String shareUrl) {
        // As in every share method here, the return value says only whether the client was found.
        // The result of the share itself arrives later through umShareListener.
        if (SocialUtils.isClientAvailable(context, qqPackage)) {
            shareUrlByUmeng(context, SHARE_MEDIA.QQ, umShareListener, shareIcon, shareTitle, description, shareUrl);
            return true;
        }
        return false;
    }

    /**
     * @param imagePath       支持本地文件,网络链接
     */
    public static boolean shareImgToQQ(Activity context, UMShareListener umShareListener, String imagePath) {
        if (SocialUtils.isClientAvailable(context, qqPackage)) {
            shareImgByUmeng(context, SHARE_MEDIA.QQ, umShareListener, imagePath);

            return true;
        }
        return false;
    }

    /**
     * @param id              本地图片id
     */
    public static boolean shareImgToQQById(Activity context, UMShareListener umShareListener, int id) {
        if (SocialUtils.isClientAvailable(context, qqPackage)) {
            shareImgById(context, SHARE_MEDIA.QQ, umShareListener, id);

            return true;
        }
        return false;
    }

    /**
     * @param shareIcon   分享图片链接
     * @param shareTitle  标题
     * @param description 描述
     * @param shareUrl    跳转的地址
     */
    public static boolean shareUrlToWX(Activity context, UMShareListener umShareListener, String shareIcon, String shareTitle, String description, String shareUrl) {
        if (SocialUtils.isClientAvailable(context, wxPackage)) {
            shareUrlByUmeng(context, SHARE_MEDIA.WEIXIN, umShareListener, shareIcon, shareTitle, description, shareUrl);
            return true;
        }
        return false;
    }

    /**
     * @param imagePath       支持本地文件,网络链接
     */
    public static boolean shareImgToWX(Activity context, UMShareListener umShareListener, String imagePath) {
        if (SocialUtils.isClientAvailable(context, wxPackage)) {
            shareImgByUmeng(context, SHARE_MEDIA.WEIXIN, umShareListener, imagePath);
            return true;
        }
        return false;
    }

    /**
     * @param id              为本地图片id
     */
    public static boolean shareImgToWXById(Activity context, UMShareListener umShareListener, int id) {
        if (SocialUtils.isClientAvailable(context, wxPackage)) {
            shareImgById(context, SHARE_MEDIA.WEIXIN, umShareListener, id);

            return true;
        }
        return false;
    }

    /**
     * @param shareIcon   分享图片链接
     * @param shareTitle  标题
     * @param description 描述
     * @param shareUrl    跳转的地址
     */
    public static boolean shareUrlToWX_CIRCLE(Activity context, final UMShareListener umShareListener, final String shareIcon, String shareTitle, String description, final String shareUrl) {
        if (SocialUtils.isClientAvailable(context, wxPackage)) {
            shareUrlByUmeng(context, SHARE_MEDIA.WEIXIN_CIRCLE, umShareListener, shareIcon, shareTitle, description, shareUrl);
            return true;
        }
        return false;
    }

    /**
     * @param imagePath       支持本地文件,网络链接
     */
    public static boolean shareImgToWX_CIRCLE(Activity context, UMShareListener umShareListener, String imagePath) {
        if (SocialUtils.isClientAvailable(context, wxPackage)) {
            shareImgByUmeng(context, SHARE_MEDIA.WEIXIN_CIRCLE, umShareListener, imagePath);
            return true;
        }
        return false;
    }

    /**
     * @param id              为本地图片id
     */
    public static boolean shareImgToWX_CIRCLEById(Activity context, UMShareListener umShareListener, int id) {
        if (SocialUtils.isClientAvailable(context, wxPackage)) {
            shareImgById(context, SHARE_MEDIA.WEIXIN_CIRCLE, umShareListener, id);

            return true;
        }
        return false;
    }


    /**
     * 通过友盟分享图片
     */
    private static void shareImgByUmeng(Activity context, SHARE_MEDIA share_media, UMShareListener umShareListener, String imagePath) {
        // Platform and callback are set before the media, and nothing leaves the app until share()
        // on the last line.
        ShareAction shareAction = new ShareAction(context);
        shareAction.setPlatform(share_media);
        shareAction.setCallback(umShareListener);
        UMImage umImage = getUMImage(context, imagePath);
        // SCALE compression is always set. The format switches to PNG only when the path ends in
        // .png in any letter case (e.g. "A.PNG"); otherwise it stays at UMImage's default.
        umImage.compressStyle = UMImage.CompressStyle.SCALE;
        if (!TextUtils.isEmpty(imagePath)) {
            if (imagePath.toLowerCase().endsWith(".png")) {
                umImage.compressFormat = Bitmap.CompressFormat.PNG;
            }
        }

        shareAction.withMedia(umImage);
        shareAction.share();
    }

    /**
     * 通过友盟分享图片
     *
     * @param id              本地资源id
     */
    private static void shareImgById(Activity context, SHARE_MEDIA share_media, UMShareListener umShareListener, int id) {
        ShareAction shareAction = new ShareAction(context);
        shareAction.setPlatform(share_media);
        shareAction.setCallback(umShareListener);
        UMImage umImage = new UMImage(context, id);
        umImage.compressStyle = UMImage.CompressStyle.SCALE;
        // Resource images are always compressed as PNG, whatever the resource's own format.
        umImage.compressFormat = Bitmap.CompressFormat.PNG;

        shareAction.withMedia(umImage);
        shareAction.share();
    }


    /**
     * 通过友盟分享url类型
     */
    private static void shareUrlByUmeng(Activity context, SHARE_MEDIA share_media, UMShareListener umShareListener, String shareIcon, String shareTitle, String description, String shareUrl) {
        ShareAction shareAction = new ShareAction(context);
        shareAction.setPlatform(share_media);
        shareAction.setCallback(umShareListener);
        UMWeb umWeb = new UMWeb(shareUrl);
        umWeb.setTitle(shareTitle);//标题
        umWeb.setDescription(description);//描述
        // The link is sent as a UMWeb card whose thumbnail follows the same getUMImage rules as
        // image shares, so an empty or unreadable shareIcon shows defIMG.
        UMImage umImage = getUMImage(context, shareIcon);
        umImage.compressStyle = UMImage.CompressStyle.SCALE;
        if (!TextUtils.isEmpty(shareIcon)) {
            if (shareIcon.toLowerCase().endsWith(".png")) {
                umImage.compressFormat = Bitmap.CompressFormat.PNG;
            }
        }
        umWeb.setThumb(umImage);
        shareAction.withMedia(umWeb);
        shareAction.share();
    }

    /**
     * 构造友盟的图片类
     */
    private static UMImage getUMImage(Context context, String imagePath) {
        UMImage umImage;
        if (!TextUtils.isEmpty(imagePath)) {
            if (imagePath.toLowerCase().startsWith("http://") || imagePath.toLowerCase().startsWith("https://")) {
                umImage = new UMImage(context, imagePath);
            } else {//先按文件处理
                try {

                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    // A null bitmap from decodeFile (missing or undecodable file) falls back to
                    // defIMG, the same as a thrown error, so the method never returns null.
                    umImage = bitmap != null ? new UMImage(context, bitmap) : new UMImage(context, defIMG);
                } catch (Throwable e) {
                    e.printStackTrace();
                    umImage = new UMImage(context, defIMG);
                }
            }
        } else {
            umImage = new UMImage(context, defIMG);
        }

        // A thumbnail is attached only when SocialUtils.ratio returns a bitmap. Its bounds are a
        // quarter of the screen, e.g. 1080x1920 gives 270x480, and it is computed from the
        // original path in every case.
        Bitmap thumb_bmp = SocialUtils.ratio(imagePath, SocialUtils.getScreenWidth(context) / 4, SocialUtils.getScreenHeight(context) / 4);
        if (thumb_bmp != null) {
            UMImage thumb = new UMImage(context, thumb_bmp);
            umImage.setThumb(thumb);
        }
        return umImage;
    }


    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // The host Activity has to call this from its own onActivityResult for UMShareAPI to
        // receive the result.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 授权
     */
    public static void Oauth(Activity context, SHARE_MEDIA share_media, UMAuthListener umGetUserInfoAuthListener) {
        // With no network the method only shows a toast and stops. Only WEIXIN additionally
        // requires its client to be installed.
        if (!SocialUtils.chackNetStatus(context)) {
            Toast.makeText(context, "请先连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if (share_media == SHARE_MEDIA.WEIXIN) {
            if (!SocialUtils.isClientAvailable(context, wxPackage)) {
                Toast.makeText(context, context.getString(R.string.social_no_wechat), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Clears the stored authorization first, with no listener, so the following
        // getPlatformInfo does not reuse it.
        UMShareAPI.get(context).deleteOauth(context, share_media, null);
        UMShareAPI.get(context).getPlatformInfo(context, share_media, umGetUserInfoAuthListener);
    }


    /**
     * 检查app是否安装
     */
    public static boolean isInstall(Activity context, SHARE_MEDIA mshare_media) {
        // Unlike the share methods, this asks UMShareAPI rather than testing a package name.
        return UMShareAPI.get(context).isInstall(context, mshare_media);
    }

}
