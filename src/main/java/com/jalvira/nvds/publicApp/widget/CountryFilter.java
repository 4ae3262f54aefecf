package com.jalvira.nvds.publicApp.widget;

import android.widget.Filter;

import com.jalvira.nvds.publicApp.model.Country;

import java.util.ArrayList;
import java.util.List;

/**
 * Narrows a country dropdown to the names that start with the typed text, ignoring case, and
 * hands the matches to show().
 */
public abstract class CountryFilter extends Filter {
    private final List<Country.Data> allCounties;

    protected CountryFilter(List<Country.Data> allCounties) {
        this.allCounties = allCounties;
    }

    protected abstract void show(List<Country.Data> found);

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        List<Country.Data> found = new ArrayList<>();
        for (Country.Data country : allCounties) {
            if (constraint == null || country.getCountryName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                found.add(country);
            }
        }
        FilterResults results = new FilterResults();
        results.values = found;
        results.count = found.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        show((List<Country.Data>) results.values);
    }
}
