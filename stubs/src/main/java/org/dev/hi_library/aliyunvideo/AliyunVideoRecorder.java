// Stand-in for the short-video recorder screen of the Aliyun recorder library
// (org.dev.hi_library.aliyunvideo, not served by any registry): the camera device. This machine
// has no recording engine, and no camera under Robolectric, so the screen records nothing: it
// hands RESULT_CANCELED back to the caller's onActivityResult, as when the user leaves the
// recorder without shooting.
package org.dev.hi_library.aliyunvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.aliyun.svideosdk.common.struct.common.AliyunSnapVideoParam;

public class AliyunVideoRecorder extends Activity {

    private static final String EXTRA_PARAM = "video_param";

    public static void startRecordForResult(Activity activity, int requestCode, AliyunSnapVideoParam param) {
        Intent intent = new Intent(activity, AliyunVideoRecorder.class);
        intent.putExtra(EXTRA_PARAM, param);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.w("AliyunVideoRecorder", "no camera recorder on this device: " + getIntent().getSerializableExtra(EXTRA_PARAM));
        setResult(RESULT_CANCELED);
        finish();
    }
}
