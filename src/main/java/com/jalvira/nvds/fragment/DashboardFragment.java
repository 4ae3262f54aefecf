/*
 * Drives a dashboard screen: it inflates the layout, caches its widgets, and wires taps that
 * either swap other screens into the activity's main container or start separate activities. On
 * every resume, a dealer account with network access starts HttpAsyncTask, which posts the stored
 * auth token in the background and keeps the reply's data object in a shared field. Back on the
 * main thread, the task writes group counts, presentation and product-request figures, loyalty
 * points, up to three follow-ups and up to three gallery images into the cached views, or shows an
 * alert on failure. The cart badge is refreshed from a stored count on each resume.
 */
package com.jalvira.nvds.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.activity.CartListActivity;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.activity.ViewAllFollowUpActivity;
import com.jalvira.nvds.architect_login.Fragment.sidemenu.AddNewProductFragment;
import com.jalvira.nvds.architect_login.Fragment.sidemenu.Application_gallary;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.common.GlideOptions;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.gcm.NotificationVo;
import com.jalvira.nvds.new_module.ui.fragment.VeneerGalleryFragment;
import com.jalvira.nvds.product_request.Add_product_request_fragment;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardFragment extends android.support.v4.app.Fragment {

	/**
	 * Fragment tags passed to replace, so a swapped-in screen can later be found by tag through
	 * the fragment manager; ORDER_FORM goes with every order-form switch.
	 */
	private static final java.lang.String PRESENTATION = "presentation";
	private static final java.lang.String ORDER_FORM = "order_form";
	private static final String DASHBOARD_SCREEN = "dashboard_screen";
	/**
	 * Argument keys that changeFragment writes into the order form's bundle; the receiving
	 * fragment has to read the same strings.
	 */
	private static final String FILTER_DAYS_NO = "filter_days_no";
	private static final java.lang.String ORDER_STATUS_ID = "order_status_id";
	/**
	 * Root inflated in onCreateView; initview looks up every child through it, so it must be set
	 * before initview runs.
	 */
	private View view;
	private LinearLayout ll_add_new_gallary,ll_gallery_updates,ll_add_new_product_request;
	private TextView txt_give_transfer,total_assign_group, total_purchased, txt_24_hours, txt_1_week, txt_15_days, txt_1_month, txt_24_hours_order_group, txt_1_week_order_group, txt_15_days_order_group;
	private ImageView img_sidemenu, img_1, img_2, img_3;
	private TextView txt_1_month_order_group, txt_resent_comment, txt_resent_specification, txt_resent_order, txt_total_presentation;
	private TextView txt_my_product_request, txt_my_loyalty_points, txt_today_follow_up, txt_order_sample_id1, txt_order_sample_id2, txt_order_sample_id3, txt_follow_up_notes1, txt_follow_up_notes2, txt_follow_up_notes3, txt_view_all;
	private LinearLayout ll_24_hours, ll_1_week, ll_15_days, ll_1_month;
	private LinearLayout ll_24_hours_order_group, ll_1_week_order_group, ll_15_days_order_group, ll_1_month_order_group;
	/**
	 * Written by HttpAsyncTask.doInBackground on the background thread and read in onPostExecute;
	 * it keeps the last parsed payload between requests.
	 */
	private JSONObject data;
	/**
	 * Holds the follow_up_list array from the latest successful fill.
	 */
	private JSONArray today_follow_ups;
	private TextView tv_cart_count;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.dashboard_main, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The cart icon opens the cart activity; the badge next to it is refreshed in onResume
		// rather than here.
		view.findViewById(R.id.img_cart).setOnClickListener(v -> startActivity(new Intent(requireContext(), CartListActivity.class)));
		tv_cart_count = (TextView) view.findViewById(R.id.tv_cart_count);
		// initview must run before initlistner, since every listener is attached to a field that
		// initview fills; in the other order the first setOnClickListener would hit a null field.
		initview();
		initlistner();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Together the two checks let only a case-insensitive "dealer" type through:
		// "dealer_sub_user" passes the outer test but fails the inner one, and any other or
		// missing type (default empty string) fails the outer. So the dashboard is fetched on
		// every resume for dealers only, while other users keep the layout's default values.
		if (AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("dealer") || AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
			if (!AppSetting.getString(getActivity(), "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
				// Without a connection no task starts, so the counters keep whatever they last
				// showed.
				if (Share.isNetworkAvaliable(getActivity())) {
					new HttpAsyncTask().execute(WsUrl.Base_URL);
				} else {
					Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
				}
			}
		}
		// Runs for every user type, right after the fetch has only been queued, so it does not
		// wait for the network.
		updateCartView();
	}

	/**
	 * Reads the stored count as a string and defaults to "0" when it is absent; exactly "0" hides
	 * the badge, while any other value, such as "3", shows the badge with that text.
	 */
	private void updateCartView() {
		String count = AppSetting.getString(requireContext(), "cart_count", "0");
		if (count.equals("0")) {
			tv_cart_count.setVisibility(View.GONE);
		} else {
			tv_cart_count.setVisibility(View.VISIBLE);
			tv_cart_count.setText(count);
		}
	}

	/**
	 * Caches each dashboard widget from the inflated root; an id missing from dashboard_main
	 * leaves its field null, and later use of that field fails.
	 */
	private void initview() {
		img_sidemenu = (ImageView) view.findViewById(R.id.img_sidemenu);
		total_assign_group = (TextView) view.findViewById(R.id.total_assign_group);
		total_purchased = (TextView) view.findViewById(R.id.total_purchased);
		txt_24_hours = (TextView) view.findViewById(R.id.txt_24_hours);
		txt_1_week = (TextView) view.findViewById(R.id.txt_1_week);
		txt_15_days = (TextView) view.findViewById(R.id.txt_15_days);
		txt_1_month = (TextView) view.findViewById(R.id.txt_1_month);
		ll_24_hours = (LinearLayout) view.findViewById(R.id.ll_24_hours);
		ll_1_week = (LinearLayout) view.findViewById(R.id.ll_1_week);
		ll_15_days = (LinearLayout) view.findViewById(R.id.ll_15_days);
		ll_1_month = (LinearLayout) view.findViewById(R.id.ll_1_month);

		txt_24_hours_order_group = (TextView) view.findViewById(R.id.txt_24_hours_order_group);
		txt_1_week_order_group = (TextView) view.findViewById(R.id.txt_1_week_order_group);
		txt_15_days_order_group = (TextView) view.findViewById(R.id.txt_15_days_order_group);
		txt_1_month_order_group = (TextView) view.findViewById(R.id.txt_1_month_order_group);
		ll_24_hours_order_group = (LinearLayout) view.findViewById(R.id.ll_24_hours_order_group);
		ll_1_week_order_group = (LinearLayout) view.findViewById(R.id.ll_1_week_order_group);
		ll_15_days_order_group = (LinearLayout) view.findViewById(R.id.ll_15_days_order_group);
		ll_1_month_order_group = (LinearLayout) view.findViewById(R.id.ll_1_month_order_group);

		txt_resent_comment = (TextView) view.findViewById(R.id.txt_resent_comment);
		txt_resent_specification = (TextView) view.findViewById(R.id.txt_resent_specification);
		txt_resent_order = (TextView) view.findViewById(R.id.txt_resent_order);
		txt_total_presentation = (TextView) view.findViewById(R.id.txt_total_presentation);
		txt_my_product_request = (TextView) view.findViewById(R.id.txt_my_product_request);
		txt_my_loyalty_points = (TextView) view.findViewById(R.id.txt_my_loyalty_points);
		txt_today_follow_up = (TextView) view.findViewById(R.id.txt_today_follow_up);
		txt_order_sample_id1 = (TextView) view.findViewById(R.id.txt_order_sample_id1);
		txt_order_sample_id2 = (TextView) view.findViewById(R.id.txt_order_sample_id2);
		txt_order_sample_id3 = (TextView) view.findViewById(R.id.txt_order_sample_id3);
		txt_follow_up_notes1 = (TextView) view.findViewById(R.id.txt_follow_up_notes1);
		txt_follow_up_notes2 = (TextView) view.findViewById(R.id.txt_follow_up_notes2);
		txt_follow_up_notes3 = (TextView) view.findViewById(R.id.txt_follow_up_notes3);

		img_1 = (ImageView) view.findViewById(R.id.img_1);
		img_2 = (ImageView) view.findViewById(R.id.img_2);
		img_3 = (ImageView) view.findViewById(R.id.img_3);

		ll_add_new_gallary = (LinearLayout) view.findViewById(R.id.ll_add_new_gallary);
		ll_add_new_product_request = (LinearLayout) view.findViewById(R.id.ll_add_new_product_request);
		txt_give_transfer = (TextView) view.findViewById(R.id.txt_give_transfer);
		txt_view_all = (TextView) view.findViewById(R.id.txt_view_all);
		ll_gallery_updates = (LinearLayout) view.findViewById(R.id.ll_gallery_updates);
	}

	/**
	 * Wires taps to navigation in two styles: changeFragmentMain and changeFragment clear the back
	 * stack and replace without recording, so Back leaves the section; the inline transactions
	 * below add to the back stack, so Back returns to this dashboard.
	 */
	private void initlistner() {
		total_assign_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeFragmentMain(VeneerGalleryFragment.newInstance(null), DASHBOARD_SCREEN);
			}
		});

		ll_gallery_updates.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeFragmentMain(new Application_gallary(), PRESENTATION);
			}
		});

		img_sidemenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the navigation drawer from the start edge through the static drawer
				// reference on HomeActivity, which must already be set.
				HomeActivity.mDrawerLayout.openDrawer(GravityCompat.START);
			}
		});

		ll_add_new_gallary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddNewProductFragment simpleFragment = new AddNewProductFragment();
				Bundle bundle = new Bundle();
				// The "category" argument set to "new_category" is the only data the add-product
				// screen receives from here.
				bundle.putString("category", "new_category");
				simpleFragment.setArguments(bundle);
				android.support.v4.app.FragmentManager fm = getActivity().getSupportFragmentManager();
				android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.ch_flMainContainer, simpleFragment);
				// Recording the transaction means Back pops it and shows this dashboard again.
				ft.addToBackStack(null);
				ft.commit();
			}
		});

		ll_add_new_product_request.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Receives an empty bundle, so the request screen starts with no preset values.
				Add_product_request_fragment simpleFragment = new Add_product_request_fragment();
				Bundle bundle = new Bundle();
				simpleFragment.setArguments(bundle);
				android.support.v4.app.FragmentManager fm = getActivity().getSupportFragmentManager();
				android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.ch_flMainContainer, simpleFragment);
				ft.addToBackStack(null);
				ft.commit();
			}
		});

		// The transfer link and the points counter below both open the same loyalty screen with an
		// empty bundle, recorded on the back stack.
		txt_give_transfer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Loyalty_point simpleFragment = new Loyalty_point();
				Bundle bundle = new Bundle();
				simpleFragment.setArguments(bundle);
				android.support.v4.app.FragmentManager fm = getActivity().getSupportFragmentManager();
				android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.ch_flMainContainer, simpleFragment);
				ft.addToBackStack(null);
				ft.commit();
			}
		});

		txt_my_loyalty_points.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Loyalty_point simpleFragment = new Loyalty_point();
				Bundle bundle = new Bundle();
				simpleFragment.setArguments(bundle);
				android.support.v4.app.FragmentManager fm = getActivity().getSupportFragmentManager();
				android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.ch_flMainContainer, simpleFragment);
				ft.addToBackStack(null);
				ft.commit();
			}
		});

		txt_view_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts a separate activity instead of swapping fragments, so the follow-up list
				// opens above the hosting activity.
				Intent homeIntent = new Intent(getActivity(), ViewAllFollowUpActivity.class);
				startActivity(homeIntent);
			}
		});

		// Each tile passes a day window and a status id as strings: 1, 7, 15 and 30 days for the
		// four windows, paired with "52" on this row and "53" on the ordered-group row below; the
		// values go unchanged into the order form's arguments.
		ll_24_hours.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oprnOrderForm(null, "1", "52");
			}
		});

		ll_1_week.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oprnOrderForm(null, "7", "52");
			}
		});
		ll_15_days.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oprnOrderForm(null, "15", "52");
			}
		});

		ll_1_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oprnOrderForm(null, "30", "52");
			}
		});

		ll_24_hours_order_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oprnOrderForm(null, "1", "53");
			}
		});

		ll_1_week_order_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oprnOrderForm(null, "7", "53");
			}
		});
		ll_15_days_order_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oprnOrderForm(null, "15", "53");

			}
		});

		ll_1_month_order_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oprnOrderForm(null, "30", "53");
			}
		});
		// The total counter uses day window "0" with status "53", the same status as the
		// ordered-group tiles.
		total_purchased.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oprnOrderForm(null, "0", "53");

			}
		});
		txt_my_product_request.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other switches, this tag is a literal, so a lookup by tag must use
				// "production".
				changeFragmentMain(new Product_request(), "production");

			}
		});
	}

	/**
	 * Chooses how to build the order form. With a null or empty list it creates a bare
	 * OrderFormFragment; otherwise the last entry (index size - 1, e.g. index 2 of three) supplies
	 * the status id and inquiry code to newInstance. Every listener in this class passes null, so
	 * each takes the bare path, and the filter values reach the form only through changeFragment's
	 * bundle.
	 */
	private void oprnOrderForm(ArrayList<NotificationVo> notificationList, String filter_days_type, String order_status_id) {
		int count = 0;
		if (notificationList != null) {
			count = notificationList.size();
		}
		if (count == 0) {
			OrderFormFragment orderFormFragment = new OrderFormFragment();
			changeFragment(orderFormFragment, ORDER_FORM, filter_days_type, order_status_id);
		} else {
			int size = count - 1;
			String order_sample_id = notificationList.get(size).getOrderInquiryCode();
			// On this path filter_days_type also goes to newInstance, and changeFragment then
			// calls setArguments on the same fragment, which replaces any bundle already set.
			OrderFormFragment orderFormFragment = (OrderFormFragment) OrderFormFragment.newInstance(notificationList.get(size).getOrderStatusId(), order_sample_id, filter_days_type);
			changeFragment(orderFormFragment, ORDER_FORM, filter_days_type, order_status_id);
		}
	}

	/**
	 * Clears the whole back stack before swapping: popping the entry at index 0 with
	 * POP_BACK_STACK_INCLUSIVE removes it and everything above it. The new fragment then replaces
	 * the container contents without being recorded, so it becomes the new base screen.
	 */
	public void changeFragmentMain(Fragment fragment, String tag) {
		android.support.v4.app.FragmentManager mFragManager = getActivity().getSupportFragmentManager();
		if (mFragManager.getBackStackEntryCount() > 0) {
			android.support.v4.app.FragmentManager.BackStackEntry entry = mFragManager.getBackStackEntryAt(0);
			mFragManager.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		android.support.v4.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.ch_flMainContainer, fragment, tag);
		// disallowAddToBackStack makes any later addToBackStack call on this transaction throw,
		// which keeps this switch out of the history.
		fragmentTransaction.disallowAddToBackStack();
		fragmentTransaction.commit();
	}

	/**
	 * Clears the stack and replaces the screen the same way as changeFragmentMain, but first
	 * attaches a bundle holding the day window and status id under FILTER_DAYS_NO and
	 * ORDER_STATUS_ID. For example, ll_1_week gives filter_days_no "7" and order_status_id "52".
	 */
	public void changeFragment(Fragment fragment, String tag, String filter_days_no, String order_status_id) {
		android.support.v4.app.FragmentManager mFragManager = getActivity().getSupportFragmentManager();
		if (mFragManager.getBackStackEntryCount() > 0) {
			android.support.v4.app.FragmentManager.BackStackEntry entry = mFragManager.getBackStackEntryAt(0);
			mFragManager.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		Bundle bundle = new Bundle();
		bundle.putString(FILTER_DAYS_NO, filter_days_no);
		bundle.putString(ORDER_STATUS_ID, order_status_id);
		fragment.setArguments(bundle);
		android.support.v4.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.ch_flMainContainer, fragment, tag);
		fragmentTransaction.disallowAddToBackStack();
		fragmentTransaction.commit();
	}


	/**
	 * Fetches the dealer dashboard off the main thread and fills the views on it. The outcome
	 * travels through fields, not the returned string: doInBackground sets responce and error on
	 * the task and data on the fragment, and onPostExecute reads them. As a non-static inner
	 * class, it holds a reference to the enclosing fragment while it runs.
	 */
	public class HttpAsyncTask extends AsyncTask<String, Void, String> {
		/**
		 * Becomes true only when the server reports response_code "200"; any exception before that
		 * leaves it false.
		 */
		boolean responce = false;
		/**
		 * Server error text for a code other than "200"; it stays null if the request fails or the
		 * key is missing, which selects the generic message.
		 */
		String error;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the request; onPostExecute dismisses it first on both the success and
			// failure paths.
			CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
		}

		@Override
		protected void onPostExecute(String result) {
			CommonUtil.dismissProgressDialog();
			// The result argument is never consulted; success depends only on the responce flag.
			if (responce == true) {
				try {
					// Each getString throws JSONException for a missing key, which jumps to the
					// catch and leaves that widget and every later one with their earlier text,
					// while widgets filled before the missing key keep their new values.
					total_assign_group.setText(data.getString("total_assign_groups") + "");
					total_purchased.setText(data.getString("total_purchased") + "");
					// Each period object must hold last_24_hrs, last_1_week, last_15_days and
					// last_1_month.
					JSONObject jObjNotConfirmOrder = data.getJSONObject("confirmed_but_not_ordered_groups");
					txt_24_hours.setText(jObjNotConfirmOrder.getString("last_24_hrs") + "");
					txt_1_week.setText(jObjNotConfirmOrder.getString("last_1_week") + "");
					txt_15_days.setText(jObjNotConfirmOrder.getString("last_15_days") + "");
					txt_1_month.setText(jObjNotConfirmOrder.getString("last_1_month") + "");

					JSONObject jObjConfirmOrder = data.getJSONObject("total_ordered_groups");
					txt_24_hours_order_group.setText(jObjConfirmOrder.getString("last_24_hrs") + "");
					txt_1_week_order_group.setText(jObjConfirmOrder.getString("last_1_week") + "");
					txt_15_days_order_group.setText(jObjConfirmOrder.getString("last_15_days") + "");
					txt_1_month_order_group.setText(jObjConfirmOrder.getString("last_1_month") + "");

					JSONObject jObjpresentation = data.getJSONObject("my_presentation");
					txt_resent_comment.setText(jObjpresentation.getString("recent_comments") + "");
					txt_resent_specification.setText(jObjpresentation.getString("recent_specification") + "");
					txt_resent_order.setText(jObjpresentation.getString("recent_ordered") + "");
					txt_total_presentation.setText(jObjpresentation.getString("total_presentation") + "");

					txt_my_product_request.setText(data.getString("my_product_request") + "");
					txt_my_loyalty_points.setText(data.getString("my_loyalty_points") + "");

					JSONObject jObjFollow_up = data.getJSONObject("follow_ups");
					txt_today_follow_up.setText(jObjFollow_up.getString("today_follow_up") + "");
					JSONArray follow_up_list = jObjFollow_up.getJSONArray("follow_up_list");
					// Kept on the fragment so the latest follow-up array outlives this task.
					today_follow_ups = jObjFollow_up.getJSONArray("follow_up_list");
					// Lists of one or two entries fill that many slots, longer lists the first three.
					// The loop repeats the same writes once per entry, and an empty
					// list leaves the previous text.
					for (int i = 0; i < follow_up_list.length(); i++) {
						if (follow_up_list.length() == 1) {
							txt_order_sample_id1.setText("1 Inq. No. #" + follow_up_list.getJSONObject(0).getString("order_sample_id") + "");
							txt_follow_up_notes1.setText("" + follow_up_list.getJSONObject(0).getString("notes") + "");
						}
						if (follow_up_list.length() == 2) {
							txt_order_sample_id1.setText("1 Inq. No. #" + follow_up_list.getJSONObject(0).getString("order_sample_id") + "");
							txt_follow_up_notes1.setText("" + follow_up_list.getJSONObject(0).getString("notes") + "");
							txt_order_sample_id2.setText("2 Inq. No. #" + follow_up_list.getJSONObject(1).getString("order_sample_id") + "");
							txt_follow_up_notes2.setText("" + follow_up_list.getJSONObject(1).getString("notes") + "");
						}
						if (follow_up_list.length() >= 3) {
							txt_order_sample_id1.setText("1 Inq. No. #" + follow_up_list.getJSONObject(0).getString("order_sample_id") + "");
							txt_follow_up_notes1.setText("" + follow_up_list.getJSONObject(0).getString("notes") + "");
							txt_order_sample_id2.setText("2 Inq. No. #" + follow_up_list.getJSONObject(1).getString("order_sample_id") + "");
							txt_follow_up_notes2.setText("" + follow_up_list.getJSONObject(1).getString("notes") + "");
							txt_order_sample_id3.setText("3 Inq. No. #" + follow_up_list.getJSONObject(2).getString("order_sample_id") + "");
							txt_follow_up_notes3.setText("" + follow_up_list.getJSONObject(2).getString("notes") + "");
						}
					}
					// A missing gallery_updates key throws here, after the counters and follow-ups
					// are already filled. The getActivity check below skips every image load once
					// the fragment is detached, because Glide needs the activity.
					JSONArray gallery_updates = data.getJSONArray("gallery_updates");
					// Same rule as the follow-ups: the first one to three URLs load into img_1 to
					// img_3, and an empty list loads nothing.
					if (getActivity() != null)
					for (int i = 0; i < gallery_updates.length(); i++) {
						// Each entry is converted with String.valueOf, so a non-string element is
						// loaded by its text form; centerCrop fills the ImageView and trims the
						// overflow.
						if (gallery_updates.length() == 1) {
							GlideApp.with(getActivity())
									.load(String.valueOf(gallery_updates.get(0)))
									.apply(new GlideOptions().centerCrop())
									.into(img_1);
						} else if (gallery_updates.length() == 2) {
							GlideApp.with(getActivity())
									.load(String.valueOf(gallery_updates.get(0)))
									.apply(new GlideOptions().centerCrop())
									.into(img_1);
							GlideApp.with(getActivity())
									.load(String.valueOf(gallery_updates.get(1)))
									.apply(new GlideOptions().centerCrop())
									.into(img_2);
						} else if (gallery_updates.length() >= 3) {
							GlideApp.with(getActivity())
									.load(String.valueOf(gallery_updates.get(0)))
									.apply(new GlideOptions().centerCrop())
									.into(img_1);
							GlideApp.with(getActivity())
									.load(String.valueOf(gallery_updates.get(1)))
									.apply(new GlideOptions().centerCrop())
									.into(img_2);
							GlideApp.with(getActivity())
									.load(String.valueOf(gallery_updates.get(2)))
									.apply(new GlideOptions().centerCrop())
									.into(img_3);
						}
					}
				} catch (JSONException e) {
					// Parsing errors are only logged; the progress dialog is already gone, and no
					// alert is shown on this path.
					e.printStackTrace();
				}
			} else if (getActivity() != null) {
				// The failure alert needs a live activity context, so it is skipped once the
				// fragment is detached. Its title is the server's error text, or the generic
				// string resource when none was captured.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
				alertDialogBuilder.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
				alertDialogBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDialogBuilder.show();
			}
		}

		@Override
		protected String doInBackground(String... urls) {

			// Stays empty unless a body is read; that empty string is what onPostExecute receives
			// after an early failure.
			String result = "";
			HttpClient httpclient = null;
			HttpPost httppost = null;
			HttpResponse response = null;
			JSONObject jsonObject = new JSONObject();
			try {
				httpclient = new DefaultHttpClient();
				httppost = new HttpPost(urls[0]);
				JSONObject jsonObject1 = new JSONObject();
				// The body is a JSON object with the stored auth_token (an empty string if none is
				// stored) and action "dealer_dashboard"; accumulate on a fresh key just stores the
				// value.
				jsonObject1.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
				jsonObject1.accumulate("action", "dealer_dashboard");

				String json = "";
				json = jsonObject1.toString();
				// The header declares the body as JSON, and the entity carries the serialized
				// object as the request body.
				httppost.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(json);

				httppost.setEntity(se);
				response = httpclient.execute(httppost);
				HttpEntity httpEntity = response.getEntity();
				InputStream inputStream = httpEntity.getContent();

				// Only a non-null stream is parsed; otherwise responce stays false and the alert
				// path runs.
				if (inputStream != null) {

					result = Share.convertInputStreamToString(inputStream);
					JSONObject jsonObj = new JSONObject(result);
					// getString throws when response_code is missing, and the handler below then
					// leaves responce false.
					String response_code = jsonObj.getString("response_code");
					if (response_code.equals("200")) {
						responce = true;
					} else {
						error = jsonObj.getString("error");
					}

					// data is read after the status check whatever the code was; on a non-200
					// reply a missing key throws, which the handler logs while error keeps the
					// text it already read.
					data = jsonObj.getJSONObject("data");

				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (httpclient != null) {
					// Shutting down the connection manager releases the connection whether the
					// request succeeded or threw.
					httpclient.getConnectionManager().shutdown();
				}
			}

			return result;
		}

	}
}
