/*
 * Saves and shows abnormal ECG segments for one user flag and device address via DBManager.
 * savePiece joins a short[] waveform into a comma-separated string off the main thread, stores it
 * on the piece and inserts it on an io thread. showPiece loads the stored pieces, picks one by
 * position, parses its string back into short[] and shows it as an AbNormalECGPop on the main
 * thread. The setters change which user and device later calls use, and isShowing keeps a second
 * showPiece load from starting while one runs.
 */
package com.cynenix.micms.assist;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.cynenix.micms.R;
import com.cynenix.micms.draw.AbNormalECGPop;
import com.cynenix.micms.fragment.WarnListFragment;
import com.cynenix.micms.greendao.AbNormalECGPiece;
import com.cynenix.micms.greendao.DBManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SampleAssist {
	
	private Activity mContext;
	private DBManager mDBManager;
	
	private String mUserFlag;
	private String mDeviceAddress;
	
	/**
	 * Set when a showPiece load starts and cleared in onError or onComplete, both of which run on
	 * the main thread.
	 */
	boolean isShowing = false;
	
	public SampleAssist(Context context,String mUserFlag, String mDeviceAddress) {
		super();
		// Throws ClassCastException unless the Context is an Activity, which supplies the
		// FragmentManager and resources used below.
		this.mContext = (Activity) context;
		this.mUserFlag = mUserFlag;
		this.mDeviceAddress = mDeviceAddress;

		mDBManager = DBManager.getInstance(mContext);
	}

	public void setUserFlag(String userFlag) {
		this.mUserFlag = userFlag;
	}

	public void setDeviceAddress(String deviceAddress) {
		this.mDeviceAddress = deviceAddress;
	}

	public void clearPiece() {
		mDBManager.clearAbNormalECGPiece(mUserFlag,
				mDeviceAddress);
		
	}
	
	/**显示警告界面
	 * 
	 */
	public void showWarnList(){
		WarnListFragment warnListFragment = WarnListFragment.newInstance(mUserFlag, mDeviceAddress);
		warnListFragment.show(mContext.getFragmentManager(), "warn_list_fragment");
	}

	/**保存片段
	 * 
	 * @param abNormalECGPiece
	 * @param wholeData
	 */
	public void savePiece(final AbNormalECGPiece abNormalECGPiece, short [] wholeData) {
		Observable.just(wholeData)
		.filter(new Predicate<short[]>() {
			@Override
			public boolean test(short[] shorts) throws Exception {
				// Null or empty arrays stop here, so the join below always has a last element at
				// shorts[len].
				return shorts != null && shorts.length > 0;
			}
		})
		.subscribeOn(Schedulers.computation())
		.map(new Function<short[], String>() {

			@Override
			public String apply(short[] shorts) throws Exception {
				StringBuilder data = new StringBuilder();
				// Appends the last value outside the loop to avoid a trailing comma: {3, -1, 7}
				// gives "3,-1,7", and {5} skips the loop and gives "5".
				int len = shorts.length -1;
				for (int i = 0; i < len; i++) {
					data.append(shorts[i]);
					data.append(",");
				}
				data.append(shorts[len]);
				return data.toString();
			}
		}).doOnNext(new Consumer<String>() {
					@Override
					public void accept(String s) throws Exception {
						// The string is set on the piece before the io-thread insert, so the
						// stored row carries the joined data.
						abNormalECGPiece.setMDataSrc(s);
					}
				})
		.observeOn(Schedulers.io())
		.subscribe(new Consumer<String>() {
			@Override
			public void accept(String s) throws Exception {
				mDBManager.insert(abNormalECGPiece);
			}
		});
	}

	/**显示某一个片段
	 * 
	 * @param position
	 * @param parent
	 * @param progressBar
	 */
	public void showPiece(final int position, final View parent, final ProgressBar progressBar) {
		// The bar is shown even when a load is already running and this call then does nothing
		// more; that running load hides it when it ends.
		if(progressBar != null){
			progressBar.setVisibility(View.VISIBLE);
		}
		if(!isShowing){
			isShowing = true;
			Observable.create(new ObservableOnSubscribe<AbNormalECGPiece>() {
				@Override
				public void subscribe(ObservableEmitter<AbNormalECGPiece> e) throws Exception {
					List<AbNormalECGPiece> abNormalECGPieces = mDBManager.loadAllPieces(
							mUserFlag, mDeviceAddress);
					if(abNormalECGPieces != null && abNormalECGPieces.size() > 0){
						// A position outside the list throws inside subscribe, and that exception
						// reaches onError.
						e.onNext(abNormalECGPieces.get(position));
					}else {
						// RxJava 2 turns a null item into a NullPointerException sent to onError,
						// so an empty list also ends with the bar hidden and isShowing cleared.
						e.onNext(null);
					}
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(Schedulers.computation())
			.filter(new Predicate<AbNormalECGPiece>() {
				@Override
				public boolean test(AbNormalECGPiece ecgPiece) throws Exception {
					return ecgPiece != null;
				}
			})
			.map(new Function<AbNormalECGPiece, String>() {
				@Override
				public String apply(AbNormalECGPiece ecgPiece) throws Exception {
					return ecgPiece.getMDataSrc();
				}
			})
			.map(new Function<String, short[]>() {
						@Override
						public short[] apply(String s) throws Exception {
							// 将用户数据转换成short[]
							String[] str = s.split(",");
							// Reverses the join in savePiece: "3, -1,7" gives {3, -1, 7} after
							// trimming each part; a non-numeric part throws NumberFormatException,
							// which reaches onError.
							int len = str.length;
							short[] data = new short[len];
							for (int i = 0; i < len; i++) {
								data[i] = Short.valueOf(str[i].trim()).shortValue();
							}
							return data;
						}
					})
			.map(new Function<short[], AbNormalECGPop>() {
						@Override
						public AbNormalECGPop apply(short[] shorts) throws Exception {
							AbNormalECGPop abNormalECGPop = new AbNormalECGPop(mContext);
							return abNormalECGPop.createPop(shorts);
						}
					})
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Observer<AbNormalECGPop>() {
				@Override
				public void onSubscribe(Disposable d) {
					
				}
				@Override
				public void onNext(AbNormalECGPop value) {
					float ypos = mContext.getResources().getDimension(R.dimen.popwave_view_ypos);
					value.showAtLocation(parent, Gravity.NO_GRAVITY, 0, (int)ypos);
					// The source never signals completion, so onComplete is called here to hide
					// the bar and release isShowing.
					onComplete();
				}
				@Override
				public void onError(Throwable e) {
					if(progressBar != null){
						progressBar.setVisibility(View.GONE);
					}
					isShowing = false;
					if(e != null){
						e.printStackTrace();
					}
				}
				@Override
				public void onComplete() {
					if(progressBar != null){
						progressBar.setVisibility(View.GONE);
					}
					isShowing = false;
				}
			});
		}
	}

}
