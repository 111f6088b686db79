/*
 * Shows one pressure panel: either a test prompt with a ripple button, or the measured grade image
 * with an animated score and its explanation text. newInstance packs the choice and values into
 * arguments, onCreate unpacks them into fields, and onViewCreated hides the unused panel, sets the
 * grade image and starts setScore. setScore chains ValueAnimators and delayed Handler posts so
 * that a number is shown first and is then replaced by the explanation. The ripple animation runs
 * only between onResume and onPause.
 */
package cn.priravex.pressure.vp.home;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.utils.AutoUtils;
import cn.priravex.pressure.bean.PressStateBean;
import cn.priravex.pressure.vp.pressure_test.PressureTestActivity;
import cn.priravex.pressure.vp.pressure_test.TestResultActivity;
import com.skyfishjy.library.RippleBackground;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonNetUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ToTestFragment extends Fragment {

    /**
     * True for the prompt panel, false for the result panel.
     */
    private boolean needTest;
    private boolean over7days;
    /**
     * Start and end scores for setScore; org is the score shown before, and it is 0 after a test
     * prompt.
     */
    private int org;
    private int now;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ToTestFragment.
     */
    public static ToTestFragment newInstance(boolean needTest, String level, boolean over7days, PressStateBean pressStateBean, int origin, int now, boolean dex) {
        // Arguments survive fragment re-creation, unlike constructor parameters; the keys here
        // must match those read in onCreate. pressStateBean can be null when no cached state
        // exists.
        ToTestFragment fragment = new ToTestFragment();
        Bundle args = new Bundle();
        args.putString("level", level);
        args.putBoolean("needTest", needTest);
        args.putBoolean("over7days", over7days);
        args.putSerializable("pressStateBean", pressStateBean);
        args.putInt("org",origin);
        args.putInt("now",now);
        args.putBoolean("isfromindex", dex);//是否从首页跳进来的，为了确定动画是否执行
        fragment.setArguments(args);
        return fragment;
    }


    private LinearLayout pressureStatus;
    private LinearLayout toTest;

    private ImageView pressureStatusImage;
    private TextView pressureStatusDescript;
    private TextView pressureStatusDesc;
    private TextView pressureStatusDate;

    private RippleBackground ripple;
    private TextView tvRipple;
    private PressStateBean pressStateBean;
    private String level;
    private TextView tRippleDesc;
    /**
     * Carries the activity's dex flag, which can be true only for the first fragment that activity
     * creates and decides whether a first reveal animates.
     */
    private boolean isfromindex;

    public ToTestFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the flags stay false, the scores 0 and level null; a null level would
        // make the switch in onViewCreated throw NullPointerException.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            needTest = arguments.getBoolean("needTest");
            level = arguments.getString("level");
            over7days = arguments.getBoolean("over7days");
            pressStateBean = (PressStateBean) arguments.getSerializable("pressStateBean");
            org = arguments.getInt("org");
            now = arguments.getInt("now");
            isfromindex = arguments.getBoolean("isfromindex");

        }
    }

    public void setScore(int origin, int now) {
        // Does nothing until onViewCreated has bound the views.
        if (pressureStatusDesc == null) {
            return;
        }
        // A rise, an unchanged score or a first reveal (origin 0) never counts; only a drop from a
        // non-zero origin reaches the countdown below. E.g. 40 to 60 shows the explanation text at
        // once.
        if (origin <= now || origin == 0) {
            // A first reveal not opened from the home entry fades the number in over 2 s and holds
            // it for 2 s. The explanation text then replaces it, fading from alpha 80 to 255 over
            // 1 s.
            if (origin == 0 && !isfromindex) {
                pressureStatusDesc.setText(now + "");
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 255);
                valueAnimator.setDuration(2000);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        pressureStatusDesc.setTextColor(Color.argb((Integer) valueAnimator.getAnimatedValue(),
                                255, 255, 255));
                    }
                });
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The Handler is bound to the calling thread's looper, which is the thread
                        // running the animator callbacks.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // pressStateBean must be non-null here; showTest can pass null,
                                // but that path never calls setScore.
                                pressureStatusDesc.setText(pressStateBean.getIllustrate());
                                ValueAnimator valueAnimator = ValueAnimator.ofInt(80, 255);
                                valueAnimator.setDuration(1000);
                                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                        pressureStatusDesc.setTextColor(Color.argb((Integer) valueAnimator.getAnimatedValue(),
                                                255, 255, 255));
                                    }
                                });
                                valueAnimator.start();
                            }
                        }, 2000);

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                valueAnimator.start();
            } else {
                // When opened from the home entry, or when the origin is not 0, the explanation
                // text is shown at once with no animation.
                pressureStatusDesc.setText(pressStateBean.getIllustrate());
            }
            return;
        }
        // Counts down from origin to now at 300 ms per point; e.g. 70 to 55 runs 15 * 300 = 4500
        // ms. Math.abs is needed because origin > now here, so now - origin is negative.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(origin, now);
        valueAnimator.setDuration(Math.abs((now - origin) * 300));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // ofInt yields Integer values, so the cast and the string concatenation show the
                // current count.
                pressureStatusDesc.setText((Integer) valueAnimator.getAnimatedValue() + "");
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After a 2 s hold, the number fades from alpha 255 to 50. The explanation
                        // text then replaces it and fades in from 80 to 255.
                        ValueAnimator valueAnimator = ValueAnimator.ofInt(255, 50);
                        valueAnimator.setDuration(1000);
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                pressureStatusDesc.setTextColor(Color.argb((Integer) valueAnimator.getAnimatedValue(),
                                        255, 255, 255));
                                CommonLog.e("alpha","" + (Integer) valueAnimator.getAnimatedValue());
                                int i = (Integer) valueAnimator.getAnimatedValue();
                            }
                        });
                        valueAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                pressureStatusDesc.setText(pressStateBean.getIllustrate());
                                ValueAnimator valueAnimator = ValueAnimator.ofInt(80, 255);
                                valueAnimator.setDuration(1000);
                                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                        pressureStatusDesc.setTextColor(Color.argb((Integer) valueAnimator.getAnimatedValue(),
                                                255, 255, 255));
                                    }
                                });
                                valueAnimator.start();
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                        valueAnimator.start();
                    }
                }, 2000);

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.pressure_fragment_to_test, container, false);
        // Uses the same design-size arguments as the host activity.
        AutoUtils.setSize(getActivity(),false, 750,1334);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toTest = view.findViewById(R.id.ll_totest);
        ripple = view.findViewById(R.id.ripple);
        tvRipple = view.findViewById(R.id.tv_ripple);
        pressureStatus = view.findViewById(R.id.pressure_status);
        pressureStatusImage = view.findViewById(R.id.pressure_status_image);
        pressureStatusDesc = view.findViewById(R.id.pressure_status_desc);
        pressureStatusDate = view.findViewById(R.id.pressure_status_date);
        pressureStatusDescript = view.findViewById(R.id.pressure_status_descript);
        tRippleDesc = view.findViewById(R.id.tv_ripple_desc);

        AutoUtils.auto(pressureStatus);
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        // Shows today's date, not the date of the last test.
        pressureStatusDate.setText(format.format(new Date()));

        // Only one of the two panels stays visible: the prompt when needTest is set, otherwise the
        // result.
        if (needTest) {
            pressureStatus.setVisibility(View.GONE);
            if (over7days) {
                // Only an overdue test gets prompt text; otherwise the text is cleared.
                tRippleDesc.setText("新的一周开始了\n请重新测试您的压力");
            } else {
                tRippleDesc.setText("");
            }
        } else {
            //已经测试过了
            toTest.setVisibility(View.GONE);

            // Each of the five grade labels maps to an image; any other label keeps the image from
            // the layout.
            switch (level) {
                case "一级":
                    pressureStatusImage.setImageResource(R.mipmap.pressure_relaxed);
                    break;
                case "二级":
                    pressureStatusImage.setImageResource(R.mipmap.pressure_soft);
                    break;
                case "三级":
                    pressureStatusImage.setImageResource(R.mipmap.pressure_x);
                    break;
                case "四级":
                    pressureStatusImage.setImageResource(R.mipmap.pressure_xx);
                    break;
                case "五级":
                    pressureStatusImage.setImageResource(R.mipmap.pressure_xxx);
                    break;
            }
            // Runs only for the result panel, and only after the views it writes to are bound.
            setScore(org, now);
        }

        tvRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks connectivity before opening the test; a tap while offline only shows a
                // toast.
                if (CommonNetUtil.checkNetStatus(getContext())) {
                    Intent intent = new Intent(getActivity(), PressureTestActivity.class);
                    startActivity(intent);
                } else {
                    MToast.showToast(getActivity(), "亲,网络不给力啊~");
                }
            }
        });
        pressureStatusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TestResultActivity.class);
                // Passes the bean this fragment was built with under the result extra.
                intent.putExtra("result", pressStateBean);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ripple runs only while the fragment is resumed, because onPause stops it.
        ripple.startRippleAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        ripple.stopRippleAnimation();
    }
}
