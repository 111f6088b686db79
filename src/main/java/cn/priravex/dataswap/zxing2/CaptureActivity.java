/*
 * Gives scan screens a gallery path for QR codes. chooseAlbum starts a pick intent,
 * onActivityResult loads the picked image through the content resolver, and decode runs ZXing over
 * its pixels. Subclasses receive either handleDecode with the text and the bitmap, or handleError
 * with a message. A cancelled pick, or a result with no data, calls neither.
 */
package cn.priravex.dataswap.zxing2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import cn.priravex.custom.activity.MiaoActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Base of the QR scan screens: decodes a picked image with ZXing and hands the text to
 * handleDecode, or a message to handleError. (A live camera preview is a device: not driven here.)
 */
public abstract class CaptureActivity extends MiaoActivity {

    /**
     * Ties chooseAlbum's pick to the check in onActivityResult; results with other request codes
     * only reach the superclass.
     */
    public static final int REQUEST_CODE_ALBUM = 0x7001;

    public abstract void handleDecode(String result, Bitmap bitmap);

    public abstract void handleError(String errorMessage);

    /**
     * 打开相册选择二维码图片
     */
    public void chooseAlbum() {
        // ACTION_PICK with an image MIME type lets the user choose one image from a gallery app.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * 重新开始扫描
     */
    public void reset() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this screen's pick, accepted and carrying a URI, is handled; anything else reports
        // nothing.
        if (requestCode == REQUEST_CODE_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Bitmap bitmap = loadBitmap(data.getData());
            // An unreadable image and an image without a code both end in the same error message.
            String text = bitmap == null ? null : decode(bitmap);
            if (text == null) {
                handleError("未发现二维码");
            } else {
                handleDecode(text, bitmap);
            }
        }
    }

    private Bitmap loadBitmap(Uri uri) {
        // try-with-resources closes the stream. An exception, for example a URI that can't be
        // opened, yields null, and decodeStream itself returns null for data that isn't an image.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return the text of the QR code in the bitmap, or null when none is found
     */
    public static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, so a 1000×1000 image needs a one-million-int array, about 4 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades speed for a more thorough search, and CHARACTER_SET decodes the code's
        // bytes as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            // HybridBinarizer turns luminance into black and white with local thresholds. With no
            // format hint, MultiFormatReader tries every format it supports, not only QR.
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (Exception e) {
            // NotFoundException and any other decoding failure become null, which the caller
            // reports as an error.
            return null;
        }
    }
}
