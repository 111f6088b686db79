/*
 * Declares a callback that receives the BaseDialog as its only argument.
 */
package cn.priravex.custom.dialogfragment;

public interface DialogFragmentBindListener {
    void onBind(BaseDialog dialog);
}
