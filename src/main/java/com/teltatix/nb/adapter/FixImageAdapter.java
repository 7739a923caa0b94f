/*
 * Shows the images picked in Bimp.tempSelectBitmap1 as a grid, followed by an add cell while fewer
 * than picNum are picked. Subclasses reuse the whole grid by overriding getImageList to point at
 * another shared list. update only asks the grid to redraw, because the list is read afresh on
 * each call.
 */
package com.teltatix.nb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltatix.nb.R;
import com.teltatix.nb.utils.Bimp;
import com.teltatix.nb.utils.ImageItem;

import java.util.ArrayList;

/**
 * 报修求助已选的图片，最后一格为添加
 */
public class FixImageAdapter extends BaseAdapter {
	private Context mContext;
	private int picNum;

	public FixImageAdapter(Context context, int picNum) {
		this.mContext = context;
		this.picNum = picNum;
	}

	/**
	 * 已选图片的列表
	 */
	protected ArrayList<ImageItem> getImageList() {
		return Bimp.tempSelectBitmap1;
	}

	public void update() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int size = getImageList().size();
		// With picNum 9, three images give 4 cells, the last being the add cell; nine images give
		// exactly 9 cells and no add cell.
		return size < picNum ? size + 1 : size;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.select_image_grid_item_layout, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The index equal to the list size is the trailing add cell, which exists only while the
		// count is below picNum.
		if (position == getImageList().size()) {
			vh.image.setVisibility(View.GONE);
			vh.addText.setVisibility(View.VISIBLE);
		} else {
			vh.image.setVisibility(View.VISIBLE);
			vh.image.setImageBitmap(getImageList().get(position).getBitmap());
			vh.addText.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		private ImageView image;
		private TextView addText;

		public ViewHolder(View v) {
			image = (ImageView) v.findViewById(R.id.selectGridImage);
			addText = (TextView) v.findViewById(R.id.selectGridAdd);
		}
	}
}
