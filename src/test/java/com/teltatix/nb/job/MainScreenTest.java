/*
 * Tests the main screen as the start screen opens it for a saved login. They cover logging out
 * from the My tab, switching the four bottom tabs with their title and highlight, and the live
 * weather in the title bar with its forecast page. main() saves member 1's OAuth data before
 * starting StartInActivity and returns the activity that screen starts next.
 */
package com.teltatix.nb.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.teltatix.nb.JobTestBase;
import com.teltatix.nb.R;
import com.teltatix.nb.activity.StartInActivity;
import com.teltatix.nb.utils.GetAndSetSharedPreferenceArgument;
import com.teltatix.nb.utils.SaveAndGetPreference;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends JobTestBase {

	@Test
	public void logOutClearsTheSessionAndProfileAndShowsTheStartScreen() throws Exception {
		Activity main = main();
		// A nickname saved in the userInfo preferences so its clearing at logout can be checked.
		GetAndSetSharedPreferenceArgument nickname = new GetAndSetSharedPreferenceArgument("sharedNickname", main, "userInfo");
		nickname.saveParamMethod("小明");
		main.findViewById(R.id.mainTabMy).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.exitLayout).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("通知", text(confirm.getWindow().getDecorView(), R.id.dialogTitle));
		// Confirming the dialog finishes main, removes the saved OAuth data, empties the nickname
		// and starts a screen that stays open.
		confirm.findViewById(R.id.dialogPositive).performClick();
		assertTrue(main.isFinishing());
		assertNull(new SaveAndGetPreference(main).readOAuth());
		assertEquals("", nickname.getParamMethod());
		assertFalse(next(main).isFinishing());
	}

	@Test
	public void tabsSwitchTheFragmentShownAndTheTitle() throws Exception {
		Activity main = main();
		int[] tabs = { R.id.mainTabInteract, R.id.mainTabHome, R.id.mainTabNeighbor, R.id.mainTabMy };
		// Indexed like tabs and titles: a view found only on that tab's fragment.
		int[] marks = { R.id.interactPage, R.id.homeRentEntry, R.id.wuYeName, R.id.exitLayout };
		String[] titles = { "互动", "首页", "邻居", "我的" };
		// Ends back on tab 0 to check a return to a page seen before.
		for (int i : new int[] { 0, 1, 2, 3, 0 }) {
			main.findViewById(tabs[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(titles[i], text(main, R.id.logoTitle));
			for (int j = 0; j < marks.length; j++) {
				View mark = main.findViewById(marks[j]);
				// Only the chosen tab's marker is shown; the message names the tab that failed.
				assertEquals(titles[j], i == j, mark != null && mark.isShown());
				// The chosen tab's text colour matches no other tab's.
				assertEquals(titles[j], i == j, colour(main, tabs[j]) == colour(main, tabs[i]));
			}
		}
	}

	@Test
	public void titleShowsTheLiveWeatherAndOpensTheForecast() throws Exception {
		final Activity main = main();
		// The weather arrives from the server after start, so the title is polled.
		waitFor(() -> "多云  27℃".equals(text(main, R.id.logoTitleWeather)));
		main.findViewById(R.id.logoTitleWeather).performClick();
		Activity weather = next(main);
		assertEquals("多云", text(weather, R.id.weather1));
		assertEquals("27℃", text(weather, R.id.weather2));
		assertEquals("东南风 3级   湿度 74%", text(weather, R.id.zhishu2));
		int[] days = { R.id.weatherDay1, R.id.weatherDay2, R.id.weatherDay3, R.id.weatherDay4 };
		int[] temps = { R.id.weatherWeather1, R.id.weatherWeather2, R.id.weatherWeather3, R.id.weatherWeather4 };
		String[] expected = { "30 /23℃", "28 /22℃", "31 /24℃", "29 /23℃" };
		Calendar day = Calendar.getInstance();
		for (int i = 0; i < days.length; i++) {
			assertEquals(new SimpleDateFormat("MM/dd").format(day.getTime()) + "  周"
					+ "日一二三四五六".charAt(day.get(Calendar.DAY_OF_WEEK) - 1), text(weather, days[i]));
			assertEquals(expected[i], text(weather, temps[i]));
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/** The main screen as the start screen opens it for a member whose login was saved. */
	private Activity main() throws Exception {
		// With the OAuth data saved, the start screen moves on to the main screen instead of the
		// login.
		new SaveAndGetPreference(RuntimeEnvironment.getApplication()).saveOAuth(member("13800000001"));
		return next(start(StartInActivity.class, new Intent(Intent.ACTION_MAIN)));
	}

	private static int colour(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getCurrentTextColor();
	}
}
