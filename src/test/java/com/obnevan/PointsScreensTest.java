/*
 * Starts the points screens directly with Robolectric and checks the tip level MineActivity
 * chooses. Statics on Config, MineActivity, LogoActivity and LoginProductParser outlive each test
 * in the same JVM, so freshStart resets them first. mine() also gives MineActivity window focus.
 * After that, AppConfig holds a chart size, and a LogoActivity built afterwards draws with it. The
 * tip opens as a DialogFlowActivity whose button sends the user either to the exchange list or to
 * the mall tab.
 */
package com.obnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obnevan.activity.DialogFlowActivity;
import com.obnevan.activity.ExchangeListActivity;
import com.obnevan.activity.FlowExchangeActivity;
import com.obnevan.activity.LogoActivity;
import com.obnevan.activity.MainActivity;
import com.obnevan.activity.MineActivity;
import com.obnevan.data.AppConfig;
import com.obnevan.data.LoginProductParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The points screens nothing in the app opens, started directly; the tip levels MineActivity shows. */
public class PointsScreensTest extends JobBase {

	@Before
	public void freshStart() {
		// as a new process has them: no tip shown yet, no dialog open, no tab switch pending, no
		// products loaded
		LoginProductParser.getLoginProducts(null).clear();
		Config.lastStatus = -1;
		Config.updating = false;
		MineActivity.skipRefresh = false;
		LogoActivity.skipRefresh = false;
	}

	/** MineActivity shown with its window focused, as the window manager does after layout. */
	static MineActivity mine() {
		// setup alone does not give the window focus, so windowFocusChanged(true) is sent as well.
		// The check below shows that the chart size has been stored by then.
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().windowFocusChanged(true).get();
		assertTrue(AppConfig.getInstance().getCakeWidth() > 0 && AppConfig.getInstance().getCakeHeight() > 0);
		return mine;
	}

	@Test
	public void mineShowsThePointsAndSendsAUserWithEnoughToExchange() {
		login("13012345678", "123456");
		MineActivity mine = mine();
		assertEquals("150", text(mine, R.id.mine_left_text));
		assertEquals("170", text(mine, R.id.mine_earned_text));
		// The tip opens by itself once the screen is shown, without any tap.
		DialogFlowActivity tip = next(DialogFlowActivity.class);
		assertEquals("去兑换流量", text(tip, R.id.dialog_simple1_tip_positive));
		click(tip, R.id.dialog_simple1_tip_positive);
		// The tip's button opens the exchange list with the same 288 extra that the mine tab's "go
		// exchange" passes.
		assertEquals(288, next(ExchangeListActivity.class).getIntent().getIntExtra("activity-type", 0));
	}

	@Test
	public void tipSendsAUserShortOfTheTargetToEarn() {
		login("13912345678", "654321");
		mine();
		DialogFlowActivity tip = next(DialogFlowActivity.class);
		// A user short of the target gets tip level 0, and its button leads to earning.
		assertEquals(0, tip.getIntent().getIntExtra("tip-level", -1));
		assertEquals("去赚流量", text(tip, R.id.dialog_simple1_tip_positive));
		click(tip, R.id.dialog_simple1_tip_positive);
		assertTrue(tip.isFinishing());
		assertEquals("mall", MainActivity.tabHost.getCurrentTabTag());
	}

	@Test
	public void logoDrawsThePointsWithTheChartSizeMineStored() {
		login("13012345678", "123456");
		mine();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertEquals("13012345678", text(logo, R.id.mine_user_number));
		assertEquals("150", text(logo, R.id.mine_left_text));
		// The logo screen shows the points on creation, with no refresh of its own needed here.
		assertEquals("20", text(logo, R.id.mine_exchanged_text));
	}

	@Test
	public void pointsScreensOpenBeforeAnyProductIsLoaded() {
		// Nothing has logged in and freshStart emptied the product list, yet both screens must
		// open and show the same points text.
		MineActivity mine = mine();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertEquals(text(mine, R.id.mine_left_text), text(logo, R.id.mine_left_text));
	}

	@Test
	public void flowExchangeShowsItsListAndGoesBack() {
		FlowExchangeActivity screen = Robolectric.buildActivity(FlowExchangeActivity.class).setup().get();
		assertNotNull(screen.findViewById(R.id.order_listview));
		click(screen, R.id.flow_exchange_back_button);
		assertTrue(screen.isFinishing());
	}
}
