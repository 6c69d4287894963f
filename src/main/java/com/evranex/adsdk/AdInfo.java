/*
 * Parses one ad's JSON description into an object holding its texts, URLs, ids and type, then on
 * demand turns its logo URL into a Drawable or a GIF decoder through ImageCache. The constructor
 * is private, so fromJson is the only way to build one, and it returns null for input it cannot
 * use. The context given to fromJson is kept for image loading and resource lookups. getIcon
 * stores its result in the icon field, so only the first call does any cache or network work, and
 * it falls back to the system default app icon when the logo cannot be loaded.
 */
package com.evranex.adsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.InputStream;

import com.evranex.adsdk.gifview.GifDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo {
	private String logoUrl;
    private String text;
    private String url;
    private String adId;
    private String appId;
    private String ssq;
    private String asq;
    private String mark;
    private int type;
    private String packageName;
    private String secondUrl;
    private String linkUrl;
    /**
     * Public defaults that callers may overwrite; fromJson never sets them.
     */
    public String recommendLabel = "\u7cbe\u54c1\u63a8\u8350";
    public String statusLabel = "\u6d4b\u8bd5\u72b6\u6001";
    private boolean loaded = false;
    private Drawable icon;
    /**
     * Set by setLogoUrl when the logo URL ends in "gif" in any case, and only ever set to true.
     */
    private boolean gif = false;
    /**
     * Stays -1 when the JSON has no "it" value or the value is not a valid integer.
     */
    private int it = -1;
    private Context context;
    
    private AdInfo(Context context) {
        this.context = context;
    }

    public static AdInfo fromJson(Context context, String adInfo) {
        // Cheap rejection before parsing: null, empty or brace-free input such as "abc" is logged
        // and gives null without building an object.
        if (adInfo == null || "".equals(adInfo) || adInfo.indexOf("{") == -1) {
            Log.e("ADSDK-AD", "JSON = " + adInfo);
            return null;
        }
        try {
            AdInfo adInf = new AdInfo(context);
            JSONObject jsonObj = new JSONObject(adInfo);
            // getString throws JSONException for a missing key, so ulogo, adtext1, adurl, url,
            // adid, asq and ssq are all required; a missing one makes fromJson log the error and
            // return null.
            String logourl = jsonObj.getString("ulogo");
            if (logourl != null && !"".equals(logourl)) {
                adInf.setLogoUrl(logourl);
            }
            String adtext = jsonObj.getString("adtext1");
            if (adtext != null && !"".equals(adtext)) {
                adInf.setText(adtext);
            }
            String adurl = jsonObj.getString("adurl");
            if (adurl != null && !"".equals(adurl)) {
                adInf.setUrl(adurl);
            }
            String linkurl = jsonObj.getString("url");
            if (linkurl != null && !"".equals(linkurl)) {
                adInf.setLinkUrl(linkurl);
            }
            String adid = jsonObj.getString("adid");
            if (adid != null && !"".equals(adid)) {
                adInf.setAdId(adid);
            }
            String asq = jsonObj.getString("asq");
            if (asq != null && !"".equals(asq)) {
                adInf.setAsq(asq);
            }
            String ssq = jsonObj.getString("ssq");
            if (ssq != null && !"".equals(ssq)) {
                adInf.setSsq(ssq);
            }
            // Type defaults to "0" when absent; a non-numeric value makes parseInt throw
            // NumberFormatException, which the JSONException catch does not handle, so it reaches
            // the caller.
            String type = jsonObj.optString("type", "0");
            
            if (type != null && !"".equals(type)) {
                adInf.setType(Integer.parseInt(type));
            }
            String packageName = jsonObj.optString("pName");
            
            if (packageName != null && !"".equals(packageName)) {
                adInf.setPackageName(packageName);
            }
            String secondUrl = jsonObj.optString("secondUrl");
            
            if (secondUrl != null && !"".equals(secondUrl)) {
                adInf.setSecondUrl(secondUrl);
            }
            // Unlike type, a bad "it" value is caught here, so parsing goes on with it left at -1.
            String it = jsonObj.optString("it");
            
            if (it != null && !"".equals(it)) {
                try{
                	adInf.setIt(Integer.parseInt(it));
                }catch(NumberFormatException e){
                	Log.e("ADSDK-AD", e.getMessage(), e);
                }
            }
           
            // The app id comes from the ad view's static state, not from the JSON.
            adInf.setAppId(CaseeAdView.getAppId());
            return adInf;
        } catch (JSONException e) {
            Log.e("ADSDK-AD", e.getMessage(), e);
        }
        return null;
    }
    public int getIt(){
    	return it;
    }
    
    public Bitmap getCommendIcon(float mScale) {
    	Bitmap bitmap = null;
    	Log.i("ADSDK-AD", "mScale=" + mScale);
    	try {
    		// A scale of 1.5 or more, for example 1.5 or 2.0, picks recommend240.png and anything
    		// lower picks recommend160.png; both are loaded from the classpath beside this class,
    		// and any failure, including a missing resource, is logged and gives null.
    		if (mScale >= 1.5f) {
    			InputStream in = AdInfo.class.getResourceAsStream("recommend240.png");
    			bitmap = BitmapFactory.decodeStream(in);
    			in.close();
            	Log.i("ADSDK-AD", "getCaseeCommendIcon recommend240.png");
			} else {
				InputStream in = AdInfo.class.getResourceAsStream("recommend160.png");
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
				Log.i("ADSDK-AD", "getCaseeCommendIcon recommend160.png");
			}
		} catch (Exception e) {
			Log.e("ADSDK-AD", e.getMessage(), e);
		}
    	return bitmap;	
    }
    
    /**
     * Returns null when there is no logo URL or ImageCache cannot give a stream; otherwise the
     * decoder has already read the whole stream.
     */
    public GifDecoder getGifView(boolean gif){
        GifDecoder gifView = null;
        if(logoUrl != null){
        	GifDecoder decoder = new GifDecoder(context);
        	InputStream logo = ImageCache.openGifStream(context,this.logoUrl);
            if (logo != null) {
            	decoder.read(logo);
            	gifView = decoder;
            }
        }
        return gifView;
    }
    
    public void setIt(int it){
        this.it = it;
    }
    public void setText(String text) {
        this.text = text;
    }
    
    public int getType(){
    	return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLogoUrl(String url) {
    	String suffix = url.substring(url.trim().lastIndexOf(".") + 1);
    	if(suffix.equalsIgnoreCase("gif")){
    		gif = true;
    	}
        this.logoUrl = url;
    }

    public String getMark() {
        return mark;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        // Falls back to a fixed label when the JSON gave no ad text.
        return text == null ? "Ads by AdSdk" : text;
    }
    public void setLinkUrl(String url) {
    	this.linkUrl= url;
    }
    public Drawable getIcon() {
	// Order of lookup: the cached icon, then the logo through ImageCache (cache directory first,
	// then network), then the system default icon.
	if (this.icon != null) {
            return this.icon;
        }
	if (this.logoUrl != null) {
            this.icon = ImageCache.loadDrawable(this.context,this.logoUrl);
        }
        if (this.icon == null) {
            loadDefaultIcon();
        }
        return this.icon;
    }
    public void setAdId(String adId) {
        this.adId = adId;
    }
    
    /**
     * Overwrites any icon already held; if the resource lookup throws, the error is logged and the
     * previous icon is returned unchanged.
     */
    public Drawable loadDefaultIcon() {
        try {
    	    this.icon = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        } catch (Exception e) {
            Log.e("ADSDK-AD", e.getMessage(), e);
        }
        return this.icon;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUrl() {
        // Falls back to a fixed address when the JSON gave no ad URL.
        return url == null ? "http://www.adsdk.example" : url;
    }

    public void setSsq(String ssq) {
        this.ssq = ssq;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setAsq(String asq) {
        this.asq = asq;
    }

    public String getAdId() {
        return adId;
    }
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    
    public String getAppId() {
        return appId;
    }
    public void setSecondUrl(String secondUrl) {
        this.secondUrl = secondUrl;
    }
    
    public String getSsq() {
        return ssq;
    }

    public String getAsq() {
        return asq;
    }
    
    public String getPackageName() {
        return packageName;
    }
    
    public String getSecondUrl() {
        return secondUrl;
    }
    
    public boolean isGif() {
    	return this.gif;
    }
}
