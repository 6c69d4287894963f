package com.ads.adlib_android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;

public class AdBrowseActivity extends Activity implements View.OnClickListener
{
   private LinearLayout  bottomBar;
   private LinearLayout  topBar;
   EditText              urlEditText;
   ProgressBar           progressBar;
   private NavButton     exitButton;
   private NavButton     searchButton;
   NavButton             backButton;
   NavButton             forwardButton;
   private NavButton     refreshButton;
   private String        initialUrl;
   WebView               webView;
   private Bitmap        exitPressedBitmap;
   private Bitmap        exitNormalBitmap;
   Bitmap                backNormalBitmap;
   Bitmap                backPressedBitmap;
   Bitmap                backSelectBitmap;
   Bitmap                forwardNormalBitmap;
   Bitmap                forwardPressedBitmap;
   Bitmap                forwardSelectBitmap;
   private Bitmap        refreshPressedBitmap;
   private Bitmap        refreshNormalBitmap;
   private Bitmap        bottomBgBitmap;
   private Bitmap        topBgBitmap;
   private Bitmap        searchBtnBitmap;
   boolean               pageFinishedOnce = false;
   String                feedUri;

   final void loadPage(String url)
   {
      if (!"".equals(url) && url != null)
      {
         webView.loadUrl(url);
      }
   }

   public String checkUrl(String url)
   {
      if ((url != null) && (url.length() > 0) && (!url.startsWith("http://")) && (!url.startsWith("https://")))
      {
         url = "http://" + url;
      }
      return url;
   }

   public View createView()
   {
      LinearLayout rootLayout = new LinearLayout(this);
      rootLayout.setFocusable(true);
      rootLayout.setOrientation(LinearLayout.VERTICAL);
      this.bottomBar = new LinearLayout(this);
      this.bottomBar.setOrientation(LinearLayout.HORIZONTAL);
      this.bottomBar.setBackgroundDrawable(new BitmapDrawable(this.bottomBgBitmap));
      this.bottomBar.setPadding(5, 10, 5, 10);
      this.topBar = new LinearLayout(this);
      this.topBar.setOrientation(LinearLayout.HORIZONTAL);
      this.topBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      this.topBar.setBackgroundDrawable(new BitmapDrawable(this.topBgBitmap));
      this.topBar.setPadding(5, 2, 5, 2);
      this.topBar.setGravity(Gravity.CENTER_HORIZONTAL);
      this.progressBar = new ProgressBar(this);
      com.mt.airad.ReflectUtil.setField(progressBar, "mOnlyIndeterminate", new Boolean(false));
      this.progressBar.setIndeterminate(false);
      this.progressBar.setProgressDrawable(getResources().getDrawable(android.R.drawable.progress_horizontal));
      this.progressBar.setIndeterminateDrawable(
            getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
      this.progressBar.setMax(100);
      this.progressBar.setSecondaryProgress(1);
      this.urlEditText = new EditText(this);
      this.urlEditText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 55, 1.0F));
      ((LinearLayout.LayoutParams) this.urlEditText.getLayoutParams()).setMargins(5, 2, 5, 2);
      this.urlEditText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
      this.urlEditText.setText(this.initialUrl);
      this.urlEditText.setOnKeyListener(new BrowseKeyListener(this));
      this.searchButton = new NavButton(this, this);
      this.searchButton.setId(2131296276);
      this.searchButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 4.0F));
      ((LinearLayout.LayoutParams) this.searchButton.getLayoutParams()).setMargins(5, 5, 5, 8);
      this.searchButton.setBackgroundDrawable(new BitmapDrawable(this.searchBtnBitmap));
      this.searchButton.setOnClickListener(this);
      this.topBar.addView(this.urlEditText);
      this.topBar.addView(this.searchButton);
      LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1.0F);
      LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1.0F);
      LinearLayout.LayoutParams topBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      LinearLayout.LayoutParams bottomBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      rootLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
      this.backButton = new NavButton(this, this);
      this.backButton.setId(2131296272);
      this.forwardButton = new NavButton(this, this);
      this.forwardButton.setId(2131296273);
      this.refreshButton = new NavButton(this, this);
      this.refreshButton.setId(2131296274);
      this.exitButton = new NavButton(this, this);
      this.exitButton.setId(2131296275);
      this.backButton.setImageBitmap(this.backNormalBitmap);
      this.forwardButton.setImageBitmap(this.forwardNormalBitmap);
      this.refreshButton.setImageDrawable(
            NavButton.createStateDrawable(this.refreshNormalBitmap, this.refreshNormalBitmap, this.refreshPressedBitmap));
      this.exitButton.setImageDrawable(
            NavButton.createStateDrawable(this.exitNormalBitmap, this.exitNormalBitmap, this.exitPressedBitmap));
      this.backButton.setEnabled(false);
      this.forwardButton.setEnabled(false);
      this.bottomBar.addView(this.backButton, buttonParams);
      this.bottomBar.addView(this.forwardButton, buttonParams);
      this.bottomBar.addView(this.refreshButton, buttonParams);
      this.bottomBar.addView(this.exitButton, buttonParams);
      this.bottomBar.setGravity(Gravity.CENTER);
      rootLayout.addView(this.progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 15));
      rootLayout.addView(this.topBar, topBarParams);
      rootLayout.addView(this.webView, webParams);
      rootLayout.addView(this.bottomBar, bottomBarParams);
      return rootLayout;
   }

   public void createWebClient()
   {
      this.webView = new WebView(this);
      this.webView.getSettings().setBuiltInZoomControls(true);
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.webView.getSettings().setPluginsEnabled(true);
      this.webView.getSettings().setSupportMultipleWindows(true);
      this.webView.getSettings().setSupportZoom(true);
      this.webView.getSettings().setBlockNetworkImage(false);
      this.webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
      this.webView.getSettings().setAllowFileAccess(true);
      this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
      this.webView.setDownloadListener(new BrowseDownloadListener(this));
      this.webView.setWebViewClient(new BrowseWebClient(this));
      this.webView.setWebChromeClient(new BrowseChromeClient(this));
      this.webView.setOnTouchListener(new BrowseTouchListener(this));
   }

   public void finish()
   {
      this.webView.stopLoading();
      super.finish();
   }

   // Turns the class's package name into a resource directory prefix, e.g. "com/example/".
   public String getAppPath(Class<?> clazz)
   {
      if (clazz == null)
      {
         throw new IllegalArgumentException();
      }

      Package pkg = clazz.getPackage();
      String path = "";
      if (pkg != null)
      {
         String packageName = pkg.getName();
         if ((packageName.startsWith("java.")) || (packageName.startsWith("javax.")))
         {
            throw new IllegalArgumentException();
         }

         if (packageName.indexOf(".") < 0)
         {
            path = packageName + "/";
         }
         else
         {
            int i = 0;
            String dirs = "";
            for (int j = packageName.indexOf("."); j != -1; j = packageName.indexOf(".", i))
            {
               dirs = dirs + packageName.substring(i, j) + "/";

               i = j + 1;
            }
            return dirs + packageName.substring(i) + "/";
         }
      }
      return path;
   }

   public void initUseDrawable()
   {
      this.backNormalBitmap = readBitMap("back_normal.png");
      this.backPressedBitmap = readBitMap("back_pressed.png");
      this.backSelectBitmap = readBitMap("back_select.png");
      this.exitPressedBitmap = readBitMap("exit_pressed.png");
      this.exitNormalBitmap = readBitMap("exit_normal.png");
      this.forwardNormalBitmap = readBitMap("forward_normal.png");
      this.forwardPressedBitmap = readBitMap("forward_pressed.png");
      this.forwardSelectBitmap = readBitMap("forward_select.png");
      this.refreshPressedBitmap = readBitMap("refresh_pressed.png");
      this.refreshNormalBitmap = readBitMap("refresh_normal.png");
      this.bottomBgBitmap = readBitMap("bottom_bg.png");
      this.topBgBitmap = readBitMap("top_bg.png");
      this.searchBtnBitmap = readBitMap("searchbtn.png");
   }

   public InputStream loadImageSource(String name)
   {
      String path = getAppPath(getClass());
      return getClass().getClassLoader()
            .getResourceAsStream(path + name);
   }

   public void onClick(View v)
   {
      switch (v.getId())
      {
         case 2131296272:
            if (this.webView.canGoBack())
            {
               this.webView.goBack();
            }
            break;
         case 2131296273:
            if (this.webView.canGoForward())
            {
               this.webView.goForward();
            }
            break;
         case 2131296274:
            this.webView.reload();
            break;
         case 2131296275:
            finish();
            break;
         case 2131296276:
            loadPage(checkUrl(this.urlEditText.getText().toString()));
      }
   }

   protected void onCreate(Bundle icicle)
   {
      super.onCreate(icicle);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      initUseDrawable();
      createWebClient();
      setContentView(createView());
      setViewListener();
      this.initialUrl = getIntent().getStringExtra("url");
      this.feedUri = getIntent().getStringExtra("feeuri");
      loadPage(checkUrl(this.initialUrl));
   }

   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
      boolean result = true;
      if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView.canGoBack()))
      {
         this.webView.goBack();
      }
      else
      {
         result = super.onKeyDown(keyCode, event);
      }
      return result;
   }

   public Bitmap readBitMap(String name)
   {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inPreferredConfig = Bitmap.Config.RGB_565;
      try (InputStream stream = loadImageSource(name))
      {
         return BitmapFactory.decodeStream(stream, null, options);
      }
      catch (IOException e)
      {
         return null;
      }
   }

   public void setViewListener()
   {
      this.backButton.setOnClickListener(this);
      this.forwardButton.setOnClickListener(this);
      this.refreshButton.setOnClickListener(this);
      this.exitButton.setOnClickListener(this);
   }
}
