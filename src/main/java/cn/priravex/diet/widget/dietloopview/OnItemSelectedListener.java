package cn.priravex.diet.widget.dietloopview;

/**
 * LoopListener that set current item.
 */
public interface OnItemSelectedListener {
    /**
     * Set current item position.
     *
     * @param index current item position.
     */
    void onItemSelected(int index);
}
