package com.teltatix.nb.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teltatix.nb.JobTestBase;
import com.teltatix.nb.R;
import com.teltatix.nb.activity.ArgumentShowActivity;
import com.teltatix.nb.activity.HelpingMessageActivity;
import com.teltatix.nb.activity.HomePagerClickActivity;
import com.teltatix.nb.activity.HouseHireArgumentActivity;
import com.teltatix.nb.activity.HousesRentMessageActivity;
import com.teltatix.nb.activity.JinRiYouHuiActivity;
import com.teltatix.nb.activity.MainActivity;
import com.teltatix.nb.activity.SameLocationActivity;
import com.teltatix.nb.activity.VisitorFunctionShowActivity;
import com.teltatix.nb.bean.MemberinfoBean;
import com.teltatix.nb.widget.NavigationBar;
import com.teltatix.nb.widget.PullRefreshWebView;
import com.teltatix.nb.widget.RefreshListView;
import com.teltatix.nb.widget.UploadMoreImageWidget;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTabTest extends JobTestBase {

	@Test
	public void homeTabEntriesOpenTheirScreensWithTheMember() throws Exception {
		// Phone 13800000002 logs in as member id "2", which every opened screen must receive.
		MainActivity main = homeTab("13800000002");
		int[] entries = { R.id.homeRentEntry, R.id.homeSameCityEntry, R.id.homeBianMinEntry };
		Class<?>[] screens = { JinRiYouHuiActivity.class, SameLocationActivity.class, HelpingMessageActivity.class };
		for (int i = 0; i < 3; i++) {
			main.findViewById(entries[i]).performClick();
			Intent it = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), it.getComponent().getClassName());
			// The first two entries get the whole member bean under memberinfoBean; the third gets
			// only the id, under id.
			assertEquals("2", i < 2 ? ((MemberinfoBean<?>) it.getSerializableExtra("memberinfoBean")).getId() : it.getStringExtra("id"));
		}
	}

	@Test
	public void housesForRentPageByPageAndDialTheOwner() throws Exception {
		// Tops the table up to at least 11 houses, more than one page of 10, whatever earlier
		// tests left; each post adds a parking-space listing for member 3.
		while (SERVER.table("houses").size() < 11) {
			post("/house/renting/save", "house.memberId", "3", "house.communityId", "1", "house.houseType", "车位", "house.price", "300");
		}
		Activity a = open("13800000003", R.id.homeRentEntry);
		final RefreshListView list = (RefreshListView) a.findViewById(R.id.YouHuiList);
		ListAdapter page1 = loaded(list, null);
		assertEquals(10, count(list));
		// Kept to check that a later pull-down brings the newest house back to the top.
		String newest = text(row(list, 0), R.id.houseLentListTitle);
		// a full page: pull-up asks for page 2, which ends with the oldest house
		pull(list, true);
		ListAdapter page2 = loaded(list, page1);
		// Page 2 holds the rest, so the list now shows every house: 11 houses give 10 + 1 rows.
		assertEquals(SERVER.table("houses").size(), count(list));
		View row = row(list, count(list) - 1);
		// The last row is the oldest house, with two photos in its horizontal list.
		assertEquals("两室一厅  1800", text(row, R.id.houseLentListTitle));
		assertEquals("设施 :  宽带 空调 热水器", text(row, R.id.houseRentEquimentText));
		assertEquals(2, ((HListView) row.findViewById(R.id.lentImageList)).getAdapter().getCount());
		// a short page: pull-up asks for nothing
		pull(list, true);
		// The same adapter and no refresh header or footer showing mean no request was sent.
		assertTrue(!refreshing(list) && list.getRefreshableView().getAdapter() == page2);
		// pull-down starts again at page 1
		pull(list, false);
		loaded(list, page2);
		// Pull-down replaces the list with page 1 alone rather than adding to it.
		assertEquals(10, count(list));
		assertEquals(newest, text(row(list, 0), R.id.houseLentListTitle));

		// The row was built from the page-2 adapter; its phone button asks for confirmation before
		// dialling.
		row.findViewById(R.id.houseRentPhone).performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		assertEquals("13800000001", text(call.getWindow().getDecorView(), R.id.dialogMessage));
		call.findViewById(R.id.dialogPositive).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13800000001", dial.getDataString());
	}

	@Test
	public void publishAHouseForRentThatThenShowsInTheList() throws Exception {
		Activity rent = open("13800000003", R.id.homeRentEntry);
		RefreshListView list = (RefreshListView) rent.findViewById(R.id.YouHuiList);
		// Kept so the pull-down at the end can tell the reloaded list apart.
		ListAdapter before = loaded(list, null);
		// Nav button 1 of the rent list opens the publish form; nav button 1 of the form opens the
		// agreement screen.
		nav(rent, 1);
		final Activity hire = next(rent);
		nav(hire, 1);
		assertEquals(HouseHireArgumentActivity.class.getName(), shadowOf(hire).getNextStartedActivity().getComponent().getClassName());

		((EditText) hire.findViewById(R.id.houseValue)).setText("2468");
		pick(hire, R.id.houseType, "别墅");
		pick(hire, R.id.houseArea, "150以上");
		pick(hire, R.id.housefloot, "12层");
		pick(hire, R.id.houseFace, "南北");
		pick(hire, R.id.houseZhuangXiu, "豪装");
		pick(hire, R.id.houseYajin, "二个月");
		// no community yet: the server refuses and the form stays filled in
		hire.findViewById(R.id.agreedPublish).performClick();
		// The refusal comes back from the server as this toast text.
		waitFor(() -> "请选择小区".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!hire.isFinishing() && text(hire, R.id.houseType).equals("别墅"));
		pick(hire, R.id.xiaoquName, "海悦花园7栋1101");
		assertEquals("海悦花园7栋1101", ShadowToast.getTextOfLatestToast());
		TextView fitment = (TextView) hire.findViewById(R.id.equipment1);
		fitment.performClick();
		hire.findViewById(R.id.equipment2).performClick();
		// Tapping item 2 twice leaves it unselected, so only item 1 is saved, as the fitments
		// check below expects.
		hire.findViewById(R.id.equipment2).performClick();
		// a photo from the camera is uploaded at once
		((GridView) hire.findViewById(R.id.rentImageGrid)).performItemClick(null, 0, 0);
		// Position 0 of the photo grid opens the upload popup, and its camera button leads to a
		// camera request for a result.
		popup().getContentView().findViewById(R.id.btnCarmer).performClick();
		Intent camera = shadowOf(hire).getNextStartedActivityForResult().intent;
		// The wait below compares list identity: it ends once getImageName returns a different
		// list object than before the upload.
		final List<String> uploaded = new UploadMoreImageWidget(null, null, null).getImageName();
		shadowOf(hire).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		waitFor(() -> new UploadMoreImageWidget(null, null, null).getImageName() != uploaded);

		int houses = SERVER.table("houses").size();
		hire.findViewById(R.id.agreedPublish).performClick();
		waitFor(hire::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertEquals(houses + 1, SERVER.table("houses").size());
		JSONObject h = SERVER.table("houses").getJSONObject(houses);
		// One string compares the newest record's community, member, type, area, floor and floor
		// count, orientation, decoration, deposit, price and fitments.
		assertEquals("1|3|别墅|150以上|12层/30|南北|豪装|二个月|2468|[\"1\"]", h.getString("communityId") + "|" + h.getString("member_id") + "|"
				+ h.getString("house_type") + "|" + h.getString("area") + "|" + h.getString("floor") + "/" + h.getString("floor_sum")
				+ "|" + h.getString("orientation") + "|" + h.getString("decoration") + "|" + h.getString("deposit") + "|" + h.getString("price")
				+ "|" + h.getString("fitments"));
		assertNotNull(SERVER.file(h.getJSONArray("imgList").getJSONObject(0).getString("imgName")));

		pull(list, false);
		loaded(list, before);
		// The list is newest first, so the new house leads page 1, shown as type and price joined
		// by two spaces.
		assertEquals("别墅  2468", text(row(list, 0), R.id.houseLentListTitle));
		assertEquals("设施 :  " + fitment.getText(), text(row(list, 0), R.id.houseRentEquimentText));
	}

	@Test
	public void sameCityEventsListAndPublishForm() throws Exception {
		Activity a = open("13800000001", R.id.homeSameCityEntry);
		RefreshListView list = (RefreshListView) a.findViewById(R.id.newstList);
		loaded(list, null);
		assertEquals(3, count(list));
		View row = row(list, 0);
		assertEquals("羽毛球友谊赛|费用 ： 20|地点 ： 江北体育馆|时间 ： 2030-06-15", text(row, R.id.listTitle) + "|"
				+ text(row, R.id.listFee) + "|" + text(row, R.id.listAddr) + "|" + text(row, R.id.listTime));
		nav(a, 1);
		Activity form = next(a);
		// The publish form is a web page at a fixed URL, with its title in the navigation bar.
		assertEquals("http://forms.example/f.php?t=FORM_ID", shadowOf(web(form, R.id.homePageclick)).getLastLoadedUrl());
		assertEquals("发布新活动", title(form));
	}

	@Test
	public void eventDetailShowsWhoSignedUpAndSigningUpAddsTheMember() throws Exception {
		Activity a = open("13800000002", R.id.homeSameCityEntry);
		RefreshListView list = (RefreshListView) a.findViewById(R.id.newstList);
		loaded(list, null);
		// the category header row opens nothing
		list.getRefreshableView().performItemClick(null, 1, 0);
		assertNull(shadowOf(a).getNextStartedActivity());
		// Position 2 is the first event, after the category row at 1.
		list.getRefreshableView().performItemClick(null, 2, 0);
		final Activity d = next(a);
		final HListView people = (HListView) d.findViewById(R.id.detailActivityImgList);
		// Both the theme text and the signed-up list's adapter must be in place before anything is
		// read.
		waitFor(() -> text(d, R.id.activityTheme).equals("羽毛球友谊赛") && people.getAdapter() != null);
		assertEquals("江北体育馆|20 元/人|王强|13800000003", text(d, R.id.detailAddress) + "|" + text(d, R.id.detailFee) + "|"
				+ text(d, R.id.detailActivityPersonName) + "|" + text(d, R.id.detailActivityPersonPhoneNum));
		final int n = people.getAdapter().getCount();
		assertEquals("已报名的人(" + n + ")人", text(d, R.id.detailActivityBaoMingNum));
		d.findViewById(R.id.detailActivityBaoMingBtn).performClick();
		// Signing up raises the shown count and the horizontal list by one without reopening the
		// screen.
		waitFor(() -> text(d, R.id.detailActivityBaoMingNum).equals("已报名的人(" + (n + 1) + ")人"));
		assertEquals(n + 1, people.getAdapter().getCount());
	}

	@Test
	public void convenienceInfoLoadsTheMembersCommunityPage() throws Exception {
		Activity a = open("13800000003", R.id.homeBianMinEntry);
		String url = shadowOf(web(a, R.id.bianMinWeb)).getLastLoadedUrl();
		// The page URL carries the member's id, 3 for phone 13800000003.
		assertEquals(SERVER.baseUrl() + "/convenience/list?memberId=3", url);
	}

	@Test
	public void visitorTilesOpenTheRentList() throws Exception {
		VisitorFunctionShowActivity v = start(VisitorFunctionShowActivity.class, new Intent());
		int[] tiles = { R.id.selectNeighbor1, R.id.selectNeighbor2, R.id.selectNeighbor3, R.id.selectNeighbor4,
				R.id.selectNeighbor5, R.id.selectNeighbor6, R.id.selectNeighbor7, R.id.selectNeighbor8 };
		// Each of the eight tiles must open the rent list; the intent is taken from the queue, not
		// started.
		for (int tile : tiles) {
			v.findViewById(tile).performClick();
			assertEquals(HousesRentMessageActivity.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
		}
		v.findViewById(R.id.selectNeighbor8).performClick();
		RefreshListView list = (RefreshListView) next(v).findViewById(R.id.houseRentList);
		// Rows are counted with no wait, so the visitor list is already filled when start returns.
		assertEquals(30, count(list));
		assertEquals("印象麦地，两房一厅，15000", text(row(list, 0), R.id.houseRentItemText));
	}

	@Test
	public void argumentAndPageScreensLoadTheUrlTheyAreGiven() throws Exception {
		ArgumentShowActivity arg = start(ArgumentShowActivity.class, new Intent());
		assertEquals("", shadowOf((WebView) arg.findViewById(R.id.argumentWeb)).getLastLoadedUrl());
		String url = SERVER.baseUrl() + "/adv/agreement";
		Activity page = start(HomePagerClickActivity.class, new Intent().putExtra("pageUrl", url).putExtra("tag", 0));
		assertEquals(url, shadowOf(web(page, R.id.homePageclick)).getLastLoadedUrl());
		// Given pageUrl and tag 0, the page screen loads that URL and shows the title 详情.
		assertEquals("详情", title(page));
	}

	private MainActivity homeTab(String phone) throws Exception {
		MainActivity main = start(MainActivity.class, new Intent().putExtra("memberinfo", member(phone)));
		main.findViewById(R.id.mainTabHome).performClick();
		// Idling lets the Home tab's content attach before its entries are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** The screen a Home tab entry opens for the member. */
	private Activity open(String phone, int entry) throws Exception {
		MainActivity main = homeTab(phone);
		main.findViewById(entry).performClick();
		return next(main);
	}

	/**
	 * Navigation-bar buttons are found by an Integer tag, so which must equal the tag's boxed
	 * value, not a string.
	 */
	private static void nav(Activity a, int which) {
		((NavigationBar) a.findViewById(R.id.navigationBar)).findViewWithTag(which).performClick();
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.navigationBar).findViewWithTag("title")).getText().toString();
	}

	private static WebView web(Activity a, int id) {
		return ((PullRefreshWebView) a.findViewById(id)).getRefreshableView();
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps a field of the house form until its picker pops up, then picks the choice. */
	private static void pick(final Activity a, final int field, String choice) throws Exception {
		final PopupWindow before = popup();
		// The tap is repeated on each wait round until a different popup is recorded, so a picker
		// that is not ready on the first tap still opens.
		waitFor(() -> {
			a.findViewById(field).performClick();
			return popup() != before;
		});
		ListView lv = (ListView) popup().getContentView().findViewById(R.id.popList);
		int i = 0;
		// Linear search of the picker's items for the exact choice text.
		while (!choice.equals(lv.getAdapter().getItem(i))) {
			i++;
		}
		lv.performItemClick(null, i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the list has an adapter other than the given one. */
	private static ListAdapter loaded(final RefreshListView list, final ListAdapter old) throws Exception {
		// A new adapter instance marks a finished load; passing the previous one makes the wait
		// skip the list as it already is.
		waitFor(() -> list.getRefreshableView().getAdapter() != null && list.getRefreshableView().getAdapter() != old);
		return list.getRefreshableView().getAdapter();
	}

	private static int count(RefreshListView list) {
		ListView lv = list.getRefreshableView();
		// Header views are left out, so only data rows count.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount();
	}

	private static View row(RefreshListView list, int i) {
		ListView lv = list.getRefreshableView();
		// Asks the adapter for a fresh view at i, past the headers, rather than reading what is on
		// screen.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/** Drags the list up at its end (or down at its top). */
	private static void pull(RefreshListView list, boolean up) {
		ListView lv = list.getRefreshableView();
		// Moves to the last row for a pull-up or the first for a pull-down, so the drag starts at
		// the list's edge.
		lv.setSelection(up ? lv.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// Up drags y from 900 to 100 and down from 100 to 900; all three events share one
		// timestamp and x of 10.
		int from = up ? 900 : 100, to = up ? 100 : 900;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, to, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, to, 0));
	}
}
