/*
 * Shows the sticker grid for the configured sticker set, rotates a promotional banner, loads an ad
 * and sometimes shows an overlay asking the user to install another app. onCreate fills AppConfig
 * and gives the application context to the singletons before any of them is used. It then builds
 * the grid from PNG files in the extraction folder, named by two-digit position. Tapping a sticker
 * writes a converted copy to external storage and sends it through an ACTION_SEND chooser. A
 * main-thread Handler refreshes the banner every 15 seconds until onDestroy, and _bannerData keeps
 * the last banner for onBannerClick.
 */
package com.quasaria.stickey601454756;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ar.com.hjg.pngj.ImageLineInt;
import ar.com.hjg.pngj.PngReader;
import ar.com.hjg.pngj.PngWriter;
import ar.com.hjg.pngj.chunks.ChunkCopyBehaviour;

import com.quasaria.framework.core.FileManager;
import com.quasaria.framework.core.FlurryHandler;
import com.quasaria.framework.core.Logger;
import com.quasaria.framework.core.PrefsHandler;
import com.quasaria.framework.core.Utilities;
import com.quasaria.framework.core.ZipFileHandler;
import com.quasaria.framework.ui.layout.ExpandableGridView;
import com.quasaria.framework.ui.layout.UIUtilities;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ActionBarActivity {
	/**
	 * Starts empty, so a banner click before any banner data loads makes getString throw
	 * JSONException, and onBannerClick falls back to its default address.
	 */
	private JSONObject _bannerData = new JSONObject();
	private Handler _handler;
	private Runnable _bannerChecker;
	/**
	 * True from the start of the close animation until it ends, so repeated OK taps cannot start
	 * overlapping close animations.
	 */
	private boolean _closingDialog = false;
	
	@Override
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.APP_NAME = getString(R.string.app_name);
		AppConfig.APP_PACKAGE_NAME = getPackageName();
		
		try {
			// The version is versionName, a dot, then versionCode: name "1.2" with code 5 gives
			// "1.2.5". If the package lookup fails, APP_VERSION keeps its previous value.
			AppConfig.APP_VERSION = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName + "." + getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {			
		}
		
		// The config is loaded first because getID and getCopyright, used below, read from it.
		StickerConfig.instance().setApplicationContext(getApplicationContext());
		StickerConfig.instance().loadConfig();
		
		StickerHandler.instance().setApplicationContext(getApplicationContext());
		StickerHandler.instance().prepareStickers();
		StickerHandler.instance().loadBannerData();
		
		// The title is blanked so only the launcher icon shows as the home element.
		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.ic_launcher);
		setContentView(R.layout.activity_main);
		
		// These singletons need the context before refreshAds, the start counter and the grid
		// adapter use them below.
		Utilities.instance().setApplicationContext(getApplicationContext());
		PrefsHandler.instance().setApplicationContext(getApplicationContext());
		FileManager.instance().setApplicationContext(getApplicationContext());
		ZipFileHandler.instance().setApplicationContext(getApplicationContext());
		FlurryHandler.instance().setApplicationContext(getApplicationContext());
		FlurryHandler.instance().init();

		FlurryHandler.instance().logEvent("App Start");
		
		initialAds();
		refreshAds();

		// The persisted start counter goes up once per onCreate, and the check at the end of this
		// method reads the new value.
		PrefsHandler.instance().setAppStartTime(PrefsHandler.instance().getAppStartTime() + 1);
		// The overlay listeners are attached here, before showInstallAppDialog can run at the end
		// of onCreate.
		initialInstallAppDialog();
		
		TextView copyright = (TextView)findViewById(R.id.stickey_detail_copyright);
		copyright.setText(StickerConfig.instance().getCopyright());
		if(StickerConfig.instance().getCopyright().isEmpty())
			copyright.setVisibility(View.GONE);
		
		ExpandableGridView gridView = (ExpandableGridView) findViewById(R.id.stickey_detail_gridview);
        gridView.setExpand(true);
		gridView.setAdapter(new StickerItemProvider(this));
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The same path rule as the adapter's getView, so a grid position maps to its
				// file. Position 3 gives ".../03.png".
				String fromFilePath =
							StickerHandler.EXTRACT_PATH + "/" + 
							StickerConfig.instance().getID() + "/" + 
							String.format("%02d", position) + ".png";
				
				// Every tap uses one fixed file, which is overwritten each time. The folder is
				// created first so the PNG writer or the fallback copy has a place to write.
				String toFilePath = Environment.getExternalStorageDirectory() + "/.stickey/.sticker.png";
				FileManager.instance().createFolderIfNotExists(Environment.getExternalStorageDirectory() + "/.stickey");
				// The conversion runs on the main thread and must finish before the intent is
				// sent, because the receiving app reads the file through its file URI.
				handlePNGImage(fromFilePath, toFilePath);
				File file = new File(toFilePath);

			    Uri uri = Uri.fromFile(file);
			    Intent intent = new Intent();
			    intent.setAction(Intent.ACTION_SEND);
			    intent.putExtra(Intent.EXTRA_STREAM, uri);
			    intent.setType("image/*");
			    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    startActivity(intent);
			}
		});
		// The grid height is first fitted to all its rows, then 36dp is added.
		UIUtilities.instance().setGridViewHeightBasedOnChildren(gridView);
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height += Utilities.instance().dpToPixel(36);
		gridView.setLayoutParams(params);
		
		// The handler is bound to the main looper because the runnable changes views.
		_handler = new Handler(Looper.getMainLooper());
		// Picks a random banner and reposts itself every 15 seconds until onDestroy; the first call
		// below runs it immediately on the main thread.
		_bannerChecker = new Runnable() {
			@Override
			public void run() {
				try {
					ImageView bannerImageView = (ImageView)findViewById(R.id.stickey_detail_banner);
					_bannerData = StickerHandler.instance().getRandomBannerData();
					// Banner data without an "image" key shows the placeholder drawable instead.
					if(_bannerData.has("image")) {
						Picasso.with(getApplicationContext())
						.load(_bannerData.getString("image"))
						.skipMemoryCache()
						.placeholder(R.drawable.sticker_banner_placeholder)
						.into(bannerImageView);
					}
					else {
						Picasso.with(getApplicationContext())
						.load(R.drawable.sticker_banner_placeholder)
						.skipMemoryCache()
						.placeholder(R.drawable.sticker_banner_placeholder)
						.into(bannerImageView);
					}
					ViewGroup.LayoutParams layoutParams = bannerImageView.getLayoutParams();
					layoutParams.width = Utilities.instance().getDisplayWidth();
					// The banner keeps a 640:200 ratio at full display width. A width of 1080
					// gives 1080*200/640 = 337, with integer division dropping the .5.
					layoutParams.height = (Utilities.instance().getDisplayWidth() * 200) / 640;
					bannerImageView.setLayoutParams(layoutParams);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The repost also happens after a JSONException, so a bad banner entry does not
				// stop the rotation.
				_handler.postDelayed(_bannerChecker, 15 * 1000);
			}
		};
		// Calling run directly, not posting it, sets the first banner while onCreate is still
		// running.
		_bannerChecker.run();
		
		// The overlay shows when the count leaves remainder 1 on division by 3, so on counts 1, 4,
		// 7 and so on.
		if(PrefsHandler.instance().getAppStartTime() % 3 == 1) {
			showInstallAppDialog();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled item logs an event, opens a screen with a slide-in transition, then still
		// passes the item to the superclass.
		switch (item.getItemId()) {
		case R.id.action_settings:
			FlurryHandler.instance().logEvent("Main Activity", "action", "view setting page");
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.abc_fade_out);
			break;
		case R.id.action_about:
			FlurryHandler.instance().logEvent("Main Activity", "action", "view about page");
			Intent intent2 = new Intent(this, AboutActivity.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.slide_in_right, R.anim.abc_fade_out);
			break;
		case R.id.action_share:
			FlurryHandler.instance().logEvent("Main Activity", "action", "share app");
			startActivity(Utilities.instance().shareApp(getString(R.string.action_share)));
			overridePendingTransition(R.anim.slide_in_right, R.anim.abc_fade_out);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshAds();
	}
	
	@Override
	protected void onDestroy() {
		// Removing the callback ends the 15-second cycle. Without it, the runnable would keep
		// reposting and holding this destroyed activity.
		_handler.removeCallbacks(_bannerChecker);
		super.onDestroy();
	}
	
	/**
	 * Grid adapter: the item count is the number of PNG files in the sticker folder, and each cell
	 * loads its file by position.
	 */
	private class StickerItemProvider extends BaseAdapter
	{
		private Activity _parent = null; 
		
	    public StickerItemProvider(Activity parent) {
	    	_parent = parent;
	    }
	    
	    @Override
	    public int getCount() {
	        // The folder is listed again on every call. Positions become names 00 to count-1, so
	        // the files must be numbered without gaps, starting at 00.
	        return FileManager.instance().listFiles(
	        		StickerHandler.EXTRACT_PATH + "/" + 
	        		StickerConfig.instance().getID(), null, ".png").length;
	    }

	    @Override
	    public Object getItem(int position) {
	        // No item object is used. Clicks and views work only from the position.
	        return null;
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    // returns an ImageView (new or recycled) showing the sticker at the given position
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        ImageView imageView;
	        // The cell side is the smaller of 250 and a quarter of the vertical display width. A
	        // width of 720 gives 180.
	        int maxIconSize = Math.min(250, Utilities.instance().getDisplayVerticalWidth() / 4);
	        if (convertView == null) {
	            imageView = new ImageView(getApplicationContext());
	            imageView.setLayoutParams(new AbsListView.LayoutParams(maxIconSize, maxIconSize));
	            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	            imageView.setPadding(10, 10, 10, 10);
	        } else {
	            // A recycled cell keeps its size and padding, and the Picasso load below replaces
	            // its old image.
	            imageView = (ImageView) convertView;
	        }

			Picasso.with(getApplicationContext())
			.load("file://" +
					StickerHandler.EXTRACT_PATH + "/" + 
					StickerConfig.instance().getID() + "/" + 
					String.format("%02d", position) + ".png")
			.skipMemoryCache()
			.placeholder(R.drawable.sticker_placeholder)
			.into(imageView);
			
	        return imageView;  
	    }  
	}
	
	/**
	 * Wires the overlay: the background blocks touches, Install opens the store, and OK closes it.
	 */
	private void initialInstallAppDialog() {
		View dialogBG = findViewById(R.id.dialog_ask_to_install_app_bg);
		dialogBG.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the dialog is visible, the background consumes every touch, so the grid
				// beneath cannot be tapped.
				if(findViewById(R.id.dialog_ask_to_install_app).getVisibility() == View.VISIBLE)
					return true;
				return false;
			}
		});
		Button buttonInstallApp = (Button)findViewById(R.id.ask_to_install_app_install_button);
		buttonInstallApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
				    // Tries the market: scheme first. When no activity handles it, it opens the
				    // web store page instead.
				    startActivity(new Intent(Intent.ACTION_VIEW, 
				    		Uri.parse("market://details?id=com.example.stickerapp")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, 
		    				Uri.parse("https://play.google.com/store/apps/details?id=com.example.stickerapp")));
				}
			}
		});
		Button buttonOK = (Button)findViewById(R.id.ask_to_install_app_ok_button);
		buttonOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeInstallAppDialog();
			}
		});
	}
	
	/**
	 * Acts only when the dialog is INVISIBLE, so calling it while shown does nothing. The
	 * background dim and the visibility change happen as the animation starts.
	 */
	private void showInstallAppDialog() {
		final ViewGroup dialog =  
				(ViewGroup)findViewById(R.id.dialog_ask_to_install_app);
		if(dialog.getVisibility() == View.INVISIBLE) {
			Animation showAnimation = AnimationUtils.loadAnimation(this, R.anim.show_dialog_animation);
			showAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					RelativeLayout dialogView = 
							(RelativeLayout)findViewById(R.id.dialog_ask_to_install_app_bg);
					// The 0xAA alpha is 170 out of 255, a semi-opaque black behind the dialog.
					dialogView.setBackgroundColor(0xAA000000);
					dialog.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {					
				}
			});
			dialog.startAnimation(showAnimation);
		}		
	}
	
	private void closeInstallAppDialog() {
		final ViewGroup dialog = (ViewGroup)findViewById(R.id.dialog_ask_to_install_app);
		if(!_closingDialog && dialog.getVisibility() == View.VISIBLE) {
			_closingDialog = true;
			Animation closeAnimation = AnimationUtils.loadAnimation(this, R.anim.close_dialog_animation);
			closeAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {						
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {						
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// The dialog is hidden and the dim removed only when the animation ends, so
					// the background stays dim while the dialog animates out.
					dialog.setVisibility(View.INVISIBLE);
					RelativeLayout dialogView = (RelativeLayout)findViewById(R.id.dialog_ask_to_install_app_bg);
					dialogView.setBackgroundColor(Color.TRANSPARENT);
					_closingDialog = false;
				}
			});
			dialog.startAnimation(closeAnimation);
		}
	}
	
	/**
	 * Only logs an event when the layout contains the ad view. The ad itself is requested in
	 * refreshAds.
	 */
	private void initialAds() {
		View adView = findViewById(R.id.admob_ad_view);
		if(adView != null) {
			FlurryHandler.instance().logEvent("Main Activity", "action", "initial ads");
    	}
	}
	
	private void refreshAds() {
		View adView = findViewById(R.id.admob_ad_view);
		if(adView != null) {
			FlurryHandler.instance().logEvent("Main Activity", "action", "refresh ads");
    		// No ad is requested while the view's ad unit id is empty.
    		if(!((AdView)findViewById(R.id.admob_ad_view)).getAdUnitId().isEmpty()) {
    			AdRequest adRequest = new AdRequest.Builder().build();
    		    ((AdView)findViewById(R.id.admob_ad_view)).loadAd(adRequest);
    		}
    	}
	}
	
	/**
	 * Picks the target in order: a non-empty "url", then a store page for a non-empty
	 * "package_name", else the default site. A missing "url" key throws before "package_name" is
	 * checked, so the default is used then.
	 */
	public void onBannerClick(View view) {
		Uri uri = Uri.parse("http://sticker-site.example");
		try {
			if(!_bannerData.getString("url").isEmpty()) {
				uri = Uri.parse(_bannerData.getString("url"));
			}
			else if(!_bannerData.getString("package_name").isEmpty()) {
				uri = Uri.parse("https://play.google.com/store/apps/details?id=" + _bannerData.getString("package_name"));
				
			}
		} catch (JSONException e) {
			uri = Uri.parse("http://sticker-site.example");
			Logger.error(e);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	
	/**
	 * Non-indexed images are copied row by row to toFilePath, with RGBA alpha flattened onto
	 * white. Any exception closes both streams and copies the source file unchanged.
	 */
	private void handlePNGImage(String fromFilePath, String toFilePath) {
		PngReader pngr = null;
		PngWriter pngw = null;
		try {
			pngr = new PngReader(new File(fromFilePath));
			// For example, RGBA gives 4 samples per pixel, and the scanline holds them one after
			// another, so a pixel's alpha is at j*channels+3.
			int channels = pngr.imgInfo.channels;
			if (pngr.imgInfo.indexed) {
				for (int row = 0; row < pngr.imgInfo.rows; row++) {
					ImageLineInt l1 = (ImageLineInt) pngr.readRow();
					int[] scanline = l1.getScanline();
					for (int j = 0; j < pngr.imgInfo.cols; j++) {
						scanline[j * channels + 3] = 255;
					}
				}
			} else {
				// The true argument lets the writer overwrite the shared file left by an earlier
				// tap.
				pngw = new PngWriter(new File(toFilePath), pngr.imgInfo, true);
				// Copies the source's ancillary chunks that are marked safe to copy, with the
				// pixel data written separately below.
				pngw.copyChunksFrom(pngr.getChunksList(), ChunkCopyBehaviour.COPY_ALL_SAFE);
				for (int row = 0; row < pngr.imgInfo.rows; row++) {
					ImageLineInt l1 = (ImageLineInt) pngr.readRow();
					int[] scanline = l1.getScanline();
					// Only 4-channel rows are changed, so a grey-plus-alpha image is written
					// without flattening.
					if (pngr.imgInfo.alpha && !pngr.imgInfo.indexed) {
						// flatten the alpha channel onto white: transparent pixels become white, partial alpha blends the colour
						for (int j = 0; j < pngr.imgInfo.cols; j++) {
							if (channels == 4) {
								if (scanline[j * channels + 3] == 0) {
									scanline[j * channels] = 255;
									scanline[j * channels + 1] = 255;
									scanline[j * channels + 2] = 255;
									scanline[j * channels + 3] = 255;
								}
								else if(scanline[j * channels + 3] != 255) {
									// Partial alpha blends the colour toward white: alpha 128 on
									// red 200 gives (int)(200 * 128 / 255.0 + 255 - 128) = 227, then
									// the pixel is made fully opaque.
									double toScale = scanline[j * channels + 3];
									scanline[j * channels] = (int)(scanline[j * channels] * (toScale / 255.0) + 255 - toScale);
									scanline[j * channels + 1] = (int)(scanline[j * channels + 1] * (toScale / 255.0) + 255 - toScale);
									scanline[j * channels + 2] = (int)(scanline[j * channels + 2] * (toScale / 255.0) + 255 - toScale);
									scanline[j * channels + 3] = 255;
								}
							}
						}
					}
					// Every row is written, changed or not, so the output has the source's full
					// height.
					pngw.writeRow(l1);
				}
				// Both must be ended for the writer to finish the file.
				pngr.end();
				pngw.end();
			}
		} catch (Exception ex) {		
			if (pngr != null) pngr.close();
			if (pngw != null) pngw.close();
			// The fallback still leaves a file at toFilePath, so the share that follows has
			// something to send.
			FileManager.instance().copyFile(fromFilePath, toFilePath);
		}
	}
}
