package app.material.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.yourname.pub.camera.R;

/** Connectivity check, messages and placeholders shared by the screens. */
public class NetworkUtils {

    /** Set by Settings before it opens My Creation. */
    public static int myCreationMode = 0;

    /** Which editor opened the image picker; "frameEditor" makes the picker return its result. */
    public static String editorSource = "";

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static GradientDrawable getBundlePlaceholder(Context context) {
        return placeholder(context);
    }

    public static GradientDrawable getCategoryPlaceholder(Context context) {
        return placeholder(context);
    }

    private static GradientDrawable placeholder(Context context) {
        return (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.placeholder_gradient);
    }
}
