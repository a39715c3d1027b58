/*
 * Pairs a query field with a ChanViewNew of search results and relays between them and one
 * SearchViewListener. Each edit of the text goes out as onSearch; the host's answer comes back
 * through setListData, which becomes the list's rows, and positions reported by the list index
 * that same list. Down in the field moves focus into the results only when there are some, and
 * getFocus starts at the field.
 */
package com.galtevel.playersub.widget.media;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galtevel.playersub.R;
import com.galtevel.playersub.model.ChanContainer;
import com.galtevel.playersub.widget.Focusable;
import com.github.mmin18.widget.FlexLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Search panel: a FlexLayout row with the query field, and the result list below it. Every edit
 * of the query is reported through onSearch; the host answers with setListData.
 */
public class SearchChanView extends LinearLayout implements Focusable {
    public ChanViewNew searchContent;
    private EditText etSearch;
    /**
     * The results shown; the list holds this same object, so a reported position indexes it, and
     * getDataChans hands it out.
     */
    private List<ChanContainer> dataChans = new ArrayList<>();
    private SearchViewListener listener;

    public SearchChanView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundResource(R.color.menu_panel_bg);
        FlexLayout searchRow = new FlexLayout(context);
        etSearch = new EditText(context);
        etSearch.setSingleLine(true);
        etSearch.setHint(R.string.menu_search_hint);
        etSearch.setTextColor(ContextCompat.getColor(context, android.R.color.black));
        searchRow.addView(etSearch, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(searchRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        searchContent = new ChanViewNew(context);
        // Search rows show favourite and lock marks and, being ChanContainers, a type label.
        searchContent.setShowIcon(true);
        // Height 0 with weight 1 gives the list all the height left under the query row.
        addView(searchContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every change, including one that empties the field, which sends an
                // empty query.
                if (listener != null) listener.onSearch(s.toString());
            }
        });
        // Down from the query field goes to the results, when there are any.
        etSearch.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the press is handled, so the matching key-up is not taken as a second move;
                // with no results the key goes on to the field's default handling.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN && !dataChans.isEmpty()) {
                    // getFocus selects row 0 if nothing is selected yet.
                    searchContent.getFocus();
                    return true;
                }
                return false;
            }
        });
        // Left and right are dropped; the other callbacks go to the host unchanged.
        searchContent.setOnAction(new ChanViewNew.OnActionListener() {
            @Override
            public void onItemSelect(int position) {
                if (listener != null) listener.onItemSelect(position);
            }

            @Override
            public void onPrevious() {
            }

            @Override
            public void onItemClick(int position) {
                if (listener != null) listener.onItemClick(position);
            }

            @Override
            public void onNext() {
            }

            @Override
            public void onItemLongClick(int position) {
                if (listener != null) listener.onItemLongClick(position);
            }
        });
    }

    public void setSearchViewListener(SearchViewListener listener) {
        this.listener = listener;
    }

    public void setListData(List<ChanContainer> containers) {
        // null becomes an empty list, which also makes down in the field do nothing; setData
        // resets the list's selection.
        dataChans = containers == null ? new ArrayList<ChanContainer>() : containers;
        searchContent.setData(dataChans);
    }

    public List<ChanContainer> getDataChans() {
        return dataChans;
    }

    @Override
    public void getFocus() {
        etSearch.requestFocus();
    }

    public interface SearchViewListener {
        void onSearch(String query);

        void onItemSelect(int position);

        void onItemClick(int position);

        void onItemLongClick(int position);
    }
}
