package skt.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import skt.contact.popup.nate_alarm;
import standin.ContactServer;
import standin.Host;

/**
 * What the job tests share: a fresh phone before each test, the app ended and the server stand-in
 * stopped after it; the app's start as the user makes it; the host's part where the app starts
 * another Activity; the looks at the screen the tests assert on.
 */
public abstract class OnPhone {
	/** The app, once a test has started it; ended after the test (SKT_Contact.onDestroy resets the statics). */
	protected ActivityController<SKT_Contact> app;
	/** Tab 0's contact list, once the app has started. */
	protected Address_Book book;

	@Before
	public void boot() {
		Host.boot();
	}

	@After
	public void stop() {
		if (app != null)
			app.pause().stop().destroy();
		ContactServer.stop();
	}

	/** Starts the app, closes the first-run notice (if it is up) and lets the sync fill the list. */
	protected Address_Book startApp() {
		app = Host.start();
		Dialog notice = dialog();
		if (notice instanceof nate_alarm && notice.isShowing())
			((nate_alarm) notice).btOK.performClick();
		settle();
		return book = (Address_Book) Address_Book.mContext;
	}

	/** Starts the app (startApp) and touches tab n's indicator, as the user does. */
	protected void openTab(int n) {
		startApp();
		View tab = app.get().getTabWidget().getChildAt(n);
		tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		tab.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		Host.idle();
	}

	/** Runs the main looper until the list's sync with the phone's contacts (Contact_Update_Dlg) is over. */
	protected static void settle() {
		Host.idle();
		waitFor(() -> !(dialog() instanceof Contact_Update_Dlg && dialog().isShowing()));
		Host.idle();
	}

	/** Runs the main looper and the background threads until done (or 100 times Host.idle). */
	protected static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
			Host.idle();
	}

	/** Host.idle, then 50 ms of the main looper's clock for what the app posted with a delay. */
	protected static void idle() {
		Host.idle();
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
	}

	/** Plays the host: starts the Activity the Intent names, as Android would, and lays it out. */
	protected static Activity follow(Intent asked) {
		try {
			Class<? extends Activity> c = Class.forName(asked.getComponent().getClassName()).asSubclass(Activity.class);
			Activity a = Robolectric.buildActivity(c, asked).setup().get();
			Host.idle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Plays the host: starts the Activity asked for, which must be a `cls`, and lays it out. */
	protected static <T extends Activity> ActivityController<T> follow(Intent asked, Class<T> cls) {
		assertEquals(cls.getName(), asked.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(cls, asked).setup();
		Host.idle();
		return c;
	}

	/** Plays the host: hands the finished activity's result back to `to`, which asked with `asked`. */
	protected static void back(Activity to, Intent asked, Activity finished) {
		assertTrue(finished.isFinishing());
		shadowOf(to).receiveResult(asked, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		Host.idle();
	}

	private static final Map<Activity, Intent> requests = new HashMap<>();

	/** Plays the host: starts the activity that `from` asked for (for a result) and pauses `from`. */
	protected static Activity open(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivityForResult().intent;
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnPause(from);
		Activity a = follow(i);
		requests.put(a, i);
		return a;
	}

	/** Plays the host: hands the finished activity's result back to `to` (which opened it) and resumes it. */
	protected static void back(Activity to, Activity finished) {
		assertTrue(finished.isFinishing());
		shadowOf(to).receiveResult(requests.remove(finished), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnResume(to);
		settle();
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The newest dialog, a message popup. */
	protected static nate_alarm alarm() {
		return (nate_alarm) ShadowDialog.getLatestDialog();
	}

	/** The texts the activity's window shows. */
	protected static String screen(Activity a) {
		return Host.screenText(a.getWindow().getDecorView());
	}

	/** Row i (as laid out) of the activity's list listId. */
	protected static View row(Activity a, int listId, int i) {
		return ((ListView) a.findViewById(listId)).getChildAt(i);
	}

	/** The views with this id under root, in drawing order. */
	protected static List<View> views(View root, int id) {
		List<View> out = new ArrayList<>();
		if (root.getId() == id)
			out.add(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				out.addAll(views(((ViewGroup) root).getChildAt(i), id));
		return out;
	}
}
