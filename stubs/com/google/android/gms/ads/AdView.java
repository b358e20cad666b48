// Stand-in for the ad service's banner: an empty view that keeps the banner's place in the layout.
// No ad service runs here, so no ad ever loads into it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This stub accepts any request, whereas the real banner throws IllegalStateException when no
     * ad size or unit id is set.
     */
    public void loadAd(AdRequest request) {
    }
}
