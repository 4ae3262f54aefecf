/*
 * Lists discussion entries in a vertical RecyclerView, fetched 20 at a time by form POST with
 * action dealerlist and an optional search term. onViewCreated binds the views and loads page 0.
 * loadChatList and loadSearchDataSet send the same request, the latter adding search_term, and
 * both report to onSuccessComplete. That callback advances pageIndex, replaces the items for the
 * first page and appends later pages. The scroll listener picks the search or plain loader by
 * isSearch and fires only while nothing is loading and more pages are expected.
 */
package com.jalvira.nvds.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.mimevia.httplib.common.APIType;
import com.mimevia.httplib.http.FormHttpCaller;
import com.mimevia.httplib.vo.BaseVo;
import com.mimevia.httplib.vo.NameValuePair;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.adapter.DiscussionListAdapter;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.vo.DiscussionVo;

import java.util.ArrayList;
import java.util.List;

public class DiscussionFragment extends Fragment implements OnCompleteListener {
	/**
	 * Page size sent as page_size; a page holding fewer items than this ends paging.
	 */
	private final static int MAX_ITEM = 20;
	private RecyclerView viewList;
	private EditText edtSearch;
	private int pageIndex = 0, visibleItemCount, totalItemCount,
			pastVisiblesItems;
	/**
	 * isLoading starts true so scrolling cannot request a page before the first response arrives.
	 */
	private boolean moreItemLoad = true, isLoading = true, isSearch;
	private String searchText = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_discussion, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		initListner();
		loadChatList();
	}

	private void initListner() {
		edtSearch.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (event.getRawX() >= edtSearch.getRight()
							- edtSearch.getCompoundDrawables()[2].getBounds()
									.width()) {
						// Tap on the right-hand drawable clears and closes the search
						edtSearch.setText(null);
						edtSearch.clearFocus();
						hideSearch();
						return true;
					}
				}
				return false;
			}

		});

		edtSearch.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Accepts the keyboard's Search or Done action, or a hardware Enter key-down;
				// event is null for IME actions.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| event != null && event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					String txt = edtSearch.getText().toString().trim();
					// Resubmitting the current term, ignoring case, only hides the keyboard and
					// sends no request.
					if (searchText != null && searchText.equalsIgnoreCase(txt)) {
						CommonUtil.hideKeyboard(getActivity(), edtSearch);
						return true;
					}
					Toast.makeText(getActivity(), "Search", Toast.LENGTH_SHORT)
							.show();
					CommonUtil.hideKeyboard(getActivity(), edtSearch);
					searchText = txt;
					pageIndex = 0;
					moreItemLoad = true;
					// loadSearchDataSet refuses an empty term with a toast and sends nothing.
					loadSearchDataSet();
					return true;
				}
				return false;
			}
		});
	}

	private void initViews(View view) {
		viewList = (RecyclerView) view.findViewById(R.id.fdis_rvGrouptLIst);
		edtSearch = (EditText) view.findViewById(R.id.fdis_edtSearchProduct);
		initLayoutManager();
		if (!isSearch) {
			edtSearch.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs once per created view via initViews, so one paging listener is attached per view.
	 */
	private void initLayoutManager() {
		final LinearLayoutManager layoutManager = new LinearLayoutManager(
				getActivity());
		viewList.setLayoutManager(layoutManager);
		viewList.setAdapter(new DiscussionListAdapter(getActivity()));
		viewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				visibleItemCount = layoutManager.getChildCount();
				totalItemCount = layoutManager.getItemCount();
				pastVisiblesItems = layoutManager
						.findFirstVisibleItemPosition();
				if (!isLoading && moreItemLoad) {
					// Reaching the last item triggers the next page: with 20 loaded, first visible
					// position 14 and 6 children visible, 14+6 >= 20 fires.
					if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
						if (isSearch) {
							loadSearchDataSet();
						} else {
							loadChatList();
						}
					}
				}
			}
		});
	}

	public void showSearch() {
		edtSearch.setVisibility(View.VISIBLE);
		edtSearch.requestFocus();
		CommonUtil.showKeyboard(getActivity(), edtSearch);
	}

	/**
	 * Reloads the unfiltered list from page 0 only when a search was active, so closing an unused
	 * search sends nothing.
	 */
	public void hideSearch() {
		CommonUtil.hideKeyboard(getActivity(), edtSearch);
		edtSearch.setVisibility(View.GONE);
		if (getActivity() != null) {
			searchText = "";
		}
		if (isSearch) {
			pageIndex = 0;
			moreItemLoad = true;
			loadChatList();
		}
		isSearch = false;
	}

	/**
	 * Unfiltered page request identifying the user by the saved user_type and user_id (sent as
	 * type_id).
	 */
	private void loadChatList() {
		isLoading = true;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("auth_token", AppSetting
				.getString(getActivity(), "auth_token", "")));
		params.add(new NameValuePair("action", "dealerlist"));
		params.add(new NameValuePair("user_type", AppSetting.getString(
				getActivity(), "user_type", "")));
		params.add(new NameValuePair("type_id", AppSetting.getString(
				getActivity(), "user_id", "")));
		params.add(new NameValuePair("start_index", pageIndex));
		params.add(new NameValuePair("page_size", MAX_ITEM));
		CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
		new FormHttpCaller(getActivity(), WsUrl.Base_URL,
				APIType.METHOD_POST, params,
				WsRequestCode.REQUEST_CODE_DISCUSSION_LIST,
				new ResponseHandler(DiscussionFragment.this)).execute();
	}

	/**
	 * Only a non-empty term turns isSearch on, which makes later scroll loads keep the filter.
	 */
	private void loadSearchDataSet() {
		if (searchText.length() > 0) {
			isSearch = true;
			isLoading = true;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new NameValuePair("auth_token", AppSetting
					.getString(getActivity(), "auth_token", "")));
			params.add(new NameValuePair("action", "dealerlist"));
			params.add(new NameValuePair("user_type", AppSetting.getString(
					getActivity(), "user_type", "")));
			params.add(new NameValuePair("type_id", AppSetting.getString(
					getActivity(), "user_id", "")));
			params.add(new NameValuePair("search_term", searchText));
			params.add(new NameValuePair("start_index", pageIndex));
			params.add(new NameValuePair("page_size", MAX_ITEM));
			CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
			new FormHttpCaller(getActivity(), WsUrl.Base_URL,
					APIType.METHOD_POST, params,
					WsRequestCode.REQUEST_CODE_DISCUSSION_LIST,
					new ResponseHandler(DiscussionFragment.this)).execute();
		} else {
			Toast.makeText(getActivity(), "Invalid Search", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onSuccessComplete(Object response, int responseCode) {
		switch (responseCode) {
		case WsRequestCode.REQUEST_CODE_DISCUSSION_LIST:
			isLoading = false;
			DiscussionVo discussionVo = (DiscussionVo) response;
			// A short page, e.g. 7 items against MAX_ITEM 20, ends paging.
			pageIndex++;
			if (MAX_ITEM > discussionVo.getData().size()) {
				moreItemLoad = false;
			}
			DiscussionListAdapter discussionListAdapter = (DiscussionListAdapter) viewList
					.getAdapter();
			// pageIndex 1 after the increment means page 0 just arrived, so it replaces the list;
			// later pages are appended.
			if (discussionListAdapter != null && pageIndex == 1) {
				discussionListAdapter.setAllItems(discussionVo.getData());
			} else if (discussionListAdapter != null) {
				discussionListAdapter.setItems(discussionVo.getData());
			}
			break;
		}
		// Runs after the switch, so the progress dialog closes for any response code.
		CommonUtil.dismissProgressDialog();
	}

	/**
	 * Server-reported failure; auth status codes go to Util.isAuthenticationError, otherwise error
	 * is shown, or message when error is empty.
	 */
	@Override
	public void onFailComplete(Object response, int responseCode) {
		isLoading = false;
		CommonUtil.dismissProgressDialog();
		BaseVo baseResponce = (BaseVo) response;
		if (!Util.isAuthenticationError(getActivity(),baseResponce.getStatus_code())) {
			String error = "";
			if (baseResponce.getError().length() > 0) {
				error = baseResponce.getError();
			} else {
				error = baseResponce.getMessage();
			}
			Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Transport-level failure; clearing isLoading lets scrolling retry the same page.
	 */
	@Override
	public void onError(Object response) {
		isLoading = false;
		CommonUtil.dismissProgressDialog();
		BaseVo baseResponce = (BaseVo) response;
		Toast.makeText(getActivity(),
				baseResponce.getCustomException().getMessage(),
				Toast.LENGTH_SHORT).show();
	}
}
