/*
 * Lists the calls a web page can make into its native host: title and close-button updates,
 * dialogs, a picker, image upload, payment, QR scanning and back navigation. H5Activity implements
 * each of them.
 */
package cn.priravex.webview;

public interface H5Interface {

    void onTitleCallback(String title);
    void showCloseViewCallback(boolean show);//通知app是否显示关闭按钮
    void insuranceStateChangeCallback(int state);//通知app保险是否支付状态
    void uploadImage(int editable);//打开 图片上传
    void showAlert(String title, String message, int pattern, String confirmString, String cancelString, String callback);
    /**
     * In H5Activity, pattern selects the title bar layout and title is applied without forcing it.
     */
    void show(int appearRefresh, int pattern, String title, String callNum, int praiseNum, int isPraised, int canShare, String id, int goback, String jumpUrl, int hardwareAccelerated);
    void back(String message);
    void previewImage(String data);
    void showPicker(String content);//显示滚轮控件
    void pay(String pay_type, String pay_params, double pay_money, String succ_url, String fail_url, String order_sn);//支付操作
    void qrcodeScan(String callback);//通知app扫描二维码
    void showRuleOnClick(String title,String rule);
    void performanceParams(String params);//性能监控点
}
