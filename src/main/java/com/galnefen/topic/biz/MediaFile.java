/*
 * Maps file extensions and MIME types to integer media codes grouped in numeric ranges (audio
 * 101–110, MIDI 201–203, video 301–313, image 401–406, playlist 501–503), and builds
 * SpannableStrings that carry image spans. The static block fills two maps through addFileType
 * when the class loads. Path queries take the text after the last dot, look it up and then test
 * which range the code falls in. The span helpers decode drawable resources to bitmaps and attach
 * each one as a VerticalImageSpanNew over a four-character "icon" placeholder.
 */
package com.galnefen.topic.biz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class MediaFile {
    public static final int FILE_TYPE_3GPP = 303;
    public static final int FILE_TYPE_3GPP2 = 304;
    public static final int FILE_TYPE_AAC = 109;
    public static final int FILE_TYPE_AC3 = 110;
    public static final int FILE_TYPE_AMOV = 108;
    public static final int FILE_TYPE_AMR = 104;
    public static final int FILE_TYPE_AVI = 308;
    public static final int FILE_TYPE_AWB = 105;
    public static final int FILE_TYPE_BMP = 404;
    public static final int FILE_TYPE_FLV = 306;
    public static final int FILE_TYPE_GIF = 402;
    public static final int FILE_TYPE_IMY = 203;
    public static final int FILE_TYPE_JPEG = 401;
    public static final int FILE_TYPE_M3U = 501;
    public static final int FILE_TYPE_M4A = 102;
    public static final int FILE_TYPE_M4V = 302;
    public static final int FILE_TYPE_MID = 201;
    public static final int FILE_TYPE_MKV = 312;
    public static final int FILE_TYPE_MP3 = 101;
    public static final int FILE_TYPE_MP4 = 301;
    public static final int FILE_TYPE_MPG = 310;
    public static final int FILE_TYPE_OGG = 107;
    public static final int FILE_TYPE_PLS = 502;
    public static final int FILE_TYPE_PNG = 403;
    public static final int FILE_TYPE_RMVB = 309;
    public static final int FILE_TYPE_SMF = 202;
    public static final int FILE_TYPE_SWF = 311;
    public static final int FILE_TYPE_VMOV = 307;
    public static final int FILE_TYPE_VOB = 313;
    public static final int FILE_TYPE_WAV = 103;
    public static final int FILE_TYPE_WBMP = 405;
    public static final int FILE_TYPE_WEBP = 406;
    public static final int FILE_TYPE_WMA = 106;
    public static final int FILE_TYPE_WMV = 305;
    public static final int FILE_TYPE_WPL = 503;
    /**
     * The FIRST_/LAST_ pairs are inclusive bounds used by the is*FileType(int) range checks.
     */
    private static final int FIRST_AUDIO_FILE_TYPE = 101;
    private static final int FIRST_IMAGE_FILE_TYPE = 401;
    private static final int FIRST_MIDI_FILE_TYPE = 201;
    private static final int FIRST_PLAYLIST_FILE_TYPE = 501;
    private static final int FIRST_VIDEO_FILE_TYPE = 301;
    private static final int LAST_AUDIO_FILE_TYPE = 110;
    private static final int LAST_IMAGE_FILE_TYPE = 406;
    private static final int LAST_MIDI_FILE_TYPE = 203;
    private static final int LAST_PLAYLIST_FILE_TYPE = 503;
    private static final int LAST_VIDEO_FILE_TYPE = 313;
    public static final String UNKNOWN_STRING = "<unknown>";
    /**
     * Keyed by upper-case extension without the dot.
     */
    private static HashMap<String, MediaFileType> sFileTypeMap;
    /**
     * Keyed by MIME string; a MIME type shared by several extensions keeps the code of the last
     * extension registered with it.
     */
    private static HashMap<String, Integer> sMimeTypeMap;
    /**
     * Comma-separated upper-case extensions; their order follows HashMap iteration and is not
     * fixed.
     */
    public static String sFileExtensions;

    static
    {
        sFileTypeMap = new HashMap<String, MediaFileType>();
        sMimeTypeMap = new HashMap<String, Integer>();

        addFileType("MP3", FILE_TYPE_MP3, "audio/mpeg");
        addFileType("M4A", FILE_TYPE_M4A, "audio/mp4");
        addFileType("WAV", FILE_TYPE_WAV, "audio/x-wav");
        addFileType("AMR", FILE_TYPE_AMR, "audio/amr");
        addFileType("AWB", FILE_TYPE_AWB, "audio/amr-wb");
        addFileType("WMA", FILE_TYPE_WMA, "audio/x-ms-wma");
        addFileType("OGG", FILE_TYPE_OGG, "application/ogg");
        // MOV is registered again below as video, and that later put replaces this entry, so
        // "a.mov" yields 307; "audio/quicktime" still maps to 108 because its MIME key differs.
        addFileType("MOV", FILE_TYPE_AMOV, "audio/quicktime");
        addFileType("AAC", FILE_TYPE_AAC, "audio/aac");
        addFileType("AC3", FILE_TYPE_AC3, "audio/ac3");

        addFileType("MID", FILE_TYPE_MID, "audio/midi");
        // Several extensions share code 201; "audio/midi" maps to 201 either way.
        addFileType("XMF", FILE_TYPE_MID, "audio/midi");
        addFileType("RTTTL", FILE_TYPE_MID, "audio/midi");
        addFileType("SMF", FILE_TYPE_SMF, "audio/sp-midi");
        addFileType("IMY", FILE_TYPE_IMY, "audio/imelody");

        addFileType("MP4", FILE_TYPE_MP4, "video/mp4");
        // Because M4V comes after MP4, getFileTypeForMimeType("video/mp4") returns 302, not 301.
        addFileType("M4V", FILE_TYPE_M4V, "video/mp4");
        addFileType("3GP", FILE_TYPE_3GPP, "video/3gpp");
        addFileType("3GPP", FILE_TYPE_3GPP, "video/3gpp");
        addFileType("3G2", FILE_TYPE_3GPP2, "video/3gpp2");
        addFileType("3GPP2", FILE_TYPE_3GPP2, "video/3gpp2");
        addFileType("WMV", FILE_TYPE_WMV, "video/x-ms-wmv");
        addFileType("FLV", FILE_TYPE_FLV, "flv-application/octet-stream");
        addFileType("MOV", FILE_TYPE_VMOV, "video/quicktime");
        addFileType("AVI", FILE_TYPE_AVI, "video/x-msvideo");
        // RMVB gets video code 309 despite an audio MIME string; the range checks go by the code,
        // so it counts as video.
        addFileType("RMVB", FILE_TYPE_RMVB, "audio/x-pn-realaudio");
        addFileType("MPG", FILE_TYPE_MPG, "video/mpeg");
        addFileType("SWF", FILE_TYPE_SWF, "application/x-shockwave-flash");
        addFileType("MKV", FILE_TYPE_MKV, "video/x-matroska");
        // VOB is registered after MPG, so "video/mpeg" maps to 313.
        addFileType("VOB", FILE_TYPE_VOB, "video/mpeg");

        addFileType("JPG", FILE_TYPE_JPEG, "image/jpeg");
        addFileType("JPEG", FILE_TYPE_JPEG, "image/jpeg");
        addFileType("GIF", FILE_TYPE_GIF, "image/gif");
        addFileType("PNG", FILE_TYPE_PNG, "image/png");
        addFileType("BMP", FILE_TYPE_BMP, "image/x-ms-bmp");
        addFileType("WBMP", FILE_TYPE_WBMP, "image/vnd.wap.wbmp");
        addFileType("WEBP", FILE_TYPE_WEBP, "image/webp");

        addFileType("M3U", FILE_TYPE_M3U, "audio/x-mpegurl");
        addFileType("PLS", FILE_TYPE_PLS, "audio/x-scpls");
        addFileType("WPL", FILE_TYPE_WPL, "application/vnd.ms-wpl");

        // Built only after every registration, so each extension appears once; the duplicate MOV
        // leaves a single key.
        StringBuilder builder = new StringBuilder();
        Iterator<String> iterator = sFileTypeMap.keySet().iterator();
        while (iterator.hasNext())
        {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(iterator.next());
        }
        sFileExtensions = builder.toString();
    }

    /**
     * A repeated extension or MIME type overwrites the earlier entry in the matching map.
     */
    static void addFileType(String extension, int fileType, String mimeType)
    {
        sFileTypeMap.put(extension, new MediaFileType(fileType, mimeType));
        sMimeTypeMap.put(mimeType, fileType);
    }

    public static MediaFileType getFileType(String path)
    {
        // Uses the last dot, so "a.tar.mp4" maps to MP4, while "clip." gives an empty extension
        // that misses the map and returns null; a null path throws NullPointerException.
        int dotIndex = path.lastIndexOf(".");
        if (dotIndex < 0) {
            return null;
        }
        // Upper-cased with the root locale, so "photo.jpg" becomes "JPG" and maps to 401.
        return sFileTypeMap.get(path.substring(dotIndex + 1).toUpperCase(Locale.ROOT));
    }

    public static boolean isVideoFileType(String path)
    {
        MediaFileType mediaFiletype = getFileType(path);
        if (mediaFiletype != null)
            return isVideoFileType(mediaFiletype.fileType);
        return false;
    }

    public static boolean isImageFileType(String path)
    {
        MediaFileType mediaFiletype = getFileType(path);
        if (mediaFiletype != null)
            return isImageFileType(mediaFiletype.fileType);
        return false;
    }

    public static boolean isWebpImageFileType(String path) {
        MediaFileType mediaFiletype = getFileType(path);
        if (mediaFiletype != null)
            return isWebpImageFileType(mediaFiletype.fileType);
        return false;
    }

    public static boolean isAudioFileType(String path)
    {
        MediaFileType mediaFiletype = getFileType(path);
        if (mediaFiletype != null)
            return isAudioFileType(mediaFiletype.fileType);
        return false;
    }

    public static int getFileTypeForMimeType(String mimeType)
    {
        Integer fileType = sMimeTypeMap.get(mimeType);
        // Unknown and null MIME types both give 0, which lies in no range, so every is*FileType
        // check returns false for it.
        return fileType == null ? 0 : fileType;
    }

    public static boolean isAudioFileType(int fileType)
    {
        // MIDI codes 201–203 count as audio too.
        return ((fileType >= FIRST_AUDIO_FILE_TYPE) && (fileType <= LAST_AUDIO_FILE_TYPE)) || ((fileType >= FIRST_MIDI_FILE_TYPE) && (fileType <= LAST_MIDI_FILE_TYPE));
    }

    public static boolean isImageFileType(int fileType)
    {
        return (fileType >= FIRST_IMAGE_FILE_TYPE) && (fileType <= LAST_IMAGE_FILE_TYPE);
    }

    public static boolean isPlayListFileType(int fileType)
    {
        return (fileType >= FIRST_PLAYLIST_FILE_TYPE) && (fileType <= LAST_PLAYLIST_FILE_TYPE);
    }

    public static boolean isVideoFileType(int fileType)
    {
        return (fileType >= FIRST_VIDEO_FILE_TYPE) && (fileType <= LAST_VIDEO_FILE_TYPE);
    }

    public static boolean isWebpImageFileType(int fileType)
    {
        // Only code 406 qualifies; other image codes return false.
        return fileType == FILE_TYPE_WEBP;
    }

    /**
     * The span covers the whole four-character placeholder, so the string shows as the single
     * image.
     */
    public static SpannableString getSpanString(Context context, int res) {
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), res);
        VerticalImageSpanNew span = new VerticalImageSpanNew(context, b);
        SpannableString spanString = new SpannableString("icon");
        spanString.setSpan(span, 0, 4, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    public static SpannableString getSpanString(Context context, int res_head, int res_tail) {
        Bitmap b1 = BitmapFactory.decodeResource(context.getResources(), res_head);
        VerticalImageSpanNew span1 = new VerticalImageSpanNew(context, b1);

        Bitmap b2 = BitmapFactory.decodeResource(context.getResources(), res_tail);
        VerticalImageSpanNew span2 = new VerticalImageSpanNew(context, b2);

        // Two spaces separate the placeholders; the spans cover indices 0–4 and 6–10 of this
        // ten-character string.
        SpannableString spanString = new SpannableString("icon  icon");

        spanString.setSpan(span1, 0, 4, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(span2, 6, 10, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    public static SpannableString getSpanString(Context context, String content, int res_head, int res_tail) {
        // Null or empty content returns an empty string with no icons, even when resource ids are
        // given.
        if(TextUtils.isEmpty(content))
            return new SpannableString("");

        VerticalImageSpanNew span1 = null;
        VerticalImageSpanNew span2 = null;

        // An id above zero means the icon is wanted; zero or a negative id skips it.
        if(res_head > 0) {
            content = "icon  " + content;
            Bitmap b1 = BitmapFactory.decodeResource(context.getResources(), res_head);
            span1 = new VerticalImageSpanNew(context, b1);
        }

        if(res_tail > 0) {
            // The tail is appended with no space: content "hi" with both icons becomes "icon
            // hiicon", length 12, so the head span is 0–4 and the tail span is 8–12.
            content += "icon";
            Bitmap b2 = BitmapFactory.decodeResource(context.getResources(), res_tail);
            span2 = new VerticalImageSpanNew(context, b2);
        }

        SpannableString spanString = new SpannableString(content);

        if(span1 != null)
            spanString.setSpan(span1, 0, 4, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        if(span2 != null)
            spanString.setSpan(span2, content.length() - 4, content.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    /**
     * Pairs a media code with its MIME string; the fields are package-private and read directly by
     * getFileType's callers.
     */
    static class MediaFileType
    {
        int fileType;
        String mimeType;

        MediaFileType(int fileType, String mimeType)
        {
            this.fileType = fileType;
            this.mimeType = mimeType;
        }
    }
}
