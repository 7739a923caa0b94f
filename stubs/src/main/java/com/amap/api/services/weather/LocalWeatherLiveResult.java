/*
 * Stand-in for the AMap search SDK (com.amap.api.services.weather), itself standing in for a weather
 * server that cannot be had here: answers come from the table stubs/src/main/resources/amap/weather.json.
 */
package com.amap.api.services.weather;

public class LocalWeatherLiveResult {

	private final LocalWeatherLive live;

	LocalWeatherLiveResult(LocalWeatherLive live) {
		this.live = live;
	}

	public LocalWeatherLive getLiveResult() {
		return live;
	}
}
