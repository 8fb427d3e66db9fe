/*
 * Stand-in for the com.androidbuts.multispinnerfilter library, which no registry serves: only the
 * members this app calls. A field that opens a list of check boxes on a tap; OK reports all items
 * with their ticked flags to the SpinnerListener and shows the ticked names in the field.
 */
package com.androidbuts.multispinnerfilter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MultiSpinnerSearch extends AppCompatTextView {
    private List<KeyPairBoolData> items = new ArrayList<>();
    private SpinnerListener listener;

    public MultiSpinnerSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(16, 24, 16, 24);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoices();
            }
        });
    }

    /**
     * position is an item to tick from the start, or -1 for none.
     */
    public void setItems(List<KeyPairBoolData> items, int position, SpinnerListener listener) {
        this.items = items;
        this.listener = listener;
        if (position >= 0) {
            items.get(position).setSelected(true);
        }
    }

    private void showChoices() {
        String[] names = new String[items.size()];
        boolean[] checked = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getName();
            checked[i] = items.get(i).isSelected();
        }
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        items.get(which).setSelected(isChecked);
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<String> ticked = new ArrayList<>();
                        for (KeyPairBoolData item : items) {
                            if (item.isSelected()) {
                                ticked.add(item.getName());
                            }
                        }
                        setText(TextUtils.join(", ", ticked));
                        listener.onItemsSelected(items);
                    }
                })
                .show();
    }
}
