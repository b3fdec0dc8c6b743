/*
 * Checks start-up routing, the main tab host and the guide pager under Robolectric. The routing
 * cases differ only in what the preferences hold before the splash is built: nothing, or a saved
 * name and password that the server accepts or rejects. The tab case uses the static
 * MainActivity.tabHost that login leaves behind, and points kept both in UserAccount and in the
 * preferences.
 */
package com.obnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;
import android.widget.TextView;

import com.obnevan.activity.ExchangeActivity;
import com.obnevan.activity.GetFlowLoginActivity;
import com.obnevan.activity.GuideActivity;
import com.obnevan.activity.GuideSingleActivity;
import com.obnevan.activity.LoginActivity;
import com.obnevan.activity.LogoExtActivity;
import com.obnevan.activity.MainActivity;
import com.obnevan.activity.MineExtActivity;
import com.obnevan.activity.OrderActivity;
import com.obnevan.activity.SettingActivity;
import com.obnevan.activity.SplashScreen;
import com.obnevan.data.UserAccount;
import com.obnevan.utility.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Start and routing, the main tabs, the four-page guide. */
public class StartJobsTest extends JobBase {

	/** The app starts again on what a previous run saved: FlowApp's init loads it, the splash routes. */
	static void restart(String mobile, String password) {
		Application app = RuntimeEnvironment.getApplication();
		PreferenceUtils.setFirstStart(app, false);
		PreferenceUtils.setUserName(app, mobile);
		PreferenceUtils.setUserPass(app, password);
		// The preferences are written before onCreate runs a second time, because that init is
		// what reads them; the splash built afterwards then routes on the reloaded state.
		app.onCreate();
		Robolectric.buildActivity(SplashScreen.class).setup();
	}

	@Test
	public void firstStartOpensGuide() {
		// No preference is written first, unlike restart, so the splash is expected to take the
		// first-start route to the single guide screen.
		Robolectric.buildActivity(SplashScreen.class).setup();
		next(GuideSingleActivity.class);
	}

	@Test
	public void rememberedStartLogsIn() {
		// The server accepts this password, so the auto login lands on main and the account
		// singleton holds 150 points.
		restart("13012345678", "123456");
		next(MainActivity.class);
		assertEquals(150, UserAccount.getInstance().getBonusPoints());
	}

	@Test
	public void failedAutoLoginOpensLogin() {
		restart("13012345678", "000000");
		next(LoginActivity.class);
		// A rejected auto login also clears the saved password to the empty string.
		assertEquals("", PreferenceUtils.getUserPass(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void tabsRefreshPoints() {
		MainActivity main = login("13012345678", "123456");
		// The three arrays line up by index; the logo tab's indicator has no detail_tab_text view,
		// so its expected label is null.
		String[] tags = { "mine", "order", "logo", "mall", "setting" }, labels = { "主页", "买流量", null, "赚流量", "设置" };
		Class<?>[] screens = { MineExtActivity.class, OrderActivity.class, LogoExtActivity.class, ExchangeActivity.class, SettingActivity.class };
		for (int i = 0; i < 5; i++) {
			TabHost.TabSpec spec = shadowOf(MainActivity.tabHost).getSpecByTag(tags[i]);
			assertEquals(screens[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
			TextView label = (TextView) shadowOf(spec).getIndicatorAsView().findViewById(R.id.detail_tab_text);
			assertEquals(labels[i], label == null ? null : label.getText().toString());
		}
		assertTrue(shadowOf(main.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)));

		// Zeroing the saved points makes the first display differ from the server's 150, so the
		// wait below proves a refetch.
		PreferenceUtils.setSaved(main, 0); // points kept on the phone are stale
		LogoExtActivity logo = tab("logo", LogoExtActivity.class);
		assertEquals("0", text(logo, R.id.mine_left_text));
		MainActivity.tabHost.setCurrentTabByTag("logo");
		// Selecting the tab, not building the activity, is what brings the server's 150.
		until(() -> text(logo, R.id.mine_left_text).equals("150"));

		ActivityController<MineExtActivity> mine = Robolectric.buildActivity(MineExtActivity.class).setup();
		until(() -> text(mine.get(), R.id.mine_left_text).equals("150"));
		UserAccount.getInstance().setBonusPoints(0);
		PreferenceUtils.setSaved(main, 0);
		// A pause and resume alone shows the zeroed value with no fetch; switching to the mine tab
		// afterwards is expected to refresh even this separately built instance.
		mine.pause().resume();
		assertEquals("0", text(mine.get(), R.id.mine_left_text));
		MainActivity.tabHost.setCurrentTabByTag("mine");
		until(() -> text(mine.get(), R.id.mine_left_text).equals("150"));
	}

	@Test
	public void guidePages() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		int[] dots = { R.id.dot_one, R.id.dot_two, R.id.dot_three, R.id.dot_four };
		// On each page only the dot with that index is enabled, and the go button shows only on
		// the last page, index 3.
		for (int page = 0; page < 4; page++) {
			pager.setCurrentItem(page);
			for (int d = 0; d < 4; d++)
				assertEquals(d == page, guide.findViewById(dots[d]).isEnabled());
			assertEquals(page == 3, guide.findViewById(R.id.guide_go).isShown());
		}
		click(guide, R.id.guide_go);
		next(GetFlowLoginActivity.class);
		// Besides opening the login, the go button finishes the guide.
		assertTrue(guide.isFinishing());
	}
}
