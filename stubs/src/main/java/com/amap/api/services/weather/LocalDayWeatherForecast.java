/*
 * Stand-in for the AMap search SDK (com.amap.api.services.weather), itself standing in for a weather
 * server that cannot be had here: answers come from the table stubs/src/main/resources/amap/weather.json.
 */
package com.amap.api.services.weather;

import com.alibaba.fastjson.JSONObject;

public class LocalDayWeatherForecast {

	private final String date;
	private final String week;
	private final String dayTemp;
	private final String nightTemp;

	LocalDayWeatherForecast(String date, String week, JSONObject day) {
		this.date = date;
		this.week = week;
		dayTemp = day.getString("dayTemp");
		nightTemp = day.getString("nightTemp");
	}

	/** yyyy-MM-dd */
	public String getDate() {
		return date;
	}

	/** "1" (Monday) .. "7" (Sunday) */
	public String getWeek() {
		return week;
	}

	public String getDayTemp() {
		return dayTemp;
	}

	public String getNightTemp() {
		return nightTemp;
	}
}
