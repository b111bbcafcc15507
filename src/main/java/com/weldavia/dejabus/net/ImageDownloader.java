/*
 * Fetches an image on an AsyncTask worker thread and scales it to fit inside width by height,
 * keeping its aspect ratio. Back on the UI thread it sets the bitmap into the ImageView and
 * resizes the layout to the bitmap's exact pixel size. Any exception in the fetch, decode or
 * scaling is logged and yields null, which onPostExecute skips.
 */
package com.weldavia.dejabus.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weldavia.dejabus.Utils.Constants;
import com.weldavia.dejabus.Utils.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image off the UI thread, scales it to fit the given width and height, sets it into
 * the ImageView and sizes the layout around it. A failed download leaves both as they were.
 */
public class ImageDownloader {

	public void download(final String url, final ImageView imageView, final int width, final int height,
			final RelativeLayout layout) {
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(Constants.HTTP_CONNECTION_TIMEOUT_MM);
					connection.setReadTimeout(Constants.HTTP_CONNECTION_SOCKET_TIMEOUT_MM);
					try {
						InputStream in = connection.getInputStream();
						Bitmap bitmap = BitmapFactory.decodeStream(in);
						// The smaller ratio bounds both sides. A 400x200 image asked to fit
						// 800x800 gets min(2, 4) = 2 and becomes 800x400. A stream that does not
						// decode gives a null bitmap, so the exception from getWidth lands in the
						// catch.
						float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
						return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
								Math.round(bitmap.getHeight() * scale), true);
					} finally {
						// disconnect runs whether decoding succeeds or throws.
						connection.disconnect();
					}
				} catch (Exception e) {
					Log.e(e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
					// The layout takes the scaled bitmap's size, not the requested width and
					// height, so the side with room to spare shrinks to the image.
					ViewGroup.LayoutParams params = layout.getLayoutParams();
					params.width = bitmap.getWidth();
					params.height = bitmap.getHeight();
					layout.setLayoutParams(params);
				}
			}
		}.execute();
	}
}
