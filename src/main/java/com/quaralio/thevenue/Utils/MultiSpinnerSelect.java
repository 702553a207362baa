/*
 * Keeps the items and their check state in this spinner rather than in an adapter. setItems stores
 * the items, clears every check and shows the none text. performClick opens a multi-choice dialog
 * over the same selected array, onClick records each toggle, and onDismiss rebuilds the displayed
 * text and reports the array to the listener. The spinner's adapter only ever holds one string,
 * the current summary.
 */
package com.quaralio.thevenue.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import com.quaralio.thevenue.Model.Producto;

import java.util.ArrayList;

/**
 * A spinner that picks several items: a tap opens a dialog with one check box per item, and when
 * the dialog closes the spinner shows the chosen names joined by ", " (or the "none" text) and the
 * listener receives the selection.
 */
public class MultiSpinnerSelect extends AppCompatSpinner implements DialogInterface.OnMultiChoiceClickListener,
        DialogInterface.OnDismissListener {

    private ArrayList<Producto> items = new ArrayList<>();
    /**
     * Starts empty so that onDismiss, which loops over items, finds matching lengths before
     * setItems runs; setItems then replaces it with one false per item.
     */
    private boolean[] selected = new boolean[0];
    private String noneText;
    private MultiSpinnerListener listener;

    public MultiSpinnerSelect(Context context) {
        super(context);
    }

    public MultiSpinnerSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiSpinnerSelect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Call this with the list before the spinner is tapped; each call clears earlier selections.
     * For example, three items give a fresh {false, false, false} and show noneText.
     */
    public void setItems(ArrayList<Producto> items, String noneText, MultiSpinnerListener listener) {
        this.items = items;
        this.noneText = noneText;
        this.listener = listener;
        selected = new boolean[items.size()];
        showText(noneText);
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the item's position in the dialog and matches the same index in items and
        // selected.
        selected[which] = isChecked;
    }

    @Override
    public boolean performClick() {
        String[] names = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getNombre();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Passing selected makes the dialog open with the current checks, so reopening it keeps
        // earlier choices.
        builder.setMultiChoiceItems(names, selected, this);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setOnDismissListener(this);
        builder.show();
        // Returning true without calling super keeps the spinner's own dropdown from opening.
        return true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (selected[i]) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(items.get(i).getNombre());
            }
        }
        showText(text.length() > 0 ? text.toString() : noneText);
        if (listener != null) {
            // The listener receives the live selected array, not a copy, so later toggles change
            // the array it was given.
            listener.onItemsSelected(selected);
        }
    }

    private void showText(String text) {
        // Each update swaps in a one-element adapter, so the spinner always shows exactly the
        // summary string.
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, new String[]{text}));
    }

    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected);
    }
}
