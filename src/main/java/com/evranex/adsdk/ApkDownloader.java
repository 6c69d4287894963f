/*
 * Downloads an APK from one URL into the "download" folder under the panel's storage path, then
 * asks the panel to install it, reporting progress and failure through toasts. The panel's adCache
 * works as a guard: the URL is added before any work and never removed here, so each URL is
 * attempted at most once, even when the download fails.
 */
package com.evranex.adsdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ApkDownloader implements Runnable {
    private String url;
    final CaseeWebAdPanel host;
    
    ApkDownloader(CaseeWebAdPanel host,String url) {
        this.host = host;
        this.url = url;
    }

    public void run() {
        if ( host.adCache.contains(url)) {
       	 return;
        }
        host.adCache.add(url);
        FileOutputStream out = null;
        InputStream inputStream = null;
        HttpURLConnection hConn = null;
        File target = null;
        try {
       	 // The last path segment plus ".apk" names the file; ".../get/game" gives "game.apk", and
       	 // ".../a.apk" gives "a.apk.apk".
       	 String fileName = url.substring(url.lastIndexOf("/") + 1) + ".apk";
       	 String externalPath = host.getStoragePath();
       	 // Without a storage path the method stops early, but the URL stays in adCache.
       	 if (externalPath == null) {
				host.showToast("SD卡不存在....");
				return;
       	 }
       	 
       	 File dir = new File(externalPath + "/download");
       	 if (!dir.exists()) {
       		 dir.mkdir();
       	 }
       	 
       	 target = new File(externalPath + "/download",fileName);
       	 hConn = (HttpURLConnection) new URL(url).openConnection();
       	 byte[] buffer = new byte[256];
       	 int readlen = 0;
       	 float currentRate = 0;
       	 hConn.connect();
       	 // Any status of 400 or above counts as a failure, and no file is created.
       	 if (hConn.getResponseCode() >= 400) {
       		 host.showToast("下载失败....");
       		 return;
       	 }
       	 out = new FileOutputStream(target);
       	 inputStream = hConn.getInputStream();
       	 host.showToast("正在下载....");
       	 // Copies in 256-byte chunks until read reports end of stream.
       	 while (currentRate <= 100 && inputStream != null) {
       		 readlen = inputStream.read(buffer);
       		 if (readlen <= 0)
       			 break;
       		 out.write(buffer, 0, readlen);
            }
       	 hConn.disconnect();
       	 out.close();
       	 inputStream.close();
       	 Thread.sleep(200);
       	 host.installApk(target);
        } catch (Exception e) {
        	e.printStackTrace();
        	// The partial file is deleted only when the output stream had been opened, which means
        	// the file was created.
        	if (out != null) {
        		target.delete();
        	}
        	host.showToast("下载失败....");
        } finally {
       	 // The streams and connection are closed again here for the early-return and error paths;
       	 // closing them a second time does no harm.
       	 if (hConn != null) {
				hConn.disconnect();
			}
       	 if (inputStream != null) {
       		 try {
				inputStream.close();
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
}
