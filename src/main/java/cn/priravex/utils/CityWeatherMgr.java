/*
 * Maps a weather description to an int image value chosen by time of day, using a table read from
 * the weatherimages.json asset. The singleton loads the JSON into mWeatherImgs, keyed by each
 * entry's weather text. getWeatherImg searches those keys and picks the day or night value from
 * the current hour. A failed or empty load leaves an empty map, and getWeatherImg then retries the
 * load on its next call.
 */
package cn.priravex.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import cn.priravex.bean.TodayWeatherImgBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityWeatherMgr {

	private Context mContext;
	private HashMap<String, TodayWeatherImgBean> mWeatherImgs = new HashMap<String, TodayWeatherImgBean>();
	private static CityWeatherMgr mCityWeather = null;

	private CityWeatherMgr(Context context) {
		// Stores the application context so the static instance does not hold the caller's
		// context.
		mContext = context.getApplicationContext();
		initWeatherImgs();
	}

	/**
	 * Creation is synchronized on the class, so concurrent first calls build only one instance;
	 * later calls ignore the context argument.
	 */
	public static CityWeatherMgr getInstance(Context context) {
		synchronized (CityWeatherMgr.class) {
			if (null == mCityWeather) {
				mCityWeather = new CityWeatherMgr(context);
			}
		}
		return mCityWeather;
	}

	private void initWeatherImgs() {
		BufferedReader mBufferedReader = null;
		try {
			StringBuilder tempStringBuilder = new StringBuilder();
			AssetManager mAssetManager = mContext.getAssets();
			mBufferedReader = new BufferedReader(new InputStreamReader(mAssetManager.open("weatherimages.json")));
			String line = null;
			while ((line = mBufferedReader.readLine()) != null) {
				tempStringBuilder.append(line);
			}
			Type listType = new TypeToken<List<TodayWeatherImgBean>>() {
			}.getType();
			// Gson parses the whole file as a JSON array of TodayWeatherImgBean.
			ArrayList<TodayWeatherImgBean> mTodayWeatherImgBeans = new Gson().fromJson(tempStringBuilder.toString(), listType);

			if (null != mTodayWeatherImgBeans && !mTodayWeatherImgBeans.isEmpty()) {
				for (int i = 0; i < mTodayWeatherImgBeans.size(); i++) {
					TodayWeatherImgBean mTodayWeatherImgBean = mTodayWeatherImgBeans.get(i);
					String tempWeather = mTodayWeatherImgBean.getWeather();
					// Entries with the same weather text overwrite earlier ones, so the last one
					// in the file wins.
					mWeatherImgs.put(tempWeather, mTodayWeatherImgBean);
				}
			} else {
				mWeatherImgs = new HashMap<String, TodayWeatherImgBean>();
			}
		} catch (Throwable e) {
			// Any failure, including a missing asset or malformed JSON, resets the table to empty
			// instead of propagating.
			mWeatherImgs = new HashMap<String, TodayWeatherImgBean>();
		} finally {
			if (null != mBufferedReader) {
				try {
					mBufferedReader.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public int getWeatherImg(String weatherStr) {
		if (mWeatherImgs == null || mWeatherImgs.isEmpty()) {
			initWeatherImgs();
		}
		if (TextUtils.isEmpty(weatherStr)) {
			return -1;
		}
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// The first key that contains weatherStr as a substring wins; HashMap iteration order is
		// unspecified, so when several keys contain the input, which entry is used is not fixed.
		for (Map.Entry<String, TodayWeatherImgBean> entry : mWeatherImgs.entrySet()) {
			String tempKey = entry.getKey();
			TodayWeatherImgBean tempValue = entry.getValue();
			if (TextUtils.isEmpty(tempKey)) {
				continue;
			}
			if (tempKey.contains(weatherStr)) {
				// Hours 8 through 18 inclusive count as day: 18:59 returns the daytime value and
				// 19:00 the nighttime one.
				if (8 <= hour && hour <= 18) {
					return tempValue.getDaytime();
				} else {
					return tempValue.getNighttime();
				}
			}
		}
		// -1 means that no key contained the input.
		return -1;
	}

}
