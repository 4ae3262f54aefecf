/*
 * Replacement for the country-code picker library com.hbb20 (class CountryCodePicker), written for
 * this app from its callers: a view showing the chosen country's calling code, tapped to choose
 * another. The countries and their codes come from libphonenumber.
 */
package com.hbb20;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Shows e.g. "IN +91 ▾". A tap opens a searchable list of every country with its calling code;
 * the choice is kept across configuration changes. It starts on the device's country (its
 * locale's region), or India where that region has no calling code.
 */
public class CountryCodePicker extends TextView {

    private static final String FALLBACK_REGION = "IN";
    private static List<Country> countries;

    private Country selected;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountryCodePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
        select(find(Locale.getDefault().getCountry()));
        setOnClickListener(v -> openList());
    }

    /** The chosen country's calling code with a leading plus, e.g. "+91". */
    public String getSelectedCountryCodeWithPlus() {
        return "+" + selected.callingCode;
    }

    private void select(Country country) {
        selected = country;
        setText(country.region + " +" + country.callingCode + " \u25BE");
        setContentDescription(country.name + " +" + country.callingCode);
    }

    private static Country find(String region) {
        for (Country c : countries()) {
            if (c.region.equalsIgnoreCase(region)) {
                return c;
            }
        }
        for (Country c : countries()) {
            if (c.region.equals(FALLBACK_REGION)) {
                return c;
            }
        }
        return countries().get(0);
    }

    /** Every region that has a calling code, by name in the device's language. */
    private static synchronized List<Country> countries() {
        if (countries == null) {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            List<Country> list = new ArrayList<>();
            for (Integer code : util.getSupportedCallingCodes()) {
                for (String region : util.getRegionCodesForCountryCode(code)) {
                    if (!PhoneNumberUtil.REGION_CODE_FOR_NON_GEO_ENTITY.equals(region)) {
                        list.add(new Country(region, new Locale("", region).getDisplayCountry(), code));
                    }
                }
            }
            final Collator collator = Collator.getInstance();
            Collections.sort(list, (a, b) -> collator.compare(a.name, b.name));
            countries = Collections.unmodifiableList(list);
        }
        return countries;
    }

    private void openList() {
        Context context = getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(context);
        search.setHint("Search");
        search.setSingleLine(true);
        ListView list = new ListView(context);
        final ArrayAdapter<Country> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_list_item_1, new ArrayList<>(countries()));
        list.setAdapter(adapter);
        content.addView(search, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Select country")
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            select(adapter.getItem(position));
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.region = selected.region;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        if (saved.region != null) {
            select(find(saved.region));
        }
    }

    private static final class Country {
        final String region;
        final String name;
        final int callingCode;

        Country(String region, String name, int callingCode) {
            this.region = region;
            this.name = name;
            this.callingCode = callingCode;
        }

        /** The list's text; the search matches its start or the start of any word. */
        @Override
        public String toString() {
            return name + " (+" + callingCode + ")";
        }
    }

    static class SavedState extends View.BaseSavedState {
        String region;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            region = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(region);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
