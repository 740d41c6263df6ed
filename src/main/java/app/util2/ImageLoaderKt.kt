package app.util2

import android.content.Context
import android.widget.ImageView
import app.ui.ColorIds
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import java.io.File

fun loadFaceToUrl(context: Context, imageView: ImageView, url: String?) {
    Glide.with(context)
        .load(url).error(ColorIds.colorPrimaryId)
        .into(imageView)
}

fun loadToFile(context: Context, imageView: ImageView, file: File?) {
    Glide.with(context)
        .load(file).error(ColorIds.colorPrimaryId)
        .into(imageView)
}

fun loadToUrl(context: Context, imageView: ImageView, url: String?) {

    Glide.with(context)
        .load(url).error(ColorIds.colorPrimaryId)
        .into(imageView)
}

/**
 * Unlike the URL loaders above, url is non-null, and a rounded-corners transform is applied.
 */
fun loadRound(context: Context, imageView: ImageView, url: String) {
    Glide.with(context)
        .load(url)
        .apply(
            RequestOptions().transform(RoundedCorners(10))
        )
        .error(ColorIds.colorPrimaryId)
        .into(imageView)
}

/**
 * Despite its name, url is an Int here and is loaded as a resource id.
 */
fun loadService(context: Context, imageView: ImageView, url: Int) {

    Glide.with(context)
        .load(url).error(ColorIds.colorPrimaryId)
        .into(imageView)
}
