/*
 * Wraps a TakeInfos value as one row of a sectioned adapter list; the constructor flag fixes for
 * good whether the row is a header.
 */
package cn.priravex.bean;

import com.chad.library.adapter.base.entity.JSectionEntity;

public class RvTakeInfo extends JSectionEntity {
    private boolean isHeader;
    private TakeInfos obj;

    public RvTakeInfo(boolean isHeader, TakeInfos obj) {
        this.isHeader = isHeader;
        this.obj = obj;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    public TakeInfos getObj() {
        return obj;
    }
}
