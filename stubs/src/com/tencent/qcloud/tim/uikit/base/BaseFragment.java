// Stand-in for Tencent TUIKit (not served by any registry), over the in-memory IM SDK stand-in.
package com.tencent.qcloud.tim.uikit.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
