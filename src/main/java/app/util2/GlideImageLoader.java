/*
 * Implements Matisse's ImageEngine on top of Glide. The thumbnail methods decode a bitmap into a
 * square of the given size, centre-cropped and with the placeholder shown while loading. The
 * full-image methods load at the requested width and height with high priority and fit-centre
 * scaling; GIFs load as an animated GifDrawable.
 */
package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

public class GlideImageLoader implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int maxSize, Drawable placeholder, final ImageView imageView, Uri uri) {
        RequestBuilder<Bitmap> build = Glide.with(context).asBitmap();
        build.load(uri);
        build.apply(new RequestOptions().override(maxSize, maxSize).placeholder(placeholder).centerCrop()).into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, final ImageView imageView, Uri
            previewPreviewImageUri) {
        // asBitmap decodes a GIF to a single still frame, so the GIF thumbnail does not animate.
        RequestBuilder<Bitmap> build = Glide.with(context).asBitmap();
        build.load(previewPreviewImageUri);
        // Same request shape as loadThumbnail, with resize used for both dimensions.
        build.apply(new RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop()).into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // asGif asks Glide for an animated GifDrawable, so the full-size GIF plays in the
        // ImageView.
        RequestBuilder<GifDrawable> builder = Glide.with(context).asGif();
        builder.load(uri);
        builder.apply(new RequestOptions().override(resizeX, resizeY).priority(Priority.HIGH).fitCenter()).into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        RequestBuilder<Drawable> builder = Glide.with(context).load(uri);
        // Same options as loadGifImage, but the uri goes straight into load.
        builder.apply(new RequestOptions().override(resizeX, resizeY).priority(Priority.HIGH).fitCenter()).into(imageView);
    }
}
