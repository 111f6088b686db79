/*
 * Draws a check-in card into a custom message view. It parses the message's desc as JSON and picks
 * a layout by its clockType value. The "营养" type gets a layout with up to three images. Every
 * other type gets a text layout whose description depends on the clockItem key. An empty clockType
 * or a JSON parse error returns without adding a view. The parent gets the card only after all
 * fields are set.
 */
package cn.priravex.ui.im.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomPunchCardController {
    private static final String TAG = CustomPunchCardController.class.getSimpleName();

    public static void onDraw(final ICustomMessageViewGroup parent, final CustomMessage data) {

        Log.d("cjycjycjy",data.toString());
        try {

            // desc must hold JSON object text. An empty or malformed value throws JSONException,
            // which is caught at the end, so nothing is drawn.
            JSONObject jsonObject = new JSONObject(data.desc);
            Log.d("cjycjycjy",jsonObject.toString());
            // The local clockItem holds the JSON "clockType" value. The JSON "clockItem" key is
            // read separately below.
            String clockItem = jsonObject.optString("clockType");
            if (TextUtils.isEmpty(clockItem)) {
                return;
            }

            // 动态添加自定义消息界面

            View view;
            if (clockItem.equals("营养")){
                view = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.item_im_punch_card_diet_msg, null, false);
                TextView tv_name =(TextView) view.findViewById(R.id.tv_name);
                TextView tv_desc =(TextView) view.findViewById(R.id.tv_desc);
                tv_name.setText(jsonObject.optString("clockItem"));
                tv_desc.setText(jsonObject.optString("clockResult"));
                ImageView iv1 = (ImageView) view.findViewById(R.id.iv1);
                ImageView iv2 = (ImageView) view.findViewById(R.id.iv2);
                ImageView iv3 = (ImageView) view.findViewById(R.id.iv3);

                // One to three URLs fill iv1 onward in order. Unused slots keep their inflated
                // state, and a list of four or more loads no image at all.
                if (data.imgList != null && data.imgList.size() > 0 ) {
                    if (data.imgList.size() == 1) {
                        Glide.with(view.getContext()).load(data.imgList.get(0)).into(iv1);
                    } else if (data.imgList.size() == 2){
                        Glide.with(view.getContext()).load(data.imgList.get(0)).into(iv1);
                        Glide.with(view.getContext()).load(data.imgList.get(1)).into(iv2);
                    } else if (data.imgList.size() == 3){
                        Glide.with(view.getContext()).load(data.imgList.get(0)).into(iv1);
                        Glide.with(view.getContext()).load(data.imgList.get(1)).into(iv2);
                        Glide.with(view.getContext()).load(data.imgList.get(2)).into(iv3);
                    }
                }
            }else {
                view = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.item_im_punch_card_other_msg, null, false);
                TextView tv_name =(TextView) view.findViewById(R.id.tv_name);
                TextView tv_desc =(TextView) view.findViewById(R.id.tv_desc);
                tv_name.setText(jsonObject.optString("clockItem"));
                String clockResult = jsonObject.optString("clockResult");
                // Swaps every "|" for ":", so "07|30" becomes "07:30".
                if (!TextUtils.isEmpty(clockResult)) {
                    clockResult = clockResult.replace("|", ":");
                }
                // A numeric mood code from 1 to 4 maps to a label; for example, "2" becomes "好". A
                // non-numeric value parses as 0 and, like any unmapped number, is shown as it is.
                // The item name is put in front of the result.
                if ("今日心情".equals(jsonObject.optString("clockItem"))) {
                    if (!TextUtils.isEmpty(clockResult)) {
                        int type;
                        try {
                            type = Integer.parseInt(clockResult);
                        } catch (NumberFormatException e) {
                            type = 0;
                        }
                        if (type == 1) {
                            clockResult = "很好";
                        }else if (type == 2) {
                            clockResult = "好";
                        }else if (type == 3) {
                            clockResult = "一般";
                        }else if (type == 4) {
                            clockResult = "很差";
                        }
                    }
                    tv_desc.setText(jsonObject.optString("clockItem") + clockResult);
                } else if ("用药".equals(jsonObject.optString("clockItem"))) {
                    String showContent = "";
                    // Only "是" and "否" give text. Any other result leaves showContent empty, so
                    // the view shows just "今日".
                    if ("是".equals(clockResult)) {
                        showContent = "已用药";
                    } else if ("否".equals(clockResult)) {
                        showContent = "未用药";
                    }
                    tv_desc.setText("今日" + showContent );
                } else if ("作息".equals(clockItem)){
                    tv_desc.setText(jsonObject.optString("clockItem") + "时间:" + clockResult );
                } else {
                    tv_desc.setText(clockResult);
                }
            }
            parent.addMessageContentView(view);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the given URL through the "hm.intent.action.web" action. FLAG_ACTIVITY_NEW_TASK is
     * needed when the context is not an Activity.
     */
    private static void toBroswer(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("hm.intent.action.web");
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
