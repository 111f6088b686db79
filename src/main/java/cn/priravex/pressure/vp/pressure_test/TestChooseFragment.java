/*
 * Shows one two-option question of the stress test as two images with radio buttons and reports
 * the chosen option to PressureTestActivity. newInstance stores the page position and question in
 * the arguments. onCreateView picks a random image name for each option and resolves both into
 * URIs. lazyLoad loads them with Picasso, for the first page when its view is created and for
 * other pages when the pager marks them visible. isPrepared guards setUserVisibleHint, which can
 * arrive before the view exists. Only the last page makes the submit control visible, once every
 * question has an answer, and clicking it submits through the activity.
 */
package cn.priravex.pressure.vp.pressure_test;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import cn.priravex.R;
import cn.priravex.baseview.utils.AutoUtils;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.pressure.bean.TestContent;
import cn.priravex.utils.CommonImageUtil;

import com.squareup.picasso.Picasso;

public class TestChooseFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {


    private static final String INDEX = "index";
    private static final String ARG_QUEST = "quest";
    private int index;
    private ImageView im1;
    private RadioButton rd1;
    private ImageView im2;
    private RadioButton rd2;
    private View tvok;
    private TestContent.QBean quest;
    private boolean isVisible = false;
    /**
     * Set once the views are found in onCreateView; before that onVisible returns without touching
     * them.
     */
    private boolean isPrepared = false;
    private Uri uriIm1;
    private Uri uriIm2;
    /**
     * Comes from setActivity or, if that was never called, from the host in onCreate.
     */
    private PressureTestActivity activity;

    public void setActivity(PressureTestActivity activity) {
        this.activity = activity;
    }

    public static TestChooseFragment newInstance(int index, TestContent.QBean quest) {
        TestChooseFragment fragment = new TestChooseFragment();
        Bundle args = new Bundle();
        args.putInt(INDEX, index);
        args.putSerializable(ARG_QUEST, quest);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fallback covers a fragment built by the framework rather than by onQust, where
        // setActivity was not called.
        if (activity == null && getActivity() instanceof PressureTestActivity) {
            activity = (PressureTestActivity) getActivity();
        }
        if (getArguments() != null) {
            index = getArguments().getInt(INDEX);
            quest = (TestContent.QBean) getArguments().getSerializable(ARG_QUEST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pressure_fragment_test_choose, container, false);
        im1 = (ImageView) view.findViewById(R.id.im1);
        im2 = (ImageView) view.findViewById(R.id.im2);
        rd1 = (RadioButton) view.findViewById(R.id.rd1);
        rd2 = (RadioButton) view.findViewById(R.id.rd2);
        tvok = view.findViewById(R.id.tvok);
        isPrepared = true;
        // Each option holds a comma-separated list of images; one is picked at random
        String[] split = quest.getOption().get(0).getOption_name().split(",");
        // A question needs at least two options; with fewer, get(1) or get(0) throws
        // IndexOutOfBoundsException.
        String[] split2 = quest.getOption().get(1).getOption_name().split(",");
        // Math.random() is below 1, so with three names index is always 0, 1 or 2.
        int index = (int) (Math.random() * split.length);
        int index2 = (int) (Math.random() * split2.length);
        String imp1 = split[index];
        String imp2 = split2[index2];
        // Each chosen name is resolved into a URL for a 750 dp target width, converted to pixels.
        String url1 = CommonImageUtil.handleImagePath(im1, imp1, DensityUtil.dip2px(getActivity(), 750.0F));
        String url2 = CommonImageUtil.handleImagePath(im2, imp2, DensityUtil.dip2px(getActivity(), 750.0F));
        uriIm1 = Uri.parse(url1);
        uriIm2 = Uri.parse(url2);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AutoUtils.setSize(getActivity(), false, 750, 1334);
        AutoUtils.auto(view);
        rd1.setOnCheckedChangeListener(this);
        rd2.setOnCheckedChangeListener(this);
        rd1.setOnClickListener(this);
        rd2.setOnClickListener(this);
        tvok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answers are checked again at click time before submitting.
                if (activity.isAllCchecked()) {
                    activity.answer();
                }
            }
        });
        // The first page can receive its visible hint before its view exists, when onVisible
        // returns early, so it loads its images here instead.
        if (index == 0) {
            lazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        if (!isPrepared)
            return;
        // The submit button only appears on the last page, and only once every question is
        // answered.
        if (index == activity.fragments.size() - 1) {
            // If some answer is still missing, the visibility stays as the layout or
            // onCheckedChanged left it.
            if (activity.isAllCchecked()) {
                tvok.setVisibility(View.VISIBLE);
            }
        } else {
            // Every page except the last hides the submit control when it becomes visible.
            tvok.setVisibility(View.GONE);
        }
        // Runs on every visible hint, so the images are requested again each time the page comes
        // back into view.
        lazyLoad();
    }

    protected void onInvisible() {

    }

    protected void lazyLoad() {
        Picasso.with(im1.getContext()).load(uriIm1).into(im1);
        Picasso.with(im2.getContext()).load(uriIm2).into(im2);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (buttonView == rd1) {
                // rd1 reports option 0 and rd2 option 1, matching the order of the images in
                // onCreateView.
                activity.check(quest, index, 0);
            }

            if (buttonView == rd2) {
                activity.check(quest, index, 1);
            }
        }
        // Runs after check, so the new answer is already counted; for example, answering the final
        // page when 9 of 10 are recorded brings the count to 10 and shows the submit control.
        if (isChecked && index == activity.fragments.size() - 1) {
            if (activity.isAllCchecked()) {
                tvok.setVisibility(View.VISIBLE);
            } else {
                tvok.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }
}
