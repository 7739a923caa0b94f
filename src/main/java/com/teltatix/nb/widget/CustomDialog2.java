/*
 * Builds a bottom-anchored dialog with a phone field, a password field, an OK button and an exit
 * link. OK checks the input, then posts the phone and the hashed password to the server path held
 * by the Builder. create() also makes the shared static HttpUtils that startAccountMsg sends with,
 * so create() has to run before any request. The server's reply message is shown as a toast. Every
 * dismissal, whatever its cause, posts SHOW_START_BUTTON on the default EventBus.
 */
package com.teltatix.nb.widget;

import com.teltatix.nb.NeighborConstants;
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

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teltatix.nb.R;
import com.teltatix.nb.bean.SuccessRetuenBean;
import com.teltatix.nb.event.MessageNotify;
import com.teltatix.nb.utils.LogUtis;
import com.sina.weibo.sdk.utils.MD5;

import de.greenrobot.event.EventBus;

/**
 * 注册对话框；重置密码对话框 CustomDialog3 与它相同，只是请求地址不同
 */
public class CustomDialog2 extends Dialog {
	/**
	 * Replaced on each create(), so the newest one serves every later request.
	 */
	private static HttpUtils httpUtils = null;

	public CustomDialog2(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private DialogInterface.OnClickListener cancelButtonClickListener;
		private String positiveButtonText;
		/**
		 * Package-visible so CustomDialog3.Builder can swap in its own path; it is appended to
		 * NeighborConstants.SERVER.
		 */
		String path = "/user/register?";
		DialogInterface.OnClickListener positiveButtonClickListener;
		Context context;

		public Builder(Context context) {
			this.context = context;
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

		public CustomDialog2 create() {
			httpUtils = new HttpUtils();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialog2 dialog = new CustomDialog2(context,
					R.style.Dialog);
			// 关闭时让开始按钮重新显示
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					EventBus.getDefault().post(MessageNotify.SHOW_START_BUTTON);
				}
			});

			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.dialogWindowAnim);
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			WindowManager.LayoutParams lp = window.getAttributes();
			window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			// With bottom gravity, y lifts the window 360 pixels above the bottom edge.
			lp.y = 360;
			lp.alpha = 1.0f;
			window.setAttributes(lp);
			// Outside taps leave the dialog open; it closes through OK with valid input, the exit
			// link or back.
			dialog.setCanceledOnTouchOutside(false);

			View layout = inflater.inflate(R.layout.dialog_account_input_layout, null);
			final ClearableEditTextWithIcon userPasswordEdit = (ClearableEditTextWithIcon) layout
					.findViewById(R.id.userPassWord);
			final ClearableEditTextWithIcon userNameEdit = (ClearableEditTextWithIcon) layout
					.findViewById(R.id.userName);
			Button okBtn = (Button) layout.findViewById(R.id.accountOkBtn);
			okBtn.setText(positiveButtonText);
			okBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The caller's listener runs on every tap and before validation, so it also
					// fires when the input is then rejected.
					if (positiveButtonClickListener != null) {
						positiveButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_POSITIVE);
					}
					String lu = userNameEdit.getText().toString();
					String lp = userPasswordEdit.getText().toString();
					// 手机号11位，密码6到20位
					if (lu.length() == 11 && lp.length() >= 6
							&& lp.length() <= 20) {
						// Example: "13800000001" with "123456" passes (11 and 6 characters) and is
						// sent; a 10-digit number gives the error toast and the dialog stays open.
						startAccountMsg(path, lu, lp, context);
						dialog.dismiss();
					} else {
						LogUtis.showTast(context, "输入有误");
					}
				}
			});
			// The exit link tells the cancel listener first and then dismisses, which also sets
			// off the dismiss listener's event.
			layout.findViewById(R.id.exitText).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							if (cancelButtonClickListener != null) {
								cancelButtonClickListener.onClick(dialog,
										DialogInterface.BUTTON_NEGATIVE);
							}
							dialog.dismiss();
						}
					});
			dialog.setContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return dialog;
		}
	}

	static void startAccountMsg(String path, String moblie, String password,
			final Context context) {
		String url = NeighborConstants.SERVER + path;
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("moblie", moblie);
		// Only the hex MD5 digest of the password is posted, never the typed text.
		rp.addBodyParameter("password", MD5.hexdigest(password));
		httpUtils.send(HttpRequest.HttpMethod.POST, url, rp,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure is only logged; the user sees no toast.
						LogUtis.log(">>>>>>>>>" + msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						LogUtis.log(">>>>>>>>>" + response.result);
						// The reply's msg is shown whether the server accepted or refused, so the
						// toast carries the server's own wording either way.
						SuccessRetuenBean successBean = JSONObject.parseObject(
								response.result,
								new TypeReference<SuccessRetuenBean>() {
								});
						if (successBean != null) {
							LogUtis.showTast(context, successBean.getMsg());
						}
					}
				});
	}
}
