/*
 * Persists lists as serialized objects in files under StorageUtils2.getCacheDir() and reads them
 * back with an age check. saveCache wraps the list and the current time in an AppCacheVo.
 * loadCache and loadCacheVo rebuild the same path from the file name plus UserPrefs.getString4, so
 * saving and loading must use the same file name. Reads go through openCacheStream, which refuses
 * classes outside java.* and this app's package. Every failure is printed and turned into a null
 * result rather than thrown.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppCacheVo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Date;
import java.util.List;

/**
 * 使用文件保存缓存
 */
public final class CacheFileUtils {

    /**
     * 保存缓存到文件
     */
    public static <T> void saveCache(List<T> dataList, String fileName) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            File f = new File(StorageUtils2.getCacheDir() + File.separator + fileName + "" + UserPrefs.getString4("", ""));
            if (!f.exists()) {
                f.createNewFile();
            }
            // FileOutputStream truncates an existing file, so each save replaces the whole
            // previous cache rather than appending to it.
            fos = new FileOutputStream(f);
            oos = new ObjectOutputStream(fos);
            AppCacheVo<T> cacheVo = new AppCacheVo<T>();
            cacheVo.setCacheList(dataList);
            // The storage time is in epoch milliseconds at save time, and isExpired later compares
            // it with the current clock.
            cacheVo.setStorageDate(new Date().getTime());
            oos.writeObject(cacheVo);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The object stream is closed before the file stream, so its buffered bytes are
                // flushed into the file first.
                if (oos != null)
                    oos.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载缓存
     */
    public static <T> List<T> loadCache(String fileName, long expiredMs) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;

        try {
            File f = new File(StorageUtils2.getCacheDir() + File.separator + fileName + "" + UserPrefs.getString4("", ""));
            if (!f.exists()) {
                return null;
            }
            fis = new FileInputStream(f);
            ois = openCacheStream(fis);
            @SuppressWarnings("unchecked")
            AppCacheVo<T> cacheVo = (AppCacheVo<T>) ois.readObject();
            // The streams are closed here and again in finally; closing an already closed stream a
            // second time has no further effect.
            ois.close();
            fis.close();
            // 判定是否过期
            if (cacheVo != null) {
                // Offline, the cached list is returned however old it is. Online, it is returned
                // only when not expired, so a stale cache yields null and the caller has to fetch
                // fresh data.
                if (!NetworkUtilsHolder.isOnline() || !isExpired(cacheVo.getStorageDate(), expiredMs)) {
                    return cacheVo.getCacheList();
                }
            }
        } catch (Exception e) {
            // A missing class, a class rejected by openCacheStream, a corrupt file or a stored
            // object that is not an AppCacheVo all end up here and give null.
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 判定是否过期
     */
    private static boolean isExpired(long storageDate, long expiredMs) {
        long current = new Date().getTime();
        // Equality counts as fresh: saved at 1000, now 4000 and expiredMs 3000 gives 3000 > 3000,
        // which is false, so the entry is not expired. An expiredMs of 0 expires an entry as soon
        // as one millisecond has passed.
        return (current - storageDate) > expiredMs;
    }

    /**
     * 读取缓存对象流, 仅接受 java.* 与本应用包下的类
     */
    private static ObjectInputStream openCacheStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                // For an array, desc.getName is a JVM descriptor: "[[Ljava.lang.String;" strips to
                // "Ljava.lang.String;" and then to "java.lang.String", which is checked like a
                // plain class name.
                String name = desc.getName();
                String element = name;
                while (element.startsWith("[")) {
                    element = element.substring(1);
                }
                if (element.length() != name.length()) {
                    // A single letter left after the brackets is a primitive element type, as in
                    // "[B" for byte[], and is allowed without the package check.
                    if (element.length() == 1) {
                        return super.resolveClass(desc);
                    }
                    if (element.startsWith("L") && element.endsWith(";")) {
                        element = element.substring(1, element.length() - 1);
                    }
                }
                // Only these two prefixes pass, so any other class in the stream, for example an
                // Android or library type inside the cached list, makes the whole read fail.
                if (element.startsWith("java.") || element.startsWith("com.sylefen.saas_reconfiguration.")) {
                    return super.resolveClass(desc);
                }
                throw new InvalidClassException(name, "unexpected class in cache file");
            }
        };
    }

    /**
     * 加载缓存对象
     */
    public static <T> AppCacheVo<T> loadCacheVo(String fileName, long expiredMs) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;

        try {
            File f = new File(StorageUtils2.getCacheDir() + File.separator + fileName + "" + UserPrefs.getString4("", ""));
            if (!f.exists()) {
                return null;
            }
            fis = new FileInputStream(f);
            ois = openCacheStream(fis);
            @SuppressWarnings("unchecked")
            AppCacheVo<T> cacheVo = (AppCacheVo<T>) ois.readObject();
            ois.close();
            fis.close();

            // 判定是否过期
            if (cacheVo == null) {
                return null;
            }
            // Unlike loadCache, this returns the whole AppCacheVo, so callers also get its storage
            // time; offline it is returned whatever its age.
            if (!NetworkUtilsHolder.isOnline()) {
                return cacheVo;
            }
            if (isExpired(cacheVo.getStorageDate(), expiredMs)) { // 已过期
                return null;
            }
            return cacheVo;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return null;
    }
}
