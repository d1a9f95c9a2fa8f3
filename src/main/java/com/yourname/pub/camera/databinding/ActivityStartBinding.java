/*
 * Inflates activity_start and holds its title text and start button, each looked up once by id,
 * with the root available through getRoot.
 */
package com.yourname.pub.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yourname.pub.camera.R;

/** View binding for activity_start.xml, written by hand (no binding generator runs here). */
public final class ActivityStartBinding {

    private final View rootView;
    public final TextView titleText;
    /**
     * Typed as plain View, so any widget can serve as the start button; if the id is missing, the
     * field is null.
     */
    public final View startButton;

    private ActivityStartBinding(View rootView) {
        this.rootView = rootView;
        titleText = rootView.findViewById(R.id.titleText);
        startButton = rootView.findViewById(R.id.startButton);
    }

    public static ActivityStartBinding inflate(LayoutInflater inflater) {
        return new ActivityStartBinding(inflater.inflate(R.layout.activity_start, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
