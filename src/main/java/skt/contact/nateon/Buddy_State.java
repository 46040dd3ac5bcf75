/*
 * Shows one contact's details in an Activity and wires its action buttons. init reads name, phone,
 * email, hompy, birth and birth_cd from the launching Intent, and onCreate then fills the text
 * views. For each of phone, email and hompy it either attaches a listener that passes the value to
 * PublicAPI or, when the value is " " or "", shows a dimmed drawable. A toggle button shows or
 * hides the phone action row, tracked in item_open.
 */
package skt.contact.nateon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import skt.contact.R;
import skt.contact.util.PublicAPI;

public class Buddy_State extends Activity {
	private Context mContext;
	private FrameLayout flTitle;
	private LinearLayout lyPhoneItem;
	private TextView tvName, tvPhone, tvEmail, tvHompy, tvBirth;
	private Button btBefore;
	private ImageView ivPhone_Function, ivEmail, ivHompy, ivAudio_Chat, ivSms;

	private String name;
	private String phone;
	private String show_phone;
	private String email;
	private String hompy;
	private String birth;
	private String birth_cd;
	private PublicAPI commonAPI;
	
	/**
	 * Starts true, so the row counts as shown and the first tap on the phone-function button hides
	 * it.
	 */
	private boolean item_open = true;

	/**
	 * Must run after setContentView, because the findViewById calls need the buddy_state layout;
	 * onCreate keeps that order. Extras missing from the Intent come back as null.
	 */
	private void init() {
		Intent buddy_state = getIntent();
		commonAPI = new PublicAPI();
		mContext = this;

		name = buddy_state.getStringExtra("buddy_name");
		phone = buddy_state.getStringExtra("buddy_phone");
		email = buddy_state.getStringExtra("buddy_email");
		hompy = buddy_state.getStringExtra("buddy_hompy");
		birth = buddy_state.getStringExtra("buddy_birth");
		birth_cd = buddy_state.getStringExtra("buddy_birth_cd");

		lyPhoneItem = (LinearLayout) findViewById(R.id.PHONE_ITEM);
		tvName = (TextView) findViewById(R.id.state_name);
		tvPhone = (TextView) findViewById(R.id.state_phone);
		tvEmail = (TextView) findViewById(R.id.state_email);
		tvHompy = (TextView) findViewById(R.id.state_hompy);
		tvBirth = (TextView) findViewById(R.id.state_birth);
		btBefore = (Button) findViewById(R.id.bt_before);
		ivPhone_Function = (ImageView) findViewById(R.id.phone_function);
		ivEmail = (ImageView) findViewById(R.id.email);
		ivHompy = (ImageView) findViewById(R.id.hompy);
		ivAudio_Chat = (ImageView) findViewById(R.id.audio_chat);
		ivSms = (ImageView) findViewById(R.id.SMS);
		flTitle = (FrameLayout) findViewById(R.id.TITLE);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buddy_state);
		init();
		// Only the displayed text uses the formatted result; the raw phone is what the call and
		// SMS listeners receive.
		show_phone = commonAPI.getNumberWithHyphen(phone);

		tvName.setText(name);
		tvPhone.setText(show_phone);
		tvEmail.setText(email);
		// A single space means no birthday and leaves tvBirth untouched. Otherwise code "1"
		// becomes the solar label, "2" the lunar label, and any other code is shown as given; for
		// code "2" the text is the hyphenated birth, two spaces, then the lunar label.
		if (!birth.equals(" ")) {
			if (birth_cd.equals("1"))
				birth_cd = getString(R.string.solar);
			if (birth_cd.equals("2"))
				birth_cd = getString(R.string.lunar);

			// An empty birth skips getBirthWithHyphen, so the text begins with the two spaces and
			// then the code label.
			if (!birth.equals(""))
				birth = commonAPI.getBirthWithHyphen(birth);

			String Birthday = birth + "  " + birth_cd;
			tvBirth.setText(Birthday);
		}

		btBefore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Both " " and "" count as no phone: the call and SMS images then get no listener and show
		// dimmed drawables instead.
		if (!phone.equals(" ") && !phone.equals("")) {

			ivAudio_Chat.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					commonAPI.RunAudioCall(mContext, phone);
				}
			});
			ivSms.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					commonAPI.RunSmsSend(mContext, phone, "");
				}
			});
		} else {
			ivAudio_Chat.setBackgroundResource(R.drawable.contacts_directory_bt_call_dim);
			ivSms.setBackgroundResource(R.drawable.contacts_directory_bt_sms_dim);
		}

		// Sets the normal email drawable here; the matching check further down either attaches the
		// listener or dims the image.
		if (!email.equals(" ") && !email.equals("")) {
			ivEmail.setBackgroundResource(R.drawable.contacts_directory_bt_email);
		}

			// Registered whatever the phone value is, so the row can be toggled even when call and
			// SMS are dimmed. Each tap flips item_open and sets the matching expand drawable and
			// visibility.
			ivPhone_Function.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (item_open == false) {
						item_open = true;
						ivPhone_Function.setBackgroundResource(R.drawable.contacts_directory_detail_bt_expand2);
						lyPhoneItem.setVisibility(View.VISIBLE);
					} else {
						item_open = false;
						ivPhone_Function.setBackgroundResource(R.drawable.contacts_directory_detail_bt_expand1);
						lyPhoneItem.setVisibility(View.GONE);
					}

				}
			});

		if (!email.equals(" ") && !email.equals("")) {
			ivEmail.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					commonAPI.RunEmailSend(mContext, email);

				}
			});
		} else {
			ivEmail.setBackgroundResource(R.drawable.contacts_directory_bt_email_dim01);
		}

		if (!hompy.equals(" ") && !hompy.equals("")) {

			ivHompy.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Logs the raw hompy value under the tag "hompy cid" before passing it to
					// RunMinihompy.
					Log.d("hompy cid", hompy);
					commonAPI.RunMinihompy(mContext, hompy);
				}
			});
		} else {
			ivHompy.setBackgroundResource(R.drawable.contacts_directory_bt_hompy_dim01);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
