/*
 * Checks the provider list for one service and the comment list for one provider, with the city
 * stored in preferences before each test. Provider rows show a name, an order count and a star
 * picture chosen by score. Tapping a row hands its name and id back as the screen's result, and a
 * row's button opens that provider's comments. Comments load ten per page through the list footer
 * and refresh on a pull from the top. The tests check a short page, an empty page and a refresh
 * with the network off.
 */
package com.example.jiajiayong_khd;

import static com.example.jiajiayong_khd.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.jiajiayong_khd_activity.FwdpActivity;
import com.example.jiajiayong_khd_activity.PlxqActivity;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Pick a provider, the provider's comments. */
@RunWith(RobolectricTestRunner.class)
public class ProviderTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.fresh();
		// commit writes the city synchronously, so it is in place before any screen starts.
		prefs().edit().putString("cityname", "历城区").putString("cityid", "51").commit();
	}

	private static FwdpActivity providers(String serviceid) {
		return start(FwdpActivity.class, new Intent(context(), FwdpActivity.class).putExtra("serviceid", serviceid));
	}

	private static PlxqActivity comments(String businessid) {
		return start(PlxqActivity.class, new Intent(context(), PlxqActivity.class).putExtra("businessid", businessid));
	}

	@Test
	public void providersOfTheServiceAreListedAndTheTappedOneHandedBack() {
		FwdpActivity fwdp = providers("1");
		ListView list = (ListView) fwdp.findViewById(R.id.listview_5);
		await(() -> list.getAdapter() != null);
		// The provider count is compared without + 2: two providers for service 1.
		assertEquals(2, list.getAdapter().getCount());
		View second = row(list, 1);
		assertEquals("安心家电清洗", text(second, R.id.businessname));
		assertEquals("158", text(second, R.id.ordernum));
		// The second provider's score shows as the four_2 star drawable.
		assertEquals(R.drawable.four_2,
				shadowOf(((ImageView) second.findViewById(R.id.xing)).getDrawable()).getCreatedFromResId());

		// The row's pjxq button opens the comments of that row's provider, here id 1.
		row(list, 0).findViewById(R.id.pjxq).performClick();
		Intent toComments = nextStarted(fwdp);
		assertEquals(PlxqActivity.class.getName(), toComments.getComponent().getClassName());
		assertEquals("1", toComments.getStringExtra("businessid"));

		// Tapping the row itself sets the result and finishes the screen instead of starting
		// another.
		list.performItemClick(second, 1, 1);
		assertTrue(fwdp.isFinishing());
		Intent picked = shadowOf(fwdp).getResultIntent();
		assertEquals("安心家电清洗", picked.getStringExtra("businessname"));
		assertEquals("2", picked.getStringExtra("businessid"));
	}

	@Test
	public void aRecycledRowOfAProviderWithoutAScoreShowsNoStars() {
		// A provider with score 0, for the same city and service, becomes the third row.
		server.insert("businesses", "businessid", "photo", "b4.png", "businessname", "新开家政", "score", "0",
				"address", "历城区花园路1号", "ordernum", "0", "cityid", "51", "serviceids", "1");
		FwdpActivity fwdp = providers("1");
		ListView list = (ListView) fwdp.findViewById(R.id.listview_5);
		await(() -> list.getAdapter() != null);
		assertEquals("新开家政", text(row(list, 2), R.id.businessname));
		// the list hands the four-star row's view over to the new provider when it scrolls
		View recycled = list.getAdapter().getView(2, row(list, 1), list);
		// The stars of the recycled four-star view must be cleared, not carried over.
		assertNull(((ImageView) recycled.findViewById(R.id.xing)).getDrawable());
	}

	@Test
	public void aServiceWithoutProvidersSaysSo() {
		// Service 60 has no provider, which the screen reports only by a toast.
		providers("60");
		awaitToast("该服务暂无服务商");
	}

	@Test
	public void commentsComeTenAPageAndLoadingStopsAfterAShortPage() {
		PlxqActivity plxq = comments("1");
		ListView list = (ListView) plxq.findViewById(R.id.listview_6);
		await(() -> list.getAdapter() != null);
		// The comment list adds a header and a footer, so two are subtracted from the adapter
		// count.
		assertEquals(10, list.getAdapter().getCount() - 2);
		assertEquals("师傅很准时，打扫得很干净。", text(row(list, 0), R.id.comment));

		View more = plxq.findViewById(R.id.xlistview_footer_content);
		// Page two adds the last two of provider 1's twelve comments below the first ten; after
		// that short page, the next tap only reports that nothing more follows, and the count
		// stays at twelve.
		more.performClick();
		await(() -> list.getAdapter().getCount() - 2 == 12);
		assertEquals("推荐给邻居了。", text(row(list, 11), R.id.comment));
		more.performClick();
		await(() -> text(plxq, R.id.xlistview_footer_hint_textview).equals("没有更多了"));
		assertEquals(12, list.getAdapter().getCount() - 2);
	}

	@Test
	public void atExactlyTenCommentsLoadingMoreKeepsThemThenStops() {
		// Provider 2 starts with one comment, so nine more make exactly one full page of ten.
		for (int k = 0; k < 9; k++) {
			server.insert("comments", "commentid", "businessid", "2", "username", "138****0100", "score", "5",
					"comment", "第" + k + "次来，一样满意。", "commenttime", "2026-12-01 10:00");
		}
		PlxqActivity plxq = comments("2");
		ListView list = (ListView) plxq.findViewById(R.id.listview_6);
		await(() -> list.getAdapter() != null);
		assertEquals(10, list.getAdapter().getCount() - 2);
		View more = plxq.findViewById(R.id.xlistview_footer_content);
		View hint = plxq.findViewById(R.id.xlistview_footer_hint_textview);
		// An empty page keeps the ten rows and shows the hint; the next tap reports no more, and
		// no toast appears at all.
		more.performClick();
		await(() -> hint.getVisibility() == View.VISIBLE);
		more.performClick();
		await(() -> text(plxq, R.id.xlistview_footer_hint_textview).equals("没有更多了"));
		assertEquals(10, list.getAdapter().getCount() - 2);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pullingTheListDownRefreshesIt() {
		PlxqActivity plxq = comments("1");
		ListView list = (ListView) plxq.findViewById(R.id.listview_6);
		await(() -> list.getAdapter() != null);
		// Kept to detect the refresh, which installs a new adapter rather than changing this one.
		Object firstAdapter = list.getAdapter();
		pullDown(list);
		// Right after the release, the header shows the loading text; once the reload is done, its
		// time reads 刚刚.
		assertEquals("正在加载…", text(plxq, R.id.xlistview_header_hint_textview));
		await(() -> list.getAdapter() != firstAdapter);
		assertEquals(10, list.getAdapter().getCount() - 2);
		assertEquals("刚刚", text(plxq, R.id.xlistview_header_time));

		// offline, the refresh empties the list and says why
		offline();
		pullDown(list);
		awaitToast("请检查网络是否连接");
		await(() -> !list.isLayoutRequested());
		for (int k = 0; k < list.getChildCount(); k++) {
			assertNull("no comment row is left", list.getChildAt(k).findViewById(R.id.comment));
		}
	}

	@Test
	public void aProviderWithoutCommentsSaysSo() {
		// Provider 4 has no comments, which is reported by a toast.
		comments("4");
		awaitToast("该服务商暂无评价");
	}
}
