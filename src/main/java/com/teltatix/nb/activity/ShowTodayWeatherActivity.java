/*
 * Displays weather that arrives in three string-array extras: current conditions in weatherlive,
 * forecast day labels in weatherforecast, and the matching forecast text at the same index in
 * weatherforecast2. onCreate reads the extras, then initView binds the views before initData fills
 * them, an order initData depends on since it writes straight into those views.
 */
package com.teltatix.nb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.teltatix.nb.R;

public class ShowTodayWeatherActivity extends BaseActivity{
	/**
	 * Extra keys here must match the ones onCreate reads; the two forecast arrays are expected to
	 * be index-aligned.
	 */
	public static void lanuch(Context context, String[] weatherlive, String[] weatherforecast,
			String[] weatherforecast2) {
		Intent intent = new Intent(context, ShowTodayWeatherActivity.class);
		intent.putExtra("weatherlive", weatherlive);
		intent.putExtra("weatherforecast2", weatherforecast2);
		intent.putExtra("weatherforecast", weatherforecast);
		context.startActivity(intent);
	}
	
	private TextView weatherTitle,weather1,weather2,zhishu2,onBack;// 天气
	private TextView weatherDay1,weatherDay2,weatherDay3,weatherDay4;// 天气预报 时间
	private TextView weatherWeather1,weatherWeather2,weatherWeather3,weatherWeather4;// 天气预报 天气
	
	private String [] weatherlive,weatherforecast, weatherforecast2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.show_today_weather_layout);
		weatherlive = getIntent().getStringArrayExtra("weatherlive");
		weatherforecast = getIntent().getStringArrayExtra("weatherforecast") ;
	    weatherforecast2 = getIntent().getStringArrayExtra("weatherforecast2") ;
		initView();
		initData();
	}
	
	private void initData(){
		// Entry i goes to slot i+1 for i from 0 to 3, and anything beyond four is ignored, so a
		// 5-day array shows only its first four days. weatherforecast2 must be at least as long as
		// weatherforecast, or indexing it throws.
		if (weatherforecast != null){
			for (int i = 0;i < weatherforecast.length;i ++){
				switch (i) {
					case 0:
						weatherDay1.setText(weatherforecast[i]);
						weatherWeather1.setText(weatherforecast2[i]);
						break;
					case 1:
						weatherDay2.setText(weatherforecast[i]);
						weatherWeather2.setText(weatherforecast2[i]);
						break;
					case 2:
						weatherDay3.setText(weatherforecast[i]);
						weatherWeather3.setText(weatherforecast2[i]);
						break;
					case 3:
						weatherDay4.setText(weatherforecast[i]);
						weatherWeather4.setText(weatherforecast2[i]);
						break;
				}
			}
		}
		
		// When present, weatherlive needs at least five entries: [0] condition, [1] temperature,
		// [2] wind direction, [3] wind level, [4] humidity. For example
		// {"Sunny","25","N","3","60"} shows "25℃" and "N风 3级   湿度 60%".
		if (weatherlive != null  && !weatherlive.equals("")) {
			weather1.setText(weatherlive[0]);
			// A null temperature leaves weather2 unchanged, and the wind and humidity line is set
			// only when all three of its parts are non-null.
			if (weatherlive[1] != null)
				weather2.setText(weatherlive[1] + "℃");
			if (weatherlive[2] != null && weatherlive[3] != null && weatherlive[4] != null)
				zhishu2.setText(weatherlive[2] + "风 " +  weatherlive[3] + "级   " + "湿度 " + weatherlive[4] + "%");
		}
		
		
		// The back text view only finishes this activity.
		onBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 初始化布局组件
	 */
	private void initView(){
		weather1 = (TextView) findViewById(R.id.weather1);
		weather2 = (TextView) findViewById(R.id.weather2);
		zhishu2 = (TextView) findViewById(R.id.zhishu2);
		weatherDay1 = (TextView) findViewById(R.id.weatherDay1);
		weatherDay2 = (TextView) findViewById(R.id.weatherDay2);
		weatherWeather1 = (TextView) findViewById(R.id.weatherWeather1);
		weatherWeather2 = (TextView) findViewById(R.id.weatherWeather2);
		weatherWeather3 = (TextView) findViewById(R.id.weatherWeather3);
		weatherWeather4 = (TextView) findViewById(R.id.weatherWeather4);
		weatherDay3 = (TextView) findViewById(R.id.weatherDay3);
		weatherDay4 = (TextView) findViewById(R.id.weatherDay4);
		weatherTitle = (TextView) findViewById(R.id.weatherTitle);
		onBack = (TextView) findViewById(R.id.onBack);
	}
}
