/*
 * Saves the member profile by Java-serializing it, Base64-encoding the bytes and storing that text
 * in a private preferences file; reading reverses these steps. Both methods swallow failures. A
 * failed save leaves the old value in place, and reading missing or unreadable data returns null.
 */
package com.teltatix.nb.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.teltatix.nb.bean.MemberinfoBean;
import com.teltatix.nb.bean.RoomListBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 保存登录的会员信息（含房屋），序列化后 Base64 存到 "base64" 文件，退出登录时清空
 */
public class SaveAndGetPreference {
	private static final String PREF_NAME = "base64";
	private static final String KEY = "memberinfo";
	private Context context;

	public SaveAndGetPreference(Context context) {
		this.context = context;
	}

	public void saveOAuth(MemberinfoBean memberinfo) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// The whole object graph, including the rooms list, must be Serializable, or
			// writeObject throws and nothing is saved.
			oos.writeObject(memberinfo);
			oos.close();
			String str = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			SharedPreferences.Editor editor = context.getSharedPreferences(
					PREF_NAME, Context.MODE_PRIVATE).edit();
			editor.putString(KEY, str);
			// commit writes synchronously, so the value is stored by the time saveOAuth returns.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 没有保存过返回 null **/
	@SuppressWarnings("unchecked")
	public MemberinfoBean<RoomListBean> readOAuth() {
		String str = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE).getString(KEY, null);
		if (str == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(
					new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
			// If stored bytes no longer match the class, the failure lands in the catch and
			// returns null, just as if nothing had been saved.
			MemberinfoBean<RoomListBean> memberinfo = (MemberinfoBean<RoomListBean>) ois.readObject();
			ois.close();
			return memberinfo;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
