/*
 * Drives MainActivity's neighbour and "my" tabs and the follow screens under Robolectric. It
 * checks what they show against the tables held by SERVER, and checks that follow taps change the
 * "follows" table. Each test opens a screen with tab() or start(), waits for asynchronous loads
 * with waitFor, then reads views. button() and label() find a row by member id among the rows
 * currently laid out, so a row off screen reads as null. Tests that leave a follow changed put it
 * back in a finally block through post(), so later tests see the seeded data.
 */
package com.teltatix.nb.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teltatix.nb.JobTestBase;
import com.teltatix.nb.R;
import com.teltatix.nb.activity.MainActivity;
import com.teltatix.nb.activity.MoreHotNeighborhoodsActivity;
import com.teltatix.nb.activity.MoreNeighborActivity;
import com.teltatix.nb.bean.InteractListBean;
import com.teltatix.nb.bean.MemberinfoBean;
import com.teltatix.nb.bean.RoomListBean;
import com.teltatix.nb.bean.XiaoQuLinJuBean;
import com.teltatix.nb.widget.RefreshListView;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class NeighboursTest extends JobTestBase {

	@Test
	public void neighboursTabShowsTheFirstHouseAndThePickerSwitchesHouse() throws Exception {
		MainActivity main = tab("13800000001", R.id.mainTabNeighbor);
		final HListView avatars = (HListView) main.findViewById(R.id.myNeighborsList);
		// The neighbour data arrives asynchronously; until the avatar strip has an adapter, the
		// header texts may still be unset.
		waitFor(() -> avatars.getAdapter() != null);
		assertEquals("海悦花园", text(main, R.id.wuYeName));
		assertEquals("3栋501", text(main, R.id.myRoomNum));
		assertEquals("2", text(main, R.id.xiaoQuLinJuNum));
		// Avatars are absolute URLs: SERVER.baseUrl() followed by the stored relative path.
		assertEquals(SERVER.baseUrl() + "/upload/files/avatar2.png", avatars.getAdapter().getItem(0));
		main.findViewById(R.id.wuYeName).performClick();
		// Tapping the community name opens a popup window, reached here as the most recent one
		// Robolectric recorded.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("选择小区", text(pop, R.id.popupTitle));
		// Kept so the wait below can tell when switching house has installed a new adapter.
		final Object before = avatars.getAdapter();
		((ListView) pop.findViewById(R.id.popList)).performItemClick(null, 1, 1);
		// Position 1 in the picker is the member's second house; the wait ends once the strip gets
		// a new adapter.
		waitFor(() -> avatars.getAdapter() != before);
		assertEquals("金山湖小区", text(main, R.id.wuYeName));
		assertEquals("A座1203", text(main, R.id.myRoomNum));
		int others = 0; // members other than 1 with a house there
		for (Object o : SERVER.table("rooms")) {
			String owner = ((JSONObject) o).getString("memberId");
			// The pattern "1?" matches both "1" and "", so rows of member 1 and rows with an empty
			// owner are left out; owners "1", "3" and "" in community "2" give a count of 1.
			others += ((JSONObject) o).getString("communityId").equals("2") && !owner.matches("1?") ? 1 : 0;
		}
		// Appending "" turns the count into the string the view shows.
		assertEquals(others + "", text(main, R.id.xiaoQuLinJuNum));
	}

	@Test
	public void aMemberWithNoHouseSeesNoCommunityAndTheTabsPartsStillOpen() throws Exception {
		// Registers a fresh member straight on the server, so this member has no house.
		post("/user/register", "moblie", "13900000201", "password", "e14fcd72fc01736928c70c08a0328de5");
		MainActivity main = tab("13900000201", R.id.mainTabNeighbor);
		// Joining both fields around "|" checks in one assertion that both are empty.
		assertEquals("|", text(main, R.id.wuYeName) + "|" + text(main, R.id.myRoomNum));
		main.findViewById(R.id.wuYeName).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(0, ((ListView) pop.findViewById(R.id.popList)).getCount());
		main.findViewById(R.id.xiaoQuLinJuLayout).performClick();
		// next(main) is the screen the tap opened, and its list must be empty too.
		assertEquals(0, ((ListView) next(main).findViewById(R.id.moreNeighborsList)).getCount());
		main.findViewById(R.id.hotNeighborLayout).performClick();
		// For the hot-communities entry only the started class is checked.
		assertEquals(MoreHotNeighborhoodsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void moreNeighboursFollowAndUnfollowAsTheServerAnswers() throws Exception {
		MainActivity main = tab("13800000003", R.id.mainTabNeighbor);
		waitFor(() -> ((HListView) main.findViewById(R.id.myNeighborsList)).getAdapter() != null);
		main.findViewById(R.id.xiaoQuLinJuLayout).performClick();
		final ListView list = (ListView) next(main).findViewById(R.id.moreNeighborsList);
		// Member 3's list loads asynchronously; member 2's row being laid out means the list is
		// ready.
		waitFor(() -> label(list, "2") != null);
		// In the seeded data member 3 follows member 1 but not member 2.
		assertEquals("√已关注", label(list, "1"));
		assertEquals("+关注", label(list, "2"));
		// Following and then unfollowing leaves the table as it began, so no finally block is
		// needed here.
		button(list, "2").performClick();
		waitFor(() -> "√已关注".equals(label(list, "2")));
		assertTrue(follows("3", "2"));
		button(list, "2").performClick();
		waitFor(() -> "+关注".equals(label(list, "2")));
		assertTrue(!follows("3", "2"));
	}

	@Test
	public void hotCommunitiesListsTheCommunities() throws Exception {
		MainActivity main = tab("13800000001", R.id.mainTabNeighbor);
		main.findViewById(R.id.hotNeighborLayout).performClick();
		final ListView list = (ListView) next(main).findViewById(R.id.moreHotNeighborhoodList);
		// Only laid-out rows are children, so three children means all three communities are
		// shown.
		waitFor(() -> list.getChildCount() == 3);
		assertEquals("海悦花园", text(list.getChildAt(0), R.id.hotNeighborName));
		assertEquals("惠州市江北文明一路8号", text(list.getChildAt(0), R.id.hotNeighborAddress));
		assertEquals("江北中心花园", text(list.getChildAt(2), R.id.hotNeighborName));
	}

	@Test
	public void myTabShowsTheProfileAndCounts() throws Exception {
		MemberinfoBean<RoomListBean> m = member("13800000001");
		View me = tab("13800000001", R.id.mainTabMy).findViewById(R.id.userMessageLayout);
		assertEquals(m.getNickname(), text(me, R.id.name));
		assertEquals(m.getSignature(), text(me, R.id.autograph));
		View all = me.getRootView();
		// Counts are compared as text in the order topics, follows, fans; getRootView reaches
		// counters outside userMessageLayout.
		assertEquals(Arrays.asList(m.getArticleNum(), m.getFollowNum(), m.getFansNum()),
				Arrays.asList(text(all, R.id.huaTiNum), text(all, R.id.guanZhuNum), text(all, R.id.fenSiNum)));
		final ImageView avatar = (ImageView) me.findViewById(R.id.headImage);
		// The avatar is fetched asynchronously; a bitmap 16 pixels wide marks the served image
		// having loaded.
		waitFor(() -> {
			Drawable d = avatar.getDrawable();
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 16;
		});
	}

	/**
	 * A 2000dp-tall screen keeps every topic row laid out, since a ListView makes children only
	 * for visible rows and the checks below count children.
	 */
	@Test
	@Config(qualifiers = "h2000dp")
	public void myTopicsListsTheMembersOwnTopics() throws Exception {
		MainActivity main = tab("13800000001", R.id.mainTabMy);
		main.findViewById(R.id.huaTiLayout).performClick();
		// RefreshListView wraps the ListView that holds the rows.
		final ListView list = ((RefreshListView) next(main).findViewById(R.id.newestRefreshList)).getRefreshableView();
		List<String> want = new ArrayList<String>();
		// The expected topics are the contents of the articles whose memberId is "1".
		for (Object o : SERVER.table("articles")) {
			if (((JSONObject) o).getString("memberId").equals("1")) {
				want.add(((JSONObject) o).getString("content"));
			}
		}
		waitFor(() -> list.getChildCount() == want.size() + 1); // a header row, then the topics
		List<String> shown = new ArrayList<String>();
		// Child 0 is the header row, so reading starts at 1.
		for (int i = 1; i < list.getChildCount(); i++) {
			shown.add(text(list.getChildAt(i), R.id.commentText));
		}
		// Both lists are sorted because the display order is not checked.
		Collections.sort(want);
		Collections.sort(shown);
		assertEquals(want, shown);
	}

	@Test
	public void myFollowsUnfollowTakesTheRowOut() throws Exception {
		MainActivity main = tab("13800000003", R.id.mainTabMy);
		main.findViewById(R.id.guanZhuLayout).performClick();
		final ListView list = ((RefreshListView) next(main).findViewById(R.id.newestRefreshList)).getRefreshableView();
		waitFor(() -> label(list, "1") != null);
		// This screen's label has no tick, unlike the neighbour list's.
		assertEquals("已关注", label(list, "1"));
		try {
			button(list, "1").performClick();
			// Unfollowing removes the row, so button() becomes null rather than the label
			// changing.
			waitFor(() -> button(list, "1") == null);
			assertTrue(!follows("3", "1"));
		} finally {
			// Re-follows member 1 as member 3 so the seeded follow exists again.
			post("/member/fans/follow", "memberId", "1", "fansId", "3", "flag", "true");
		}
	}

	@Test
	public void myFansFollowBackThenUnfollow() throws Exception {
		MainActivity main = tab("13800000001", R.id.mainTabMy);
		main.findViewById(R.id.fenSiLayout).performClick();
		final ListView list = ((RefreshListView) next(main).findViewById(R.id.newestRefreshList)).getRefreshableView();
		waitFor(() -> label(list, "3") != null);
		assertEquals("+关注", label(list, "3"));
		button(list, "3").performClick();
		// Following a fan back changes the label to "互相关注", the label member 2's row already has.
		waitFor(() -> "互相关注".equals(label(list, "3")));
		assertTrue(follows("1", "3"));
		assertEquals("互相关注", label(list, "2"));
		button(list, "3").performClick();
		waitFor(() -> "+关注".equals(label(list, "3")));
		assertTrue(!follows("1", "3"));
	}

	/** Labels by (flag_a, flag_b); a follow moves 01 to 11 on code "1"; a refused one leaves the row. */
	@Test
	public void neighbourButtonFollowsTheFlagsAndTheServersCode() throws Exception {
		// Rows are built here rather than loaded, as row(id, flag_a, flag_b); the expected labels
		// below map (0,0) to "+关注", (1,1) to "互相关注", (0,1) to "+关注" and (1,0) to "√已关注". The first
		// two rows share id "1".
		InteractListBean<XiaoQuLinJuBean> rows = new InteractListBean<XiaoQuLinJuBean>();
		rows.setContent(Arrays.asList(row("1", "0", "0"), row("1", "1", "1"), row("2", "0", "1"), row("1", "1", "0")));
		// "mid" is the viewing member's id, here 3.
		Activity a = start(MoreNeighborActivity.class, new Intent().putExtra("moreLinJu", rows).putExtra("mid", "3"));
		final ListView list = (ListView) a.findViewById(R.id.moreNeighborsList);
		waitFor(() -> list.getChildCount() == 4);
		assertEquals(Arrays.asList("+关注", "互相关注", "+关注", "√已关注"),
				Arrays.asList(at(list, 0), at(list, 1), at(list, 2), at(list, 3)));
		// A one-element array lets the observer change the count from inside its callback.
		final int[] answers = new int[1];
		// The adapter reports a change once the server's answer is handled, which is the only
		// visible sign when the label stays the same.
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				answers[0]++;
			}
		});
		list.getChildAt(0).findViewById(R.id.guanZhuBtn).performClick(); // 3 follows 1 already: code 0
		waitFor(() -> answers[0] == 1);
		// The refused follow left row 0 as it was.
		assertEquals("+关注", at(list, 0));
		try {
			// Row 2 is member 2 with flags (0,1); a follow makes it (1,1), shown as "互相关注".
			list.getChildAt(2).findViewById(R.id.guanZhuBtn).performClick();
			waitFor(() -> "互相关注".equals(at(list, 2)));
			assertTrue(follows("3", "2"));
		} finally {
			// flag "false" removes the follow of member 2 by member 3 that this test added.
			post("/member/fans/follow", "memberId", "2", "fansId", "3", "flag", "false");
		}
	}

	/**
	 * Starts MainActivity with the member record that member() returns for the phone, then taps
	 * the given tab.
	 */
	private MainActivity tab(String phone, int tab) throws Exception {
		MainActivity main = start(MainActivity.class, new Intent().putExtra("memberinfo", member(phone)));
		main.findViewById(tab).performClick();
		waitFor(() -> true);
		return main;
	}

	/**
	 * The nickname "n" plus id only fills the row; the flags decide the label.
	 */
	private static XiaoQuLinJuBean row(String id, String a, String b) {
		XiaoQuLinJuBean r = new XiaoQuLinJuBean();
		r.setId(id);
		r.setNickname("n" + id);
		r.setFlag_a(a);
		r.setFlag_b(b);
		return r;
	}

	/**
	 * Goes by child position, unlike button(), which goes by member id.
	 */
	private static String at(ListView list, int i) {
		return text(list.getChildAt(i), R.id.guanZhuBtn);
	}

	/** The follow button of the shown row of the member with this id, or null. */
	private static TextView button(ListView list, String id) {
		for (int i = 0; i < list.getChildCount(); i++) {
			// Child i shows adapter position getFirstVisiblePosition() + i; items that are not
			// XiaoQuLinJuBean, such as a header, are skipped.
			Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
			if (item instanceof XiaoQuLinJuBean && id.equals(((XiaoQuLinJuBean) item).getId())) {
				return (TextView) list.getChildAt(i).findViewById(R.id.guanZhuBtn);
			}
		}
		return null;
	}

	/**
	 * Returns null when no row of that member is laid out.
	 */
	private static String label(ListView list, String id) {
		TextView b = button(list, id);
		return b == null ? null : b.getText().toString();
	}

	/**
	 * True when "follows" has a record with this fansId and this memberId, that is, when fan
	 * follows member.
	 */
	private static boolean follows(String fan, String member) {
		for (Object o : SERVER.table("follows")) {
			if (((JSONObject) o).getString("fansId").equals(fan) && ((JSONObject) o).getString("memberId").equals(member)) {
				return true;
			}
		}
		return false;
	}
}
