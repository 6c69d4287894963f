/*
 * Shows a full-screen ad panel when the banner view is clicked. onClick calls openAdTarget. That
 * method either passes tel, smsto, mailto and geo URLs to system intents, or it fills placeholders
 * in the URL and calls showAd. showAd builds a dialog with a WebView, a six-cell bottom toolbar
 * and a slide-in animation, then starts a thread that fetches an ad list for the URL. Background
 * threads also download APKs; installApk hands each file to the package installer and registers a
 * package-added receiver. All layout is measured in unitPx and screen size, and the static
 * AdBannerView flags "opening" and "shown" are shared with the banner to stop overlapping opens.
 */
package com.evranex.adsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Click listener that owns the ad panel dialog. The constructor casts the Context to Activity for
 * screen metrics, so it must be given an Activity.
 */
class CaseeWebAdPanel implements View.OnClickListener {

	/**
	 * Name of the private SharedPreferences file that holds the time of the last web cache clear.
	 */
	private final String NAME = "AdClickListenerShaPreF";

	private final int STATE_ONE = 1;
	private final int STATE_TWO = 2;
	private final int STATE_THREE = 3;
	private final int STATE_FOUR = 4;

	private final String REGISTER_URL = "http://adserver.example/sdkapi.php";

	private final String WTAI_PREFIX = "wtai://wp/";

	private final String WTAI_MAIL_PREFIX = "wtai://wp/mc;";

	private final String WTAI_SMS_PREFIX = "wtai://wp/sd;";

	private final String WTAI_AP_PREFIX = "wtai://wp/ap;";

	/**
	 * Base size unit: 30 density-independent pixels converted to pixels. At density 1.5 it is 45.
	 * Most sizes are hundredths of it, for example 625 * unitPx / 100 is 6.25 units.
	 */
	private int unitPx;

	/**
	 * Created and registered by registerPackageReceiver, which installApk calls only while
	 * receiverRegistered is false.
	 */
	protected PackageReceiver receiver = null;

	private boolean receiverRegistered = false;

	private SharedPreferences prefs;

	Context context;

	private RelativeLayout panelLayout;

	private ImageButton firstDownloadButton;

	PanelDialog dialog;

	int panelHeight = 700;

	WebView webView = null;

	Handler messageHandler;

	CaseeAdView adView;

	/**
	 * The six toolbar regions each cover one sixth of the screen width along the bottom bar, which
	 * is 1.5 units tall.
	 */
	ClickRegion openWebRegion;

	ClickRegion exitRegion;

	ClickRegion refreshRegion;

	ClickRegion forwardRegion;

	ClickRegion backRegion;

	ClickRegion logoRegion;

	ClickRegion topRegion;

	ClickRegion webRegion;

	AdInfo adInfo;

	RelativeLayout handLayout;

	RelativeLayout sideTabLayout;

	RelativeLayout flippedSideTabLayout;

	ImageView logoView;

	private ImageView openWebIcon;

	private ImageView refreshIcon;

	private ImageView forwardIcon;

	private ImageView backIcon;

	private ImageView exitIcon;

	ImageView loadingView;

	private ImageView backgroundView;

	ArrayList adCache = new ArrayList();

	RelativeLayout adListLayout;

	/**
	 * List of HashMaps read with the keys bitmap, title, size, author, fee_type, content and url.
	 * slideIn sets it to null, so fadeInBanner and showSidePanel wait for a fresh list.
	 */
	ArrayList adList;

	boolean panelVisible = true;

	/**
	 * Set by slideOut when the closing animation starts.
	 */
	boolean slidingOut = false;

	String currentUrl;

	CaseeWebAdPanel(Context paramContext, AdInfo paramAdInfo,
			CaseeAdView paramCaseeAdView) {
		// The Handler binds to the looper of the thread that constructs the panel, so messages
		// posted from worker threads are processed there.
		messageHandler = new MessageHandler(this);
		context = paramContext;
		adInfo = paramAdInfo;
		adView = paramCaseeAdView;
		computeLayout(paramContext, paramCaseeAdView);
	}

	/**
	 * Adds one ad's views to adListLayout, which is five screens wide. Each ad takes a page of one
	 * screen width starting at screenWidth * index. For example, with width 480 and index 2 the
	 * page starts at x = 960 and the icon at 960 + unitPx / 3.
	 */
	private void addAdItem(int screenWidth, int screenHeight, int index,
			int tabWidth) {
		ImageView localImageView = new ImageView(context);
		Bitmap localBitmap = (Bitmap) ((HashMap) adList.get(index))
				.get("bitmap");
		localImageView.setBackgroundDrawable(new BitmapDrawable(localBitmap));
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				150 * unitPx / 100, 150 * unitPx / 100);
		localLayoutParams.setMargins(screenWidth * index + unitPx / 3,
				40 * unitPx / 100, 0, 0);
		adListLayout.addView(localImageView, localLayoutParams);
		TextView localTextView = new TextView(context);
		String str = (String) ((HashMap) adList.get(index)).get("title");
		// A 10-character title is first cut to its first 7 characters; a title of 8 or fewer
		// characters is kept whole before the word cut below.
		if (str.length() > 8)
			str = str.substring(0, 7);
		// only the first word of the title is shown
		if (str.indexOf(" ") != -1)
			str = str.substring(0, str.indexOf(" "));
		localTextView.setText(str);
		localTextView.setTextSize(18.0F);
		localTextView.setTextColor(Color.BLACK);
		localLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		localLayoutParams.setMargins(screenWidth * index + 2 * unitPx,
				unitPx / 4, 0, 0);
		adListLayout.addView(localTextView, localLayoutParams);
		localTextView = new TextView(context);
		str = (String) ((HashMap) adList.get(index)).get("size");
		// Values longer than 10 characters are cut to 9; the author and fee_type fields below
		// follow the same rule.
		if (str.length() > 10)
			str = str.substring(0, 9);
		localTextView.setText(str);
		localTextView.setTextSize(15.0F);
		localTextView.setTextColor(Color.BLACK);
		localLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		localLayoutParams.setMargins(screenWidth * (index + 1)
				- 4 * unitPx, unitPx / 4, 0, 0);
		this.adListLayout.addView(localTextView, localLayoutParams);
		ImageButton localImageButton = new ImageButton(context);
		// The button for the first ad is kept because showSidePanel starts a bounce animation on
		// it.
		if (index == 0) {
			firstDownloadButton = localImageButton;
		}
		localBitmap = BitmapFactory.decodeStream(AdBannerView.class
				.getResourceAsStream("webview_download_icon_up.png"));
		localImageButton.setBackgroundDrawable(new BitmapDrawable(localBitmap));
		localLayoutParams = new RelativeLayout.LayoutParams(unitPx, unitPx);
		// Places the download button near the right end of its page, inset by the icon's bitmap
		// width plus half a unit.
		localLayoutParams.setMargins(screenWidth * (index + 1)
				- localBitmap.getWidth() - unitPx / 2, unitPx / 2, 0, 0);
		adListLayout.addView(localImageButton, localLayoutParams);
		localImageButton.setOnClickListener(new DownloadButtonListener(this));
		localTextView = new TextView(context);
		str = (String) ((HashMap) adList.get(index)).get("author");
		if (str.length() > 10)
			str = str.substring(0, 9);
		localTextView.setText(str);
		localTextView.setTextSize(15.0F);
		localTextView.setTextColor(Color.BLACK);
		localLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		localLayoutParams.setMargins(screenWidth * index + 2 * unitPx,
				6 * unitPx / 5, 0, 0);
		adListLayout.addView(localTextView, localLayoutParams);
		localTextView = new TextView(context);
		str = (String) ((HashMap) adList.get(index)).get("fee_type");
		if (str.length() > 10)
			str = str.substring(0, 9);
		localTextView.setText(str);
		localTextView.setTextSize(15.0F);
		localTextView.setTextColor(Color.BLACK);
		localLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		localLayoutParams.setMargins(screenWidth * (index + 1)
				- 4 * unitPx, 6 * unitPx / 5, 0, 0);
		adListLayout.addView(localTextView, localLayoutParams);
		// landscape screens show a longer description
		int j;
		if (screenWidth > screenHeight) {
			j = 120;
		} else {
			j = 70;
		}
		localTextView = new TextView(context);
		// HTML tags are removed before the length cut so the cut cannot split a tag. The text is
		// then wrapped in new markup with a red, underlined link and parsed with Html.fromHtml.
		str = ((String) ((HashMap) adList.get(index)).get("content"))
				.replaceAll("<[^>]*>", "");
		// In portrait the limit is 70, so a 100-character description keeps its first 69
		// characters before the dots are added.
		if (str.length() > j) {
			str = str.substring(0, j - 1);
		}
		localTextView.setText(Html.fromHtml("    "
				+ str
				+ "...."
				+ "<font color='red' ><u>"
				+ "点击下载" + "</u></font> !"));
		localTextView.setTextSize(15.0F);
		localTextView.setTextColor(Color.BLACK);
		localLayoutParams = new RelativeLayout.LayoutParams(screenWidth,
				325 * unitPx / 100);
		// The right margin (4 - index) * screenWidth + tabWidth assumes the five-page width set in
		// showSidePanel. For index 0 it leaves four pages plus the tab to the right.
		localLayoutParams.setMargins(screenWidth * index + tabWidth,
				2 * unitPx, (4 - index) * screenWidth + tabWidth, 0);
		this.adListLayout.addView(localTextView, localLayoutParams);
	}

	private void initWebView(Context paramContext) {
		webView = new WebView(paramContext);
		// Runs after webView is assigned, so an expired cache is cleared on this new view.
		clearCacheIfExpired();
		WebView.enablePlatformNotifications();
		WebSettings localWebSettings = webView.getSettings();
		localWebSettings.setJavaScriptEnabled(true);
		localWebSettings.setBuiltInZoomControls(true);
		localWebSettings.setAllowFileAccess(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new AdWebViewClient(this));
		webView.setDownloadListener(new AdDownloadListener(this));
	}

	/**
	 * Removes all stored favicons and, when a view is given, clears its cache including files on
	 * disk.
	 */
	private void clearWebCache(Context paramContext, WebView paramWebView) {
		WebIconDatabase.getInstance().removeAllIcons();
		if (paramWebView != null) {
			paramWebView.clearCache(true);
		}
	}

	/**
	 * Precomputes the click regions from screen size and unitPx. Example: width 480 and unitPx 45
	 * give bottom cells 80 px wide and 67 px tall (6 * 45 / 4), with their tops at screenHeight -
	 * 67.
	 */
	private void computeLayout(Context paramContext,
			CaseeAdView paramCaseeAdView) {
		unitPx = (int) (30.0F * paramCaseeAdView.getResources()
				.getDisplayMetrics().density);
		int screenHeight = getScreenHeight((Activity) paramContext);
		int screenWidth = getScreenWidth((Activity) paramContext);
		logoRegion = new ClickRegion(this, 0, screenHeight - 6 * unitPx / 4, screenWidth / 6,
				6 * unitPx / 4);
		backRegion = new ClickRegion(this, screenWidth / 6, screenHeight - 6 * unitPx / 4, screenWidth / 6,
				6 * unitPx / 4);
		forwardRegion = new ClickRegion(this, screenWidth * 2 / 6, screenHeight - 6 * unitPx / 4, screenWidth / 6,
				6 * unitPx / 4);
		refreshRegion = new ClickRegion(this, screenWidth * 3 / 6, screenHeight - 6 * unitPx / 4, screenWidth / 6,
				6 * unitPx / 4);
		openWebRegion = new ClickRegion(this, screenWidth * 4 / 6,
				screenHeight - 6 * unitPx / 4, screenWidth / 6, 6 * unitPx / 4);
		exitRegion = new ClickRegion(this, screenWidth * 5 / 6,
				screenHeight - 6 * unitPx / 4, screenWidth / 6, 6 * unitPx / 4);
		Rect localRect = new Rect();
		((Activity) paramContext).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(localRect);
		// The top of the visible display frame is used as the status bar height.
		int statusBarHeight = localRect.top;
		// The web region sits 6.25 units above the bottom, shifted up by the status bar, and is
		// 4.8 units tall. topRegion fills the space from the status bar down to that line.
		webRegion = new ClickRegion(this, 0, screenHeight - 625 * unitPx / 100 - statusBarHeight, screenWidth,
				480 * unitPx / 100);
		topRegion = new ClickRegion(this, 0, statusBarHeight, screenWidth, screenHeight - 625 * unitPx / 100);
	}

	/**
	 * Adds a unitPx-square view pinned to the panel's bottom edge, offset by the given left and
	 * bottom margins.
	 */
	private void addBottomButton(View paramView, int leftMargin, int bottomMargin) {
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				unitPx, unitPx);
		localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		localLayoutParams.setMargins(leftMargin, 0, 0, bottomMargin);
		panelLayout.addView(paramView, localLayoutParams);
	}

	/**
	 * Opens the system package installer for the file. A package-added receiver is registered the
	 * first time only.
	 */
	void installApk(File paramFile) {
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(android.content.Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(paramFile),
				"application/vnd.android.package-archive");
		context.startActivity(i);
		if (!(this.receiverRegistered))
			registerPackageReceiver();
	}

	/**
	 * Posts a what = 3 message carrying the text under key "toast". This lets worker threads
	 * request a toast that the handler's thread then processes.
	 */
	void showToast(String paramString) {
		Bundle localBundle = new Bundle();
		localBundle.putString("toast", paramString);
		Message localMessage = new Message();
		localMessage.setData(localBundle);
		localMessage.what = 3;
		messageHandler.sendMessageDelayed(localMessage, 0L);
	}

	/**
	 * Returns true when a system intent was started or showAd produced a panel. On any other path
	 * it returns false, including when showAd returns null, since no intent is set on that branch.
	 */
	private boolean openAdTarget() {
		boolean blnFlag = false;
		Intent intent = null;
		try {
			String url = adInfo.getUrl();
			if (url == null || "".equals(url)) {
				return false;
			}
			if (url.startsWith("tel")) {
				Uri uri = Uri.parse(url);
				// Places the call directly when CALL_PHONE is granted; otherwise it only opens the
				// dialer with the number.
				if ((this.context.getPackageManager().checkPermission(
						Manifest.permission.CALL_PHONE,
						this.context.getPackageName())) == PackageManager.PERMISSION_GRANTED) {
					intent = new Intent(Intent.ACTION_CALL, uri);
				} else {
					intent = new Intent(Intent.ACTION_DIAL, uri);
				}
			} else if (url.startsWith("smsto")) {
				Uri uri = Uri.parse(url);
				intent = new Intent(Intent.ACTION_SENDTO, uri);
				intent.putExtra("sms_body", this.adInfo.getMark());
			} else if (url.startsWith("mailto")) {
				Uri uri = Uri.parse(url);
				intent = new Intent(Intent.ACTION_SENDTO, uri);
			} else if (url.startsWith("geo")) {
				Uri uri = Uri.parse(url);
				intent = new Intent(Intent.ACTION_VIEW, uri);
			} else {
				// When the ad's package is not installed, the second URL is used instead.
				// isPackageInstalled returns true for an empty package name, so such ads keep the
				// first URL.
				if (!isPackageInstalled(this.context,
						this.adInfo.getPackageName())) {
					url = adInfo.getSecondUrl();
				}
				if (url != null && !"".equals(url)) {
					// If any of these AdInfo values is null, String.replace throws. The catch
					// below then logs the error and the method returns false.
					url = url.replace("$(ssq)", this.adInfo.getSsq());
					url = url.replace("$(sid)", this.adInfo.getAppId());
					url = url.replace("$(asq)", this.adInfo.getAsq());
					url = url.replace("$(aid)", this.adInfo.getAdId());
				}
				// A second click within 3 seconds is ignored. The flag is set here and the
				// ResetFlagTask is scheduled to run after 3000 ms.
				if (AdBannerView.opening) {
					return false;
				}
				AdBannerView.opening = true;
				new Timer().schedule(new ResetFlagTask(this), 3000L);
				if (showAd(context, url) != null) {
					return true;
				}
			}
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				blnFlag = true;
			}
			return blnFlag;
		} catch (Exception e) {
			// startActivity failures land here before blnFlag is set, so the method returns false.
			Log.e("CASEE-AD", "open new activity error:" + adInfo.getUrl(), e);
		}
		return blnFlag;
	}

	/**
	 * Linear scan over installed applications comparing package names. A null or empty name counts
	 * as installed.
	 */
	private boolean isPackageInstalled(Context paramContext,
			String paramString) {
		if (paramString == null || "".equals(paramString)) {
			return true;
		} else {
			List installedApplications = paramContext.getPackageManager()
					.getInstalledApplications(PackageManager.GET_META_DATA);
			for (int i = 0; i < installedApplications.size(); i++) {
				ApplicationInfo pi = (ApplicationInfo) installedApplications
						.get(i);
				if (pi != null) {
					if (pi.packageName.equals(paramString)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Loads a PNG bundled as a class resource next to AdBannerView and sets it as the view's
	 * background.
	 */
	private ImageView createImageView(String paramString) {
		ImageView localImageView = new ImageView(
				context);
		Bitmap localBitmap = BitmapFactory.decodeStream(AdBannerView.class
				.getResourceAsStream(paramString));
		localImageView.setBackgroundDrawable(new BitmapDrawable(localBitmap));
		return localImageView;
	}

	/**
	 * Slides the panel up from one screen height below its place to its final position over 500
	 * ms. setFillAfter keeps it at the end position.
	 */
	private void slideIn(Activity activity) {
		adList = null;
		this.panelVisible = true;
		AdBannerView.shown = false;
		TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, getScreenHeight(activity), TranslateAnimation.ABSOLUTE, 0);
		animation.setDuration(500);

		animation.setFillAfter(true);
		animation.setInterpolator(new AccelerateInterpolator((float) 9.8));
		animation.setAnimationListener(new SlideInListener(this));
		panelLayout.startAnimation(animation);
	}

	// the web cache is cleared at most once a week
	private void clearCacheIfExpired() {
		prefs = this.context.getSharedPreferences(this.NAME, Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		long lastClearTime = prefs.getLong("lastcleartime", 0L);
		// 604800000 ms is 7 * 24 * 60 * 60 * 1000. On first run the stored time defaults to 0, so
		// the cache is always cleared.
		if (now - lastClearTime > 604800000L) {
			clearWebCache(context, this.webView);
			this.prefs.edit().putLong("lastcleartime", now).commit();
		} else
			return;
	}

	/**
	 * The reverse of slideIn. The static flags are reset right away, before the 500 ms animation
	 * ends.
	 */
	void slideOut(final Activity activity) {
		slidingOut = true;
		TranslateAnimation localTranslateAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE,
				0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, getScreenHeight(activity));
		localTranslateAnimation.setDuration(500L);
		localTranslateAnimation.setFillAfter(true);
		localTranslateAnimation.setInterpolator(new AccelerateInterpolator(
				0.1F));
		localTranslateAnimation.setAnimationListener(new SlideOutListener(this));
		panelLayout.startAnimation(localTranslateAnimation);
		AdBannerView.shown = false;
		AdBannerView.opening = false;
	}

	/**
	 * Needs adList to hold at least one ad, because the bounce animation at the end starts on the
	 * button created for index 0. It also needs webView and panelLayout from showAd.
	 */
	final void showSidePanel() {
		int screenHeight = getScreenHeight((Activity) context);
		int screenWidth = getScreenWidth((Activity) context);
		adListLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				screenWidth * 5, 625 * unitPx / 100);
		localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The list area is five screens wide. The right margin of -4 screens lets it extend past
		// the right edge, leaving only the first page on screen. It sits 1.45 units above the
		// bottom, over the toolbar.
		localLayoutParams.setMargins(0, 0, -4 * screenWidth, 145 * unitPx / 100);
		adListLayout.setBackgroundColor(Color.argb(250, 77, 118, 189));
		panelLayout.addView(adListLayout, localLayoutParams);
		Bitmap sideBitmap = BitmapFactory.decodeStream(AdBannerView.class
				.getResourceAsStream("webview_side_page.png"));
		Matrix localMatrix = new Matrix();
		// The side tab image is rotated 180 degrees for the flipped tab on the left edge. The
		// unrotated tab stays on the right edge.
		localMatrix.postRotate(180.0F);
		Bitmap localBitmap = Bitmap.createBitmap(sideBitmap, 0, 0,
				sideBitmap.getWidth(), sideBitmap.getHeight(),
				localMatrix, true);
		int tabWidth = sideBitmap.getWidth();
		int tabHeight = sideBitmap.getHeight();
		for (int m = 0; m < adList.size(); ++m) {
			addAdItem(screenWidth, screenHeight, m, tabWidth);
		}
		sideTabLayout = new RelativeLayout(context);
		sideTabLayout.setBackgroundDrawable(new BitmapDrawable(sideBitmap));
		localLayoutParams = new RelativeLayout.LayoutParams(tabWidth, tabHeight);
		localLayoutParams.setMargins(screenWidth - sideBitmap.getWidth(),
				screenHeight - 465 * unitPx / 100, 0, 0);
		sideTabLayout.setVisibility(View.VISIBLE);
		sideTabLayout.setFocusable(false);
		sideTabLayout.setClickable(false);
		// An alpha of 100 out of 255 draws the tab at about 39 percent opacity.
		sideTabLayout.getBackground().setAlpha(100);
		panelLayout.addView(sideTabLayout, localLayoutParams);
		flippedSideTabLayout = new RelativeLayout(context);
		flippedSideTabLayout.setBackgroundDrawable(new BitmapDrawable(
				localBitmap));
		localLayoutParams = new RelativeLayout.LayoutParams(tabWidth, tabHeight);
		localLayoutParams.setMargins(0, screenHeight - 465 * unitPx / 100, 0, 0);
		flippedSideTabLayout.setVisibility(View.GONE);
		flippedSideTabLayout.getBackground().setAlpha(100);
		flippedSideTabLayout.setFocusable(false);
		flippedSideTabLayout.setClickable(false);
		panelLayout.addView(flippedSideTabLayout, localLayoutParams);
		Bitmap handBitmap = BitmapFactory.decodeStream(AdBannerView.class
				.getResourceAsStream("webview_hand.png"));
		handLayout = new RelativeLayout(context);
		handLayout.setBackgroundDrawable(new BitmapDrawable(handBitmap));
		localLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		localLayoutParams.setMargins(screenWidth * 3 / 4, screenHeight - 465 * unitPx / 100, 0, 0);
		handLayout.setVisibility(View.VISIBLE);
		handLayout.setFocusable(false);
		handLayout.setClickable(false);
		this.panelLayout.addView(this.handLayout, localLayoutParams);
		adListLayout.setVisibility(View.VISIBLE);
		// The WebView is made non-clickable while the ad list is on screen.
		webView.setClickable(false);
		TranslateAnimation localTranslateAnimation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, unitPx / 4);
		localTranslateAnimation.setDuration(500L);
		// A repeat count of 3 plays the quarter-unit downward bounce four times in total.
		localTranslateAnimation.setRepeatCount(3);
		localTranslateAnimation.setInterpolator(new AccelerateInterpolator(0.8F));
		firstDownloadButton.startAnimation(localTranslateAnimation);
		// The hand moves from half a screen width to the left into its place over one second.
		// HandAnimationListener receives its events.
		localTranslateAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, -screenWidth * 2 / 4,
				TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, 0);
		localTranslateAnimation.setDuration(1000L);
		localTranslateAnimation.setInterpolator(new AccelerateInterpolator(9.8F));
		localTranslateAnimation.setAnimationListener(new HandAnimationListener(
				this));
		this.handLayout.startAnimation(localTranslateAnimation);
	}

	final void loadAdList() {
		// AdListLoadTask runs on its own thread, so any view changes must go back through
		// messageHandler.
		new Thread(new AdListLoadTask(this)).start();
	}

	final void fadeInBanner() {
		// Runs once per dialog: dialog.loaded is reset by layoutViews and set here. The first ad's
		// bitmap becomes the logo, which fades in over 200 ms.
		if ((dialog == null) || (dialog.loaded) || (this.adList == null)) {
			return;
		}
		Bitmap localBitmap = (Bitmap) ((HashMap) adList.get(0))
				.get("bitmap");
		this.dialog.loaded = true;
		if (localBitmap != null) {
			logoView.setBackgroundDrawable(new BitmapDrawable(
					localBitmap));
		}
		AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
		localAlphaAnimation.setDuration(200L);
		localAlphaAnimation.setFillAfter(true);
		localAlphaAnimation.setInterpolator(new AccelerateInterpolator(0.5F));
		logoView.startAnimation(localAlphaAnimation);
	}

	final void updateNavButtons() {
		// Swaps the back and forward icons between their on and off images based on the WebView
		// history. The bitmaps are decoded again on every call.
		if (this.webView.canGoBack() == true) {
			Bitmap localBitmap = BitmapFactory.decodeStream(AdBannerView.class
					.getResourceAsStream("webview_last_on.png"));
			backIcon.setImageBitmap(localBitmap);
			backIcon.invalidate();
		} else {
			Bitmap localBitmap = BitmapFactory.decodeStream(AdBannerView.class
					.getResourceAsStream("webview_last_off.png"));
			backIcon.setImageBitmap(localBitmap);
			backIcon.invalidate();
		}
		if (this.webView.canGoForward() == true) {
			Bitmap localBitmap = BitmapFactory.decodeStream(AdBannerView.class
					.getResourceAsStream("webview_next_on.png"));
			forwardIcon.setImageBitmap(localBitmap);
			forwardIcon.invalidate();
		} else {
			Bitmap localBitmap = BitmapFactory.decodeStream(AdBannerView.class
					.getResourceAsStream("webview_next_off.png"));
			forwardIcon.setImageBitmap(localBitmap);
			forwardIcon.invalidate();
		}
	}

	final void startSpinner() {
		// 3600 degrees every 6000 ms is ten turns, about 600 degrees per second. It repeats until
		// the animation is cleared.
		RotateAnimation localRotateAnimation = new RotateAnimation(0.0F,
				3600.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		localRotateAnimation.setDuration(6000L);
		localRotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
		loadingView.startAnimation(localRotateAnimation);
	}

	/**
	 * Returns null and shows a toast unless both network-state and external-storage write
	 * permissions are granted. Any earlier dialog is dismissed and cancelled first. On success it
	 * shows the dialog, starts slideIn and fetches the ad list for the URL on a new thread.
	 */
	RelativeLayout showAd(Context context, String url) {
		int networkPermission = this.context.getPackageManager().checkPermission(
				Manifest.permission.ACCESS_NETWORK_STATE,
				this.context.getPackageName());
		int storagePermission = this.context.getPackageManager().checkPermission(
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				this.context.getPackageName());
		Log.i("result", networkPermission + "---" + storagePermission);
		if ((networkPermission != PackageManager.PERMISSION_GRANTED) || (storagePermission != PackageManager.PERMISSION_GRANTED)) {
			showToast("请您查看最新的文档添加新的权限列表!");
			return null;
		}
		RelativeLayout.LayoutParams localLayoutParams;
		currentUrl = url;
		if (dialog != null) {
			dialog.dismiss();
			if (dialog != null) {
				dialog.cancel();
			}
			dialog = null;
		}
		dialog = new PanelDialog(this, context);
		dialog.setOwnerActivity((Activity) context);
		Activity localActivity = (Activity) context;
		panelLayout = new RelativeLayout(localActivity);
		panelLayout.setVisibility(View.VISIBLE);
		localLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// panelLayout must be added to the dialog before initWebView and layoutViews, which add
		// their views to it.
		dialog.addContentView(panelLayout, localLayoutParams);
		initWebView(context);
		backgroundView = new ImageView(localActivity);
		Bitmap localBitmap = BitmapFactory.decodeStream(AdBannerView.class
				.getResourceAsStream("webview_background.png"));
		backgroundView.setBackgroundDrawable(new BitmapDrawable(localBitmap));
		Rect localRect = new Rect();
		localActivity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(localRect);
		int statusBarHeight = localRect.top;
		// Example: status bar 38, screen height 800 and unitPx 45 give a WebView 38 + 800 - 67 =
		// 771 px tall, ending at the toolbar.
		localLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, statusBarHeight + getScreenHeight(localActivity) - 6 * unitPx
				/ 4);
		localLayoutParams.setMargins(0, 0, 0, 0);
		panelLayout.addView(webView, localLayoutParams);
		layoutViews(localActivity);
		if (!dialog.getOwnerActivity().getWindow().isActive())
			Log.w("result",
					"=== mDialog.getOwnerActivity().getWindow().isActive()");
		// The dialog is shown only when it has a window. Otherwise the code below removes it and
		// clears the list layout and the shown flag.
		if (dialog.getWindow() != null) {
			dialog.show();
			slideIn(localActivity);
			this.panelVisible = true;
			new Thread(new AdListFetchTask(this, url)).start();
			return panelLayout;
		} else {
			Log.w("result", "=== mDialog.show() --> (mDialog.getWindow() == null");
		}
		if (dialog != null) {
			dialog.dismiss();
			if (dialog != null) {
				dialog.cancel();
			}
			dialog = null;
		}
		adListLayout = null;
		AdBannerView.shown = false;
		return null;
	}

	/**
	 * Returns the external storage root, or null when the storage is not mounted.
	 */
	public String getStoragePath() {
		String str = null;
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			str = Environment.getExternalStorageDirectory().toString();
		} else {
			str = null;
		}
		return str;
	}

	/**
	 * i becomes the left inset of each icon inside its one-sixth cell: 9/12 of a unit in
	 * landscape, 5/12 in portrait. In portrait with unitPx 45 that is 18 px.
	 */
	protected void layoutViews(Activity paramActivity) {
		int i = getScreenHeight((Activity) context);
		int j = getScreenWidth((Activity) context);
		if (i < j) {
			i = 9 * unitPx / 12;
		} else {
			i = 5 * unitPx / 12;
		}
		logoView = createImageView("webview_introduce_logo.png");
		backIcon = createImageView("webview_last_off.png");
		forwardIcon = createImageView("webview_next_off.png");
		refreshIcon = createImageView("webview_web_refresh.png");
		openWebIcon = createImageView("webview_open_web.png");
		exitIcon = createImageView("webview_exit.png");
		loadingView = createImageView("webview_loading.png");
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		localLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Children draw in the order added, so the spinner is drawn above the WebView and the
		// toolbar background above both.
		panelLayout.addView(loadingView, localLayoutParams);
		localLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				6 * unitPx / 4);
		localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		panelLayout.addView(backgroundView, localLayoutParams);
		addBottomButton(logoView, i, 28 * unitPx / 100);
		// Reset for the new dialog so fadeInBanner can run once for it.
		dialog.loaded = false;
		addBottomButton(backIcon, i + j / 6, unitPx / 4);
		addBottomButton(forwardIcon, i + j * 2 / 6, unitPx / 4);
		addBottomButton(refreshIcon, i + j * 3 / 6, unitPx / 4);
		addBottomButton(openWebIcon, i + j * 4 / 6, unitPx / 4);
		addBottomButton(exitIcon, i + j * 5 / 6, unitPx / 4);
	}

	protected void loadUrl(String paramString) {
		// Starts ApkDownloader for the URL on a new thread; openSelectedAd passes the chosen list
		// entry's URL here.
		new Thread(new ApkDownloader(this, paramString)).start();
	}

	/**
	 * Display height in pixels for the current orientation, taken from the default display
	 * metrics.
	 */
	public int getScreenHeight(Activity paramActivity) {
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		paramActivity.getWindowManager().getDefaultDisplay()
				.getMetrics(localDisplayMetrics);
		return localDisplayMetrics.heightPixels;
	}

	/**
	 * Reads the whole response body and joins its lines without separators. Any failure, including
	 * a null connection from openPostConnection, returns null. The connection is disconnected in
	 * every case.
	 */
	public String fetchResponse(String url) {
		HttpURLConnection localHttpURLConnection = null;
		try {
			localHttpURLConnection = openPostConnection(url);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					localHttpURLConnection.getInputStream()));
			String result;
			try {
				String line;
				StringBuilder sb = new StringBuilder();
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				result = sb.toString();
			} finally {
				br.close();
			}
			return result;
		} catch (Exception ex) {
			Log.e("result", ex.toString());
			return null;
		} finally {
			if (localHttpURLConnection != null)
				localHttpURLConnection.disconnect();
		}
	}

	protected void openSelectedAd() {
		// dialog.selectedIndex indexes adList, so the list and the selection must belong to the
		// same dialog.
		String url = (String) ((HashMap) adList
				.get(this.dialog.selectedIndex)).get("url");
		if ((url == null) || (url.trim().length() == 0)) {
			return;
		} else
			loadUrl(url);
	}

	public int getScreenWidth(Activity paramActivity) {
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		paramActivity.getWindowManager().getDefaultDisplay()
				.getMetrics(localDisplayMetrics);
		return localDisplayMetrics.widthPixels;
	}

	/**
	 * Configures a POST connection with 5-second connect and read timeouts, without connecting or
	 * writing a body. On an exception it logs the error and returns whatever was built so far,
	 * which may be null.
	 */
	public HttpURLConnection openPostConnection(String url) {
		HttpURLConnection localHttpURLConnection = null;
		if (url == null)
			return null;
		try {
			localHttpURLConnection = (HttpURLConnection) new URL(url)
					.openConnection();
			localHttpURLConnection.setConnectTimeout(5000);
			localHttpURLConnection.setReadTimeout(5000);
			localHttpURLConnection.setRequestMethod("POST");
			localHttpURLConnection.setDoOutput(true);
		} catch (Exception localException) {
			Log.e("result", localException.toString());
		}
		return localHttpURLConnection;
	}

	protected void registerPackageReceiver() {
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// PACKAGE_ADDED broadcasts carry package: data URIs, so the filter needs this scheme to
		// match them.
		localIntentFilter.addDataScheme("package");
		this.receiver = new PackageReceiver(this);
		context.registerReceiver(this.receiver, localIntentFilter);
		receiverRegistered = true;
		// Posts a what = 4 message due 600000 ms, which is ten minutes, after registration.
		messageHandler.sendEmptyMessageDelayed(4, 600000L);
	}

	@Override
	public void onClick(View paramView) {
		Log.i("CASEE-AD", "click ad.");
		// PlatformNotifier is started only when openAdTarget reports that a target was opened.
		if (openAdTarget()) {
			new PlatformNotifier(this).start();
		}
	}

}
