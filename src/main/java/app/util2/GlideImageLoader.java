package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;

public class GlideImageLoader implements c.x.a.k.a_2 {

    @Override
    public void c(Context context, int maxSize, Drawable placeholder, final ImageView imageView, Uri uri) {
        c.e.a.f_2<Bitmap> build = c.e.a.c_2.t(context).k();
        build.y0(uri);
        // The bound is square: maxSize is used for both width and height.
        build.a(new c.e.a.o.f_2().V(maxSize, maxSize).W(placeholder).c()).w0(imageView);
    }

    @Override
    public void d(Context context, int resize, Drawable placeholder, final ImageView imageView, Uri
            previewPreviewImageUri) {
        c.e.a.f_2<Bitmap> build = c.e.a.c_2.t(context).k();
        build.y0(previewPreviewImageUri);
        // Same request shape as c, with resize used for both dimensions.
        build.a(new c.e.a.o.f_2().V(resize, resize).W(placeholder).c()).w0(imageView);
    }

    @Override
    public void a(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        c.e.a.f_2<c.e.a.k.l.g.c_2> builder = c.e.a.c_2.t(context).m();
        builder.y0(uri);
        // Width and height may differ here, and the request runs at Priority.HIGH.
        builder.a(new c.e.a.o.f_2().V(resizeX, resizeY).X(Priority.HIGH).i()).w0(imageView);
    }

    @Override
    public void b(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        c.e.a.f_2<Drawable> builder = c.e.a.c_2.t(context).r(uri);
        // Same options as a, but the uri goes straight into r rather than through y0.
        builder.a(new c.e.a.o.f_2().V(resizeX, resizeY).X(Priority.HIGH).i()).w0(imageView);
    }
}
