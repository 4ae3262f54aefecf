/*
 * Lists the presentations shared with the user in a paged vertical list of ten per request, with
 * search, a create button gated by sub-user rights, and navigation to a detail screen. loadData
 * posts the share_presentation_list action through FormHttpCaller, and ResponseHandler reports
 * back through the OnCompleteListener callbacks here. Those callbacks advance pageIndex and fill
 * SharedPresentationAdapter. The scroll listener, the search controls and onResume all drive the
 * same loadData, guarded by the shared isLoading and moreItemLoad flags. Creating a presentation
 * or opening one resets pageIndex to 0, so onResume reloads the first page on return.
 */
package com.jalvira.nvds.new_module.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.mimevia.httplib.common.APIType;
import com.mimevia.httplib.http.FormHttpCaller;
import com.mimevia.httplib.vo.BaseVo;
import com.mimevia.httplib.vo.NameValuePair;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.new_module.listener.OnItemSelectListener;
import com.jalvira.nvds.new_module.widget.CustomAnimator;
import com.jalvira.nvds.presentation.Fragment.add_new_presentation_fragment;
import com.jalvira.nvds.presentation.PresentationSharedDetailActivity;
import com.jalvira.nvds.presentation.adpter.SharedPresentationAdapter;
import com.jalvira.nvds.presentation.presentation_model.Shared_presentation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedPresentationFragment extends Fragment implements OnCompleteListener,
        OnItemSelectListener<Shared_presentation.DataVo> {

    private RecyclerView rv_shared_presentation;
    private FrameLayout fl_search;
    private EditText et_search;

    /**
     * Page size sent with every request; a response shorter than this marks the last page.
     */
    private final int MAX_ITEM = 10;
    /**
     * Number of pages received so far, sent as start_index. A value of 0 means the next response
     * replaces the list instead of extending it.
     */
    private int pageIndex = 0;
    private int visibleItemCount, totalItemCount, pastVisibleItems;
    /**
     * isLoading starts true, so the onResume that follows onViewCreated does not send a second
     * request while the first is pending. moreItemLoad turns false once a short page arrives and
     * is set back to true whenever paging restarts.
     */
    private boolean isLoading = true, moreItemLoad = true;
    private String searchText = "";

    public SharedPresentationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_shared_presentation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when paging was reset to the first page and no request is running, as
        // happens after opening a presentation or the create screen and coming back.
        if (pageIndex == 0 && !isLoading) {
            moreItemLoad = true;
            loadData();
        }
    }

    private void initView(View view) {
        view.findViewById(R.id.img_back).setOnClickListener(v -> {
            requireFragmentManager().popBackStackImmediate();
        });

        view.findViewById(R.id.img_search).setOnClickListener(v -> {
            if (fl_search.getVisibility() == View.GONE) {
                CustomAnimator.expand(fl_search);
            }
        });

        fl_search = view.findViewById(R.id.fl_search);
        et_search = view.findViewById(R.id.et_search);
        // Treats a finger lift over the right-hand compound drawable as a tap on the clear icon:
        // with a 40 px drawable on a field whose right edge is at 600, any rawX from 560 counts,
        // and the event is consumed.
        et_search.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getRawX() >= (et_search.getRight() -
                        et_search.getCompoundDrawables()[2].getBounds().width())) {
                    searchText = "";
                    CommonUtil.hideKeyboard(requireActivity(), et_search);
                    pageIndex = 0;
                    moreItemLoad = true;
                    // Reloads only if there was text to clear; an already empty field just has its
                    // paging state reset.
                    if (!TextUtils.isEmpty(et_search.getText())) {
                        et_search.setText("");
                        loadData();
                    }
                    return true;
                }
            }
            return false;
        });

        // The search key runs the trimmed query from the first page; other editor actions are not
        // consumed.
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                CommonUtil.hideKeyboard(requireActivity(), et_search);

                searchText = et_search.getText().toString().trim();
                pageIndex = 0;
                moreItemLoad = true;
                loadData();

                return true;
            }
            return false;
        });

        // Runs the text currently in the field from the first page, the same way the search key
        // does.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            CommonUtil.hideKeyboard(requireActivity(), et_search);

            searchText = et_search.getText().toString().trim();
            pageIndex = 0;
            moreItemLoad = true;
            loadData();
        });

        hasEditRight(view);

        view.findViewById(R.id.tv_createNewPresentation).setOnClickListener(v -> {
            // pageIndex is reset so that coming back from the create screen reloads the first page
            // in onResume.
            Share.edit_architect = true;
            pageIndex = 0;

            add_new_presentation_fragment mfrag = new add_new_presentation_fragment();
            Bundle bundle = new Bundle();
            bundle.putString("from", "add");
            mfrag.setArguments(bundle);

            FragmentManager fm = requireFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.ch_flMainContainer, mfrag);
            ft.addToBackStack(null);
            ft.commit();
        });

        rv_shared_presentation = view.findViewById(R.id.recyclerView);

        final LinearLayoutManager layoutManager =
                new LinearLayoutManager(requireContext());
        rv_shared_presentation.setLayoutManager(layoutManager);

        rv_shared_presentation.setAdapter(new SharedPresentationAdapter(
                requireContext(), this));

        rv_shared_presentation.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Loads the next page once the last item is on screen. For example, with 4
                // children visible from position 6 out of 10 items, 4 + 6 >= 10 triggers loadData,
                // unless a request is pending or the last page has already arrived.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                if (!isLoading && moreItemLoad) {
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        loadData();
                    }
                }
            }
        });
    }

    /**
     * Only dealer_sub_user accounts are checked; other user types keep the button as laid out. The
     * stored rights JSON is parsed into a map: right 205 with the value "0" hides the button, and
     * any other value shows it.
     */
    private void hasEditRight(View view) {
        if (AppSetting.getString(requireContext(), "user_type", "").
                equalsIgnoreCase("dealer_sub_user")) {
            String strHashmap = AppSetting.getString(requireContext(),
                    "hashmap_subuser_right", "");
            Gson gson = new Gson();
            Type type = new
                    TypeToken<HashMap<String, Object>>() {
                    }.getType();

            HashMap<String, Object> subuser_right = gson.fromJson(strHashmap, type);
            for (Map.Entry<String, Object> entry :
                    subuser_right.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // "205" is the sub-user right for creating presentations
                if (key.equals("205")) {
                    if (value.equals("0")) {
                        view.findViewById(R.id.tv_createNewPresentation).setVisibility(View.GONE);
                    } else {
                        view.findViewById(R.id.tv_createNewPresentation).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void loadData() {
        // Set before sending, so the scroll listener and onResume start no other request until a
        // callback clears it.
        isLoading = true;

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("auth_token",
                AppSetting.getString(getActivity(), "auth_token", "")));
        params.add(new NameValuePair("action", "share_presentation_list"));
        params.add(new NameValuePair("start_index", pageIndex));
        params.add(new NameValuePair("page_size", MAX_ITEM));
        params.add(new NameValuePair("search", searchText));

        // The progress dialog shown here is dismissed in each of the three callbacks.
        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        (new FormHttpCaller(getActivity(), WsUrl.Base_URL,
                APIType.METHOD_POST, params,
                WsRequestCode.REQUEST_CODE_SHARED_PRESENTATION,
                new ResponseHandler(this))).execute();
    }

    @Override
    public void onSuccessComplete(Object obj, final int requestId) {
        CommonUtil.dismissProgressDialog();
        if (requestId == WsRequestCode.REQUEST_CODE_SHARED_PRESENTATION) {
            isLoading = false;

            Shared_presentation mSharedPresentation = (Shared_presentation) obj;

            // Incremented before the checks below, so a value of 1 marks the first page of a fresh
            // listing.
            pageIndex++;
            // A page shorter than MAX_ITEM, for example 7 items, means there are no more pages, so
            // scrolling stops requesting them.
            if (MAX_ITEM > mSharedPresentation.getData().size())
                moreItemLoad = false;

            SharedPresentationAdapter adapter = (SharedPresentationAdapter) rv_shared_presentation.getAdapter();
            // The first page goes to setAllItems and later pages go to setItems.
            if (adapter != null && pageIndex == 1) {
                adapter.setAllItems(mSharedPresentation.getData());
            } else if (adapter != null) {
                adapter.setItems(mSharedPresentation.getData());
            }
        }
    }

    @Override
    public void onFailComplete(Object obj, final int requestId) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) obj;

        // Shows the server's error text, or its message when the error text is empty, unless
        // Util.isAuthenticationError reports the status code as an authentication error. Because
        // isLoading was cleared, a later scroll can retry.
        if (!Util.isAuthenticationError(requireContext(), baseVo.getStatus_code())) {
            String msg =
                    baseVo.getError().length() > 0 ? baseVo.getError() : baseVo.getMessage();
            Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object obj) {
        // Clearing isLoading lets a later scroll or resume retry; pageIndex is left unchanged, so
        // the same page is requested again.
        isLoading = false;
        CommonUtil.dismissProgressDialog();

        BaseVo mBaseVo = (BaseVo) obj;
        Toast.makeText(requireContext(), mBaseVo.getCustomException().getMessage(),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemSelect(int position, Shared_presentation.DataVo data) {
        // pageIndex is reset so that onResume reloads the first page when the detail screen
        // closes. The selected presentation's token goes into the static Share field before the
        // detail activity starts with its presentation user id.
        Share.edit_architect = true;
        Share.is_select_side_menu = false;
        Share.presentation_token = data.getToken();
        pageIndex = 0;

        Intent intent = new Intent(requireContext(),
                PresentationSharedDetailActivity.class);
        intent.putExtra("presentation_id", data.getPresentation_user_id());
        startActivity(intent);
    }
}
