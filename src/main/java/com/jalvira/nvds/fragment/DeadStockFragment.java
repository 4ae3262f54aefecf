/*
 * Shows a paged three-column grid of dead stock items fetched by form POST, with a search field
 * and multi-select delete. onResume resets the paging flags, binds views and listeners, and
 * requests page 0. Each successful response advances pageIndex, replaces the adapter's items for
 * the first page and appends them for later pages, and clears moreItemLoad when a page comes back
 * short. The scroll listener asks for the next page only while no request is pending and more
 * pages are expected. Long-clicked items collect in mAssignGroupList, and the inner delete task
 * posts their ids as a JSON array, reloading from page 0 after the user confirms success.
 */
package com.jalvira.nvds.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.dead_stock.dead_stock_data_adpter;
import com.jalvira.nvds.dead_stock.dead_stock_data_adpter.OnItemLongClickListner;
import com.jalvira.nvds.dead_stock.dead_stock_data_adpter.OnItemOnClickListner;
import com.jalvira.nvds.dead_stock.dead_stock_data_model;
import com.jalvira.nvds.dead_stock.dead_stock_data_model.DataVo;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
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

public class DeadStockFragment extends Fragment implements
		OnCompleteListener, OnItemLongClickListner, OnItemOnClickListner {
	/**
	 * Root view kept from onCreateView; initview looks up children in it, so onCreateView must
	 * have run before onResume.
	 */
	private View view;
	private RecyclerView rv_dead_stock_list;
	private ImageView img_sidemenu,img_search;
	/**
	 * Zero-based page number sent as start_index. It goes up after each successful load and goes
	 * back to 0 on resume, on a new search, on closing a search and after a delete.
	 */
	private int pageIndex = 0;
	private int visibleItemCount;
	private int totalItemCount;
	private int pastVisiblesItems;
	/**
	 * Page size sent as page_size; a response holding fewer items than this ends paging.
	 */
	private static int MAX_ITEM = 10;
	/**
	 * isLoading starts true so the scroll listener cannot fire a request before the first response
	 * arrives; moreItemLoad turns false once a short page arrives.
	 */
	private boolean isLoading = true, moreItemLoad = true;
	private EditText edtSearch;
	/**
	 * Turned on by getdata_dead_stock when searchText is non-empty and off only by hideSearch,
	 * which uses it to decide whether the unfiltered list must be reloaded.
	 */
	private boolean isSearch;
	/**
	 * Last submitted term, sent as the search parameter on every page request including scroll
	 * loads; empty means unfiltered.
	 */
	private String searchText = "";
	private TextView txt_delete, txt_cancel;
	private LinearLayout ll_delete_or_not;
	/**
	 * Long-click selection keyed by adapter position; null when nothing is selected, and set back
	 * to null by setLongClickEnable and the delete dialog.
	 */
	private SparseArray<DataVo> mAssignGroupList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.dead_stock_main, container, false);
		return view;
	}

	/**
	 * Needs initview to have bound the views first, since every listener here dereferences them.
	 */
	private void initlistner() {
		img_sidemenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				HomeActivity.mDrawerLayout.openDrawer(Gravity.START);
			}
		});
		// Installs a fresh adapter, so the grid stays empty until the next response fills it.
		initLayoutManager();

		img_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showSearch();
				img_search.setVisibility(View.GONE);
			}
		});
		
		edtSearch.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Compares the touch's raw X with the field's right edge minus the width of
					// the end compound drawable (index 2); the layout must give the field that
					// drawable, because the array slot is null otherwise.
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
				// event is null for IME actions, so it is checked before use.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| event != null && event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					String txt = edtSearch.getText().toString().trim();
					// Resubmitting the same term, ignoring case, only hides the keyboard and sends
					// no request; with current "Pipe", typed " pipe " trims to "pipe" and matches.
					if (searchText != null && searchText.equalsIgnoreCase(txt)) {
						CommonUtil.hideKeyboard(getActivity(), edtSearch);
						return true;
					}
					Toast.makeText(getActivity(), "Search",
							Toast.LENGTH_SHORT).show();
					CommonUtil.hideKeyboard(getActivity(), edtSearch);
					// A new term restarts at page 0 so the first response replaces the grid
					// instead of appending to it.
					searchText = txt;
					pageIndex = 0;
					moreItemLoad = true;
					getdata_dead_stock();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Clears the term and reloads from page 0 only if a filtered request was made, so closing a
	 * search that was never submitted sends nothing.
	 */
	public void hideSearch() {
		CommonUtil.hideKeyboard(getActivity(), edtSearch);
		if (getActivity() != null) {
			img_search.setVisibility(View.VISIBLE);
		}
		searchText = "";
		if (isSearch) {
			pageIndex = 0;
			moreItemLoad = true;
			getdata_dead_stock();
		}
		edtSearch.setVisibility(View.GONE);
		isSearch = false;
	}

	public void showSearch() {
		edtSearch.setVisibility(View.VISIBLE);
		edtSearch.requestFocus();
		CommonUtil.showKeyboard(getActivity(), edtSearch);
	}

	/**
	 * Binds the views from the inflated root and wires the delete bar; runs on each resume and
	 * again after a confirmed delete.
	 */
	private void initview() {
		ll_delete_or_not=(LinearLayout) view.findViewById(R.id.ll_delete_or_not);
		txt_delete=(TextView) view.findViewById(R.id.txt_delete);
		txt_cancel=(TextView) view.findViewById(R.id.txt_cancel);
		img_sidemenu = (ImageView) view.findViewById(R.id.img_sidemenu);
		rv_dead_stock_list = (RecyclerView) view.findViewById(R.id.rv_dead_stock_list);
		img_search = (ImageView) view.findViewById(R.id.img_search);
		edtSearch = (EditText) view.findViewById(R.id.fdis_edtSearchProduct);
		if (!isSearch) {
			edtSearch.setVisibility(View.GONE);
		}
		// Cancel leaves selection mode; setLongClickEnable unmarks every stored position and drops
		// the map before the bar is hidden.
		txt_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isLongClickEnable()) {
					setLongClickEnable(false);
					ll_delete_or_not.setVisibility(View.GONE);
				}
			}
		});
		
		txt_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The task reads mAssignGroupList in onPreExecute on the UI thread, so it posts
				// the selection as it stands at this tap.
				HttpAsyncTaskDeleteDeadStock deleteTask = new HttpAsyncTaskDeleteDeadStock();  
				deleteTask.execute(new String[] {WsUrl.Base_URL});
			}
		});
	}

	/**
	 * clearOnScrollListeners stops each resume from stacking another paging listener on the same
	 * list.
	 */
	private void initLayoutManager() {
		final GridLayoutManager layoutManager = new GridLayoutManager(
				getActivity(), 3);
		rv_dead_stock_list.setLayoutManager(layoutManager);
		rv_dead_stock_list.setAdapter(new dead_stock_data_adpter(getActivity(),
				getActivity(),this));
		rv_dead_stock_list.clearOnScrollListeners();
		rv_dead_stock_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
					@Override
					public void onScrolled(RecyclerView recyclerView,
							int dx, int dy) {
						super.onScrolled(recyclerView, dx, dy);
						visibleItemCount = layoutManager.getChildCount();
						totalItemCount = layoutManager.getItemCount();
						pastVisiblesItems = layoutManager
								.findFirstVisibleItemPosition();
						if (!isLoading && moreItemLoad) {
							// Loads the next page once the last item is on screen: with 9 loaded,
							// first visible position 6 and 3 children visible, 6+3 >= 9 fires.
							// getdata_dead_stock sets isLoading at once, so further scroll events
							// wait for the response.
							if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
								getdata_dead_stock();
							}
						}
					}
				});
	}
	
	/**
	 * Called by the adapter when an item enters the selection; shows the delete bar and stores the
	 * item under its position, creating the map on first use.
	 */
	@Override
	public void onAddItemLongClick(int position,
			DataVo user_group_collection_data) {
		ll_delete_or_not.setVisibility(View.VISIBLE);
		if (mAssignGroupList == null) {
			mAssignGroupList = new SparseArray<DataVo>();
		}
		mAssignGroupList.put(position, user_group_collection_data);

	}

	/**
	 * Removes a deselected position; does nothing when the map is null or empty.
	 */
	@Override
	public void onRemoveItemLongClick(int position,
			DataVo user_group_collection_data) {
		if (mAssignGroupList != null) {

			if (mAssignGroupList.size() > 0) {
				mAssignGroupList.remove(position);
			}
		}
	}

	/**
	 * Reports the adapter's selection mode; false before initview has bound the list.
	 */
	public boolean isLongClickEnable() {
		if (rv_dead_stock_list == null) {
			return false;
		}
		dead_stock_data_adpter userGroupViewAdapter = (dead_stock_data_adpter) rv_dead_stock_list
				.getAdapter();
		return userGroupViewAdapter.getLongClickEnable();
	}

	/**
	 * Unmarks each stored position in the adapter before switching mode, leaving mAssignGroupList
	 * null.
	 */
	public void setLongClickEnable(boolean longClickEnable) {
		dead_stock_data_adpter userGroupViewAdapter = (dead_stock_data_adpter) rv_dead_stock_list
				.getAdapter();
		if (mAssignGroupList != null) {
			for (int i = 0; i < mAssignGroupList.size(); i++) {
				userGroupViewAdapter
						.setItemUnSelect(mAssignGroupList.keyAt(i));
			}
			mAssignGroupList.clear();
			mAssignGroupList = null;
		}
		userGroupViewAdapter.setLongClickEnable(longClickEnable);

	}
	
	/**
	 * Sends one page request with the saved auth token, pageIndex, MAX_ITEM and searchText;
	 * ResponseHandler routes the result back to this fragment under REQUEST_CODE_DEADSTOCK_DATA.
	 */
	private void getdata_dead_stock() { 
		isLoading = true;
		if (searchText.length() > 0) {
			isSearch = true;
		}
	List<NameValuePair> params = new ArrayList<NameValuePair>();
	params.add(new NameValuePair("auth_token", AppSetting
				.getString(getActivity(), "auth_token", "")));
		params.add(new NameValuePair("action", "get_dead_stock"));
		params.add(new NameValuePair("start_index", pageIndex));
		params.add(new NameValuePair("page_size", MAX_ITEM));
		params.add(new NameValuePair("search", searchText));
		CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
		new FormHttpCaller(getActivity(), WsUrl.Base_URL,
				APIType.METHOD_POST, params,
				WsRequestCode.REQUEST_CODE_DEADSTOCK_DATA,
				new ResponseHandler(DeadStockFragment.this)).execute();
	}

	/**
	 * Every resume restarts from page 0 and rebuilds the views, listeners and adapter, so
	 * returning to the fragment reloads the first page.
	 */
	@Override
	public void onResume() {
		super.onResume();
		pageIndex = 0;
		isLoading = true;
		moreItemLoad = true;
		initview();
		initlistner();
		getdata_dead_stock();
	}

	@Override
	public void onSuccessComplete(Object response, int responseCode) {
		CommonUtil.dismissProgressDialog();
		switch (responseCode) {
		case WsRequestCode.REQUEST_CODE_DEADSTOCK_DATA:
			// Clearing isLoading lets scrolling request the next page again.
			isLoading = false;
			dead_stock_data_model deadStockModel = (dead_stock_data_model) response;
			pageIndex++;
			// A short page, e.g. 4 items against MAX_ITEM 10, ends paging; a full page of 10 keeps
			// it on even if the next page turns out empty.
			if (MAX_ITEM > deadStockModel.getData().size()) {
				moreItemLoad = false;
			}
			dead_stock_data_adpter collectionAdapter = (dead_stock_data_adpter) rv_dead_stock_list
					.getAdapter();
			// After the increment, pageIndex 1 means this response was page 0, so it replaces the
			// contents; later pages are appended.
			if (collectionAdapter != null && pageIndex == 1) {
				collectionAdapter
						.setAllItems(deadStockModel.getData());
			} else if (collectionAdapter != null) {
				collectionAdapter.setItems(deadStockModel.getData());
			}
			break;
		}
	}

	/**
	 * Server-reported failure; Util.isAuthenticationError handles auth status codes, otherwise the
	 * error text is shown, falling back to message when error is empty.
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
	 * Transport-level failure, shown using the message of the exception the response carries.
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
	/**
	 * Copies the values in ascending key order into a new list; a null map gives null, so callers
	 * must check.
	 */
	public static <C> List<C> asList(SparseArray<C> sparseArray) {
	    if (sparseArray == null) return null;
	    List<C> arrayList = new ArrayList<C>(sparseArray.size());
	    for (int i = 0; i < sparseArray.size(); i++)
	        arrayList.add(sparseArray.valueAt(i));
	    return arrayList;
	}
	
	@Override
	public void onItemClick(int position, DataVo user_group_collection_data) {
		
	}
	
	/**
	 * Posts the JSON delete request off the UI thread: onPreExecute builds the id array,
	 * doInBackground sets responce and error, and onPostExecute shows the outcome.
	 */
	public class HttpAsyncTaskDeleteDeadStock extends AsyncTask<String, Void, String> {
		String error,img_str;
		boolean responce=false;
		/**
		 * Ids of the selected items, filled in onPreExecute and read by doInBackground.
		 */
		JSONArray jsonArray=new JSONArray();
		
		@Override
		protected void onPreExecute() { 
			super.onPreExecute();
			List<DataVo> selected = asList(mAssignGroupList);
			if (selected != null) { 
				for (int i = 0; i < selected.size(); i++) {
					DataVo item = selected
							.get(i);
					Log.e("TAG", "id--->"+item.getDead_stock_id());
					jsonArray.put(Integer.valueOf(item.getDead_stock_id()));
				}
			}
			CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
		}

		@Override
		protected void onPostExecute(String result) {
			CommonUtil.dismissProgressDialog();
			// On success the OK button drops the selection and reloads from page 0 with fresh
			// views and adapter; the delete bar is hidden straight away.
			if (responce) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
				alertDialogBuilder.setTitle("Successfully Delete");
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						mAssignGroupList = null;
						pageIndex = 0;
						isLoading = true;
						moreItemLoad = true;
						initview();
						initlistner();
						getdata_dead_stock();
					}
				});
				alertDialogBuilder.show();
				ll_delete_or_not.setVisibility(View.GONE);
			}else{
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
				// Falls back to a generic message when no error text was read, as happens after
				// any caught exception.
				alertDialogBuilder.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
				alertDialogBuilder.setNegativeButton("OK", null);
				alertDialogBuilder.show();
			}
		}

		@Override
		protected String doInBackground(String... urls) {
			// Stays empty, and responce stays false, when an exception is caught, so onPostExecute
			// shows the failure dialog.
			String result = "";
			JSONObject jsonObject = new JSONObject();
		 
			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(urls[0]);
				
				JSONObject json = new JSONObject();
				json.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
				json.accumulate("action", "delete_dead_stock");
				// Sends all selected ids in one array, e.g. [12,15].
				json.accumulate("dead_stock_id", jsonArray);
		 
				// Set json to StringEntity
				String joson=json.toString();
				Log.e("TAG", "joson=---->"+jsonArray);
				StringEntity se = new StringEntity(joson);
		 
				// Set httppost entity
				httppost.setHeader("Content-type", "application/json");
				httppost.setEntity(se);
		 
				// Execute POST request to the given URL
				HttpResponse httpResponse = httpclient.execute(httppost);
		 
				// receive response as inputStream
				InputStream inputStream = httpResponse.getEntity().getContent();
		 
				// convert inputstream to string
				if (inputStream != null) {
					result = Share.convertInputStreamToString(inputStream);
					JSONObject responseObject = new JSONObject(result);
					String response_code = responseObject.getString("response_code");
					// response_code is compared as text; only "200" counts as success, otherwise
					// the server's error field becomes the dialog title.
					if (response_code.equals("200")) {
						error = responseObject.getString("message");
						responce = true;
					}else{
						error = responseObject.getString("error");
						responce = false;
					}
				}
				else {
					result = "Did not work!";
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
}
