/* Stand-in for the ad SDK: initialising it does nothing, and no ad is shown. */
package com.fhoq.xeiyq.buyn;

import android.content.Context;

public class M {
    public static void i(Context context) {
    }
}
