// Stand-in for the xiaopan Android utility library (outside library, not to be had): starting an
// activity by class.
package me.xiaopan.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Activity helpers.
 */
public class ActivityUtils {

    public static void start(Context context, Class<? extends Activity> cls) {
        context.startActivity(new Intent(context, cls));
    }
}
