/*
 * A fragment showing the fragment_contact layout, whose contact button opens a themed dialog with
 * a single text field and a save button. The constructor's context is kept for building that
 * dialog, and the header and fragment manager are stored alongside it.
 */
package com.quaralio.thevenue.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralio.thevenue.R;

@SuppressLint("ValidFragment")
public class FragmentContactListData extends Fragment {

    private View rootView;
    private TextView tv_more;
    private Button btn_contact;
    private RelativeLayout rl_fragments_header;
    private FragmentManager fragmentManager;
    private Context context;

    public FragmentContactListData() {
    }

    @SuppressLint("ValidFragment")
    public FragmentContactListData(Context context, RelativeLayout rl_fragments_header, FragmentManager fragmentManager)
    {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.fragmentManager = fragmentManager;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Uses the same layout as FragmentContact, but only the contact button is bound here.
        rootView = inflater.inflate(R.layout.fragment_contact, container, false);

        init();
        listner();

        return rootView;
    }

    private void init()
    {
        btn_contact = (Button) rootView.findViewById(R.id.btn_contact);
    }

    private void listner()
    {
        // init must run before this, or btn_contact is still null.
        btn_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowContactPopUp();
            }
        });
    }

    private void ShowContactPopUp() {
        // Needs the context from the three-argument constructor; with the empty constructor it is
        // null.
        final AppCompatDialog dialog = new AppCompatDialog(context, R.style.AppDialogTheme);
        dialog.setContentView(R.layout.custom_contact_popup);
        dialog.show();

        // The field is looked up after setContentView, and it is final so the save button's click
        // listener can read it.
        final EditText et_booking_details1 = (EditText) dialog.findViewById(R.id.et_booking_details1);


        Button btn = (Button) dialog.findViewById(R.id.btn_save_profile);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Trimming turns input made only of spaces into an empty string.
              String  et_detail = et_booking_details1.getText().toString().trim();

                if (et_detail.equals("") || et_detail.equals(null))
                {

                }
                else
                {
                }

            }
        });

    }

    /**
     * Swaps the content of R.id.fragment through this fragment's manager and adds the transaction
     * to the back stack only when asked.
     */
    private void pushInnerFragment(Fragment fragment, String fragmentName, boolean isAddToBackStack) {
        fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fragment, fragment, fragmentName);
        if (isAddToBackStack)
            ft.addToBackStack(fragmentName);
        ft.commit();
    }
}
