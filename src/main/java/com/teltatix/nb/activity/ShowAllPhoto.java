/*
 * Shows the images of one album folder in a grid and lets the user toggle them in or out of one of
 * three static selection lists in Bimp, chosen by the "tag" extra. The caller fills the static
 * dataList and passes tag, picNum, typeTag and folderName; onCreate reads them, init builds the
 * adapter over the matching list, initListener wires the grid and finish button, and isShowOkBt
 * syncs the button label and state. Each toggle adds or removes the item while enforcing the
 * picNum cap. Finish collects the chosen image paths and passes them with typeTag to an
 * UploadMoreImageWidget, then calls destoryAll on the application. A broadcast on
 * "data.broadcast.action" redraws the grid while the activity is alive.
 */
package com.teltatix.nb.activity;

import com.teltatix.nb.NeighborConstants;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.teltatix.nb.NeighborApplecation;
import com.teltatix.nb.R;
import com.teltatix.nb.adapter.AlbumGridViewAdapter;
import com.teltatix.nb.utils.Bimp;
import com.teltatix.nb.utils.ImageItem;
import com.teltatix.nb.utils.PublicWay;
import com.teltatix.nb.utils.Res;
import com.teltatix.nb.widget.UploadMoreImageWidget;

import java.util.ArrayList;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class ShowAllPhoto extends BaseActivity{
	
	private GridView 							gridView;
	private ProgressBar 						progressBar;
	private AlbumGridViewAdapter 				gridImageAdapter;
	//轻点相册中的照片后显示的照片数组
	public static ArrayList<ImageItem> dataList = new ArrayList<ImageItem>();
	private Button 								okButton, back, cancel;
	private Intent 								intent;
	private TextView 							headTitle; 
	private Context 							mContext;
	// Upper limit on how many images may be selected, read from the "picNum" extra; it defaults to
	// 0 when absent, and with 0 even the first check is reverted because 0 >= 0.
	private int 								picNum;
	// tag picks which of the three Bimp lists this screen edits and how cancel leaves; typeTag is
	// handed unchanged to the upload widget.
	private String 								tag,typeTag;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The translucent status flag is only added on KitKat and later, and it is set before
		// super.onCreate.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		    Window window = getWindow();
	        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		super.onCreate(savedInstanceState);
		setContentView(Res.getLayoutID("plugin_camera_show_all_photo"));
		PublicWay.activityList.add(this);
		mContext = this;
		back = (Button) findViewById(Res.getWidgetID("showallphoto_back"));
		cancel = (Button) findViewById(Res.getWidgetID("showallphoto_cancel"));
		okButton = (Button)findViewById(Res.getWidgetID("showallphoto_ok_button")); 
		headTitle = (TextView) findViewById(Res.getWidgetID("showallphoto_headtitle"));
		intent = getIntent();
		tag = intent.getStringExtra("tag");
		picNum = intent.getIntExtra("picNum", 0);
		typeTag = intent.getStringExtra("typeTag");
		String folderName = intent.getStringExtra("folderName");
		// Titles longer than 8 characters keep their first 9 and get "...", so a 12-character
		// folder name shows as its first 9 characters plus "..."; the extra must be present, since
		// a null name throws on length().
		if (folderName.length() > 8) {
			folderName = folderName.substring(0, 9) + "...";
		}
		headTitle.setText(folderName);
		cancel.setOnClickListener(new CancelListener());
		// BackListener keeps the launching intent so every extra (tag, picNum, typeTag,
		// folderName) goes on to ImageFile.
		back.setOnClickListener(new BackListener(intent));
		// Order matters: init creates gridImageAdapter before initListener attaches to it, and
		// isShowOkBt needs okButton and tag already set.
		init();
		initListener();
		isShowOkBt();
	}
	
	// Only redraws the grid from the adapter's current data; it is registered in init and
	// unregistered in onDestroy.
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			gridImageAdapter.notifyDataSetChanged();
		}
	};

	private void init() {
		IntentFilter intentFilter = new IntentFilter("data.broadcast.action");
		progressBar = (ProgressBar) findViewById(Res.getWidgetID("showallphoto_progressbar"));
		progressBar.setVisibility(View.GONE);
		gridView = (GridView) findViewById(Res.getWidgetID("showallphoto_myGrid"));
		// tag must be one of the three known values; a null tag throws here, and any other value
		// leaves gridImageAdapter unset.
		if(tag.equals("ReportFixHelping")){
			gridImageAdapter = new AlbumGridViewAdapter(this, dataList,
					Bimp.tempSelectBitmap1);
		}else if(tag.equals("HouseHireActivity")){
			gridImageAdapter = new AlbumGridViewAdapter(this, dataList,
					Bimp.tempSelectBitmap2);
		}else if(tag.equals("ReleaseNewTopic")){
			gridImageAdapter = new AlbumGridViewAdapter(this, dataList,
					Bimp.tempSelectBitmap3);
		}
		gridView.setAdapter(gridImageAdapter);
		okButton = (Button) findViewById(Res.getWidgetID("showallphoto_ok_button"));
		registerReceiver(broadcastReceiver, intentFilter);
	}
	
	private void initListener(){
		gridImageAdapter
				.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {

					@Override
					public void onItemClick(final ToggleButton toggleButton,
							int position, boolean isChecked, Button chooseBt) {
						if(tag.equals("ReportFixHelping")){
							// The cap check runs before any list change: if the list already holds
							// picNum items and the user checks another, the toggle is reverted,
							// its marker hidden and a toast shown. With picNum 3 and 3 chosen, a
							// fourth check is undone, while an uncheck passes because isChecked is
							// false.
							if (Bimp.tempSelectBitmap1.size() >= picNum && isChecked) {
								chooseBt.setVisibility(View.GONE);
								toggleButton.setChecked(false);
								Toast.makeText(ShowAllPhoto.this, Res.getString("only_choose_num"),
										200).show();
								return;
							}
						}else if(tag.equals("HouseHireActivity")){
							if (Bimp.tempSelectBitmap2.size() >= picNum && isChecked) {
								chooseBt.setVisibility(View.GONE);
								toggleButton.setChecked(false);
								Toast.makeText(ShowAllPhoto.this, Res.getString("only_choose_num"),
										200).show();
								return;
							}
						}else if(tag.equals("ReleaseNewTopic")){
							if (Bimp.tempSelectBitmap3.size() >= picNum && isChecked) {
								chooseBt.setVisibility(View.GONE);
								toggleButton.setChecked(false);
								Toast.makeText(ShowAllPhoto.this, Res.getString("only_choose_num"),
										200).show();
								return;
							}
						}
						// Checking appends the tapped dataList item to the tag's list and shows
						// its marker; unchecking removes it by equality and hides it. Either way
						// the label becomes finish(count/picNum), e.g. "(2/3)".
						if(tag.equals("ReportFixHelping")){
							if (isChecked) {
								chooseBt.setVisibility(View.VISIBLE);
								Bimp.tempSelectBitmap1.add(dataList.get(position));
								okButton.setText(Res.getString("finish") + "(" + Bimp.tempSelectBitmap1.size()
										+ "/" + picNum + ")");
							} else {
								chooseBt.setVisibility(View.GONE);
								Bimp.tempSelectBitmap1.remove(dataList.get(position));
								okButton.setText(Res.getString("finish") + "(" + Bimp.tempSelectBitmap1.size()
										+ "/" + picNum + ")");
							}	
						}else if(tag.equals("HouseHireActivity")){
							if (isChecked) {
								chooseBt.setVisibility(View.VISIBLE);
								Bimp.tempSelectBitmap2.add(dataList.get(position));
								okButton.setText(Res.getString("finish") + "(" + Bimp.tempSelectBitmap2.size()
										+ "/" + picNum + ")");
							} else {
								chooseBt.setVisibility(View.GONE);
								Bimp.tempSelectBitmap2.remove(dataList.get(position));
								okButton.setText(Res.getString("finish") + "(" + Bimp.tempSelectBitmap2.size()
										+ "/" + picNum + ")");
							}	
						}else if(tag.equals("ReleaseNewTopic")){
							if (isChecked) {
								chooseBt.setVisibility(View.VISIBLE);
								Bimp.tempSelectBitmap3.add(dataList.get(position));
								okButton.setText(Res.getString("finish") + "(" + Bimp.tempSelectBitmap3.size()
										+ "/" + picNum + ")");
							} else {
								chooseBt.setVisibility(View.GONE);
								Bimp.tempSelectBitmap3.remove(dataList.get(position));
								okButton.setText(Res.getString("finish") + "(" + Bimp.tempSelectBitmap3.size()
										+ "/" + picNum + ")");
							}	
						}
					    
						// Re-runs the enable check after the count changes, so going from 1
						// selected to 0 greys the button and makes it unclickable.
						isShowOkBt();
					}
				});

		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowAllPhoto.this.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				
				// Upload endpoint is built from NeighborConstants.SERVER.
				String imageUrl = NeighborConstants.SERVER + "/upload/image/batch";
				
				String[] fileUrl;
				int len = 0;
				
				// With an unknown tag, len stays 0 and an empty path array is uploaded.
				if(tag.equals("ReportFixHelping")){
					len = Bimp.tempSelectBitmap1.size();
				}else if(tag.equals("HouseHireActivity")){
					len = Bimp.tempSelectBitmap2.size();
				}else if(tag.equals("ReleaseNewTopic")){
					len = Bimp.tempSelectBitmap3.size();
				}
				fileUrl = new String[len];
				// Paths keep the order in which items were checked, since they are copied index by
				// index from the selection list.
				if(tag.equals("ReportFixHelping")){
					for (int i = 0; i < len; i++) {
						String imagePath = Bimp.tempSelectBitmap1.get(i).getImagePath();
						fileUrl[i] = imagePath;
					}
				}else if(tag.equals("HouseHireActivity")){
					for (int i = 0; i < len; i++) {
						String imagePath = Bimp.tempSelectBitmap2.get(i).getImagePath();
						fileUrl[i] = imagePath;
					}
				}else if(tag.equals("ReleaseNewTopic")){
					for (int i = 0; i < len; i++) {
						String imagePath = Bimp.tempSelectBitmap3.get(i).getImagePath();
						fileUrl[i] = imagePath;
					}
				}
				UploadMoreImageWidget uploadMoreImageWidget = new UploadMoreImageWidget(imageUrl,fileUrl,typeTag);
				uploadMoreImageWidget.uploadAvatar();
				
				ShowAllPhoto.this.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				// The Bimp selection is not cleared on this path.
				NeighborApplecation.getInstance().destoryAll();
				
				NeighborApplecation.getInstance().destoryAll();
			}
		});

	}

	// Always writes finish(count/picNum) to the button, and enables it (pressed, clickable, white
	// text) only when the tag's list is non-empty; otherwise it is greyed with #E1E0DE and not
	// clickable. It runs on creation, after each toggle and in onRestart, and an unknown tag
	// leaves the button untouched.
	public void isShowOkBt() {
		if(tag.equals("ReportFixHelping")){
			if (Bimp.tempSelectBitmap1.size() > 0 ) {
				okButton.setText(Res.getString("finish") + "(" + Bimp.tempSelectBitmap1.size()
						+ "/" + picNum+")");
				okButton.setPressed(true);
				okButton.setClickable(true);
				okButton.setTextColor(Color.WHITE);
			} else {
				okButton.setText(Res.getString("finish") + "(" + Bimp.tempSelectBitmap1.size()
						+ "/" + picNum+")");
				okButton.setPressed(false);
				okButton.setClickable(false);
				okButton.setTextColor(Color.parseColor("#E1E0DE"));
			}
		}else if(tag.equals("HouseHireActivity")){
			
			if (Bimp.tempSelectBitmap2.size() > 0 ) {
				okButton.setText(Res.getString("finish") + "(" + Bimp.tempSelectBitmap2.size()
						+ "/"  + picNum+")");
				okButton.setPressed(true);
				okButton.setClickable(true);
				okButton.setTextColor(Color.WHITE);
			} else {
				okButton.setText(Res.getString("finish") + "(" + Bimp.tempSelectBitmap2.size()
						+ "/"  + picNum+")");
				okButton.setPressed(false);
				okButton.setClickable(false);
				okButton.setTextColor(Color.parseColor("#E1E0DE"));
			}
		}else if(tag.equals("ReleaseNewTopic")){
			if (Bimp.tempSelectBitmap3.size() > 0 ) {
				okButton.setText(Res.getString("finish") + "(" + Bimp.tempSelectBitmap3.size()
						+ "/"  + picNum+")");
				okButton.setPressed(true);
				okButton.setClickable(true);
				okButton.setTextColor(Color.WHITE);
			} else {
				okButton.setText(Res.getString("finish") + "(" + Bimp.tempSelectBitmap3.size()
						+ "/"  + picNum+")");
				okButton.setPressed(false);
				okButton.setClickable(false);
				okButton.setTextColor(Color.parseColor("#E1E0DE"));
			}
		}
	}

	// Reuses the intent object that onCreate read, retargeting it rather than building a new one.
	private class BackListener implements OnClickListener {// 返回按钮监听

		Intent intent;

		public BackListener(Intent intent) {
			this.intent = intent;
		}

		@Override
		public void onClick(View v) {
			// PreviewListener retargets this same Intent object too, so the last setClass call
			// decides where it points; this activity is not finished and stays on the back stack.
			intent.setClass(ShowAllPhoto.this, ImageFile.class);
			startActivity(intent);
		}
	}
	
	private class CancelListener implements OnClickListener {// 取消按钮的监听
		// 清空所有已经选择的图片
		@Override
		public void onClick(View v) {
			// Only the tag's own list is emptied, before deciding how to leave.
			if(tag.equals("ReportFixHelping")){
				Bimp.tempSelectBitmap1.clear();
			}else if(tag.equals("HouseHireActivity")){
				Bimp.tempSelectBitmap2.clear();
			}else if(tag.equals("ReleaseNewTopic")){
				Bimp.tempSelectBitmap3.clear();
			}
			// 如果有tag表示是从其它页面调转过来的
			if (tag != null && !tag.equals("")) { 
				
				// ReportFixHelping and ReleaseNewTopic call destoryAll, while HouseHireActivity or
				// any other non-empty tag only finishes this screen.
				if(tag.equals("ReportFixHelping")){
					NeighborApplecation.getInstance().destoryAll();
				}else if(tag.equals("ReleaseNewTopic")){

					NeighborApplecation.getInstance().destoryAll();
				}
				else {
					ShowAllPhoto.this.finish();
				}
			} else {
				ShowAllPhoto.this.finish();
			}
		}
	}

	// Opens GalleryActivity with position "2" and this screen's extras, and only when the tag's
	// selection is non-empty.
	private class PreviewListener implements OnClickListener {
		// 键选择的图片进行预览
		@Override
		public void onClick(View v) {
			if(tag.equals("ReportFixHelping")){
				if (Bimp.tempSelectBitmap1.size() > 0) {
					intent.putExtra("position", "2");
					intent.setClass(ShowAllPhoto.this, GalleryActivity.class);
					startActivity(intent);
				}	
			}else if(tag.equals("HouseHireActivity")){
				if (Bimp.tempSelectBitmap2.size() > 0) {
					intent.putExtra("position", "2");
					intent.setClass(ShowAllPhoto.this, GalleryActivity.class);
					startActivity(intent);
				}
			}else if(tag.equals("ReleaseNewTopic")){
				if (Bimp.tempSelectBitmap3.size() > 0) {
					intent.putExtra("position", "2");
					intent.setClass(ShowAllPhoto.this, GalleryActivity.class);
					startActivity(intent);
				}
			}
			
			
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key calls destoryAll; returning false for every key reports the event as not
		// handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			NeighborApplecation.getInstance().destoryAll();
		}
		return false;
	}

	@Override
	protected void onRestart() {
		// The static selection lists can change while this activity is stopped, so the button
		// label and state are refreshed on return.
		isShowOkBt();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in init.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
}
