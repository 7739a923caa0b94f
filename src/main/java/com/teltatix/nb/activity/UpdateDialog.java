/*
 * Shows an update prompt as its own activity, reading the version info passed in the "ver" extra.
 * Either button sends VersionManagerService an intent whose action is UPDATE_CANCEL or
 * UPDATE_START, then closes the prompt, so the service alone decides what happens next.
 */
package com.teltatix.nb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.teltatix.nb.R;
import com.teltatix.nb.bean.AppVersionMessageBean;
import com.teltatix.nb.service.VersionManagerService;

public class UpdateDialog extends Activity implements View.OnClickListener {

	private TextView mTitle, message1, message2;
	private Button negativeBtn, positiveBtn;
	private AppVersionMessageBean mVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView; Android throws if this comes
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade_dialog);
		mVersion = (AppVersionMessageBean) getIntent().getSerializableExtra("ver");
		mTitle = (TextView) findViewById(R.id.EasyDialogTitleTV);
		message1 = (TextView) findViewById(R.id.EasyDialogMessageTV);
		message2 = (TextView) findViewById(R.id.easy_dialog_message_2);
		negativeBtn = (Button) findViewById(R.id.EasyDialogNegativeBtn);
		positiveBtn = (Button) findViewById(R.id.EasyDialogPositiveBtn);
		negativeBtn.setOnClickListener(this);
		positiveBtn.setOnClickListener(this);
		// Gives the start-update button initial focus, so a key press without touching picks it.
		positiveBtn.requestFocus();
	}

	@Override
	public void onClick(View v) {
		// A fresh intent per click; only its action differs, telling the service which choice the
		// user made.
		Intent it = new Intent(this, VersionManagerService.class);
		switch (v.getId()) {
			case R.id.EasyDialogNegativeBtn :
				it.setAction(VersionManagerService.UPDATE_CANCEL);
				startService(it);
				finish();
				break;
			case R.id.EasyDialogPositiveBtn :
				it.setAction(VersionManagerService.UPDATE_START);
				startService(it);
				finish();
				break;
		}
	}
}
