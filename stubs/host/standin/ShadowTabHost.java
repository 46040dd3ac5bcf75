package standin;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host stand-in: takes the place of Robolectric's fake TabHost, so that Android's own TabHost code
 * runs (indicators in the TabWidget, tab content shown in @android:id/tabcontent).
 */
@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {
}
