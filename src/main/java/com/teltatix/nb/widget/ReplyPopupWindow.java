/*
 * Shows a popup at the bottom of the screen for writing an article comment, with a text field, a
 * send button and an emoticon panel. The constructor inflates the layout and keeps the sender,
 * recipient and article ids. It wires the send button to POST the text to the comment endpoint. On
 * success it shows the server's message as a toast and posts two MessageNotify events on EventBus.
 * setFaceGrid splits the emoticons into pages of up to 23 icons in a ScrollLayout, and tapping an
 * icon inserts it as an image at the cursor. Each text change is filtered and switches the send
 * button on or off.
 */
package com.teltatix.nb.widget;

import com.teltatix.nb.NeighborConstants;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teltatix.nb.R;
import com.teltatix.nb.api.imp.ICallBack;
import com.teltatix.nb.bean.CommonentListBean;
import com.teltatix.nb.bean.InteractDetailBean;
import com.teltatix.nb.bean.NeighborMsgDetailBean;
import com.teltatix.nb.bean.SuccessRetuenBean;
import com.teltatix.nb.event.MessageNotify;
import com.teltatix.nb.utils.Config;
import com.teltatix.nb.utils.LogUtis;
import com.teltatix.nb.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/***
 * 帖评论的popupwindow
 * 
 * 
 */
public class ReplyPopupWindow extends PopupWindow implements TextWatcher {
	private Context mContext;
	// 输入框
	private EditText mInputField;
	// 发送按钮
	private Button btn_send;
	/*** 表情 ****/

	private ImageView imgCur;
	/**
	 * Holds the grid for the last page built by setFaceGrid; a non-null value means pages were
	 * built before and must be cleared.
	 */
	private GridView faceGridView;
	private Button mDeleteBtn;
	private InputMethodManager imm;
	/**
	 * The emoticon panel shown and hidden by the face button; its current visibility decides which
	 * way showFaceGrid switches.
	 */
	public RelativeLayout mFacelayout = null;

	// 每页显示表情的个数
	private static final float PAGE_SIZE_FACE = 23;
	// 表情的页数
	private int pageFace, pagess;
	// 底部的表情
	private LinearLayout faceBottom;
	// 管理表情的scrollerlayout
	private ScrollLayout facePage;
	/**
	 * 从别人获取传递进来的数据，主要用在回复评论时被回复人的consid
	 */

	private String pMemberId = "";
	/**
	 * tId and artcleId are sent as the toId and articleId body fields of each comment POST.
	 */
	private String tId = "";
	private String artcleId = "";
	private HttpUtils httpUtils = null;
	private String commUrl = NeighborConstants.SERVER + "/article/comment/save?";
	/**
	 * One RequestParams object, created once in the constructor, that every send-button click adds
	 * its body fields to.
	 */
	private RequestParams params = null;

	public enum ReplyTag {
		/** 分享 */
		REPLY_SHARE,
		/** 回复 */
		REPLY_REPLY
	}

	/**
	 * Static, so every construction overwrites it and all instances share the last bean passed in.
	 */
	private static NeighborMsgDetailBean<InteractDetailBean<CommonentListBean>> commontListBean;
	private ICallBack<CommonentListBean> mListener;

	/**
	 * 回复他人的分享
	 */
	public ReplyPopupWindow(Context context,
			NeighborMsgDetailBean<InteractDetailBean<CommonentListBean>> publishBean,
			CommonentListBean mComment,
			ICallBack<CommonentListBean> listener, String memberId,String toId,String artId) {
		// The hint can only be set after the delegated constructor has inflated the layout and
		// assigned mInputField.
		this(context, publishBean, listener, memberId,toId,artId);
		if (mComment != null) {
			mInputField.setHint("回复" + mComment.getContent() + ":");
		}
	}

	public ReplyPopupWindow(Context context,
			NeighborMsgDetailBean<InteractDetailBean<CommonentListBean>> publishBean,
			ICallBack<CommonentListBean> listener, String memberId,String toId,String artId) {
		super(context, null, R.style.wwSnsDialog);
		this.mContext = context;
		this.mListener = listener;
		this.pMemberId = memberId;// consId 没得到consId没法发评论
		this.tId = toId;
		this.artcleId = artId;
		this.httpUtils = new HttpUtils();
		this.params = new RequestParams();
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
		// Showing the popup leaves the keyboard as it is; requestFocus is the method that brings
		// the keyboard up.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		final View view = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.friends_to_share_style_bottom, null);
		commontListBean = publishBean;
		mInputField = (EditText) view.findViewById(R.id.edit_textEditor);
		mInputField.addTextChangedListener(this);
		faceBottom = (LinearLayout) view.findViewById(R.id.layout_face_bottom);
		mFacelayout = (RelativeLayout) view.findViewById(R.id.face_linear);
		facePage = (ScrollLayout) view.findViewById(R.id.face_scr);

		btn_send = (Button) view.findViewById(R.id.btn_sendContent);
		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the field's text as it stands, including any inserted emoticon placeholder
				// characters.
				String commStr = mInputField.getText().toString();
				params.addBodyParameter("content", commStr);
				params.addBodyParameter("fromId", pMemberId);
				params.addBodyParameter("toId", tId);
				params.addBodyParameter("articleId", artcleId);
				httpUtils.send(HttpRequest.HttpMethod.POST, commUrl, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								LogUtis.log(">>>>>>>评论成功》》》" + arg1);

							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {

								SuccessRetuenBean successBean = JSONObject
										.parseObject(
												responseInfo.result,
												new TypeReference<SuccessRetuenBean>() {
												});
								// If parsing yields null, no toast is shown, but both refresh
								// events are still posted.
								if (successBean != null) {
									LogUtis.showTast(context,
											successBean.getMsg());
								}
								EventBus.getDefault().post(
										MessageNotify.REFRESH_INTERACT_DETAIL_COMMONT);
								EventBus.getDefault().post(
										MessageNotify.INTERACT_COMMONT_NOTIFY);
							}

						});
				// The popup closes as soon as the request is queued, without waiting for the
				// server's answer.
				dismiss();
			}
		});
		img_face = (ImageView) view.findViewById(R.id.piaoqing);
		img_face.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the panel: it opens when currently not VISIBLE, and closes otherwise.
				boolean isVisible = !(mFacelayout.getVisibility() == View.VISIBLE);
				showFaceGrid(isVisible);
			}

		});

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setTouchable(true);
		// A PopupWindow must be focusable for its EditText to take keyboard input.
		setFocusable(true);

	}

	private ImageView img_face;

	// formart decode String
	public String FilterHtml(String content) {
		String text = content;
		// The regex removes every tag except those whose name starts with br or img. A closing tag
		// such as "</br>" is removed too, because its text starts with "/". A null content throws
		// NullPointerException here.
		text = text.replaceAll("<(?!br|img)[^>]+>", "").trim();
		text = ReplyPopupWindow.UnicodeToGBK2(text);
		return text;
	}

	/**
	 * 转换html里面的表情符号 Unicode
	 * 
	 * @param src
	 * @return
	 */
	public static String UnicodeToGBK2(String src) {
		String rs = src;
		// A limit of -1 keeps trailing empty pieces, so a string ending in ";" still yields a
		// last, empty piece. That lets the rebuilt string keep every semicolon.
		String[] k = src.split(";", -1);

		if (k.length > 0) {
			rs = "";
			for (int i = 0; i < k.length; i++) {
				String kstr = "";
				int strIndex = k[i].indexOf("&#");
				String newstr = k[i];
				// 只有以分号结尾的 &#十进制 或 &#x十六进制 才换成字符，其余原样保留（连同分号）
				int m = -1;
				// Only a piece followed by a semicolon (not the last piece) counts as an entity.
				// Its code is everything after the first "&#". For example, "a&#65;b" splits into
				// "a&#65" and "b": the first piece gives code "65", so "a" then "A" are appended,
				// and "b" is kept, giving "aAb".
				String code = strIndex > -1 && i < k.length - 1 ? newstr.substring(strIndex + 2) : "";
				// Decimal codes may have up to 7 digits and hex codes up to 6 digits after x or X.
				// Any other text after "&#", such as "&#65x", leaves m at -1.
				if (code.matches("\\d{1,7}")) {
					m = Integer.parseInt(code);
				} else if (code.matches("[xX]\\p{XDigit}{1,6}")) {
					m = Integer.parseInt(code.substring(1), 16);
				}
				// A value of -1, or a number above the Unicode maximum, fails this check, so the
				// piece falls through to be kept as written.
				if (Character.isValidCodePoint(m)) {
					if (strIndex > 0) {
						kstr = newstr.substring(0, strIndex);
						rs = rs + kstr;
					}
					rs = rs + new String(Character.toChars(m));

				} else {
					// Puts back the semicolon that split removed, except after the last piece,
					// which had none.
					rs += k[i] + (i < k.length - 1 ? ";" : "");
				}
			}
		}

		return rs;
	}

	/**
	 * 表情的显示
	 */
	// 设置当前的页
	public void setFaceCurPage(int page) {
		// Rebuilds one indicator dot per page with ids 0 to pageFace-1. The dot whose id equals
		// page gets page_indicator, and every other dot gets page_indicator_focused.
		faceBottom.removeAllViews();
		for (int i = 0; i < pageFace; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 5;
			imgCur = new ImageView(mContext);
			imgCur.setBackgroundResource(R.drawable.page_indicator_focused);

			imgCur.setId(i);
			if (imgCur.getId() == page) {
				imgCur.setBackgroundResource(R.drawable.page_indicator);
			}
			faceBottom.addView(imgCur, params);
		}
	}

	// 初始化表情
	private void setFaceGrid() {

		// PAGE_SIZE_FACE is a float, so the division keeps its fraction before rounding up. For
		// example, 50 emoticons give 50/23 ≈ 2.17, which becomes 3 pages.
		pageFace = (int) Math.ceil(Config.get_biao_qing().size()
				/ PAGE_SIZE_FACE);
		facePage.setPageCount(pageFace); // 设置页数
		if (faceGridView != null)
			facePage.removeAllViews();
		for (int i = 0; i < pageFace; i++) {
			final View view = LayoutInflater.from(mContext).inflate(
					R.layout.face_gridview_layout, null);
			faceGridView = (GridView) view.findViewById(R.id.face_gridview_id);
			mDeleteBtn = (Button) view.findViewById(R.id.delete_content_btn);
			// Page i shows emoticons i*23 through i*23+22 of the shared list. The same
			// Config.array supplies cell size and padding to every page.
			faceGridView.setAdapter(new GridAdpater(mContext, Config
					.get_biao_qing(), Config.array, i));
			faceGridView.setNumColumns(8);
			faceGridView.setSelector(R.drawable.selector_expandable_child_item);
			faceGridView.setVerticalSpacing(8);
			faceGridView.setOnItemClickListener(faceGridListener);
			mDeleteBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 模拟退格键删除光标前的内容
					KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN,
							KeyEvent.KEYCODE_DEL);
					mInputField.onKeyDown(KeyEvent.KEYCODE_DEL, key);
				}
			});

			facePage.addView(view);
		}
	}

	// 是否显示表情
	private void showFaceGrid(boolean bShow) {
		// Opening the panel hides the keyboard, and closing it shows the keyboard again and
		// refocuses the field. The face button's icon shows which mode the next tap will switch
		// to.
		if (bShow) {
			imm.hideSoftInputFromWindow(mInputField.getWindowToken(), 0);
			mFacelayout.setVisibility(View.VISIBLE);
			img_face.setBackgroundResource(R.drawable.chat_voice_send);
		} else {
			mFacelayout.setVisibility(View.GONE);
			imm.showSoftInput(mInputField, 0);
			mInputField.requestFocus();
			img_face.setBackgroundResource(R.drawable.chatting_setmode_biaoqing_btn);
		}
	}

	/**
	 * 在光标处插入表情
	 * 
	 * @param drawResID 表情的资源ID
	 */
	public void onClick_RandomInsertFace(int drawResID) {
		int index;
		Html.ImageGetter imageGetter = new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {
				// The source string is the drawable resource id written into the img tag below, so
				// it parses back into an int.
				int id = Integer.parseInt(source);
				// 根据id从资源文件中获取图片对象
				Drawable d = mContext.getResources().getDrawable(id);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			}
		};

		// 显示图片 <img> 标签必须要 不然表情不显示
		CharSequence cs1 = Html.fromHtml("<img src='" + drawResID + "'/>",
				imageGetter, null);

		index = mInputField.getSelectionStart();// 获取光标所在位置
		Editable etb = mInputField.getText();
		// 已在有在光标后面添加。替换将光标后面的文字
		int length = etb.length();
		// 在光标后面添加表情
		if (index < length) {
			CharSequence cs = etb.subSequence(0, length);
			CharSequence cs2 = cs.subSequence(0, index);
			CharSequence cs3 = cs.subSequence(index, length);
			mInputField.setText(null);
			mInputField.append(cs2);
			mInputField.append(cs1);
			mInputField.append(cs3);
		} else {
			mInputField.getText().append(cs1);
		}
		// Puts the cursor right after the inserted character.
		mInputField.setSelection(index + 1);

	}

	private class GridAdpater extends BaseAdapter {

		// 默认每页最多显示23个表情
		public static final int SIZE = 23;
		ArrayList<Integer> resIDs = null;
		Context context = null;
		int[] sizes = null;

		public GridAdpater(Context cont, ArrayList<Integer> resID, int[] sizes,
				int page) {
			resIDs = new ArrayList<Integer>();
			context = cont;
			this.sizes = sizes;
			// For example, page 1 copies ids 23 to 45. The last page stops early at the end of the
			// list.
			int j = page * SIZE;
			int iEnd = j + SIZE;

			for (; j < resID.size() && j < iEnd; j++) {
				resIDs.add(resID.get(j));
			}
		}

		@Override
		public int getCount() {
			return resIDs.size();
		}

		@Override
		public Object getItem(int position) {
			return resIDs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ImageView imageView;
			if (convertView == null) {
				imageView = new ImageView(context);

				// sizes[0] is the square cell size, and sizes[1] to sizes[4] are left, top, right
				// and bottom padding, so the array needs at least five entries.
				imageView.setLayoutParams(new GridView.LayoutParams(sizes[0],
						sizes[0]));
				imageView.setAdjustViewBounds(false);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(sizes[1], sizes[2], sizes[3], sizes[4]);
			} else {
				imageView = (ImageView) convertView;
			}

			imageView.setImageResource(resIDs.get(position));
			return imageView;
		}

	}

	// 表情的监听事件
	private AdapterView.OnItemClickListener faceGridListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index,
				long id) {
			// Maps a position within a page back to the full list. For example, pagess 1 and index
			// 2 give 1*23+2 = 25.
			int i = (int) ((pagess) * PAGE_SIZE_FACE + index);
			onClick_RandomInsertFace(Config.get_biao_qing().get(i));
		}
	};

	/**
	 * 输入内容变化检测
	 */
	private int cou = 0;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		cou = before + count;
		String editable = mInputField.getText().toString();
		// Writing the filtered text with setText calls this method again. That nested call changes
		// nothing further once the filter leaves the text as it is.
		String str = StringUtils.stringFilter(editable);
		if (!editable.equals(str)) {
			mInputField.setText(str);
		}
		/** 计算当前字符串长度 */
		cou = mInputField.length();

		// The send button is enabled only while the field is not empty.
		if (s.length() > 0) {
			mInputField.setBackgroundResource(R.drawable.circle_input_pressed);
			btn_send.setEnabled(true);
		} else {
			mInputField.setBackgroundResource(R.drawable.circle_input_normal);
			btn_send.setEnabled(false);
		}
	}

	int selectionEnd = 0;

	@Override
	public void afterTextChanged(Editable s) {
	}

	public void requestFocus() {
		mInputField.requestFocus();
		imm.showSoftInput(mInputField, 0);
	}

	@Override
	public void dismiss() {
		// The keyboard is hidden before the popup closes, while the input field is still attached
		// and its window token is valid.
		imm.hideSoftInputFromWindow(mInputField.getWindowToken(), 0);
		super.dismiss();
	}
}
