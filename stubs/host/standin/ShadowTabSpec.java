package standin;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;

/** Host stand-in: lets Android's own TabHost.TabSpec code run in place of Robolectric's fake. */
@Implements(TabHost.TabSpec.class)
public class ShadowTabSpec {
}
