/*
 * Builds its screen in code, lets the user pick an image from the gallery, decodes a code from it
 * with ZXing and finishes with the decoded text. When no code is found it shows a toast and stays
 * open, so another picture can be picked.
 */
package com.brisavan.basewebview.capture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;

/**
 * Scans a device's code for the brisavan web screens: the code's text goes back as the
 * "device_no" extra with result RESULT_FIRST_USER. The code is read from a picked picture (a live
 * camera preview is a device and is not driven here).
 */
public class CaptureActivity extends Activity {

    /**
     * Lets onActivityResult tell the gallery result apart; its value only has to differ from other
     * request codes this activity uses.
     */
    private static final int REQUEST_CODE_ALBUM = 0x7002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView hint = new TextView(this);
        hint.setText("将二维码放入框内，即可自动扫描");
        root.addView(hint);
        Button album = new Button(this);
        album.setText("从相册选择");
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_ALBUM);
            }
        });
        root.addView(album);
        setContentView(root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing URI returns here and leaves the
        // activity open with no result set.
        if (requestCode != REQUEST_CODE_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String text = null;
        // try-with-resources closes the stream even when decoding throws.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot read as an image, and text then stays
            // null.
            if (bitmap != null) {
                text = decode(bitmap);
            }
        } catch (Exception e) {
            // Any failure, such as an unreadable URI, ends in the same not-found toast.
            text = null;
        }
        if (text == null) {
            Toast.makeText(this, "未发现二维码", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent();
        result.putExtra("device_no", text);
        // Callers that check only for RESULT_OK would miss this result.
        setResult(RESULT_FIRST_USER, result);
        finish();
    }

    /** The text of the code in the picture, or null when there is none. */
    static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: a 1000 x 1000 picture needs a million ints, about 4 MB.
        int[] pixels = new int[width * height];
        // A stride of width fills the array row by row with ARGB values, which RGBLuminanceSource
        // reads.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // HybridBinarizer turns luminance into black and white before MultiFormatReader tries
            // its supported formats; a failure to find a code throws, and the catch below turns
            // that into null.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
