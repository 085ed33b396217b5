/*
 * Static helpers that start Glide image loads into an ImageView or a custom target, from either a
 * URL string or a drawable resource id. Convenience overloads assemble a RequestOptions with the
 * private IRequestOptions builder (placeholder, error image, transformation, fixed size), and they
 * all funnel into the two loadImage overloads that take RequestOptions. The callback variants
 * attach a RequestListener so that a caller-supplied interface learns of failure and, depending on
 * the variant, of success or of the decoded Bitmap or Drawable. Each load is asynchronous: the
 * method returns once the request is started, and results arrive later through the callbacks.
 */
package com.alteto.android.framework.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ImageLoader {
    /**
     * Throwing here also stops instantiation by reflection; the class only holds static methods.
     */
    private ImageLoader() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Thin fluent wrapper over Glide's RequestOptions; each setter stores the object that the
     * Glide call returns, so later calls and build() see the accumulated settings.
     */
    private static class IRequestOptions {
        private RequestOptions requestOptions;

        public IRequestOptions() {
            this.requestOptions = new RequestOptions();
        }

        public RequestOptions build() {
            return this.requestOptions;
        }

        public IRequestOptions placeholder(@DrawableRes int resourceId) {
            this.requestOptions = requestOptions.placeholder(resourceId);
            return this;
        }

        public IRequestOptions error(@DrawableRes int resourceId) {
            this.requestOptions = requestOptions.error(resourceId);
            return this;
        }

        public IRequestOptions transform(BitmapTransformation transformation) {
            this.requestOptions = requestOptions.transform(transformation);
            return this;
        }

        /**
         * Maps to Glide's override, which makes Glide load the image at width by height pixels
         * instead of the target view's measured size, for example 200 by 100.
         */
        public IRequestOptions resize(int width, int height) {
            this.requestOptions = requestOptions.override(width, height);
            return this;
        }
    }

    /**
     * Returns a fresh builder on each call, so options from one load never carry over to another.
     */
    private static IRequestOptions getRequestOptions() {
        return new IRequestOptions();
    }

    /******** LoadImageCallback start ***********/

    public static void loadImageCallback(Context context, final String url, final ImageView imageView, final LoadImageCallback callback) {
        // onPrepareLoad runs synchronously before the request starts, so the caller can show a
        // loading state; a null callback is allowed, and every notification is then skipped.
        if (callback != null) {
            callback.onPrepareLoad(url, imageView);
        }
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onImageFailed(e, url, imageView);
                }
                // Returning false lets Glide continue its normal handling, so the error drawable,
                // when one is set, is still applied to imageView after the callback runs.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    callback.onImageLoaded(url, imageView);
                }
                // Returning false lets Glide still put the drawable into imageView; onImageLoaded
                // fires just before that, so the view may not show the image yet inside the
                // callback.
                return false;
            }
        }).into(imageView);
    }

    /**
     * Used by loadImageCallback; onImageFailed receives the GlideException, which Glide may pass
     * as null.
     */
    public interface LoadImageCallback {
        void onPrepareLoad(String url, ImageView imageView);

        void onImageLoaded(String url, ImageView imageView);

        void onImageFailed(Exception e, String url, ImageView imageView);
    }

    /******** LoadImageCallback end ***********/


    /********** Load Type start*********************************/

    public static void loadBitmapCallback(Context context, final String url, final LoadTypeCallback<Bitmap> callback) {
        // Decodes the URL as a Bitmap and hands it to the callback instead of to a view. Failures
        // reach onTypeFailed through the listener, while success is reported from the SimpleTarget
        // and not from the listener, which only returns false so that the target receives the
        // bitmap.
        Glide.with(context)
                .asBitmap()
                .load(url).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onTypeFailed(e, url);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(new SimpleTarget<Bitmap>() {
            // Called on success with the decoded bitmap; there is no view, so the callback is the
            // only consumer of the result.
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onTypeLoaded(resource, url);
                }
            }
        });
    }

    /**
     * Same flow as loadBitmapCallback but with asDrawable, so onTypeLoaded receives a Drawable;
     * with a null callback the load still runs and its result is dropped.
     */
    public static void loadDrawableCallback(Context context, final String url, final LoadTypeCallback<Drawable> callback) {
        Glide.with(context)
                .asDrawable()
                .load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onTypeFailed(e, url);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (callback != null) {
                    callback.onTypeLoaded(resource, url);
                }
            }
        });
    }

    /**
     * T is the decoded type: Bitmap for loadBitmapCallback and Drawable for loadDrawableCallback.
     * e is the GlideException from the listener and may be null.
     */
    public interface LoadTypeCallback<T> {
        void onTypeFailed(Exception e, String url);

        void onTypeLoaded(T t, String url);
    }

    /********** Load Type end *********************************/


    /**
     * 最基础的方式,加载网络图片
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        // Glide.with(context) ties the request to the lifecycle of that context, so the load is
        // paused or cleared along with it.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 基础的方式,加载本地图片
     */
    public static void loadImage(Context context, @DrawableRes int resourceId, ImageView imageView) {
        Glide.with(context).load(resourceId).into(imageView);
    }

    /**
     * 加载网络图片
     *
     * @param context
     * @param url
     * @param requestOptions
     * @param imageView
     */
    public static void loadImage(Context context, String url, RequestOptions requestOptions, ImageView imageView) {
        // Every overload below that takes a String url ends here, so the options built by the
        // helpers are applied in this one place.
        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }

    /**
     * 加载本地图片
     *
     * @param context
     * @param resourceId
     * @param requestOptions
     * @param imageView
     */
    public static void loadImage(Context context, @DrawableRes int resourceId, RequestOptions requestOptions, ImageView imageView) {
        // Resource-id counterpart of the method above; the helpers below that take an int image
        // end here.
        Glide.with(context).load(resourceId).apply(requestOptions).into(imageView);
    }


    /**
     * @param context
     * @param url
     * @param loadImage
     * @param errorImage
     * @param imageView
     */
    public static void loadImage(Context context, String url, @DrawableRes int loadImage, @DrawableRes int errorImage, ImageView imageView) {
        // The placeholder shows while loading and errorImage shows on failure; both go into one
        // RequestOptions object before the call reaches the options overload.
        RequestOptions requestOptions = getRequestOptions().placeholder(loadImage).error(errorImage).build();
        loadImage(context, url, requestOptions, imageView);
    }

    /**
     * @param context
     * @param url
     * @param loadImage
     * @param errorImage
     * @param transformation
     * @param imageView
     */
    public static void loadImage(Context context, String url, @DrawableRes int loadImage, @DrawableRes int errorImage, BitmapTransformation transformation, ImageView imageView) {
        // Same as the previous overload plus a transformation, which Glide applies to the loaded
        // bitmap before display.
        RequestOptions requestOptions = getRequestOptions().placeholder(loadImage).error(errorImage).transform(transformation).build();
        loadImage(context, url, requestOptions, imageView);
    }

    /**
     * @param context
     * @param url
     * @param transformation 效果 {@link com.bumptech.glide.load.resource.bitmap}
     * @param imageView
     */
    public static void loadImage(Context context, String url, BitmapTransformation transformation, ImageView imageView) {
        // No placeholder or error image is set here, only the transformation.
        RequestOptions requestOptions = getRequestOptions().transform(transformation).build();
        loadImage(context, url, requestOptions, imageView);
    }

    /**
     * 加载本地图片
     *
     * @param context
     * @param transformation 效果 {@link com.bumptech.glide.load.resource.bitmap}
     * @param imageView
     */
    public static void loadImage(Context context, @DrawableRes int image, BitmapTransformation transformation, ImageView imageView) {
        RequestOptions requestOptions = getRequestOptions().transform(transformation).build();
        loadImage(context, image, requestOptions, imageView);
    }

    /**
     * 加载网络图片 并转为圆图
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadImageCircle(Context context, String url, ImageView imageView) {
        // A new CircleCrop is passed as the transformation on each call, which crops the image to
        // a circle.
        loadImage(context, url, new CircleCrop(), imageView);
    }

    /**
     * 加载网络图片 指定loading和load error的图片 并转为圆图
     *
     * @param context
     * @param url
     * @param loadImage
     * @param errorImage
     * @param imageView
     */
    public static void loadImageCircle(Context context, String url, @DrawableRes int loadImage, @DrawableRes int errorImage, ImageView imageView) {
        loadImage(context, url, loadImage, errorImage, new CircleCrop(), imageView);
    }

    /**
     * 加载本地图片 并转为圆图
     *
     * @param context
     * @param image
     * @param imageView
     */
    public static void loadImageCircle(Context context, @DrawableRes int image, ImageView imageView) {
        // image is an int, so overload resolution selects the resource-id version of loadImage
        // that takes a transformation.
        loadImage(context, image, new CircleCrop(), imageView);
    }


    public static void loadImageRound(Context context, String url, ImageView imageView, int round) {
        // round is the corner radius in pixels given to RoundedCorners; for example, 16 rounds
        // each corner with a 16-pixel radius.
        loadImage(context, url, new RoundedCorners(round), imageView);
    }

    public static void loadImageRound(Context context, String url, @DrawableRes int loadImage, @DrawableRes int errorImage, ImageView imageView, int round) {
        loadImage(context, url, loadImage, errorImage, new RoundedCorners(round), imageView);
    }

    public static void loadImageRound(Context context, @DrawableRes int image, ImageView imageView, int round) {
        loadImage(context, image, new RoundedCorners(round), imageView);
    }


    /**
     * 加载网络图片 并指定图片大小
     *
     * @param context
     * @param url
     * @param imageView
     * @param width
     * @param height
     */
    public static void loadImageSize(Context context, String url, ImageView imageView, int width, int height) {
        // The builder carries only the size, so loadImageSize(ctx, url, view, 300, 200) asks Glide
        // for a 300 by 200 image regardless of the view's dimensions.
        RequestOptions requestOptions = getRequestOptions().resize(width, height).build();
        loadImage(context, url, requestOptions, imageView);
    }

    /**
     * 加载本地图片 并指定图片大小
     *
     * @param context
     * @param image
     * @param imageView
     * @param width
     * @param height
     */
    public static void loadImageSize(Context context, @DrawableRes int image, ImageView imageView, int width, int height) {
        RequestOptions requestOptions = getRequestOptions().resize(width, height).build();
        // Same sizing, sent through the resource-id options overload.
        loadImage(context, image, requestOptions, imageView);
    }
}
