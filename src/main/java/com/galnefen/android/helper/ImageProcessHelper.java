/*
 * Rewrites image URLs with resize parameters for two host patterns and loads images into an
 * ImageView through Glide with fixed drawables. The URL methods lowercase a copy only for matching
 * and append to the original string, so empty or non-matching URLs come back unchanged. In the
 * loaders that check them, an empty url or an isRecycler of true sets a local drawable and skips
 * Glide. Otherwise the request caches its result on disk and turns off the fade-in, and any
 * exception is logged instead of thrown. The shorter overloads pass false for isRecycler.
 */
package com.galnefen.android.helper;

import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.R;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;

/** 
* 动态裁剪图片url
*/
public class ImageProcessHelper {
	private static final String IMG_URL_REGEX = "^(https|http):\\/\\/.+\\.(mediacdn|imgcdn)\\.example.*";
	private static final String ALI_OSS_IMG_URL_REGEX = "^(https|http):\\/\\/oss\\.images\\.example.*";

	/**
	 * 图片裁剪参数，前缀为?或&
	 */

	public static String getResizedWidthImgUrl(String url, int width){
		// Appends a width-based resize command suited to the URL's host; a URL that already
		// carries that command is returned as is, so repeated calls do not stack parameters.
		// Example: a matching jpg URL with no query and width 360 gains
		// "?cmd=imageprocess/format/jpg/processtype/2/width/360/quality/80".
		if (!TextUtils.isEmpty(url)) {
			// Matching and the "?" test use this lowercase copy, but text is appended to url, so
			// the original letter case is kept.
			String tempUrl = url.toLowerCase();
			if (CommonUtil.checkRegexMatch(IMG_URL_REGEX, tempUrl)) {
				if (!tempUrl.contains("cmd=imageprocess")) {
					// Joins an existing query with "&", otherwise starts one with "?".
					if (tempUrl.contains("?")) {
						url += "&";
					} else {
						url += "?";
					}
					
					// The first of jpg, png or webp found anywhere after index 0 picks the output
					// format; this tests the whole string, not only its ending.
					if (tempUrl.lastIndexOf(".jpg") > 0) {
						url += "cmd=imageprocess" + "/format/jpg/processtype/2/width/" + width + "/quality/80";
					} else if (tempUrl.lastIndexOf(".png") > 0) {
						url += "cmd=imageprocess" + "/format/png/processtype/2/width/" + width + "/quality/80";
					} else if (tempUrl.lastIndexOf(".webp") > 0) {
						url += "cmd=imageprocess" + "/format/webp/processtype/2/width/" + width + "/quality/80";
					}
				}
			} else if (CommonUtil.checkRegexMatch(ALI_OSS_IMG_URL_REGEX, tempUrl)) {
			    //阿里云图片裁剪参数
			    if(!tempUrl.contains("x-oss-process=image")){
			        if (tempUrl.contains("?")) {
	                    url += "&";
	                } else {
	                    url += "?";
	                }
			        
			        // Example: width 200 on API 17 or above yields
			        // "?x-oss-process=image/format,webp/resize,m_mfit,h_200,w_200"; the one width
			        // value fills both h and w.
			        url += "x-oss-process=image";
			        
                    if(Build.VERSION.SDK_INT >= 17){
                        //android 4.2以上设备采用webp格式
                        url += "/format,webp";
                    }
			        url += "/resize,m_mfit,h_" + width + ",w_" + width;
			    }
			}
		}
		
		KLog.d("getResizedWidthImgUrl:" + url);
		return url;
	}
	
	/**
	 * 去除图片的裁剪参数
	 */
	public static String getRemovedWidthParamUrl(String url) {
        // Removes the width only when it is exactly 720, and raises quality 80 to 100 separately.
        // So "/processtype/2/width/720/quality/80" becomes "/processtype/2/quality/100", while a
        // width of 360 stays and only the quality changes. URLs without cmd=imageprocess, OSS ones
        // included, pass through.
        if (!TextUtils.isEmpty(url)) {
            String tempUrl = url.toLowerCase();
            if (CommonUtil.checkRegexMatch(IMG_URL_REGEX, tempUrl)) {
                if (tempUrl.contains("cmd=imageprocess")) {
                    url = url.replaceFirst("/width/720", "").replaceFirst("/quality/80", "/quality/100");
                }
            }
        }
        
        KLog.d("getRemovedWidthParamUrl:" + url);
        return url;
    }
	
	public static String appendPhotoUrlResizeFormatString(String url) {
		// Adds a fixed 120x120 OSS resize to any non-empty URL, whatever its host, and does not
		// check whether an x-oss-process parameter is already present.
		if (!TextUtils.isEmpty(url)) {
		    if(url.contains("?")){
		        url += "&";
            } else {
                url += "?";
            }
		    url += "x-oss-process=image/resize,m_lfit,h_120,w_120,limit_0";
		}

		KLog.d("appendPhotoUrlResizeFormatString:" + url);
		return url;
	}

	public static void loadMiddleCover(ImageView imageView, String url, boolean isRecycler){
        try {
            // When isRecycler is true only the local drawable is shown and no Glide request is
            // made.
            if (TextUtils.isEmpty(url) || isRecycler) {
                imageView.setImageResource(R.drawable.cover_loading_m);
            } else {
                // RESULT stores the transformed image on disk, so the same url at the same size is
                // not decoded again; dontTransform stops Glide from applying the crop or fit
                // implied by the view's scale type.
                Glide.with(imageView.getContext())
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .placeholder(R.drawable.cover_loading_m)
                        .error(R.drawable.img_load_fail_m)
                        .dontTransform()
                        .dontAnimate()
                        .into(imageView);
            }
        } catch (Exception e) {
            KLog.e( e);
        }
    }
	/**
	 * Follows the same flow as loadMiddleCover, but iv_img_place serves for the empty, pending and
	 * failed states alike, so a failed load looks the same as one still running.
	 */
	public static void loadMiddleCoverScreen(ImageView imageView, String url, boolean isRecycler){
        try {
            if (TextUtils.isEmpty(url) || isRecycler) {
                imageView.setImageResource(R.drawable.iv_img_place);
            } else {
                Glide.with(imageView.getContext())
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .placeholder(R.drawable.iv_img_place)
                        .error(R.drawable.iv_img_place)
                        .dontTransform()
                        .dontAnimate()
                        .into(imageView);
            }
        } catch (Exception e) {
            KLog.e(e);
        }
    }
    public static void loadMiddleCover(ImageView imageView, String url){
    	loadMiddleCover(imageView, url, false);
    }

    /**
     * override makes Glide decode at width x height instead of the view's measured size; unlike
     * the three-argument form, the scale-type transformation is kept.
     */
    public static void loadMiddleCover(ImageView imageView, String url, int width, int height, boolean isRecycler){
        try {
            if (TextUtils.isEmpty(url) || isRecycler) {
                imageView.setImageResource(R.drawable.cover_loading_m);
            } else {
                Glide.with(imageView.getContext())
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .placeholder(R.drawable.cover_loading_m)
                        .error(R.drawable.img_load_fail_m)
                        .override(width, height)
                        .dontAnimate()
                        .into(imageView);
            }
        } catch (Exception e) {
            KLog.e( e);
        }
    }

    public static void loadMiddleCover(ImageView imageView, String url, int width, int height){
    	loadMiddleCover(imageView, url, width, height, false);
    }

    public static void loadLargeCover(ImageView imageView, String url, boolean isRecycler){
        try {
            if (TextUtils.isEmpty(url) || isRecycler) {
                imageView.setImageResource(R.drawable.cover_loading_l);
            } else {
                Glide.with(imageView.getContext())
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .placeholder(R.drawable.cover_loading_l)
                        .error(R.drawable.img_load_fail_l)
                        .dontAnimate()
                        .into(imageView);
            }
        } catch (Exception e) {
            KLog.e(e);
        }
    }


    /**
     * No placeholder is set, so no local drawable is shown while the request runs; drawables
     * appear only for an empty url, for recycling, or on failure.
     */
    public static void loadLargeCoversmallmp4(ImageView imageView, String url, boolean isRecycler){
        try {
            if (TextUtils.isEmpty(url) || isRecycler) {
                imageView.setImageResource(R.drawable.cover_loading_l);
            } else {
                Glide.with(imageView.getContext())
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)

                        .error(R.drawable.img_load_fail_l)
                        .dontAnimate()
                        .into(imageView);
            }
        } catch (Exception e) {
            KLog.e(e);
        }
    }
    /**
     * While the request runs the placeholder is cover_loading, not the cover_loading_l that is set
     * for an empty url.
     */
    public static void loadLargeCover(ImageView imageView, String url, int width, int height, boolean isRecycler){
        try {
            if (TextUtils.isEmpty(url) || isRecycler) {
                imageView.setImageResource(R.drawable.cover_loading_l);
            } else {
                Glide.with(imageView.getContext())
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .placeholder(R.drawable.cover_loading)
                        .error(R.drawable.img_load_fail_l)
                        .override(width, height)
                        .dontAnimate()
                        .into(imageView);
            }
        } catch (Exception e) {
            KLog.e(e);
        }
    }

    public static void loadLargeCover(ImageView imageView, String url, int width, int height){
    	loadLargeCover(imageView, url, width, height, false);
    }

	public static void loadMiddleImg(ImageView imageView, String url, boolean isRecycler){
		try {
			if (TextUtils.isEmpty(url) || isRecycler) {
				imageView.setImageResource(R.drawable.img_loading_m);
			} else {
                Glide.with(imageView.getContext())
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .placeholder(R.drawable.img_loading_m)
                        .error(R.drawable.img_load_fail_m)
                        .dontAnimate()
                        .into(imageView);
			}
		} catch (Exception e) {
			KLog.e(e);
		}
	}

	/**
	 * A positive errorImgResourceId replaces the empty-url, placeholder and error drawables all at
	 * once. Zero or a negative value falls back to img_loading_m for empty and pending, and to
	 * img_load_fail_m on failure. This overload takes no isRecycler flag.
	 */
	public static void loadMiddleImg(ImageView imageView, String url, int errorImgResourceId) {
		try {
			if (TextUtils.isEmpty(url)) {
				int innerErrorImgResId = (errorImgResourceId > 0) ? errorImgResourceId : R.drawable.img_loading_m;
				imageView.setImageResource(innerErrorImgResId);
			} else {
                int innerPlaceholderResId = (errorImgResourceId > 0) ? errorImgResourceId : R.drawable.img_loading_m;
                int innerErrorImgResId = (errorImgResourceId > 0) ? errorImgResourceId : R.drawable.img_load_fail_m;
				Glide.with(imageView.getContext())
						.load(url)
						.diskCacheStrategy(DiskCacheStrategy.RESULT)
						.placeholder(innerPlaceholderResId)
						.error(innerErrorImgResId)
						.dontAnimate()
						.into(imageView);
			}
		} catch (Exception e) {
			KLog.e(e);
		}
	}

	public static void loadMiddleImg(ImageView imageView, String url){
		loadMiddleImg(imageView, url, false);
	}

	/**
	 * Has no empty-url check: a null or empty url goes to Glide as it is, and Glide's placeholder
	 * and error handling decide what is shown.
	 */
	public static void loadLargeImg(ImageView imageView, String url){
		try {
            Glide.with(imageView.getContext())
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.drawable.img_loading_l)
                    .error(R.drawable.img_load_fail_l)
                    .dontAnimate()
                    .into(imageView);
		} catch (Exception e) {
			KLog.e(e);
		}
	}



    public static void loadLargeImg(ImageView imageView, String url, int width, int height, boolean isRecycler){
        try {
            if (TextUtils.isEmpty(url) || isRecycler) {
                imageView.setImageResource(R.drawable.img_loading_l);
            } else {
                Glide.with(imageView.getContext())
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .placeholder(R.drawable.img_loading_l)
                        .error(R.drawable.img_load_fail_l)
                        .override(width, height)
                        .dontAnimate()
                        .into(imageView);
            }
        } catch (Exception e) {
            KLog.e(e);
        }
    }

    public static void loadLargeImg(ImageView imageView, String url, int width, int height){
    	loadLargeImg(imageView, url, width, height, false);
    }


    /**
     * The one defaultIconRes serves as both placeholder and error image, and the url reaches Glide
     * without an empty check.
     */
    public static void loadImageWithDefaultIcon(ImageView imageView, String url, int width, int height,int defaultIconRes){
        try {
            Glide.with(imageView.getContext())
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(defaultIconRes)
                    .error(defaultIconRes)
                    .override(width, height)
                    .dontAnimate()
                    .into(imageView);
        } catch (Exception e) {
            KLog.e(e);
        }
    }
}
