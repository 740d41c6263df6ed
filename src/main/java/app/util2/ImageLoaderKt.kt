package app.util2

import android.content.Context
import android.widget.ImageView
import app.ui.ColorIds
import java.io.File

fun Context.loadFaceToUrl(imageView: ImageView, url: String?) {
    c.e.a.c_2.t(this)
        .u(url).h(ColorIds.colorPrimaryId)
        .w0(imageView)
}

fun Context.loadToFile(imageView: ImageView, file: File?) {
    c.e.a.c_2.t(this)
        .s(file).h(ColorIds.colorPrimaryId)
        .w0(imageView)
}

fun Context.loadToUrl(imageView: ImageView, url: String?) {

    c.e.a.c_2.t(this)
        .u(url).h(ColorIds.colorPrimaryId)
        .w0(imageView)
}

/**
 * Unlike the URL loaders above, url is non-null, and an extra f_2().g0(...) option is applied.
 */
fun Context.loadRound(imageView: ImageView, url: String) {
    c.e.a.c_2.t(this)
        .u(url)
        .a(
            c.e.a.o.f_2().g0(c.o.a.a.a.a_2(10))
        )
        .h(ColorIds.colorPrimaryId)
        .w0(imageView)
}

/**
 * Despite its name, url is an Int here and is passed to t() instead of u().
 */
fun Context.loadService(imageView: ImageView, url: Int) {

    c.e.a.c_2.t(this)
        .t(url).h(ColorIds.colorPrimaryId)
        .w0(imageView)
}
