/*
 * Lists cities as ContryList items in row_state rows and, on a tap, makes the chosen city the
 * current one. The city's id goes into STClass's shared cityid, and its id and name go into the
 * first_city_id and first_city_name preferences before the owning dialog is dismissed. The check
 * flag decides whether the tv_city label is also updated, so check true needs the constructor that
 * supplies tv_city. addItem and removeItem edit the held list in place and redraw all rows.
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

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {

    private Context context;
    private ArrayList<ContryList> arrOffer;
    private TextView city;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private FragmentManager fragmentManager;
    private AppCompatDialog dialog;
    private int count;
    private String items_city_id;
    private TextView tv_city;
    /**
     * Boxed flag that the click handler unboxes, so it must be non-null whenever a row is tapped.
     */
    private Boolean check;

    private ProgressDialog progressDialog;

    public TextView total_price;
    public ImageView cancel;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_menu;
        public TextView tv_menu;
        public Button btnlogout;


        public ViewHolder(View view) {
            super(view);
            tv_menu = (TextView) view.findViewById(R.id.tv_state);
        }
    }
    public DrawerAdapter(Context context){
        this.context=context;
        arrOffer = new ArrayList<>();
    }
    /**
     * Leaves the list null; only removeItem tolerates that.
     */
    public DrawerAdapter(){}

    public DrawerAdapter(Context context, ArrayList<ContryList> arrOffer, TextView tv_city, AppCompatDialog dialog, Boolean check){
        this.context=context;
        this.arrOffer=arrOffer;
        this.tv_city = tv_city;
        this.dialog=dialog;
        this.check = check;
    }

    /**
     * Leaves tv_city null, so adapters built here must be given check false.
     */
    public DrawerAdapter(Context context, ArrayList<ContryList> arrOffer, AppCompatDialog dialog, Boolean check){
        this.context=context;
        this.arrOffer=arrOffer;
        this.dialog=dialog;
        this.check = check;
    }

    public void addItem(ContryList list){
        this.arrOffer.add(list);
        notifyDataSetChanged();
    }
    public ArrayList<ContryList> get_Offers(){
        return arrOffer;
    }
    public void removeItem(int position) {
        if (arrOffer != null) {
            // Positions outside 0 to size minus 1 are skipped without error.
            if (position >= 0 && position < arrOffer.size()){
                arrOffer.remove(position);
                notifyDataSetChanged();
            }
        }
    }
    @Override
    public DrawerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_state, parent, false);
        return new DrawerAdapter.ViewHolder(menuItemLayoutView);
    }
    @Override
    public void onBindViewHolder(final DrawerAdapter.ViewHolder holder, final int position) {
        final ContryList offer = arrOffer.get(position);
        String name = offer.getName();
        holder.tv_menu.setText(name);
        holder.tv_menu.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (check){
                    // Read from the row's text, which onBindViewHolder set to offer.getName(), so
                    // both branches store the same name.
                    String city = holder.tv_menu.getText().toString();
                    String id = offer.getId();
                    Utils.getInstance().d("In City Adapter id : "+id);
                    // parseInt runs before any preference is written, so a non-numeric id throws
                    // and leaves the stored city unchanged; an id of "12" sets cityid to 12 and
                    // stores "12".
                    STClass.getInstance().cityid =Integer.parseInt(id);
                    Prefs.getPrefInstance().setValue(context,"first_city_id",id);
                    Prefs.getPrefInstance().setValue(context,"first_city_name",city);
                    tv_city.setText(city);
                }else{
                    String id = offer.getId();
                    String city = offer.getName();
                    Utils.getInstance().d("In City Adapter id : "+id);
                    STClass.getInstance().cityid =Integer.parseInt(id);
                    Prefs.getPrefInstance().setValue(context,"first_city_id",id);
                    Prefs.getPrefInstance().setValue(context,"first_city_name",city);
                }
                // Runs after either branch, so any tap that gets past parseInt closes the city
                // dialog.
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrOffer.size();
    }

}
