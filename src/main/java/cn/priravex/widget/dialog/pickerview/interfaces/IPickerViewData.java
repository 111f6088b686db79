/*
 * Lets a data item supply the String label a picker displays.
 */
package cn.priravex.widget.dialog.pickerview.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
