/*
 * Stand-in for the AMap search SDK (com.amap.api.services.weather), itself standing in for a weather
 * server that cannot be had here: answers come from the table stubs/src/main/resources/amap/weather.json.
 */
package com.amap.api.services.weather;

public class WeatherSearchQuery {

	public static final int WEATHER_TYPE_LIVE = 1;
	public static final int WEATHER_TYPE_FORECAST = 2;

	final String city;
	final int type;

	public WeatherSearchQuery(String city, int type) {
		this.city = city;
		this.type = type;
	}
}
