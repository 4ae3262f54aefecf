/*
 * Shows a non-cancelable status picker for one product request and, depending on the tapped label,
 * either posts a status update to the web service or opens the rejection screen. Each status label
 * stores its code in status_id and starts HttpAsyncTask1, which reads that field and the "id"
 * argument on a background thread and reports the outcome in an alert. The shared
 * Share.close_fragment flag is cleared before an update and set to "Close" when the user closes
 * the dialog or presses back. The "all" argument selects how results reach the caller: through the
 * parent fragment and activity, or through the target fragment's onActivityResult.
 */
package com.jalvira.nvds.product_request;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.dialogfragment.DealerListFragment;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class DFragment_product extends DialogFragment implements View.OnKeyListener {
	/**
	 * Both values are copied from the arguments in onCreateView; the request itself reads "id"
	 * from the arguments again rather than from this field.
	 */
	String id, dealer_id;
	TextView txt_pending, txt_in_process_assign, txt_in_process_shared,
			txt_in_process_rate_given, txt_order_confirm,
			txt_product_dispetched, txt_product_delivered, txt_rejected;
	private ImageView img_close;
	/**
	 * Written on the UI thread by get_data and read by doInBackground, so it must be set before
	 * the task executes.
	 */
	String status_id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dlg_product_request, container,
				false);
		// With cancel disabled, back and outside touches cannot dismiss the dialog; the key
		// listener below only handles back to set the close flag.
		setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);
		view.setFocusableInTouchMode(true);
		// The root view needs focus to receive key events, otherwise onKey would never see the
		// back key.
		view.requestFocus();
		view.setOnKeyListener(this);
		getDialog().setTitle("Change Status");
		// A zero-color drawable makes the window background fully transparent so only the inflated
		// layout is visible.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// The arguments must supply "dealer_id", "id" and "all"; a missing "all" makes the equals
		// calls in the reject handler and onDismiss throw.
		Bundle bundle = getArguments();
		dealer_id = bundle.getString("dealer_id");
		id = bundle.getString("id");

		txt_pending = (TextView) view.findViewById(R.id.txt_pending);
		txt_in_process_assign = (TextView) view
				.findViewById(R.id.txt_in_process_assign);
		txt_in_process_shared = (TextView) view
				.findViewById(R.id.txt_in_process_shared);
		txt_in_process_rate_given = (TextView) view
				.findViewById(R.id.txt_in_process_rate_given);
		txt_order_confirm = (TextView) view
				.findViewById(R.id.txt_order_confirm);
		txt_product_dispetched = (TextView) view
				.findViewById(R.id.txt_product_dispetched);
		txt_product_delivered = (TextView) view
				.findViewById(R.id.txt_product_delivered);
		txt_rejected = (TextView) view.findViewById(R.id.txt_rejected);
		img_close = (ImageView) view.findViewById(R.id.img_close);

		// Every status label follows the same pattern: clear the close flag, then send that
		// label's code, for example tapping this one posts status_id "71".
		txt_pending.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Share.close_fragment = "";
				get_data("71");
				status_id = "71";
			}
		});

		txt_in_process_assign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Share.close_fragment = "";
				get_data("44");
				status_id = "44";
			}
		});

		txt_in_process_shared.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Share.close_fragment = "";
				get_data("72");
				status_id = "72";
			}
		});

		txt_in_process_rate_given.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Share.close_fragment = "";
				get_data("73");
				status_id = "73";
			}
		});

		txt_order_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Share.close_fragment = "";
				get_data("74");
				status_id = "74";
			}
		});

		txt_product_dispetched.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Share.close_fragment = "";
				get_data("75");
				status_id = "75";
			}
		});

		txt_product_delivered.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Share.close_fragment = "";
				get_data("76");
				status_id = "76";
			}
		});

		txt_rejected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the shared sub-user list before leaving for the rejection screen.
				Share.array_assign_sub_user.clear();
				// For "all_detail" the activity is started from this dialog's own activity;
				// otherwise from the target fragment's activity, so a target fragment must have
				// been set in that case.
				if (getArguments().getString("all").equals("all_detail")) {
					Intent intent = new Intent(getActivity(),
							RejectedProductActivity.class);
					intent.putExtra("id", getArguments().getString("id"));
					// The rejection screen receives status "43" and the request id; no web request
					// is sent from this dialog on this path.
					intent.putExtra("status_id", "43");
					getActivity().startActivity(intent);
					dismiss();
				} else {
					Intent intent = new Intent(getTargetFragment()
							.getActivity(), RejectedProductActivity.class);
					intent.putExtra("id", getArguments().getString("id"));
					intent.putExtra("status_id", "43");
					getTargetFragment().getActivity().startActivity(intent);
					dismiss();
				}
			}
		});

		img_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks the dialog as closed by the user before dismissing, so listeners can tell
				// a close from a status change.
				Share.close_fragment = "Close";
				dismiss();
			}
		});

		return view;

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Any dismissal, including the one after a successful update, lands here and notifies the
		// caller chosen by the "all" argument.
		if (getArguments().getString("all").equals("all_detail")) {
			Fragment fragment = getParentFragment();
			if (fragment instanceof DialogInterface.OnDismissListener)
				((DialogInterface.OnDismissListener) fragment)
						.onDismiss(dialog);

			FragmentActivity activity = getActivity();
			// The host activity is cast without a type check, so in the "all_detail" case it is
			// expected to implement OnDismissListener.
			if (activity != null)
				((DialogInterface.OnDismissListener) activity)
						.onDismiss(dialog);
		} else {
			Log.e("TAG", "ondissmiss is call--.");
			// The target fragment receives RESULT_OK with an empty intent and its original request
			// code, whatever the outcome of the update.
			Intent intent = new Intent();
			getTargetFragment().onActivityResult(getTargetRequestCode(),
					Activity.RESULT_OK, intent);
			dismiss();
		}
	}

	private DealerListFragment.OnMyDialogResult mDialogResult;

	public void setDialogResult(DealerListFragment.OnMyDialogResult dialogResult) {
		mDialogResult = dialogResult;
	}

	public interface OnMyDialogResult {
		void finish(boolean result);
	}

	private void get_data(String status_id2) {
		// Set before the task starts so the request carries the chosen status
		status_id = status_id2;

		// Requests are sent only for the "dealer" and "dealer_sub_user" user types, matched
		// case-insensitively; for any other type a tap does nothing.
		if (AppSetting.getString(getActivity(), "user_type", "")
				.equalsIgnoreCase("dealer")
				|| AppSetting.getString(getActivity(), "user_type", "")
						.equalsIgnoreCase("dealer_sub_user")) {
			new HttpAsyncTask1().execute(WsUrl.Base_URL);
		}

	}

	public class HttpAsyncTask1 extends AsyncTask<String, Void, String> {
		boolean responce = false;
		String error;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows a shared progress dialog that onPostExecute dismisses once the response or
			// failure is in.
			CommonUtil
					.showProgressDialog(getActivity(), getFragmentManager());
		}

		@Override
		protected void onPostExecute(String result) {
			CommonUtil.dismissProgressDialog();
			// Success shows a confirmation and closes this dialog, which in turn runs onDismiss
			// and notifies the caller.
			if (responce) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						getActivity());
				alertDialog.setTitle("Successfull");
				alertDialog.setNegativeButton("OK", null);
				alertDialog.show();

				getDialog().dismiss();
			} else {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						getActivity());
				// When the request failed before a server error was read, error stays null and the
				// generic message is used.
				alertDialog.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
				alertDialog.setNegativeButton("OK", null);
				alertDialog.show();
			}
		}

		/**
		 * Builds a JSON body with the stored auth token, the action name, the request id and the
		 * chosen status, and posts it to the URL passed to execute.
		 */
		protected String doInBackground(String... urls) {
			String result = "";
			JSONObject jsonObject = new JSONObject();
			HttpClient httpclient = new DefaultHttpClient();
			try {

				HttpPost httppost = new HttpPost(urls[0]);
				JSONObject json = new JSONObject();
				Log.e("TAG",
						"product_request_id-----"
								+ getArguments().getString("id"));
				Log.e("TAG", "status_id----------->" + status_id);
				json.accumulate("auth_token",
						AppSetting.getString(getActivity(), "auth_token", ""));
				json.accumulate("action", "update_product_request");
				json.accumulate("product_request_id",
						getArguments().getString("id"));
				json.accumulate("status_id", status_id);

				String jsonString = json.toString();

				httppost.setHeader("Content-type", "application/json");
				httppost.setEntity(new StringEntity(jsonString));

				HttpResponse httpResponse = httpclient.execute(httppost);

				InputStream inputStream = httpResponse.getEntity().getContent();

				// The server's response_code is compared as a string, so "200" succeeds; any other
				// code stores the server's "error" text.
				if (inputStream != null) {
					result = Share.convertInputStreamToString(inputStream);
					JSONObject jobj = new JSONObject(result);
					if (jobj.getString("response_code").equals("200")) {
						responce = true;
					} else {
						error = jobj.getString("error");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The connection manager is shut down in every case, because each task creates its
				// own client.
				httpclient.getConnectionManager().shutdown();
			}

			return result;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// if keycode is BACK button
		if (event.getAction() == KeyEvent.ACTION_UP
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			Log.e("TAG", "back is call---------------------------->");
			Share.close_fragment = "Close";
			return true; // consume the event
		}
		return false; // other keys are still processed
	}
}
