/*
 * Builds a bottom-anchored login dialog from dialog_normal_layout. Builder setters collect text
 * and listeners, and create() wires them onto the views. Pressing the login button runs the
 * positive listener, checks the input lengths, then calls startLoginMsg. That method POSTs the
 * mobile number and the MD5 hex digest of the password to the server's /user/login path. Static
 * fields carry shared state: create() resets isRegister and makes httpUtils, so it must run before
 * startLoginMsg. The dismiss listener reads isRegister to decide whether to post SHOW_START_BUTTON
 * on EventBus.
 */
package com.teltatix.nb.widget;

import com.teltatix.nb.NeighborConstants;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teltatix.nb.R;
import com.teltatix.nb.activity.MainActivity;
import com.teltatix.nb.bean.MemberinfoBean;
import com.teltatix.nb.bean.NeighborMsgDetailBean;
import com.teltatix.nb.bean.RoomListBean;
import com.teltatix.nb.event.MessageNotify;
import com.teltatix.nb.utils.LogUtis;
import com.teltatix.nb.utils.SaveAndGetPreference;
import com.sina.weibo.sdk.utils.MD5;

import de.greenrobot.event.EventBus;

public class CustomDialog extends Dialog {
	/**
	 * Static, so every dialog shares it. The forgot-password click clears it so that dismissing
	 * skips SHOW_START_BUTTON; create() sets it back to true.
	 */
	static boolean isRegister = true;
	private static MemberinfoBean memberinfo = null;
	/**
	 * Assigned in create(); startLoginMsg sends through it, so create() must have run first.
	 */
	private static HttpUtils httpUtils = null;
	/**
	 * Holds the last parsed login reply and is overwritten by each successful response.
	 */
	static NeighborMsgDetailBean<MemberinfoBean<RoomListBean>> returnBean = null;

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Only stores values; no view is touched until create().
	 */
	public static class Builder {
		private String negativeButtonText;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private DialogInterface.OnClickListener cancelButtonClickListener;
		private String positiveButtonText;
		private String title;
		private String message;
		private View contentView;
		DialogInterface.OnClickListener positiveButtonClickListener;
		Context context;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		// 监听对话框的关闭事件
		public Builder setCancelButton(DialogInterface.OnClickListener listener) {
			this.cancelButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 * 
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 * 
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			// Reset here because a previous dialog's forgot-password click may have left it false.
			isRegister = true;
			httpUtils = new HttpUtils();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialog dialog = new CustomDialog(context,
					R.style.Dialog);
			// Runs on every dismiss, including after a login attempt and after exit. Only the
			// forgot-password path skips the post.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (isRegister) {
						EventBus.getDefault().post(
								MessageNotify.SHOW_START_BUTTON);
					}
				}
			});

			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.dialogWindowAnim);
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			WindowManager.LayoutParams lp = window.getAttributes();
			window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			// With BOTTOM gravity, y is an offset upward from the bottom edge.
			lp.y = 360;
			lp.alpha = 1.0f;
			window.setAttributes(lp);
			// Touches outside the dialog do not close it; only the handlers below dismiss it.
			dialog.setCanceledOnTouchOutside(false);

			View layout = inflater.inflate(
					R.layout.dialog_normal_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			final ClearableEditTextWithIcon userPasswordEdit = (ClearableEditTextWithIcon) layout
					.findViewById(R.id.userPassWord);
			final ClearableEditTextWithIcon userNameEdit = (ClearableEditTextWithIcon) layout
					.findViewById(R.id.userName);
			layout.findViewById(R.id.forgetPassWord).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The flag must be cleared before dismiss(), because onDismiss reads
							// it synchronously. Otherwise both events would be posted.
							isRegister = false;
							EventBus.getDefault().post(
									MessageNotify.FORGET_PASSWORD_CLICK);
							dialog.dismiss();
						}
					});
			// With no positive text the login button is hidden. With text but no listener, the
			// button shows but does nothing on click.
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.userLoginBtn))
						.setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.userLoginBtn))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// The caller's listener fires before validation, so it also
									// runs for input that is then rejected.
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
									String lu = userNameEdit.getText()
											.toString();
									String lp = userPasswordEdit.getText()
											.toString();
									// 手机号11位，密码6到20位
									if (lu != null && lp != null
											&& lu.length() == 11
											&& lp.length() >= 6
											&& lp.length() <= 20) {

										// A username of 11 characters with a 6-character password
										// passes. A 5-character password only shows the "输入有误"
										// toast and leaves the dialog open.
										startLoginMsg(lu, lp, context);

										// Dismisses right after the asynchronous request starts,
										// before any reply. Since isRegister is true,
										// SHOW_START_BUTTON is posted at this point.
										dialog.dismiss();
									} else {
										LogUtis.showTast(context, "输入有误");
									}
								}
							});
				}
			} else {
				layout.findViewById(R.id.userLoginBtn).setVisibility(View.GONE);
			}
			// Without a cancel listener, exitText has no click handler.
			if (cancelButtonClickListener != null) {
				layout.findViewById(R.id.exitText).setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								cancelButtonClickListener.onClick(dialog,
										DialogInterface.BUTTON_NEGATIVE);
								dialog.dismiss();
							}
						});
			}
			// The message replaces the label of the forgetPassWord view; its click handler stays.
			if (message != null) {
				((TextView) layout.findViewById(R.id.forgetPassWord))
						.setText(message);
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}

	/**
	 * Sends the login request and handles the reply on the HttpUtils callback. The context must be
	 * an Activity, because a login that returns content finishes it.
	 */
	static void startLoginMsg(final String loginUserNameStr,
			final String loginPasswordStr, final Context context) {
		String loginUrl = NeighborConstants.SERVER + "/user/login?";
		RequestParams rp = new RequestParams();
		// Parameters are added only when both strings are non-empty; otherwise the POST goes out
		// with an empty body.
		if (loginPasswordStr != null && loginUserNameStr != null
				&& loginPasswordStr.length() > 0 && loginUserNameStr.length() > 0) {
			rp.addBodyParameter("moblie", loginUserNameStr);
			rp.addBodyParameter("password", MD5.hexdigest(loginPasswordStr));
		}
		// Only the URL and mobile number are logged, never the password.
		LogUtis.log(">>>>>>URL>>>>" + loginUrl + "moblie=" + loginUserNameStr);
		httpUtils.send(HttpRequest.HttpMethod.POST, loginUrl, rp,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// Failures are only logged; the user gets no toast here.
						LogUtis.log(">>>>>>>>>" + msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						LogUtis.log(">>>>>>>>>" + response.result);
						// A TypeReference is used so that fastjson keeps the nested generic types
						// when it builds the bean.
						returnBean = JSONObject
								.parseObject(
										response.result,
										new TypeReference<NeighborMsgDetailBean<MemberinfoBean<RoomListBean>>>() {
										});
						if (returnBean != null) {
							// The server's msg is shown for any reply that parses, whatever its
							// code.
							LogUtis.showTast(context, returnBean.getMsg());
							// Code "0" posts SHOW_START_BUTTON. Any other code counts as a login,
							// but only when content is present.
							if (returnBean.getCode().equals("0")) {
								EventBus.getDefault().post(
										MessageNotify.SHOW_START_BUTTON);
							} else {
								if (returnBean.getContent() != null) {
									// Content is saved before MainActivity is launched with it and
									// the calling Activity is finished.
									new SaveAndGetPreference(context)
											.saveOAuth(returnBean.getContent());
									MainActivity.lanuch(context,
											returnBean.getContent());
									((Activity) context).finish();
								}
							}
						}
					}
				});
	}
}
