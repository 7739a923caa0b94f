/*
 * Tests the StartInActivity entry screen: its auto-scrolling picture pager, the skip to
 * MainActivity when a session was saved, and the login, register and reset-password dialogs. Each
 * dialog checks input locally before asking SERVER, and shows the server's refusal as a toast.
 * type() fills the phone and password fields of whichever dialog was shown last, so each call must
 * follow the tap that opens that dialog. logIn() and mainWith() read the member passed to
 * MainActivity in the "memberinfo" extra.
 */
package com.teltatix.nb.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.sina.weibo.sdk.utils.MD5;
import com.teltatix.nb.JobTestBase;
import com.teltatix.nb.R;
import com.teltatix.nb.activity.MainActivity;
import com.teltatix.nb.activity.StartInActivity;
import com.teltatix.nb.bean.MemberinfoBean;
import com.teltatix.nb.utils.SaveAndGetPreference;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartAndAccountTest extends JobTestBase {

	@Test
	public void startScreenScrollsItsPicturesAndResumesASavedSession() throws Exception {
		StartInActivity start = start(StartInActivity.class, new Intent(Intent.ACTION_MAIN));
		ViewPager pager = (ViewPager) start.findViewById(R.id.startAutoViewPager);
		int page = pager.getCurrentItem();
		// Advancing the main looper by 2000 ms moves the pager on by exactly one page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(page + 1, pager.getCurrentItem());
		assertEquals("登录|游客", text(start, R.id.userStartLogin) + "|" + text(start, R.id.visitorStartLogin));
		// With no saved session, the screen stays where it is.
		assertNull(shadowOf(start).getNextStartedActivity());

		// saveOAuth stores member 2 as the session; the next start finishes at once and opens
		// MainActivity with that member.
		new SaveAndGetPreference(start).saveOAuth(member("13800000002"));
		StartInActivity again = start(StartInActivity.class, new Intent(Intent.ACTION_MAIN));
		assertTrue(again.isFinishing());
		assertEquals("李芳", mainWith(again).getNickname());
	}

	@Test
	public void aClosedStartScreenNoLongerAnswersTheLoginDialog() throws Exception {
		// A first instance runs its whole lifecycle and is destroyed. The second instance's login
		// and reset dialogs must then be the only two shown, so the destroyed instance answers
		// nothing.
		Robolectric.buildActivity(StartInActivity.class).setup().pause().stop().destroy();
		StartInActivity start = start(StartInActivity.class, new Intent());
		start.findViewById(R.id.userStartLogin).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.forgetPassWord).performClick();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void logInOpensTheMainScreenWithTheMember() throws Exception {
		StartInActivity start = start(StartInActivity.class, new Intent());
		assertEquals("张小明", logIn(start, "13800000001", "123456").getNickname());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// The member who logged in is saved as the session.
		assertEquals("1", new SaveAndGetPreference(start).readOAuth().getId());
	}

	@Test
	public void logInSendsOnlyWellFormedInputAndShowsTheServersRefusal() throws Exception {
		StartInActivity start = start(StartInActivity.class, new Intent());
		start.findViewById(R.id.userStartLogin).performClick();
		// A ten-digit phone and a five-character password are refused before any request.
		String[][] bad = { { "1380000000", "123456" }, { "13800000001", "12345" } };
		for (String[] in : bad) {
			Dialog dialog = type(in[0], in[1]);
			dialog.findViewById(R.id.userLoginBtn).performClick();
			assertEquals("输入有误", ShadowToast.getTextOfLatestToast());
			assertTrue(dialog.isShowing());
		}
		// A well-formed but wrong password reaches the server, which refuses it.
		type("13800000001", "12345678901234567890").findViewById(R.id.userLoginBtn).performClick();
		toast("密码错误");
		// Two local refusals plus one from the server make 3 toasts.
		assertEquals(bad.length + 1, ShadowToast.shownToastCount());
		assertEquals(View.VISIBLE, start.findViewById(R.id.userStartLogin).getVisibility());
		assertEquals(View.VISIBLE, start.findViewById(R.id.visitorStartLogin).getVisibility());
		assertNull(shadowOf(start).getNextStartedActivity());
		// after 忘记密码, the next login dialog closed with Back still brings the buttons back
		start.findViewById(R.id.userStartLogin).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.forgetPassWord).performClick();
		// Closing the reset dialog posts callbacks that idle() then runs.
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		start.findViewById(R.id.userStartLogin).performClick();
		// Pressing Back on the next login dialog must bring the start buttons back.
		ShadowDialog.getLatestDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, start.findViewById(R.id.userStartLogin).getVisibility());
	}

	@Test
	public void registerStoresANewMemberWhoCanThenLogIn() throws Exception {
		StartInActivity start = start(StartInActivity.class, new Intent());
		start.findViewById(R.id.visitorStartLogin).performClick();
		type("13900000101", "pass0101").findViewById(R.id.accountOkBtn).performClick();
		toast("注册成功");
		// The stored field is named "moblie".
		assertTrue(SERVER.table("members").stream().anyMatch(m -> "13900000101".equals(((JSONObject) m).get("moblie"))));
		assertEquals("13900000101", logIn(start, "13900000101", "pass0101").getMoblie());
	}

	@Test
	public void resetPasswordLetsTheMemberLogInWithTheNewOne() throws Exception {
		// Registers the member directly with the MD5 hex digest of the old password.
		post("/user/register", "moblie", "13900000102", "password", MD5.hexdigest("oldpass102"));
		StartInActivity start = start(StartInActivity.class, new Intent());
		start.findViewById(R.id.userStartLogin).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.forgetPassWord).performClick();
		// After the forget-password tap, the latest dialog is the reset form.
		type("13900000102", "newpass102").findViewById(R.id.accountOkBtn).performClick();
		toast("密码修改成功");
		assertEquals("13900000102", logIn(start, "13900000102", "newpass102").getMoblie());
	}

	@Test
	public void registerAndResetCheckTheInputAndShowTheServersRefusal() throws Exception {
		StartInActivity start = start(StartInActivity.class, new Intent());
		start.findViewById(R.id.visitorStartLogin).performClick();
		// The short phone is refused locally; the next two refusals come from the server.
		refuse("1390000010", "pass0103", "输入有误");
		refuse("13800000001", "123456", "该手机号已注册");
		start.findViewById(R.id.userStartLogin).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.forgetPassWord).performClick();
		refuse("13900000109", "newpass109", "该手机号未注册");
		// One toast is shown per refusal.
		assertEquals(3, ShadowToast.shownToastCount());
	}

	/** Types into the dialog on top, taps its button and waits for the toast. */
	private static void refuse(String phone, String password, String msg) throws Exception {
		type(phone, password).findViewById(R.id.accountOkBtn).performClick();
		toast(msg);
	}

	/**
	 * Takes the latest dialog, so the caller must have opened it first.
	 */
	private static Dialog type(String phone, String password) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.userName)).setText(phone);
		((EditText) dialog.findViewById(R.id.userPassWord)).setText(password);
		return dialog;
	}

	private static void toast(String msg) throws Exception {
		waitFor(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static MemberinfoBean<?> logIn(final StartInActivity start, String phone, String password) throws Exception {
		start.findViewById(R.id.userStartLogin).performClick();
		type(phone, password).findViewById(R.id.userLoginBtn).performClick();
		// peek leaves the intent queued for mainWith to take.
		waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
		return mainWith(start);
	}

	private static MemberinfoBean<?> mainWith(Activity from) {
		Intent main = shadowOf(from).getNextStartedActivity();
		// Fails the test unless the next started screen is MainActivity.
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return (MemberinfoBean<?>) main.getSerializableExtra("memberinfo");
	}
}
