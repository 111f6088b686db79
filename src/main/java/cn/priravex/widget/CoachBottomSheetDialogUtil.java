/*
 * Holds one private BottomSheetDialog field; the class declares no methods.
 */
package cn.priravex.widget;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class CoachBottomSheetDialogUtil {

    private BottomSheetDialog sheetDialog;
}
