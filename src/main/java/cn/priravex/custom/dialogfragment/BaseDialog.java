/*
 * Base DialogFragment that inflates a subclass layout, passes its views to convertView, and sizes,
 * positions and animates the dialog window from stored settings. The chained setters only store
 * fields. initParams applies them on each onStart, so values set before show() take effect when
 * the dialog appears. Those fields and the layout id are written in onSaveInstanceState and read
 * back in onCreate, so a recreated fragment keeps its window settings. Subclasses supply the
 * layout through intLayoutId and bind data in convertView.
 */
package cn.priravex.custom.dialogfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.priravex.R;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.utils.CommonLog;

public abstract class BaseDialog extends DialogFragment {

    /**
     * Width in dp; 0 means screen width minus twice the margin.
     */
    private int width;
    /**
     * Height in dp; 0 means wrap content.
     */
    private int height;
    private float dimAmount=0.5f;
    private boolean showBottom;
    private boolean outCancel=true;
    /**
     * Window animation style resource; 0 combined with showBottom switches to the default
     * animation.
     */
    private int animStyle;
    private int margin;


    /**
     * Bundle keys for saving and restoring the settings above.
     */
    private static final String WIDTH="width";
    private static final String HEIGHT="height";
    private static final String DIM="dim_amount";
    private static final String BOTTOM="show_bottom";
    private static final String CANCEL="out_cancel";
    private static final String ANIM="anim_style";
    private static final String MARGIN="margin";
    private static final String LAYOUT="layout_id";


    protected int layoutId;
    private DialogFragmentBindListener bindListener;

    String TAG=getClass().getSimpleName();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        CommonLog.d(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonLog.d(TAG, "onCreate");
        // Style is set in onCreate, before the dialog is built from it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ms_dialog);
        // When restoring, the saved layout id replaces the value from intLayoutId.
        layoutId=intLayoutId();
        if(savedInstanceState!=null){
            margin=savedInstanceState.getInt(MARGIN);
            width=savedInstanceState.getInt(WIDTH);
            height=savedInstanceState.getInt(HEIGHT);
            dimAmount=savedInstanceState.getFloat(DIM);
            showBottom=savedInstanceState.getBoolean(BOTTOM);
            outCancel=savedInstanceState.getBoolean(CANCEL);
            animStyle=savedInstanceState.getInt(ANIM);
            layoutId=savedInstanceState.getInt(LAYOUT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CommonLog.d(TAG, "onCreateView");
        View v=inflater.inflate(layoutId, container, false);
        // The inflated root is wrapped in a ViewHolder so subclasses can find and bind views
        // before the root is returned.
        convertView(ViewHolder.create(v),this);
        return v;
    }

    @Override
    public void onStart() {
        CommonLog.d(TAG, "onStart");
        super.onStart();
        // Runs on every start, so settings changed in the meantime apply the next time the dialog
        // starts.
        initParams();
    }
    @Override
    public void onStop() {
        super.onStop();
        CommonLog.d(TAG, "onStop");
    }
    @Override public void onDestroyView() {
        super.onDestroyView();
        CommonLog.d(TAG, "onDestroyView");
    }


    @Override public void onDetach() {
        super.onDetach();
        CommonLog.d(TAG, "onDetach");
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(MARGIN,margin);
        outState.putInt(WIDTH,width);
        outState.putInt(HEIGHT,height);
        outState.putFloat(DIM,dimAmount);
        outState.putBoolean(BOTTOM,showBottom);
        outState.putBoolean(CANCEL,outCancel);
        outState.putInt(ANIM,animStyle);
        outState.putInt(LAYOUT,layoutId);
    }

    /**
     * Example: with width 0 and margin 20, if dip2px gives 60 on a 1080-pixel screen, the window
     * is 960 pixels wide. When showBottom is set and no animation was chosen, the default
     * animation is written into animStyle, so it is saved with the state as well.
     */
    private void initParams(){
        Window window=getDialog().getWindow();
        if(window!=null){
            WindowManager.LayoutParams lp=window.getAttributes();
            lp.dimAmount=dimAmount;
            if(showBottom){
                lp.gravity= Gravity.BOTTOM;
                if(animStyle==0){
                    animStyle=R.style.DialogDefaultAnimation;
                }
            }
            if(width==0){
                lp.width=DensityUtil.getScreenWidth(getContext())-(DensityUtil.dip2px(getContext(),margin))*2;
            }else {
                lp.width= DensityUtil.dip2px(getContext(),width);
            }
            if(height==0){
                lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
            }else {
                lp.height=DensityUtil.dip2px(getContext(),height);
            }
            window.setWindowAnimations(animStyle);
            window.setAttributes(lp);
        }
        // Cancelable is applied even when the window is null.
        setCancelable(outCancel);
    }

    public BaseDialog setMargin(int margin){
        this.margin=margin;
        return this;
    }
    public BaseDialog setWidth(int width){
        this.width=width;
        return this;
    }
    public BaseDialog setHeight(int height){
        this.height=height;
        return this;
    }
    public BaseDialog setDimAmount(float dim){
        this.dimAmount=dim;
        return this;
    }
    public BaseDialog setShowBottom(boolean showBottom){
        this.showBottom=showBottom;
        return this;
    }
    public BaseDialog setOutCancel(boolean cancel){
        this.outCancel=cancel;
        return this;
    }
    public BaseDialog setAnimStyle(int animStyle){
        this.animStyle=animStyle;
        return this;
    }

    /**
     * Uses the current time in milliseconds as the fragment tag, so shows made at different
     * milliseconds get different tags.
     */
    public BaseDialog show(FragmentManager manager){
        super.show(manager,String.valueOf(System.currentTimeMillis()));
        return this;
    }
    /**
     * Resolves a color resource through the context, so it needs the fragment to be attached.
     */
    protected int getColor(int id){
        return getContext().getResources().getColor(id);
    }

    /**
     * Called from onCreateView with the holder around the inflated layout and this dialog.
     */
    public abstract void convertView(ViewHolder holder, BaseDialog dialog);
    public abstract int intLayoutId();
}
