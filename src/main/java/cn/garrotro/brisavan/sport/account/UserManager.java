/*
 * Keeps the logged-in user's profile in one shared instance, backed by the "common"
 * SharedPreferencesUtil store. The constructor loads the stored user through iniMLoginInfo, which
 * calls Logout when no positive profile id is found. Getters reload the User from the store
 * whenever the in-memory copy is null, which is the state right after Logout. Setters update the
 * in-memory User and then write the same value to the store. saveLoginInfo replaces the whole user
 * and sets the "login" flag that isLogin reads.
 */
package cn.garrotro.brisavan.sport.account;

import android.content.Context;

import cn.garrotro.brisavan.sport.cache.SharedPreferencesUtil;

/**
 * app用户实体管理类 单件模式
 *
 */

public class UserManager{
	/**
	 * Created on the first getInstance call; later calls return it and ignore their context
	 * argument.
	 */
	private  static UserManager instance=null;
	
	private User user;
	/**
	 * Static and taken from getApplicationContext, so the singleton holds the application context
	 * rather than the caller's own context.
	 */
	private static Context mContext;
	/**
	 * Opened by getCacheManagerInterface on first use; methods check it for null before each read
	 * or write.
	 */
	private  SharedPreferencesUtil userCentertCacheManager;
	
	private UserManager(Context context){
		this.mContext = context.getApplicationContext();
		iniMLoginInfo();
	}
	
	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static UserManager getInstance(Context context) {
		if (instance==null) {
			instance=new UserManager(context);
		}
		return instance;
	}

	/**
	 * Creates the "common" store handle on first use and reuses it on every later call.
	 */
	private SharedPreferencesUtil getCacheManagerInterface(){
		if(userCentertCacheManager==null){
			userCentertCacheManager=SharedPreferencesUtil.getSharedPreferencesUtil(mContext,"common");
		}
		return userCentertCacheManager;
	}
	/**
	 * 初始化登入信息
	 * */
	public void iniMLoginInfo(){
		user=geMLoginInfo();
		// A profile id of 0 or below counts as no login, and Logout resets the stored id to 0 in
		// that case.
		if (user==null||user.getProfile_id()<=0) {
			Logout();
		}
	}
	
	
	/**
	 * 获取用户信息
	 * */
	public User geMLoginInfo(){
		// Reads the store only when nothing is held in memory; otherwise it returns the same User
		// object, so changes made through the setters are visible without rereading.
		if (user==null) {
			if (userCentertCacheManager==null){
				userCentertCacheManager=getCacheManagerInterface();
				
			}
			// A fresh User is created even when the store is unavailable, so callers receive an
			// object rather than null.
			user=new User();
			if (userCentertCacheManager!=null){
				
				user.readUser(userCentertCacheManager);
			}
			
		}
		return user;
	}
	
	/**
	 * 用户登出
	 * */
	public void Logout(){
		
		userCentertCacheManager=getCacheManagerInterface();
		if (userCentertCacheManager!=null) {
			// The stored id and flag are reset before the in-memory user is dropped, so a later
			// geMLoginInfo rebuilds a user from the reset store.
			userCentertCacheManager.save("profile_id",0l);
			userCentertCacheManager.save("login",false);
			user=null;
			removeCookies(mContext);
			
			// Also empties the "synchronizedData" store, so data saved for the previous account
			// does not remain there.
			SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getSharedPreferencesUtil(mContext,"synchronizedData");
			sharedPreferencesUtil.clear();
			
			SharedPreferencesUtil sharedPreferencesUtil2 = SharedPreferencesUtil.getSharedPreferencesUtil(mContext,"common");
			sharedPreferencesUtil2.clear();
		}
	}

	public void removeCookies(Context context) {
	}
	/**
	 * 用户登录 判断
	 * */
	public boolean isLogin(){
		if (userCentertCacheManager==null){
			userCentertCacheManager=getCacheManagerInterface();
			
		}
		// Only the stored flag decides the result, defaulting to false when it was never written;
		// the in-memory user is not consulted.
		boolean isTag=userCentertCacheManager.read("login", false);
		return isTag;
	}
	
	/**
	 * 获取用户Token
	 * */
	public String getToken(){
		if (user==null) {
			user=geMLoginInfo();
		}
		return user.getToken();
	}
	
	/**
	 * 保存登录信息到缓存
	 * */
	public void saveLoginInfo(User info){
		// When the same profile id is saved again, the is_new_user value already held in memory is
		// copied onto the incoming object, so the incoming object does not replace it.
		if (user != null && info != null && info.getProfile_id() == user.getProfile_id()) {
			info.setIs_new_user(user.getIs_new_user());
		}
		// The new user becomes the in-memory copy before anything is written to the store.
		user = info;
		if (userCentertCacheManager==null){
			userCentertCacheManager=getCacheManagerInterface();
			
		}
		if (userCentertCacheManager!=null){
			info.saveUser(userCentertCacheManager);
			userCentertCacheManager.save("login",true);

			//判断用户是否为新用户
			int is_new_register_user = SharedPreferencesUtil.getSharedPreferencesUtil(mContext,"is_new_register_user").
					read("is_new_register_user_"+info.getProfile_id(),-1);
			// A read of -1 means no record exists yet for this profile. Example: saving profile 42
			// with is_new_user 1 and no key "is_new_register_user_42" writes 1 under that key;
			// later saves read 1 and leave it unchanged.
			if(is_new_register_user == -1 && info.getIs_new_user() == 1)//刚注册的用户第一次保存
			{
				SharedPreferencesUtil.getSharedPreferencesUtil(mContext,"is_new_register_user").
						save("is_new_register_user_"+info.getProfile_id(),1);
			}
		}

	}
	/**
	 * 获取用户头像
	 * */
	public String getHeadpic(){
		if (user==null) {
			user=geMLoginInfo();
		}
		return user.getHeadpic();
	}
	/**
	 * 保存用户头像到JavaBean和缓存
	 * */
	public void setHeadpic(String headpic){
		if (user==null) {
			user=geMLoginInfo();
		}
		user.setHeadpic(headpic);
		// Each setter follows this order: update the in-memory User, then write the single field
		// to the "common" store.
		userCentertCacheManager=getCacheManagerInterface();
		if (userCentertCacheManager!=null)
			userCentertCacheManager.save("headpic",headpic);
		
	}
	
	/**
	 * 保存用户Token到JavaBean和缓存
	 * */
	public void setToken(String token){
		if (user==null) {
			user=geMLoginInfo();
		}
		user.setToken(token);
		userCentertCacheManager=getCacheManagerInterface();
		if (userCentertCacheManager!=null)
			userCentertCacheManager.save("token",token);

	}
	
	/**
	 * 获取用户 档案ID
	 * */
	public long getProfile_id(){
		if (user==null) {
			user=geMLoginInfo();
		}
		return user.getProfile_id();
	}
	
	/**
	 * 保存用户 档案ID到JavaBean和缓存
	 * */
	public void setProfile_id(long profile_id){
		if (user==null) {
			user=geMLoginInfo();
		}
		user.setProfile_id(profile_id);
		userCentertCacheManager=getCacheManagerInterface();
		if (userCentertCacheManager!=null)
			userCentertCacheManager.save("profile_id",profile_id);

	}

	
	/**
	 * 获取用户 手机号码
	 * */
	public String getMobile(){
		if (user==null) {
			user=geMLoginInfo();
		}
		return user.getMobile();
	}
	
	/**
	 * 保存用户 手机号码到JavaBean和缓存
	 * */
	public void setMobile(String mobile){
		if (user==null) {
			user=geMLoginInfo();
		}
		user.setMobile(mobile);
		userCentertCacheManager=getCacheManagerInterface();
		if (userCentertCacheManager!=null)
			userCentertCacheManager.save("mobile",mobile);

	}

	/**
	 * 获取用户 身高
	 * */
	public int getHeight(){
		if (user==null) {
			user=geMLoginInfo();
		}
		return user.getHeight();
	}
	
	/**
	 * 保存用户 身高到JavaBean和缓存
	 * */
	public void setHeight(int height){
		if (user==null) {
			user=geMLoginInfo();
		}
		user.setHeight(height);
		userCentertCacheManager=getCacheManagerInterface();
		if (userCentertCacheManager!=null)
			userCentertCacheManager.save("height",height);

	}

	/**
	 * 获取用户 体重
	 * */
	public double getWeight(){
		if (user==null) {
			user=geMLoginInfo();
		}
		return user.getWeight();
	}
	
	/**
	 * 保存用户 体重到JavaBean和缓存
	 * */
	public void setWeight(double weight){
		if (user==null) {
			user=geMLoginInfo();
		}
		user.setWeight(weight);
		userCentertCacheManager=getCacheManagerInterface();
		if (userCentertCacheManager!=null)
			userCentertCacheManager.save("weight",weight);

	}

	/**
	 * 获取用户 注册时间
	 * */
	public long getReg_time(){
		if (user==null) {
			user=geMLoginInfo();
		}
		return user.getReg_time();
	}
	
	/**
	 * 保存用户 注册时间到JavaBean和缓存
	 * */
	public void setReg_time(long reg_time){
		if (user==null) {
			user=geMLoginInfo();
		}
		user.setReg_time(reg_time);
		userCentertCacheManager=getCacheManagerInterface();
		if (userCentertCacheManager!=null)
			userCentertCacheManager.save("reg_time",reg_time);

	}

	/**
	 * 获取用户 sso登录类型
	 * */
	public boolean isSso_login(){

		// This flag is kept only in the store and not on the User bean, so it is read from the
		// store on every call and returns false when the store is unavailable.
		userCentertCacheManager=getCacheManagerInterface();
		if (userCentertCacheManager!=null)
		{
			boolean is_sso_login=userCentertCacheManager.read("is_sso_login", false);
			return is_sso_login;
		}
		return false;
	}

	/**
	 * 保存用户 sso登录类型到缓存
	 * */
	public void setSso_login(boolean sso_login){

		userCentertCacheManager=getCacheManagerInterface();
		if (userCentertCacheManager!=null)
			userCentertCacheManager.save("is_sso_login", sso_login);
	}


	/**
	 * 获取用户 生日
	 * */
	public String getBirth() {
		if (user==null) {
			user=geMLoginInfo();
		}
		return user.getBirth();
	}
	
	/**
	 * 保存用户 生日到JavaBean和缓存
	 * */
	public void setBirth(String birth){
		if (user==null) {
			user=geMLoginInfo();
		}
		user.setBirth(birth);
		userCentertCacheManager=getCacheManagerInterface();
		if (userCentertCacheManager!=null)
			userCentertCacheManager.save("birth",birth);

	}

	/**
	 * 获取用户 性别
	 * */
	public int getSex(){
		if (user==null) {
			user=geMLoginInfo();
		}
		return user.getSex();
	}
	
	/**
	 * 保存用户 性别到JavaBean和缓存
	 * */
	public void setSex(int sex){
		if (user==null) {
			user=geMLoginInfo();
		}
		user.setSex(sex);
		userCentertCacheManager=getCacheManagerInterface();
		if (userCentertCacheManager!=null)
			userCentertCacheManager.save("sex",sex);

	}
	
	/**
	 * 获取用户 昵称
	 * */
	public String getNickname(){
		if (user==null) {
			user=geMLoginInfo();
		}
		return user.getNickname();
	}
	
	/**
	 * 保存用户 昵称到JavaBean和缓存
	 * */
	public void setNickname(String nickname){
		if (user==null) {
			user=geMLoginInfo();
		}
		user.setNickname(nickname);
		userCentertCacheManager=getCacheManagerInterface();
		if (userCentertCacheManager!=null)
			userCentertCacheManager.save("nickname",nickname);

	}

	/**
	 * 保存用户 企业id到JavaBean和缓存
	 * */
	public void setEnterprise_id(int enterprise_id){
		if (user==null) {
			user=geMLoginInfo();
		}
		user.setEnterprise_id(enterprise_id);
		userCentertCacheManager=getCacheManagerInterface();
		if (userCentertCacheManager!=null)
			userCentertCacheManager.save("enterprise_id",enterprise_id);

	}

	
}
