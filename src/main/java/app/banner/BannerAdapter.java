package app.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.CommonIds;
import app.CommonLayouts;

import com.airbnb.lottie.LottieAnimationView;
import com.dortatia.common_ui.banner.ImageLoadCallback;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
    public List<String> imageUrls;
    public ImageLoadCallback loadCallback;
    public Context mContext;

    public BannerAdapter(Context context, List<String> imageUrls, ImageLoadCallback loadCallback) {
        this.mContext = context;
        this.imageUrls = imageUrls;
        this.loadCallback = loadCallback;
    }

    // Practically endless page count so the banner can loop
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check works because instantiateItem returns the inflated view itself as the page object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(CommonLayouts.bannerItem, container, false);
        ImageView ivImage = view.findViewById(CommonIds.bannerImage);
        LottieAnimationView ivLottie = view.findViewById(CommonIds.bannerLottie);
        try {
            // Wraps the unbounded position onto the list, e.g. 3 urls at position 7 gives index 1.
            // An empty list throws ArithmeticException here.
            String url = imageUrls.get(position % imageUrls.size());
            // ".json" urls are Lottie animations, everything else is a plain image
            if (url.endsWith(".json")) {
                ivImage.setVisibility(View.GONE);
                ivLottie.setAnimationFromUrl(url);
                ivLottie.playAnimation();
                ivLottie.setVisibility(View.VISIBLE);
            } else {
                ivLottie.setVisibility(View.GONE);
                ivImage.setVisibility(View.VISIBLE);
                loadCallback.loadImage(ivImage, url);
            }
        } catch (Exception e) {
            // Any failure above, including an empty or null url list, ends here with a null url.
            loadCallback.loadImage(ivImage, null);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is always the view instantiateItem added, so the cast holds.
        container.removeView((View) object);
    }

}
