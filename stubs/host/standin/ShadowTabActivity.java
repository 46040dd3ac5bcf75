package standin;

import android.app.TabActivity;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Host stand-in: lets Android's own TabActivity code run in place of Robolectric's fake. */
@Implements(TabActivity.class)
public class ShadowTabActivity extends ShadowActivity {
}
