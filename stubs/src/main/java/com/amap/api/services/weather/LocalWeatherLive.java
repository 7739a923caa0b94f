/*
 * Stand-in for the AMap search SDK (com.amap.api.services.weather), itself standing in for a weather
 * server that cannot be had here: answers come from the table stubs/src/main/resources/amap/weather.json.
 */
package com.amap.api.services.weather;

import com.alibaba.fastjson.JSONObject;

public class LocalWeatherLive {

	private final String weather;
	private final String temperature;
	private final String windDirection;
	private final String windPower;
	private final String humidity;

	LocalWeatherLive(JSONObject live) {
		weather = live.getString("weather");
		temperature = live.getString("temperature");
		windDirection = live.getString("windDirection");
		windPower = live.getString("windPower");
		humidity = live.getString("humidity");
	}

	public String getWeather() {
		return weather;
	}

	public String getTemperature() {
		return temperature;
	}

	public String getWindDirection() {
		return windDirection;
	}

	public String getWindPower() {
		return windPower;
	}

	public String getHumidity() {
		return humidity;
	}
}
