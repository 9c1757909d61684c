// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): a banner
// view that stays empty, since no ad service is reached.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    /**
     * Placement and size are ignored; the SDK's banner uses both.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
