/*
 * Checks ComparatorByDate against real files in a JUnit temporary folder: three files get
 * modification times an hour, a minute and zero before a fixed instant and are sorted, then a
 * fourth file 400 ms after that instant must compare equal to the newest.
 */
package com.galnefen.android.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Arrays;

/**
 * Log files are pruned oldest first: the comparator orders files by modification time, to the
 * second.
 */
public class ComparatorByDateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void sortsOldestFirstAndTiesWithinOneSecond() throws Exception {
        // The files are created in an order unlike their ages, so the sort result cannot come from
        // creation order.
        File newest = folder.newFile("c.log");
        File oldest = folder.newFile("a.log");
        File middle = folder.newFile("b.log");
        // 1_700_000_000_000 is a whole number of seconds, so now + 400 falls in the same second
        // and the comparator must see the two as equal.
        long now = 1_700_000_000_000L;
        newest.setLastModified(now);
        oldest.setLastModified(now - 3_600_000L);
        middle.setLastModified(now - 60_000L);

        File[] files = {newest, oldest, middle};
        Arrays.sort(files, new ComparatorByDate());
        assertArrayEquals(new File[]{oldest, middle, newest}, files);

        File sameSecond = folder.newFile("d.log");
        sameSecond.setLastModified(now + 400);
        assertEquals(0, new ComparatorByDate().compare(newest, sameSecond));
    }
}
