/*
 * Runs a two-tab contact screen: one tab shows a map image, social icons and a map link, and the
 * other holds an inquiry form. onCreateView inflates the layout, wires both panels through
 * initView, then calls fetchData, which loads country and purpose lists into the two drop-down
 * fields. Tapping a row in CountryAdapter stores countryID and countryName in the fragment.
 * isValidData requires that pick, and the submit branch of onClick sends the id with the trimmed
 * form text and shows the server's reply in a dialog.
 */
package com.jalvira.nvds.publicApp.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.jalvira.nvds.R;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.common.GlideOptions;
import com.jalvira.nvds.constants.WsStatusCode;
import com.jalvira.nvds.publicApp.api.PublicApiClient;
import com.jalvira.nvds.publicApp.model.Country;
import com.jalvira.nvds.publicApp.model.Inquiry;
import com.jalvira.nvds.publicApp.model.Purpose;
import com.jalvira.nvds.publicApp.model.request.ActionToken;
import com.jalvira.nvds.publicApp.model.request.RequestContactInquiry;
import com.jalvira.nvds.publicApp.utils.AppUtils;
import com.jalvira.nvds.publicApp.widget.CountryFilter;
import com.jalvira.nvds.publicApp.widget.DialogUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUsFragment extends Fragment implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName();

    /**
     * The inflated layout. It is set in onCreateView before initView runs, because every helper
     * looks up its views through it.
     */
    private View rootView;
    private TabLayout mTabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_public_contact_us, container, false);
        initView();
        // Must come after initView: the fetch callbacks call setAdapter on tvCountry and
        // tvPurpose, which secondView assigns.
        fetchData();
        return rootView;
    }

    /**
     * Adds the two tabs, where position 0 is the contact panel and position 1 is the form. It
     * shows the contact panel at once, then wires both panels so every field exists before any
     * click or fetch callback reads it.
     */
    private void initView() {
        mTabLayout = rootView.findViewById(R.id.tabLayout);
        mTabLayout.addTab(mTabLayout.newTab().setText("Contact Us"));
        mTabLayout.addTab(mTabLayout.newTab().setText("Inquire Now"));

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                // Only two tabs are added, so only positions 0 and 1 reach this switch; any other
                // position would leave the panels as they are.
                switch (index) {
                    case 0:
                        changeView(true);
                        break;
                    case 1:
                        changeView(false);
                        break;
                }
            }

            // The panels only change when a different tab is selected, so these two callbacks have
            // nothing to do.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        changeView(true);
        firstView();
        secondView();
    }

    /**
     * Shows exactly one of the two containers. The other is set to GONE rather than INVISIBLE, so
     * it takes no layout space.
     */
    private void changeView(boolean isContactUs) {
        if (isContactUs) {
            rootView.findViewById(R.id.llContactUs).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.llInquireNow).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.llInquireNow).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.llContactUs).setVisibility(View.GONE);
        }
    }

    private void firstView() {
        // Loads the bundled map drawable through Glide, center-cropped to fill the image view.
        GlideApp.with(getActivity()).load(R.drawable.staticmap)
                .apply(new GlideOptions().centerCrop())
                .into((ImageView) rootView.findViewById(R.id.imgMapLocation));
        // The six social icons share the fragment's onClick, which picks the link by view id; the
        // map image below gets its own listener instead.
        rootView.findViewById(R.id.imgFacebook).setOnClickListener(this);
        rootView.findViewById(R.id.imgTwitter).setOnClickListener(this);
        rootView.findViewById(R.id.imgYoutube).setOnClickListener(this);
        rootView.findViewById(R.id.imgLinkedIn).setOnClickListener(this);
        rootView.findViewById(R.id.imgPinterest).setOnClickListener(this);
        rootView.findViewById(R.id.imgInstagram).setOnClickListener(this);
        rootView.findViewById(R.id.imgMapLocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception in building or starting the intent, such as a null activity after
                // the fragment is detached, is printed and the tap does nothing.
                try {
                    // Opens the office location in Google Maps, if installed
                    Uri uri = Uri.parse("geo:12.345678,76.543210?q=" + Uri.encode("Example Holdings Pvt. Ltd"));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage("com.google.android.apps.maps");
                    // When no installed app can take this intent, resolveActivity returns null, so
                    // startActivity is skipped and the tap has no visible effect.
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it; the caller passes a full https
     * address.
     */
    private void openLink(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Form inputs assigned in secondView and read by isValidData and the submit branch of onClick.
     */
    private EditText etName, etEmail, etCompanyName, etPhoneNo, etCity, etAddress, etMessage;
    private AutoCompleteTextView tvCountry;
    private AutoCompleteTextView tvPurpose;

    private void secondView() {
        etName = rootView.findViewById(R.id.etName);
        etEmail = rootView.findViewById(R.id.etEmail);
        etCompanyName = rootView.findViewById(R.id.etCompanyName);
        etPhoneNo = rootView.findViewById(R.id.etPhoneNo);
        etCity = rootView.findViewById(R.id.etCity);
        etAddress = rootView.findViewById(R.id.etAddress);
        etMessage = rootView.findViewById(R.id.etMessage);
        tvCountry = rootView.findViewById(R.id.tvCountry);
        tvPurpose = rootView.findViewById(R.id.tvPurpose);
        // Both fields open their lists on a plain tap through onClick, so a user can pick without
        // typing.
        tvCountry.setOnClickListener(this);
        tvPurpose.setOnClickListener(this);
        rootView.findViewById(R.id.tvSubmit).setOnClickListener(this);
    }

    /**
     * Without a network the method returns before showing the dialog, and neither field gets an
     * adapter. Both requests send the stored token_id, or an empty string if none is saved.
     */
    private void fetchData() {
        if (!AppUtils.isNetworkAvailable(requireActivity())) return;
        DialogUtil.showProgressDialog(getActivity(), getFragmentManager());
        // The two calls run in parallel and share one progress dialog. Each callback dismisses it,
        // so the first reply hides it while the other list may still be loading.
        PublicApiClient.getApiService().apiGetCountry(
                new ActionToken("get_country", AppSetting.getString(getActivity(), "token_id", "")))
                .enqueue(new Callback<Country>() {
            @Override
            public void onResponse(Call<Country> call, Response<Country> response) {
                DialogUtil.dismissProgressDialog();
                // The list is set only for HTTP 200 with a body whose own code is 200 and whose
                // success flag is true. Any other reply leaves the field without choices and shows
                // no message.
                if (response.code() == 200 && response.body() != null) {
                    if (response.body().getResponseCode() == WsStatusCode.STATUS_CODE_200 && response.body().getSuccess()) {
                        // Uses the custom adapter rather than ArrayAdapter so a row tap can record
                        // the country id, not just the name.
                        CountryAdapter adapter = new CountryAdapter(tvCountry.getContext(), R.layout.layout_spinner_item, response.body().getData());
                        tvCountry.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<Country> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
        PublicApiClient.getApiService().apiGetPurpose(new ActionToken("get_purpose", AppSetting.getString(getActivity(), "token_id", ""))).enqueue(new Callback<Purpose>() {
            @Override
            public void onResponse(Call<Purpose> call, Response<Purpose> response) {
                DialogUtil.dismissProgressDialog();
                if (response.code() == 200 && response.body() != null) {
                    if (response.body().getResponseCode() == WsStatusCode.STATUS_CODE_200 && response.body().getSuccess()) {
                        // A plain ArrayAdapter shows each item's toString() and filters with
                        // ArrayAdapter's built-in filter.
                        tvPurpose.setAdapter(new ArrayAdapter<>(tvPurpose.getContext(), R.layout.layout_spinner_item, response.body().getData()));
                    }
                }
            }

            @Override
            public void onFailure(Call<Purpose> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Checks the fields in form order and stops at the first failure, so only one error shows at a
     * time. Text fields get focus and an inline error, while the two drop-downs get a toast. The
     * message field is never checked and may be empty. The keyboard is hidden only when every
     * check passes.
     */
    private boolean isValidData() {
        if (!AppUtils.isNetworkAvailableWithDialog(requireActivity())) return false;
        if (TextUtils.isEmpty(etName.getText())) {
            etName.requestFocus();
            etName.setError("Enter name");
            return false;
        } else if (TextUtils.isEmpty(etCompanyName.getText())) {
            etCompanyName.requestFocus();
            etCompanyName.setError("Enter company name");
            return false;
        } else if (!AppUtils.isValidEmail(etEmail.getText())) {
            etEmail.requestFocus();
            etEmail.setError("Enter valid email");
            return false;
        } else if (!AppUtils.isValidPhone(etPhoneNo.getText())) {
            etPhoneNo.requestFocus();
            etPhoneNo.setError("Enter valid phone no.");
            return false;
        } else if (countryID == null || !tvCountry.getText().toString().equals(countryName)) {
            Toast.makeText(getActivity(), "Select country", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(etCity.getText())) {
            etCity.requestFocus();
            etCity.setError("Enter city name");
            return false;
        } else if (TextUtils.isEmpty(etAddress.getText())) {
            etAddress.requestFocus();
            etAddress.setError("Enter address");
            return false;
        } else if (TextUtils.isEmpty(tvPurpose.getText())) {
            Toast.makeText(getActivity(), "Select your purpose", Toast.LENGTH_SHORT).show();
            return false;
        }
        AppUtils.hideKeyboard(requireActivity());
        return true;
    }

    /**
     * Trims surrounding spaces. AutoCompleteTextView is an EditText, so tvPurpose can be passed as
     * well.
     */
    private String getFieldValue(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Assigned only when a row in CountryAdapter is tapped. It stays null until then, and submit
     * sends it only while the field still shows countryName, the name of that row.
     */
    private String countryID;
    /**
     * Name of the row that set countryID, compared with the field text during validation.
     */
    private String countryName;

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the social icons, the two drop-down fields and the submit
        // button.
        switch (v.getId()) {
            case R.id.imgFacebook:
                openLink("https://www.facebook.com/ExampleBrand");
                break;
            case R.id.imgTwitter:
                openLink("https://twitter.com/examplebrand");
                break;
            case R.id.imgYoutube:
                openLink("https://www.youtube.com/user/examplebrand");
                break;
            case R.id.imgLinkedIn:
                openLink("https://www.linkedin.com/company/example-brand");
                break;
            case R.id.imgPinterest:
                openLink("https://www.pinterest.com/examplebrand/");
                break;
            case R.id.imgInstagram:
                openLink("https://www.instagram.com/examplebrand/");
                break;
            case R.id.tvCountry:
                // Tapping the field opens the list without typing: every country, or the ones
                // that matched the text typed last.
                tvCountry.showDropDown();
                break;
            case R.id.tvPurpose:
                // Same as the country field: the current purpose list opens on a tap.
                tvPurpose.showDropDown();
                break;
            case R.id.tvSubmit:
                if (isValidData()) {
                    DialogUtil.showProgressDialog(getActivity(), getFragmentManager());
                    // Country is sent as the id from the tapped row, not as the field text;
                    // purpose is sent as its trimmed text.
                    RequestContactInquiry inquiry = new RequestContactInquiry(getFieldValue(etName), getFieldValue(etCompanyName), getFieldValue(etEmail), getFieldValue(etPhoneNo), countryID, getFieldValue(etCity), getFieldValue(etAddress), getFieldValue(tvPurpose), getFieldValue(etMessage));
                    PublicApiClient.getApiService().apiGetInquiry(inquiry).enqueue(new Callback<Inquiry>() {
                        @Override
                        public void onResponse(Call<Inquiry> call, Response<Inquiry> response) {
                            DialogUtil.dismissProgressDialog();
                            // The dialog is dismissed first. If the fragment has lost its activity
                            // while the request ran, no dialog can be built, so the callback stops
                            // there.
                            if (getActivity() == null) return;
                            // HTTP 200 with a body shows the server's dialog. Any other HTTP reply
                            // shows a general error.
                            if (response.code() == 200 && response.body() != null) {
                                // HTTP 200 with a body can still be a server-side failure, which
                                // shows the error text from the body.
                                if (response.body().getResponseCode() == WsStatusCode.STATUS_CODE_200 && response.body().getSuccess()) {
                                    // The success message needs OK to close; the form fields keep
                                    // their values afterwards.
                                    new AlertDialog.Builder(getActivity())
                                            .setMessage(response.body().getData())
                                            .setCancelable(false)
                                            .setPositiveButton(android.R.string.ok, null)
                                            .create().show();
                                } else {
                                    AppUtils.onErrorDialog(getActivity(), response.body().getError());
                                }
                            } else {
                                AppUtils.onErrorDialog(getActivity(), getString(R.string.err_something_went_wrong));
                            }
                        }

                        @Override
                        public void onFailure(Call<Inquiry> call, Throwable t) {
                            t.printStackTrace();
                            DialogUtil.dismissProgressDialog();
                            if (getActivity() == null) return;
                            // Network or parsing failures show the throwable's message.
                            AppUtils.onFailureDialog(getActivity(), t.getMessage());
                        }
                    });
                }
                break;
        }
    }

    /**
     * Keeps the full country list and a current visible subset. Every position it hands out
     * indexes the subset, so a tapped row maps to the country actually shown.
     */
    private class CountryAdapter extends ArrayAdapter<Country.Data> {
        private LayoutInflater mInflater;
        private int mResource;
        /**
         * The visible list, replaced by each filter result. getCount, getItem and createItemView
         * all read it.
         */
        private List<Country.Data> counties;
        /**
         * The unfiltered list given to each new filter, so a shorter query searches all countries
         * again rather than the last narrowed result.
         */
        private final List<Country.Data> allCounties;

        public CountryAdapter(Context context, int resource, List<Country.Data> counties) {
            // The base adapter gets no items. getCount and getItem read counties instead, so
            // counties must not be null; getFilter narrows it to the names that start with the
            // typed text.
            super(context, resource);
            this.mInflater = LayoutInflater.from(context);
            this.mResource = resource;
            this.counties = counties;
            this.allCounties = counties;
        }

        @Override
        public Filter getFilter() {
            // Each call builds a new filter over allCounties. Its show override swaps in the
            // matches and notifies the drop-down to redraw.
            return new CountryFilter(allCounties) {
                @Override
                protected void show(List<Country.Data> found) {
                    counties = found;
                    notifyDataSetChanged();
                }
            };
        }

        /**
         * Both the closed view and the drop-down rows use the same builder, so they show the same
         * name.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        @Override
        public int getCount() {
            return counties.size();
        }

        @Override
        public Country.Data getItem(int position) {
            return counties.get(position);
        }

        private View createItemView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call rather than reusing convertView, so each row
            // gets a listener for its own position.
            final View view = mInflater.inflate(mResource, parent, false);
            ((TextView) view.findViewById(android.R.id.text1)).setText(counties.get(position).getCountryName());
            // Picking a row stores the country id that is sent with the inquiry
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads counties at tap time, so the position indexes the list currently
                    // shown, filtered or not.
                    countryID = counties.get(position).getCountryId();
                    countryName = counties.get(position).getCountryName();
                    // Writing the name makes the field match countryName, which isValidData
                    // checks. The row's own listener takes the click, so the list is closed here
                    // by hand.
                    tvCountry.setText(counties.get(position).getCountryName());
                    tvCountry.dismissDropDown();
                }
            });
            return view;
        }
    }
}
