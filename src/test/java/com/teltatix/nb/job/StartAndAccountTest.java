package com.teltatix.nb.job;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.teltatix.nb.JobTestBase;
import com.teltatix.nb.R;
import com.teltatix.nb.activity.MainActivity;
import com.teltatix.nb.activity.StartInActivity;
import com.teltatix.nb.bean.MemberinfoBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartAndAccountTest extends JobTestBase {

	@Test
	public void logInOpensTheMainScreenWithTheMember() throws Exception {
		final StartInActivity start = start(StartInActivity.class, new Intent());
		start.findViewById(R.id.userStartLogin).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.userName)).setText("13800000001");
		((EditText) dialog.findViewById(R.id.userPassWord)).setText("123456");
		dialog.findViewById(R.id.userLoginBtn).performClick();
		waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		Intent main = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("张小明", ((MemberinfoBean<?>) main.getSerializableExtra("memberinfo")).getNickname());
	}
}
