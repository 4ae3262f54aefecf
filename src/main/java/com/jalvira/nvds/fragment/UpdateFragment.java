/*
 * Shows a paged list of updates for the signed-in user, fetched MAX_ITEM at a time. The first page
 * is requested when the view is created; after that the scroll listener asks for the next page
 * whenever the last item comes into view, guarded by isLoading and moreItemLoad. The callbacks
 * advance pageIndex, replace the list for the first page and pass later pages to setItems, and
 * switch to the message view when the list is empty or the server reports a failure.
 */
package com.jalvira.nvds.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.jalvira.nvds.adapter.UpdatesListAdapter;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.vo.UpdatesVo;

import java.util.ArrayList;
import java.util.List;

public class UpdateFragment extends Fragment implements OnCompleteListener {
    private RecyclerView viewList;
    private int pageIndex = 0;
    /**
     * isLoading starts true so scrolling cannot request a page before the first response arrives.
     */
    private boolean moreItemLoad = true, isLoading = true;
    private TextView tvMessage;
    private static final int MAX_ITEM = 10;
    private int visibleItemCount, pastVisiblesItems, totalItemCount;
    public UpdateFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_update, container, false);
    }

    /**
     * Runs each time the view is created, so a re-created view loads again from page zero.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initListner();
        pageIndex = 0;
        moreItemLoad = true;
        loadUpdatreList();
    }

    private void initViews(View view) {
        viewList= view.findViewById(R.id.fus_rvUpdateList);
        tvMessage=view.findViewById(R.id.aul_tvUpdateListMessage);
        initLayoutManager();
    }

    private void initListner() {

    }
    private void initLayoutManager() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        viewList.setLayoutManager(linearLayoutManager);
        viewList.setAdapter(new UpdatesListAdapter(getActivity()));

        // initLayoutManager runs once per view creation through initViews, so only one scroll
        // listener is added to each RecyclerView.
        viewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = linearLayoutManager.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                // A page is requested when the last item is visible, e.g. 4 children from position
                // 6 of 10 items gives 10 >= 10.
                if (!isLoading && moreItemLoad) {
                    if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                        loadUpdatreList();
                    }
                }
            }
        });

    }

    /**
     * Sends the stored user type and the user id as type_id, with pageIndex as start_index and
     * MAX_ITEM as page_size.
     */
    private void loadUpdatreList() {
        isLoading = true;
        final List<NameValuePair> nameValuePairArrayList = new ArrayList<>();

        nameValuePairArrayList.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        nameValuePairArrayList.add(new NameValuePair("action",  "updates"));
        nameValuePairArrayList.add(new NameValuePair("user_type", AppSetting.getString(getActivity(), "user_type", "")));
        nameValuePairArrayList.add(new NameValuePair("type_id",  AppSetting.getString(getActivity(), "user_id", "")));
        nameValuePairArrayList.add(new NameValuePair("start_index", pageIndex));
        nameValuePairArrayList.add(new NameValuePair("page_size", MAX_ITEM));
        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        final FormHttpCaller formHttpCaller = new FormHttpCaller(getActivity(),
                WsUrl.Base_URL, APIType.METHOD_POST,
                nameValuePairArrayList, WsRequestCode.REQUEST_CODE_UPDATES_LIST,
                new ResponseHandler(this));
        formHttpCaller.execute();
    }

    @Override
    public void onSuccessComplete(Object object, int requestCode) {
        if (requestCode== WsRequestCode.REQUEST_CODE_UPDATES_LIST){
            isLoading = false;
            UpdatesVo updatesVo=(UpdatesVo)object;
            // pageIndex becomes 1 after the first page, which selects replacing over setItems
            // below; a page shorter than MAX_ITEM stops further loads.
            pageIndex++;
            if (MAX_ITEM > updatesVo.getData().size())
            {
                moreItemLoad = false;
            }

            UpdatesListAdapter adapter = (UpdatesListAdapter) viewList.getAdapter();
            if (adapter != null && pageIndex == 1)
            {
                adapter.setAllItems(updatesVo.getData());
            }
            else if (adapter != null)
            {
                adapter.setItems(updatesVo.getData());
            }
            // When the adapter holds no items after this page, the message view replaces the list;
            // its text is not set on this path.
            if (adapter.getItemCount()<1){
                tvMessage.setVisibility(View.VISIBLE);
                viewList.setVisibility(View.GONE);
            }

        }
        // The dialog is dismissed after the response is handled, whatever the request code.
        CommonUtil.dismissProgressDialog();
    }

    @Override
    public void onFailComplete(Object object, int requestCode) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        final BaseVo baseVo = (BaseVo) object;
        if (!Util.isAuthenticationError(getActivity(), baseVo.getStatus_code())) {
            String msg="";
            // Any non-null error wins over the message, even an empty one.
            if (baseVo.getError()!=null) {
                msg = baseVo.getError();
            }else {
                msg = baseVo.getMessage();
            }
                // A failure puts the message on screen in place of the list as well as in a toast.
                tvMessage.setText(msg);
            tvMessage.setVisibility(View.VISIBLE);
            viewList.setVisibility(View.GONE);
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object object) {

        // isLoading is cleared so a later scroll can retry the request.
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        final BaseVo baseVo = (BaseVo) object;
        Toast.makeText(getActivity(), baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }
}
