/*
 * Writes the given text into the activity's R.id.title TextView, which the activity's layout must
 * contain.
 */
package com.brimeza.app.thl.util;

import android.app.Activity;
import android.widget.TextView;

import com.brimeza.app.thl.R;

public class CommTitle {
    public static void setTitle(Activity act,String title){
        TextView tv=(TextView)act.findViewById(R.id.title);
        tv.setText(title);
    }
}
