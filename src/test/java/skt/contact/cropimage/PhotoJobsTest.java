package skt.contact.cropimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import skt.contact.Address_Add;
import skt.contact.OnPhone;
import skt.contact.DBManager;
import skt.contact.GoogleContactDBCtrl;
import skt.contact.R;
import skt.contact.ilchon.IlChon_Login;
import skt.contact.popup.nate_alarm;
import skt.contact.popup.nate_list_popup;
import standin.ContactServer;
import standin.Host;

/** Job 8: a contact's photo from the phone album, the camera, the minihome album, the blog album, or none. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoJobsTest extends OnPhone {
	/** SKT_Contact started, its first-run notice closed, then Address_Book's ibAdd: the form it starts. */
	private Address_Add openForm() {
		startApp().findViewById(R.id.ibAdd).performClick();
		return follow(shadowOf(book).getNextStartedActivityForResult().intent, Address_Add.class).get();
	}

	/** Taps the form's photo, picks entry n of the source list and returns what the form asks for. */
	private static IntentForResult pick(Activity form, int n, int entries) {
		form.findViewById(R.id.addpic).performClick();
		nate_list_popup list = (nate_list_popup) dialog();
		assertEquals(entries, list.arList.size());
		list.lvItems.performItemClick(null, n, n);
		Host.idle();
		return shadowOf(form).getNextStartedActivityForResult();
	}

	/** Plays the host: starts what `from` asked for. */
	private static <T extends Activity> T start(Class<T> cls, IntentForResult asked) {
		return follow(asked.intent, cls).get();
	}

	/** Plays the host: hands the finished activity's result back to `to`. */
	private static void back(Activity to, IntentForResult asked, Activity finished) {
		back(to, asked.intent, finished);
	}

	private static Bitmap photo(Activity form) {
		return ((BitmapDrawable) ((ImageView) form.findViewById(R.id.addpic)).getDrawable()).getBitmap();
	}

	/** The Cyworld login the album asks for, as the user fills it in. */
	private static void logIn(Activity form, IntentForResult asked, String id, String password) {
		IlChon_Login login = start(IlChon_Login.class, asked);
		login.findViewById(R.id.Cy_bt_login).performClick(); // empty fields
		nate_alarm fail = alarm();
		assertEquals(login.getString(R.string.login_fail_text), fail.szMsg);
		fail.btCancel.performClick();
		((EditText) login.findViewById(R.id.Cy_ID)).setText(id);
		((EditText) login.findViewById(R.id.Cy_Pass)).setText(password);
		((CheckBox) login.findViewById(R.id.Cy_auto_login)).setChecked(true);
		login.findViewById(R.id.Cy_bt_login).performClick();
		back(form, asked, login);
	}

	/**
	 * In an album's picture screen: the next page, then a tap on its page number (which reloads it),
	 * then picture `cell` of it; the crop the screen asks for, played; the pictures back up to the form.
	 */
	private static void pickOnPage2(Activity form, IntentForResult albumAsked, Activity album, IntentForResult picsAsked,
			Activity pics, int onPage2, int cell) throws IOException {
		int[] cells = { R.id.LLI_11, R.id.LLI_12, R.id.LLI_13, R.id.LLI_21 };
		View last = pics.findViewById(cells[onPage2 - 1]);
		pics.findViewById(R.id.bt_next).performClick();
		waitFor(() -> last.getBackground() != null); // the thumbnails load in the background
		TextView page = (TextView) pics.findViewById(R.id.search_text_1);
		page.performClick();
		waitFor(() -> last.getBackground() != null);
		assertEquals("2", page.getText().toString());
		for (int i = 0; i < cells.length; i++)
			assertEquals("cell " + i, i < onPage2, pics.findViewById(cells[i]).getBackground() != null);
		ContactServer.maintenance = true; // the picture can't be had: no crop, and the next tap may try again
		pics.findViewById(cells[cell]).performClick();
		ContactServer.maintenance = false;
		assertNull(shadowOf(pics).getNextStartedActivityForResult());
		pics.findViewById(cells[cell]).performClick();
		IntentForResult crop = shadowOf(pics).getNextStartedActivityForResult();
		BitmapFactory.Options full = new BitmapFactory.Options(); // the picture itself, not its thumbnail
		full.inJustDecodeBounds = true;
		try (FileInputStream in = new FileInputStream(crop.intent.getData().getPath())) {
			BitmapFactory.decodeStream(in, null, full);
		}
		assertEquals(320, full.outWidth);
		CropImage c = start(CropImage.class, crop);
		back(pics, crop, c);
		back(album, picsAsked, pics);
		back(form, albumAsked, album);
		Bitmap cropped = shadowOf(c).getResultIntent().getParcelableExtra("data");
		assertTrue(photo(form).sameAs(cropped));
		assertEquals(96, cropped.getWidth());
	}

	/** Phone album (the gallery crops), then none, then the camera's picture cropped by CropImage; saved. */
	@Test
	public void photoFromTheGalleryOrTheCameraOrNone() throws Exception {
		Address_Add form = openForm();
		Bitmap placeholder = photo(form);
		IntentForResult gallery = pick(form, 1, 3);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		assertEquals("image/*", gallery.intent.getType());
		assertEquals(96, gallery.intent.getIntExtra("outputX", 0));
		Bitmap picked = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
		picked.eraseColor(Color.BLUE);
		shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("data", picked));
		assertTrue(photo(form).sameAs(picked));

		assertNull(pick(form, 3, 4)); // "none" is offered now that there is a photo
		assertTrue(photo(form).sameAs(placeholder));

		IntentForResult camera = pick(form, 2, 3);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Cursor file = form.getContentResolver().query(out, null, null, null, null);
		assertTrue(file.moveToFirst());
		String path = file.getString(file.getColumnIndex(MediaStore.MediaColumns.DATA));
		file.close();
		Bitmap shot = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.RED);
		try (FileOutputStream os = new FileOutputStream(path)) {
			shot.compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
		shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
		Host.idle();
		IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(path, crop.intent.getData().getPath());
		back(form, crop, start(CropImage.class, crop));
		assertEquals(96, photo(form).getWidth());

		((EditText) form.findViewById(R.id.edName)).setText("사진있음");
		form.findViewById(R.id.btSave).performClick();
		assertTrue(form.isFinishing());
		DBManager db = new DBManager(form);
		db.loadDatabase();
		long id = db.getAllData().get(0)._dbid;
		db.close();
		Bitmap saved = BitmapFactory.decodeStream(new GoogleContactDBCtrl(form).openContactPhotoInputStream(id));
		assertEquals(96, saved.getWidth());
		int px = saved.getPixel(48, 48);
		assertTrue(Integer.toHexString(px), Color.red(px) > 200 && Color.green(px) < 50 && Color.blue(px) < 50);
	}

	/** Minihome album after the Cyworld login the album asks for: folder 여행, page 2, a picture. */
	@Test
	public void photoFromTheMinihomeAlbum() throws IOException {
		Address_Add form = openForm();
		logIn(form, pick(form, 0, 3), "minihome01", "cy1234");
		IntentForResult albumAsked = shadowOf(form).getNextStartedActivityForResult();
		MiniHomeAlbum album = start(MiniHomeAlbum.class, albumAsked);
		ListView folders = album.getListView();
		TextView name = (TextView) folders.getChildAt(2).findViewById(R.id.folder_name);
		assertEquals("여행", name.getText().toString());
		folders.performItemClick(folders.getChildAt(1), 1, 1); // the heading 사진첩 opens nothing
		assertNull(shadowOf(album).getNextStartedActivityForResult());
		folders.performItemClick(folders.getChildAt(2), 2, 2);
		IntentForResult picsAsked = shadowOf(album).getNextStartedActivityForResult();
		pickOnPage2(form, albumAsked, album, picsAsked, start(MiniHomeAlbum_Pic.class, picsAsked), 3, 1);
	}

	/**
	 * Blog album after the login; on the next start the saved login is used silently; once the
	 * server has forgotten it, the form closes with LOAD_CYWORLD_LOGIN.
	 */
	@Test
	public void photoFromTheBlogAlbumThenWithTheSavedLogin() throws IOException {
		Address_Add form = openForm();
		logIn(form, pick(form, 0, 3), "blog01", "blog1234");
		IntentForResult albumAsked = shadowOf(form).getNextStartedActivityForResult();
		BlogAlbum album = start(BlogAlbum.class, albumAsked);
		ListView menus = album.getListView();
		assertEquals(3, menus.getCount()); // all, 일상, 요리; the private menu is left out
		menus.performItemClick(menus.getChildAt(0), 0, 0);
		IntentForResult picsAsked = shadowOf(album).getNextStartedActivityForResult();
		pickOnPage2(form, albumAsked, album, picsAsked, start(BlogAlbum_Pic.class, picsAsked), 2, 1);

		app.pause().stop().destroy();
		form = openForm();
		assertEquals(BlogAlbum.class.getName(), pick(form, 0, 3).intent.getComponent().getClassName());

		app.pause().stop().destroy();
		ContactServer.stop();
		ContactServer.start();
		form = openForm();
		assertNull(pick(form, 0, 3));
		assertTrue(form.isFinishing());
		assertEquals(Address_Add.LOAD_CYWORLD_LOGIN, shadowOf(form).getResultCode());
	}
}
