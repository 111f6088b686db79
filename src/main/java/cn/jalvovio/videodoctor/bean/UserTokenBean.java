/*
 * Parcelable contract for an access token, open id and expiry time, so the token can travel
 * between Android components.
 */
package cn.jalvovio.videodoctor.bean;

import android.os.Parcelable;

public interface UserTokenBean extends Parcelable{
	
	public String getAccess_token();
	
	public void setAccess_token(String access_token);

	public String getOpen_id();

	public void setOpen_id(String open_id);

    public long getExpires_time();

    public void setExpires_time(long expires_time);
}
