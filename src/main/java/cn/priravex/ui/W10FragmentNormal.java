/*
 * Shows one W10IntroBean, read from the fragment arguments under "bean", as a title, scrollable
 * intro text and an image. initView hides the base title bar and looks up the views; initData
 * fills them. A bean without a picture URL uses its local drawable ids for the main image and the
 * icon, while a bean with a URL hides the icon and loads the picture over the network.
 */
package cn.priravex.ui;

import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.bean.W10IntroBean;
import cn.priravex.custom.fragment.MiaoFragment;

import com.squareup.picasso.Picasso;

public class W10FragmentNormal extends MiaoFragment {
    private W10IntroBean bean;
    private TextView tv_title,tv_content;
    private ImageView iv,iv_icon;

    @Override
    public void initView() {
        titleBarView.setVisibility(View.GONE);
        tv_title = getViewById(R.id.tv_title);
        tv_content = getViewById(R.id.tv_content);
        iv = getViewById(R.id.iv);
        iv_icon = getViewById(R.id.iv_icon);

    }

    @Override
    public void initData() {
        // Nothing is filled in when no arguments were passed.
        if (getArguments()!=null){
            bean = getArguments().getParcelable("bean");
            tv_title.setText(bean.getTitle());
            tv_content.setText(bean.getIntro());
            // ScrollingMovementMethod lets a long intro scroll inside its own TextView.
            tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
            // TextUtils.isEmpty treats both null and "" as no picture, so either value selects the
            // local resources.
            if (TextUtils.isEmpty(bean.getPicUrl())){
                iv.setBackgroundResource(bean.getResId());
                iv_icon.setBackgroundResource(bean.getIconId());
            }else{
                iv_icon.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bean.getPicUrl())){
                    // The placeholder drawable is shown while loading and again on error; fit()
                    // scales the download to the ImageView's measured bounds.
                    Picasso.with(getContext())
                            .load(bean.getPicUrl())
                            .error(R.drawable.placholder_rectangle)
                            .placeholder(R.drawable.placholder_rectangle)
                            .fit()
                            .into(iv);
                }
            }

        }
    }

    @Override
    public int getContentViewName() {
        return R.layout.fragment_w10_normal;
    }

}
