/*
 * Shows a swipeable gallery of images and lets the user delete the one on screen from the server.
 * The image URLs and their matching server ids arrive as string-array extras. onCreate sets up the
 * shared ImageLoader and copies both arrays into parallel lists, and ImageAdapter reads those
 * lists for the page count and each page's URL. A page-change listener keeps currentIndex on the
 * visible page; the delete callback uses that index on both lists, then rebuilds the adapter or
 * closes the screen when nothing is left. The left button, the Back key and deleting the last
 * image all finish with RESULT_OK.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bratara.meisdk.api.RestfulWCFServiceMedia;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.ms03_sdk.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ImageViewerActivity extends MS03BaseActivity {
	/**
	 * Intent extra keys: an int start page, and two string arrays that must be the same length and
	 * in the same order, because entry i of one is the image URL and entry i of the other is its
	 * server id.
	 */
	public static final String IMAGE_POSITION = "image_position";
	public static final String IMAGE_URLS = "image_urls";
	public static final String IMAGE_IDS = "image_ids";

	/**
	 * imageUrls and ids are parallel lists; a deletion removes the same index from both, so any
	 * change must keep them aligned.
	 */
	private List<String> imageUrls = new ArrayList<String>();
	private List<String> ids = new ArrayList<String>();

	private ViewPager pager;
	private RestfulWCFServiceMedia restfulWCFServiceMedia = new RestfulWCFServiceMedia();
	/**
	 * Index of the page on screen, kept by the page-change listener and reset to 0 whenever a
	 * deletion rebuilds the adapter.
	 */
	private int currentIndex = 0;

	@Override
	protected int getTitleResource() {
		return R.string.rpt_image_viewer;
	}

	@Override
	protected int getContentViewLayoutResourceId() {
		return R.layout.activity_image_viewer;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected int getLeftButtonIcon() {
		return R.drawable.return_2;
	}

	@Override
	protected int getRightButtonIcon() {
		return R.drawable.del;
	}

	@Override
	public ArrayList<MenuInfo> getMenuItem() {

		return null;
	}

	@Override
	protected void doClickRightButton(View v) {
		// The removal request is sent from the dialog's click listener, not directly from the
		// button click.
		SystemTools.showAlertDialog(this, R.string.common_delete_select_items,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The server id is taken from the parallel ids list at the same index as
						// the visible page.
						String id = ids.get(currentIndex);
						restfulWCFServiceMedia.removePhoto(id,
								new HTTPRemote.CallbackListener() {
									@Override
									public void callBackSucceed(String data)
											throws JSONException {
										ResultInfo<String> resultInfo = JsonTools.parseResultInfo(
												data, String.class);
										// Example: with three images and page 1 showing, a
										// successful delete drops index 1 from both lists and
										// leaves two. The pager is rebuilt and shows page 0, so
										// currentIndex is set to 0 to match.
										if (resultInfo.getState()) {
											MessageTools.showDeleteSucceedToast(ImageViewerActivity.this);
											ids.remove(currentIndex);
											imageUrls.remove(currentIndex);
											if (imageUrls.size() > 0) {
												// A new adapter is set rather than updating the old
												// one, so the pager recreates its pages from the
												// shortened list and starts again at page 0.
												pager.setAdapter(new ImageAdapter());
												currentIndex = 0;
											} else {
												setResult(RESULT_OK);
												finish();
											}
										} else {
											MessageTools.showDeleteFailedToast(ImageViewerActivity.this);
										}
									}

									@Override
									public void callBackFailed()
											throws JSONException {
										MessageTools.showDeleteFailedToast(ImageViewerActivity.this);
									}
								});
					}
				});
	}

	@Override
	protected void doClickLeftButton(View v) {
		// RESULT_OK is returned on every exit, whether or not anything was deleted.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returning true marks every key-up as handled, but only Back has an effect.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				this);
		// Sets up the shared ImageLoader singleton: lowered thread priority, MD5-named disk cache
		// capped at 50 MiB, and LIFO queueing so the most recently requested page loads first.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());

		// Both array extras are required: getStringArrayExtra returns null when an extra is
		// absent, and the for-each would then throw NullPointerException.
		for (String url : getIntent().getStringArrayExtra(IMAGE_URLS)) {
			imageUrls.add(url);
		}

		for (String id : getIntent().getStringArrayExtra(IMAGE_IDS)) {
			ids.add(id);
		}

		// Shows placeholder drawables for an empty URI or a failed load, and clears a page view
		// before loading so it never shows a stale image. Images are cached on disk, decoded as
		// RGB_565 (2 bytes per pixel instead of ARGB_8888's 4), rotated by EXIF data and faded in
		// over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		pager = (ViewPager) findViewById(R.id.image_pager);

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
			}

			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
			@Override public void onPageScrollStateChanged(int state) { }
		});

		pager.setAdapter(new ImageAdapter());
		// Opens on the page the caller asked for, or page 0 if no position was given.
		pager.setCurrentItem(getIntent().getIntExtra(IMAGE_POSITION, 0));

		// Makes the right title button, which uses the del icon, visible so doClickRightButton can
		// be reached.
		setRightOKButtomVisibility(View.VISIBLE);
	}

	/**
	 * Set in onCreate before the first adapter is attached, so every page load sees the built
	 * options.
	 */
	private DisplayImageOptions options;

	/**
	 * Each page is an inflated item layout whose root view is also the page key; that is why
	 * destroyItem removes it directly and isViewFromObject compares with equals.
	 */
	private class ImageAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		ImageAdapter() {
			inflater = LayoutInflater.from(ImageViewerActivity.this);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// The count is read live from imageUrls, so it reflects deletions once a new adapter
			// is set.
			return imageUrls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			final ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);

			// Loads asynchronously; the spinner is shown when loading starts and hidden on either
			// completion or failure.
			ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
													FailReason failReason) {
							if (failReason.getCause() != null) failReason.getCause().getMessage();
							String message = null;
							// Maps the failure type to a short message; any type not listed leaves
							// message null.
							switch (failReason.getType()) {
								case IO_ERROR:
									message = "Input/Output error";
									break;
								case DECODING_ERROR:
									message = "Image can't be decoded";
									break;
								case NETWORK_DENIED:
									message = "Downloads are denied";
									break;
								case OUT_OF_MEMORY:
									message = "Out Of Memory error";
									break;
								case UNKNOWN:
									message = "Unknown error";
									break;
							}
							Toast.makeText(ImageViewerActivity.this, message,
									Toast.LENGTH_SHORT).show();

							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
													  Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});

			// The page is added to the container and returned as its own key.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}
}
