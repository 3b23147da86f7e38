/*
 * The package list is shown at once from the local table, then refreshed by GetBuyPointsListTask,
 * which rewrites the table from the server reply and adds the rows to the adapter. A row tap
 * stores the product id in preferences and starts a billing purchase. The BillingProcessor reports
 * back through this fragment's callbacks, and a valid purchase goes to CustomBuyPointTask. When
 * that task finishes, onTaskDone starts the service that reloads the point total. The processor is
 * created in onCreateView and released in onDestroyView, so it lives exactly as long as the view.
 */
package com.ixvobex.chat_and_dating.point;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.Constants;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.cylerex.json.GetBuyPointsListResponse;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.BuyPoint;
import com.ixvobex.chat_and_dating.common.CustomAsyncTask;
import com.ixvobex.chat_and_dating.common.CustomBuyPointTask;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.interfaces.ActivityCallback;
import com.ixvobex.chat_and_dating.point.adapters.BuyPointAdapter;
import com.ixvobex.chat_and_dating.services.TotalPointRetrieverService;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.UserPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Point packages from the server (getbuypointlist, kept in table_buy_points). A tap buys the
 * package through billing; a purchase that billing reports is recorded with the server by
 * CustomBuyPointTask, which then consumes it.
 */
public class BuyPointsFragment extends FcsFragment implements BillingProcessor.IBillingHandler, ActivityCallback {

	/**
	 * Shared by the click handler and the list task, which both read and fill it after
	 * onCreateView.
	 */
	BuyPointAdapter adapter;
	BillingProcessor billingProcessor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_point, container, false);
		billingProcessor = new BillingProcessor(ownerActivity, "YOUR_LICENSE_KEY", this);

		adapter = new BuyPointAdapter(ownerActivity);
		// Stored packages appear before the server reply arrives.
		adapter.addAll(DBRequestHandler.getBuyPoints());
		ListView listView = (ListView) view.findViewById(R.id.listViewPoint);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String productId = adapter.getItem(position).getPointId();
				// Saved before the purchase starts, so the id is on record before billing calls
				// back.
				UserPreferences.saveLasPurchasedItem(ownerActivity, productId);
				// Billing that could not start refuses the purchase without reporting an error.
				if (!billingProcessor.purchase(ownerActivity, productId) && !billingProcessor.isInitialized()) {
					onBillingError(Constants.BILLING_ERROR_BIND_PLAY_STORE_FAILED, null);
				}
			}
		});

		ownerActivity.getSupportActionBar().setTitle(R.string.buy_points);
		// Started last, after the adapter is in place, because its result is added to that
		// adapter.
		new GetBuyPointsListTask(ownerActivity).execute();
		return view;
	}

	@Override
	public void onDestroyView() {
		// A new processor is built each time the view is recreated, so each one is released with
		// its view.
		billingProcessor.release();
		super.onDestroyView();
	}

	@Override
	public void onProductPurchased(String productId, TransactionDetails details) {
		// Only details that pass the billing library's validity check are reported to the server;
		// others are dropped without a message.
		if (billingProcessor.isValidTransactionDetails(details)) {
			// Sends the product id, the order id and the purchase state's enum ordinal as a
			// string. This fragment is passed as the task's callback, and the processor is passed
			// for the task's own use.
			new CustomBuyPointTask(ownerActivity, this, billingProcessor).execute(productId,
					details.purchaseInfo.purchaseData.orderId, String.valueOf(details.purchaseInfo.purchaseData.purchaseState.ordinal()));
		}
	}

	/** The server took the payment: the stored total is fetched again. */
	@Override
	public void onTaskDone() {
		ownerActivity.startService(new Intent(ownerActivity, TotalPointRetrieverService.class));
	}

	@Override
	public void onPurchaseHistoryRestored() {
	}

	@Override
	public void onBillingError(int errorCode, Throwable error) {
		// Every billing error shows the same message, whatever its code; the code and the
		// throwable are not read.
		Toast.makeText(ownerActivity, "Billing not initialized. Please, try again.", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBillingInitialized() {
	}

	/**
	 * Fetches the package list with the stored token and replaces the local table with it.
	 */
	class GetBuyPointsListTask extends CustomAsyncTask<Void, Void, GetBuyPointsListResponse> {

		Context mContext;

		GetBuyPointsListTask(Context context) {
			super(context);
			mContext = context;
		}

		@Override
		protected GetBuyPointsListResponse doInBackground(Void... params) {
			return ServerRequestHandler.getBuyPointsList(UserPreferences.getToken(mContext));
		}

		@Override
		protected void onPostExecute(GetBuyPointsListResponse response) {
			super.onPostExecute(response);
			try {
				// Only a result of 1 counts as success, and any other result leaves the table and
				// the list unchanged. A null response or a missing key throws and is caught below,
				// possibly after the table was already partly rewritten.
				if (response.getResult() == 1) {
					JSONArray list = response.getBuypointlist();
					// Emptied before inserting, so the table holds exactly the packages of this
					// reply.
					DBRequestHandler.clearBuyPointTable();
					for (int i = 0; i < list.length(); i++) {
						JSONObject item = list.getJSONObject(i);
						BuyPoint point = new BuyPoint();
						point.setPointId(item.getString(FcsKeys.BUY_POINT_ID));
						point.setPointPrice(item.getDouble(FcsKeys.BUY_POINT_PRICE));
						point.setAmount(item.getInt(FcsKeys.BUY_POINT_AMOUNT));
						point.setPointDescription(item.getString(FcsKeys.BUY_POINT_DESCRIPTION));
						DBRequestHandler.insertBuyPoint(point);
					}
					// Rows are read back from the table rather than taken from the parsed list.
					adapter.addAll(DBRequestHandler.getBuyPoints());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
