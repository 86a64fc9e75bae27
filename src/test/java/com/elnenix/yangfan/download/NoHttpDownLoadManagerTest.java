/*
 * Checks that NoHttpDownLoadManager reports a file through onFinish both when it fetches it and
 * when the same URL is requested again into the same folder. setUp starts a StandInServer before
 * each test and tearDown stops it, and the URL is built from the yangfan.server system property.
 * The test collects onFinish paths in a list, waits for the first download, repeats the request
 * and expects two equal paths to an existing file.
 */
package com.elnenix.yangfan.download;

import static com.elnenix.yangfan.SignedInApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.download.DownloadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/** Files fetched into a folder and handed to the caller once there. */
@RunWith(RobolectricTestRunner.class)
public class NoHttpDownLoadManagerTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startForTests();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aFileAlreadyDownloadedIsHandedOverByItsPathAsAFreshOneIs() throws Exception {
        String url = System.getProperty("yangfan.server") + "/static/img/news2.png";
        String folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pics").getAbsolutePath();
        // Only onFinish writes to this list; the other callbacks do nothing, so its size counts
        // completed downloads.
        List<String> finished = new ArrayList<>();
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onDownloadError(int what, Exception exception) {
            }

            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            }

            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {
            }

            @Override
            public void onFinish(int what, String filePath) {
                finished.add(filePath);
            }

            @Override
            public void onCancel(int what) {
            }
        };

        NoHttpDownLoadManager.getInstance().downLoad(0, url, folder, listener);
        // The second request is made only after the first has finished, so it finds the file
        // already in the folder.
        await(() -> finished.size() == 1);
        NoHttpDownLoadManager.getInstance().downLoad(0, url, folder, listener);   // already there

        // The size is checked right after the second downLoad call with no wait, so this test
        // requires that onFinish for an existing file arrives before downLoad returns.
        assertEquals(2, finished.size());
        // Equal paths show the second call hands over the same file rather than a copy under
        // another name.
        assertEquals(finished.get(0), finished.get(1));
        assertTrue(new File(finished.get(1)).isFile());
    }
}
