/*
 * Stand-in for the com.evranex.adsdk ad SDK's GIF decoder: it reads a GIF stream with Android's
 * own decoding (android.graphics.Movie).
 */
package com.evranex.adsdk.gifview;

import android.content.Context;
import android.graphics.Movie;

import java.io.InputStream;

public class GifDecoder {
	Movie movie;

	public GifDecoder(Context context) {
	}

	public void read(InputStream in) {
		movie = Movie.decodeStream(in);
	}
}
