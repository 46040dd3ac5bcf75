package skt.contact.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;

/**
 * Crops the image given as the intent's data without showing a screen: the largest centred part
 * with the outputX:outputY ratio, scaled to outputX x outputY (defaults 96). The Bitmap goes back
 * with RESULT_OK in the "data" extra; RESULT_CANCELED when the image cannot be read.
 */
public class CropImage extends Activity {

	private static final int DEFAULT_OUTPUT_SIZE = 96;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		int outputX = intent.getIntExtra("outputX", DEFAULT_OUTPUT_SIZE);
		int outputY = intent.getIntExtra("outputY", DEFAULT_OUTPUT_SIZE);

		Bitmap bitmap = null;
		try {
			Bitmap source = loadBitmap(intent.getData(), outputX, outputY);
			if(source != null) {
				bitmap = cropCenter(source, outputX, outputY);
			}
		} catch(Exception e) {
			Log.d("Exception","CropImage.java onCreate() : "+e.toString());
		}

		if(bitmap == null) {
			setResult(RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			data.putExtra("data", bitmap);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	// 원본 크기를 먼저 읽고, 결과 크기보다 작아지지 않는 만큼 줄여서 읽음.
	private Bitmap loadBitmap(Uri uri, int outputX, int outputY) throws Exception {
		if(uri == null) return null;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(uri);
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
		if(options.outWidth <= 0 || options.outHeight <= 0) return null;

		int sample = 1;
		while(options.outWidth / (sample * 2) >= outputX && options.outHeight / (sample * 2) >= outputY) {
			sample *= 2;
		}

		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		in = getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	// 가운데를 outputX:outputY 비율로 잘라서 outputX x outputY 로 맞춤.
	private Bitmap cropCenter(Bitmap source, int outputX, int outputY) {
		int width = source.getWidth();
		int height = source.getHeight();

		int cropWidth = width;
		int cropHeight = width * outputY / outputX;
		if(cropHeight > height) {
			cropHeight = height;
			cropWidth = height * outputX / outputY;
		}
		if(cropWidth <= 0 || cropHeight <= 0) return null;

		Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
		return Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
	}
}
