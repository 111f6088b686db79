/*
 * Formats, clears and appends measurement records for the measure type currently configured,
 * opening the local database at the start of each call and closing it at the end. A constructor
 * call with a non-null context sets up the static state that every instance shares, so a second
 * construction replaces it. release clears that state, and after that the record methods do
 * nothing. The three record methods are synchronized, so their open/close pairs do not interleave.
 */
package com.dalravik.database;

import android.content.Context;

import com.dalravik.common.AudioConfigurations;
import com.dalravik.common.AudioUtils;

import java.util.LinkedList;
import java.util.List;

public class DatabaseOperator {

	private static final String TAG = "DatabaseOperator";
	
	private static LocalDatabase mLocalDatabase;
	
	private static List<MeasureData> mListMeasureData;
	
	private static MeasureData mMeasureData;
	
	/**
	 * Gates every operation: set only when constructed with a non-null context, and cleared by
	 * release.
	 */
	private static boolean dbState = false;
	
	public DatabaseOperator(Context context){
		if (context!=null){
			mMeasureData = new MeasureData();
			mLocalDatabase = new LocalDatabase(context);
			mListMeasureData = new LinkedList<MeasureData>();
			dbState = true;
		}
	}
	
	/**
	 * Returns an empty string when disabled; two stored rows give "001:<time> data\n002:<time>
	 * data\n", and no rows give a fixed no-records line.
	 */
	public synchronized String getRecord(){
		StringBuffer stringBuffer = new StringBuffer();
		if (dbState){
			mLocalDatabase.open();
			mListMeasureData = mLocalDatabase.getAllData(AudioConfigurations.getMeasureType());
				if (!mListMeasureData.isEmpty()){
					for (int i=0; i<mListMeasureData.size(); i ++){
						// Zero-pads the one-based index to three digits, so 7 becomes "007";
						// indexes above 999 just grow wider.
						stringBuffer.append(String.format("%03d", i+1));
						stringBuffer.append(":");
						stringBuffer.append("<");
						stringBuffer.append(mListMeasureData.get(i).test_time);
						stringBuffer.append("> ");
						stringBuffer.append(mListMeasureData.get(i).measure_data);
						stringBuffer.append("\n");
					}
				}else{
					stringBuffer.append("数据库无记录\n");
				}
			mLocalDatabase.close();
		}
		return stringBuffer.toString();
	}
	
	public synchronized void deleteAllRecords(){
		if (dbState){
			mLocalDatabase.open();
			mLocalDatabase.deleteAllRecords(AudioConfigurations.getMeasureType());//删除当前测试项目的数据
			mLocalDatabase.close();
		}
	}
	
	/**
	 * Skipped unless recording results is enabled. It fills the one shared MeasureData object on
	 * each call; database_action is not set here.
	 */
	public synchronized void addRecord(String measureData){
		if (dbState && AudioConfigurations.isRecordResultsToDB()){
			mLocalDatabase.open();
			mMeasureData.test_time = AudioUtils.getCurrentTime();
			mMeasureData.measure_data = measureData;
			mMeasureData.device_type = AudioConfigurations.getMeasureType();
			mLocalDatabase.addDataRecord(mMeasureData);
			mLocalDatabase.close();
			AudioUtils.printInfo(TAG, "入库成功:"+measureData);
		}
	}
	
	/**
	 * After this, getRecord returns an empty string and the other methods do nothing until a new
	 * instance is built with a non-null context.
	 */
	public void release(){
		mMeasureData = null;
		mLocalDatabase = null;
		mListMeasureData = null;
		dbState = false;
	}
}
