/*
 * Stand-in for the ir.mirrajabi.searchdialog library, which no registry serves: only the members
 * this app calls. A dialog with a search box over a list of titles: typing keeps the items whose
 * title contains the text (any case), and a tap hands the item to the SearchResultListener.
 */
package ir.mirrajabi.searchdialog.core;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseSearchDialogCompat<T extends Searchable> extends AppCompatDialog {
    private final List<T> items;
    private final List<T> shown = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private final EditText searchBox;

    protected BaseSearchDialogCompat(Context context, String title, String searchHint, List<T> items,
                                     final SearchResultListener<T> listener) {
        super(context);
        this.items = items;
        setTitle(title);
        searchBox = new EditText(context);
        searchBox.setHint(searchHint);
        // Results are plain title rows in a ListView here, whereas the library lists them in a
        // RecyclerView through its own adapter.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onSelected(BaseSearchDialogCompat.this, shown.get(position), position);
            }
        });
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(searchBox);
        layout.addView(listView);
        setContentView(layout);
        filter("");
    }

    private void filter(String query) {
        String needle = query.toLowerCase(Locale.ROOT);
        shown.clear();
        adapter.clear();
        for (T item : items) {
            if (item.getTitle().toLowerCase(Locale.ROOT).contains(needle)) {
                shown.add(item);
                adapter.add(item.getTitle());
            }
        }
    }

    public EditText getSearchBox() {
        return searchBox;
    }
}
