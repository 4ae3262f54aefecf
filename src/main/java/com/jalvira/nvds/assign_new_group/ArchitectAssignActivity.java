/*
 * Shows a paged, searchable list of architects and sends the groups passed in the launching intent
 * to the users picked in Share.array_assign_sub_user. Each page is fetched through FormHttpCaller,
 * whose result comes back to onSuccessComplete, onFailComplete or onError. Those callbacks advance
 * pageIndex, fill the adapter and clear isLoading, so the scroll listener can ask for the next
 * page. Searching, clearing the search and onResume all reset pageIndex and moreItemLoad before
 * fetching again. The assign button runs an AsyncTask that posts one JSON request and closes the
 * activity once the server reports success.
 */
package com.jalvira.nvds.assign_new_group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.jalvira.nvds.assign_new_group.Adpter.Assign_architect_adpter;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.profile_manager.model.ArchitectList_model_pageindex;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArchitectAssignActivity extends AppCompatActivity implements OnCompleteListener{

	private ImageView txt_close;
	private RecyclerView rv_achitect_list;
	private static final String TAG = "ArchitectAssignActivity";
	private TextView tv_noData;

	/**
	 * Number of pages loaded so far, sent as start_index. It is incremented on each successful
	 * fetch, so page one is requested with 0 and page two with 1.
	 */
	private int pageIndex = 0;
	/**
	 * Starts true so scrolling cannot request a page before the first response arrives. It is set
	 * for every request and cleared by the callbacks, so the scroll listener does not start a
	 * second request while one is pending.
	 */
	private boolean isLoading = true;
	/**
	 * Cleared when a page returns fewer than MAX_ITEM rows. This stops further scroll-triggered
	 * loads until a search or onResume sets it again.
	 */
	private boolean moreItemLoad = true;
	/**
	 * Page size sent as page_size, and the threshold for detecting the last page. Because it is
	 * static it is shared by all instances, and onResume sets it back to 10.
	 */
	private static int MAX_ITEM = 10;

	private int visibleItemCount, totalItemCount, pastVisiblesItems;
	private TextView txt_add_new_architect;
	private EditText fdis_edtSearchProduct;
	private String searchText = "";
	private TextView txt_assign;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assign_architect);



	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume starts over from the first page and rebuilds views, listeners and a fresh
		// adapter, so returning from AddNewArchitectActivity shows a reloaded list.
		pageIndex = 0;
		moreItemLoad = true;
		MAX_ITEM = 10;

		initview();
		getdata_architect_list();
	}

	private void initview() {

		txt_close = (ImageView)findViewById(R.id.txt_close);
		txt_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rv_achitect_list = (RecyclerView)findViewById(R.id.rv_achitect_list);
		tv_noData = (TextView)findViewById(R.id.tv_noData);


		txt_add_new_architect = (TextView)findViewById(R.id.txt_add_new_architect);
		txt_add_new_architect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ArchitectAssignActivity.this, AddNewArchitectActivity.class));
			}
		});



		fdis_edtSearchProduct = (EditText) findViewById(R.id.fdis_edtSearchProduct);
		fdis_edtSearchProduct.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// getCompoundDrawables returns left, top, right and bottom, so index 2 is the
				// right-hand drawable whose width defines the tap zone.
				final int DRAWABLE_RIGHT = 2;

				if (event.getAction() == MotionEvent.ACTION_UP) {
					// A tap on the right-hand drawable clears the search
					if (event.getRawX() >= (fdis_edtSearchProduct.getRight() - fdis_edtSearchProduct
							.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
						fdis_edtSearchProduct.setText(null);
						fdis_edtSearchProduct.clearFocus();
						searchText = "";
						pageIndex = 0;
						moreItemLoad = true;

						getdata_architect_list();
						return true;
					}
				}
				return false;
			}
		});

		fdis_edtSearchProduct
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
												  KeyEvent event) {
						// && binds tighter than ||, so a key event counts only when it is a
						// non-null ENTER press going down. Search and done actions count without
						// any event.
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| actionId == EditorInfo.IME_ACTION_DONE
								|| event != null
								&& event.getAction() == KeyEvent.ACTION_DOWN
								&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

							String s = fdis_edtSearchProduct.getText().toString().trim();

							// Submitting the same text again, ignoring case, only hides the
							// keyboard and skips the reload; for example "Smith" after "smith".
							if (searchText != null && searchText.equalsIgnoreCase(s)) {
								CommonUtil.hideKeyboard(ArchitectAssignActivity.this, fdis_edtSearchProduct);
								return true;
							}
							CommonUtil.hideKeyboard(ArchitectAssignActivity.this, fdis_edtSearchProduct);
							searchText = s;
							// A new search term restarts paging, so the first page of results
							// replaces the current list.
							pageIndex = 0;
							moreItemLoad = true;
							getdata_architect_list();
							return true;
						}
						return false;
					}

				});

		txt_assign = (TextView)findViewById(R.id.txt_assign);
		txt_assign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Submission needs at least one selected user and a network connection; otherwise
				// a toast explains why nothing is sent.
				if(Share.array_assign_sub_user.size()>0){
					if (Share.isNetworkAvaliable(ArchitectAssignActivity.this)) {

						new HttpAsyncTask_assign_architect_submit().execute(WsUrl.Base_URL);
					} else {
						Toast.makeText(ArchitectAssignActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(ArchitectAssignActivity.this,"Select user."
							,Toast.LENGTH_SHORT).show();
				}


			}
		});

		initLayoutManager();
	}

	private void initLayoutManager() {
		final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		rv_achitect_list.setLayoutManager(layoutManager);
		// A new adapter is set each time initview runs, so onResume discards any items already
		// shown.
		rv_achitect_list.setAdapter(new Assign_architect_adpter(this));
		rv_achitect_list.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView rv, int dx, int dy) {
				super.onScrolled(rv, dx, dy);
				visibleItemCount = layoutManager.getChildCount();
				totalItemCount = layoutManager.getItemCount();
				pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

				// Load the next page once the end of the list is reached
				if (!isLoading) {
					if (moreItemLoad
							&& (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
						getdata_architect_list();
					}
				}
			}
		});
	}
	private void getdata_architect_list() {

		isLoading = true;

		List<NameValuePair> parameters = new ArrayList<>();
		parameters.add(new NameValuePair("auth_token", AppSetting.getString(ArchitectAssignActivity.this, "auth_token", "")));
		parameters.add(new NameValuePair("action", "fetch_architect"));
		parameters.add(new NameValuePair("start_index",pageIndex));
		parameters.add(new NameValuePair("page_size",MAX_ITEM));
		parameters.add(new NameValuePair("search_term", searchText));
		// The progress dialog shown here is dismissed by whichever of the three callbacks fires.
		CommonUtil.showProgressDialog(ArchitectAssignActivity.this, getSupportFragmentManager());
		FormHttpCaller caller = new FormHttpCaller(this,
				WsUrl.Base_URL,
				APIType.METHOD_POST, parameters, WsRequestCode.REQUEST_CODE_FETCH_ARCHITECT, new ResponseHandler(
				this));
		caller.execute();
	}

	@Override
	public void onSuccessComplete(Object returnValue, int requestCode) {
		CommonUtil.dismissProgressDialog();

		if (requestCode == WsRequestCode.REQUEST_CODE_FETCH_ARCHITECT) {

			isLoading = false;
			ArchitectList_model_pageindex architectList_model = (ArchitectList_model_pageindex) returnValue;
			Log.d(TAG, "onSuccessComplete: 211 " + architectList_model.toString());
			// With MAX_ITEM at 10, a page of 7 rows sets moreItemLoad false. A full page of 10
			// keeps it true, so one more request is made even if that request returns nothing.
			pageIndex++;
			if(MAX_ITEM > architectList_model.getData().size()) {
				moreItemLoad = false;
			}
			Assign_architect_adpter adapter = (Assign_architect_adpter) rv_achitect_list.getAdapter();
			if (adapter != null) {
				// pageIndex is 1 right after the first page, so that page replaces the adapter
				// contents through setAllItems. Later pages go through setItems.
				if(pageIndex == 1){
					adapter.setAllItems( architectList_model.getData());
				}else {
					adapter.setItems( architectList_model.getData());
				}
			}

			tv_noData.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailComplete(Object returnValue, int requestCode) {
		isLoading = false;
		CommonUtil.dismissProgressDialog();
		BaseVo baseVo = (BaseVo) (returnValue);
		// Only a failed first page clears the list and shows the no-data label. After an
		// authentication error or a failed later page, both are left as they are.
		if (!Util.isAuthenticationError(this, baseVo.getStatus_code()) && pageIndex == 0){
			Assign_architect_adpter adapter = (Assign_architect_adpter) rv_achitect_list.getAdapter();
			if (adapter != null) {
				adapter.setAllItems(null);
			}
			tv_noData.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onError(Object classInstance) {
		isLoading = false;
		CommonUtil.dismissProgressDialog();
		BaseVo baseVo = (BaseVo) classInstance;
		// The toast text comes from the exception carried in the BaseVo passed to onError.
		Toast.makeText(this,baseVo.getCustomException().getMessage(),Toast.LENGTH_SHORT).show();

	}

	// Submits the selected groups to the selected architects
	public class HttpAsyncTask_assign_architect_submit extends AsyncTask<String, Void, String> {
		/**
		 * Set true only when the server answers with response_code "200".
		 */
		Boolean add_user_responce = false;
		/**
		 * Holds the server message on success as well as the error text on failure; either way it
		 * becomes the dialog title.
		 */
		String error;
		String ConfirmInquery;
		@Override
		protected void onPreExecute() {

			// The group payload is built here on the UI thread before doInBackground runs, so the
			// background thread only reads the finished string.
			ConfirmInquery = jsonSubuser();
			super.onPreExecute();
			CommonUtil.showProgressDialog(ArchitectAssignActivity.this,getSupportFragmentManager());
		}

		@Override
		protected String doInBackground(String... urls) {
			String result = "";
			JSONObject json = new JSONObject();
			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpPost httpPost = new HttpPost(urls[0]);
				json = new JSONObject();
				json.accumulate("auth_token", AppSetting.getString(ArchitectAssignActivity.this, "auth_token", ""));
				json.accumulate("action", "group_assign_to_architect");
				// architect_id carries the string form of the shared selection rather than a JSON
				// array.
				json.accumulate("architect_id", Share.array_assign_sub_user.toString());
				json.accumulate("group_id", ConfirmInquery);
				String json_string = json.toString();
				httpPost.setHeader("Content-type", "application/json");
				httpPost.setEntity(new StringEntity(json_string));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream inputStream = httpEntity.getContent();
				if (inputStream != null) {
					result = Share.convertInputStreamToString(inputStream);
					JSONObject json_response = new JSONObject(result);
					String responseStatus = json_response.getString("response_code");
					// response_code is compared as a string, so only the text "200" counts as
					// success; any other code reads the error field.
					if (responseStatus.equals("200")) {
						add_user_responce = true;
						error = json_response.getString("message");
					} else {
						add_user_responce = false;
						error = json_response.getString("error");
					}
				}
			} catch (JSONException e) {
				// A parse or network failure before the status is read leaves add_user_responce
				// false and error null, and onPostExecute then shows the generic message.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Shutting down the connection manager in finally releases the client's
				// connections whether or not the request succeeded.
				httpClient.getConnectionManager().shutdown();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			CommonUtil.dismissProgressDialog();
			// OK closes the activity only on success; after a failure it just dismisses the dialog
			// so the user can retry.
			if (add_user_responce) {
				AlertDialog.Builder localBuilder = new AlertDialog.Builder(ArchitectAssignActivity.this);
				localBuilder.setTitle(error );
				localBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();

					}
				});
				localBuilder.show();
			} else {
				AlertDialog.Builder localBuilder = new AlertDialog.Builder(ArchitectAssignActivity.this);
				localBuilder.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
				localBuilder.setNegativeButton("OK", null);
				localBuilder.show();
			}

		}
	}
	// Builds a JSON array of {group_id: product_id} entries from the intent extras
	private String jsonSubuser() {
		JSONObject json = new JSONObject();
		JSONArray jsonarray = new JSONArray();
		// Entries pair group_id and product_id by index: group_id [4, 9] with product_id [12, 30]
		// gives [{"4":12},{"9":30}].
		for (int i = 0; i < getIntent().getExtras().getIntegerArrayList("group_id").size(); i++) {
			try {
				json = new JSONObject();
				// The group id becomes the JSON key through String.valueOf, while the product id
				// stays a number.
				json.put(String.valueOf(getIntent().getExtras().getIntegerArrayList("group_id").get(i)),  getIntent().getExtras().getIntegerArrayList("product_id").get(i));
				jsonarray.put(json);
				Log.e("TAG","Submit data::-"+jsonarray.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonarray.toString();
	}

}
