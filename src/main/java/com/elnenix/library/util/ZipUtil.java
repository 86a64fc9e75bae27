/*
 * Writes several folders into one zip file. zipDirs opens the output and walks each existing
 * folder through the recursive zipFile, prefixing entry names with the folder's own name. It
 * returns false after logging when anything fails. The filter applies only to files, so subfolders
 * are always walked. The zip being written is skipped if it lies inside one of the folders.
 */
package com.elnenix.library.util;

import com.galnefen.android.log.KLog;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩工具
 */
public class ZipUtil {

    /**
     * 待压缩的目录及其文件过滤条件（过滤条件为null时取全部文件）
     */
    public static class DirFileFilter {
        final File dir;
        final FileFilter fileFilter;

        public DirFileFilter(File dir, FileFilter fileFilter) {
            this.dir = dir;
            this.fileFilter = fileFilter;
        }
    }

    /**
     * 把多个目录压缩进一个zip，每个目录在zip中以目录名为前缀；不存在的目录跳过
     *
     * @return 压缩成功返回true
     */
    public static boolean zipDirs(List<DirFileFilter> dirFileFilters, File zipFile) {
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            for (DirFileFilter dirFileFilter : dirFileFilters) {
                File dir = dirFileFilter.dir;
                if (dir == null || !dir.exists()) {
                    continue;
                }
                // The folder's own name starts each entry name, so /x/logs/a.txt is stored as
                // logs/a.txt.
                zipFile(zos, dir, dir.getName(), dirFileFilter.fileFilter, zipFile);
            }
            // finish writes the zip's central directory; without it the archive cannot be read.
            zos.finish();
            return true;
        } catch (Exception e) {
            KLog.e(e);
            return false;
        } finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static void zipFile(ZipOutputStream zos, File file, String entryName, FileFilter filter, File target) throws Exception {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null when the folder cannot be read, and such a folder is skipped.
            if (files == null) {
                return;
            }
            for (File child : files) {
                // The filter is asked only about files; a subfolder is always entered.
                if (child.isFile() && filter != null && !filter.accept(child)) {
                    continue;
                }
                zipFile(zos, child, entryName + "/" + child.getName(), filter, target);
            }
        } else if (!file.getAbsolutePath().equals(target.getAbsolutePath())) {
            // Reaching here means the file is not the output zip, which would otherwise be read
            // while it is being written.
            zos.putNextEntry(new ZipEntry(entryName));
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    zos.write(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            zos.closeEntry();
        }
    }
}
