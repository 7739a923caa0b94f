/*
 * Previews in a swipeable pager one of the three shared selection lists in Bimp, picked by the
 * intent's tag, and lets the user delete the current image. Each deletion re-uploads the remaining
 * paths with the matching img_model, or clears the stored upload names when none remain. It then
 * posts an event so the selection grid redraws. The adapter reads the shared list directly, so a
 * change shows after notifyDataSetChanged.
 */
package com.teltatix.nb.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.teltatix.nb.NeighborConstants;
import com.teltatix.nb.R;
import com.teltatix.nb.event.MessageNotify;
import com.teltatix.nb.utils.Bimp;
import com.teltatix.nb.utils.ImageItem;
import com.teltatix.nb.widget.UploadMoreImageWidget;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 已选图片的预览，可以删除
 */
public class GalleryActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager pager;
	private Button deleteBt, finishBt;
	private GalleryAdapter adapter;
	// 当前预览的图片列表
	private ArrayList<ImageItem> list;
	/**
	 * Maximum number of images, shown as the denominator on the finish button.
	 */
	private int picNum;
	// 上传图片时的 img_model
	private String typeTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_preview_layout);
		String tag = getIntent().getStringExtra("tag");
		picNum = getIntent().getIntExtra("picNum", 0);
		// The intent must carry a tag extra; any value other than the two named ones selects the
		// topic list and model.
		if (tag.equals("ReportFixHelping")) {
			list = Bimp.tempSelectBitmap1;
			typeTag = "repair";
		} else if (tag.equals("HouseHireActivity")) {
			list = Bimp.tempSelectBitmap2;
			typeTag = "rent";
		} else {
			list = Bimp.tempSelectBitmap3;
			typeTag = "topic";
		}
		deleteBt = (Button) findViewById(R.id.galleryDelete);
		deleteBt.setOnClickListener(this);
		finishBt = (Button) findViewById(R.id.galleryFinish);
		finishBt.setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.galleryPager);
		adapter = new GalleryAdapter();
		pager.setAdapter(adapter);
		// Opens on the tapped image; a missing ID extra gives 0, the first page.
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
		setFinishText();
	}

	private void setFinishText() {
		// For example, 2 images left with picNum 9 shows the finish label followed by (2/9).
		finishBt.setText(getString(R.string.finish) + "(" + list.size() + "/" + picNum + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.galleryDelete:
			// list is the Bimp list itself, so removing the current page also removes the image
			// from the selection screen.
			list.remove(pager.getCurrentItem());
			// 剩下的图片重新整体上传，表单提交的就是网格里显示的图片
			String[] fileUrl = new String[list.size()];
			for (int i = 0; i < fileUrl.length; i++) {
				fileUrl[i] = list.get(i).getImagePath();
			}
			if (fileUrl.length > 0) {
				new UploadMoreImageWidget(NeighborConstants.SERVER + "/upload/image/batch", fileUrl, typeTag).uploadAvatar();
			} else {
				UploadMoreImageWidget.clearImageNames();
			}
			EventBus.getDefault().post(MessageNotify.DELETE_GRID_IMAGE_NOTIFY);
			// With nothing left the preview closes; otherwise the pager rebuilds its pages and the
			// count is relabelled.
			if (list.size() == 0) {
				finish();
			} else {
				adapter.notifyDataSetChanged();
				setFinishText();
			}
			break;
		case R.id.galleryFinish:
			finish();
			break;
		}
	}

	/**
	 * Builds each page on demand as a plain ImageView holding the item's bitmap from the shared
	 * list.
	 */
	private class GalleryAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// 删除后重新生成页面
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(GalleryActivity.this);
			image.setImageBitmap(list.get(position).getBitmap());
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
