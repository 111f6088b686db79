/*
 * Compound view that inflates a fixed info layout, shows a bundled image through Picasso and, when
 * the image is tapped, opens H5Activity on a fixed page url.
 */
package cn.priravex.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.utils.YuanJiaoTransform;
import cn.priravex.webview.H5Activity;

import com.squareup.picasso.Picasso;

public class CanadaInfoLayout extends LinearLayout{
    public TextView cwi_content;
    public ImageView iv_cwi;

    public CanadaInfoLayout(Context context){
        this(context,null);
    }
    public CanadaInfoLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated layout as a child, so the two
        // findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.layout_canada_info,this);
        cwi_content = (TextView)findViewById(R.id.cwi_content);
        iv_cwi = (ImageView)findViewById(R.id.iv_cwi);
        // The drawable is loaded asynchronously and passed through YuanJiaoTransform before being
        // shown in iv_cwi.
        Picasso.with(getContext()).load(R.drawable.cwi_info_img).transform(new YuanJiaoTransform(getContext())).into(iv_cwi);
        iv_cwi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转
                Intent intent = new Intent(getContext(), H5Activity.class);
                intent.putExtra("url",H5Urls.CWI_CONTENT_INFO);
                // The title extra is two spaces rather than an empty string.
                intent.putExtra("title","  ");
                getContext().startActivity(intent);
            }
        });
    }
}
