/*
 * Shows a list of ContryList entries as single-label rows of R.layout.row_state and lets a tap
 * pick one entry. The tap parses the entry's id into the shared STClass cityid, stores the id and
 * name in Prefs under "first_city_id" and "first_city_name", and then dismisses the dialog given
 * to the constructor. When check is true, the name is also copied into tv_city. addItem and
 * removeItem change the list in place and call notifyDataSetChanged. Because the constructors keep
 * the caller's list reference, those edits also show in the caller's list.
 */
package com.quaralio.thevenue.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralio.thevenue.Model.ContryList;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.Prefs;
import com.quaralio.thevenue.Utils.STClass;
import com.quaralio.thevenue.Utils.Utils;

import java.util.ArrayList;

public class AdapterRecycleViewBravageList extends RecyclerView.Adapter<AdapterRecycleViewBravageList.ViewHolder> {

    /**
     * Set only by the constructors. The context-only constructor starts it empty, and the
     * list-taking constructors share the caller's list object rather than copying it.
     */
    private ArrayList<ContryList> arrOffer;
    private Context context;
    public ImageView cancel;
    public TextView total_price;
    private TextView tv_city, city;
    private String items_city_id;


    private int count;
    private ProgressDialog progressDialog;
    private DrawerLayout drawerLayout;
    private AppCompatDialog dialog;
    /**
     * Chooses the click branch. True also writes the chosen name into tv_city, and false only
     * stores the selection.
     */
    private Boolean check;
    private Toolbar toolbar;
    private FragmentManager fragmentManager;

    /** Method to set the data **/
    public AdapterRecycleViewBravageList(Context context) {
        this.context = context;
        this.arrOffer = new ArrayList<>();

    }

    public AdapterRecycleViewBravageList() {
    }

    /**
     * When check is true, the chosen name is also written into tvCity, so that view must be
     * non-null.
     */
    public AdapterRecycleViewBravageList(Context context, ArrayList<ContryList> arrayList, TextView tvCity, AppCompatDialog dialog, Boolean check) {

        this.context = context;
        this.arrOffer = arrayList;
        this.tv_city = tvCity;
        this.dialog = dialog;
        this.check = check;
    }

    /**
     * Leaves tv_city unset, so check must be false here, because the true branch writes into
     * tv_city.
     */
    public AdapterRecycleViewBravageList(Context context, ArrayList<ContryList> arrayList, AppCompatDialog dialog,Boolean check) {

        this.context = context;
        this.arrOffer = arrayList;
        this.dialog = dialog;
        this.check = check;
    }


    /** Method to add item to the arraylist **/
    public void addItem(ContryList dataObj){
        arrOffer.add(dataObj);
        notifyDataSetChanged();
    }


    /** Method to get offer arraylist **/
    public ArrayList<ContryList> get_Offers(){
        return arrOffer;
    }


    /** Method to remove item to the arraylist **/
    public void removeItem(int position){
        // Ignores a null list and any out-of-range position. For example, position 3 in a list of
        // size 3 returns with nothing removed and no refresh.
        if(arrOffer==null || position<0 || position>= arrOffer.size()){
            return;
        }else{
            arrOffer.remove(position);
            notifyDataSetChanged();
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_state, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The click listener captures this entry as it was at bind time, so a tap acts on the
        // entry the row was last bound to.
        final ContryList dataObj = arrOffer.get(position);
        String city_name = dataObj.getName();
        holder.tv_menu.setText(city_name);

        holder.tv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (check) {
                    // Reads the name back from the label, which was just set from
                    // dataObj.getName(), so it matches the else branch unless the label is changed
                    // elsewhere.
                    String cityName = holder.tv_menu.getText().toString();

                    String citid = dataObj.getId();
                    Utils.getInstance().d("In City Adapter id : " + citid);
                    // Integer.parseInt turns "12" into 12. A non-numeric id throws
                    // NumberFormatException before Prefs is written or the dialog is dismissed.
                    STClass.getInstance().cityid = Integer.parseInt(citid);


                    /** Used this method to set data in preference manager**/
                    Prefs.getPrefInstance().setValue(context, "first_city_id", citid);
                    Prefs.getPrefInstance().setValue(context, "first_city_name", cityName);
                    tv_city.setText(cityName);
                } else {
                    String citid = dataObj.getId();
                    String cityName = dataObj.getName();
                    Utils.getInstance().d("In City Adapter id : " + citid);
                    STClass.getInstance().cityid = Integer.parseInt(citid);


                    /** Used this method to set data in preference manager**/
                    Prefs.getPrefInstance().setValue(context, "first_city_id", citid);
                    Prefs.getPrefInstance().setValue(context, "first_city_name", cityName);
                }
                // Runs after either branch, so every successful pick closes the dialog. The dialog
                // must have been supplied, which rules out the context-only constructor.
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrOffer.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_menu;
        public Button btnlogout;
        public ImageView iv_menu;

        public ViewHolder(View v){
            super(v);

            // Only the label is looked up. btnlogout and iv_menu stay null and are not used by
            // this adapter.
            tv_menu = (TextView)v.findViewById(R.id.tv_state);

        }
    }
}
