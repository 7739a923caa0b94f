/*
 * Binds each post in the content list of an InteractListBean to a row showing the poster,
 * signature, relative time, text, avatar, an image strip and join and comment counts. getView
 * reuses rows through a ViewHolder tag and re-reads the post at the given position for each field.
 * Each image strip gets its own ImageListShowAdapter2 on every bind. Tapping one of the strip's
 * images opens ImageClickShow with that post's image list and the tapped index.
 */
package com.teltatix.nb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.teltatix.nb.R;
import com.teltatix.nb.activity.ImageClickShow;
import com.teltatix.nb.bean.InteractImageListBean;
import com.teltatix.nb.bean.InteractListBean;
import com.teltatix.nb.bean.PersonCommontListBean;
import com.teltatix.nb.bean.PersonPublishBean;
import com.teltatix.nb.utils.TimeUtils;
import com.teltatix.nb.utils.Util;
import com.teltatix.nb.widget.CircularImage;
import com.teltatix.nb.widget.ReplyPopupWindow;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class InteractListAdapter extends BaseAdapter {
	
	private List<String> list = null;
	private ReplyPopupWindow replyPopupWindow;
	private Context mContext;
	private String memberId = "";
	private PersonCommontListBean commontListBean = null;
	private RequestQueue requestQueue = null;
	private InteractListBean<PersonPublishBean<InteractImageListBean>> interactListBean = null;
	private List<InteractImageListBean> imageList = new ArrayList<InteractImageListBean>();
	
	public InteractListAdapter(Context context,
			InteractListBean<PersonPublishBean<InteractImageListBean>>interactListBean,String memberId){
		this.mContext = context;
		this.list = list;
		this.memberId = memberId;
		this.interactListBean = interactListBean;
	}

	@Override
	public int getCount() {
		// The row count follows the size of getContent(), which must be non-null.
		return interactListBean.getContent().size();
	}

	@Override
	public Object getItem(int item) {
		return interactListBean.getContent().get(item);
	}

	@Override
	public long getItemId(int id) {
		// The position doubles as the row id.
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).
					inflate(R.layout.interact_listview_content_layout, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		String interactName = interactListBean.getContent().get(position).getNickname();
		String interactSignature = interactListBean.getContent().get(position).getSignature();
		String interactCommont = interactListBean.getContent().get(position).getContent();
		String phone = interactListBean.getContent().get(position).getMoblie();
		
		// The name falls back to the mobile number when the nickname is null or empty; a nickname
		// of "" with a number set shows the number.
		if (interactName != null && !interactName.equals("")) {
			vh.nameText.setText(interactName);
		}else{
			vh.nameText.setText(phone);
		}
		
		if (interactSignature != null && !interactSignature.equals("")) {
			vh.signatureText.setText(interactSignature);
		}else{
			// The fallback text prompts the user to set a personal signature in the personal
			// center.
			vh.signatureText.setText("快去个人中心设置个性签名吧");
		}
		
		// createTime is a string parsed as a long for TimeUtils.getTimeAgo; a non-numeric value
		// throws NumberFormatException. When it is null, setText is skipped and the view keeps
		// whatever text it already had.
		if (interactListBean.getContent().get(position).getCreateTime() != null) {
			vh.commontTime.setText(TimeUtils.getTimeAgo
					(Long.parseLong(interactListBean.getContent().get(position).getCreateTime()), mContext));
		}
		
		vh.commontText.setText(interactCommont);
		
		String publishHead = interactListBean.getContent().get(position).getHeaderphoto();
		
		// The avatar is loaded only for a non-empty header photo; otherwise the image view is left
		// as it was.
		if (publishHead  != null && !publishHead.equals("")) {
			Util.displayImage(vh.commontAvatar, publishHead);
		}
		
		// A null image list hides the strip. Otherwise a new adapter is built on every bind,
		// because a recycled row may now show a different post.
		if (interactListBean.getContent().get(position).getImgList() != null) {
			vh.imgList.setVisibility(View.VISIBLE);
			ImageListShowAdapter2 imageAdapter = 
					new ImageListShowAdapter2(mContext, interactListBean.getContent().get(position).getImgList());
			vh.imgList.setAdapter(imageAdapter);
		}else{
			vh.imgList.setVisibility(View.GONE);
		}
		
		// The listener is replaced on every bind and captures the final position, so a tap opens
		// the images of the post this row shows now; pos is the index within the strip.
		vh.imgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				ImageClickShow.lanuch(mContext, 
						interactListBean.getContent().get(position).getImgList(), pos);
			}
			
		});
		// The label reads "N people have already joined", built from the join count.
		vh.joinPerson.setText("已有"+interactListBean.getContent().get(position).getJoin_count()+"人参加");
		vh.replyPersonNum.setText(interactListBean.getContent().get(position).getComment_count());
		
		return convertView;
	}
	
	public class ViewHolder{
		
		private CircularImage commontAvatar;
		private TextView nameText;
		private TextView commontText;
		private TextView commontTime;
		private TextView signatureText;
		private TextView joinPerson;
		private TextView replyPersonNum;
		private LinearLayout interactImageLayout;
		private ImageView publishImg,publishImg2;
		private HListView imgList;
		
		public ViewHolder(View view){
			commontAvatar = (CircularImage) view.findViewById(R.id.commontAvatarImg);
			nameText = (TextView) view.findViewById(R.id.nameText);
			commontText = (TextView) view.findViewById(R.id.commentText);
			commontTime = (TextView) view.findViewById(R.id.commontTime);
			signatureText = (TextView) view.findViewById(R.id.signatureText);
			joinPerson = (TextView) view.findViewById(R.id.JoinPersonNum);
			replyPersonNum = (TextView) view.findViewById(R.id.replyPersonNum);
			imgList = (HListView) view.findViewById(R.id.interactImageList);
		}
	}
}
