/*
 * Stand-in for the AMap search SDK (com.amap.api.services.weather), itself standing in for a weather
 * server that cannot be had here: answers come from the table stubs/src/main/resources/amap/weather.json.
 * The table is keyed by the city name as queried (e.g. "惠州市"); a city not in it gets a result
 * without a live/forecast part. Forecast days are dated today, +1, +2, +3.
 */
package com.amap.api.services.weather;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class WeatherSearch {

	public interface OnWeatherSearchListener {
		void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode);

		void onWeatherForecastSearched(LocalWeatherForecastResult weatherForecastResult, int rCode);
	}

	private OnWeatherSearchListener listener;
	private WeatherSearchQuery query;

	public WeatherSearch(Context context) {
	}

	public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
		this.listener = listener;
	}

	public void setQuery(WeatherSearchQuery query) {
		this.query = query;
	}

	public void searchWeatherAsyn() {
		final OnWeatherSearchListener l = listener;
		final WeatherSearchQuery q = query;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject city = loadTable().getJSONObject(q.city);
				if (q.type == WeatherSearchQuery.WEATHER_TYPE_LIVE) {
					LocalWeatherLive live = city == null ? null : new LocalWeatherLive(city.getJSONObject("live"));
					l.onWeatherLiveSearched(new LocalWeatherLiveResult(live), 0);
				} else {
					LocalWeatherForecast forecast = city == null ? null : forecast(city.getJSONArray("forecast"));
					l.onWeatherForecastSearched(new LocalWeatherForecastResult(forecast), 0);
				}
			}
		});
	}

	private static LocalWeatherForecast forecast(JSONArray days) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar day = Calendar.getInstance();
		List<LocalDayWeatherForecast> list = new ArrayList<LocalDayWeatherForecast>();
		for (int i = 0; i < days.size(); i++) {
			// Calendar: 1 = Sunday .. 7 = Saturday; AMap: 1 = Monday .. 7 = Sunday
			String week = String.valueOf((day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
			list.add(new LocalDayWeatherForecast(format.format(day.getTime()), week, days.getJSONObject(i)));
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return new LocalWeatherForecast(list);
	}

	private static JSONObject loadTable() {
		try {
			InputStream in = WeatherSearch.class.getResourceAsStream("/amap/weather.json");
			try {
				return JSON.parseObject(in, StandardCharsets.UTF_8, JSONObject.class);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
