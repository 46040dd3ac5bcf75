package standin;

import android.app.ActivityGroup;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Host stand-in: lets Android's own ActivityGroup code run in place of Robolectric's fake. */
@Implements(ActivityGroup.class)
public class ShadowActivityGroup extends ShadowActivity {
}
