/*
 * Shows a two-page pager, a gallery list and an invoice list, inside a fragment. The fragment also
 * provides a search bar, date and invoice filters, and a "more" dialog of bulk actions on the
 * items selected on the gallery page. The filter controls write positional values into
 * searchGallery, and loadSearchDataSet passes them, together with searchText, through
 * PagerAdapter.setSearchValue to whichever page isInvoiceTab names. The more dialog copies ids
 * from the gallery page's selected items into the Array_* lists, which the AsyncTask inner classes
 * then read to post JSON to WsUrl.Base_URL. Sub-user rights, parsed by Gson from AppSetting,
 * decide which controls show and whether the download service starts. initViews, run from
 * onCreateView, must finish before the search, pager or more-dialog methods are called.
 */
package com.jalvira.nvds.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.assign_new_group.ArchitectAssignActivity;
import com.jalvira.nvds.assign_new_group.AssignToPresentationMasterActivity;
import com.jalvira.nvds.assign_new_group.AssignToPresentationSharedActivity;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.db.DbHelper;
import com.jalvira.nvds.fragment.GalleryListFragment;
import com.jalvira.nvds.fragment.InvoiceListFragment;
import com.jalvira.nvds.service.Constants;
import com.jalvira.nvds.service.DownloadService;
import com.jalvira.nvds.shareMultipleImage.ShareMultipleImageActivity;
import com.jalvira.nvds.shareMultipleImage.model.ShareImageData;
import com.jalvira.nvds.vo.GalleryListVo;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.READ_CONTACTS;

/**
 * A support-library Fragment that also receives date picks from the DatePickerDialog it opens.
 * onDateSet writes the picked date into whichever date button the startDate flag names.
 */
public class InvoiceListActivity extends Fragment implements DatePickerDialog.OnDateSetListener {

    public static final String DEALER_USER_ID = "dealer_id";
    public static final String DEALER_USER_NAME = "dealer_name";

    /**
     * Root view inflated in onCreateView; initViews looks up every child view through it, so it
     * must be set first.
     */
    public View view;
    private Toolbar atHeader;
    private EditText edtSearch;


    private ImageView img_sidemenu, img_search, img_more;

    private RecyclerView mRvNewsList;

    /**
     * Passed to both pages through newInstance when PagerAdapter builds them.
     */
    private String mDealerId;
    private String mDealerName;
    private PagerAdapter pagerAdapter;
    /**
     * The top-level more dialog built in getMoreItem. The async tasks reach it as
     * InvoiceListActivity.this.dialog to dismiss it after a server reply, so getMoreItem must have
     * assigned it before any of those tasks finish.
     */
    private Dialog dialog;
    DbHelper dbHelper;
    String userId;

    private MenuItem menuDelete;
    private MenuItem menuSearch;

    /**
     * Positional filter list as the Go button fills it: index 0 is the typed text, 1 the start
     * date, 2 the end date and 3 the invoice number, with "" for an unset filter. addValue inserts
     * rather than replaces, so a second Go press without hideSearch puts the new four values at
     * 0-3 and pushes the earlier four to 4-7.
     */
    List<String> searchGallery = new ArrayList<>();
    /**
     * True when the start-date button opened the picker and false for the end-date button;
     * onDateSet reads it to choose which button gets the text.
     */
    boolean startDate = false;
    /**
     * "Select" is the sentinel the Go handler treats as no invoice chosen; loadInvoice's spinner
     * listener overwrites it with the picked item.
     */
    String selectedInvoiceNo = "Select";
    Button btnStartDate, btnEndDate, btnInvoice;
    Button btnGo;
    MaterialSpinner spinner;
    private ViewPager viewPager;
    private TextView mGalleryTab, mInvoiceTab;
    public static final int MY_PERMISSIONS_REQUEST_READ_CONTECT = 123;

    /**
     * Chooses the target page in PagerAdapter.setSearchValue and hides the date filters in
     * showSearch. The tab clicks set it, and so does PagerAdapter.getPageTitle as a side effect;
     * swiping the pager does not change it.
     */
    boolean isInvoiceTab = false;
    /**
     * Array_id, Array_group_id, Array_product_id and Array_delete_id are filled in step from the
     * selected items in getMoreItem, so equal indices describe the same item.
     * Array_product_group_id stops at the first zero group id and can be shorter.
     */
    ArrayList<Integer> Array_id=new ArrayList<>();
    ArrayList<Integer> Array_product_group_id=new ArrayList<>();
    ArrayList<Integer> Array_group_id=new ArrayList<>();
    ArrayList<Integer> Array_product_id=new ArrayList<>();
    ArrayList<Integer> Array_delete_id=new ArrayList<>();
    /**
     * Last text query sent to a page. The Go handler sets it to "1", the editor handler to the
     * typed query, and hideSearch back to "".
     */
    private String searchText = "";

    /**
     * Returns false on the first entry that is not the empty string and true otherwise. An empty
     * list therefore returns true, and so does ["", "", "", ""], which makes the Go handler show
     * its toast instead of searching.
     */
    public static boolean isAllNull(List<String> list) {
        for (String s : list) {
            if (!s.equalsIgnoreCase(""))
                return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_invoice_list, container, false);
        // userId and dbHelper are set before initViews because loadInvoice, reached from
        // showSearch, reads invoices for this user through dbHelper.
        userId = AppSetting.getString(getActivity(), "user_id", "");
        dbHelper = new DbHelper(getActivity());
        initViews();
        return view;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Picker months are zero-based, hence the +1. Day 5 with month index 0 gives "5-1-"
        // followed by the year. There is no zero padding, and this text is later read back from
        // the button by the Go handler.
        String date = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
        if (startDate) {
            btnStartDate.setText(date);
        } else {
            btnEndDate.setText(date);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Raises a flag in the shared Constants holder while this fragment is attached to an
        // activity.
        Constants.purchaseHistoryAttach = true;
    }

    @Override
    public void onDetach() {
        Constants.purchaseHistoryAttach = true;
        super.onDetach();
    }

    /**
     * Starts DownloadService in foreground mode when it is not already running. The "dealer" user
     * type always gets it; "dealer_sub_user" gets it only when the rights map holds "206" with
     * value "1"; any other user type starts nothing. In a Gson Object map, JSON strings become
     * String values, so the right matches only when it is stored as the string "1".
     */
    public void startService() {
        if (AppSetting.getString(requireContext(), "user_type", "").equalsIgnoreCase("dealer")) {
            if (!DownloadService.isMyServiceRunning(requireActivity(), DownloadService.class)) {
                Intent serviceIntent = new Intent(requireActivity(), DownloadService.class);
                serviceIntent.setAction("com.jalvira.nvds.action.startforeground");
                requireActivity().startService(serviceIntent);
            }
        } else if (AppSetting.getString(requireActivity(), "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
            Gson gson = new Gson();
            HashMap<String, Object> oobj_user_right = gson.fromJson(AppSetting.getString(requireActivity(), "hashmap_subuser_right", ""), new TypeToken<HashMap<String, Object>>() {
            }.getType());
            // Sub-users only start the download service when right "206" is granted
            for (HashMap.Entry<String, Object> entry : oobj_user_right.entrySet()) {
                if (entry.getKey().equals("206") && entry.getValue().equals("1")) {
                    if (!DownloadService.isMyServiceRunning(requireActivity(), DownloadService.class)) {
                        Intent serviceIntent = new Intent(requireActivity(), DownloadService.class);
                        serviceIntent.setAction("com.jalvira.nvds.action.startforeground");
                        requireActivity().startService(serviceIntent);
                    }
                    // The key "206" can appear only once in a map, so the scan ends on the first
                    // match whether or not the service was started.
                    break;
                }
            }
        }


    }

    /**
     * Asks the platform to stop DownloadService; the intent carries the stop action so the service
     * sees the same action string family used to start it.
     */
    public void stopService() {
            Intent serviceIntent = new Intent(requireActivity(), DownloadService.class);
            serviceIntent.setAction("com.jalvira.nvds.action.stopforeground");
            requireActivity().stopService(serviceIntent);

    }

    /**
     * Opens the date picker at today's date, and onDateSet receives the result through this
     * fragment. The three highlighted days are today and the same weekday one week before and
     * after, because adding one WEEK_OF_MONTH shifts the date by seven days.
     */
    public void startDate() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                InvoiceListActivity.this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        Calendar first = Calendar.getInstance();
        Calendar second = Calendar.getInstance();
        second.add(Calendar.WEEK_OF_MONTH, -1);
        Calendar third = Calendar.getInstance();
        third.add(Calendar.WEEK_OF_MONTH, 1);
        dpd.setHighlightedDays(new Calendar[]{first, second, third});
        // Shown on the activity's platform FragmentManager rather than the support one this
        // fragment uses elsewhere.
        dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
    }

    private void initViews() {
        img_search = (ImageView) view.findViewById(R.id.img_search);
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearch();
            }
        });
        img_sidemenu = (ImageView) view.findViewById(R.id.img_sidemenu);
        img_sidemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer through a static field on HomeActivity, so the hosting
                // HomeActivity must have set that field before the tap.
                HomeActivity.mDrawerLayout.openDrawer(Gravity.START);
            }
        });
        img_more = (ImageView) view.findViewById(R.id.img_more);
        // For sub-users, right "207" controls the more button: "0" hides it and any other value
        // shows it. When the key is absent, or the user is of another type, the layout's own
        // visibility stays.
        if (AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
            Gson gson = new Gson();
            HashMap<String, Object> oobj_user_right = gson.fromJson(AppSetting.getString(getActivity(), "hashmap_subuser_right", ""), new TypeToken<HashMap<String, Object>>() {
            }.getType());
            for (HashMap.Entry<String, Object> entry : oobj_user_right.entrySet()) {
                if (entry.getKey().equals("207")) {
                    if (entry.getValue().equals("0")) {
                        img_more.setVisibility(View.GONE);
                    } else {
                        img_more.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMoreItem();
            }
        });

        mGalleryTab = view.findViewById(R.id.ail_tvGalleryTab);
        mInvoiceTab = view.findViewById(R.id.ail_tvInvoiceTab);
        // Same pattern for the invoice tab with right "208"; hiding the tab removes only the tap
        // target, and the pager can still be swiped to page 1.
        if (AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
            Gson gson = new Gson();
            HashMap<String, Object> oobj_user_right = gson.fromJson(AppSetting.getString(getActivity(), "hashmap_subuser_right", ""), new TypeToken<HashMap<String, Object>>() {
            }.getType());
            for (HashMap.Entry<String, Object> entry : oobj_user_right.entrySet()) {
                if (entry.getKey().equals("208")) {
                    if (entry.getValue().equals("0")) {
                        mInvoiceTab.setVisibility(View.GONE);
                    } else {
                        mInvoiceTab.setVisibility(View.VISIBLE);
                    }
                }
            }

        }

        edtSearch = (EditText) view.findViewById(R.id.fdis_edtSearchProduct);
        btnStartDate = (Button) view.findViewById(R.id.btnStartDate);
        btnEndDate = (Button) view.findViewById(R.id.btnEndDate);
        btnGo = (Button) view.findViewById(R.id.btnGo);
        btnInvoice = (Button) view.findViewById(R.id.btnInvoice);
        spinner = (MaterialSpinner) view.findViewById(R.id.spinner);
        viewPager = view.findViewById(R.id.nf_viewpager);
        // Built on the activity's support FragmentManager. instantiateItem on this adapter is what
        // the rest of the class uses to reach the live page fragments.
        pagerAdapter = new PagerAdapter(getActivity().getSupportFragmentManager(),getActivity());
        viewPager.setAdapter(pagerAdapter);

        // Only restyles the two tab labels to match the shown page. It does not update
        // isInvoiceTab, so after a swipe the search target stays whatever the last tab click or
        // getPageTitle call left.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Page 0 is the gallery: the selected tab gets the green background and white
                // text, and the other gets the stroked background and gray text.
                if (position == 0) {
                    mGalleryTab.setBackgroundResource(R.drawable.rec_green_bd);
                    mGalleryTab.setTextColor(getResources().getColor(R.color.white));

                    mInvoiceTab.setBackgroundResource(R.drawable.rec_black_stroke_corner);
                    mInvoiceTab.setTextColor(getResources().getColor(R.color.gray));

                } else {
                    mGalleryTab.setBackgroundResource(R.drawable.rec_black_stroke_corner);
                    mGalleryTab.setTextColor(getResources().getColor(R.color.gray));

                    mInvoiceTab.setBackgroundResource(R.drawable.rec_green_bd);
                    mInvoiceTab.setTextColor(getResources().getColor(R.color.white));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        mGalleryTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before hideSearch and showSearch. As a result, hideSearch's
                // empty-search reset goes to the page being switched to, and showSearch then shows
                // the date and invoice filters only if that page is the gallery.
                isInvoiceTab = false;
                if (edtSearch.getVisibility() == View.VISIBLE) {
                    hideSearch();
                    showSearch();
                    edtSearch.setText("");
                }
                viewPager.setCurrentItem(0);
            }
        });

        mInvoiceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the gallery tab click: with the flag now true, showSearch leaves only
                // the text field visible.
                isInvoiceTab = true;
                if (edtSearch.getVisibility() == View.VISIBLE) {
                    hideSearch();
                    showSearch();
                    Log.e("TAG", "isInvoiceTab----111---->" + isInvoiceTab);
                    edtSearch.setText("");
                }
                viewPager.setCurrentItem(1);
            }
        });

        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable, so the layout
                    // must give this field one. A touch released within that drawable's width of
                    // the field's right edge counts as tapping it; it clears the text and closes
                    // the search row.
                    if (event.getRawX() >= (edtSearch.getRight() - edtSearch.getCompoundDrawables()[2].getBounds().width())) {
                        // Deleting the text when cancel button click
                        edtSearch.setText(null);
                        edtSearch.clearFocus();
                        Log.e("TAG", "hideSearch---5461----->");
                        hideSearch();
                        // Returning true consumes the touch so the field does not also react to it
                        // as a normal tap.
                        return true;
                    }
                }
                return false;
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so the key-event test is one grouped case: a search or
                // done IME action, or an Enter key-down from a hardware keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || event != null
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String searchQuary = edtSearch.getText().toString().trim();
                    Log.e("TAG", "searchQuary-----111-->" + searchQuary);
                    Log.e("TAG", "searchText-----111-->" + searchText);

                    // A query equal to the last one, ignoring case, does not reload. For example,
                    // "tile" after "TILE" only hides the keyboard and inserts "" at index 0 of
                    // searchGallery. After a Go press, searchText is "1", so typing "1" also
                    // counts as unchanged.
                    if (searchText != null && searchText.equalsIgnoreCase(searchQuary)) {
                        CommonUtil.hideKeyboard(getActivity(), edtSearch);
                        searchGallery.add(0, "");
                        return true;
                    } else {
                        CommonUtil.hideKeyboard(getActivity(), edtSearch);
                        // A new query is inserted at index 0 ahead of any earlier filter values
                        // and remembered in searchText before the current page is asked to reload.
                        searchGallery.add(0, searchQuary);
                        searchText = searchQuary;
                        loadSearchDataSet();
                        Log.e("TAG", " searchText" + searchText);
                        return true;
                    }

                }
                return false;
            }
        });
        // Every search control starts hidden; showSearch reveals the text field and, for dealers
        // on the gallery tab, the filter row.
        edtSearch.setVisibility(View.GONE);
        btnStartDate.setVisibility(View.GONE);
        btnEndDate.setVisibility(View.GONE);
        btnInvoice.setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
        btnGo.setVisibility(View.GONE);

        btnStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before the picker opens, because onDateSet reads it only
                // when the user confirms a date.
                startDate = true;
                startDate();
            }
        });

        btnEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDate = false;
                startDate();
            }
        });
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the four positional filters in order 0 to 3 and marks searchText as "1"
                // so the gallery page receives a non-empty query along with them.
                searchText = "1";
                addValue(0, edtSearch.getText().toString());
                // The buttons still showing their placeholder text, compared ignoring case, mean
                // no date was picked and map to "".
                if (btnStartDate.getText().toString().equalsIgnoreCase("Start Date")) {
                    addValue(1, "");
                } else addValue(1, btnStartDate.getText().toString());

                if (btnEndDate.getText().toString().equalsIgnoreCase("End Date")) {
                    addValue(2, "");
                } else addValue(2, btnEndDate.getText().toString());

                if (selectedInvoiceNo.equalsIgnoreCase("Select")) {
                    addValue(3, "");
                } else addValue(3, selectedInvoiceNo);

                // Checks the whole list, including any values left from earlier presses. Only when
                // every entry is "" does it show a toast instead of reloading.
                if (isAllNull(searchGallery)) {
                    Toast.makeText(getActivity(), "Select at least one filter option", Toast.LENGTH_LONG).show();
                } else {
                    loadSearchDataSet();
                }
            }
        });

    }

    /**
     * Only the gallery page at position 0 has a long-click selection mode; on the invoice page
     * this always reports false. instantiateItem returns the page fragment the adapter already
     * holds for that position.
     */
    public boolean isLongClickEnable() {
        if (viewPager.getCurrentItem() == 0) {
            GalleryListFragment f = (GalleryListFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            return f.isLongClickEnable();
        } else {
            return false;
        }
    }

    /**
     * Casts the current page to GalleryListFragment without checking the position, so callers must
     * only use this while page 0 is shown; on page 1 the cast throws ClassCastException.
     */
    public void setLongClickEnable(boolean longClickEnable) {
        GalleryListFragment f = (GalleryListFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        f.setLongClickEnable(longClickEnable);
    }

    /**
     * Inserts at Index and shifts later entries right. Index must lie between 0 and the current
     * size, or ArrayList throws IndexOutOfBoundsException.
     */
    public void addValue(int Index, String value) {
        searchGallery.add(Index, value);
    }

    /**
     * Sends the current searchText and filter list to the page selected by isInvoiceTab through
     * the adapter.
     */
    private void loadSearchDataSet() {
        int position = viewPager.getCurrentItem();
        ((PagerAdapter) viewPager.getAdapter()).setSearchValue(searchText, searchGallery);
    }

    /**
     * Every user gets the text field. The date buttons, spinner and Go button appear only on the
     * gallery tab for the "dealer" user type, and only then are the invoice numbers loaded into
     * the spinner. btnInvoice is never shown here.
     */
    public void showSearch() {
        edtSearch.setVisibility(View.VISIBLE);
        edtSearch.requestFocus();

        if (!isInvoiceTab && AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("dealer")) {
            Log.e("TAG", "showSearch condition is true");
            btnStartDate.setVisibility(View.VISIBLE);
            btnEndDate.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.VISIBLE);
            btnGo.setVisibility(View.VISIBLE);
            loadInvoice();

            // Opening the filter row switches off the gallery page's long-click selection. This
            // happens only when a fragment carries that tag; a null lookup leaves it alone.
            Fragment fgl = getFragmentManager().findFragmentByTag(GalleryListFragment.class.getSimpleName());
            if (fgl != null) {
                GalleryListFragment f = (GalleryListFragment) fgl;
                if (f.isLongClickEnable()) {
                    f.setLongClickEnable(false);
                }
            }

        }

        CommonUtil.showKeyboard(getActivity(), edtSearch);


    }

    /**
     * Opens only when not already open; closeDB closes unconditionally, so each read in this class
     * is bracketed by one openDB and one closeDB.
     */
    public void openDB() {
        if (!dbHelper.dbIsOpen()) {
            dbHelper.open();
        }
    }

    public void closeDB() {
        dbHelper.close();
    }

    public void loadInvoice() {
        openDB();
        // The database is closed straight after copying the invoice numbers into an array, so the
        // spinner works from the copy.
        String[] invoiceNos = dbHelper.getAllInvoiceNo(userId).toArray(new String[0]);
        closeDB();
        // With no invoices the spinner keeps whatever items it had and no new listener is
        // attached, so selectedInvoiceNo keeps its previous value, "Select" at first.
        if (invoiceNos.length > 0) {
            spinner.setItems(invoiceNos);
            spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
                @Override
                public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                    // Stores the chosen invoice number for the Go handler to put at filter index
                    // 3.
                    selectedInvoiceNo = item;
                }
            });
        }
    }

    /**
     * Hides every search control, shows the search icon again and clears searchText and
     * searchGallery. It then pushes that empty search to the page named by isInvoiceTab so the
     * list shows unfiltered. Clearing must come before loadSearchDataSet, or the old filters would
     * be sent again. The date button texts and selectedInvoiceNo are not reset.
     */
    public void hideSearch() {
        CommonUtil.hideKeyboard(getActivity(), edtSearch);
        btnStartDate.setVisibility(View.GONE);
        btnEndDate.setVisibility(View.GONE);
        btnInvoice.setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
        btnGo.setVisibility(View.GONE);
        edtSearch.setVisibility(View.GONE);
        img_search.setVisibility(View.VISIBLE);
        searchText = "";
        searchGallery.clear();
        loadSearchDataSet();

    }

    /**
     * Serves exactly two pages, the gallery at 0 and invoices at 1. registeredFragments keeps the
     * live fragment for each position as it is instantiated, and setSearchValue reads it to reach
     * the page that should receive a search.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {

        Context context;
        SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
        private String searchValue;

        public PagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        /**
         * Called by the pager when it needs a fresh fragment for a position; any position other
         * than 0 yields the invoice page.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return GalleryListFragment.newInstance(mDealerId, searchValue);
            } else {
                return InvoiceListFragment.newInstance(mDealerId, searchValue);
            }
        }

        /**
         * The superclass returns the existing fragment for the position or creates one through
         * getItem; recording it here lets getRegisteredFragment find it later.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Besides returning each page's TAG as its title, this sets isInvoiceTab to match the
         * position asked for, so any call for position 1 moves the search target to the invoice
         * page.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                isInvoiceTab = false;
                return GalleryListFragment.TAG;
            } else {
                isInvoiceTab = true;
                return InvoiceListFragment.TAG;
            }

        }

        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }

        /**
         * The invoice page receives only the text, and the gallery page receives the text and the
         * positional filter list. The target page must already have been instantiated, since
         * getRegisteredFragment returns null otherwise and the call would throw.
         */
        public void setSearchValue(String searchText, List<String> searchGallery) {
            Log.e("TAG", "setSearchValue - " + isInvoiceTab + " searchTExt - " + searchText);
            if (isInvoiceTab) {
                InvoiceListFragment f = (InvoiceListFragment) getRegisteredFragment(1);
                f.setSearchQuery(searchText);
            } else {
                GalleryListFragment f = (GalleryListFragment) getRegisteredFragment(0);
                f.setSearchQuery(searchText, searchGallery);
            }

        }
    }

    /**
     * Builds the bulk-action dialog for the items selected on the gallery page and returns at once
     * when the invoice page is shown. The Array_* lists are cleared and refilled here, so every
     * action in the dialog works on the selection as it was when the dialog opened.
     */
    public void getMoreItem() {

        Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        if(fragment instanceof InvoiceListFragment){
            return;
        }
        final List<GalleryListVo.DataVo> finalDataVos = ((GalleryListFragment) fragment).getAssignItemList();
        Array_id.clear();
        Array_product_group_id.clear();
        Array_group_id.clear();
        Array_product_id.clear();
        Array_delete_id.clear();
        if (finalDataVos!=null){
            for (int i = 0; i < finalDataVos.size(); i++) {
                Array_id.add(finalDataVos.get(i).get_id());
                Array_group_id.add(finalDataVos.get(i).getGroup_id());
                Array_product_id.add(finalDataVos.get(i).getProduct_id());
                Array_delete_id.add(finalDataVos.get(i).getId_delete());
            }

            // Collects product group ids in order until the first zero, which stops the loop. For
            // example, ids [7, 0, 9] give [7], and a zero first gives an empty list, which the
            // assign-presentation action treats as nothing selected.
            for (int i = 0; i < finalDataVos.size(); i++) {

                GalleryListVo.DataVo data = finalDataVos.get(i);
                Log.e("TAG", "data------111-------->" + data.getProduct_id());
                Log.e("TAG", "data------222-------->" + data.getGroup_id());
                Log.e("TAG", "data------333-------->" + data.getId_delete());
                if (data.getProduct_group_id() == 0) {
                    break;
                } else {
                    Array_product_group_id.add(data.getProduct_group_id());
                }
            }
            // Assigned to the field so the async tasks can dismiss it. It cannot be cancelled by
            // back or an outside tap; only its own buttons close it.
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_more_purchase_history_main_page);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            TextView txt_assign_presentation = (TextView) dialog.findViewById(R.id.txt_assign_to_presentation);
            TextView txt_add_architect = (TextView) dialog.findViewById(R.id.txt_add_to_architect);
            TextView txt_add_Dead_Stock = (TextView) dialog.findViewById(R.id.txt_add_to_dead_stock);
            TextView txt_delete = (TextView) dialog.findViewById(R.id.txt_delete);
            final TextView txt_cancle = (TextView) dialog.findViewById(R.id.txt_cencel);

            txt_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Asks for confirmation first. With a network, Confirm starts the dead-stock upload
            // and closes the more dialog through InvoiceListActivity.this.dialog, because the
            // callback's own dialog parameter names the confirmation alert.
            txt_add_Dead_Stock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle("Add to Dead Stock");
                    alert.setMessage("Are you sure you want to add this items to Dead Stock?");
                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (Share.isNetworkAvaliable(getActivity())) {
                                new HttpAsyncTask_Add_to_deade_stock().execute(WsUrl.Base_URL);
                                InvoiceListActivity.this.dialog.dismiss();
                            } else {
                                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    alert.show();

                }
            });

            // The more dialog closes before the next step. With at least one product group id, the
            // four shared presentation ids are emptied, so Confirm passes only after the user
            // picks fresh ids in the master and shared presentation screens opened below.
            txt_assign_presentation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (Array_product_group_id.size() > 0) {
                        Share.assign_presentation_share_id_final = "";
                        Share.assign_presentation_master_id_final = "";
                        Share.assign_presentation_share_id = "";
                        Share.assign_presentation_master_id = "";

                        // This local dialog shadows the field inside the block, so the buttons
                        // below close only the presentation chooser.
                        final Dialog dialog = new Dialog(getContext());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dlg_which_assign_presentation);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                        TextView txt_add_presentation = (TextView) dialog.findViewById(R.id.txt_master_presentation);
                        TextView txt_share_presentation = (TextView) dialog.findViewById(R.id.txt_shared_presentation);
                        TextView txt_cencle = (TextView) dialog.findViewById(R.id.txt_cancle);
                        TextView txt_confirm = (TextView) dialog.findViewById(R.id.txt_confirm);

                        txt_cencle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        txt_add_presentation.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(getActivity(), AssignToPresentationMasterActivity.class);
                                startActivity(i);
                            }
                        });

                        txt_share_presentation.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(getActivity(), AssignToPresentationSharedActivity.class);
                                startActivity(i);
                            }
                        });

                        txt_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Both the master and shared final ids must be non-empty before
                                // the assignment is posted; otherwise a toast reports no item
                                // selected.
                                if (Share.assign_presentation_master_id_final.length() != 0 && Share.assign_presentation_share_id_final.length() != 0) {
                                    if (Share.isNetworkAvaliable(getActivity())) {
                                        new HttpAsyncTask_Assign_presentation().execute(WsUrl.Base_URL);
                                        dialog.dismiss();
                                    } else {
                                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "No item selected", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    } else {
                        dialog.dismiss();
                        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                        alert.setTitle("Please select product to add to presentation");

                        alert.setNegativeButton("OK", null);
                        alert.show();
                    }
                }
            });

            // Only when items are selected, it opens the architect screen with the group and
            // product id lists as extras. With nothing selected, the tap does nothing and the
            // dialog stays open.
            txt_add_architect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Array_group_id.size() > 0) {
                        Share.array_assign_sub_user.clear();
                        Intent intent = new Intent(getActivity(), ArchitectAssignActivity.class);
                        intent.putIntegerArrayListExtra("group_id", Array_group_id);
                        intent.putIntegerArrayListExtra("product_id", Array_product_id);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }
            });
            // Sharing needs between 1 and 5 selected items; 6 items, for example, only show the
            // limit toast and keep the dialog open.
            dialog.findViewById(R.id.txt_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Array_group_id.size() > 0) {
                        Share.array_assign_sub_user.clear();
                        if (finalDataVos.size() > 0 && finalDataVos.size() <= 5) {

                            ArrayList<ShareImageData> imageData = new ArrayList<>();
                            imageData.clear();
                            for (GalleryListVo.DataVo data : finalDataVos) {
                                try {
                                    // An item whose share data cannot be built is logged and left
                                    // out, so fewer entries than selected items can be passed on.
                                    imageData.add(new ShareImageData(data.getPhotoNumber(), data.getSalesItemname(), String.valueOf(data.getNoOfSheets())));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                           Intent intent = new Intent(getActivity(), ShareMultipleImageActivity.class);
                            intent.putParcelableArrayListExtra("ImageData", imageData);
                            startActivity(intent);
                            dialog.dismiss();
                        } else {
                            Toast.makeText(getActivity(), "You can share maximum 5 product", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        dialog.dismiss();
                        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                        alert.setTitle("Please select product to share");

                        alert.setNegativeButton("OK", null);
                        alert.show();
                    }
                }
            });

            // Opens a confirmation dialog that an outside tap can close. Pressing delete starts
            // the server deletion when a network is present, and the confirmation closes whether
            // or not the task was started.
            txt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Dialog(getContext());
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dlg_delete_purchase_history_item);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    final TextView txt_delete = (TextView) dialog.findViewById(R.id.txt_delete_confirm);
                    final TextView txt_cancle = (TextView) dialog.findViewById(R.id.txt_cancle);
                    txt_cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Share.hideKeyboardFrom(getActivity(), txt_cancle);
                        }
                    });
                    txt_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Share.isNetworkAvaliable(getActivity())) {
                                new HttpAsyncTask_delete().execute(WsUrl.Base_URL);
                                dialog.dismiss();
                            } else {
                                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                            Share.hideKeyboardFrom(getActivity(), txt_delete);
                        }
                    });
                }
            });
        }else {
            Toast.makeText(getActivity(), "Please select product", Toast.LENGTH_SHORT).show();
        }




    }

    /**
     * Posts the add-to-presentation request. The reply is read on the background thread, and the
     * outcome is shown in an alert on the UI thread. get_responce becomes true only when
     * response_code is "200"; error then holds the server's message, and otherwise its error text.
     */
    public class HttpAsyncTask_Assign_presentation extends AsyncTask<String, Void, String> {
        Boolean get_responce = false;
        String error;
        ArrayList<String> array_presentation_ids = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getActivity().getSupportFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            // On success, OK also closes the more dialog through the field; on failure the alert
            // just shows the server's error.
            CommonUtil.dismissProgressDialog();
            Log.e("TAG", "get_response--->" + get_responce);

            if (get_responce) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(error);

                alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InvoiceListActivity.this.dialog.dismiss();
                    }
                });
                alert.show();
                get_responce = false;
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(error);
                alert.setNegativeButton("OK", null);
                alert.show();
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            InputStream inputStream = null;
            String result = "";
            JSONObject jsonObject = new JSONObject();
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);

                JSONObject jsonobj_request = new JSONObject();
                jsonobj_request.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonobj_request.accumulate("action", "add_to_presentation");
                // The id list goes as its ArrayList string form, not as a JSON array; for example,
                // ids 7 and 9 are sent as the string "[7, 9]".
                jsonobj_request.accumulate("product_group_id", Array_product_group_id.toString());
                jsonobj_request.accumulate("shared_presentation_id", Share.assign_presentation_share_id_final);
                jsonobj_request.accumulate("master_presentation_id", Share.assign_presentation_master_id_final);

                String json = jsonobj_request.toString();
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();

                // convert inputstream to string
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsonobj_get_resonce = new JSONObject(result);
                    if (jsonobj_get_resonce.getString("response_code").equals("200")) {
                        get_responce = true;
                        error = jsonobj_get_resonce.getString("message");
                    } else {
                        error = jsonobj_get_resonce.getString("error");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

    }

    /**
     * Posts the selected items to the dead-stock action with the dealer's user id. jsoncart runs
     * inside doInBackground, so the image downloads it performs happen off the UI thread. Success
     * and failure show the same alert built from error.
     */
    public class HttpAsyncTask_Add_to_deade_stock extends AsyncTask<String, Void, String> {
        Boolean get_responce = false;
        String error,img_str;
        ArrayList<String> array_image = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Uses this fragment's FragmentManager for the progress dialog, where the other two
            // tasks pass the activity's support FragmentManager.
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());

        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            if (get_responce) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(error);
                alert.setNegativeButton("OK", null);
                alert.show();
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(error);
                alert.setNegativeButton("OK", null);
                alert.show();
            }
        }

        @Override
        protected String doInBackground(String... urls) {

            InputStream inputStream = null;
            String result = "";
            JSONObject jsonObject = new JSONObject();
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);

                JSONObject jsonobj_request = new JSONObject();
                jsonobj_request.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonobj_request.accumulate("action", "add_to_dead_stock");
                jsonobj_request.accumulate("dealer_id", AppSetting.getString(getActivity(), "user_id", ""));
                jsonobj_request.accumulate("photos", jsoncart());
                String json = jsonobj_request.toString();
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();

                // convert inputstream to string
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsonobj_get_resonce = new JSONObject(result);
                    Log.e("TAG", "get architect data-->" + jsonobj_get_resonce);
                    if (jsonobj_get_resonce.getString("response_code").equals("200")) {
                        get_responce = true;
                        error = jsonobj_get_resonce.getString("message");
                    } else {
                        error = jsonobj_get_resonce.getString("error");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /*-----api call for delete----*/
    public class HttpAsyncTask_delete extends AsyncTask<String, Void, String> {
        /**
         * Deletes the selected images on the server and then locally. onPreExecute copies
         * Array_delete_id into jsonarray_id on the UI thread before the background request reads
         * it.
         */
        Boolean get_responce = false;
        String error;
        ArrayList<String> array_presentation_ids = new ArrayList<>();
        JSONArray jsonarray_id=new JSONArray();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            for (int i=0;i<Array_delete_id.size();i++){
                jsonarray_id.put(Array_delete_id.get(i));
            }
            CommonUtil.showProgressDialog(getActivity(), getActivity().getSupportFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {

            CommonUtil.dismissProgressDialog();

            if (get_responce) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(error);
                // The alert cannot be cancelled, so the local cleanup in its OK handler runs only
                // when the user presses OK.
                alert.setCancelable(false);
                alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each local row is removed by its Array_id entry with its own open and
                        // close. The gallery page then reloads its images and the more dialog
                        // closes.
                        for(int i=0;i<Array_id.size();i++){
                            openDB();
                            dbHelper.deleteGalleryImage(Array_id.get(i));
                            closeDB();
                        }
                        GalleryListFragment f = (GalleryListFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                        f.getImages();
                        InvoiceListActivity.this.dialog.dismiss();
                    }
                });
                alert.show();
                get_responce = false;
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(error);

                alert.setNegativeButton("OK", null);
                alert.show();
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            InputStream inputStream = null;
            String result = "";
            JSONObject jsonobj_delete = new JSONObject();
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);

                JSONObject jsonobj_request = new JSONObject();
                jsonobj_request.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonobj_request.accumulate("action", "delete_invoiceimage");
                // The ids go as a real JSON array built in onPreExecute, unlike the presentation
                // request's string form.
                jsonobj_request.accumulate("id", jsonarray_id);

                String json = jsonobj_request.toString();
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();

                // convert inputstream to string
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsonobj_get_resonce = new JSONObject(result);
                    if (jsonobj_get_resonce.getString("response_code").equals("200")) {
                        get_responce = true;
                        error = jsonobj_get_resonce.getString("message");
                    } else {
                        error = jsonobj_get_resonce.getString("error");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Builds one JSON object per selected gallery item, with its sales fields and the image
     * re-encoded as Base64 PNG. The image is fetched over the network, so this must run off the UI
     * thread. An item whose download throws IOException is left out of the array.
     */
    private JSONArray jsoncart(){
        GalleryListFragment f = (GalleryListFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        JSONArray jsonarray_main=new JSONArray();
        List<GalleryListVo.DataVo> finalDataVos = f.getAssignItemList();

        if (finalDataVos!=null){
            for (int i = 0; i < finalDataVos.size(); i++) {

                GalleryListVo.DataVo data = finalDataVos.get(i);
                try {
                    JSONObject jsonobj_photo = new JSONObject();
                    URL imageUrl = null;
                    try {
                        imageUrl = new URL(data.getImage());
                        Bitmap bmp = BitmapFactory.decodeStream(imageUrl.openConnection().getInputStream());
                        ByteArrayOutputStream bao = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT
                        // inserts line breaks into the encoded text.
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, bao);
                        String image_content = Base64.encodeToString(bao.toByteArray(), Base64.DEFAULT);
                        jsonobj_photo.put("SalesItemname", data.getSalesItemname());
                        jsonobj_photo.put("PhotoNumber", data.getPhotoNumber());
                        jsonobj_photo.put("SQMtr", data.getSQMtr());
                        jsonobj_photo.put("Rate", data.getRate());
                        jsonobj_photo.put("NoOfSheets", data.getNoOfSheets());
                        jsonobj_photo.put("image_content", image_content);
                        // Each item also carries an empty "photos" object alongside its fields.
                        jsonobj_photo.put("photos", new JSONObject());
                        jsonarray_main.put(jsonobj_photo);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.e("TAG", "json Array is ----------->" + jsonarray_main.toString());
        return jsonarray_main;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    }

    /**
     * Returns true at once when the contacts permission is already granted or the device is below
     * API 23. Otherwise it starts a request and returns false before the user answers, so callers
     * must try again after a grant. Requests are made on the activity, so the answer goes to the
     * activity's own permission callback.
     */
    public  boolean checkPermission(){
        if (Build.VERSION.SDK_INT >= 23&& ContextCompat.checkSelfPermission(getActivity(), READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // When the platform says a rationale should be shown, the request is made only after
            // the user taps yes in the explanation dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), READ_CONTACTS)){

                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                alertBuilder.setCancelable(true);
                alertBuilder.setTitle("Permission necessary");
                alertBuilder.setMessage("Contect permission is necessary to read contect!!!");
                alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{READ_CONTACTS}, MY_PERMISSIONS_REQUEST_READ_CONTECT);
                    }
                });
                android.app.AlertDialog alert = alertBuilder.create();
                alert.show();


            }else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{READ_CONTACTS}, MY_PERMISSIONS_REQUEST_READ_CONTECT);
            }
            return false;
        } else {
            return true;
        }
    }

}
