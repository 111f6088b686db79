package cn.priravex.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.bean.MemberSiteListBean;

import java.util.List;

/**
 * Bottom sheet listing the member's venues; tapping one dials the venue to book a visit.
 */
public class CallSiteDialog extends BottomStyleBaseDialog {

    public CallSiteDialog(final Context context, List<MemberSiteListBean> siteList) {
        super(context, LayoutInflater.from(context).inflate(R.layout.dialog_call_site, null), true, true, 0);
        LinearLayout ll_sites = findViewById(R.id.ll_sites);
        for (final MemberSiteListBean site : siteList) {
            View item = LayoutInflater.from(context).inflate(R.layout.item_call_site, ll_sites, false);
            ((TextView) item.findViewById(R.id.tv_site_name)).setText(site.getSite_name());
            ((TextView) item.findViewById(R.id.tv_phone)).setText(site.getMobile());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + site.getMobile()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    dismiss();
                }
            });
            ll_sites.addView(item);
        }
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
