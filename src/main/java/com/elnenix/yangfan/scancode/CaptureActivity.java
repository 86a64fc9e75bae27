/*
 * Runs a camera preview on a SurfaceView and takes one preview frame at a time through a one-shot
 * callback. Each frame goes to a background HandlerThread for ZXing decoding, and the outcome
 * comes back to the main thread, which either handles the text or asks for the next frame. The
 * camera starts once the surface exists and onResume has made the decode thread; onPause and
 * surface loss stop it. The scanning flag gates the frame loop, and lastUnknownText keeps the same
 * unknown text from being toasted frame after frame.
 */
package com.elnenix.yangfan.scancode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.log.KLog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.elnenix.yangfan.component.AppWebLayout;
import com.elnenix.yangfan.scancode.qrcode.utils.CaptureDecodeHelper;

import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫: scans QR codes with the back camera (or reads one from a picture picked from the
 * gallery) and hands the text to CaptureDecodeHelper, which opens what it points to (a page, a
 * channel, a login to approve, ...). Text it does not know is shown and scanning goes on.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * The request code that onActivityResult matches for the gallery picker.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    private SurfaceView surfaceView;
    private Camera camera;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Decoding runs on decodeHandler, and results are posted here so that camera and UI calls
     * happen on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One reader is shared by all decodes; after onCreate sets its hints, only decodeFrame uses
     * it, on the decode thread, and resets it after each frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * The surface callbacks set this; onResume uses it to restart the camera on a surface that
     * already exists.
     */
    private boolean surfaceReady = false;
    /**
     * Gates the frame loop: requestFrame asks for no frame while it is false.
     */
    private volatile boolean scanning = false;
    /**
     * The last text the helper could not handle; when the same text comes again, it is not shown
     * again.
     */
    private String lastUnknownText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only QR codes are tried, and their bytes are read as UTF-8.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        reader.setHints(hints);
        setContentView(buildContent());
    }

    private View buildContent() {
        FrameLayout root = new FrameLayout(this);
        surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(new ViewfinderView(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView hint = new TextView(this);
        hint.setText("将二维码放入框内，即可自动扫描");
        hint.setTextColor(0xFFFFFFFF);
        hint.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Moves the hint 180 dp below the centre, scaled by the screen density.
        hintParams.topMargin = (int) (180 * getResources().getDisplayMetrics().density);
        root.addView(hint, hintParams);

        LinearLayout bar = new LinearLayout(this);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button album = new Button(this);
        album.setText("相册");
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_PICK_IMAGE);
            }
        });
        // Equal weights split the bar evenly between the two buttons.
        bar.addView(back, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(album, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new decode thread is made on each resume, because onPause quits the old one.
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        // After a pause the surface may still exist, and surfaceCreated does not fire again, so
        // the camera is started here.
        if (surfaceReady) {
            startCamera(surfaceView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        stopCamera();
        if (decodeThread != null) {
            // Quitting drops frames still queued, and nulling the handler makes a late preview
            // callback skip its frame.
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopCamera();
    }

    private void startCamera(SurfaceHolder holder) {
        // Guards against a second open when both onResume and surfaceCreated start the camera.
        if (camera != null) {
            return;
        }
        try {
            // Opens the first back-facing camera, or returns null when the device has none.
            camera = Camera.open();
            if (camera == null) {
                showCameraError();
                return;
            }
            // Turns the preview 90 degrees for a portrait screen; the frame bytes passed to the
            // callback stay in the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            // Uses continuous focus only where the camera supports it; otherwise the default mode
            // is kept.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.startPreview();
            // Scanning is switched on before the first frame request, because requestFrame checks
            // it.
            scanning = true;
            requestFrame();
        } catch (Exception e) {
            KLog.e(e);
            // Releases a camera that opened but failed at a later step.
            stopCamera();
            showCameraError();
        }
    }

    private void showCameraError() {
        Toast.makeText(this, "无法打开相机，请检查相机权限", Toast.LENGTH_SHORT).show();
    }

    private void stopCamera() {
        scanning = false;
        if (camera != null) {
            try {
                // Removes any pending one-shot callback before the preview stops.
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (Exception e) {
                KLog.e(e);
            }
            // The camera is released even when stopping the preview threw.
            camera.release();
            camera = null;
        }
    }

    private void requestFrame() {
        if (camera == null || !scanning) {
            return;
        }
        // Asks for one frame per request, and the next request comes only after this frame is
        // decoded, so frames never pile up on the decode thread.
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, final Camera cam) {
                // Skips the frame if the activity paused or the camera stopped since the request;
                // the loop then ends until startCamera begins it again.
                if (data == null || decodeHandler == null || camera == null) {
                    return;
                }
                // The size is read here on the main thread, and the decode thread gets only the
                // bytes and the dimensions.
                final Camera.Size size = cam.getParameters().getPreviewSize();
                decodeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        decodeFrame(data, size.width, size.height);
                    }
                });
            }
        });
    }

    /** Looks for a code in the middle of the frame; asks for the next frame when none is there. */
    private void decodeFrame(byte[] data, int width, int height) {
        // Decodes only a centred square with a side of three quarters of the shorter edge; a 1280
        // by 720 frame gives a side of 540 at offset 370, 90.
        int side = Math.min(width, height) * 3 / 4;
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    (width - side) / 2, (height - side) / 2, side, side, false);
            // decodeWithState keeps the hints set in onCreate instead of resetting them on each
            // call.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            // No code in this frame.
        } finally {
            // Clears the reader's state between frames, whether or not decoding threw.
            reader.reset();
        }
        final Result found = result;
        // Either way, the outcome goes back to the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (found != null) {
                    onResult(found.getText());
                } else {
                    // No code was found, so ask for another frame; requestFrame does nothing if
                    // scanning stopped in the meantime.
                    requestFrame();
                }
            }
        });
    }

    private void onResult(String text) {
        KLog.d("scan result: " + text);
        // Stops the loop while the helper handles the text.
        scanning = false;
        // True means the helper took the text, and the screen closes.
        if (new CaptureDecodeHelper(this).dealResult(text)) {
            finish();
        } else {
            // Unknown text that repeats frame after frame is shown once, and a different text
            // replaces it.
            if (!TextUtils.equals(text, lastUnknownText)) {
                lastUnknownText = text;
                Toast.makeText(this, "无法识别的内容：" + text, Toast.LENGTH_LONG).show();
            }
            // Scanning resumes after unknown text; when the camera is off, requestFrame returns
            // and only the flag changes.
            scanning = true;
            requestFrame();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled pick and a result that carries no picture address.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = readBitmap(data.getData());
        // The picture is decoded by AppWebLayout's bitmap reader, not by this activity's camera
        // reader.
        Result result = bitmap == null ? null : AppWebLayout.handleQRCodeFormBitmap(bitmap);
        if (result == null) {
            Toast.makeText(this, "未发现二维码", Toast.LENGTH_SHORT).show();
        } else {
            // Cleared so that text from a picture is shown even if the camera already showed the
            // same text.
            lastUnknownText = null;
            onResult(result.getText());
        }
    }

    private Bitmap readBitmap(Uri uri) {
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Loads the picture at half width and half height, a quarter of the pixels; a 4000 by
            // 3000 picture arrives as 2000 by 1500.
            options.inSampleSize = 2;
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            KLog.e(e);
            return null;
        } finally {
            // The stream is closed on success and on failure alike.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    KLog.e(e);
                }
            }
        }
    }

    /** Darkens all but the scan square in the middle and outlines it. */
    private static class ViewfinderView extends View {
        private final Paint maskPaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect frame = new Rect();
        private final Path path = new Path();

        ViewfinderView(Context context) {
            super(context);
            // Half-transparent black, so the preview still shows through the mask.
            maskPaint.setColor(0x88000000);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(4);
            framePaint.setColor(0xFF2FCB71);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Follows the same three-quarter rule as decodeFrame but measures the view: a 1080 by
            // 1920 view gives an 810 square at 135, 555.
            int side = Math.min(getWidth(), getHeight()) * 3 / 4;
            frame.set((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2);
            path.reset();
            // The even-odd fill leaves the inner rectangle unpainted, so one path darkens
            // everything except the square.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addRect(frame.left, frame.top, frame.right, frame.bottom, Path.Direction.CW);
            canvas.drawPath(path, maskPaint);
            canvas.drawRect(frame, framePaint);
        }
    }
}
