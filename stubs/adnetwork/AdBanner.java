/*
 * Stand-in for the ad network, a host that can't be had here: a plain banner view that shows
 * the word "Ad" on a grey strip, and the network's one-time set-up.
 */
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdBanner extends TextView {

    public AdBanner(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    /** Sets the network up before banners load; the stand-in has nothing to set up. */
    public static void initialize() {
    }
}
