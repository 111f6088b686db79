/*
 * Click callback for the dialogs here, which pass the dialog itself so the listener can act on it.
 */
package cn.priravex.custom.dialogfragment;

public interface DialogFragmentOnClickListener {
    void onClick(BaseDialog dialog);
}
