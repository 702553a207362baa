/*
 * Binds a list of event guests into item_images rows, each showing the guest's name and an image
 * loaded by URL through the shared ImageLoader. Tapping a guest's image does one of two things. It
 * either shows that guest's chat message in a dialog or, when the device reports connectivity,
 * swaps a chat room fragment into the R.id.fragment container through pushInnerFragment. The list
 * is held by reference, so addItem and removeItem change the caller's list and then redraw every
 * row with notifyDataSetChanged. The chat path relies on the fragment manager, header layout and
 * event id that only the five-argument constructor sets.
 */
package com.quaralio.thevenue.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaralio.thevenue.Fragments.FragmentChatRoom;
import com.quaralio.thevenue.Model.PojoSingleEventImageList;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.RoundRectCornerImageView;
import com.quaralio.thevenue.Utils.UILImageOptions;
import com.quaralio.thevenue.Utils.Utils;

import java.util.ArrayList;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {

    private Context context;
    /**
     * The five-argument constructor keeps the caller's list itself, not a copy, so outside changes
     * show only after a notify call.
     */
    private ArrayList<PojoSingleEventImageList> guests;
    private String Event_id;
    private FragmentManager fragmentManager;
    private RelativeLayout rl_fragments_header;

    public TextView total_price;
    public ImageView cancel;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RoundRectCornerImageView iv_guest;
        public TextView tv_name;
        public Button btnlogout;


        public ViewHolder(View view) {
            super(view);
            iv_guest = (RoundRectCornerImageView) view.findViewById(R.id.image);
            tv_name = (TextView) view.findViewById(R.id.name);
        }
    }
    /**
     * Starts with an empty list but leaves the fragment manager, header and event id null, so any
     * tap that reaches the chat room path needs the five-argument constructor instead.
     */
    public CustomAdapter(Context context){
        this.context=context;
        guests = new ArrayList<>();

    }
    public CustomAdapter(Context context,ArrayList<PojoSingleEventImageList> guests, RelativeLayout rl_fragments_header, FragmentManager fragmentManager, String Event_id){
        this.context=context;
        this.guests=guests;
        this.rl_fragments_header=rl_fragments_header;
        this.fragmentManager=fragmentManager;
        this.Event_id=Event_id;
    }
    /**
     * Leaves guests null; getItemCount and addItem then throw, and only removeItem checks for
     * null.
     */
    public CustomAdapter(){}

    public void addItem(PojoSingleEventImageList guest){
        this.guests.add(guest);
        notifyDataSetChanged();
    }
    /**
     * Returns the live list; editing it directly skips notifyDataSetChanged, so the rows stay
     * stale until something notifies.
     */
    public ArrayList<PojoSingleEventImageList> getGuests(){
        return guests;
    }
    public void removeItem(int position) {
        if (guests != null) {
            // Out-of-range positions are ignored: on a list of 3, position 3 or -1 leaves it
            // unchanged.
            if (position >= 0 && position < guests.size()){
                guests.remove(position);
                notifyDataSetChanged();
            }
        }
    }
    @Override
    public CustomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_images, parent, false));
    }
    @Override
    public void onBindViewHolder(CustomAdapter.ViewHolder holder, final int position) {
        // The click listener below captures this guest, and each bind installs a new listener, so
        // a recycled holder always acts on the guest it currently shows.
        final PojoSingleEventImageList guest = guests.get(position);
        holder.tv_name.setText(guest.getName());
        Utils.getInstance().d("guest Image Url : " + guest.getImage());

        ImageLoader.getInstance().displayImage(guest.getImage(), holder.iv_guest, UILImageOptions.eventOption());
        holder.iv_guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status "0" only shows chat_msg in a dialog that can close only through OK, since
                // setCancelable(false) blocks Back and outside taps; any other status goes to the
                // chat room. getChat_status must not return null here.
                if (guest.getChat_status().equals("0")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(false);
                    builder.setMessage(guest.getChat_msg());
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                }else{
                    // The chat room is pushed only when connectivity is reported; otherwise a
                    // short toast appears and the fragment stack is left as it is.
                    if (Utils.getInstance().isConnectivity(context)) {
                        pushInnerFragment(new FragmentChatRoom(context, rl_fragments_header, guest.getUser_id(), guest.getName(), Event_id,true), "chat", true);
                    }else{
                        Toast.makeText(context,"No Internet Connection.",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return guests.size();
    }

    /**
     * Replaces whatever sits in R.id.fragment with the given fragment under tag; with
     * addToBackStack true the same tag names the back stack entry, so Back returns to the previous
     * fragment. commit schedules the transaction rather than running it at once.
     */
    private void pushInnerFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment, fragment, tag);
        if (addToBackStack)
            fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.commit();
    }
}
