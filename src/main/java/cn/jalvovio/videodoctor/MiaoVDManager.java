/*
 * Static facade over the HHDoctor video-consultation SDK and VideoDoctorApiClient. init pushes one
 * MiaoVDOptions into both, so the SDK and the API client follow the same test flag.
 * openVideoDoctor asks the API client for a login id, then logs that id into HHDoctor unless
 * isLogined already reports a session, and reports through one OpenVideoDoctorListener either way.
 * call starts an adult or child call and relays each HHCallListener event to a MiaoCallListener,
 * while registration, diagnose-list and logout calls pass straight through.
 */
package cn.jalvovio.videodoctor;

import android.content.Context;

import cn.jalvovio.videodoctor.config.MiaoVDOptions;
import cn.jalvovio.videodoctor.listener.DiagnoseListListener;
import cn.jalvovio.videodoctor.listener.MiaoCallListener;
import cn.jalvovio.videodoctor.listener.MiaoLoginListener;
import cn.jalvovio.videodoctor.listener.MiaoRegisterListener;
import cn.jalvovio.videodoctor.listener.OpenVideoDoctorListener;
import cn.jalvovio.videodoctor.net.VideoDoctorApiClient;
import cn.jalvovio.videodoctor.so.MiaoJNI;

import com.hhmedic.android.sdk.HHDoctor;
import com.hhmedic.android.sdk.config.DeviceType;
import com.hhmedic.android.sdk.config.HHSDKOptions;
import com.hhmedic.android.sdk.listener.HHCallListener;
import com.hhmedic.android.sdk.listener.HHLoginListener;

/**
 * Only static methods are offered; the private constructor keeps the class from being
 * instantiated.
 */
public class MiaoVDManager {
    private MiaoVDManager() {
    }

    /**
     * Builds HHSDKOptions from the string returned by MiaoJNI.getString(), fixes debug off and
     * DeviceType.SOUND, and takes the camera and orientation settings from vdOptions;
     * HHDoctor.init runs last so every option is set before the SDK receives them.
     */
    public static void init(Context context, MiaoVDOptions vdOptions) {
        HHSDKOptions hhsdkOptions = new HHSDKOptions(MiaoJNI.getString());
        hhsdkOptions.isDebug = false;
        hhsdkOptions.mDeviceType = DeviceType.SOUND;
        // 是否连接开发环境
        hhsdkOptions.dev = vdOptions.isTest;

        // Uses the same isTest flag as hhsdkOptions.dev, so API requests and the SDK target the
        // same environment.
        VideoDoctorApiClient.setServerEnvironment(vdOptions.isTest);

        // 是否开启摄像头
        hhsdkOptions.isOpenCamera = vdOptions.open;
        // 设置屏幕方向
        hhsdkOptions.mOrientation = vdOptions.orientation;
        // 初始化
        HHDoctor.init(context, hhsdkOptions);
    }

    /**
     * Adapts HHLoginListener to MiaoLoginListener: onSuccess maps to success() and onError passes
     * its message to fail(). The listener is dereferenced only when the SDK calls back, so it must
     * be non-null by then.
     */
    public static void login(Context context, long memberId, final MiaoLoginListener listener) {
        HHDoctor.login(context, memberId, new HHLoginListener() {
            @Override
            public void onSuccess() {
                listener.success();
            }

            @Override
            public void onError(String s) {
                listener.fail(s);
            }
        });
    }

    public static void registerUserIdentity(Context context, String identityAppId, String identityToken, String flag,
                                            MiaoRegisterListener listener) {
        // The argument order differs from this method's own: the listener goes second and
        // identityToken third.
        VideoDoctorApiClient.getInstance(context).registerUser(identityAppId, listener, identityToken, flag);
    }

    /**
     * Runs in two stages. VideoDoctorApiClient.openVideo yields a loginId string, then an HHDoctor
     * login runs only if no session exists. The caller's listener gets onSuccess(loginId) after
     * either path, onError with the API's code when the API fails, or code 999 when the SDK login
     * fails.
     */
    public static void openVideoDoctor(final Context context, final OpenVideoDoctorListener listener, String appId, String appToken, String flag,
                                       String name, String phone) {
        VideoDoctorApiClient.getInstance(context).openVideo(new OpenVideoDoctorListener() {
            @Override
            public void onSuccess(final String loginId) {
                if(isLogined(context)) {
                    listener.onSuccess(loginId);
                } else {
                    // loginId must be a decimal long, for example "12345" becomes 12345L; any
                    // other string makes Long.parseLong throw NumberFormatException inside this
                    // callback.
                    MiaoVDManager.login(context, Long.parseLong(loginId), new MiaoLoginListener() {
                        @Override
                        public void success() {
                            listener.onSuccess(loginId);
                        }

                        @Override
                        public void fail(String msg) {
                            // SDK login errors carry only a message, so a fixed code of 999 tells
                            // them apart from the API errors passed through in onError below.
                            listener.onError(999, msg);
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(code, msg);
            }
        }, appId, appToken, flag, name, phone);
    }

    public static void getDiagnoseList(Context context, DiagnoseListListener listener, String flag) {
        VideoDoctorApiClient.getInstance(context).queryDiagnoseList(listener, flag);
    }

    public static void loginOut(Context context) {
        HHDoctor.loginOut(context);
    }

    /**
     * type 1 calls HHDoctor.callForAdult and type 2 calls callForChild; any other value returns
     * without starting a call or invoking the listener. Both branches build identical adapters
     * that forward each HHCallListener event one to one.
     */
    public static void call(Context context, int type, final MiaoCallListener listener) {
        if (type == 1) {
            HHCallListener callListener = new HHCallListener() {
                @Override
                public void onStart(String caseNum) {
                    // The caseNum argument is dropped, because MiaoCallListener.startCalling takes
                    // no parameters.
                    listener.startCalling();
                }

                @Override
                public void onCalling() {
                    listener.calling();
                }

                @Override
                public void onInTheCall() {
                    listener.inTheCall();
                }

                @Override
                public void onFinish() {
                    listener.finishCall();
                }

                @Override
                public void onCallSuccess() {
                    listener.callSuccess();
                }

                @Override
                public void onFail(int i) {
                    // The SDK's failure code is passed through unchanged.
                    listener.callFail(i);
                }

                @Override
                public void onCancel() {
                    listener.cancel();
                }

                @Override
                public void onLineUpTimeout() {
                    listener.timeout();
                }

                @Override
                public void onLineUp() {
                    listener.waiting();
                }
            };
            HHDoctor.callForAdult(context, callListener);
            return;
        }
        if (type == 2) {
            HHCallListener callListener = new HHCallListener() {
                @Override
                public void onStart(String caseNum) {
                    listener.startCalling();
                }

                @Override
                public void onCalling() {
                    listener.calling();
                }

                @Override
                public void onInTheCall() {
                    listener.inTheCall();
                }

                @Override
                public void onFinish() {
                    listener.finishCall();
                }

                @Override
                public void onCallSuccess() {
                    listener.callSuccess();
                }

                @Override
                public void onFail(int i) {
                    listener.callFail(i);
                }

                @Override
                public void onCancel() {
                    listener.cancel();
                }

                @Override
                public void onLineUpTimeout() {
                    listener.timeout();
                }

                @Override
                public void onLineUp() {
                    listener.waiting();
                }
            };
            HHDoctor.callForChild(context, callListener);
            return;
        }
    }

    /**
     * Delegates to the SDK; openVideoDoctor uses it to skip a second login.
     */
    public static boolean isLogined(Context context) {
        return HHDoctor.isLogined(context);
    }

}
