/*
 * Shows a searchable, paged list of comments for one presentation, fetched from a web service as
 * POST form requests. A request is started in four ways: onResume, a search submitted from the
 * keyboard, the cancel control, a tap on the clear icon, or a scroll that reaches the end of the
 * list. getdata_comments_presentation builds each request from pageIndex, MAX_ITEM and searchText.
 * The result comes back through one of three OnCompleteListener callbacks, which end the loading
 * state. isLoading and moreItemLoad are shared between the scroll listener and those callbacks, so
 * at most one page is requested at a time and paging stops after a short page.
 */
package com.jalvira.nvds.presentation.fragment_new;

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
import android.widget.LinearLayout;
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
import com.jalvira.nvds.presentation.adpter.Comments_presentation_adpter;
import com.jalvira.nvds.presentation.presentation_model.Comments_model;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends Fragment implements OnCompleteListener
{
    private View view;
    private RecyclerView rv_comments;
    /**
     * Static, so every instance of this class shares it. It is both the page_size sent to the
     * server and the row count below which a page is treated as the last one.
     */
    private static int MAX_ITEM = 10;
    /**
     * pageIndex is sent as start_index and rises by one on each successful response. Search,
     * clearing and onResume set it back to 0. The other three hold scratch values for the scroll
     * listener only.
     */
    private int pageIndex = 0, visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Starts true so that scroll events arriving before the first response cannot start a second
     * request.
     */
    private boolean isLoading = true;
    /**
     * Cleared once a page comes back with fewer than MAX_ITEM rows; set true again when a request
     * starts from page 0.
     */
    private boolean moreItemLoad = true;
    private String searchText = "";
    private LinearLayout ll_search;
    private EditText edtSearch;

    public CommentFragment()
    {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_comment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        initview();

    }

    /**
     * Only reveals the search bar; it neither focuses the field nor sends a request.
     */
    public void openSearch()
    {
        if (ll_search.getVisibility() == View.GONE)
        {
            ll_search.setVisibility(View.VISIBLE);
        }
    }


    private void initview()
    {
        ll_search = view.findViewById(R.id.ll_search);
        edtSearch = view.findViewById(R.id.fdis_edtSearchProduct);
        rv_comments = view.findViewById(R.id.rv_comments);

        initLayoutManager();

        edtSearch.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // getCompoundDrawables returns left, top, right and bottom drawables, so index 2
                // is the right-hand icon measured below. Only the finger-up event is checked.
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // Tap on the right-hand drawable clears the search
                    if (event.getRawX() >= (edtSearch.getRight() - edtSearch.getCompoundDrawables()[2].getBounds().width()))
                    {
                        edtSearch.setText(null);
                        edtSearch.clearFocus();
                        // Resets the filter and the page so that the unfiltered first page
                        // replaces the whole list.
                        searchText = "";
                        pageIndex = 0;
                        getdata_comments_presentation();
                        // Consumes the tap so the EditText does not also handle it.
                        return true;
                    }
                }
                return false;
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Unlike the keyboard path, this handler has no early return, so it requests page
                // 0 even when the text is unchanged.
                String edtSearch_text = edtSearch.getText().toString().trim();
                if (searchText != null)
                {
                    if (searchText.equalsIgnoreCase(edtSearch_text))
                    {
                        CommonUtil.hideKeyboard(getActivity(), edtSearch);
                    }
                }
                CommonUtil.hideKeyboard(getActivity(), edtSearch);
                searchText = edtSearch_text;
                pageIndex = 0;

                getdata_comments_presentation();
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Accepts the Search or Done IME actions, or a hardware Enter key-down. The event
                // can be null for IME actions, hence the null check before reading it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                {
                    String edtSearch_text = edtSearch.getText().toString().trim();
                    if (searchText != null)
                    {
                        // Comparison is after trim and ignores case. For example, "Abc " against a
                        // current "abc" only hides the keyboard and sends no request.
                        if (searchText.equalsIgnoreCase(edtSearch_text))
                        {
                            CommonUtil.hideKeyboard(getActivity(), edtSearch);
                            return true;
                        }
                    }
                    CommonUtil.hideKeyboard(getActivity(), edtSearch);
                    searchText = edtSearch_text;
                    pageIndex = 0;
                    getdata_comments_presentation();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * A new adapter is set on each call, so running initview again starts from an empty list.
     * Clearing the scroll listeners first keeps exactly one paging listener attached.
     */
    private void initLayoutManager()
    {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_comments.setLayoutManager(layoutManager);
        rv_comments.setAdapter(new Comments_presentation_adpter(getActivity()));
        rv_comments.clearOnScrollListeners();
        rv_comments.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                // Example: with 10 rows loaded, first visible position 4 and 6 rows on screen, 4 +
                // 6 >= 10 triggers the next page.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                // Loads only when no request is in flight, the last page was full, and the end of
                // the list is visible.
                if (!isLoading)
                {
                    if (moreItemLoad)
                    {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount)
                        {
                            getdata_comments_presentation();
                        }
                    }

                }
            }
        });
    }

    private void getdata_comments_presentation()
    {
        // Set before sending, so further scrolling cannot issue a duplicate request while this one
        // is pending.
        isLoading = true;
        if (pageIndex == 0) moreItemLoad = true;
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));

        nameValuePairs.add(new NameValuePair("action", "get_comments"));
        // Requires the fragment to have been given an arguments Bundle holding presentation_id.
        nameValuePairs.add(new NameValuePair("presentation_user_id", getArguments().getString("presentation_id")));
        // pageIndex counts pages 0, 1, 2 and so on, not rows.
        nameValuePairs.add(new NameValuePair("start_index", pageIndex));
        nameValuePairs.add(new NameValuePair("page_size", MAX_ITEM));
        nameValuePairs.add(new NameValuePair("search",searchText));
        // The auth token (first entry) is left out of the log
        Log.e("comments_rew",nameValuePairs.subList(1, nameValuePairs.size()).toString());

        // Each of the three callbacks dismisses this dialog.
        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());

        // ResponseHandler wraps this fragment, so the reply arrives at onSuccessComplete,
        // onFailComplete or onError, tagged with this request code.
        FormHttpCaller formHttpCaller = new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, nameValuePairs,
                WsRequestCode.REQUEST_CODE_COMMENTS_PRESENTATION, new ResponseHandler(this));

        formHttpCaller.execute();

    }

    @Override
    public void onSuccessComplete(Object result, int requestCode)
    {
        // Dismissed before the switch, so responses with any request code close the dialog.
        CommonUtil.dismissProgressDialog();
        switch (requestCode)
        {

            case WsRequestCode.REQUEST_CODE_COMMENTS_PRESENTATION:

                isLoading = false;

                Comments_model get_comments_presentation_model = (Comments_model) result;
                // Incremented before the checks, so pageIndex == 1 below marks the first page of
                // the current search.
                pageIndex++;
                // Example: with MAX_ITEM 10, a page of 7 rows gives 10 > 7, so scroll-triggered
                // loading stops until the next request from page 0.
                if (MAX_ITEM > get_comments_presentation_model.getData().size())
                {
                    this.moreItemLoad = false;
                }
                Comments_presentation_adpter adapter = (Comments_presentation_adpter) rv_comments.getAdapter();

                // The first page replaces the adapter contents; later pages go to setItems.
                if (adapter != null && pageIndex == 1)
                {
                    adapter.setAllItems(get_comments_presentation_model.getData());
                } else if (adapter != null)
                {
                    adapter.setItems(get_comments_presentation_model.getData());
                }

                break;
        }
    }

    @Override
    public void onFailComplete(Object errorResult, int requestCode)
    {
        // pageIndex is not advanced on failure, so the next scroll asks for the same page again.
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) errorResult;
        // When Util reports an authentication error, it handles the status itself and no toast is
        // shown.
        if (Util.isAuthenticationError(getActivity(), baseVo.getStatus_code()))
        {
            return;
        }
        String errorMessage;
        // The error text is preferred; the general message is used only when the error text is
        // empty.
        if (baseVo.getError().length() > 0)
        {
            errorMessage = baseVo.getError();
        } else
        {
            errorMessage = baseVo.getMessage();
        }
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Object customExceptionResult)
    {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) customExceptionResult;
        // Shows the message of the exception carried in the result.
        Toast.makeText(getActivity(), baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // onResume also follows the first onViewCreated, so views are bound and a fresh adapter
        // set each time. The list then reloads from page 0 with the page size back at 10.
        pageIndex = 0;
        MAX_ITEM = 10;
        initview();
        getdata_comments_presentation();
    }
}
