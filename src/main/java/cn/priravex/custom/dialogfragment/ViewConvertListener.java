/*
 * Callback type with the same convertView(holder, dialog) signature that the dialogs here
 * override.
 */
package cn.priravex.custom.dialogfragment;

public interface ViewConvertListener {
    void convertView(ViewHolder holder, BaseDialog dialog);
}
