/*
 * Exercises the profile screens under Robolectric: MyDataActivity and the edit screens it opens
 * for nickname, signature and sex, the pick-crop-upload avatar flow, the shipping-address list
 * with its add and edit forms, and the full-size avatar viewer. Form screens are confirmed by
 * nav(), which taps the view tagged 1 in the navigation bar. reshow() pauses and resumes a screen
 * through Instrumentation, as happens when the screen above it closes. reload() uses reshow() and
 * then waits for the list to refetch. Changes to member 3 on SERVER are undone in finally blocks.
 */
package com.teltatix.nb.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.teltatix.nb.JobTestBase;
import com.teltatix.nb.R;
import com.teltatix.nb.activity.AddUserAddressActivity;
import com.teltatix.nb.activity.MainActivity;
import com.teltatix.nb.activity.MyDataActivity;
import com.teltatix.nb.activity.ShowAvatarActivity;
import com.teltatix.nb.activity.UserEditAddressAvtivity;
import com.teltatix.nb.bean.ShouHuoAddressBean;
import com.teltatix.nb.utils.GetAndSetSharedPreferenceArgument;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends JobTestBase {

	@Test
	public void changedNicknameSignatureAndSexShowOnTheProfileAndTheMyTab() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent().putExtra("memberinfo", member("13800000003")));
		try {
			main.findViewById(R.id.mainTabMy).performClick();
			waitFor(() -> main.findViewById(R.id.woDeZiLiaoLayout) != null);
			main.findViewById(R.id.woDeZiLiaoLayout).performClick();
			Activity data = next(main);
			data.findViewById(R.id.xiuGaiNiChengLayout).performClick();
			Activity nick = next(data);
			// an empty nickname is refused on the spot
			submit(nick, R.id.changeEdit, "");
			assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
			// Refused input keeps the form open and leaves the profile's nickname untouched.
			assertTrue(!nick.isFinishing() && text(data, R.id.userNiCheng).equals("王强"));
			submit(nick, R.id.changeEdit, "强哥");
			data.findViewById(R.id.geXingQianMingLayout).performClick();
			submit(next(data), R.id.qianMingText, "早睡早起");
			data.findViewById(R.id.sexLayout).performClick();
			// The latest dialog is the sex chooser opened by the tap above.
			ShadowDialog.getLatestDialog().findViewById(R.id.girl).performClick();
			// The chosen sex shows at once, before any server answer.
			assertEquals("女", text(data, R.id.userSex));
			// The saves are asynchronous; the toast together with both new texts marks them done.
			waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()) && text(data, R.id.userNiCheng).equals("强哥")
					&& text(data, R.id.userQianMing).equals("早睡早起"));
			// The third members row is read as member 3's record, the one the finally block
			// restores.
			JSONObject m = SERVER.table("members").getJSONObject(2);
			assertEquals("强哥 早睡早起 女", m.getString("nickname") + " " + m.getString("signature") + " " + m.getString("gender"));
			// Resuming MainActivity makes the "my" tab show the updated profile.
			reshow(main);
			assertEquals("强哥", text(main, R.id.name));
			assertEquals("早睡早起", text(main, R.id.autograph));
		} finally {
			// Sending an empty signature and gender puts member 3's fields back.
			post("/member/info/update", "id", "3", "nickname", "王强", "signature", "", "gender", "");
		}
	}

	@Test
	public void sexShowsTheSavedChoiceElseTheMembersGender() throws Exception {
		Intent intent = new Intent().putExtra("info", member("13800000001"));
		// With no saved choice, the member's own gender is shown.
		assertEquals("男", text(start(MyDataActivity.class, intent), R.id.userSex));
		// A choice saved under "userSex" in the "userInfo" preferences wins over the member's
		// gender on the next start.
		new GetAndSetSharedPreferenceArgument("userSex", RuntimeEnvironment.getApplication(), "userInfo").saveParamMethod("女");
		assertEquals("女", text(start(MyDataActivity.class, intent), R.id.userSex));
	}

	@Test
	public void croppedPhotoIsUploadedAndBecomesTheAvatar() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MyDataActivity data = start(MyDataActivity.class, new Intent().putExtra("info", member("13800000003")));
		try {
			data.findViewById(R.id.userTouXiang).performClick();
			// The photo button starts an ACTION_PICK intent, which is checked below.
			ShadowDialog.getLatestDialog().findViewById(R.id.btnPhoto).performClick();
			Intent pick = shadowOf(data).getNextStartedActivity();
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			// Answers the pick with a gallery content URI; the activity then asks for a crop.
			shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
			Intent crop = shadowOf(data).getNextStartedActivity();
			assertEquals("com.android.camera.action.CROP", crop.getAction());
			assertNotEquals(crop.getData(), crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)); // the picked photo stays as it was
			Bitmap photo = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
			// The crop result carries the 30×30 bitmap in the "data" extra.
			shadowOf(data).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
			ImageView avatar = (ImageView) data.findViewById(R.id.userTouXiang);
			// The cropped bitmap is shown directly, as the very same object.
			assertSame(photo, ((BitmapDrawable) avatar.getDrawable()).getBitmap());
			// The upload stores an avatar path with the prefix "upload/files/face_" on member 3.
			waitFor(() -> SERVER.table("members").getJSONObject(2).getString("headerphoto").startsWith("upload/files/face_"));
			reshow(data);
			// After resuming, the avatar is fetched again, so it becomes a different bitmap with
			// the same 30-pixel width.
			waitFor(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap() != photo);
			assertEquals(30, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
		} finally {
			// An empty headerphoto restores member 3.
			post("/member/info/update", "id", "3", "headerphoto", "");
		}
	}

	@Test
	public void addressesAreAddedEditedAndDeleted() throws Exception {
		MyDataActivity data = start(MyDataActivity.class, new Intent().putExtra("info", member("13800000003")));
		data.findViewById(R.id.shouHuoAddrLayout).performClick();
		Activity list = next(data);
		ListView lv = (ListView) list.findViewById(R.id.addressList);
		waitFor(() -> lv.getAdapter() != null);
		// Member 3 starts with no address.
		assertEquals(0, lv.getCount());
		list.findViewById(R.id.addAddress).performClick();
		Activity add = next(list);
		// fill takes name, phone, city, detail and postcode in that order.
		fill(add, "王强", "13800000003", "广东省惠州市", "海悦花园7栋1101", "516001");
		nav(add, 1);
		waitFor(add::isFinishing);
		// Resuming the list makes it reload; one row is expected.
		View row = reload(list, lv, 1);
		assertEquals("海悦花园7栋1101", text(row, R.id.detailAddrText));
		// Tapping row 0 opens the edit form filled from that address.
		lv.performItemClick(row, 0, 0);
		Activity edit = next(list);
		assertEquals("王强", text(edit, R.id.addrUserName));
		((EditText) edit.findViewById(R.id.addUserAddrDetail)).setText("海悦花园8栋1101");
		nav(edit, 1);
		waitFor(edit::isFinishing);
		row = reload(list, lv, 1);
		assertEquals("海悦花园8栋1101 516001", text(row, R.id.detailAddrText) + " " + text(row, R.id.postCodeText));
		row.findViewById(R.id.deleteAddress).performClick();
		// Deleting needs no resume, because the list updates itself.
		waitFor(() -> lv.getCount() == 0);
	}

	@Test
	public void anEmptyAddressFieldIsRefused() throws Exception {
		Activity add = start(AddUserAddressActivity.class, new Intent().putExtra("memberinfo", member("13800000003")));
		// An empty postcode alone is enough for the form to refuse.
		fill(add, "王强", "13800000003", "广东省惠州市", "海悦花园7栋1101", "");
		nav(add, 1);
		assertEquals("请输入完整收货地址信息", ShadowToast.getTextOfLatestToast());
		// The edit form is given the first stored address, converted by fastjson.
		ShouHuoAddressBean bean = SERVER.table("addresses").getJSONObject(0).toJavaObject(ShouHuoAddressBean.class);
		Activity edit = start(UserEditAddressAvtivity.class, new Intent().putExtra("shouHuoAddressBean", bean));
		((EditText) edit.findViewById(R.id.addrUserName)).setText("");
		// Clears the earlier toast so the next assertion sees only the edit form's.
		ShadowToast.reset();
		nav(edit, 1);
		assertEquals("请输入完整收货地址信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void avatarShowsLargeAndClosesOnTap() throws Exception {
		Activity show = start(ShowAvatarActivity.class, new Intent().putExtra("imgUrl", SERVER.baseUrl() + "/upload/files/avatar2.png"));
		ImageView image = (ImageView) show.findViewById(R.id.imageClickShow);
		// A bitmap 16 pixels wide marks the served avatar having loaded.
		waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 16);
		image.performClick();
		assertTrue(show.isFinishing());
	}

	private static void submit(Activity form, int field, String value) {
		((EditText) form.findViewById(field)).setText(value);
		// Tag 1 is the confirm button of these forms.
		nav(form, 1);
	}

	private static void nav(Activity a, int button) {
		// findViewWithTag compares with equals, so the autoboxed Integer finds a view tagged with
		// an equal Integer.
		a.findViewById(R.id.navigationBar).findViewWithTag(button).performClick();
	}

	private static void fill(Activity form, String... values) {
		// values must hold at least five entries, one per field in this order.
		int[] ids = { R.id.addrUserName, R.id.addrUserPhone, R.id.addUserAddrCity, R.id.addUserAddrDetail, R.id.addrPostcode };
		for (int i = 0; i < ids.length; i++) {
			((EditText) form.findViewById(ids[i])).setText(values[i]);
		}
	}

	/** The list screen comes back to the front and reloads; returns its first row. */
	private static View reload(Activity list, ListView lv, int count) throws Exception {
		// Kept so the wait can tell a fresh adapter from the old one.
		Object old = lv.getAdapter();
		reshow(list);
		// The count must match both the adapter and the laid-out children, so the returned first
		// row is on screen.
		waitFor(() -> lv.getAdapter() != old && lv.getCount() == count && lv.getChildCount() == count);
		return lv.getChildAt(0);
	}

	/** The screen comes back to the front, as when the one above it closes. */
	private static void reshow(Activity a) throws Exception {
		// callActivityOnPause and then callActivityOnResume run the activity's own onPause and
		// onResume in that order.
		Instrumentation in = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		in.callActivityOnPause(a);
		in.callActivityOnResume(a);
		waitFor(() -> true);
	}
}
