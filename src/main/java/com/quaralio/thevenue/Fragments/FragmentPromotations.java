package com.quaralio.thevenue.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The promotions, shown like the notifications, or the server's message when there are none.
 */
@SuppressLint("ValidFragment")
public class FragmentPromotations extends FragmentNotifications {

    /**
     * The system calls this no-argument constructor when it recreates the fragment.
     */
    public FragmentPromotations() {
    }

    @SuppressLint("ValidFragment")
    public FragmentPromotations(Context context, RelativeLayout rl_fragments_header) {
        // Same screen as FragmentNotifications; only the title and list endpoint differ, and the
        // third argument is null.
        super(context, rl_fragments_header, null, "Promotions", "https://backend.example/api/Promotion/list");
    }
}
