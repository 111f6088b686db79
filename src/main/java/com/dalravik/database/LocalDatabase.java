/*
 * Wraps an SQLite file holding one MeasureData table of four text columns. open must run before
 * any insert, query or delete, because those use the static database handle it assigns; close
 * releases it through the helper. The handle, helper, context and result list are static, so every
 * instance shares them. Each query builds a fresh list by walking the cursor row by row and stores
 * it in the shared static field before returning it.
 */
package com.dalravik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedList;
import java.util.List;

public class LocalDatabase { 
	private static SQLiteDatabase mSQLiteDatabase = null; 
	private static DatabaseHelper mDatabaseHelper = null; 
	private static Context mContext = null; 
	
	private static final String DB_NAME = "AudioMeasureDatabase.db3";  // 数据库名称    
	private static final String CREATE_TABLE_MEASUREDATA = 
			"create table MeasureData(" +
            "test_time TEXT, measure_data TEXT, device_type TEXT, database_action TEXT)"; // 表结构  
	
	/**
	 * onUpgrade has an empty body, so raising this number leaves an existing table unchanged.
	 */
	private static final int DB_VERSION = 1;    // 数据库版本   
	
	/**
	 * Replaced by each getAllData call, so a list returned earlier is not updated by later
	 * queries.
	 */
	public static List<MeasureData> mListMeasureData = new LinkedList<MeasureData>();
	
	public MeasureData measuredata;
	
	public LocalDatabase (Context context) {
		mContext = context;
	}
	
	/**
	 * Builds a new helper on every call. On the first open of a missing file, getWritableDatabase
	 * runs onCreate, which creates the table.
	 */
	public void open(){
		mDatabaseHelper = new DatabaseHelper(mContext);    
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
	}
	
	/**
	 * Does nothing if open was never called; closing the helper closes the database it opened.
	 */
	public void close(){
		if (mDatabaseHelper!=null){
			mDatabaseHelper.close();
		}
	}
	
	/**
	 * Returns true whatever row id insert reports.
	 */
	public boolean addDataRecord(MeasureData m){
		ContentValues cv = new ContentValues(); 
        cv.put("test_time", m.test_time); 
        cv.put("measure_data", m.measure_data); 
        cv.put("device_type", m.device_type);
        cv.put("database_action", m.database_action);
        mSQLiteDatabase.insert("MeasureData", null, cv); 
        return true;  

	}
	
	public List<MeasureData> getAllData(){
		mListMeasureData = new LinkedList<MeasureData>();
		String sql = "select * from MeasureData";  

        Cursor mcursor = mSQLiteDatabase.rawQuery(sql, null);
        // Moving to the first row and then advancing getCount times visits each row once; an empty
        // table gives zero iterations.
        mcursor.moveToFirst();

        for(int i=0 ; i<mcursor.getCount() ; i++){ 
        	MeasureData measuredata = new MeasureData();
            measuredata.test_time = mcursor.getString(mcursor.getColumnIndex("test_time")); 
            measuredata.measure_data = mcursor.getString(mcursor.getColumnIndex("measure_data")); 
            measuredata.device_type = mcursor.getString(mcursor.getColumnIndex("device_type"));
            measuredata.database_action = mcursor.getString(mcursor.getColumnIndex("database_action"));
            mListMeasureData.add(measuredata);
            mcursor.moveToNext();
        } 
        mcursor.close();
        
        return mListMeasureData;	
	}
	
	/**
	 * Keeps only rows whose device_type exactly equals the argument, which is bound through the
	 * placeholder rather than pasted into the SQL.
	 */
	public List<MeasureData> getAllData(String deviceType){
			mListMeasureData = new LinkedList<MeasureData>();
			String sql = "select * from MeasureData where device_type = ?";  
	        String[] selectionArgs = new String[]{deviceType};  

	        Cursor mcursor = mSQLiteDatabase.rawQuery(sql, selectionArgs);
	        mcursor.moveToFirst();

	        for(int i=0 ; i<mcursor.getCount() ; i++){ 
	        	MeasureData measuredata = new MeasureData();
	            measuredata.test_time = mcursor.getString(mcursor.getColumnIndex("test_time")); 
	            measuredata.measure_data = mcursor.getString(mcursor.getColumnIndex("measure_data")); 
	            measuredata.database_action = mcursor.getString(mcursor.getColumnIndex("database_action"));
	            mListMeasureData.add(measuredata);
	            mcursor.moveToNext();
	        } 
	        mcursor.close();
	        
	        return mListMeasureData;	
		}
	
	public boolean deleteAllRecords(){
		// A null where clause removes every row, whatever its device type.
		mSQLiteDatabase.delete("MeasureData", null, null);
		return true;
			
	}
	
	public boolean deleteAllRecords(String deviceType){
		// Removes only the rows whose device_type matches the argument; other types stay.
		mSQLiteDatabase.delete("MeasureData", "device_type = ?", new String[]{deviceType});
		return true;
			
	}
	
	/**
	 * Ties the file name and version constants to the table-creation SQL.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper { 
		
		DatabaseHelper(Context context) { 
			super(context, DB_NAME, null, DB_VERSION); 
		} 
		
		@Override 
		public void onCreate(SQLiteDatabase db) { 
            // Runs only when the database file is first created.
            db.execSQL(CREATE_TABLE_MEASUREDATA);
		} 
		
		@Override 
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 

		} 

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
		}
	} 
}
