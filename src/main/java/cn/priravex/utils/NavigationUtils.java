/*
 * Lets the user pick one of the installed map apps and hands it a driving route from the current
 * location to a destination through a custom-scheme URI. showDialog stores the destination name
 * and coordinates in instance fields, probes each app's package and lists only the installed ones.
 * Tapping an item calls startThirdMap, which dispatches on the label text to the matching invoke
 * method. invokeGaodeMap and invokeBaiduMap read the stored fields, so showDialog must run first
 * to fill them; each invoke method starts an Activity on the given Context with an Intent that
 * carries only the URI.
 */
package cn.priravex.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class NavigationUtils {

    private String gaodeMapPackageName = "com.autonavi.minimap";
    private String baiduMapPackageName = "com.baidu.BaiduMap";
    private String qqMapPackageName = "com.tencent.map";
    /**
     * Fixed origin label sent to every map app; no method changes it.
     */
    private String oriPosition = "我的位置";
    private String destPosition = "";
    /**
     * Null until showDialog sets them, which is why the first invoke method checks both for
     * emptiness.
     */
    private String longitude;
    private String latitude;

    /**
     * 检测本机是否安装了此应用(通过包管理器查询，包名需在清单的 queries 中声明)
     *
     * @param packageName 包名
     * @return true 存在，false 本机未安装
     */
    private boolean isInstallByread(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent or not
            // visible, which is mapped to false; flag 0 asks for no extra package details.
            Utils.getApp().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 弹出地图选项对话框
     *
     * @param context 上下文
     */
    public void showDialog(final Context context, String destPosition, String longitude, String latitude) {
        final List<String> list = new ArrayList<>();
        // Stored before the dialog appears so the later click, which runs without these arguments,
        // uses this call's destination.
        this.destPosition = destPosition;
        this.longitude = longitude;
        this.latitude = latitude;
        if (isInstallByread(gaodeMapPackageName)) {
            list.add("高德地图");
        }
        if (isInstallByread(baiduMapPackageName)) {
            list.add("百度地图");
        }
        if (isInstallByread(qqMapPackageName)) {
            list.add("腾讯地图");
        }
        // setItems needs an array, and the click callback indexes this same array by position to
        // recover the label.
        final String[] finalItems = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            finalItems[i] = list.get(i);
        }
        // With no map app installed, no dialog is shown and the call does nothing.
        if (finalItems.length > 0) {
            AlertDialog dialog = new AlertDialog.Builder(context).setItems(finalItems, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startThirdMap(context, finalItems[which]);
                }
            }).create();
            dialog.show();
        }
    }

    /**
     * 打开第三方地图
     *
     * @param context 上下文
     * @param mapName 地图名字
     */
    public void startThirdMap(Context context, String mapName) {
        // Dispatch is by display text, so these strings must match the labels added in showDialog
        // exactly; any other name does nothing.
        if (mapName.equals("高德地图")) {
            invokeGaodeMap(context);
        } else if (mapName.equals("百度地图")) {
            invokeBaiduMap(context);
        } else if (mapName.equals("腾讯地图")) {
            // The destination coordinate is built latitude first, e.g. latitude "39.9" and
            // longitude "116.3" give "39.9,116.3"; the parameters the method ignores get empty
            // strings.
            invokeQQNavi(context, "", "", oriPosition, "", destPosition, latitude + "," + longitude, "", "cn.priravex");
        }
    }

    /**
     * 使用高德 app进行导航
     */
    public void invokeGaodeMap(Context context) {
        Intent intent = new Intent();
        StringBuffer loc = new StringBuffer("androidamap://route?sourceApplication=softname");
        // Uri.encode percent-encodes the non-ASCII place names so they survive inside the query
        // string.
        loc.append("&sname=" + Uri.encode(oriPosition));
        loc.append("&dname=" + Uri.encode(destPosition));
        // Coordinates are added only when both are present; otherwise the route is resolved by
        // destination name alone.
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            loc.append("&dlat=" + latitude);
            loc.append("&dlon=" + longitude);
        }
        loc.append("&dev=0&t=0");
        intent.setData(Uri.parse(loc.toString()));
        // startActivity throws ActivityNotFoundException if no app handles the scheme.
        context.startActivity(intent);
    }

    /**
     * 使用百度 app进行导航
     *
     * @param context 上下文
     */
    public void invokeBaiduMap(Context context) {
        Intent intent = new Intent();
        // This route carries names only, never the stored coordinates.
        StringBuffer loc = new StringBuffer("baidumap://map/direction?origin=" + Uri.encode(oriPosition));
        loc.append("&destination=" + Uri.encode(destPosition));
        loc.append("&mode=driving");
        intent.setData(Uri.parse(loc.toString()));
        context.startActivity(intent);
    }

    /**
     * 使用腾讯地图 app进行驾车导航
     *
     * @param context    上下文
     * @param type       未使用，路线类型固定为驾车
     * @param coord_type 未使用
     * @param from       路线规划的来源，
     * @param fromcoord  未使用
     * @param to         路线规划目的地。
     * @param tocoord    路线规划目的地的坐标，格式为纬度在前，格式如：39.908491,116.374328。
     * @param policy     未使用
     * @param referer    该URL Scheme的调用来源，
     */
    public void invokeQQNavi(Context context, String type, String coord_type, String from, String fromcoord, String to, String tocoord, String policy, String referer) {
        // The route type is always drive whatever type is passed, and tocoord is appended without
        // encoding.
        StringBuffer stringBuffer = new StringBuffer("qqmap://map/").append("routeplan?").append("type=").append("drive").append("&tocoord=").append(tocoord);
        // from and to are omitted entirely when empty rather than sent as blank values.
        if (!TextUtils.isEmpty(from)) {
            stringBuffer.append("&from=");
            stringBuffer.append(Uri.encode(from));
        }
        if (!TextUtils.isEmpty(to)) {
            stringBuffer.append("&to=");
            stringBuffer.append(Uri.encode(to));
        }
        stringBuffer.append("&referer=");
        stringBuffer.append(referer);
        stringBuffer.append("&debug=true");
        Intent intent = new Intent();
        intent.setData(Uri.parse(stringBuffer.toString()));
        CommonLog.d("dev", "invokeQQNavi : " + stringBuffer.toString());
        context.startActivity(intent);
    }
}
