/*
 * Lets the user pick up to a set number of images from every album bucket on the device, keeps the
 * picks in one of three shared static lists in Bimp, and uploads the picked image paths in one
 * batch on confirm. The "fixTag" extra chooses the list (tempSelectBitmap1, 2 or 3), so each
 * method repeats the same three-way branch on tag. onCreate must run init before initListener,
 * because the click listener is set on the adapter that init builds. isShowOkBt then matches the
 * confirm button to the list's current size. Cancel clears the list; confirm hands its paths to
 * UploadMoreImageWidget and then calls destoryAll on the application.
 */
package com.teltatix.nb.activity;

import com.teltatix.nb.NeighborConstants;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.teltatix.nb.NeighborApplecation;
import com.teltatix.nb.R;
import com.teltatix.nb.adapter.AlbumGridViewAdapter;
import com.teltatix.nb.utils.AlbumHelper;
import com.teltatix.nb.utils.Bimp;
import com.teltatix.nb.utils.ImageBucket;
import com.teltatix.nb.utils.ImageItem;
import com.teltatix.nb.utils.PublicWay;
import com.teltatix.nb.utils.Res;
import com.teltatix.nb.widget.UploadMoreImageWidget;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity {
	/**
	 * Value of the "fixTag" extra. It is compared with "ReportFixHelping", "HouseHireActivity" and
	 * "ReleaseNewTopic" to choose which Bimp selection list this screen edits.
	 */
	private String tag;
	private String typeTag = "";
	
	private GridView gridView;
	private AlbumGridViewAdapter gridImageAdapter;
	private AlbumHelper helper;
	private Button cancel;
	private Button back;
	private Button okButton;
	private Intent intent;
	private Context mContext;
	/**
	 * Every image of every bucket, flattened in bucket order; the adapter's positions index into
	 * this list.
	 */
	private ArrayList<ImageItem> dataList;
	/**
	 * Static and public, so the bucket list from the last onCreate stays reachable through the
	 * class after this activity is gone.
	 */
	public static List<ImageBucket> contentList;
	public static Bitmap bitmap;
	private TextView tv;
	/**
	 * Most images allowed in the selection, from the "picNum" extra. It is 0 when the extra is
	 * absent, and then every tap takes the limit branch in onItemClick.
	 */
	private int picNum;

	/**
	 * Redraws the grid when a broadcast arrives, so the ticks follow the shared selection list.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			gridImageAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	          getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        }
		// Res.init must come before any Res lookup below, since the layout, view IDs and strings
		// are all resolved by name through Res.
		Res.init(this);
		setContentView(Res.getLayoutID("plugin_camera_album"));
		PublicWay.activityList.add(this);
		mContext = this;
		tag = getIntent().getStringExtra("fixTag");
		typeTag = getIntent().getStringExtra("typeTag");
		picNum = getIntent().getIntExtra("picNum", 0);
		init();
		initListener();
		isShowOkBt();
	}

	private void init() {

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		contentList = helper.getImagesBucketList(false);
		dataList = new ArrayList<ImageItem>();
		// Flattening example: buckets of 3 and 5 images give a dataList of 8, with the second
		// bucket's first image at position 3.
		for (int i = 0; i < contentList.size(); i++) {
			dataList.addAll(contentList.get(i).imageList);
		}

		cancel = (Button) findViewById(Res.getWidgetID("cancel"));
		cancel.setOnClickListener(new CancelListener());
		back = (Button) findViewById(Res.getWidgetID("back"));
		back.setOnClickListener(new BackListener());
		
		
		// Kept in a field so BackListener and PreviewListener can retarget and relaunch it,
		// carrying the original extras plus their own.
		intent = getIntent();
		intent.getExtras();

		gridView = (GridView) findViewById(Res.getWidgetID("myGrid"));

		// The adapter gets the same shared list that the click handler edits, so both read and
		// change one selection.
		if (tag.equals("ReportFixHelping")) {
			gridImageAdapter = new AlbumGridViewAdapter(this, dataList,
					Bimp.tempSelectBitmap1);
		} else if (tag.equals("HouseHireActivity")) {
			gridImageAdapter = new AlbumGridViewAdapter(this, dataList,
					Bimp.tempSelectBitmap2);
		} else if (tag.equals("ReleaseNewTopic")) {
			gridImageAdapter = new AlbumGridViewAdapter(this, dataList,
					Bimp.tempSelectBitmap3);
		}

		gridView.setAdapter(gridImageAdapter);
		tv = (TextView) findViewById(Res.getWidgetID("myText"));
		// The myText view is shown in place of the grid when dataList is empty.
		gridView.setEmptyView(tv);
		okButton = (Button) findViewById(Res.getWidgetID("ok_button"));
		
		if (tag.equals("ReportFixHelping")) {
			// The label is the "finish" string followed by "(count/limit)"; for example, 2 picked
			// of 9 allowed ends in "(2/9)".
			okButton.setText(Res.getString("finish") + "(" + Bimp.tempSelectBitmap1.size() + "/" + picNum + ")");
		} else if (tag.equals("HouseHireActivity")) {
			okButton.setText(Res.getString("finish") + "(" + Bimp.tempSelectBitmap2.size() + "/" + picNum + ")");
		} else if (tag.equals("ReleaseNewTopic")) {
			okButton.setText(Res.getString("finish") + "(" + Bimp.tempSelectBitmap3.size() + "/" + picNum + ")");
		}
	}

	private void initListener() {
		gridImageAdapter
				.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(final ToggleButton toggleButton,
							int positionInData, boolean isChecked, final Button chooseBt) {
						// Limit branch: once the list holds picNum items, the tapped toggle is
						// forced off and its marker is hidden. removeOneData then drops the item
						// if it was among the picks, so tapping a picked image at the limit still
						// deselects it. Only a tap on an unpicked image shows the limit toast.
						// Example with picNum 3 and 3 picked: tapping a picked image leaves 2/3,
						// while tapping another leaves 3/3 and shows the toast.
						if (tag.equals("ReportFixHelping")) {
							if (Bimp.tempSelectBitmap1.size() >= picNum) {
								toggleButton.setChecked(false);
								chooseBt.setVisibility(View.GONE);
								if (!removeOneData(dataList.get(positionInData))) {
									Toast.makeText(AlbumActivity.this,
											Res.getString("only_choose_num"),
											200).show();
								}
								return;
							}
						} else if (tag.equals("HouseHireActivity")) {
							if (Bimp.tempSelectBitmap2.size() >= picNum) {
								toggleButton.setChecked(false);
								chooseBt.setVisibility(View.GONE);
								if (!removeOneData(dataList.get(positionInData))) {
									Toast.makeText(AlbumActivity.this,
											Res.getString("only_choose_num"),
											200).show();
								}
								return;
							}
						} else if (tag.equals("ReleaseNewTopic")) {
							if (Bimp.tempSelectBitmap3.size() >= picNum) {
								toggleButton.setChecked(false);
								chooseBt.setVisibility(View.GONE);
								if (!removeOneData(dataList.get(positionInData))) {
									Toast.makeText(AlbumActivity.this,
											Res.getString("only_choose_num"),
											200).show();
								}
								return;
							}
						}

						// Under the limit, the toggle state decides: checked appends the item to
						// the list, unchecked removes it, and the label is refreshed either way.
						if (tag.equals("ReportFixHelping")) {
							if (isChecked) {
								chooseBt.setVisibility(View.VISIBLE);
								Bimp.tempSelectBitmap1.add(dataList.get(positionInData));
								okButton.setText(Res.getString("finish") + "("
										+ Bimp.tempSelectBitmap1.size() + "/" + picNum + ")");
							} else {
								Bimp.tempSelectBitmap1.remove(dataList.get(positionInData));
								chooseBt.setVisibility(View.GONE);
								okButton.setText(Res.getString("finish") + "("
										+ Bimp.tempSelectBitmap1.size() + "/" + picNum + ")");
							}
						} else if (tag.equals("HouseHireActivity")) {
							if (isChecked) {
								chooseBt.setVisibility(View.VISIBLE);
								Bimp.tempSelectBitmap2.add(dataList.get(positionInData));
								okButton.setText(Res.getString("finish") + "("
										+ Bimp.tempSelectBitmap2.size() + "/" + picNum + ")");
							} else {
								Bimp.tempSelectBitmap2.remove(dataList.get(positionInData));
								chooseBt.setVisibility(View.GONE);
								okButton.setText(Res.getString("finish") + "("
										+ Bimp.tempSelectBitmap2.size() + "/" + picNum + ")");
							}
						} else if (tag.equals("ReleaseNewTopic")) {
							if (isChecked) {
								chooseBt.setVisibility(View.VISIBLE);
								Bimp.tempSelectBitmap3.add(dataList.get(positionInData));
								okButton.setText(Res.getString("finish") + "("
										+ Bimp.tempSelectBitmap3.size() + "/" + picNum + ")");
							} else {
								Bimp.tempSelectBitmap3.remove(dataList.get(positionInData));
								chooseBt.setVisibility(View.GONE);
								okButton.setText(Res.getString("finish") + "("
										+ Bimp.tempSelectBitmap3.size() + "/" + picNum + ")");
							}
						}
						// Re-checks whether confirm is enabled, since the count may just have
						// moved to or from zero.
						isShowOkBt();
					}
				});
		okButton.setOnClickListener(new AlbumSendListener());
	}

	/**
	 * Removes the item from the tag's list only if it is present, and refreshes the label. Returns
	 * true on removal; returns false when the item was not selected or the tag matches none of the
	 * three.
	 */
	private boolean removeOneData(ImageItem imageItem) {
		if (tag.equals("ReportFixHelping")) {
			if (Bimp.tempSelectBitmap1.contains(imageItem)) {
				Bimp.tempSelectBitmap1.remove(imageItem);
				okButton.setText(Res.getString("finish") + "("
						+ Bimp.tempSelectBitmap1.size() + "/" + picNum + ")");
				return true;
			}
		} else if (tag.equals("HouseHireActivity")) {
			if (Bimp.tempSelectBitmap2.contains(imageItem)) {
				Bimp.tempSelectBitmap2.remove(imageItem);
				okButton.setText(Res.getString("finish") + "("
						+ Bimp.tempSelectBitmap2.size() + "/" + picNum + ")");
				return true;
			}
		} else if (tag.equals("ReleaseNewTopic")) {
			if (Bimp.tempSelectBitmap3.contains(imageItem)) {
				Bimp.tempSelectBitmap3.remove(imageItem);
				okButton.setText(Res.getString("finish") + "("
						+ Bimp.tempSelectBitmap3.size() + "/" + picNum + ")");
				return true;
			}
		}

		return false;
	}

	/**
	 * Enables confirm with white text when the tag's list is non-empty, and disables it with grey
	 * text when the list is empty; the label is rewritten in both cases. It is also called from
	 * onRestart, so the button follows the shared list's size whenever the activity comes back.
	 */
	public void isShowOkBt() {
		if (tag.equals("ReportFixHelping")) {
			if (Bimp.tempSelectBitmap1.size() > 0) {
				okButton.setText(Res.getString("finish") + "("
						+ Bimp.tempSelectBitmap1.size() + "/" + picNum + ")");
				okButton.setPressed(true);
				okButton.setClickable(true);
				okButton.setTextColor(Color.WHITE);
			} else {
				okButton.setText(Res.getString("finish") + "("
						+ Bimp.tempSelectBitmap1.size() + "/" + picNum + ")");
				okButton.setPressed(false);
				okButton.setClickable(false);
				okButton.setTextColor(Color.parseColor("#E1E0DE"));
			}
		} else if (tag.equals("HouseHireActivity")) {
			if (Bimp.tempSelectBitmap2.size() > 0) {
				okButton.setText(Res.getString("finish") + "("
						+ Bimp.tempSelectBitmap2.size() + "/" + picNum + ")");
				okButton.setPressed(true);
				okButton.setClickable(true);
				okButton.setTextColor(Color.WHITE);
			} else {
				okButton.setText(Res.getString("finish") + "("
						+ Bimp.tempSelectBitmap2.size() + "/" + picNum + ")");
				okButton.setPressed(false);
				okButton.setClickable(false);
				okButton.setTextColor(Color.parseColor("#E1E0DE"));
			}
		} else if (tag.equals("ReleaseNewTopic")) {
			if (Bimp.tempSelectBitmap3.size() > 0) {
				okButton.setText(Res.getString("finish") + "("
						+ Bimp.tempSelectBitmap3.size() + "/" + picNum + ")");
				okButton.setPressed(true);
				okButton.setClickable(true);
				okButton.setTextColor(Color.WHITE);
			} else {
				okButton.setText(Res.getString("finish") + "("
						+ Bimp.tempSelectBitmap3.size() + "/" + picNum + ")");
				okButton.setPressed(false);
				okButton.setClickable(false);
				okButton.setTextColor(Color.parseColor("#E1E0DE"));
			}
		}
	}

	private class CancelListener implements View.OnClickListener {// 取消按钮的监听

		@Override
		public void onClick(View v) {
			// Clearing drops every pick for this tag, including picks that were already in the
			// shared list when this screen opened, before the activity closes.
			if (tag.equals("ReportFixHelping")) {
				Bimp.tempSelectBitmap1.clear();
			} else if (tag.equals("HouseHireActivity")) {
				Bimp.tempSelectBitmap2.clear();
			} else if (tag.equals("ReleaseNewTopic")) {
				Bimp.tempSelectBitmap3.clear();
			}
			finish();
		}

	}

	private class BackListener implements View.OnClickListener {// 	返回按钮监听

		@Override
		public void onClick(View v) {
			// Reuses the launching intent, so its extras travel too; the tag goes out under "tag",
			// not "fixTag".
			intent.setClass(AlbumActivity.this, ImageFile.class);
			intent.putExtra("tag", tag);
			intent.putExtra("typeTag", typeTag);
			intent.putExtra("picNum", picNum);
			startActivity(intent);
		}
	}

	private class PreviewListener implements View.OnClickListener {// 预览按钮的监听

		@Override
		public void onClick(View v) {
			if (tag.equals("ReportFixHelping")) {
				if (Bimp.tempSelectBitmap1.size() > 0) {
					// Opens the gallery only when something is picked, passing the position as the
					// string "1".
					intent.putExtra("position", "1");
					intent.setClass(AlbumActivity.this,
							GalleryActivity.class);
					startActivity(intent);
				}
			} else if (tag.equals("HouseHireActivity")) {
				if (Bimp.tempSelectBitmap2.size() > 0) {
					intent.putExtra("position", "1");
					intent.setClass(AlbumActivity.this,
							GalleryActivity.class);
					startActivity(intent);
				}
			} else if (tag.equals("ReleaseNewTopic")) {
				if (Bimp.tempSelectBitmap3.size() > 0) {
					intent.putExtra("position", "1");
					intent.setClass(AlbumActivity.this,
							GalleryActivity.class);
					startActivity(intent);
				}
			}
		}

	}

	private class AlbumSendListener implements View.OnClickListener {// 完成按钮的监听

		@Override
		public void onClick(View v) {
			
			// 上传图片
			String imageUrl = NeighborConstants.SERVER + "/upload/image/batch";
			int len = 0;
			// len is the selection size for the tag. It stays 0 when the tag matches none of the
			// three, which gives an empty path array.
			if (tag.equals("ReportFixHelping")) {
				len = Bimp.tempSelectBitmap1.size();
			} else if (tag.equals("HouseHireActivity")) {
				len = Bimp.tempSelectBitmap2.size();
			} else if (tag.equals("ReleaseNewTopic")) {
				len = Bimp.tempSelectBitmap3.size();
			}
			
			String [] fileUrl = new String[len];
			
			// Paths are copied in selection order, so fileUrl[i] is the path of the i-th picked
			// image.
			for(int i = 0; i < len; i ++) {
				//获取到图片路径
				String str = "";
				if (tag.equals("ReportFixHelping")) {
					str = Bimp.tempSelectBitmap1.get(i).getImagePath();
				} else if (tag.equals("HouseHireActivity")) {
					str = Bimp.tempSelectBitmap2.get(i).getImagePath();
				} else if (tag.equals("ReleaseNewTopic")) {
					str = Bimp.tempSelectBitmap3.get(i).getImagePath();
				}
				fileUrl[i] = str;
			}
			
			// typeTag is passed to the upload widget together with the batch upload URL and the
			// paths.
			UploadMoreImageWidget imgWidget = new UploadMoreImageWidget(imageUrl, fileUrl, typeTag);
			imgWidget.uploadAvatar();
			
			// The transition is set first, then destoryAll is called on the application instance.
			overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
			NeighborApplecation.getInstance().destoryAll();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key calls destoryAll. Returning false for every key reports the event as not
		// handled by this method.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			NeighborApplecation.getInstance().destoryAll();
			
		}
		return false;
	}

	@Override
	protected void onRestart() {
		// isShowOkBt runs before super.onRestart, so the button is updated as the activity
		// returns.
		isShowOkBt();
		super.onRestart();
	}
	
}
