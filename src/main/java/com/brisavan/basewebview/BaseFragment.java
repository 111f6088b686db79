package com.brisavan.basewebview;

import android.app.Fragment;

/**
 * Base of the brisavan web fragments: the page's url and signing secret, and the title bar
 * settings (colour and icon resources, close button) the page screen applies.
 */
public class BaseFragment extends Fragment {

    public String mUrl = "";
    public String opensecret = "";
    public boolean isCloseBtnEnable = false;
    public int titleLayoutColor;
    public int titleColor;
    public int backResourceId;
    public int closeResourceId;
}
