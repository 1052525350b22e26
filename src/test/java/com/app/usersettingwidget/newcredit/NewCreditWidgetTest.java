/*
 * Robolectric tests of NewCreditWidget: the layout's visibility, what showStars draws, a resume
 * that loads from a local UserDetailServer, and row taps reaching the host. Background loads post
 * to the main looper, which the tests idle by hand.
 */
package com.app.usersettingwidget.newcredit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.server.UserDetailServer;
import com.settings.widget.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewCreditWidgetTest {
	private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
	private int loadErrors;
	/**
	 * Counts load errors instead of showing them, so resumeAndWait can tell a failed load from a
	 * slow one.
	 */
	private final NewCreditWidget widget = new NewCreditWidget(host) {
		@Override
		public void showLoadError() {
			loadErrors++;
		}
	};

	@Test
	public void createdInAHostItShowsItsRowsAndStarRow() {
		host.setContentView(widget);
		for (int id : new int[] {R.id.layout_complete, R.id.layout_upload, R.id.layout_moblie,
				R.id.layout_idcard, R.id.layout_honest_star, R.id.txt_star_level}) {
			assertTrue(host.findViewById(id).isShown());
		}
	}

	@Test
	public void showStarsSetsTextIconsAndStarRow() {
		// The arguments follow CreditView.showStars: the total, integrity, then the integrity,
		// mobile, idcard and album stars.
		widget.showStars(3, 0, 1, 0, 1, 0);
		assertEquals(host.getString(R.string.txt_star_level) + "3 " + host.getString(R.string.txt_explain),
				((TextView) widget.findViewById(R.id.txt_star_level)).getText().toString());
		assertEquals(R.drawable.star, background(R.id.iv_credit_complete));
		assertEquals(R.drawable.blank_star, background(R.id.iv_credit_idcard));
		// A total of 3 gives 3 filled stars, padded with 2 blanks to a row of 5.
		assertStarRow(3, 2);
		widget.showStars(7, 0, 0, 0, 2, 1);
		assertEquals(R.drawable.star, background(R.id.iv_credit_idcard2));
		assertEquals(R.drawable.star, background(R.id.iv_credit_upload));
		// A total of 7, above 5, gives 7 filled stars and no blanks.
		assertStarRow(7, 0);
		widget.showStars(-2, 0, 0, 0, 0, 0);
		// A negative total counts as 0, which gives five blanks.
		assertStarRow(0, 5);
	}

	@Test
	public void resumeShowsTheServersDetailElseLoadError() throws Exception {
		Path data = Files.createTempFile("detail", ".json");
		Files.write(data, ("{\"totalstar\":4,\"integrity\":9,\"integrity_stars\":0,\"mobile_stars\":1,"
				+ "\"idcard_stars\":2,\"album_stars\":0}").getBytes("UTF-8"));
		HttpServer server = UserDetailServer.start(0, data);
		System.setProperty(CreditPresenter.SERVER_URL_PROPERTY,
				"http://127.0.0.1:" + server.getAddress().getPort() + "/user/detail");
		// The first load succeeds with a row of 5 and no error; totalstar 4 shows as 4 filled
		// stars and 1 blank.
		resumeAndWait(5, 0);
		assertEquals(R.drawable.star, background(R.id.iv_credit_moblie));
		assertStarRow(4, 1);

		// This JSON lacks the other five keys, so the fetch fails and the error count rises to
		// one.
		Files.write(data, "{\"totalstar\":1}".getBytes("UTF-8"));
		resumeAndWait(5, 1);
		server.stop(0);
		// With the server stopped the connection fails, and the row keeps what the first load
		// drew.
		resumeAndWait(5, 2);
		assertStarRow(4, 1);
	}

	@Test
	public void tapOnEachRowReachesTheHost() {
		List<String> calls = new ArrayList<>();
		// A proxy host records each called method's name; for these void methods the handler's
		// return value is ignored.
		widget.setWidgetView((CreditPresenterView) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {CreditPresenterView.class}, (proxy, method, args) -> calls.add(method.getName())));
		for (int id : new int[] {R.id.layout_complete, R.id.layout_upload, R.id.layout_moblie, R.id.layout_idcard}) {
			widget.findViewById(id).performClick();
		}
		assertEquals(Arrays.asList("toComplete", "toUpload", "toMobile", "toIdcard"), calls);
	}

	/** Resumes, then idles the main looper until the load has ended. */
	private void resumeAndWait(int stars, int errors) throws InterruptedException {
		ViewGroup row = widget.findViewById(R.id.layout_honest_star);
		widget.onResume();
		// Up to 500 rounds of 10 ms, about 5 seconds, until the row size and the error count
		// match; each idle runs whatever the fetch thread posted.
		for (int i = 0; i < 500 && (row.getChildCount() != stars || loadErrors != errors); i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		assertEquals(errors, loadErrors);
	}

	private int background(int iconId) {
		// The resource id that the icon's background drawable was created from.
		return shadowOf(widget.findViewById(iconId).getBackground()).getCreatedFromResId();
	}

	private void assertStarRow(int filled, int blank) {
		ViewGroup row = widget.findViewById(R.id.layout_honest_star);
		assertEquals(filled + blank, row.getChildCount());
		for (int i = 0; i < row.getChildCount(); i++) {
			int expected = i < filled ? R.drawable.total_star : R.drawable.blank_star;
			assertEquals(expected, shadowOf(((ImageView) row.getChildAt(i)).getDrawable()).getCreatedFromResId());
		}
	}
}
