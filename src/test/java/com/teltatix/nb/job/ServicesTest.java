/*
 * Covers VersionManagerService's update flow and several helpers under Robolectric. A start with
 * action "check" makes the service compare the version SERVER reports, then either open
 * UpdateDialog or stop itself. The dialog's buttons send the service a second intent: one
 * downloads the package, posts progress notifications and starts an install screen, the other
 * stops the service. check() plays the system's part of creating the service and delivering the
 * first intent. The remaining tests call the HTTP, text, upload and preference helpers directly
 * and compare their outputs.
 */
package com.teltatix.nb.job;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teltatix.nb.JobTestBase;
import com.teltatix.nb.R;
import com.teltatix.nb.activity.MainActivity;
import com.teltatix.nb.activity.UpdateDialog;
import com.teltatix.nb.api.imp.HttpUtils;
import com.teltatix.nb.api.imp.ICallBack;
import com.teltatix.nb.service.VersionManagerService;
import com.teltatix.nb.update.Version;
import com.teltatix.nb.utils.Config;
import com.teltatix.nb.utils.GetAndSetSharedPreferenceArgument;
import com.teltatix.nb.utils.TextFilter;
import com.teltatix.nb.widget.InterfaseParamRefactor;
import com.teltatix.nb.widget.ReplyPopupWindow;
import com.teltatix.nb.widget.StringDecodeWidget;
import com.teltatix.nb.widget.UploadImage;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

public class ServicesTest extends JobTestBase {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent().putExtra("memberinfo", member("13800000001")));
		// Starting MainActivity queues the service start that check() then runs.
		ServiceController<VersionManagerService> service = check(shadowOf(main).getNextStartedService());
		Activity dialog = next(main);
		assertTrue(dialog instanceof UpdateDialog);
		// The positive button closes the dialog and sends the service its download intent.
		dialog.findViewById(R.id.EasyDialogPositiveBtn).performClick();
		assertTrue(dialog.isFinishing());
		service.withIntent(shadowOf(dialog).getNextStartedService()).startCommand(0, 2).startCommand(0, 3); // again while downloading
		NotificationManager nm = (NotificationManager) service.get().getSystemService(Context.NOTIFICATION_SERVICE);
		// The wait ends when the install screen has started, the notification reads "100%", and no
		// thread is alive whose class name starts with the service's name, which covers its nested
		// and anonymous Thread classes.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null
				&& "100%".equals(shadowOf(nm).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT))
				&& Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith(
						VersionManagerService.class.getName())));
		waitFor(() -> true);
		File apk = new File(service.get().getFilesDir(), "linju.apk");
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " " + Uri.fromFile(apk), install.getAction() + " " + install.getData());
		// 48 × 1024 = 49152 bytes, the size the download is expected to write.
		assertEquals(48 * 1024, apk.length());
		assertEquals("下载完成", shadowOf(nm).getNotification(0).extras.getCharSequence(Notification.EXTRA_TITLE));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		// The second start command must not cause a second install.
		assertNull(shadowOf(main).getNextStartedActivity()); // one download, one install
		assertEquals("正在后台更新", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noUpdateOfferedUnlessNewerAndDecliningStopsTheService() throws Exception {
		VersionManagerService.startService(app);
		ServiceController<VersionManagerService> service = check(shadowOf(app).getNextStartedService());
		// The dialog is launched from the intent the service started.
		Activity dialog = start(UpdateDialog.class, shadowOf(app).getNextStartedActivity());
		dialog.findViewById(R.id.EasyDialogNegativeBtn).performClick();
		// The negative button's intent makes the service stop itself.
		service.withIntent(shadowOf(dialog).getNextStartedService()).startCommand(0, 2);
		assertTrue(dialog.isFinishing() && shadowOf(service.get()).isStoppedBySelf());
		JSONObject version = SERVER.table("app").getJSONObject(0);
		// Lowering the server's code to "1" means no newer version: a toast, a stop and no dialog.
		// The finally block restores "2".
		version.put("version_code", "1");
		try {
			VersionManagerService.startService(app);
			assertTrue(shadowOf(check(shadowOf(app).getNextStartedService()).get()).isStoppedBySelf());
			assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(app).getNextStartedActivity());
		} finally {
			version.put("version_code", "2");
		}
	}

	@Test
	public void getAppVersionGivesTheStandInsVersion() throws Exception {
		Version[] got = new Version[1];
		HttpUtils.getAppVersion(1, 1, "official", new ICallBack<Version>() {
			public void onResult(Version data) {
				got[0] = data;
			}

			public void onError(Throwable error) {
				// Any error fails the test.
				throw new AssertionError(error);
			}
		});
		waitFor(() -> got[0] != null);
		// version_code and the absolute download URL are joined so one assertion checks both.
		assertEquals("2 " + SERVER.baseUrl() + "/app/download/linju.apk", got[0].getVersion_code() + " " + got[0].getUrl());
		// A path that is not absolute comes back unchanged.
		assertEquals("/app/version?", HttpUtils.getAbsoluteUrl("/app/version?"));
	}

	@Test
	public void urlTextIsDecodedAndQueriesBuilt() {
		StringDecodeWidget decode = StringDecodeWidget.getInstance();
		// Percent escapes are decoded as UTF-8 bytes, and "+" becomes a space.
		assertEquals("惠州 市", decode.decodeString("%E6%83%A0%E5%B7%9E+%E5%B8%82"));
		// null and "" both decode to "", so the joined result is "".
		assertEquals("", decode.decodeString(null) + decode.decodeString(""));
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("memberId", "1");
		// With one parameter, name and value follow the base directly, since the base already ends
		// with "?".
		assertEquals("http://h/a?memberId=1", new InterfaseParamRefactor("http://h/a?", params).returnNewUrl());
		params.put("page", "2");
		// With two parameters the URL is parsed, so the test fixes neither their order nor the
		// separator.
		Uri url = Uri.parse(new InterfaseParamRefactor("http://h/a?", params).returnNewUrl());
		assertEquals("1 2", url.getQueryParameter("memberId") + " " + url.getQueryParameter("page"));
	}

	@Test
	public void entitiesAndFaceTagsThatDoNotDecodeStayReadable() {
		// A well-formed hex entity becomes its character; "&#y;" is not one and stays as written.
		assertEquals("A &#y; x", ReplyPopupWindow.UnicodeToGBK2("&#x41; &#y; x"));
		// The img tag is dropped, leaving the text before it.
		assertEquals("hi", Config.matcher_biaoqing("hi<img src=\"7\">"));
	}

	@Test
	public void uploadImageSendsOneFile() throws Exception {
		File photo = picture("one.png", 7);
		Set<String> before = SERVER.fileNames();
		new UploadImage(photo.getPath(), SERVER.baseUrl() + "/upload/image/batch").uploadAvatar();
		// The upload is asynchronous; a growing file count on the server marks its arrival.
		waitFor(() -> SERVER.fileNames().size() > before.size());
		Set<String> added = SERVER.fileNames();
		added.removeAll(before);
		// Exactly one new file must appear, and it must match the photo byte for byte.
		assertEquals(1, added.size());
		assertArrayEquals(Files.readAllBytes(photo.toPath()), SERVER.file(added.iterator().next()));
	}

	@Test
	public void textFilterShowsCharactersLeftAndDropsOddOnes() {
		EditText input = new EditText(app);
		TextView left = new TextView(app);
		input.addTextChangedListener(new TextFilter(input, left, 30));
		input.setText("早睡早起");
		// 30 minus the 4 characters typed leaves 26.
		assertEquals("26字", left.getText().toString());
		input.setText("早睡\u263A早起#");
		// The escaped character and the "#" are removed, so the text and the count match the plain
		// four characters.
		assertEquals("早睡早起 26字", input.getText() + " " + left.getText());
	}

	@Test
	public void sharedPreferenceArgumentSavesReadsAndClears() {
		GetAndSetSharedPreferenceArgument nick = new GetAndSetSharedPreferenceArgument("sharedNickname", app, "userInfo");
		// A key that was never saved reads as "".
		assertEquals("", nick.getParamMethod());
		nick.saveParamMethod("强哥");
		assertEquals("强哥", nick.getParamMethod());
		nick.clearData();
		assertEquals("", nick.getParamMethod());
	}

	/** Runs the update check the way the system would start the service for the given intent. */
	private static ServiceController<VersionManagerService> check(Intent intent) throws Exception {
		assertEquals("check", intent.getAction());
		// Start id 1 is the first command; tests that send further intents use ids 2 and 3.
		ServiceController<VersionManagerService> service = Robolectric.buildService(VersionManagerService.class, intent)
				.create().startCommand(0, 1);
		// Either outcome of the check ends the wait: an activity started (the dialog) or the
		// service stopped itself.
		waitFor(() -> shadowOf(service.get()).peekNextStartedActivity() != null || shadowOf(service.get()).isStoppedBySelf());
		return service;
	}

	private File picture(String name, int seed) throws Exception {
		File f = new File(app.getCacheDir(), name);
		byte[] bytes = new byte[3000];
		for (int i = 0; i < bytes.length; i++) {
			// Each byte is i * seed cut to 8 bits, so the content is repeatable; with seed 7, i =
			// 37 gives 259, which is stored as 3.
			bytes[i] = (byte) (i * seed);
		}
		Files.write(f.toPath(), bytes);
		return f;
	}
}
