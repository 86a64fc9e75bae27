/*
 * Static logging front end. Each d, i, e or json call formats its message and passes it to print,
 * which finds the calling stack frame, derives the tag and a file:line#method prefix from it,
 * prints to logcat when output is on and hands the line to LogFileManager. The shared sShowLog
 * flag set by init controls logcat output; file writing is switched by LogFileManager's own flag.
 */
package com.galnefen.android.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志工具：标签默认取调用处的类名，内容前加上调用处的方法名和行号；
 * init 之后可关闭输出，或（测试模式）同时写入日志文件。
 */
public class KLog {

    private static final String DEFAULT_TAG = "KLog";
    private static final int JSON_INDENT = 4;

    private static boolean sShowLog = true;

    /**
     * @param isShowLog  是否输出日志
     * @param context    上下文
     * @param logDir     日志文件目录
     * @param saveToFile 是否写入日志文件
     */
    public static void init(boolean isShowLog, Context context, String logDir, boolean saveToFile) {
        sShowLog = isShowLog;
        LogFileManager.init(logDir, saveToFile);
    }

    public static void d() {
        // The no-argument forms log the word execute, marking that the calling line was reached.
        print(Log.DEBUG, null, "execute");
    }

    public static void d(Object msg) {
        print(Log.DEBUG, null, String.valueOf(msg));
    }

    public static void d(String tag, Object... objects) {
        print(Log.DEBUG, tag, join(objects));
    }

    public static void i() {
        print(Log.INFO, null, "execute");
    }

    public static void i(Object msg) {
        print(Log.INFO, null, String.valueOf(msg));
    }

    public static void i(String tag, Object... objects) {
        print(Log.INFO, tag, join(objects));
    }

    public static void e() {
        print(Log.ERROR, null, "execute");
    }

    public static void e(Object msg) {
        // A Throwable is logged with its full stack trace instead of its toString.
        print(Log.ERROR, null, msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg));
    }

    public static void e(String tag, Object... objects) {
        print(Log.ERROR, tag, join(objects));
    }

    /**
     * 格式化输出 json 字符串，无法解析时原样输出
     */
    public static void json(String json) {
        String text = json;
        try {
            String trimmed = json == null ? "" : json.trim();
            // The body starts at whichever of { or [ comes first, and text before it is kept as a
            // prefix, e.g. resp: {"a":1} prints resp: followed by the indented object. With
            // neither character, start stays at Integer.MAX_VALUE and the text prints unchanged.
            int start = Math.min(indexOrMax(trimmed, '{'), indexOrMax(trimmed, '['));
            if (start < trimmed.length()) {
                String prefix = trimmed.substring(0, start);
                String body = trimmed.substring(start);
                text = prefix + (body.startsWith("{") ? new JSONObject(body).toString(JSON_INDENT)
                        : new JSONArray(body).toString(JSON_INDENT));
            }
        } catch (JSONException ignored) {
        }
        print(Log.DEBUG, null, text);
    }

    private static int indexOrMax(String s, char c) {
        int i = s.indexOf(c);
        return i < 0 ? Integer.MAX_VALUE : i;
    }

    /**
     * Values are separated by single spaces; a null array yields the word null.
     */
    private static String join(Object... objects) {
        if (objects == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object o : objects) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(o instanceof Throwable ? Log.getStackTraceString((Throwable) o) : String.valueOf(o));
        }
        return sb.toString();
    }

    private static void print(int level, String tag, String msg) {
        // Returns early only when both logcat output and file writing are off.
        if (!sShowLog && !LogFileManager.bOpenSaveLogToFile) {
            return;
        }
        StackTraceElement caller = findCaller();
        String className = caller == null ? DEFAULT_TAG : caller.getClassName();
        // The tag defaults to the caller's simple class name with any inner or anonymous suffix
        // removed, e.g. com.a.MainActivity$1 gives MainActivity.
        className = className.substring(className.lastIndexOf('.') + 1);
        int inner = className.indexOf('$');
        if (inner > 0) className = className.substring(0, inner);
        String finalTag = TextUtils.isEmpty(tag) ? className : tag;
        String location = caller == null ? "" : "[(" + caller.getFileName() + ":" + caller.getLineNumber() + ")#" + caller.getMethodName() + "] ";
        String text = location + msg;
        if (sShowLog) {
            Log.println(level, finalTag, text);
        }
        LogFileManager.write(levelName(level), finalTag, text);
    }

    /**
     * The first frames lie inside KLog itself, so the first frame from another class is the code
     * that called the public log method.
     */
    private static StackTraceElement findCaller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        for (StackTraceElement element : trace) {
            if (!element.getClassName().equals(KLog.class.getName())) {
                return element;
            }
        }
        return null;
    }

    /**
     * Any level other than DEBUG or INFO is written as E.
     */
    private static String levelName(int level) {
        switch (level) {
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            default:
                return "E";
        }
    }
}
