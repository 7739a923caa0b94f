/*
 * Feeds a grid of album images and marks each one found in the selected list with a checked toggle
 * and a visible choose button. The adapter never changes the selection itself: a toggle tap is
 * passed with its position, new checked state and choose button to the listener from
 * setOnItemClickListener. The marks are worked out again from the selected list on every getView.
 */
package com.teltatix.nb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.teltatix.nb.R;
import com.teltatix.nb.utils.ImageItem;

import java.util.ArrayList;

/**
 * 相册里的图片，点击选中或取消
 */
public class AlbumGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ImageItem> dataList;
	/**
	 * Held by reference and checked with contains on each bind, which compares ImageItem objects
	 * by equals.
	 */
	private ArrayList<ImageItem> selectedDataList;
	private OnItemClickListener mOnItemClickListener;

	public AlbumGridViewAdapter(Context context, ArrayList<ImageItem> dataList,
			ArrayList<ImageItem> selectedDataList) {
		this.mContext = context;
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.album_grid_item_layout, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ImageItem item = dataList.get(position);
		vh.image.setImageBitmap(item.getBitmap());
		// Worked out again on each bind because a reused cell may still carry the previous image's
		// checked state.
		boolean selected = selectedDataList.contains(item);
		vh.toggleButton.setChecked(selected);
		vh.chooseBt.setVisibility(selected ? View.VISIBLE : View.GONE);
		// A fresh listener is attached on each bind so it captures this position and not the one
		// the reused cell was first built for.
		vh.toggleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, a tap only flips the toggle itself.
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(vh.toggleButton, position,
							vh.toggleButton.isChecked(), vh.chooseBt);
				}
			}
		});
		return convertView;
	}

	public class ViewHolder {
		private ImageView image;
		private ToggleButton toggleButton;
		private Button chooseBt;

		public ViewHolder(View v) {
			image = (ImageView) v.findViewById(R.id.albumGridImage);
			toggleButton = (ToggleButton) v.findViewById(R.id.albumGridToggle);
			chooseBt = (Button) v.findViewById(R.id.albumGridChoose);
		}
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public interface OnItemClickListener {
		void onItemClick(ToggleButton tb, int position, boolean isChecked, Button chooseBt);
	}
}
