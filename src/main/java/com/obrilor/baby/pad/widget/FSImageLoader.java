package com.obrilor.baby.pad.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obrilor.baby.pad.R;
import com.obrilor.video.config.FSConfig;
import com.obrilor.video.config.FSDirMgmt;
import com.obrilor.video.logger.FSLogcat;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;

public class FSImageLoader {
	private static final String TAG = "FSImageLoader";
	private static FSImageLoader instance = null;
	private int stillCornerRadius=40;
	private final String CACHE_DIR=FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.CACHE_IMG)+"/aimg";
	/**
	 * Must stay below stillCornerRadius: field initializers run in order, so moving this line up would
	 * build the options with a corner radius of 0.
	 */
	private DisplayImageOptions stillOptions=getRoundedOptions(R.drawable.item_mask);
	private FSImageLoader() {		
	}

	public static FSImageLoader getInstance() {
		if (instance == null) {
			instance = new FSImageLoader();
		}
		return instance;
	}
	
	public void init(Context context){
		try {
			ImageLoader.getInstance().init(getConfig(context));
		}catch(Exception e){
			FSLogcat.e(TAG, "init", e);
		}
	}

	private ImageLoaderConfiguration getConfig(Context context) {
        ImageLoaderConfiguration config;
        try{
        	// Config sizes are in megabytes, so 20 becomes 20 * 1024 * 1024 = 20971520 bytes. The
        	// same value sizes both the cache object and its builder limit.
        	config = new ImageLoaderConfiguration.Builder(context)
		        .threadPoolSize(FSConfig.getInstance().getInt(FSConfig.ConfigID.WIDGET_IAMGELOADER_LOAD_THREAD_SIZE))
		        .denyCacheImageMultipleSizesInMemory()
		        .memoryCache(new LRULimitedMemoryCache(FSConfig.getInstance().getInt(FSConfig.ConfigID.WIDGET_IAMGELOADER_MEMORY_CACHE_SIZE) * 1024 * 1024))
		        .memoryCacheSize(FSConfig.getInstance().getInt(FSConfig.ConfigID.WIDGET_IAMGELOADER_MEMORY_CACHE_SIZE) * 1024 * 1024)
		        .diskCache(new LruDiskCache(new File(CACHE_DIR),new Md5FileNameGenerator(),FSConfig.getInstance().getInt(FSConfig.ConfigID.WIDGET_IAMGELOADER_DISK_CACHE_SIZE) * 1024 * 1024))
		        .diskCacheSize(FSConfig.getInstance().getInt(FSConfig.ConfigID.WIDGET_IAMGELOADER_DISK_CACHE_SIZE) * 1024 * 1024)
		        .build();
    	}catch(Exception e){
    		// fall back to a memory-only configuration when the disk cache cannot be set up
    		FSLogcat.e(TAG, "getConfig", e);
    		config = new ImageLoaderConfiguration.Builder(context)
    		        .threadPoolSize(FSConfig.getInstance().getInt(FSConfig.ConfigID.WIDGET_IAMGELOADER_LOAD_THREAD_SIZE))
    		        .denyCacheImageMultipleSizesInMemory()
    		        .memoryCache(new LRULimitedMemoryCache(FSConfig.getInstance().getInt(FSConfig.ConfigID.WIDGET_IAMGELOADER_MEMORY_CACHE_SIZE) * 1024 * 1024))
    		        .memoryCacheSize(FSConfig.getInstance().getInt(FSConfig.ConfigID.WIDGET_IAMGELOADER_MEMORY_CACHE_SIZE) * 1024 * 1024)
    		        .build();
    	}
        return config;
	}
	
	
	private void checkConfig(Context context){
		try{
			 if (! ImageLoader.getInstance().isInited()){
				 ImageLoader.getInstance().init(getConfig(context));
			 }
		}catch(Exception e){
			 FSLogcat.e(TAG, "checkConfig", e);
		}
	}

	/**
	 * ImageLoader throws IllegalStateException when it is not initialized, e.g. after onDestroy.
	 * The loader is then set up again with the application context and shows this image.
	 */
	private void displayImage(String url,ImageView imageView){		
		try{
            ImageLoader.getInstance().displayImage(url, imageView,stillOptions);
		}catch(IllegalStateException e){
			FSLogcat.e(TAG, "displayImage=IllegalStateException=>", e);
			checkConfig(imageView.getContext().getApplicationContext());			
			if (ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().displayImage(url, imageView,stillOptions);
			}
		}catch(Throwable e){
			FSLogcat.e(TAG, "displayImage=Throwable=>", e);
		}
	}
	
	/**
	 * The corner radius is shared by every caller. A new radius rebuilds the options, and all later stills
	 * use it until the radius changes again.
	 */
	public void displayStill(String url,ImageView imageView,int cornerRadius){
		if(cornerRadius!=stillCornerRadius){
			stillCornerRadius = cornerRadius;
			stillOptions=getRoundedOptions(R.drawable.item_mask);
		}
		displayImage(url, imageView);
	}
	

	/**
	 * Same settings as getRoundedOptions but without corner rounding. RGB_565 uses 2 bytes per
	 * pixel instead of 4.
	 */
	public static DisplayImageOptions getDisplayImageOptions(int defaultDrawableId){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(defaultDrawableId)
		.showImageForEmptyUri(defaultDrawableId)
		.showImageOnFail(defaultDrawableId)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		return options;
	}	
	
	/**
	 * Reads stillCornerRadius at call time, so the corner radius is fixed when the options are built.
	 */
	private DisplayImageOptions getRoundedOptions(int defaultDrawableId){
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(defaultDrawableId)
		.showImageForEmptyUri(defaultDrawableId)
		.showImageOnFail(defaultDrawableId)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(stillCornerRadius))
		.build();
		return options;
	}
	
	/**
	 * The next display re-inits through checkConfig.
	 */
	public void onDestroy(){
        ImageLoader.getInstance().destroy();
	}

}
