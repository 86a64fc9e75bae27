/*
 * Pins the display text that StringHelper builds for file sizes, upload progress, large counts,
 * cover urls and nicknames.
 */
package com.galnefen.android.helper;

import static org.junit.Assert.assertEquals;

import com.galnefen.android.base.GalnefenApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Sizes, counts, cover urls and nicknames as the screens show them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GalnefenApplication.class)
public class StringHelperTest {

    @Test
    public void fileSizesFallBackToKilobytesBelowOneTenthMegabyte() {
        // 524288 bytes is exactly 0.5 MB and prints as 0.5M. 40960 bytes is about 0.04 MB, below
        // 0.1, so it prints in kilobytes as 40K.
        assertEquals("0.5M", StringHelper.getFileSize(524288, StringHelper.SIZE_FORMAT1));
        assertEquals("40K", StringHelper.getFileSize(40960, StringHelper.SIZE_FORMAT1));
        // SIZE_FORMAT2 drops the fraction: 2 MB plus 1000 bytes prints as 2M.
        assertEquals("2M", StringHelper.getFileSize(2 * 1024 * 1024 + 1000, StringHelper.SIZE_FORMAT2));
        // The first argument acts as a percentage of the total: 50 of 10485760 bytes (10 MB) gives
        // 5M/10M.
        assertEquals("5M/10M", StringHelper.getUploadSize(50, 10485760));
    }

    @Test
    public void countsAboveTenThousandUseWan() {
        // Counts up to 9999 stay as digits. 12345 becomes 1.2w with one decimal, and an exact
        // 10000 drops the ".0" to give 1w.
        assertEquals("9999", StringHelper.getUIFormatCount2(9999));
        assertEquals("1.2w", StringHelper.getUIFormatCount2(12345));
        assertEquals("1w", StringHelper.getUIFormatCount2(10000));
    }

    @Test
    public void coverUrlsGetHttpAndNicknamesLoseUnsupportedCharacters() {
        // A protocol-relative url gets "http:" put in front, a full url passes unchanged, and an
        // empty string stays empty.
        assertEquals("http://img.example/a.jpg", StringHelper.formatPlayerCoverUrl("//img.example/a.jpg"));
        assertEquals("http://img.example/a.jpg", StringHelper.formatPlayerCoverUrl("http://img.example/a.jpg"));
        assertEquals("", StringHelper.formatPlayerCoverUrl(""));
        // The space and the surrogate pair are removed, while Chinese characters, Latin letters,
        // digits, the underscore and "!" remain.
        assertEquals("扬帆Tom_1!", StringHelper.formatIllegalUserBehaviorStr("扬帆 Tom_1!\uD83D\uDE00"));
    }
}
