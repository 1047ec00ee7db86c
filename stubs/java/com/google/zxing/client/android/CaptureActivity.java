/*
 * Stand-in for zxing's CaptureActivity (com.google.zxing.client.android), the camera scanner. There
 * is no camera: the "camera" looks at a picture file, named by the intent extra "scan_image" or,
 * without it, by the system property "scan.image". When the scanner starts (onResume) it decodes the
 * picture with zxing core, limited to the formats of the "SCAN_FORMATS" extra (comma separated) if
 * given, and calls handleDecode with the result on the main thread, as a camera frame would; then
 * it pauses until restartScan, which decodes the picture named at that time if it is another one.
 * A picture without a readable code is logged and the scanner keeps waiting.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public class CaptureActivity extends Activity {

    private static final String TAG = "CaptureActivity";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean scanning;
    private String lastPicture;

    @Override
    protected void onResume() {
        super.onResume();
        scanning = true;
        lastPicture = null;
        handler.post(this::decodePicture);
    }

    @Override
    protected void onPause() {
        scanning = false;
        super.onPause();
    }

    /** Called with each decoded code; the scanner stays paused until restartScan. */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
    }

    public void restartScan() {
        scanning = true;
        String picture = picture();
        if (picture != null && !picture.equals(lastPicture)) {
            handler.post(this::decodePicture);
        }
    }

    private String picture() {
        String picture = getIntent().getStringExtra("scan_image");
        return picture != null ? picture : System.getProperty("scan.image");
    }

    private void decodePicture() {
        String picture = picture();
        if (!scanning || picture == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(picture);
        if (bitmap == null) {
            Log.w(TAG, "cannot read the picture " + picture);
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        String formats = getIntent().getStringExtra("SCAN_FORMATS");
        if (formats != null) {
            Set<BarcodeFormat> possibleFormats = EnumSet.noneOf(BarcodeFormat.class);
            for (String format : formats.split(",")) {
                possibleFormats.add(BarcodeFormat.valueOf(format.trim()));
            }
            hints.put(DecodeHintType.POSSIBLE_FORMATS, possibleFormats);
        }

        Result result;
        try {
            result = new MultiFormatReader().decode(image, hints);
        } catch (NotFoundException e) {
            Log.w(TAG, "no code found in " + picture);
            return;
        }
        scanning = false;
        lastPicture = picture;
        handleDecode(result, bitmap, 1f);
    }
}
