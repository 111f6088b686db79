/*
 * Dialog listing stored abnormal ECG pieces for a patient id and device address passed in through
 * newInstance arguments. updateList queries DBManager on an io thread, keeps the result in
 * mWarnList and messages mHandler. The handler shows the count, empties mShowList and adds the
 * first batch through setSize. Scrolling to the bottom adds the next batch of up to 50, and
 * pulling to refresh reloads everything. While a refresh runs, touches on the list and item clicks
 * are ignored, and a click otherwise passes its position to SampleAssist.showPiece.
 */
package com.cynenix.micms.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cynenix.micms.R;
import com.cynenix.micms.adapter.DividerItemDecoration;
import com.cynenix.micms.adapter.MyLinearLayoutManager;
import com.cynenix.micms.adapter.WarnListAdapter;
import com.cynenix.micms.assist.SampleAssist;
import com.cynenix.micms.greendao.AbNormalECGPiece;
import com.cynenix.micms.greendao.DBManager;
import com.cynenix.micms.utils.WindowUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 预警波形数据列表查看
 */
public class WarnListFragment extends DialogFragment {
    private SwipeRefreshLayout mRefreshLayout;
    private SwipeMenuRecyclerView mRecyclerView;
    private TextView mWarnListCount;
    private WarnListAdapter mWarnListAdapter;
    private WindowUtil mWindowUtil;
    private ProgressBar mLoadProgress;
    /**
     * mWarnList holds the full query result and is replaced as a whole on each load.
     */
    private List<AbNormalECGPiece> mWarnList = new ArrayList<>();
    /**
     * The adapter holds this very list, so it must be changed in place and never reassigned.
     */
    private List<AbNormalECGPiece> mShowList = new ArrayList<>();
    private Toolbar mToolbar;
    private SampleAssist mSampleAssist;

    //忽略首次onScrolled回调
    private boolean isFirst;
    /**
     * Passed to canScrollVertically, where a positive direction asks whether the list can still
     * scroll toward its end.
     */
    private static int TAG_CHECK_SCROLL_UP = 1;
    private static int TAG_CHECK_SCROLL_DOWN = -1;
    //每次刷新的Item个数
    private static int EACH_REFRESH_SIZE = 50;
    /**
     * mSize is the number of items that should be shown; updateList resets it to 0 before each
     * load.
     */
    private int mSize;

    private Context mContext;
    private DBManager mDBManager;
    private String mUserFlag;
    private String mDeviceAddress;

    public static WarnListFragment newInstance(String patientId, String deviceAddress) {
        WarnListFragment warnListFragment = new WarnListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userflag", patientId);
        bundle.putString("address", deviceAddress);
        warnListFragment.setArguments(bundle);
        return warnListFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The Activity kept here is the context that onCreate uses for WindowUtil, DBManager and
        // SampleAssist.
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWindowUtil = new WindowUtil(mContext);
        mDBManager = DBManager.getInstance(mContext);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserFlag = bundle.getString("userflag");
            mDeviceAddress = bundle.getString("address");
        }
        // Built after the arguments are read so it gets both values; with no arguments, both are
        // null.
        mSampleAssist = new SampleAssist(mContext, mUserFlag, mDeviceAddress);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_warn_list, container, false);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.warn_list_recyclerlayout);
        mRecyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.warn_list_recyclerview);
        mWarnListCount = (TextView) view.findViewById(R.id.warn_list_count);
        mLoadProgress = (ProgressBar) view.findViewById(R.id.load_warns_progress);
        mToolbar = (Toolbar) view.findViewById(R.id.warn_list_toolbar);

        mToolbar.setTitle(R.string.ecg_measure_warn_list);
        //绑定适配器
        initRecyclerView();
        //加载框显示
        mLoadProgress.setVisibility(View.VISIBLE);
        isFirst = true;
        updateList();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mWindowUtil.setDialogSize(getDialog());
        getDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * 初始化滑动列表
     */
    private void initRecyclerView() {
        mRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 如果正在刷新,禁止滑动
                if (mRefreshLayout.isRefreshing())
                    return true;
                else
                    return false;
            }
        });

        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mContext));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        //divider设置
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL, R.drawable.record_divider_bg));
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        //作为回调放入适配器中
        mWarnListAdapter = new WarnListAdapter(itemOnClickListener, getActivity());
        // Rows appear only when items are added to mShowList and the adapter is notified, as
        // setSize does.
        mWarnListAdapter.setItems(mShowList);
        mRecyclerView.setAdapter(mWarnListAdapter);
    }

    /**
     * 与数据库交互，更新滑动列表
     */
    private void updateList() {
        // Cancelling is blocked during the load, and setSize re-enables it only when the refresh
        // layout was refreshing.
        getDialog().setCancelable(false);
        mSize = 0;
        // The single dummy item makes map run the query once off the main thread. A null result is
        // filtered out, so onNext is skipped but onComplete still fires, and the handler then
        // redisplays the previous list.
        Observable.just("").subscribeOn(Schedulers.io()).map(new Function<String, List<AbNormalECGPiece>>() {
            @Override
            public List<AbNormalECGPiece> apply(String trim) throws Exception {
                return mDBManager.loadAllPieces(mUserFlag, mDeviceAddress);
            }
        }).filter(new Predicate<List<AbNormalECGPiece>>() {
            @Override
            public boolean test(List<AbNormalECGPiece> pieces) throws Exception {
                return pieces != null;
            }
        }).observeOn(Schedulers.computation()).subscribe(new Observer<List<AbNormalECGPiece>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<AbNormalECGPiece> pieces) {
                mWarnList.clear();
                // The old list object is emptied and then replaced by the freshly loaded one.
                mWarnList = pieces;
            }

            @Override
            public void onError(Throwable e) {
                // After an error, onComplete is not called, so no message is sent and the progress
                // bar stays visible.
                if (e != null)
                    e.printStackTrace();
            }

            @Override
            public void onComplete() {
                mHandler.sendEmptyMessage(1);
            }
        });
    }

    private void setSize(int total) {
        // Example with total 120: calls give mSize 50, 100, then 150 capped to 120. The loop
        // starts at mShowList.size(), so each call adds only the new items, up to index 119.
        mSize += EACH_REFRESH_SIZE;
        if (total < mSize)
            mSize = total;

        for (int i = mShowList.size(); i < mSize; i++) {
            mShowList.add(mWarnList.get(i));
            mWarnListAdapter.notifyItemInserted(i);
        }

        // Ends the pull-to-refresh spinner once the first batch of a reload is in place.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
            getDialog().setCancelable(true);
        }

    }

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            updateList();
        }
    };

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // 滑到底部且仍有未显示的数据时，加载下一批
            if (!isFirst && !recyclerView.canScrollVertically(TAG_CHECK_SCROLL_UP) &&
                mSize != mWarnList.size() && !mRefreshLayout.isRefreshing()) {
                // mSize differing from the list size means items remain unshown, and isFirst is
                // cleared after any scroll callback.
                setSize(mWarnList.size());
            }
            isFirst = false;
        }
    };

    WarnListAdapter.ItemClickListener itemOnClickListener = new WarnListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (!mRefreshLayout.isRefreshing()) {
                // Clicks are ignored during a refresh, while mShowList is being rebuilt and
                // positions may not match.
                mSampleAssist.showPiece(position, mRecyclerView, mLoadProgress);
            }
        }
    };

    /**
     * 数据库读取完毕后更新列表
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // If the dialog is no longer visible when loading ends, the message is dropped
                    // and the list is left as it is.
                    if (isVisible()) {
                        int size = mWarnList.size();
                        StringBuffer s = new StringBuffer();
                        // The count text is the first string resource, then the number of loaded
                        // pieces, then the second resource.
                        s.append(getActivity().getResources().getString(R.string.list_item_query1)).append(size)
                                .append(getActivity().getResources().getString(R.string.list_item_query2));
                        mWarnListCount.setText(s.toString());
                        // The shown count is taken before clearing so the removal notice covers
                        // exactly the old rows. setSize then re-adds the first batch, since
                        // updateList set mSize to 0.
                        int shownCount = mShowList.size();
                        mShowList.clear();
                        mWarnListAdapter.notifyItemRangeRemoved(0, shownCount);
                        setSize(size);

                        if (mLoadProgress.getVisibility() == View.VISIBLE) {
                            mLoadProgress.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    };

}
