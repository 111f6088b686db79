package com.brisavan.basewebview.utils;

/**
 * 使用方法：val sign=MiaoSignUtil.getInstance().getMiaoSign(params, opensecret, signtype)
 * 其中params为json字符串
 */

public class MiaoSignUtil {
    private static MiaoSignUtil instance;
    private final String TAG = MiaoSignUtil.this.getClass().getSimpleName();

    private MiaoSignUtil() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance, which every
     * caller then shares.
     */
    public static synchronized MiaoSignUtil getInstance() {
        if (instance == null) {
            instance = new MiaoSignUtil();
        }
        return instance;
    }

    /**
     * 生成签名
     *
     * @param jsonStr json字符串
     * @param opensecret  秘钥
     * @param signtype 签名类型
     * @return 签名
     */
    public String getMiaoSign(String jsonStr, String opensecret, int signtype) {
        return SignUtil.getSign(jsonStr, opensecret, signtype);
    }

}
