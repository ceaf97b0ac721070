// Stand-in for CameraKit's com.camerakit.CameraKitView (not served by any registry). There is no
// camera behind it: it keeps the facing and lifecycle state it is given, and captureImage delivers
// the JPEG bytes of a small solid-colour picture on the main thread.
package com.camerakit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;

public class CameraKitView extends FrameLayout {

    /** Receives a captured picture as JPEG bytes. */
    public interface ImageCallback {
        void onImage(CameraKitView view, byte[] jpeg);
    }

    // 0 = back camera, 1 = front camera
    private int facing = 0;
    private boolean started = false;
    private boolean resumed = false;

    public CameraKitView(Context context) {
        super(context);
    }

    public CameraKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isResumed() {
        return resumed;
    }

    public void onStart() {
        started = true;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
        resumed = false;
        started = false;
    }

    /** Nothing to open once permission is granted; kept for the activity's forwarding call. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** "Takes" a picture: a 64x48 solid image (grey from the back camera, blue from the front). */
    public void captureImage(final ImageCallback callback) {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(facing == 1 ? Color.rgb(0x40, 0x70, 0xc0) : Color.rgb(0x80, 0x80, 0x80));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        final byte[] jpeg = out.toByteArray();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onImage(CameraKitView.this, jpeg);
            }
        });
    }
}
