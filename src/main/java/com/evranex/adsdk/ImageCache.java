/*
 * Keeps downloaded ad images in the app's cache directory, under the last path segment of the URL,
 * and reads from there before using the network. loadDrawable returns a decoded Drawable and
 * openGifStream returns a raw stream for GIF decoding; each writes a download to the cache file
 * first and then reads that file back. Names are matched without regard to case and without the
 * host, so two URLs that end in the same segment share one cache file. When a download happens and
 * the directory already holds 30 or more files, trimCache removes the oldest ones first.
 */
package com.evranex.adsdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageCache {
    public static Drawable loadDrawable(Context context, String urls) {
        Drawable drawable = null;
        if (urls != null && !"".equals(urls)) {
            // 先从缓存目录读取，命中则直接使用，否则连接网络读取并写入缓存
            File pathToCache = context.getCacheDir();
            File[] readFiles = pathToCache.listFiles();
            String saved = getFileName(urls);
            for (int i = 0; readFiles != null && i < readFiles.length; i++) {
                File f = readFiles[i];
                if (f.getName().equalsIgnoreCase(saved)) {
                    InputStream in = null;
                    try {
                        Log.i("IMAGECACHE", "read img from cache");
                        in = new FileInputStream(f);
                        drawable = Drawable.createFromStream(in, null);
                        // A cached file that does not decode falls through to a network download,
                        // which overwrites it.
                        if (drawable != null) {
                            return drawable;
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            
            InputStream input = null;
            try {
                URL url = new URL(urls);
                URLConnection connection = url.openConnection();
                // Connect and read each time out after 10 seconds.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout( 10 * 1000 );
                connection.setUseCaches(true);
                connection.connect();
                input = connection.getInputStream();
               
                if (readFiles != null && readFiles.length >= 30) {
                    trimCache(readFiles);
                }
                if (input != null) {
                    // The image is decoded from the saved file, not from the network stream, so
                    // the cache copy and the returned drawable come from the same bytes; any
                    // failure is logged and gives null.
                    saveStream(input, pathToCache.getPath() + "/" + saved);
                    File f = new File(pathToCache.getPath() + "/" + saved);
                    InputStream in = new FileInputStream(f);
                    drawable = Drawable.createFromStream(in, null);
                    in.close();
                }
            } catch (Exception e) {
                Log.e("IMAGECACHE", e.getMessage(), e);
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        Log.e("IMAGECACHE", e.getMessage(), e);
                        // A failed close throws away the decoded drawable, so the caller gets
                        // null.
                        drawable = null;
                    }
                }
            }
        }
        return drawable;
    }

    private static String getFileName(String fileUrl) {
        String fileName = null;
        if (fileUrl != null && !"".equals(fileUrl)) {
            // Keeps everything after the last "/", including any query string; a string with no
            // slash is returned whole.
            fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        }
        return fileName;
    }

    private static void saveStream(InputStream dataStream, String fileName) {
        ByteArrayOutputStream out = null;
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(new File(fileName));
            byte [] b_array = new byte[1024];
            int readCount;
            // Copies in 1 KB chunks; on any error the partial file is deleted, so the caller's
            // reopen fails and is caught there instead of a truncated image being cached.
            while( (readCount = dataStream.read(b_array)) != -1 ){
               fOut.write(b_array, 0, readCount);
            }
            fOut.flush();
        } catch (Exception e) {
            File f = new File(fileName);
            if (f != null) {
                f.delete();
            }
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sorts oldest first and deletes files.length minus 29 of them, leaving room for the new file:
     * 30 files lose 1 and 35 lose 6, so 29 remain each time, while 29 or fewer files delete
     * nothing.
     */
    public static void trimCache(File[] files) {
        List<File> list = new ArrayList<File>();
        for (File f : files) {
            list.add(f);
        }
        Collections.sort(list, new FileTimeComparator());
        int rm = files.length - 30 + 1;
        for (int i = 0; i < rm; i++) {
            list.get(i).delete();
        }
    }
    
    /**
     * Same lookup and download steps as loadDrawable, but returns an open stream that the caller
     * must close; null means an empty URL or a failed download.
     */
    public static InputStream openGifStream(Context context,String urls) {
        if (urls != null && !"".equals(urls)) {
        	File pathToCache = context.getCacheDir();
        	File[] readFiles = pathToCache.listFiles();
        	String file = getFileName(urls);
        	
        	for (int i = 0; readFiles != null && i < readFiles.length; i++) {
                File f = readFiles[i];
                if (f.getName().equalsIgnoreCase(file)) {
                	try{
                		Log.i("IMAGECACHE", "read gif " + file + " from cache");
                		// If the matched file cannot be opened, the scan goes on and then falls
                		// back to a download.
                		return new FileInputStream(f);
                	} catch (IOException e) {
                        Log.e("IMAGECACHE", e.getMessage(), e);
                    }
                	
                }
        	}
        	
        	InputStream input = null;
            try {
                URL url = new URL(urls);
                URLConnection connection = url.openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout( 10 * 1000 );
                connection.setUseCaches(true);
                connection.connect();
                input = connection.getInputStream();
                if (readFiles != null && readFiles.length >= 30) {
                    trimCache(readFiles);
                }
                if (input != null) {
                	Log.i("IMAGECACHE", "read gif from server");
                    saveStream(input, pathToCache.getPath() + "/" + file);
                    // 网络流已被读完，改为返回刚写入的缓存文件
                    input.close();
                    input = new FileInputStream(new File(pathToCache.getPath() + "/" + file));
                }
            } catch (IOException e) {
    			e.printStackTrace();
    			input = null;
    		}
            return input;
        }
        return null;
    }
}
