/*
 * Sets up a shared title bar in one of two modes. Both modes set the scrolling title, wire the
 * share button to MainActivity.setMusic, and record the mode in the layout's tag. Outer mode hides
 * the menu button, while inner mode shows it as a back arrow that calls onBackPressed. The
 * activity passed in must be a MainActivity, or the share click fails on its cast.
 */
package com.quaralio.thevenue.CustomView;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralio.thevenue.Activity.MainActivity;
import com.quaralio.thevenue.R;

public class CustomHeader {

    public static void setOuterFragment(final Activity activity, RelativeLayout layout, String title) {
        final ImageView btn_menu = layout.findViewById(R.id.btn_menu);
        ImageView iv_share = layout.findViewById(R.id.iv_share);

        btn_menu.setImageResource(R.drawable.back);
        btn_menu.setVisibility(View.GONE);
        iv_share.setVisibility(View.VISIBLE);


        TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
        // Selecting the TextView is what lets a marquee-ellipsized title scroll.
        tv_title.setSelected(true);
        tv_title.setText(title);
        // Each setup call overwrites the tag, so the later call decides which mode the bar is in.
        layout.setTag("Outer");

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) activity).setMusic();
            }
        });


        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();

            }
        });


    }


    public static void setInnerFragment(final Activity activity, final RelativeLayout relativeLayout, String title) {
        final ImageView btn_menu = relativeLayout.findViewById(R.id.btn_menu);
        ImageView iv_share = relativeLayout.findViewById(R.id.iv_share);

        btn_menu.setVisibility(View.VISIBLE);
        btn_menu.setImageResource(R.drawable.back);
        iv_share.setVisibility(View.VISIBLE);

        TextView tv_title = (TextView) relativeLayout.findViewById(R.id.tv_title);
        tv_title.setSelected(true);
        tv_title.setText(title);
        relativeLayout.setTag("Inner");

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) activity).setMusic();
            }
        });

        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read at click time rather than at setup. Back is pressed only while
                // the bar is still tagged Inner; otherwise the icon is just reset to the back
                // arrow.
                if (relativeLayout.getTag().equals("Inner")) {
                    activity.onBackPressed();
                } else {
                    btn_menu.setImageResource(R.drawable.back);
                }

            }
        });

    }

}
