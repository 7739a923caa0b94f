/*
 * Robolectric tests that drive the Interact tab against the test server in SERVER. They cover the
 * category lists, topic detail, joining and commenting, publishing with photos, the photo pickers
 * and paging. One MainActivity is started lazily and kept in main, and open, detail and form reuse
 * it: each switches a tab, waits for that page's fragment and list to finish loading, then taps
 * through rows, popups and started activities. Photo tests fill a fake MediaStore provider with
 * five images whose bytes come from the server's picture files. Uploads are checked by comparing
 * the server's stored files with those bytes, and the stored picture names are read back through
 * names().
 */
package com.teltatix.nb.job;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore.Images.Media;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teltatix.nb.JobTestBase;
import com.teltatix.nb.R;
import com.teltatix.nb.activity.InteractCommontDetailActivity;
import com.teltatix.nb.activity.MainActivity;
import com.teltatix.nb.widget.RefreshListView;
import com.teltatix.nb.widget.UploadMoreImageWidget;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class InteractTest extends JobTestBase {

	/**
	 * Null until the first open() or form() in a test, which starts it for member 1; later calls
	 * only switch its tabs.
	 */
	private MainActivity main;

	@Test
	public void eachCategoryListsItsTopics() throws Exception {
		// Tab 0 is expected to show the articles table capped at one page of ten: 7 stored
		// articles give 7 rows, 25 give 10.
		assertEquals(Math.min(10, SERVER.table("articles").size()), rows(open(0)));
		RefreshListView idle = open(2);
		assertEquals(2, rows(idle));
		// line() joins name, signature, time, content, join label, reply count and the number of
		// images in the row's strip.
		assertEquals("张小明|热爱生活，乐于助人|2015-12-20|出一张旧书桌，免费送给需要的邻居。|已有0人参加|0|1", line(row(idle, 1)));
		assertEquals("李芳|远亲不如近邻|2015-12-14|九成新婴儿车一辆，200元，可自提。|已有0人参加|1|1", line(row(idle, 2)));
		// The first row of tab 3 shows the placeholder prompt in the signature field rather than
		// an empty text.
		assertEquals("快去个人中心设置个性签名吧", text(row(open(3), 1), R.id.signatureText));
	}

	@Test
	public void aRowOpensTheTopicsDetail() throws Exception {
		Activity d = detail(1, "小区门口的路灯修好了，晚上散步方便多了。");
		assertEquals("张小明", text(d, R.id.nameText));
		// count() gives 0 for a hidden strip or one without an adapter, so these are the topic's
		// images and joined members as the detail shows them.
		assertEquals(2, count(d, R.id.detailImgList));
		assertEquals(1, count(d, R.id.interactHlist));
		ListView comments = (ListView) d.findViewById(R.id.comment_list);
		assertEquals(2, comments.getCount());
		// getView with a null convertView builds the first comment's row even if the list has not
		// laid it out.
		assertEquals("终于修好了，点赞！", text(comments.getAdapter().getView(0, null, comments), R.id.commontContent));
	}

	@Test
	public void joiningRefreshesTheDetailAndTheList() throws Exception {
		String topic = "物业通知下周二停水，大家提前储水。";
		final Activity d = detail(1, topic);
		// Taken before the click so both the detail strip and the list label can be checked
		// against one more than this; for example, 2 joined expects 3 and the label with 3.
		final int joined = count(d, R.id.interactHlist);
		d.findViewById(R.id.interaJoinText).performClick();
		waitFor(() -> count(d, R.id.interactHlist) == joined + 1);
		assertEquals("参加成功", ShadowToast.getTextOfLatestToast());
		final RefreshListView list = open(1);
		// The list in tab 1 must reload to show the new count; at() is retried inside waitFor
		// because the topic's row can move while the list reloads.
		waitFor(() -> text(row(list, at(list, topic)), R.id.JoinPersonNum).equals("已有" + (joined + 1) + "人参加"));
		// A second join by the same member is refused by the server, and the answer arrives
		// asynchronously, hence the polling.
		d.findViewById(R.id.interaJoinText).performClick();
		waitFor(() -> "您已经参加过了".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aCommentShowsInTheDetail() throws Exception {
		final Activity d = detail(3, "谁家有梯子可以借用一下？下午就还。");
		d.findViewById(R.id.interaCommontText).performClick();
		assertEquals(Color.WHITE, ((ColorDrawable) popup().getBackground()).getColor());
		View popup = popup().getContentView();
		TextView send = (TextView) popup.findViewById(R.id.btn_sendContent);
		// Colours of the disabled send button, read so the enabled state can be shown to differ;
		// getCurrent() picks the drawable for the button's present state.
		int offText = send.getCurrentTextColor(), offBack = ((ColorDrawable) send.getBackground().getCurrent()).getColor();
		assertFalse(send.isEnabled());
		((EditText) popup.findViewById(R.id.edit_textEditor)).setText("我家有，来拿吧");
		assertTrue(send.isEnabled() && send.getCurrentTextColor() != offText
				&& ((ColorDrawable) send.getBackground().getCurrent()).getColor() != offBack);
		popup.findViewById(R.id.btn_sendContent).performClick();
		final ListView comments = (ListView) d.findViewById(R.id.comment_list);
		// The new comment is expected as the last row once the list has reloaded.
		waitFor(() -> comments.getCount() > 0 && text(comments.getAdapter().getView(comments.getCount() - 1, null, comments),
				R.id.commontContent).equals("我家有，来拿吧"));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		JSONObject c = (JSONObject) last("comments");
		// The stored comment's ids: from member 1, who opened the screen, plus the receiver and
		// article ids expected for this topic.
		assertEquals("1|3|3", c.getString("fromId") + "|" + c.getString("toId") + "|" + c.getString("articleId"));
	}

	@Test
	public void aTopicTheServerNoLongerHasTakesNoComment() throws Exception {
		// Article id 0 has no row on the server, so the detail never loads a topic.
		Activity d = start(InteractCommontDetailActivity.class, new Intent().putExtra("artId", "0").putExtra("mid", "1"));
		d.findViewById(R.id.interaCommontText).performClick();
		d.findViewById(R.id.interaJoinText).performClick();
		waitFor(() -> "话题或用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		d.findViewById(R.id.interaCommontText).performClick();
		// getLatestPopupWindow reports any popup shown so far, so null proves neither comment tap
		// opened one.
		assertEquals(null, popup());
	}

	@Test
	public void aPublishedTopicAppearsInItsCategory() throws Exception {
		File[] photos = photos();
		// Opened before the form so the list fragment already exists and its refresh can be
		// watched after publishing.
		final RefreshListView list = open(4);
		Activity form = form();
		form.findViewById(R.id.topicTypeChoise).performClick();
		ListView types = (ListView) popup().getContentView().findViewById(R.id.popList);
		// Picks the fourth entry of the type popup; the chosen label is written into the form's
		// type field.
		types.performItemClick(types.getAdapter().getView(3, null, types), 3, 3);
		assertEquals("活动", text(form, R.id.topicTypeChoise));
		((EditText) form.findViewById(R.id.topicContent)).setText("周日下午一起打羽毛球");
		Activity album = album(form);
		// Ticks image 2 in the album, which is photos[2] filled from pic3.png, and waits for its
		// single uploaded name.
		List<String> names = pickAndUpload(album, R.id.ok_button, 2);
		// The navigation bar's view tagged 1 is its right-hand submit button.
		form.findViewById(R.id.navigationBar).findViewWithTag(1).performClick();
		waitFor(() -> rows(list) > 0 && text(row(list, 1), R.id.commentText).equals("周日下午一起打羽毛球"));
		// A topic just published shows the relative time label and one image in its strip.
		assertEquals("刚刚|1", text(row(list, 1), R.id.commontTime) + "|"
				+ ((HListView) row(list, 1).findViewById(R.id.interactImageList)).getAdapter().getCount());
		assertEquals(names.get(0), ((JSONObject) last("articles")).getJSONArray("imgList").getJSONObject(0).getString("imgName"));
		// The server holds the exact bytes of the picked file under the name the form sent.
		assertArrayEquals(Files.readAllBytes(photos[2].toPath()), SERVER.file(names.get(0)));
		destroyFinished(); // the closed form leaves no picture names for the next one
		Activity second = form();
		((TextView) second.findViewById(R.id.topicTypeChoise)).setText("活动");
		((EditText) second.findViewById(R.id.topicContent)).setText("谁有羽毛球拍可以借");
		second.findViewById(R.id.navigationBar).findViewWithTag(1).performClick();
		waitFor(() -> text(row(list, 1), R.id.commentText).equals("谁有羽毛球拍可以借"));
		// An empty imgList shows no names left over from the first form were sent.
		assertTrue(((JSONObject) last("articles")).getJSONArray("imgList").isEmpty());
	}

	@Test
	public void picksFromAFolderShowInTheFormAndOneCanBeDeleted() throws Exception {
		File[] photos = photos();
		final Activity form = form();
		Activity album = album(form);
		// Back in the album leads to the folder list.
		album.findViewById(R.id.back).performClick();
		Activity folders = next(album);
		ListView list = (ListView) folders.findViewById(R.id.imageFileList);
		// Camera holds files 0 to 2 (bucket 1), hence its count of 3.
		assertEquals("Camera(3)", text(list.getChildAt(0), R.id.imageFileName) + text(list.getChildAt(0), R.id.imageFileCount));
		list.performItemClick(list.getChildAt(1), 1, 1);
		Activity folder = next(folders);
		assertEquals("Download", text(folder, R.id.showallphoto_headtitle));
		// Images 0 and 1 of the Download folder are photos[3] and photos[4]; names are in pick
		// order, so names.get(1) belongs to photos[4].
		List<String> names = pickAndUpload(folder, R.id.showallphoto_ok_button, 0, 1);
		assertTrue(album.isFinishing() && folders.isFinishing() && folder.isFinishing());
		assertArrayEquals(Files.readAllBytes(photos[4].toPath()), SERVER.file(names.get(1)));
		GridView grid = grid(form);
		// Two pictures plus the add cell.
		assertEquals(3, grid.getCount());
		// Tapping the first picture opens the gallery; its counter shows pictures held out of the
		// maximum of 4.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity gallery = next(form);
		assertEquals("完成(2/4)", text(gallery, R.id.galleryFinish));
		gallery.findViewById(R.id.galleryDelete).performClick();
		assertEquals("完成(1/4)", text(gallery, R.id.galleryFinish));
		assertEquals(2, grid(form).getCount());
		waitFor(() -> names() != null && names().size() == 1); // the pictures left are uploaded again
		// Deleting the first picture leaves photos[4], whose bytes the fresh upload must match.
		assertArrayEquals(Files.readAllBytes(photos[4].toPath()), SERVER.file(names().get(0)));
		gallery.findViewById(R.id.galleryDelete).performClick();
		// Deleting the last picture closes the gallery and leaves no stored names.
		assertTrue(gallery.isFinishing() && names() == null);
	}

	@Test
	public void aRowsImageOpensInTheViewer() throws Exception {
		RefreshListView list = open(1);
		View strip = row(list, at(list, "小区门口的路灯修好了，晚上散步方便多了。")).findViewById(R.id.interactImageList);
		((ViewGroup) ((ViewGroup) ((ViewGroup) strip).getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();
		final ImageView image = (ImageView) next(main).findViewById(R.id.imageClickShowFull);
		byte[] pic2 = SERVER.file("pic2.png");
		// The viewer loads asynchronously; the bitmap must equal pic2.png decoded from the
		// server's copy.
		waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(
				BitmapFactory.decodeByteArray(pic2, 0, pic2.length)));
	}

	@Test
	public void pullUpLoadsTheNextPageOnlyAfterAFullPage() throws Exception {
		int n = 0;
		for (Object a : SERVER.table("articles")) {
			// Counts the carpool topics already stored, so the top-up below adds only what is
			// missing.
			n += "拼车".equals(((JSONObject) a).getString("topic")) ? 1 : 0;
		}
		// Raises the category to at least 13 topics; for example, n = 4 posts 9 more. With n of 13
		// or more nothing is posted.
		for (int i = n; i < 13; i++) {
			post("/article/save", "article.topic", "拼车", "article.memberId", "3", "article.content", "顺路去机场 " + i);
		}
		int all = Math.max(n, 13);
		RefreshListView list = open(5);
		// One page is ten rows.
		assertEquals(10, rows(list));
		pull(list, true);
		// A seeded topic older than the posted ones, so after the second page loads it is the last
		// row.
		String oldest = "每天早上8点从小区去市中心，可拼车两人。";
		assertEquals(all, at(list, oldest)); // the next page follows the first
		pull(list, true);
		// The second page held fewer than ten rows, so another pull-up loads nothing.
		assertEquals(all, rows(list));
		pull(list, false);
		// Pulling down reloads the first page only, dropping the second.
		assertEquals(10, rows(list));
		pull(list, true);
		assertEquals(all, at(list, oldest));
	}

	@Test
	public void theAlbumTakesAtMostFourPhotos() throws Exception {
		photos();
		Activity album = album(form());
		for (int i = 0; i < 5; i++) {
			// The fifth tick is refused with a toast and the counter stays at 4.
			toggle(album, i);
		}
		assertEquals("超出可选图片张数", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(4/4)", text(album, R.id.ok_button));
		// Unticking one frees a place.
		toggle(album, 0);
		assertEquals("完成(3/4)", text(album, R.id.ok_button));
	}

	@Test
	public void cancelInAFolderReturnsToTheOpenForm() throws Exception {
		photos();
		Activity form = form();
		Activity album = album(form);
		album.findViewById(R.id.back).performClick();
		Activity folders = next(album);
		ListView list = (ListView) folders.findViewById(R.id.imageFileList);
		// Opens the first folder in the list.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity folder = next(folders);
		folder.findViewById(R.id.showallphoto_cancel).performClick();
		// Cancel finishes all three pickers, starts nothing new and leaves the form open
		// underneath.
		assertTrue(album.isFinishing() && folders.isFinishing() && folder.isFinishing());
		assertEquals(null, shadowOf(folder).getNextStartedActivity());
		assertFalse(form.isFinishing());
	}

	@Test
	public void publishingNeedsATypeAndText() throws Exception {
		Activity form = form();
		View submit = form.findViewById(R.id.navigationBar).findViewWithTag(1);
		// With no type chosen, submit only shows a toast.
		submit.performClick();
		assertEquals("请选择需要发布的话题", ShadowToast.getTextOfLatestToast());
		EditText content = (EditText) form.findViewById(R.id.topicContent);
		// 150 NUL chars replaced by one character: a 150-char text that the field must cut to 140,
		// leaving 0 in the counter.
		content.setText(new String(new char[150]).replace('\0', '话'));
		assertEquals("140|0字", content.length() + "|" + text(form, R.id.topicLimitText));
		content.setText("");
		((TextView) form.findViewById(R.id.topicTypeChoise)).setText("求助");
		submit.performClick();
		// With a type set but empty text, submit is refused by a different toast.
		assertEquals("写点什么吧！", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}

	// ---------------------------------------------------------------- helpers

	/** Member 1's Interact tab on the given category, once that page's first answer has come. */
	private RefreshListView open(int tab) throws Exception {
		// The member info extra makes the main screen show member 1's data.
		if (main == null) {
			main = start(MainActivity.class, new Intent().putExtra("memberinfo", member("13800000001")));
		}
		((RadioGroup) main.findViewById(R.id.includeInteractRgs)).getChildAt(tab).performClick();
		// The tag is the one a FragmentPagerAdapter gives the fragment at this index of the pager,
		// so the wait ends once that page exists.
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.interactPage + ":" + tab) != null);
		final RefreshListView list = (RefreshListView) main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.interactPage + ":" + tab).getView().findViewById(R.id.newestRefreshList);
		// The adapter is set and the first refresh finished, so the row counts are those of the
		// server's answer.
		waitFor(() -> list.getRefreshableView().getAdapter() != null && !refreshing(list));
		return list;
	}

	private static int rows(RefreshListView list) {
		// Position 0 is the pull header, so this counts topic rows only; an empty list gives 0.
		return list.getRefreshableView().getCount() - 1;
	}

	/** The row the list shows at a position (1 is the first topic, after the pull header). */
	private static View row(RefreshListView list, int position) {
		ListView lv = list.getRefreshableView();
		return lv.getAdapter().getView(position, null, lv);
	}

	private static int at(RefreshListView list, String content) {
		// Scans from position 1 and returns the first matching row; -1 when no row has this
		// content.
		for (int i = 1; i <= rows(list); i++) {
			if (text(row(list, i), R.id.commentText).equals(content)) {
				return i;
			}
		}
		return -1;
	}

	private static String line(View row) {
		return text(row, R.id.nameText) + "|" + text(row, R.id.signatureText) + "|" + text(row, R.id.commontTime) + "|"
				+ text(row, R.id.commentText) + "|" + text(row, R.id.JoinPersonNum) + "|" + text(row, R.id.replyPersonNum) + "|"
				+ ((HListView) row.findViewById(R.id.interactImageList)).getAdapter().getCount();
	}

	private Activity detail(int tab, final String content) throws Exception {
		RefreshListView list = open(tab);
		int p = at(list, content);
		// Clicks the row at its position, which the list's item listener uses to open the detail.
		list.getRefreshableView().performItemClick(row(list, p), p, p);
		final Activity d = next(main);
		// The detail fills its fields from a later server answer, so the content text is polled.
		waitFor(() -> text(d, R.id.commentText).equals(content));
		return d;
	}

	private static int count(Activity a, int id) {
		HListView v = (HListView) a.findViewById(id);
		// Counts only what a visible strip shows.
		return v.getVisibility() == View.VISIBLE && v.getAdapter() != null ? v.getAdapter().getCount() : 0;
	}

	private static PopupWindow popup() {
		// The most recent popup the application showed; null if none was shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static Object last(String table) {
		// The table's final element, which these tests read as the row just stored.
		return SERVER.table(table).get(SERVER.table(table).size() - 1);
	}

	/** The topic form, opened with the + of the Interact tab. */
	private Activity form() throws Exception {
		if (main == null) {
			// Creates main through open, which also waits for its first page.
			open(0);
		}
		main.findViewById(R.id.addNewTopicText).performClick();
		return next(main);
	}

	/** The form's grid once the form is back in front (the system resumes it when the pickers close). */
	private static GridView grid(Activity form) {
		// The pickers cover the form while they are open; the resume is called by hand and the
		// looper idled to run the work it posts before the grid is read.
		new Instrumentation().callActivityOnResume(form);
		shadowOf(Looper.getMainLooper()).idle();
		return (GridView) form.findViewById(R.id.uploadTopicImage);
	}

	/** The form's add cell, 从相册选择: the album of all device images. */
	private Activity album(Activity form) throws Exception {
		GridView grid = grid(form);
		// Cell 0 is the add cell while no picture is chosen; it opens a popup whose photo button
		// starts the album.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		popup().getContentView().findViewById(R.id.btnPhoto).performClick();
		return next(form);
	}

	private static void toggle(Activity picker, int i) {
		// The album and the single-folder view use different grid ids; the child at i must already
		// be laid out.
		GridView grid = (GridView) picker.findViewById(picker.findViewById(R.id.myGrid) != null ? R.id.myGrid : R.id.showallphoto_myGrid);
		grid.getChildAt(i).findViewById(R.id.albumGridToggle).performClick();
	}

	/** The names of the last upload, which the form sends at 提交. */
	private static List<String> names() {
		// A throwaway widget with null arguments; the tests read the last upload's names from it,
		// so these names are shared beyond one widget instance.
		return new UploadMoreImageWidget(null, null, null).getImageName();
	}

	/** Ticks the given images, taps 完成 and waits for the upload's stored names. */
	private static List<String> pickAndUpload(Activity picker, int ok, int... images) throws Exception {
		// Kept by reference: the wait below ends when a different list object is stored, not when
		// the contents differ.
		final List<String> before = names();
		for (int i : images) {
			toggle(picker, i);
		}
		picker.findViewById(ok).performClick();
		waitFor(() -> names() != before);
		List<String> names = names();
		// One stored name per ticked image.
		assertEquals(images.length, names.size());
		return names;
	}

	private static void pull(RefreshListView list, boolean up) throws Exception {
		ListView lv = list.getRefreshableView();
		// Scrolls to the list's end first: true means the bottom for a pull-up, false the top for
		// a pull-down.
		while (lv.canScrollList(up ? 1 : -1)) {
			lv.scrollListBy(up ? 200 : -200);
		}
		long t = SystemClock.uptimeMillis();
		// Up drags from y 900 to 100, down from 100 to 900, all at x 10 and one timestamp.
		int from = up ? 900 : 100, to = up ? 100 : 900;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, to, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, to, 0));
		// The gesture starts a refresh or load; the wait ends when the list reports none running.
		waitFor(() -> !refreshing(list));
	}

	/** Five small images on the device: three in Camera, two in Download. */
	private static File[] photos() throws Exception {
		// Registered under the authority of MediaStore's URIs, so the app's image queries reach
		// this provider.
		Robolectric.setupContentProvider(Images.class, "media");
		File[] files = new File[5];
		for (int i = 0; i < 5; i++) {
			files[i] = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_" + i + ".png");
			// File i gets the server's pic(i+1).png; for example, files[2] holds pic3.png.
			Files.write(files[i].toPath(), SERVER.file("pic" + (i + 1) + ".png"));
			ContentValues v = new ContentValues();
			// Files 0 to 2 go in bucket 1, Camera, and files 3 to 4 in bucket 2, Download.
			v.put(Media.BUCKET_ID, i < 3 ? "1" : "2");
			v.put(Media.BUCKET_DISPLAY_NAME, i < 3 ? "Camera" : "Download");
			v.put(Media.DATA, files[i].getPath());
			RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, v);
		}
		return files;
	}

	/** The device's MediaStore images: rows inserted through the content resolver. */
	public static class Images extends ContentProvider {
		/**
		 * The inserted images in insertion order, read back by query.
		 */
		private final List<ContentValues> rows = new ArrayList<ContentValues>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Ids start at 1: the third insert gets _ID 3 and a URI ending in 3.
			values.put(Media._ID, rows.size() + 1);
			rows.add(values);
			return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// Ignores selection, arguments and order and returns every row with only the asked
			// columns; a column never put comes back null.
			MatrixCursor c = new MatrixCursor(columns);
			for (ContentValues v : rows) {
				Object[] row = new Object[columns.length];
				for (int i = 0; i < columns.length; i++) {
					row[i] = v.get(columns[i]);
				}
				c.addRow(row);
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
