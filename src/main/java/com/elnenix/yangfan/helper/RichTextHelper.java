/*
 * Keeps a local HTML template for rendering rich text and fills it with content. initLocalHtml
 * compares the stored template version with the built-in TemplateVersion. On a mismatch, or when
 * no template path exists, it deletes the template directory and copies the bundled assets on a
 * background task; otherwise it checks a server-advertised template and downloads and unzips it
 * when allowed. replaceHtmlBody rewrites image tags for lazy loading through lazyHtml, then
 * substitutes the result into the template file found at the shared static localHtmlPath, or into
 * DEFAULT_FORMAT_RICHTXT when no template is usable.
 */
package com.elnenix.yangfan.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.util.SPUtil;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.elnenix.library.util.SnapCommon;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.version.ApkDownloadManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class RichTextHelper {
    /**
     * Fallback wrapper used when no template file is available; only ${content} is substituted
     * into it.
     */
    private static final String DEFAULT_FORMAT_RICHTXT = "<p>\n" +
            "    <span style=\"color: rgb(0, 0, 0); font-family: 微软雅黑,Microsoft YaHei; font-size:18px; line-height:1.5;\">${content}</span>\n" +
            "</p>";
    /**
     * An empty value means no usable template. It is set by initLocalHtml and again when the
     * asynchronous asset copy finishes, so replaceHtmlBody calls made before the copy completes
     * use the fallback wrapper.
     */
    private static String localHtmlPath = "";
    private static String KEY_LOCAL_H5TEMP_VERSION = "localH5TemplateVersion";
    private static String KEY_SERVER_H5TEMP_VERSION = "serverH5TemplateVersion";
    /**
     * Stored under KEY_LOCAL_H5TEMP_VERSION after a successful asset copy. Changing this constant
     * forces a fresh copy on the next init, and it is the version server templates are compared
     * against.
     */
    private static final String TemplateVersion = "1.5";//模板版本号  本地保存SP

    /**
     * 初始化本地的模板
     * @param context
     */
    public static void initLocalHtml(Context context){
        localHtmlPath = SnapCommon.getLocalTemplateHtmlPath(context);
        String localVersion = (String) SPUtil.get(context, KEY_LOCAL_H5TEMP_VERSION, "");
        // A first run also lands here, because the stored value defaults to "" and never equals
        // TemplateVersion.
        if(!TemplateVersion.equals(localVersion)){//模板版本号变更,模板需要重新写入默认的assets
            localHtmlPath = "";
            delCacheDir(context);
            Log.d("initLocalHtml","本地模板需要 copy recordLocalVer:" + localVersion+" TemplateVersion:"+TemplateVersion);
        }
        if(TextUtils.isEmpty(localHtmlPath)){//如果目录为空
            // Clears the recorded server version so that, once the assets overwrite the directory,
            // a server template with the same version is downloaded again instead of being
            // skipped.
            SPUtil.put(context, KEY_SERVER_H5TEMP_VERSION, "");
            copyLocalHtmlAssets(context);//复制Assets模板
            Log.d("initLocalHtml","本地模板 copy start");
        }else{
            Log.d("initLocalHtml","检查服务器端模板");
            //在去检查一下线上的模板的版本是否最新,是不是需要下载最新模板
            tryDownloadNewTemplate(context);
        }

    }

    //尝试去更新下载线上的新模板
    private static void tryDownloadNewTemplate(final Context context) {
        // The config value is a JSON object carrying "version" and "downloadUrl"; an empty value
        // skips the server check entirely.
        String templateOnLine = SettingDao.getDao().getKeyValue(ConfigType.KEY_SV_H5_TEMPLATE_AND, "");
        if(!TextUtils.isEmpty(templateOnLine)){
            JSONObject jsonObject = JSONObject.parseObject(templateOnLine);
            final String serVer = jsonObject.getString("version");
            final String downloadUrl = jsonObject.getString("downloadUrl");
            // A false result from this comparison means the server template is not used, so
            // nothing is downloaded.
            boolean verCompare = ApkDownloadManager.isDownLoadPackage(TemplateVersion,serVer);
            if(!verCompare){//低版本 return
                Log.d("initLocalHtml","服务器端模板不需要copy   serVer:"+serVer+" TemplateVersion:"+TemplateVersion);
                return ;
            }
            String recordServerVer = (String) SPUtil.get(context, KEY_SERVER_H5TEMP_VERSION, "");
            final String cashDir = SnapCommon.getCashDir(context);
            // Downloads only when the server version differs from the last one unpacked and a URL
            // is present, so an unchanged version never triggers a second download.
            if(!recordServerVer.equals(serVer) && !TextUtils.isEmpty(downloadUrl)){//目录下的版本不一致,更新最新的模板
                Log.d("initLocalHtml","server h5template downloadUrl:"+downloadUrl);
                NoHttpDownLoadManager.getInstance().downLoad(0, downloadUrl, cashDir, new DownloadListener() {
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
                        try {
                            // The old template directory is removed before unzipping. The server
                            // version is recorded only after the unzip succeeds, so a failed
                            // unpack is retried on the next init. localHtmlPath is not changed
                            // here.
                            delCacheDir(context);
                            SnapCommon.UnZipFolder(filePath, cashDir);
                            SPUtil.put(context, KEY_SERVER_H5TEMP_VERSION, serVer);
                            Log.d("initLocalHtml","服务器端模板 下载解压完成");
                        } catch (Exception e) {
                            Log.e("initLocalHtml","服务器端模板 下载解压失败", e);
                        }
                    }

                    @Override
                    public void onCancel(int what) {

                    }
                });
            }
        }
    }

    private static void copyLocalHtmlAssets(final Context context) {
        // The copy runs on the thread pool, and onPostExecute runs on the main thread. The path
        // and the local version are saved only after the copy returns, so an interrupted copy is
        // repeated on the next init.
        AsyncTask asyncTask = new AsyncTask(){
            @Override
            protected Object doInBackground(Object[] params) {
                SnapCommon.copyLocalXMLWithOutUnzip(context);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                localHtmlPath = SnapCommon.getLocalTemplateHtmlPath(context);
                SPUtil.put(context, KEY_LOCAL_H5TEMP_VERSION, TemplateVersion);
                Log.d("initLocalHtml","本地模板 copy完成");
            }
        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static void delCacheDir(Context context){
        String localTemplateHtmlDir = SnapCommon.getLocalTemplateHtmlDir(context);
        File file = new File(localTemplateHtmlDir);
        delFile(file);
    }

    /**
     * Deletes children before their directory, because File.delete fails on a non-empty directory.
     * Returns false when the path does not exist.
     */
    private static boolean delFile(File dir){
        if(!dir.exists()){
            return false;
        }
        if(dir.isDirectory()){
            for(File file : dir.listFiles()){
                delFile(file);
            }
        }
        return dir.delete();
    }

    /**
     * Reads the whole file as UTF-8, appending "\n" after every line. A null, missing or directory
     * argument, or a read error, yields the text collected so far (usually ""), which
     * replaceHtmlBody treats as no template.
     */
    private static String getFileContent(File file) {
        StringBuilder content = new StringBuilder();
        if (file == null || !file.exists() || file.isDirectory()) {
            return  content.toString();
        }
        InputStream instream = null;
        try {
            instream = new FileInputStream(file);
            InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line = "";
            while((line = buffreader.readLine()) != null) {
                content.append(line);
                content.append("\n");
            }
            instream.close();
        } catch (FileNotFoundException e) {
            Log.d("TestFile", "The File doesn't not exist.");
        } catch (IOException e) {
            Log.d("TestFile", e.getMessage());
        }
        return content.toString();
    }

    public static String getLocalHtmlPath(Context context){
        return "file:///" + SnapCommon.getLocalTemplateHtmlDir(context);
    }

    public static String replaceHtmlBody(String serRichText,String defaultRichTest,String title,String bussId){
        // Passes an empty fontAdjust, so the {fontAdjustMethod} placeholder is replaced with
        // nothing.
        return replaceHtmlBody(serRichText,defaultRichTest,title,bussId,"");
    }

    /**
     * 最新的的模板替换字符串
     * @param serRichText 待显示富文本内容
     * @param defaultRichTest 默认富文本内容，为空时启用
     * @param title 用来代替${title}关键字
     * @param bussId 业务id
     * @param fontAdjust 字体缩放参数
     * @return 替换后的html
     */
    public static String replaceHtmlBody(String serRichText,String defaultRichTest,String title,String bussId,String fontAdjust){
        // Whitespace-only server text counts as empty, so the default text is used instead. If
        // that is also empty, the method returns "".
        if(TextUtils.isEmpty(serRichText) || TextUtils.isEmpty(serRichText.trim())){
            serRichText = defaultRichTest;
        }
        if(TextUtils.isEmpty(serRichText)){
            return "";
        }
        String content = lazyHtml(bussId, serRichText);

        String fontAdjustMethod = "";
        // For example, fontAdjust " 24 " becomes "fontAdjust(24)", which is inserted at the
        // {fontAdjustMethod} placeholder.
        if(!TextUtils.isEmpty(fontAdjust) && !TextUtils.isEmpty(fontAdjust.trim())){//fontAdjust(24)
            fontAdjustMethod = "fontAdjust("+fontAdjust.trim()+")";
        }
        // The template file is re-read from disk on every call. No cached copy is kept.
        if(!TextUtils.isEmpty(localHtmlPath)){
            String html = getFileContent(new File(localHtmlPath));//读取本地模板文件
            if(!TextUtils.isEmpty(html)){
                html = html.replace("${title}", title);
                html = html.replace("${content}", content);
                //字体缩放
                html = html.replace("{fontAdjustMethod}",fontAdjustMethod);
            }else{
                html = DEFAULT_FORMAT_RICHTXT.replace("${content}", content);
            }
            return html;
        }else{
            String html = DEFAULT_FORMAT_RICHTXT.replace("${content}", content);
            return html;
        }
    }


    /**
     * Parses the content as a body fragment. The first image (index 0) keeps its real src. Every
     * later image has its address moved to data-url and its src set to "http:localimg"; for
     * example, with three images only the second and third are rewritten. Images whose src is
     * already the placeholder are left as they are.
     */
    private static String lazyHtml(String dataId, String content){
        Document doc = Jsoup.parseBodyFragment(content);
        Elements elements = doc.getElementsByTag("img");
        int count = elements != null ? elements.size() : 0;
        Element element;
        for(int i=1; i<count; i++){
            element = elements.get(i);
            String src = element.attr("src");
            if(!src.equals("http:localimg")){//懒加载:真实地址移到data-url
                element.attr("data-url", src);
                element.attr("src","http:localimg");
            }
        }
        // body().toString() yields "<body>…</body>". substring(6, length-7) strips the 6-character
        // opening tag and the 7-character closing tag, and trim removes the surrounding line
        // breaks.
        String result = doc.body().toString();
        //去掉外层的<body>和</body>
        return result.substring(6, result.length()-7).trim();
    }


}
