/*
 * Checks that UploadManager keeps a multi-image upload's record, looked up by key and uid, while
 * the upload cannot finish. It also checks that the record survives a simulated restart and is
 * removed by deleteFile. forget clears the singleton field mInstance, so each test and the restart
 * get a fresh manager. The server is stopped first so the upload fails, and settle lets pending
 * work run before the checks.
 */
package com.elnenix.yangfan.upload.storage;

import static com.elnenix.yangfan.ServicesJobSupport.forget;
import static com.elnenix.yangfan.ServicesJobSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.upload.storage.persistent.MultiImageRecordBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import standin.server.StandInServer;

/** UploadManager keeps an unfinished upload's record for its user across a restart. */
@RunWith(RobolectricTestRunner.class)
public class UploadRecordTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Cleared before sign-in so no manager from an earlier test carries over.
        forget(UploadManager.class, "mInstance");
        server = SignedInApp.start("13800000002", "654321");
    }

    @After
    public void tearDown() {
        SignedInApp.stop(server);
    }

    /**
     * Writes nine bytes to a file of that name in the app's cache directory and returns its
     * absolute path, so putMultiImage is handed paths to real files.
     */
    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 7});
        }
        return file.getAbsolutePath();
    }

    @Test
    public void anUnfinishedUploadIsKeptForItsUserUntilDeleted() throws Exception {
        server.stop(); // the upload cannot go through
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(picture("street1.png"));
        pictures.add(picture("street2.png"));
        // The returned key names the stored record; uid 10002, passed here, is the one a lookup
        // must give, and 10003 gets null.
        String key = UploadManager.getInstance().putMultiImage(pictures, "c_self", "芳芳美食", "10002", "李明",
                "街景", "2024-06-03 10:00:00", "扬帆市", "");
        settle();

        assertTrue(UploadManager.getInstance().getUploadKeyList().contains(key));
        assertNull(UploadManager.getInstance().getMultiFileRecordBean(key, "10003"));
        MultiImageRecordBean mine = UploadManager.getInstance().getMultiFileRecordBean(key, "10002");
        assertEquals(pictures, mine.getPathlist());
        assertEquals("街景", mine.getName());

        // after a restart no uploader runs for it: the record reads as stopped, to be resumed
        forget(UploadManager.class, "mInstance");
        assertEquals(0, UploadManager.getInstance().getMultiFileRecordBean(key, "10002").getState());

        // Deleting removes the key from the list and the record, so even the lookup without a uid
        // returns null.
        UploadManager.getInstance().deleteFile(key);
        assertFalse(UploadManager.getInstance().getUploadKeyList().contains(key));
        assertNull(UploadManager.getInstance().getMultiFileRecordBean(key));
    }
}
