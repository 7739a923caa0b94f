/*
 * Stand-in for the AMap search SDK (com.amap.api.services.weather), itself standing in for a weather
 * server that cannot be had here: answers come from the table stubs/src/main/resources/amap/weather.json.
 */
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {

	private final LocalWeatherForecast forecast;

	LocalWeatherForecastResult(LocalWeatherForecast forecast) {
		this.forecast = forecast;
	}

	public LocalWeatherForecast getForecastResult() {
		return forecast;
	}
}
