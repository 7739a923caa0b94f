/*
 * Walks the login flow end to end and prints each screen's key texts rather than asserting them; a
 * refused login ends the run after printing the server's reply.
 */
package com.teltatix.nb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.teltatix.nb.activity.StartInActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (README): runs the app in Robolectric, its host, against the backend stand-in, logs in with the member
 * given by -Dphone and -Dpassword on the launcher's login dialog, and prints what the main screen shows.
 */
public class StartApp extends JobTestBase {

	@Test
	public void run() throws Exception {
		final StartInActivity start = start(StartInActivity.class, new Intent(Intent.ACTION_MAIN));
		System.out.println("backend stand-in: " + SERVER.baseUrl());
		System.out.println("start screen: " + text(start, R.id.userStartLogin) + " | " + text(start, R.id.visitorStartLogin));
		start.findViewById(R.id.userStartLogin).performClick();
		// Tapping the start screen's login button opens the dialog, which is taken here as the
		// latest one Robolectric recorded.
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.userName)).setText(System.getProperty("phone", "13800000001"));
		((EditText) login.findViewById(R.id.userPassWord)).setText(System.getProperty("password", "123456"));
		login.findViewById(R.id.userLoginBtn).performClick();
		// The login answer arrives off the main thread, and its toast shows the server's message
		// whether login worked or not.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		System.out.println("server says: " + ShadowToast.getTextOfLatestToast());
		// No next screen means the login was refused, so only the reply is printed.
		if (shadowOf(start).peekNextStartedActivity() == null) {
			return;
		}
		final Activity main = next(start);
		// The weather text fills in from a later request, so a non-empty value marks the main
		// screen as loaded.
		waitFor(() -> text(main, R.id.logoTitleWeather).length() > 0);
		System.out.println("title bar: " + text(main, R.id.logoTitle) + " | weather " + text(main, R.id.logoTitleWeather));
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.mainBottomRgs);
		// Child 3 of the bottom bar is the fourth tab, the member's own page, whose views are
		// awaited before reading.
		tabs.check(tabs.getChildAt(3).getId());
		waitFor(() -> main.findViewById(R.id.name) != null);
		System.out.println("my tab: " + text(main, R.id.name) + " | " + text(main, R.id.autograph) + " | topics "
				+ text(main, R.id.huaTiNum) + ", follows " + text(main, R.id.guanZhuNum) + ", fans " + text(main, R.id.fenSiNum));
	}
}
