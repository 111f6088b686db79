/*
 * Dialog with an optional image, title, two subtitles, two content texts, a positive button and a
 * close control. All of these are configured through chained setters before show(), and the
 * setters only store values. convertView, called by BaseDialog when the view is created, finds
 * each view and either fills it or hides it, depending on whether its value is set. Click handlers
 * pass the dialog to the supplied DialogFragmentOnClickListener, and nothing here dismisses the
 * dialog on a click.
 */
package cn.priravex.custom.dialogfragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import cn.priravex.R;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.custom.utils.MyShap;

public class CommonExhibitionDialogFragment extends BaseDialog {

    /**
     * Supplies the layout that BaseDialog inflates in onCreateView.
     */
    @Override
    public int intLayoutId() {
        return R.layout.custom_exhibition_dialog_layout;
    }
    /**
     * dialog的标题
     */
    private String title;
    private String subtitle1;
    private String subtitle2;
    private String content1;
    private String content2;
    /**
     * Drawable resource id for the image; 0 hides the image.
     */
    private int imageId;
    private int imageWidth;
    private int imageHeight;
    private TextView tv_exhibition_dialog_title;
    private TextView tv_exhibition_dialog_subtitle1;
    private TextView tv_exhibition_dialog_subtitle2;
    private TextView tv_exhibition_dialog_content1;
    private TextView tv_exhibition_dialog_content2;
    private ImageView iv_exhibition_dialog;
    /**
     * Color resource used for the background shape; defaults to white.
     */
    private int colorId=R.color.white;

    /**
     * Static factory; each call returns a new instance with nothing set.
     */
    public static CommonExhibitionDialogFragment init(){
        return new CommonExhibitionDialogFragment();
    }



    public CommonExhibitionDialogFragment setTitle(String title){
        this.title=title;
        return this;
    }

    /**
     * Takes a resource id, which is resolved to a color only in convertView.
     */
    public CommonExhibitionDialogFragment setDialogBg(@ColorRes int colorId){
        this.colorId=colorId;
        return this;
    }

    /**
     * Width and height are given in dp and stored as dp. They are converted to pixels when the
     * view is created.
     */
    public CommonExhibitionDialogFragment setImage(int imageId,int width,int height){
        this.imageId=imageId;
        imageWidth=width;
        imageHeight=height;
        return this;
    }

    public CommonExhibitionDialogFragment setSubtitle1(String subtitle){
        this.subtitle1=subtitle;
        return this;
    }

    public CommonExhibitionDialogFragment setSubtitle2(String subtitle){
        this.subtitle2=subtitle;
        return this;
    }

    public CommonExhibitionDialogFragment setContent1(String content){
        this.content1=content;
        return this;
    }

    public CommonExhibitionDialogFragment setContent2(String content){
        this.content2=content;
        return this;
    }

    /**
     * dialog的positiveButton文字以及点击
     */
    private String positiveButtonText;
    /**
     * Used only when positiveButtonText is also set, because a null text hides the button.
     */
    private DialogFragmentOnClickListener positiveButtonClickListener;
    private Button iv_dialog_positiveButton;
    public CommonExhibitionDialogFragment setPositiveButton(String text,DialogFragmentOnClickListener listener){
        this.positiveButtonText=text;
        this.positiveButtonClickListener=listener;
        return this;
    }

    /**
     * dialog的negativeButton点击
     */

    private DialogFragmentOnClickListener negativeButtonClickListener;
    /**
     * Listener for the close control; without one, clicking the close control does nothing.
     */
    public CommonExhibitionDialogFragment setNegativeButton(DialogFragmentOnClickListener listener){
        this.negativeButtonClickListener=listener;
        return this;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        // The same resolved color is passed for both color arguments of the background shape.
        MyShap myShap=new MyShap(getContext(),getColor(colorId),getColor(colorId),15,0);
        holder.getView(R.id.ll_exhibition_dialog_bg).setBackgroundDrawable(myShap.getDrawable());
        tv_exhibition_dialog_title = (TextView)holder.getView(R.id.tv_exhibition_dialog_title);
        tv_exhibition_dialog_subtitle1 = (TextView)holder.getView(R.id.tv_exhibition_dialog_subtitle1);
        tv_exhibition_dialog_subtitle2 = (TextView)holder.getView(R.id.tv_exhibition_dialog_subtitle2);
        tv_exhibition_dialog_content1 = (TextView)holder.getView(R.id.tv_exhibition_dialog_content1);
        tv_exhibition_dialog_content2 = (TextView)holder.getView(R.id.tv_exhibition_dialog_content2);
        iv_dialog_positiveButton = (Button) holder.getView(R.id.iv_dialog_positiveButton);
        iv_exhibition_dialog = (ImageView)holder.getView(R.id.iv_exhibition_dialog);

        // An imageId of 0 hides the image. Otherwise the stored dp size, converted to pixels,
        // overrides the size from the layout.
        if (imageId==0){
            iv_exhibition_dialog.setVisibility(View.GONE);
        }else {
            iv_exhibition_dialog.setBackgroundResource(imageId);
            ViewGroup.LayoutParams params = iv_exhibition_dialog.getLayoutParams();
            params.height = DensityUtil.dip2px(getContext(),imageHeight);
            params.width = DensityUtil.dip2px(getContext(),imageWidth);
            iv_exhibition_dialog.setLayoutParams(params);
        }

        // A null title makes the view INVISIBLE so it keeps its space, while an empty title is
        // still set as text.
        if (title==null){
            tv_exhibition_dialog_title.setVisibility(View.INVISIBLE);
        }else {
            tv_exhibition_dialog_title.setText(title);
        }

        // TextUtils.isEmpty treats null and "" alike, so either one hides content1; the subtitles
        // below follow the same rule.
        if (TextUtils.isEmpty(content1)){
            tv_exhibition_dialog_content1.setVisibility(View.GONE);
        }else {
            tv_exhibition_dialog_content1.setText(content1);
        }

        if (TextUtils.isEmpty(subtitle1)){
            tv_exhibition_dialog_subtitle1.setVisibility(View.GONE);
        }else {
            tv_exhibition_dialog_subtitle1.setText(subtitle1);
        }

        if (TextUtils.isEmpty(subtitle2)){
            tv_exhibition_dialog_subtitle2.setVisibility(View.GONE);
        }else {
            tv_exhibition_dialog_subtitle2.setText(subtitle2);
        }

        // Unlike content1, only null hides content2; an empty string leaves a visible, empty view.
        if (content2==null){
            tv_exhibition_dialog_content2.setVisibility(View.GONE);
        }else {
            tv_exhibition_dialog_content2.setText(content2);
        }


        // Text and listener are checked separately: text with no listener shows the button without
        // attaching a handler here.
        if (positiveButtonText!=null){
            iv_dialog_positiveButton.setText(positiveButtonText);
            if (positiveButtonClickListener!=null){
                holder.setOnClickListener(R.id.iv_dialog_positiveButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the dialog given to convertView, which BaseDialog supplies as
                        // this fragment.
                        positiveButtonClickListener.onClick(dialog);
                    }
                });
            }
        }else {
            iv_dialog_positiveButton.setVisibility(View.GONE);
        }
        // The close control always gets a handler, which forwards to the negative listener only
        // when one is set.
        holder.setOnClickListener(R.id.iv_dialog_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeButtonClickListener!=null){
                    negativeButtonClickListener.onClick(dialog);
                }
            }
        });
    }




}
