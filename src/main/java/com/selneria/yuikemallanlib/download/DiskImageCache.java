/*
 * Stores encoded image bytes as files in one directory under a root that subclasses supply, and
 * reads them back as CountedBitmap values. AbstractCache reaches it through loadValue and
 * storeValue, which hand off to readImage and saveImage. saveImage writes the bitmap's encoded
 * bytes through writeBytes, which first runs trimToSize to keep the directory near the size limit.
 * The directory path is worked out once and kept in cacheDir, and lock guards only the listing and
 * sizing of files during a trim. Exceptions are caught and ignored, so a failed read returns null;
 * an OutOfMemoryError also turns off all downloads.
 */
package com.selneria.yuikemallanlib.download;

import android.text.TextUtils;

import com.selneria.BitmapCache;
import com.selneria.yuikemallanlib.log.Logger;
import com.selneria.yuikemallanlib.log.LoggerFactory;
import com.selneria.yuikemallanlib.util.BitmapSaver;
import com.selneria.yuikemallanlib.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

abstract class DiskImageCache extends AbstractCache implements FileBackedCache {
    private static final Logger LOGGER = LoggerFactory.getLogger("YkImageFileCache");
    /**
     * Full image directory path ending in a separator, set by the first resolveDir call that finds
     * a non-empty root.
     */
    private String cacheDir;
    private final Object lock = new Object();

    /**
     * Returns the image directory and creates it on the first successful resolution. When the root
     * is empty it returns null and caches nothing, so a later call tries the root again. For a
     * root R on a slash-separated system the result is R/imageDirName/.
     */
    private String resolveDir() {
        String cacheDir;
        if(!StringUtils.isEmpty(this.cacheDir)) {
            cacheDir = this.cacheDir;
        }
        else {
            cacheDir = this.getRootDir();
            if(StringUtils.isEmpty(cacheDir)) {
                cacheDir = null;
            }
            else {
                this.cacheDir = cacheDir + File.separator + CacheConstants.imageDirName + File.separator;
                this.ensureDirectory(this.cacheDir);
                cacheDir = this.cacheDir;
            }
        }

        return cacheDir;
    }

    /**
     * Absolute path of the file for key, or null when no directory can be resolved; the file need
     * not exist.
     */
    public String getFilePath(String key) {
        String cacheDir = this.resolveDir();
        return StringUtils.isEmpty(cacheDir)?null:(new File(cacheDir, key)).getAbsolutePath();
    }

    public DiskImageCache(CachePolicy policy, long maxSize) {
        super(policy, maxSize);
    }

    /**
     * Creates the directory and any missing parents; an empty path or an existing directory is
     * left alone.
     */
    protected void ensureDirectory(String directory) {
        if(!TextUtils.isEmpty(directory)) {
            File dir = new File(directory);
            if(!dir.exists()) {
                dir.mkdirs();
            }
        }

    }

    @Override
    public void clear() {
        // Deletes the whole image directory but keeps the cached path, so writeBytes remakes the
        // parent before the next write.
        BitmapSaver.deleteDirectory(this.resolveDir());
    }

    // Once the cache reaches 80% of its limit, the oldest files are deleted until it is below 40%.
    @Override
    public void trimToSize() {
        File dir = new File(this.resolveDir());
        if(dir.exists() && dir.isDirectory()) {
            try {
                File[] files = null;
                long total = 0L;
                System.currentTimeMillis();
                // Listing, sorting and summing happen under lock; the deletions below run after it
                // is released.
                synchronized(this.lock) {
                    files = dir.listFiles(new FileOnlyFilter());
                    if(files == null || files.length <= 0) {
                        return;
                    }

                    // Orders files with FileAgeComparator; the loop below deletes from the end of
                    // this order backwards.
                    Arrays.sort(files, new FileAgeComparator());

                    for(File file : files) {
                        total += file.length();
                    }
                }

                // With maxSize 100 MB, nothing is removed while the files total under 80 MB.
                if(total < this.getMaxSize() * 0.8D) {
                    return;
                }

                // This is a target total, not an amount to remove: with maxSize 100 MB, deletion
                // goes on while the total is at least 40 MB.
                long needDelete = (long)(this.getMaxSize() * 0.4D);

                for(int index = files.length - 1; index >= 0 && total >= needDelete; --index) {
                    File file1 = files[index];
                    if(file1 != null) {
                        total -= file1.length();
                        file1.delete();
                    }
                }

                System.currentTimeMillis();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Returns null when the cache is disabled, when the file is missing or empty, or when reading
     * or decoding throws.
     */
    protected CountedBitmap readImage(String key) {
        CountedBitmap map = null;
        if(this.isEnabled()) {
            File file = new File(this.resolveDir(), key);
            if(file.exists()) {
                // A zero-length file counts as a miss and is removed.
                if(file.length() <= 0L) {
                    file.delete();
                } else {
                    // Refreshes the modification time on each read, so the file's timestamp
                    // reflects its last use.
                    file.setLastModified(System.currentTimeMillis());

                    FileInputStream reader = null;

                    try {
                        reader = new FileInputStream(file);
                        byte[] bf = new byte[reader.available()];
                        reader.read(bf);
                        CountedBitmap bm = CountedBitmap.wrap(BitmapSaver.decode(bf), "readfile").scheduleRelease("readfile");
                        // Keeps the raw bytes on the bitmap; saveImage later asks for them through
                        // getEncodedBytes.
                        bm.setEncodedBytes(bf);
                        map = bm;
                    } catch (OutOfMemoryError e) {
                        BitmapCache.report();
                        DownloadManager.setAllEnabled(false);
                        System.gc();
                    } catch (Exception e) {
                    } finally {
                        try {
                            if(reader != null) {
                                reader.close();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        return map;
    }

    protected void saveImage(String key, CountedBitmap bitmap) {
        if(this.isEnabled() && bitmap != null) {
            byte[] bytes = bitmap.getEncodedBytes("imageSave");
            this.writeBytes(key, bytes);
        }
    }

    private void writeBytes(String key, byte[] bytes) {
        if(this.isEnabled() && bytes != null) {
            // The trim runs before the write, so the new file is not counted in it.
            this.trimToSize();
            FileOutputStream fos = null;
            File file = new File(this.resolveDir(), key);

            try {
                if(file != null && file.exists()) {
                    file.delete();
                }

                // resolveDir creates the directory only on its first successful resolution, so the
                // parent is made again here in case clear has removed it since.
                file.getParentFile().mkdirs();
                fos = new FileOutputStream(file);
                fos.write(bytes);
                fos.flush();
            } catch (OutOfMemoryError e) {
                BitmapCache.report();
                DownloadManager.setAllEnabled(false);
                System.gc();
            } catch (Exception e) {
            } finally {
                try {
                    if(fos != null) {
                        fos.close();
                    }
                } catch (Exception e) {
                }

                // An empty file left by a failed write is removed.
                if(file != null && file.exists() && file.length() <= 0L) {
                    file.delete();
                }
            }

        }
    }

    public abstract String getRootDir();

    @Override
    protected Object loadValue(Object key) {
        // The cast means keys must be Strings; any other key type throws ClassCastException.
        return this.readImage((String)key);
    }

    @Override
    protected void storeValue(Object key, Object value) {
        this.saveImage((String)key, (CountedBitmap)value);
    }
}
