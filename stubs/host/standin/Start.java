package standin;

import android.content.res.Configuration;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import skt.contact.SKT_Contact;

/**
 * The start command (README): boots the host, starts SKT_Contact on a 480x800 screen, switches to
 * the tab given by -Dtab=0..3 through SKT_Contact's own setTap_*, prints the screen's texts and
 * writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Host.boot();
		SKT_Contact app = Host.start().get();
		int o = Configuration.ORIENTATION_PORTRAIT;
		switch (Integer.getInteger("tab", 0)) {
		case 1: SKT_Contact.setTap_NateOn(o); break;
		case 2: SKT_Contact.setTap_IlChon(o); break;
		case 3: SKT_Contact.setTap_Life(o); break;
		default: SKT_Contact.setTap_Address(o);
		}
		Host.idle();
		System.out.println("=== screen ===\n" + Host.screenText(app.getWindow().getDecorView()) + "==============");
		System.out.println("screenshot: " + Host.screenshot(app, new File("target/screen.png")).getAbsolutePath());
	}

	@After
	public void stop() {
		ContactServer.stop();
	}
}
