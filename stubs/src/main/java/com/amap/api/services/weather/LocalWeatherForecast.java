/*
 * Stand-in for the AMap search SDK (com.amap.api.services.weather), itself standing in for a weather
 * server that cannot be had here: answers come from the table stubs/src/main/resources/amap/weather.json.
 */
package com.amap.api.services.weather;

import java.util.List;

public class LocalWeatherForecast {

	private final List<LocalDayWeatherForecast> days;

	LocalWeatherForecast(List<LocalDayWeatherForecast> days) {
		this.days = days;
	}

	public List<LocalDayWeatherForecast> getWeatherForecast() {
		return days;
	}
}
