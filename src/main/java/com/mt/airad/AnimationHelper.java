/*
 * Plays the transitions between ad web views inside an AdLayout. Each entry point picks a random
 * style code, setupAnimations rebuilds the shared showSet and hideSet for it, and showWebView and
 * hideView then start those sets on chosen children. Because the sets live in fields, a style must
 * be set up before any view is animated, and each setup replaces the previous pair. Which children
 * move depends on whether the layout holds three or four children.
 */
package com.mt.airad;

import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;

import java.util.Random;

class AnimationHelper
{
	private Activity activity;
	protected final long duration = 1000;
	/**
	 * Style pools: slides pick 12, 13 or 11; flips pick 20, the only rotation, or 16, 17 or 18,
	 * which are slides that also carry alpha animations.
	 */
	private int[] slideStyles = new int[]{12, 13, 11};
	private int[] flipStyles = new int[]{20, 16, 17, 18};
	/**
	 * Null until setupAnimations first runs; every later call replaces both.
	 */
	private AnimationSet showSet, hideSet;
	
	protected AnimationHelper(Activity activity) {
		this.activity=activity;
	}
	
	/**
	 * Each of the four flip styles has an equal chance; a new Random is made per call.
	 */
	private void playRandomFlip() {
		Random random = new Random();
		this.setupAnimations(this.flipStyles[random.nextInt(this.flipStyles.length)]);
	}

	/**
	 * An unknown code leaves both sets empty, so views change visibility without motion.
	 * Translation values are fractions of the view's own size: -1.0 on x means one full width to
	 * the left.
	 */
	private void setupAnimations(int style) {
		Animation show1, show2, hide1, hide2;
		final int ANIMATION_TIME = 1000;
		
		switch(style) {
		case 20:
			// flip around the y axis
			this.showSet = new AnimationSet(true);
			this.hideSet = new AnimationSet(true);
			// The new view turns from 90 degrees to flat while the old one turns from flat to -90;
			// fill-after holds the end angle.
			show1 = new FlipAnimation(this.activity, "y", 90, 0);
			show1.setFillAfter(true);
			hide1 = new FlipAnimation(this.activity, "y", 0, -90);
			hide1.setFillAfter(true);

			show1.setDuration(ANIMATION_TIME);
			hide1.setDuration(ANIMATION_TIME);
			this.showSet.addAnimation(show1);
			this.hideSet.addAnimation(hide1);
			break;
		case 12:
			// slide in from the left, out to the right
			this.showSet = new AnimationSet(true);
			this.hideSet = new AnimationSet(true);
			// Show moves x from -1 to 0 widths and hide from 0 to +1, so both views travel left to
			// right.
			show1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			hide1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			// Factor 4 makes the leaving view start slowly and clear quickly.
			hide1.setInterpolator(new AccelerateInterpolator(4.0f));
			show1.setInterpolator(new AccelerateDecelerateInterpolator());
			show1.setDuration(ANIMATION_TIME);
			hide1.setDuration(ANIMATION_TIME);
			this.showSet.addAnimation(show1);
			this.hideSet.addAnimation(hide1);
			break;
		case 11:
			// slide in from below, out downwards
			this.showSet = new AnimationSet(true);
        	this.hideSet = new AnimationSet(true);
        	// Show rises from one height below; hide drops from place to one height below.
        	show1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
        			Animation.RELATIVE_TO_SELF, 0.0f, 
        			Animation.RELATIVE_TO_SELF, 1.0f,
        			Animation.RELATIVE_TO_SELF, 0.0f);
        	hide1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
        			Animation.RELATIVE_TO_SELF, 0.0f, 
        			Animation.RELATIVE_TO_SELF, 0.0f, 
        			Animation.RELATIVE_TO_SELF, 1.0f);
        	hide1.setInterpolator(new AccelerateInterpolator(4.0f));
        	show1.setInterpolator(new AccelerateDecelerateInterpolator());
        	show1.setDuration(ANIMATION_TIME);
        	hide1.setDuration(ANIMATION_TIME);
        	this.showSet.addAnimation(show1);
        	this.hideSet.addAnimation(hide1);
			break;
		case 13:
			// slide in from the right, out to the left
			this.showSet = new AnimationSet(true);
        	this.hideSet = new AnimationSet(true);
        	show1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
        			Animation.RELATIVE_TO_SELF, 0.0f, 
        			Animation.RELATIVE_TO_SELF, 0.0f,
        			Animation.RELATIVE_TO_SELF, 0.0f);
        	hide1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
        			Animation.RELATIVE_TO_SELF, -1.0f, 
        			Animation.RELATIVE_TO_SELF, 0.0f, 
        			Animation.RELATIVE_TO_SELF, 0.0f);
        	show1.setInterpolator(new AccelerateInterpolator(4.0f));
    		hide1.setInterpolator(new AccelerateInterpolator(4.0f));
        	show1.setDuration(ANIMATION_TIME);
        	hide1.setDuration(ANIMATION_TIME);
        	this.showSet.addAnimation(show1);
        	this.hideSet.addAnimation(hide1);
			break;
		case 16:
			// slide from the right while fading in, old view fades slightly
			this.showSet = new AnimationSet(true);
			this.hideSet = new AnimationSet(true);
			
			show1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			show1.setDuration(ANIMATION_TIME);
			this.showSet.addAnimation(show1); 
			// The 400 ms fade-in ends well before the 1000 ms slide, so the new view is opaque for
			// most of its travel.
			show2 = new AlphaAnimation(0.0f, 1.0f);
			show2.setDuration(400);
			this.showSet.addAnimation(show2);

			hide1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, 
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			hide1.setDuration(ANIMATION_TIME);
			this.hideSet.addAnimation(hide1); 
			hide2 = new AlphaAnimation(1.0f, 0.8f);
			hide2.setDuration(400);
			this.hideSet.addAnimation(hide2);
			break;
		case 17:
			this.showSet = new AnimationSet(true);
        	this.hideSet = new AnimationSet(true);
        	show1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, 
        			Animation.RELATIVE_TO_SELF, 0.0f, 
        			Animation.RELATIVE_TO_SELF, 0.0f,
        			Animation.RELATIVE_TO_SELF, 0.0f);
			show1.setDuration(ANIMATION_TIME);
			this.showSet.addAnimation(show1); 
			// Alpha from 1 to 1 keeps opacity unchanged, so only the slide is visible.
			show2 = new AlphaAnimation(1.0f, 1.0f);
			show2.setDuration(400);
			this.showSet.addAnimation(show2);
			
			hide1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f, 
					Animation.RELATIVE_TO_SELF, 0.0f, 
					Animation.RELATIVE_TO_SELF, 0.0f);
			hide1.setDuration(ANIMATION_TIME);
			this.hideSet.addAnimation(hide1); 
			hide2 = new AlphaAnimation(1.0f, 1.0f);
			hide2.setDuration(400);
			this.hideSet.addAnimation(hide2);
        	break;
		
		case 18:
		this.showSet = new AnimationSet(true);
		this.hideSet = new AnimationSet(true);
		// Show rises from one height below while hide moves up one height, so content scrolls
		// upward.
		show1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		show1.setDuration(ANIMATION_TIME);
		this.showSet.addAnimation(show1); 
		show2 = new AlphaAnimation(1.0f, 1.0f);
		show2.setDuration(400);
		this.showSet.addAnimation(show2);

		hide1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, -1.0f);
		hide1.setDuration(ANIMATION_TIME);
		this.hideSet.addAnimation(hide1); 
		hide2 = new AlphaAnimation(1.0f, 1.0f);
		hide2.setDuration(400);
		this.hideSet.addAnimation(hide2);
        break;	
		default:
        	this.showSet = new AnimationSet(true);
        	this.hideSet = new AnimationSet(true);
		break;
		}
	}
	
	/**
	 * Animates a VISIBLE view out with hideSet and ignores any other view. Only a first flag of
	 * true makes it GONE when the animation ends; the calls in this class pass none, so their
	 * views end INVISIBLE.
	 */
	private void hideView(final View view, final boolean ... forcePlay) {
		if(view.getVisibility() == View.VISIBLE) {
			view.startAnimation(this.hideSet);
			this.hideSet.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) { 
					if(forcePlay.length>0 && forcePlay[0]) 
						view.setVisibility(View.GONE); 
				}
				public void onAnimationRepeat(Animation animation) { }
				public void onAnimationStart(Animation animation) {}
				});
			// A ViewGroup keeps drawing a child while its animation runs, so hiding it right after
			// the start still lets the hide play and leaves the view hidden afterwards.
			view.setVisibility(View.INVISIBLE);
		}
	}

	private void showWebView(final WebView webView, final boolean firstSet) {
		if(webView.getVisibility() != View.VISIBLE) {
			webView.setVisibility(View.VISIBLE);
			// Focus stays off while the view is moving, and the listener restores it when showSet
			// ends.
			webView.setFocusable(false);
			this.showSet.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {
					webView.setFocusable(true);
				}
				public void onAnimationRepeat(Animation animation) { }
				public void onAnimationStart(Animation animation) { }
				});
			webView.startAnimation(this.showSet);
		}
	}

	private void playRandomSlide() {
		Random random = new Random();
		this.setupAnimations(this.slideStyles[random.nextInt(this.slideStyles.length)]);
	}

	/**
	 * Only with exactly three children does the middle child (index 1) leave, with a random slide.
	 */
	protected void slideOutAd(Activity activity, AdLayout adLayout) {
		if(adLayout.getChildCount() == 3) {
			playRandomSlide();
			this.hideView(adLayout.getChildAt(1));
		}
	}

	/**
	 * With three children, child 1 is revealed with a slide; with four, child 2 is revealed and
	 * child 1 hidden with a flip-pool style, swapping old and new ads. Neither branch changes the
	 * child count, so at most one runs, and the revealed child must be a WebView or the cast
	 * throws.
	 */
	protected void rotateAd(Activity activity, AdLayout adLayout, boolean firstPlay) {
		if(adLayout.getChildCount() == 3) {
			playRandomSlide();
			this.showWebView((WebView) adLayout.getChildAt(1), firstPlay);
		}
	    if(adLayout.getChildCount() == 4) {
	    	playRandomFlip();
	    	this.showWebView((WebView) adLayout.getChildAt(2), firstPlay);
	    	this.hideView(adLayout.getChildAt(1));
	    }
	}
}
