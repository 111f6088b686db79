package cn.priravex.custom.dialog.selectdialog;

/**
 * Listener for item selection
 *
 */
public interface LoopListener {

    /**
     * The DatePicker listeners here ignore item and re-read each wheel's current value.
     */
    void onItemSelect(int item);

}
