/*
 * Background thread that reports an ad to the platform. It joins the ad's link URL to the request
 * parameters with "&", encoding spaces as %20, writes a second parameter set as the request body,
 * and then follows 302 redirects by opening new connections to each Location header. No response
 * body is read, and every error is caught and logged, so the thread always ends quietly.
 */
package com.evranex.adsdk;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;

class PlatformNotifier extends Thread {
    final CaseeWebAdPanel panel;

    PlatformNotifier(CaseeWebAdPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        try {
            String query = panel.adInfo.getLinkUrl() + "&"
                            + RequestHelper.buildParams(panel.context, panel.adView).replaceAll(" ", "%20");
            HttpURLConnection conn = RequestHelper.openConnection(panel.context, query);
            BufferedWriter writer = null;
            try {
                writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream()));

                // The body is built with a null ad view, so it can differ from the parameters in
                // the URL.
                writer.write(RequestHelper.buildParams(panel.context, null));
                writer.flush();
                int status = conn.getResponseCode();
                // Redirected requests get no body; each earlier connection is disconnected before
                // the next opens, and the last one is closed in the finally block.
                int countRedirect = 0;
                
                // 最多跟随 5 次 302 跳转
                while (status == HttpURLConnection.HTTP_MOVED_TEMP
                        && countRedirect < 5) {
                   
                    countRedirect ++;
                    String newUrl = conn.getHeaderField("Location");
                    conn.disconnect();
                    conn = RequestHelper.openConnection(panel.context, newUrl);
                    status = conn.getResponseCode();
                }
                Log.e("result", "===============ok");
               
            } catch (Exception e) {
                Log.e("ADSDK-AD", e.getMessage(), e);
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
               
            }
            // This line runs whether or not the request worked, because the inner catch logs
            // errors and carries on.
            Log.d("ADSDK-AD",  "notify platform successfully: ");
        } catch (Exception e) {
            Log.e("ADSDK-AD", e.getMessage(), e);
        }
    }

}
