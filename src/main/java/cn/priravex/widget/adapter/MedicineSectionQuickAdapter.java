/*
 * Section adapter for RvTakeInfo items that uses the library's header and normal item layouts.
 */
package cn.priravex.widget.adapter;

import cn.priravex.bean.RvTakeInfo;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MedicineSectionQuickAdapter extends BaseSectionQuickAdapter<RvTakeInfo, BaseViewHolder> {

    /**
     * The header layout goes to the superclass, and the normal item layout is set separately
     * through setNormalLayout.
     */
    public MedicineSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<RvTakeInfo> data) {
        super(sectionHeadResId, data);
        setNormalLayout(layoutResId);
    }

    @Override
    protected void convertHeader(BaseViewHolder baseViewHolder, RvTakeInfo rvTakeInfo) {
        rvTakeInfo.isHeader();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RvTakeInfo rvTakeInfo) {
        rvTakeInfo.getObj();
    }
}
