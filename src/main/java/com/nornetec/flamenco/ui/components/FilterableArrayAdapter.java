/*
 * Serves a list adapter whose visible rows are a filtered selection of the caller's list: the
 * filter builds a new list of matches and, once published, getCount and getItem read that list
 * instead of the source until the next filtering.
 */
package com.nornetec.flamenco.ui.components;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An ArrayAdapter whose filter keeps the items whose text (toString) contains the typed text,
 * ignoring case. The list passed in stays the adapter's source: changes the caller makes to it
 * show up, unfiltered until the next filtering.
 */
public class FilterableArrayAdapter<T> extends ArrayAdapter<T> {

    private final List<T> items;
    private List<T> filteredItems;

    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint counts as empty, and an empty query matches every item, since any
            // string contains the empty string; for example " Wi " becomes "wi", which matches an
            // item whose text is "WiFi".
            String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
            List<T> matches = new ArrayList<>();
            // Loops over a copy of the source, since performFiltering runs on a worker thread
            // while the caller may change the list.
            for (T item : new ArrayList<>(items)) {
                if (String.valueOf(item).toLowerCase(Locale.ROOT).contains(query)) {
                    matches.add(item);
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            filteredItems = (List<T>) results.values;
            notifyDataSetChanged();
        }
    };

    public FilterableArrayAdapter(@NonNull Context context, int resource, @NonNull List<T> objects) {
        super(context, resource, objects);
        this.items = objects;
        this.filteredItems = objects;
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public T getItem(int position) {
        return filteredItems.get(position);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return filter;
    }
}
