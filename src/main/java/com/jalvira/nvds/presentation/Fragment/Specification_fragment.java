/*
 * Shows a paged, searchable list of specifications for one presentation, fetched with form POSTs
 * and shown in a RecyclerView. onResume resets paging, wires the views and asks for the first
 * page. A search submit or a tap on the search box's right icon resets pageIndex and moreItemLoad
 * and fetches again, and the scroll listener asks for the next page once the last item comes into
 * view. The fields pageIndex, moreItemLoad and isLoading are shared between these triggers and the
 * response callbacks: a success for the specification request code advances the page and hands
 * items to the adapter, and it also clears isLoading, as do the failure and error callbacks.
 */
package com.jalvira.nvds.presentation.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.mimevia.httplib.common.APIType;
import com.mimevia.httplib.http.FormHttpCaller;
import com.mimevia.httplib.vo.BaseVo;
import com.mimevia.httplib.vo.NameValuePair;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.presentation.adpter.Specification_presentation_adpter;
import com.jalvira.nvds.presentation.presentation_model.Specification_model;

import java.util.ArrayList;
import java.util.List;

public class Specification_fragment extends Fragment implements OnCompleteListener
{
    /**
     * Sent as page_size, and a response with fewer items than this marks the last page. It is
     * static, so every instance shares it, and onResume sets it back to 10.
     */
    private static int MAX_ITEM = 10;
    /**
     * Counts pages already received, not items, and is sent as start_index; at 0 the next response
     * is treated as the first page.
     */
    private int pageIndex = 0;
    private RecyclerView rv_comments;
    private View view;
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Turns false once a short page arrives, which stops the scroll listener from fetching until a
     * new search, a clear or a resume sets it true again.
     */
    private boolean moreItemLoad = true;
    /**
     * Starts true so that scroll events before the first response cannot start a second request;
     * each fetch sets it true again.
     */
    private boolean isLoading = true;
    private EditText edtSearch;
    /**
     * Last submitted search text, sent as the search parameter; empty means no filter.
     */
    private String searchText = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout. specification_presentation_fragment, container, false);
        return  view;
    }

    /**
     * Needs the view set by onCreateView; it is called from onResume, so the views are looked up
     * and the listeners attached on each resume.
     */
    private void initview(){

        edtSearch =(EditText) view.findViewById(R.id.fdis_edtSearchProduct);
        rv_comments =(RecyclerView) view.findViewById(R.id.rv_comments);
        initLayoutManager();
        edtSearch.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                // Index of the right-hand drawable in the array from getCompoundDrawables, which
                // is ordered left, top, right, bottom.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // A release whose raw X falls within the drawable's width from the field's
                    // right edge counts as a tap on the clear icon.
                    if (event.getRawX() >= (edtSearch.getRight() - edtSearch
                            .getCompoundDrawables()[DRAWABLE_RIGHT].getBounds()
                            .width()))
                    {
                        // Clearing resets the search and paging and reloads the unfiltered first
                        // page; returning true consumes the touch.
                        edtSearch.setText(null);
                        edtSearch.clearFocus();
                        searchText = "";
                        pageIndex = 0;
                        moreItemLoad = true;
                        getdata_specification_presentation();
                        return true;
                    }
                }
                return false;
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Treats the search or done IME action, or a hardware Enter key-down, as a submit.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE || (event != null
                        && event.getAction() == KeyEvent.ACTION_DOWN && event
                        .getKeyCode() == KeyEvent.KEYCODE_ENTER)))
                {
                    String s = edtSearch.getText().toString().trim();
                    // Because the comparison ignores case, submitting "Abc" after "abc" only hides
                    // the keyboard and sends no new request.
                    if (searchText != null && searchText.equalsIgnoreCase(s))
                    {
                        CommonUtil.hideKeyboard(getActivity(), edtSearch);
                        return true;
                    }
                    CommonUtil.hideKeyboard(getActivity(), edtSearch);
                    searchText = s;
                    pageIndex = 0;
                    moreItemLoad = true;
                    getdata_specification_presentation();
                    return true;
                }
                return false;
            }
        });


    }
    /**
     * Sets a new adapter on each call, so each resume starts from an empty list;
     * clearOnScrollListeners stops repeated calls from stacking scroll listeners.
     */
    private void initLayoutManager() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_comments.setLayoutManager(layoutManager);
            rv_comments.setAdapter(new Specification_presentation_adpter(getActivity()));
            rv_comments.clearOnScrollListeners();
            rv_comments.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    if (!isLoading && moreItemLoad) {
                        // Example: 5 children visible from position 15 out of 20 items gives 5 +
                        // 15 >= 20, so the next page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Loading more item
                            getdata_specification_presentation();
                        }
                    }

                }});


    }
    /**
     * Builds the form fields from the stored auth_token, the presentationId argument, the page and
     * the search text, shows a progress dialog and starts the POST. The ResponseHandler sends the
     * outcome back to this fragment's callbacks, and the arguments must hold presentationId.
     */
    private void getdata_specification_presentation()
    {
        // Set before the request so the scroll listener stays idle until a callback clears it.
        isLoading = true;
        Log.e("TAG","getdata_master_presentation is call--->"+getArguments().getString("presentationId"));
        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
        nameValuePairList.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(),"auth_token","")));
        nameValuePairList.add(new NameValuePair("action","get_specifications"));
        nameValuePairList.add(new NameValuePair("presentation_user_id",getArguments().getString("presentationId")));
        nameValuePairList.add(new NameValuePair("start_index",pageIndex));
        nameValuePairList.add(new NameValuePair("page_size",MAX_ITEM));
        nameValuePairList.add(new NameValuePair("search",searchText));
        CommonUtil.showProgressDialog(getActivity(),getFragmentManager());
        // 134 is the request code for the specifications call
        new FormHttpCaller(getActivity(), WsUrl.Base_URL,APIType.METHOD_POST, nameValuePairList, WsRequestCode.REQUEST_CODE_SPECIFICATION_PRESENTATION, new ResponseHandler(Specification_fragment.this)).execute();
    }



    @Override
    public void onSuccessComplete(Object baseVo, int requestcode) {
        CommonUtil.dismissProgressDialog();
        if (requestcode == WsRequestCode.REQUEST_CODE_SPECIFICATION_PRESENTATION) {
            isLoading = false;
            Specification_model  specification_model = (Specification_model) baseVo;
            // Incremented before the adapter check, so the first page sees pageIndex 1 and goes to
            // setAllItems, and later pages go to setItems.
            pageIndex = pageIndex + 1;
            // Example: with MAX_ITEM at 10, a page of 7 items turns moreItemLoad off, while
            // exactly 10 leaves it on, so one more request may follow.
            if (MAX_ITEM > specification_model.getData().size()) {
                moreItemLoad = false;
            }
            Specification_presentation_adpter specification_presentation_adpter = (Specification_presentation_adpter) rv_comments.getAdapter();
            if (specification_presentation_adpter != null && pageIndex == 1) {
                specification_presentation_adpter.setAllItems(specification_model.getData());
            } else if (specification_presentation_adpter != null) {
                specification_presentation_adpter.setItems(specification_model.getData());
            }
        }
    }

    @Override
    public void onFailComplete(Object baseVo, int requestcode) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo bv = (BaseVo) baseVo;

        // When Util reports an authentication error for this status code, no toast is shown here.
        boolean isAuthenticationError = Util.isAuthenticationError(getActivity(), bv.getStatus_code());

        if (!isAuthenticationError) {
            String errorMessage = "";
            // Prefers the error text and falls back to the message when error is empty.
            if (bv.getError().length() > 0)
                errorMessage = bv.getError();
            else
                errorMessage = bv.getMessage();

            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object baseVo) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo bv = (BaseVo) baseVo;
        // Shows the message of the exception carried in the response object.
        Toast.makeText(getActivity(),bv.getCustomException().getMessage(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refetches from page 0; searchText is not reset, so the last search is
        // applied again.
        pageIndex = 0;
        moreItemLoad = true;
        MAX_ITEM = 10;
        initview();
        getdata_specification_presentation();
    }


}
