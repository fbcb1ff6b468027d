/*
 * Persists one on/off flag in a private SharedPreferences file; setAction writes it synchronously
 * with commit and getAction reads it back, giving true when nothing has been stored yet.
 */
package com.dalrafen.plus.textscroll;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {
	public final String SHARE_NAME = "InsertMessage";
	SharedPreferences sharedPrefs;
	
	public AppConfig(Context context){
		sharedPrefs = context.getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
	}
	//随着按钮状态改变的方法
	public void setAction(boolean val){
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean("isAction", val);
		editor.commit();
	}
	public boolean getAction(){
		return sharedPrefs.getBoolean("isAction", true);
	}
}
