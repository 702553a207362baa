/*
 * Loads one event's single-ticket offer from a web service on a background thread and fills the
 * screen with its price, description, date, time, address and image. It then lets the user pick a
 * quantity between 1 and 10 and pushes a checkout screen with the count and total. onCreateView
 * finds the views, wires the buttons and starts the load only when there is connectivity.
 * package_price is the state the load and the steppers share: the load sets it, and the steppers
 * multiply it by the count. A nested touch listener reports single taps on RecyclerView children.
 */
package com.quaralio.thevenue.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.Prefs;
import com.quaralio.thevenue.Utils.Progress;
import com.quaralio.thevenue.Utils.UILImageOptions;
import com.quaralio.thevenue.Utils.Utils;
import com.quaralio.thevenue.Utils.WebInterface;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Screen for buying one event's single ticket. It takes its dependencies through a constructor
 * rather than arguments; the empty constructor is only for the system's re-creation, after which
 * MainActivity drops the fragment before its view is made.
 */
@SuppressLint("ValidFragment")
public class FragmentStartTicketList extends Fragment {

    /**
     * Set only by the five-argument constructor and read at once in onCreateView, so it is null
     * after the empty constructor.
     */
    private Context context;
    private View rootView;
    private RelativeLayout rl_footer, rl_fragments_header;
    private TextView tv_price, tv_desc, tv_date, tv_quantity, tv_date_time, tv_more, no_ticket_found;
    private Button btn_plus, btn_minus, tv_continue;
    /**
     * Bounds for the steppers: plus stops at 10 and minus stops at 1. The count therefore stays
     * within 1..10 as long as the layout's starting text is in that range.
     */
    final int min = 1;
    final int max = 10;
    private EditText edt_expirey;
    /**
     * Event_id is sent in the request and handed to checkout. package_price holds the unit price
     * string from the last successful load and is null before one. title is passed through to
     * checkout.
     */
    private String Event_id, package_price, title;
    private FragmentManager fragmentManager;
    private LinearLayout container;
    private ImageView iv_image;
    private TextView address, address2;

    public FragmentStartTicketList() {
    }

    /**
     * Only stores references and does no view work, so everything onCreateView reads must be
     * supplied here.
     */
    @SuppressLint("ValidFragment")
    public FragmentStartTicketList(Context context, String Event_id, FragmentManager fragmentManager, RelativeLayout rl_fragments_header, String title) {
        this.context = context;
        this.Event_id = Event_id;
        this.fragmentManager = fragmentManager;
        this.rl_fragments_header = rl_fragments_header;
        this.title = title;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_start_ticket_list, container, false);

        // init must run before listner, which sets handlers on the buttons init finds, and before
        // the load, whose callback writes into those views.
        init();
        listner();
        // Without connectivity no request is made, and container stays hidden as init left it, so
        // the steppers cannot be reached.
        if (Utils.getInstance().isConnectivity(context)) {
            getTicketData();
        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    private void init() {
        rl_footer = rootView.findViewById(R.id.rl_footer);
        tv_price = rootView.findViewById(R.id.price);
        tv_desc = rootView.findViewById(R.id.desc);
        tv_date = rootView.findViewById(R.id.date);
        tv_date_time = rootView.findViewById(R.id.date_time);
        container = rootView.findViewById(R.id.container);
        // Hidden until a response with ticket_status "1" makes it visible.
        container.setVisibility(View.GONE);

        iv_image = rootView.findViewById(R.id.image);
        address = rootView.findViewById(R.id.address);
        address2 = rootView.findViewById(R.id.address_2);

        btn_plus = rootView.findViewById(R.id.btn_plus);
        btn_minus = rootView.findViewById(R.id.btn_minus);
        tv_quantity = rootView.findViewById(R.id.tv_quantity);
        tv_continue = rootView.findViewById(R.id.tv_continue);
        no_ticket_found = rootView.findViewById(R.id.no_ticket_found);
        no_ticket_found.setVisibility(View.GONE);
    }


    /**
     * Quantity steppers and checkout. The plus and minus buttons parse package_price, which is set
     * by a successful load; they sit in container, which shows only then.
     */
    private void listner() {
        btn_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown count is the only record of the quantity; it is parsed back from the
                // text on each click.
                int counter = Integer.parseInt(tv_quantity.getText().toString());
                if (counter < max) {
                    counter++;
                    // Example: a unit price of "12.50" with the count going from 2 to 3 gives 12.5
                    // × 3 = 37.5, shown as "37.50".
                    float price = Float.parseFloat(package_price);
                    float totalPrice = price * counter;
                    Utils.getInstance().d("Count : " + counter);
                    tv_quantity.setText(String.valueOf(counter));
                    // Locale.ENGLISH keeps a dot as the decimal separator, so Float.parseFloat in
                    // the Continue handler can read the total back.
                    tv_price.setText(String.format(Locale.ENGLISH, "%.2f", totalPrice));
                }
            }
        });

        btn_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int counter = Integer.parseInt(tv_quantity.getText().toString());
                // At the minimum of 1 the click changes nothing.
                if (counter > min) {
                    counter--;
                    // On minus, as on plus, the total is unit price times the new count, so it
                    // does not drift from the rounded shown total. For example, 12.50 at count 2
                    // gives 25.00.
                    float price = Float.parseFloat(package_price);
                    float totalPrice = price * counter;
                    Utils.getInstance().d("Count : " + counter);
                    tv_quantity.setText(String.valueOf(counter));
                    tv_price.setText(String.format(Locale.ENGLISH, "%.2f", totalPrice));
                }
            }
        });

        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.getInstance().isConnectivity(context)) {
                    // Sends the shown count as text and the shown total parsed back to a float.
                    // The three "0" strings, false and the two labels are passed as they stand.
                    // The screen is pushed onto the back stack as "Single Checkout", so Back
                    // returns here.
                    pushInnerFragment(new FragmentCheckoutPage(context, rl_fragments_header, fragmentManager, Event_id,
                            tv_quantity.getText().toString(), "0",
                            "0", "0", Float.valueOf(Float.parseFloat(tv_price.getText().toString())), false, title, "Checkout Tickets"), "Single Checkout", true);
                } else {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private boolean isPanelShown() {
        return rl_footer.getVisibility() == View.VISIBLE;
    }

    private void getTicketData() {
        // onPreExecute and onPostExecute run on the main thread and doInBackground on a worker
        // thread. The progress indicator started here is stopped in onPostExecute.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Progress.start(context);
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Stays null if the request throws. The JSONObject constructor then throws in
                // onPostExecute, and that catch hides the offer and shows a failure message.
                String response = null;
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The login id is read from stored preferences, and the default given here is
                    // used when none is saved.
                    jsonObject.put("login_id", Prefs.getPrefInstance().getValue(context, "login_id", ""));
                    jsonObject.put("event_id", Event_id);
                    response = WebInterface.getInstance().doPostRequest("https://tickets-api.example/api/Events/singleTicket", jsonObject.toString());
                    Utils.getInstance().d("Table Json : " + jsonObject.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Utils.getInstance().d("Response : " + response);
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The indicator is stopped before parsing so that it is dismissed on every
                // outcome, the catch included.
                Progress.stop();
                try {
                    JSONObject mainObject = new JSONObject(result);
                    // Any status other than "1" shows the server's ticket_msg instead of the
                    // offer. A missing key makes getString throw, which leads to the catch.
                    if (mainObject.getString("ticket_status").equals("1")) {
                        container.setVisibility(View.VISIBLE);
                        no_ticket_found.setVisibility(View.GONE);
                        JSONObject jsonObject = mainObject.getJSONObject("ticket_data");
                        // The result is not kept, but getString still throws if "name" is absent,
                        // so a response without it ends in the catch.
                        jsonObject.getString("name");
                        // Assigned before any text is set so that the steppers, once container is
                        // shown, have a unit price to multiply.
                        package_price = jsonObject.getString("price");
                        String description = jsonObject.getString("description");
                        String st = jsonObject.getString("street");
                        String loc = jsonObject.getString("location");
                        // As with "name", only the presence of "image" is checked here; the
                        // displayed picture comes from tile_image.
                        jsonObject.getString("image");
                        String tile_image = jsonObject.getString("tile_image");
                        String date = jsonObject.getString("date");
                        String date_time = jsonObject.getString("time");

                        // The price is shown with two decimals in Locale.ENGLISH, matching the
                        // format Continue later parses back.
                        tv_price.setText(String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(package_price)));
                        tv_date.setText(date);
                        tv_desc.setText(Html.fromHtml(description));
                        address.setText(st);
                        address2.setText(loc);
                        tv_date_time.setText(date_time);

                        // Make the image square once its width has been measured
                        iv_image.post(new Runnable() {
                            @Override
                            public void run() {
                                int width = iv_image.getMeasuredWidth();
                                iv_image.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                            }
                        });

                        // The picture is loaded from tile_image into the same view that the posted
                        // runnable resizes.
                        ImageLoader.getInstance().displayImage(tile_image, iv_image, UILImageOptions.latinOption());
                    } else {
                        // A declined offer hides the steppers and Continue and shows the server's
                        // message in their place.
                        container.setVisibility(View.GONE);
                        no_ticket_found.setVisibility(View.VISIBLE);
                        no_ticket_found.setText(mainObject.getString("ticket_msg"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A failed or incomplete load hides the offer and its steppers, which need
                    // package_price, and tells the user.
                    container.setVisibility(View.GONE);
                    Toast.makeText(context, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                }
            }
        };
        task.execute();
    }

    /**
     * Re-reads the manager from the hosting activity and replaces whatever is in R.id.fragment.
     * Plain commit throws if the activity has already saved its state.
     */
    private void pushInnerFragment(Fragment fragment, String tag, boolean addToBackStack) {
        fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /**
     * The whole back stack is popped and then the replacement is committed. The pop is queued
     * before the commit, so it runs first and the new screen starts on an empty stack.
     * commitAllowingStateLoss does not throw after state has been saved.
     */
    private void pushFragment(Fragment fragment, String tag, boolean addToBackStack) {
        fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment, fragment, tag);
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }


    /**
     * Turns single taps on RecyclerView items into callbacks with the tapped view and its adapter
     * position. The field and constructor use FragmentStartTableList1's nested OnItemClickListener
     * type, not the interface declared below.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        private FragmentStartTableList1.RecyclerItemClickListener.OnItemClickListener mListener;

        public interface OnItemClickListener {
            public void onItemClick(View view, int position);
        }

        GestureDetector mGestureDetector;

        public RecyclerItemClickListener(Context context, FragmentStartTableList1.RecyclerItemClickListener.OnItemClickListener listener) {
            mListener = listener;
            // The detector reports true only for a single tap-up, so the check in
            // onInterceptTouchEvent passes only when a tap completes.
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            View childView = view.findChildViewUnder(e.getX(), e.getY());
            // Needs a child under the touch point, a listener, and a completed tap. Returning
            // false means the event is never intercepted, so scrolling and the children's own
            // touch handling carry on.
            if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
                mListener.onItemClick(childView, view.getChildAdapterPosition(childView));
            }
            return false;
        }

        /**
         * Left empty because onInterceptTouchEvent never claims a gesture, so no events are routed
         * here.
         */
        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
