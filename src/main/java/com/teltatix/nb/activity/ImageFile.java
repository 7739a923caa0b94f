/*
 * Lists the device's image folders from AlbumHelper with their image counts. Tapping one hands a
 * copy of its images to ShowAllPhoto through a static field and opens that screen, passing on tag,
 * typeTag and picNum. The page registers itself in PublicWay.activityList so
 * NeighborApplecation.destoryAll can close it with the rest of the picking flow.
 */
package com.teltatix.nb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.teltatix.nb.R;
import com.teltatix.nb.utils.AlbumHelper;
import com.teltatix.nb.utils.ImageBucket;
import com.teltatix.nb.utils.ImageItem;
import com.teltatix.nb.utils.PublicWay;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册的文件夹列表
 */
public class ImageFile extends BaseActivity {
	private String tag, typeTag;
	private int picNum;
	private List<ImageBucket> bucketList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_file_layout);
		PublicWay.activityList.add(this);
		tag = getIntent().getStringExtra("tag");
		typeTag = getIntent().getStringExtra("typeTag");
		picNum = getIntent().getIntExtra("picNum", 0);

		AlbumHelper helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		// The bucket list is loaded once here, so folders added later appear only when the page is
		// created again.
		bucketList = helper.getImagesBucketList(false);

		Button cancel = (Button) findViewById(R.id.imageFileCancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView fileList = (ListView) findViewById(R.id.imageFileList);
		fileList.setAdapter(new FolderAdapter());
		fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageBucket bucket = bucketList.get(position);
				// The static field is set before startActivity so ShowAllPhoto finds it when it
				// starts; the copy keeps changes made there out of the bucket's own list.
				ShowAllPhoto.dataList = new ArrayList<ImageItem>(bucket.imageList);
				Intent intent = new Intent(ImageFile.this, ShowAllPhoto.class);
				intent.putExtra("tag", tag);
				intent.putExtra("typeTag", typeTag);
				intent.putExtra("picNum", picNum);
				intent.putExtra("folderName", bucket.bucketName);
				startActivity(intent);
			}
		});
	}

	/**
	 * Each row shows the folder name and its image count in brackets, so a folder of 12 images
	 * shows (12).
	 */
	private class FolderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bucketList.size();
		}

		@Override
		public Object getItem(int position) {
			return bucketList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when none is offered for reuse; both texts are set on every
			// call because a reused row still holds another folder's values.
			if (convertView == null) {
				convertView = LayoutInflater.from(ImageFile.this).inflate(R.layout.image_file_item_layout, null);
			}
			ImageBucket bucket = bucketList.get(position);
			((TextView) convertView.findViewById(R.id.imageFileName)).setText(bucket.bucketName);
			((TextView) convertView.findViewById(R.id.imageFileCount)).setText("(" + bucket.imageList.size() + ")");
			return convertView;
		}
	}
}
