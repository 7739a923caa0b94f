/*
 * Tests the pages opened from rows of the My tab, and the province list of the receiving address
 * page. fromMyTab starts MainActivity for a member, switches to the My tab, taps the row and
 * returns the activity it starts. submit taps the navigation bar's right button and returns the
 * latest toast, and row() looks up stored results in the server's tables. Server work runs
 * asynchronously, so results are polled with waitFor.
 */
package com.teltatix.nb.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.teltatix.nb.JobTestBase;
import com.teltatix.nb.R;
import com.teltatix.nb.activity.BindHouseActivity;
import com.teltatix.nb.activity.MainActivity;
import com.teltatix.nb.activity.NeighborMessageDetailActivity;
import com.teltatix.nb.activity.SelectReceiveAddressActivity;
import com.teltatix.nb.widget.PullRefreshWebView;
import com.teltatix.nb.widget.RefreshListView;
import com.teltatix.nb.widget.UploadMoreImageWidget;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The pages reached from the rows of the My tab (J28-J33) and the province list (J37). */
public class MyTabTest extends JobTestBase {

	@Test
	public void bindHouseWantsACodeThenBindsTheInvitedHouse() throws Exception {
		Activity a = fromMyTab("13800000003", R.id.bindHouseLayout);
		// An empty code is refused by a toast and the page stays open.
		assertEquals("请输入邀请码", submit(a));
		assertFalse(a.isFinishing());
		((EditText) a.findViewById(R.id.changeEdit)).setText("FREE0602");
		submit(a);
		// A valid code closes the page at once, before the server has answered.
		assertTrue(a.isFinishing());
		// The invited room's row gains member 3 once the bind request is handled.
		waitFor(() -> "3".equals(row("rooms", "inviteCode", "FREE0602").getString("memberId")));
		waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		// the screen closes at once, so a refused code is told by a toast
		Activity b = start(BindHouseActivity.class, new Intent().putExtra("memberId", "3"));
		((EditText) b.findViewById(R.id.changeEdit)).setText("NOSUCH01");
		submit(b);
		waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void noticesListOpensANoticesDetail() throws Exception {
		Activity list = fromMyTab("13800000001", R.id.xiaoQuGongGaoLayout);
		final ListView lv = ((RefreshListView) list.findViewById(R.id.neighborMsgList)).getRefreshableView();
		// Child 0 is the pull header, so 4 children are the header and three notices.
		waitFor(() -> lv.getChildCount() == 4);
		assertEquals("物业费缴纳提醒", text(lv.getChildAt(1), R.id.neighborMsgTitle));
		assertEquals("关于小区停水的通知", text(lv.getChildAt(3), R.id.neighborMsgTitle));
		assertEquals("2015-12-13", text(lv.getChildAt(3), R.id.neighborMsgTime));
		lv.performItemClick(lv.getChildAt(3), 3, 3);
		final Activity d = next(list);
		waitFor(() -> !text(d, R.id.title).isEmpty());
		assertEquals("关于小区停水的通知", text(d, R.id.title));
		// The detail shows the time followed by a space.
		assertEquals("2015-12-13 ", text(d, R.id.time));
		assertEquals("因管道检修，12月15日上午9点至下午5点停水，请各位业主提前储水。", text(d, R.id.content).trim());
		assertEquals(View.VISIBLE, d.findViewById(R.id.content).getVisibility());
		// a notice taken down since the list loaded: the server's answer, no crash
		start(NeighborMessageDetailActivity.class, new Intent().putExtra("mid", "99"));
		waitFor(() -> "公告不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void feeQueryShowsTheMonthsBillOrTheEmptyPicture() throws Exception {
		final Activity a = fromMyTab("13800000001", R.id.feiYongChaXunLayout);
		// pick returns false while the address list is still empty; the popup is dismissed so each
		// retry opens a fresh one.
		waitFor(() -> pick(a, R.id.selectQueryNeighbor, 0));
		pick(a, R.id.selectQueryYear, 1);
		// Year index 1 and month index 10 select 2015 and month 11.
		pick(a, R.id.selectedQueryMonth, 10);
		assertEquals("海悦花园3栋501 2015 11", text(a, R.id.selectQueryNeighbor) + " " + text(a, R.id.selectQueryYear)
				+ " " + text(a, R.id.selectedQueryMonth));
		final View bill = a.findViewById(R.id.chaxunMsgLayout), none = a.findViewById(R.id.queryNull);
		a.findViewById(R.id.navigationBar).findViewWithTag(1).performClick();
		waitFor(() -> bill.getVisibility() == View.VISIBLE);
		// The bill's five fees and their total: 170 + 35 + 150 + 42 + 128 = 525.
		assertEquals("170 35 150 42 128 525", text(a, R.id.wuYeManagerFee) + " " + text(a, R.id.waterFee) + " "
				+ text(a, R.id.pathFee) + " " + text(a, R.id.gasFee) + " " + text(a, R.id.electricityFee) + " "
				+ text(a, R.id.sumFee));
		assertEquals(View.GONE, none.getVisibility());
		// no bill for October: the empty-result picture replaces the bill
		pick(a, R.id.selectedQueryMonth, 9);
		a.findViewById(R.id.navigationBar).findViewWithTag(1).performClick();
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, bill.getVisibility());
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void repairRequestWantsTextThenSendsTextAndPhoto() throws Exception {
		final Activity a = fromMyTab("13800000002", R.id.baoXiuQiuZhuLayout);
		assertEquals("写点什么吧！", submit(a));
		EditText content = (EditText) a.findViewById(R.id.et_content);
		content.setText(new String(new char[150]).replace('\0', '漏'));
		// 150 chars are cut to the 140-char limit, and the counter shows 0 left.
		assertEquals("140|0字", content.length() + "|" + text(a, R.id.play_share_textLimit));
		content.setText("厨房水管漏水，请师傅上门看看");
		((GridView) a.findViewById(R.id.fixImageGrid)).performItemClick(null, 0, 0);
		// The camera button starts a capture activity whose result is fed back below.
		popup().getContentView().findViewById(R.id.btnCarmer).performClick();
		final List<String> before = new UploadMoreImageWidget(null, null, null).getImageName();
		// Returns the started capture intent with RESULT_OK and an 8×8 bitmap in the data extra,
		// as a camera result.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// The upload has stored its names once a new list object appears.
		waitFor(() -> new UploadMoreImageWidget(null, null, null).getImageName() != before);
		submit(a);
		waitFor(a::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JSONObject r = row("repairs", "content", "厨房水管漏水，请师傅上门看看");
		assertEquals("2", r.getString("member_id"));
		// The repair's first image name refers to a file the server holds.
		assertNotNull(SERVER.file(r.getJSONArray("imgList").getJSONObject(0).getString("imgName")));
	}

	@Test
	public void complaintWantsTextThenIsStored() throws Exception {
		Activity a = fromMyTab("13800000002", R.id.TouSuJianYiLayout);
		assertEquals("写点什么吧！", submit(a));
		assertFalse(a.isFinishing());
		((EditText) a.findViewById(R.id.complaintEdit)).setText("夜里广场舞音响太吵");
		submit(a);
		// The page closes on submit, before the server stores the complaint.
		assertTrue(a.isFinishing());
		waitFor(() -> row("complaints", "content", "夜里广场舞音响太吵") != null);
		assertEquals("2", row("complaints", "content", "夜里广场舞音响太吵").getString("member_id"));
	}

	@Test
	public void aboutLoadsTheAgreementPage() throws Exception {
		Activity a = fromMyTab("13800000001", R.id.aboutLinJuLayout);
		WebView web = ((PullRefreshWebView) a.findViewById(R.id.aboutLinju)).getRefreshableView();
		// The web view loads the agreement path on the test server's base URL.
		assertEquals(SERVER.baseUrl() + "/adv/agreement", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void receivingAddressListsTheProvinces() throws Exception {
		Activity a = start(SelectReceiveAddressActivity.class, new Intent());
		ListAdapter provinces = ((ListView) a.findViewById(R.id.selectAddrList)).getAdapter();
		// 34 provinces, the first one listed first.
		assertEquals(34, provinces.getCount());
		assertEquals("北京市", provinces.getItem(0));
	}

	/** The main screen of the member on the My tab, the given row tapped: the page it opens. */
	private Activity fromMyTab(String phone, int row) throws Exception {
		MainActivity main = start(MainActivity.class, new Intent().putExtra("memberinfo", member(phone)));
		main.findViewById(R.id.mainTabMy).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(row).performClick();
		// The activity the tapped row started.
		return next(main);
	}

	/** Taps the nav bar's right button; the toast it shows, if any. */
	private static String submit(Activity a) {
		a.findViewById(R.id.navigationBar).findViewWithTag(1).performClick();
		// Runs the click's posted work so any toast it shows is already recorded.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Opens the picker and taps its row; false when the picker is empty. */
	private static boolean pick(Activity a, int picker, int position) {
		a.findViewById(picker).performClick();
		ListView l = (ListView) popup().getContentView().findViewById(R.id.popList);
		// A picker with no rows is closed and reported as not picked.
		if (l.getAdapter().getCount() == 0) {
			popup().dismiss();
			return false;
		}
		// The click passes a null view; the picker's item listener uses only the position.
		l.performItemClick(null, position, position);
		return true;
	}

	private static JSONObject row(String table, String key, String value) {
		// Searches under SERVER's monitor and returns the first row whose value for key equals
		// value, or null.
		synchronized (SERVER) {
			for (Object o : SERVER.table(table)) {
				if (value.equals(((JSONObject) o).getString(key))) {
					return (JSONObject) o;
				}
			}
			return null;
		}
	}
}
