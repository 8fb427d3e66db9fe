/*
 * Stand-in for the org.cryse.widget.persistentsearch library, which no registry serves: only the
 * members this app calls. A search bar, hidden until openSearch: a Menu button, a search box that
 * reports every change of its text to the SearchListener, and a Clear button that empties the box
 * and hides the bar. It opens in place, without the library's reveal animation.
 */
package org.cryse.widget.persistentsearch;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PersistentSearchView extends LinearLayout {
    private final EditText searchBox;
    private HomeButtonListener homeButtonListener;
    private SearchListener searchListener;
    private boolean editing;

    public interface HomeButtonListener {
        void onHomeButtonClick();
    }

    public interface SearchListener {
        void onSearchEditOpened();

        void onSearchEditClosed();

        boolean onSearchEditBackPressed();

        void onSearchExit();

        void onSearchTermChanged(String term);

        void onSearch(String string);

        void onSearchCleared();
    }

    public PersistentSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        // Menu and Clear are plain text buttons here, whereas the library draws its home and clear
        // controls as icons.
        Button home = new Button(context);
        home.setText("Menu");
        home.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                homeButtonListener.onHomeButtonClick();
            }
        });
        searchBox = new EditText(context);
        searchBox.setSingleLine(true);
        searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchListener.onSearchTermChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                searchListener.onSearch(v.getText().toString());
                return true;
            }
        });
        searchBox.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && searchListener.onSearchEditBackPressed();
            }
        });
        Button clear = new Button(context);
        clear.setText("Clear");
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBox.setText("");
                searchListener.onSearchCleared();
                cancelEditing();
                setVisibility(GONE);
                searchListener.onSearchExit();
            }
        });
        addView(home);
        addView(searchBox, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(clear);
    }

    public void setHomeButtonListener(HomeButtonListener listener) {
        homeButtonListener = listener;
    }

    public void setSearchListener(SearchListener listener) {
        searchListener = listener;
    }

    /**
     * The library opens the bar from the menu item's place; this bar opens where it stands.
     */
    public void setStartPositionFromMenuItem(View menuItemView) {
    }

    public void openSearch() {
        setVisibility(VISIBLE);
        editing = true;
        searchBox.requestFocus();
        searchListener.onSearchEditOpened();
    }

    public boolean isEditing() {
        return editing;
    }

    public void cancelEditing() {
        editing = false;
        searchBox.clearFocus();
        searchListener.onSearchEditClosed();
    }
}
