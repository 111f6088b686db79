package cn.priravex.bloodglucose.customview.dietloopview;

/**
 * Called by a LoopView with the index of the item picked.
 */
public interface OnItemSelectedListener {
    /**
     * Invoke when item selected
     *
     * @param index Index of item selected
     */
    void onItemSelected(int index);
}
