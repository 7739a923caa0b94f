/*
 * Main screen that hosts four tab fragments, each built with the member from the launching intent,
 * under a title bar that shows the current weather. The weather comes from two asynchronous AMap
 * WeatherSearch queries, one live and one forecast, for a fixed city. Their callbacks fill
 * `currentWeather`, `futureWeather` and `futureTemperature`, and a tap on the weather text hands
 * these arrays to ShowTodayWeatherActivity. An EventBus subscription re-runs both queries when a
 * weather-change notification is posted, and onDestroy removes that subscription. Creating the
 * screen also starts the version check service with its result display turned off, and onResume
 * and onPause bracket page statistics.
 */
package com.teltatix.nb.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.lidroid.xutils.HttpUtils;
import com.teltatix.nb.R;
import com.teltatix.nb.bean.MemberinfoBean;
import com.teltatix.nb.bean.NeighborMsgBean;
import com.teltatix.nb.bean.RoomListBean;
import com.teltatix.nb.bean.WeatherApp;
import com.teltatix.nb.bean.WeatherBean;
import com.teltatix.nb.event.MessageNotify;
import com.teltatix.nb.fragment.BusinessCircleFragment;
import com.teltatix.nb.fragment.HomeFragment;
import com.teltatix.nb.fragment.InteractFragment;
import com.teltatix.nb.fragment.MyFragment;
import com.teltatix.nb.service.VersionManagerService;
import com.teltatix.nb.utils.FragmentTabUtils;
import com.teltatix.nb.utils.LogUtis;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序主视图
 */
public class MainActivity extends FragmentActivity implements
		WeatherSearch.OnWeatherSearchListener {
	// main页面
	private View main;
	// fragment集合
	private ArrayList<Fragment> fragments = null;
	// 底部标签布局
	private RadioGroup rgs;
	// containerId
	private int containerId;
	// window
	private Window window = null;
	// httputil
	private HttpUtils httpUtils = null;
	// 请求天气雨数据jsonbean
	private NeighborMsgBean<WeatherBean> weatherRainBean = null;
	// 请求天气指数数据jsonbean
	private WeatherApp<WeatherBean> weatherZhiShuBean = null;
	// 当前天气信息
	private String[] currentWeather = new String[5];
	// 预报天气日期
	private String[] futureWeather = null;
	// 预报天气温度
	private String[] futureTemperature = null;
    
	// 搜索条件
	private WeatherSearchQuery mquery;
	// 天气搜索
	private WeatherSearch mweathersearch;
	//实况天气结果
	private LocalWeatherLive weatherlive;
	//预报天气结果
	private LocalWeatherForecast weatherforecast; 
	
	/**
	 * Daily entries from the latest forecast result; fillforecast turns each one into one slot of
	 * futureWeather and futureTemperature.
	 */
	private List<LocalDayWeatherForecast> forecastlist=null;
	// 城市名
	private String cityname = "惠州市";

	// 标题
	private RelativeLayout logoTitleLayout;
	// 显示天气
	private TextView weatherText;
	// 标题
	private TextView logoTitle;
	// logo图标
	private ImageView logoImage;
	/**
	 * Looked up with the same id as logoTitle, so both fields refer to one TextView.
	 */
	private TextView logoTitleText;
	// context
	private Context mContext;

	// memberinfo
	private MemberinfoBean<RoomListBean> infoBean;

	/**
	 * 启动界面
	 */
	public static void lanuch(Context mContext, MemberinfoBean<RoomListBean> memberinfo) {
		Intent intent = new Intent(mContext, MainActivity.class);
		intent.putExtra("memberinfo", memberinfo);
		// mContext must be an Activity, since the next line casts it to apply the slide-in
		// animation; any other Context would throw ClassCastException.
		mContext.startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.slide_right_in,0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_main);
		// Unchecked cast of the Serializable extra stored by lanuch under "memberinfo"; the
		// fragments below all receive this same object.
		infoBean = (MemberinfoBean<RoomListBean>) getIntent().getSerializableExtra("memberinfo");
		// 网络工具
		httpUtils = new HttpUtils();
		// 初始化状态栏
		initActionBar();
		// 初始化页面
		initView();
		// 应用事件注册
		registerEvent();
		// 查询天气
		searchliveweather();
		// Both searches start only after initView, because the live-weather callback writes to
		// weatherText. The two results come back separately through the listener methods below.
		searchforcastsweather();
		// 启动检查更新服务
		initUpdataVersionService();
	}
  
	private void initUpdataVersionService() {
		  // Cleared before starting, so the update service runs its check without showing a
		  // result.
		  VersionManagerService.isShowResult = false;
			VersionManagerService.startService(this);
		}
 
	/**
	 * 应用事件注册
	 */
	private void registerEvent() {
		// Registers by method name, so EventBus delivers each posted MessageNotify to
		// onChangeEvent; renaming that method or changing its parameter type would stop delivery.
		EventBus.getDefault().register(this, "onChangeEvent",
				MessageNotify.class);
	}

	/**
	 * 注册的方法
	 */
    public void onChangeEvent(MessageNotify notify) {
         
    	// Only the weather-change notification has an effect; it repeats both queries for the same
    	// fixed city.
    	switch (notify) {
		case NOTIFY_WEATHER_CHANGE:
			searchliveweather();
			searchforcastsweather();
			break;
		default:
			break;
		}
    }
    
    /**
     * 查询预报天气
     */
    private void searchforcastsweather() {
		 // Each query method builds a fresh WeatherSearch and overwrites mquery and
		 // mweathersearch. The live and forecast searches therefore run side by side and are told
		 // apart only by which listener method fires.
		 mquery = new WeatherSearchQuery(cityname,WeatherSearchQuery.WEATHER_TYPE_FORECAST);
		 mweathersearch=new WeatherSearch(this);
		 mweathersearch.setOnWeatherSearchListener(this);
		 mweathersearch.setQuery(mquery);
		 mweathersearch.searchWeatherAsyn();
		
	}
    /**
     * 查询实况天气
     */
	private void searchliveweather() {
		 mquery=new WeatherSearchQuery(cityname,WeatherSearchQuery.WEATHER_TYPE_LIVE);
		 mweathersearch=new WeatherSearch(this);
		 mweathersearch.setOnWeatherSearchListener(this);
		 mweathersearch.setQuery(mquery);
		 mweathersearch.searchWeatherAsyn(); //异步搜索
		
	}

	@Override
	public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
	    // rCode 0 counts as success; any other code is dropped without a message, and the previous
	    // values stay.
	    if(rCode ==0){
	    	if(weatherLiveResult!=null&&weatherLiveResult.getLiveResult()!=null){
	    	   weatherlive = weatherLiveResult.getLiveResult();            
	    	   weatherText.setText(weatherlive.getWeather()+"  "+weatherlive.getTemperature()+"℃");	
	    	     //天气情况，温度，风向，风力，空气湿度
	    	   currentWeather[0]=weatherlive.getWeather();
	    	   currentWeather[1]=weatherlive.getTemperature();
	    	   currentWeather[2]=weatherlive.getWindDirection();
	    	   currentWeather[3]=weatherlive.getWindPower();
	    	   currentWeather[4]=weatherlive.getHumidity();
		  }else{
			  LogUtis.showTast(MainActivity.this, "查询不到结果");
		  }		
	  }
	}

	@Override
	public void onWeatherForecastSearched(LocalWeatherForecastResult weatherForecastResult, int rCode) {
		 if(rCode ==0){
			// The forecast is used only when every level of the result is present and the day list
			// is non-empty.
			if(weatherForecastResult!=null&&weatherForecastResult.getForecastResult()!=null&&weatherForecastResult.getForecastResult().getWeatherForecast()!=null&&weatherForecastResult.getForecastResult().getWeatherForecast().size()>0){
	    	      weatherforecast = weatherForecastResult.getForecastResult();            
	    	      forecastlist = weatherforecast.getWeatherForecast();
	    	      fillforecast();
		    }else{
			      LogUtis.showTast(MainActivity.this, "查询不到结果");
		     }
		 }		
	}
	private void fillforecast() {
		// Both arrays are sized to the day count and rebuilt for each forecast, so index i in each
		// matches forecastlist.get(i).
		futureWeather = new String[forecastlist.size()];
		futureTemperature = new String[forecastlist.size()];
		for (int i = 0; i < forecastlist.size(); i++) {
			LocalDayWeatherForecast w = forecastlist.get(i);
			// 星期
			String week = null;
			// getWeek is parsed as an integer, and 1 to 7 map to Monday through Sunday labels.
			switch (Integer.valueOf(w.getWeek())) {
			case 1:
				week = "周一";
				break;
			case 2:
				week = "周二";
				break;
			case 3:
				week = "周三";
				break;
			case 4:
				week = "周四";
				break;
			case 5:
				week = "周五";
				break;
			case 6:
				week = "周六";
				break;
			case 7:
				week = "周日";
				break;
				default:break;
			}
			// The day temperature is left-justified and the night temperature plus ℃ is
			// right-justified, each in at least three characters. Day "28" and night "20" give "28
			// /20℃".
			String temperature = String.format("%-3s/%3s", w.getDayTemp(),w.getNightTemp()+"℃" );
			// 日期
			String date = w.getDate();
		    LogUtis.log(w.getDate());
			String dates = "";
			if(date!=null){
				// For a value shaped yyyy-MM-dd, dropping the first five characters leaves MM-dd,
				// which becomes MM/dd.
				dates = date.substring(5).replace('-', '/');
			}
			// Each entry is the month/day text, two spaces, then the weekday label.
			futureWeather[i] = dates+ "  "+week;	
			futureTemperature[i] = temperature;			
			
		}
	}
	/**
	 * 初始化actionBar
	 */
	private void initActionBar() {
		// Hidden when present; the layout supplies its own title bar with logo and weather text.
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		   
		   containerId =R.id.frameLayout;
		   logoTitleLayout = (RelativeLayout) findViewById(R.id.logoTitleLayout);
	       weatherText = (TextView) findViewById(R.id.logoTitleWeather);
		   logoTitle = (TextView) findViewById(R.id.logoTitle);
		   logoImage = (ImageView) findViewById(R.id.logoImg);
		   logoTitleText =(TextView) findViewById(R.id.logoTitle);
		   rgs = (RadioGroup) findViewById(R.id.mainBottomRgs);
		   fragments = new ArrayList<Fragment>();
	       // All four fragments share the member from the intent, and their order here is the
	       // order handed to FragmentTabUtils together with the bottom RadioGroup.
	       fragments.add(InteractFragment.newInstance(infoBean));
	       fragments.add(HomeFragment.newInstance(infoBean));
	       fragments.add(BusinessCircleFragment.newInstance(infoBean));
	       fragments.add(MyFragment.newInstance(infoBean));
	       // fragment管理
	       new FragmentTabUtils(containerId, fragments, rgs, getSupportFragmentManager(),logoTitleText,logoTitle,weatherText,logoTitleLayout);
	       
	       weatherText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Passes whatever has been filled so far; futureWeather and futureTemperature
					// stay null until the first forecast result arrives.
					ShowTodayWeatherActivity.lanuch(MainActivity.this,currentWeather,futureWeather,futureTemperature);
				}
			});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts page timing in the statistics SDK; recordPageEnd in onPause closes it, so the two
		// calls stay paired.
		MiStatInterface.recordPageStart(this, "");
	}
	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the subscription made in registerEvent, so notifications stop reaching this
		// destroyed screen.
		EventBus.getDefault().unregister(this);
	}
}
