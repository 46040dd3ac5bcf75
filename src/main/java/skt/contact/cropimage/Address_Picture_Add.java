package skt.contact.cropimage;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;

import skt.contact.R;
import skt.contact.ilchon.IlChon_Login;
import skt.contact.manager.NetworkManager;
import skt.contact.popup.nate_alarm;

/**
 * Lets the user choose a picture source and returns the picked image to the caller as the Bitmap
 * extra "data" with RESULT_OK. The extra fourth entry returns result code 2 instead.
 */
public class Address_Picture_Add extends ListActivity {

	private Button bt;
	private boolean isimg;
	private Intent phone_intent; // 핸드폰 앨범 Intent
	private Intent cyblog_intent; // 싸이블로그 Intent
	private Intent cyminihome_intent; // 싸이미니홈피 Intent
	private Intent logincy_intent; // 일촌 로그인 Intent
	private NetworkManager networkmanager; // 네트워크매니저

	private static final int ADD_PIC_OK = 4159;

	/**
	 * The order of the entries must match the position checks in onListItemClick: 0, 1 and 2 start
	 * a source, and 3 exists only in mStrings2.
	 */
	private String[] mStrings = {

	"싸이월드 사진첩",

	"폰앨범",

	"사진찍기"

	};

	private String[] mStrings2 = {

	"싸이월드 사진첩",

	"폰앨범",

	"사진찍기",

	"미지정"

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.address_add_pic);

		// The caller must send an extras bundle, or getExtras() returns null and this line throws.
		// When isIMG is true, the fourth list entry is offered.
		isimg = getIntent().getExtras().getBoolean("isIMG");

		if (isimg) {
			setListAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, mStrings2));
		} else {
			setListAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, mStrings));
		}

		getListView().setTextFilterEnabled(true);

		bt = (Button) findViewById(R.id.cancel);
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		networkmanager = new NetworkManager(this, null);
		cyminihome_intent = new Intent(Address_Picture_Add.this,
				MiniHomeAlbum.class); // 싸이미니홈피 Intent 생성
		cyblog_intent = new Intent(Address_Picture_Add.this, BlogAlbum.class); // 싸이블로그
																				// Intent
																				// 생성
		logincy_intent = new Intent(Address_Picture_Add.this,
				IlChon_Login.class); // 일촌 로그인 Intent 생성
		// Marks the login screen as opened from here. Its RESULT_OK comes back under request code
		// 1.
		logincy_intent.putExtra("request_Address_Picture_Add", true);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		if (position == 0) { // 싸이월드 사진첩을 클릭하면 수행

			// An empty user number means no login is stored. The login result resumes this same
			// flow in onActivityResult with request code 1.
			if (NetworkManager.CYWORLD_USERNUM.equals("")) { // 로그인 값이 저장 되어 있지
																// 않다면..
				startActivityForResult(logincy_intent, 1); // 데이터 값 받아옴
			} else if (!NetworkManager.CYWORLD_USERNUM.equals("")) { // 로그인 값이 저장 되었다면..
				networkmanager.get_minihome_or_blog(); // 먼저 미니홈피와 블로그 구문을 가져옴
				// Only the exact strings "Minihome" and "Blog" lead anywhere. Any other value
				// leaves the screen as it is.
				String data = networkmanager.search_Minihome_or_Blog(); // 그리고
																		// 파싱된
																		// 미니홈피
																		// 블로그
																		// 구문을
																		// 찾음

				if (data.equals("Minihome")) {
					startActivityForResult(cyminihome_intent, ADD_PIC_OK);// 미니홈피
																			// Intent
																			// 수행
				} else if (data.equals("Blog")) {
					// The menu info must be loaded before is_Blog_menu() is asked.
					networkmanager.get_blog_largemenuinfo(); // 블로그 Large Menu
					if (networkmanager.is_Blog_menu()) {
						startActivityForResult(cyblog_intent, ADD_PIC_OK); // 블로그
						// Intent
						// 수행
					} else
						popup_blog_notify();// 없으면 경고창 띄움
				}

			}

		} else if (position == 1) { // 폰앨범을 클릭하면 수행
			try {

				// The crop extras ask for a 1:1 crop scaled to 96x96. "return-data" makes the
				// picker hand the Bitmap back inline as the "data" extra, which the ADD_PIC_OK
				// branch reads.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null); // 폰앨범
																				// Intent
																				// 생성

				intent.setType("image/*"); // 이미지 Type 만 실행

				// Trim 추가
				intent.putExtra("crop", "true");

				intent.putExtra("aspectX", 1);

				intent.putExtra("aspectY", 1);

				intent.putExtra("outputX", 96);

				intent.putExtra("outputY", 96);

				intent.putExtra("return-data", true);

				startActivityForResult(intent, ADD_PIC_OK); // 폰앨범 Intent 수행
			} catch (Exception e) {
				Log.d("Exception", "Address_Picture_Add.java onListItemClick() : "
						+ e.toString());
			}
		} else if (position == 2) { // 사진찍기를 클릭하면 수행

			// The camera app writes to this fixed file on external storage, as the camera may not
			// write into this app's files. The request-3 branch rebuilds the same path to crop it,
			// so both paths must stay identical.
			String filepath = Environment.getExternalStorageDirectory().getAbsolutePath(); // 외부 파일 위치
																// 찾음
			filepath = filepath + "/imgsource.jpg"; // 이미지 파일 경로
													// 만듬

			File imgfile = new File(filepath); // 파일을 담음

			Intent camera_intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE); // 사진찍기 Intent 생성

			// Trim 추가
			camera_intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(imgfile));
			camera_intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());

			startActivityForResult(camera_intent, 3); // 사진찍기 Intent 수행
		} else if (position == 3) {
			// The launching intent is reused as the result, so the caller's own extras come back
			// with it.
			Intent msg_intent = getIntent();
			msg_intent.putExtra("data", true); // data intent에 true로 값 지정
			// Result code 2 lets the caller tell "no picture" apart from a picked image
			// (RESULT_OK).
			setResult(2, msg_intent);
			finish();
		}

		Log.d("Address_Picture_Add",
				"Position = " + String.valueOf(position) + " ListItem Click");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			// After a successful login, this repeats the position-0 flow. A Fail or
			// Regular_Inspection result ends it silently.
			if (requestCode == 1) { // 싸이월드 일촌로그인으로부터 넘겨받아 수행

				NetworkManager.Network_Result nr = networkmanager
						.get_minihome_or_blog(); // 먼저 미니홈피와 블로그 구문을 가져옴
				if (nr == NetworkManager.Network_Result.Fail
						|| nr == NetworkManager.Network_Result.Regular_Inspection) // 네트워크
																					// 에러값
					return;

				String sdata = networkmanager.search_Minihome_or_Blog(); // 그리고
																			// 파싱된
																			// 미니홈피
																			// 블로그
																			// 구문을
																			// 찾음
				if (sdata.equals("Minihome")) {
					startActivityForResult(cyminihome_intent,
							Address_Picture_Add.ADD_PIC_OK); // 미니홈피 Intent 수행
				} else if (sdata.equals("Blog")) {
					networkmanager.get_blog_largemenuinfo(); // 블로그 Large Menu
					if (networkmanager.is_Blog_menu()) {
						startActivityForResult(cyblog_intent,
								Address_Picture_Add.ADD_PIC_OK); // 블로그 Intent 수행
					} else
						popup_blog_notify(); // 없으면 경고창 띄움
				}

			}

			// Every source ends here: the picker, both albums and the camera crop. If reading or
			// forwarding the Bitmap throws, it is only logged and this screen stays open.
			if (requestCode == ADD_PIC_OK) {

				try {
					Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");// data parse해서 bitmap 생성

					Intent msg_intent = getIntent();
					msg_intent.putExtra("data", bitmap); // bitmap값 intent에 extra로 등록
					setResult(Activity.RESULT_OK, msg_intent);

					finish();

				} catch (Exception e) {
					Log.d("Exception", "Address_Picture_Add.java onActivityResult() : "
							+ e.toString());
				}
			}

			// The camera result is passed to the crop activity with the same 1:1, 96x96 settings.
			// Its answer comes back as ADD_PIC_OK and is handled by the branch above.
			if (requestCode == 3) {
				try {
					Intent intent = new Intent("com.android.camera.action.CROP");

					intent.setClassName("com.android.camera",
							"com.android.camera.CropImage");

					String f = Environment.getExternalStorageDirectory().getAbsolutePath(); // 외부 파일 위치 찾음
					String filepath = f + "/imgsource.jpg"; // 이미지 파일 경로 만듬
					File imgfile = new File(filepath); // 파일을 담음

					intent.setDataAndType(Uri.fromFile(imgfile), "image/*");

					intent.putExtra("crop", "true");

					intent.putExtra("aspectX", 1);

					intent.putExtra("aspectY", 1);

					intent.putExtra("outputX", 96);

					intent.putExtra("outputY", 96);

					intent.putExtra("noFaceDetection", true);

					intent.putExtra("return-data", true);

					startActivityForResult(intent, ADD_PIC_OK);

				} catch (Exception e) {
					Log.d("Exception", "Address_Picture_Add.java onActivityResult() : "
							+ e.toString());
				}

			}

		}
	}

	// The notice shown when the blog has no photo menu to pick from.
	private void popup_blog_notify() {
		final nate_alarm dlg = new nate_alarm(this);
		dlg.setButtonStyle(3);
		dlg.setTitleText(getString(R.string.notify_msg));
		dlg.setMsgText(getString(R.string.blognotusedmsg));
		dlg.show();
		dlg.btOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

}
