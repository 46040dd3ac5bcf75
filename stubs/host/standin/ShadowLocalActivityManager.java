package standin;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import java.util.LinkedHashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in for the part of Android's LocalActivityManager that a TabActivity needs: it starts
 * each tab's activity once (created, started and resumed, its decor view left without a parent so
 * that TabHost can show it in the tab content) and keeps it under its tab id.
 * Switching tabs pauses the activity of the tab left and resumes the one shown again.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	private final Map<String, Activity> activities = new LinkedHashMap<>();
	private final Map<Activity, ActivityController<? extends Activity>> controllers = new LinkedHashMap<>();
	private Activity current;

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		Activity activity = activities.get(id);
		if (activity == current && activity != null)
			return activity.getWindow();
		if (current != null)
			controllers.get(current).pause(); // the tab left is paused, as Android's manager does
		if (activity == null) {
			try {
				Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume();
				activity = c.get();
				controllers.put(activity, c);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			activities.put(id, activity);
		} else
			controllers.get(activity).resume(); // a tab shown again is resumed
		current = activity;
		return activity.getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current;
	}

	@Implementation
	protected Activity getActivity(String id) {
		return activities.get(id);
	}
}
