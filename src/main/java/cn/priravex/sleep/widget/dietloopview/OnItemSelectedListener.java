package cn.priravex.sleep.widget.dietloopview;

/**
 * Interface definition for a callback to be invoked when an item in this
 * LoopView has been selected.
 */
public interface OnItemSelectedListener {
    /**
     * Callback method to be invoked when an item in this view has been
     * selected.
     * @param index the current item index
     */
    void onItemSelected(int index);
}
