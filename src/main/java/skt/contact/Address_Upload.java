/*
 * Runs the screen for uploading the address book. It shows the portrait or landscape layout, and
 * when the user confirms, it either starts the NateOn login activity for a result or opens the
 * Address_Upload_Dlg progress dialog directly. A previous upload is recognised by row _num=1 of
 * mainTable in the private database upload_Temp.db, and when that row exists the bottom panel
 * shows its stored time and total. Shared StaticSet flags are set true before login starts and set
 * false again before the dialog is shown. When the dialog is cancelled, its progress display is
 * reset and a success or failure alert follows, whose confirm button closes this activity.
 */
package skt.contact;

import android.app.Activity;
import android.app.Service;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import skt.contact.manager.NetworkManager;
import skt.contact.nateon.NateOn;
import skt.contact.popup.Address_Upload_Dlg;
import skt.contact.popup.nate_alarm;
import skt.contact.util.StaticSet;

public class Address_Upload extends Activity {

    /**
     * Each orientation's view is inflated the first time it is needed and then kept, so rotating
     * back reuses the same tree instead of inflating it again.
     */
    private View address_upload_port, address_upload_land;
    private LayoutInflater vi;

    private TextView title, text_1, text_2, text_3, text_4, text_5, text_upload,
            uploadday, totaladdress;
    private ImageButton cancelBT, OKBT;
    private ImageView backview;

    /**
     * Request code that onActivityResult checks to pick out the result of the login activity.
     */
    private final static int NATE_LOGIN_UPLOAD = 1111;
    private Intent nateLogin;
    private Address_Upload_Dlg aud;

    @Override
    protected void onResume() {
        super.onResume();
        // Because the view is built here and not in onCreate, the layout and every view field are
        // set up again after each resume, using the current orientation.
        settingView(this.getResources().getConfiguration());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vi = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        nateLogin = new Intent(this, NateOn.class);

        // Created once per activity and reused for every upload attempt, whether the upload starts
        // from onCreate, the OK button or the login result.
        aud = new Address_Upload_Dlg(this);

        aud.setOnCancelListener(new OnCancelListener()  {
            public void onCancel(DialogInterface dialog) {
                aud.resetKey();
                LayoutParams lp = aud.progressbar.getLayoutParams();
                int per = 0;
                try {
                    // A width of 1 shrinks the bar to its smallest size. The end marker's left
                    // margin then becomes lp.width - 1, which is 0, so the marker sits at the
                    // bar's start.
                    lp.width = 1;
                } catch (Exception e) {
                }

                MarginLayoutParams margin = (MarginLayoutParams) aud.end_progressbar.getLayoutParams();
                margin.leftMargin = lp.width - 1;

                aud.progressbar.setLayoutParams(lp);
                aud.end_progressbar.setLayoutParams(margin);
                // The percent label goes back to 0 and the info line back to the address_ref text,
                // so the next time the dialog is shown it starts from a reset display.
                aud.tv.setText(String.valueOf(per));
                aud.tvinfo.setText(getString(R.string.address_ref));
                // 1 = upload succeeded, 2 = upload failed
                if(aud.uploadSuccess == 1) {
                    show_success_Dlg();
                } else if(aud.uploadSuccess == 2) {
                    show_fail_Dlg();
                }
            }
        });

        // When the starting intent carries "NateON" = true, the login flags are cleared and the
        // upload dialog opens at once, without waiting for the OK button.
        boolean upLogin = getIntent().getExtras().getBoolean("NateON");
        if(upLogin) {
            StaticSet.NATELOGIN_FOR_UPDOWN = false;
            StaticSet.NATELOGIN_FOR_UP = false;
            aud.show();
        }
    }

    /**
     * Must run after each setContentView, because the two orientations use different layouts and
     * every field must point at views of the layout now showing. It also attaches the button
     * listeners again.
     */
    private void setViewComponent() {

        title = (TextView) findViewById(R.id.dlgtitle);
        cancelBT = (ImageButton) findViewById(R.id.cancelBT);
        OKBT = (ImageButton) findViewById(R.id.OKBT);

        text_1 = (TextView) findViewById(R.id.text_1);
        text_2 = (TextView) findViewById(R.id.text_2);
        text_3 = (TextView) findViewById(R.id.text_3);
        text_4 = (TextView) findViewById(R.id.text_4);
        text_5 = (TextView) findViewById(R.id.text_5);

        backview = (ImageView) findViewById(R.id.backview);
        text_upload = (TextView) findViewById(R.id.text_upload);
        uploadday = (TextView) findViewById(R.id.uploadday);
        totaladdress = (TextView) findViewById(R.id.totaladdress);


        // Both calls query the same database row. When the row exists, the bottom panel becomes
        // visible and is filled with that upload's data; otherwise the panel is hidden.
        setShowBottom(find_isFirstUpload());
        setUploadInfo(find_isFirstUpload());

        cancelBT.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                SKT_Contact.setTap_Address(getResources().getConfiguration().orientation);
                finish();
            }
        });

        OKBT.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Without a NateOn session, the flags are raised and login runs first. The upload
                // dialog then opens only from onActivityResult, when login returns RESULT_OK.
                if (!NetworkManager.isNateLogin) {
                    StaticSet.NATELOGIN_FOR_UPDOWN = true;
                    StaticSet.NATELOGIN_FOR_UP = true;
                    StaticSet.upNdown = true;
                    StaticSet.ONETIME_NATE_AUTOIDSAVE = true;

                    startActivityForResult(nateLogin, NATE_LOGIN_UPLOAD);
                } else {
                    StaticSet.NATELOGIN_FOR_UPDOWN = false;
                    StaticSet.NATELOGIN_FOR_UP = false;
                    aud.show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case NATE_LOGIN_UPLOAD:
                // Any other result code, such as a cancelled login, leaves the flags raised and
                // shows nothing.
                if (resultCode == Activity.RESULT_OK) {
                    StaticSet.NATELOGIN_FOR_UPDOWN = false;
                    StaticSet.NATELOGIN_FOR_UP = false;
                    aud.show();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * With key false, nothing is read. Otherwise column 1 (_time) goes into uploadday and column 2
     * (_total) into the count line; a null column list in query returns all columns in table
     * order, so index 0 is _num.
     */
    private void setUploadInfo(boolean key) {
        if(key) {
            SQLiteDatabase findDB = null;
            Cursor allRows = null;

            try {
                findDB = openOrCreateDatabase("upload_Temp.db", MODE_PRIVATE, null);
                // The table is created if it is absent, so the query does not fail on a fresh
                // database. An empty table simply leaves the fields unchanged.
                findDB.execSQL("create table if not exists mainTable ( _num integer primary key autoincrement, _time text, _total text);");
                StringBuffer sql = new StringBuffer();
                sql.append("_num=" + 1);
                allRows = findDB.query("mainTable", null, sql.toString(), null, null,
                        null, null);
                if (allRows.moveToFirst()) { // cursor가 가장 첫 번째 줄을 가르키면
                    uploadday.setText(allRows.getString(1));
                    setText_tatalAddress(allRows.getString(2));
                    // Returning here still runs the finally block, so the database and the cursor
                    // get closed.
                    return;
                }
            }
            catch(Exception e) {
                Log.d("Exception", e.toString());
            }
            finally {
                if(findDB != null) {
                    findDB.close();
                }
                if(allRows != null) {
                    allRows.close();
                }
            }
        }
    }

    private void setShowBottom(boolean key) {
        if(key) {
            backview.setVisibility(View.VISIBLE);
            text_upload.setVisibility(View.VISIBLE);
            uploadday.setVisibility(View.VISIBLE);
            totaladdress.setVisibility(View.VISIBLE);
        } else {
            backview.setVisibility(View.GONE);
            text_upload.setVisibility(View.GONE);
            uploadday.setVisibility(View.GONE);
            totaladdress.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when row _num=1 exists in mainTable. An empty table or any exception
     * yields false, which hides the bottom panel.
     */
    private boolean find_isFirstUpload() {
        SQLiteDatabase findDB = null;
        Cursor allRows = null;
        boolean bool_return = false;

        try {
            findDB = openOrCreateDatabase("upload_Temp.db", MODE_PRIVATE, null);
            findDB.execSQL("create table if not exists mainTable ( _num integer primary key autoincrement, _time text, _total text);");
            StringBuffer sql = new StringBuffer();
            sql.append("_num=" + 1);
            allRows = findDB.query("mainTable", null, sql.toString(), null, null,
                    null, null);
            if (allRows.moveToFirst()) { // cursor가 가장 첫 번째 줄을 가르키면
                return true;
            } else {
                return false;
            }
        }
        catch(Exception e) {
            Log.d("Exception", e.toString());
        }
        finally {
            if(findDB != null) {
                findDB.close();
            }
            if(allRows != null) {
                allRows.close();
            }
        }
        return bool_return;
    }

    private void font_Change() {

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/ARIAL.TTF");
        title.setTypeface(font);
        text_1.setTypeface(font);
        text_2.setTypeface(font);
        text_3.setTypeface(font);
        text_4.setTypeface(font);
        text_5.setTypeface(font);
        text_upload.setTypeface(font);
        totaladdress.setTypeface(font);
        uploadday.setTypeface(font);
    }

    /**
     * Builds the text as label, then count, then unit, and colours only the count. For num "1234"
     * the span covers characters 0 to 4 of the count alone, so the label and unit keep the view's
     * normal colour.
     */
    private void setText_tatalAddress(String num) {
        totaladdress.setText(getString(R.string.address_uploaded_count));
        SpannableStringBuilder sp = new SpannableStringBuilder(num);
        sp.setSpan(new ForegroundColorSpan(Color.rgb(219, 114, 52)), 0, num.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totaladdress.append(sp);
        totaladdress.append(getString(R.string.count));
    }

    /**
     * Shown from the cancel listener when uploadSuccess is 1. Its confirm button closes the alert
     * first and then the activity.
     */
    private void show_success_Dlg() {
        final nate_alarm dlg = new nate_alarm(this);
        dlg.setButtonStyle(1);
        dlg.setTitleText(getString(R.string.select_menu_2));
        dlg.setMsgText(getString(R.string.sucess_upload));
        dlg.show();
        dlg.btCancel.setText(getString(R.string.confirm));
        dlg.btCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
                SKT_Contact.setTap_Address(getResources().getConfiguration().orientation);
                finish();
            }
        });
    }

    /**
     * Same as the success alert except for the failed_upload message. It is shown when
     * uploadSuccess is 2.
     */
    private void show_fail_Dlg() {
        final nate_alarm dlg = new nate_alarm(this);
        dlg.setButtonStyle(1);
        dlg.setTitleText(getString(R.string.select_menu_2));
        dlg.setMsgText(getString(R.string.failed_upload));
        dlg.show();
        dlg.btCancel.setText(getString(R.string.confirm));
        dlg.btCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
                SKT_Contact.setTap_Address(getResources().getConfiguration().orientation);
                finish();
            }
        });
    }

    /**
     * Back, the cancel button and both result alerts all call SKT_Contact.setTap_Address with the
     * current orientation before finish(), so every exit path passes on the same state.
     */
    public void onBackPressed() {
        SKT_Contact.setTap_Address(getResources().getConfiguration().orientation);
        finish();
    }

    /**
     * Rebuilds the view for the new orientation in place. Android calls this only when the
     * activity handles orientation changes itself instead of being recreated.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        settingView(newConfig);
        super.onConfigurationChanged(newConfig);
    }
    private void settingView(Configuration config) {
        // Only portrait and landscape are handled; any other orientation value leaves the current
        // content view as it is.
        if(config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if(address_upload_port == null)
                address_upload_port = vi.inflate(R.layout.address_upload, null);
            setContentView(address_upload_port);
            setViewComponent();
        } else if(config.orientation == Configuration.ORIENTATION_LANDSCAPE){
            if(address_upload_land == null)
                address_upload_land = vi.inflate(R.layout.address_upload_land, null);
            setContentView(address_upload_land);
            setViewComponent();
        }
    }
}
