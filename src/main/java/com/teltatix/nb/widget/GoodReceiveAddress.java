/*
 * Loads province names from an asset file; mProvinceDatas stays null until initProvinceDatas runs.
 */
package com.teltatix.nb.widget;

import android.content.Context;

import com.teltatix.nb.utils.LogUtis;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址：省份数据来自 assets/province.txt（每行一个省级行政区）
 */
public class GoodReceiveAddress {
	private Context mContext;
	// 所有省
	public String[] mProvinceDatas;

	public GoodReceiveAddress(Context context) {
		this.mContext = context;
	}

	public void initProvinceDatas() {
		List<String> provinces = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					mContext.getAssets().open("province.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are trimmed and blank ones skipped, so " A " followed by an empty line
				// gives one entry, "A".
				if (line.trim().length() > 0) {
					provinces.add(line.trim());
				}
			}
			reader.close();
		} catch (IOException e) {
			LogUtis.log(">>>>>>>>>" + e.getMessage());
		}
		// On a read error the lines read so far are kept, and the array is empty if the file
		// cannot be opened.
		mProvinceDatas = provinces.toArray(new String[provinces.size()]);
	}
}
