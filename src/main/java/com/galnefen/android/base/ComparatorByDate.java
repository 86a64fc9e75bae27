/*
 * Orders files oldest first by last-modified time, at one-second precision.
 * getFileLastModifiedTime formats each file's timestamp into a string that stops at seconds, and
 * compare parses that string back before subtracting the two millisecond values.
 */
package com.galnefen.android.base;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

public class ComparatorByDate implements Comparator<File> {
    @Override
    public int compare(File o1, File o2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH-mm-ss");
        Date dt1 = null;
        Date dt2 = null;
        try {
            try {
                dt1 = sdf.parse(getFileLastModifiedTime(o1.getAbsolutePath().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                dt2 = sdf.parse(getFileLastModifiedTime(o2.getAbsolutePath().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A positive difference means o1 is newer, so newer files sort later. For example,
            // times of 10:00:00.200 and 10:00:00.900 both round-trip to 10:00:00, so the
            // comparison returns 0.
            long diff = dt1.getTime() - dt2.getTime();
            if (diff > 0) {
                return 1;
            } else if (diff < 0) {
                return -1;
            }
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static String getFileLastModifiedTime(String filePath){
        String  path = filePath.toString();
        File file = new File(path);
        Calendar cal = Calendar.getInstance();
        // lastModified returns 0 for a missing file, so such a file formats as the epoch in the
        // default time zone and sorts before files with real timestamps.
        long time = file.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd.HH-mm-ss");
        cal.setTimeInMillis(time);
        return formatter.format(cal.getTime());
    }

}
