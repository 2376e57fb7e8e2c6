/*
 * Loads bitmaps into ImageViews in two ways. displayImage delegates to the Universal-Image-Loader
 * singleton with per-instance DisplayImageOptions. asyncLoadImage downloads over HTTP on a worker
 * thread and keeps results in a static in-memory map keyed by URL. In that second path, a Handler
 * created on the calling thread receives the bitmap, or null on failure, and updates the view and
 * listener there.
 */
package com.bratara.meisdk.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.bratara.meisdk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class AsyncImageLoaderTools {

	/**
	 * Shared by all instances, keyed by URL, and guarded by synchronizing on the map itself;
	 * entries are never removed.
	 */
	private static HashMap<String, Bitmap> mCache = new HashMap<String, Bitmap>();
	private File cacheDirFile = new File(
			Environment.getExternalStorageDirectory() + "/icon");

	public static AsyncImageLoaderTools newInstance() {
		return new AsyncImageLoaderTools();
	}
	
	private DisplayImageOptions options;
	/**
	 * An empty path keeps the default icon folder under external storage; mkdir creates only the
	 * last directory level. Returns this so it can be chained after newInstance.
	 */
	public AsyncImageLoaderTools init(String cacheDirFilePath) {
		if (!cacheDirFilePath.equals("")) {
			cacheDirFile = new File(cacheDirFilePath);
		}
		if (!cacheDirFile.exists()) {
			cacheDirFile.mkdir();
		}

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		return this;
	}

	/**
	 * 用Universal-Image-Loader加载并缓存图片
	 */
	public void displayImage (ImageView imageView, String imageUrl, int resId) {
		// Replaces this instance's options, so later two-argument displayImage calls also use
		// resId for the loading, empty-URL and failure images.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(resId)
				.showImageForEmptyUri(resId)
				.showImageOnFail(resId)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		displayImage(imageView, imageUrl);
	}

	public void displayImage (ImageView imageView, String imageUrl) {
		imageView.setTag(imageUrl);
		// Every listener event is ignored; placeholder and failure images come only from options.
		ImageLoader.getInstance().displayImage(imageUrl, imageView,options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {
			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
			}

			@Override
			public void onLoadingCancelled(String s, View view) {
			}
		});
	}

	/**
	 * 异步加载图片
	 * 
	 * @param mImageView
	 * @param url
	 * @param listener
	 */
	public void asyncLoadImage(final ImageView mImageView, final String url,
							   final ImageLoaderListener listener) {
		// Created on the calling thread, so asyncLoadImage needs a thread with a Looper. A null
		// bitmap reaches only listeners that implement ImageLoaderFailureListener, and the view is
		// made visible in both cases.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (listener != null) {
					if (msg.obj != null) {
						listener.staticMapImageLoad(mImageView, (Bitmap) msg.obj);
					} else {
						if (listener instanceof ImageLoaderFailureListener) {
							((ImageLoaderFailureListener) listener).loadFailed();
						}
					}
				}
				if (mImageView != null) {
					if (msg.obj != null) {
						mImageView.setImageBitmap((Bitmap) msg.obj);
					}
					mImageView.setVisibility(View.VISIBLE);
				}
			}
		};

		// On a cache hit the view is set at once and a message is still posted, so the listener
		// fires and the view is set a second time when the handler runs.
		synchronized (mCache) {
		if (mCache.containsKey(url)) {
			Bitmap bm = mCache.get(url);
			if (bm != null) {
				if (mImageView != null) {
					mImageView.setImageBitmap(bm);
				}
				Message message = handler.obtainMessage(0, bm);
				handler.sendMessage(message);
				return;
			}
		}
		}

		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = getHttpBitmap(url);

				synchronized (mCache) {
				// Only non-null downloads are cached, and an earlier entry for the same URL is
				// kept; the fresh bitmap is still delivered.
				if (bitmap != null && !mCache.containsKey(url)) {
					if (bitmap != null) {
						mCache.put(url, bitmap);
					}
				}
				}

				Message message = handler.obtainMessage(0, bitmap);
				handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * Shows the img_id drawable as a placeholder until the asynchronous load replaces it.
	 */
	public void asyncLoadImage(ImageView mImageView, String url, int img_id,
			ImageLoaderListener listener) {
		if (mImageView != null) {
			mImageView.setImageDrawable(mImageView.getResources().getDrawable(
					img_id));
		}
		asyncLoadImage(mImageView, url, listener);
	}

	/**
	 * Returns null on any exception, including a malformed URL, an I/O error or the 4000 ms
	 * connect timeout, and decodeStream yields null for data that is not an image. No read timeout
	 * is set.
	 */
	private Bitmap getHttpBitmap(String url) {
		try {
			URL myFileUrl = null;
			Bitmap bitmap = null;
			myFileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setRequestProperty("Authorization", "YOUR_AUTHORIZATION");
			conn.setConnectTimeout(4000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			InputStream is = conn.getInputStream();
			try {
				bitmap = BitmapFactory.decodeStream(is);
			} finally {
				is.close();
				conn.disconnect();
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public interface ImageLoaderListener {
		void staticMapImageLoad(ImageView imageView, Bitmap bitmap);
	}

	public interface ImageLoaderFailureListener extends ImageLoaderListener {
		void loadFailed();
	}
}
