/*
 * Runs the whole pick flow under Robolectric, with the app signed in by SignedInApp.start and
 * stopped again in tearDown. setUp writes three small files into the app's files folder and
 * registers Gallery under MediaStore.AUTHORITY, so the picker's media query returns their paths.
 * The test starts ContributeActivity, taps its image view, builds PhotoPickActivity from the
 * intent that tap started, taps two grid items and presses done. It then feeds the picker's result
 * back to ContributeActivity, which must start ContributionEditActivity with the chosen paths in
 * tap order.
 */
package com.galnefen.android.photogallery.wq.photo;

import static com.elnenix.yangfan.SignedInApp.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.ui.activity.ContributeActivity;
import com.elnenix.yangfan.ui.activity.ContributionEditActivity;
import com.galnefen.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;

/**
 * Pictures picked for a contribution: the app's contribute screen opens the picker, which
 * lists the gallery's pictures, takes the ones tapped in that order and hands them to the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class PickPicturesTest {

    /** The device's media store: the pictures in the app's files folder, newest first. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so that setUp can fill it before Robolectric creates the provider. Paths are kept
         * in insertion order: c, b, a.
         */
        static final List<String> PICTURES = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Ignores projection, selection and sort order, and returns only the DATA column, with
            // one row per path in PICTURES.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            for (String path : PICTURES) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update change nothing, so the listed pictures come only from
            // PICTURES.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedInApp.start("13800000002", "654321");
        // The media permissions are granted before the picker starts, so no permission request
        // interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        // Cleared first because the static list outlives each test.
        Gallery.PICTURES.clear();
        for (String name : Arrays.asList("c.jpg", "b.jpg", "a.jpg")) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
            // Each file gets three bytes so that it exists on disk with a nonzero size.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{1, 2, 3});
            }
            Gallery.PICTURES.add(file.getAbsolutePath());
        }
        // Registered after the list is filled; from now on, queries to the media store authority
        // reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        SignedInApp.stop(server);
    }

    @Test
    public void picturesTappedInTurnGoToTheContributionEditor() throws Exception {
        // setup() runs create, start and resume, so the view can be tapped.
        ContributeActivity contribute = Robolectric.buildActivity(ContributeActivity.class).setup().get();
        Finger.tap(contribute.findViewById(com.elnenix.yangfan.R.id.image_view));
        // Robolectric only records the started intent, so the picker is built by hand from it.
        Intent open = shadowOf(contribute).getNextStartedActivity();
        PhotoPickActivity picker = Robolectric.buildActivity(PhotoPickActivity.class, open).setup().get();
        RecyclerView grid = picker.findViewById(R.id.base_pick_grid);
        // the camera first, then the three pictures
        awaitTicking(() -> grid.getAdapter().getItemCount() == 4);

        // Position 0 is the camera, so child 3 is the third path (a.jpg) and child 1 the first
        // (c.jpg). Tapping 3 before 1 makes tap order differ from list order.
        Finger.tap(grid.getChildAt(3));
        Finger.tap(grid.getChildAt(1));
        TextView done = picker.findViewById(R.id.base_title_done);
        // After two taps the done label reads 2 picked over 12.
        assertEquals("完成(2/12)", done.getText().toString());
        Finger.tap(done);

        // Delivers the picker's result code and intent to ContributeActivity as if the picker had
        // finished; handling that result starts the editor.
        shadowOf(contribute).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent edit = shadowOf(contribute).getNextStartedActivity();
        assertEquals(ContributionEditActivity.class.getName(), edit.getComponent().getClassName());
        // Index 2 then index 0 of PICTURES, a.jpg then c.jpg, matches the tap order, not the
        // gallery order.
        assertEquals(Arrays.asList(Gallery.PICTURES.get(2), Gallery.PICTURES.get(0)),
                edit.getStringArrayListExtra("key.contribution.pic.url.list"));
    }
}
