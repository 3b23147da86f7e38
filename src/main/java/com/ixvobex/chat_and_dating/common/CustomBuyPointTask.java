/*
 * Records a completed in-app purchase with the server, then consumes it in the billing library so
 * the item can be bought again. The background step asks for a payment id with the first
 * parameter. Only if that reply's result is 1 does it mark the payment done with the second and
 * third parameters. The main-thread step then shows a toast, consumes the last saved item id and
 * notifies the activity.
 */
package com.ixvobex.chat_and_dating.common;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.ixvobex.chat_and_dating.environment.FcsEnvironment;
import com.ixvobex.chat_and_dating.interfaces.ActivityCallback;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.cylerex.json.GetPaymentIdResponse;
import com.cylerex.json.SetPaymentDoneResponse;

public class CustomBuyPointTask extends CustomAsyncTask<String, Void, SetPaymentDoneResponse>{
	public static String TAG="CustomBuyPointTask";
	private Context mContext;
	private ActivityCallback mActivityCallback;
	private BillingProcessor mBillingProcessor;
	
	
	public CustomBuyPointTask(Context context, ActivityCallback activityCallbacks, BillingProcessor billingProcessor) {
		super(context, "Updating points..");
		mContext=context;
		mActivityCallback=activityCallbacks;
		mBillingProcessor=billingProcessor;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected SetPaymentDoneResponse doInBackground(String... params) {
		GetPaymentIdResponse response=ServerRequestHandler.getPaymentId(UserPreferences.getToken(mContext), params[0]);
		
		// Any other result returns null. Calling getResult on null in onPostExecute then throws
		// into the catch, so no toast, consume or callback happens.
		if (response.getResult()==1) {
			return ServerRequestHandler.setPaymentDone(UserPreferences.getToken(mContext), response.getPaymentid(), params[1], params[2]);
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(SetPaymentDoneResponse setPaymentDoneResponse) {
		super.onPostExecute(setPaymentDoneResponse);
		
		try{	
			if (setPaymentDoneResponse.getResult()==1){
				Toast.makeText(mContext, "Successfully purchased point.", Toast.LENGTH_LONG).show();
				// Consumes the id stored in preferences, not one passed to this task.
				consumePurchasedItem();
				mActivityCallback.onTaskDone();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
	
	
	private void consumePurchasedItem(){
	    String itemId=UserPreferences.getLasPurchasedItem(mContext);
		Log.d("BuyPoint", "last purchased item: "+itemId);
				
		Boolean consumed = mBillingProcessor.consumePurchase(itemId);
		// A successful consume clears the stored id to an empty string; a failed one leaves it in
		// place.
		if (consumed) {
			// The toast appears only when the environment type is 1.
			if (FcsEnvironment.getAppEnvironment().getType()== 1) {
				Toast.makeText(mContext, "Successfully consumed : " + itemId, Toast.LENGTH_SHORT).show();
			}
			
			UserPreferences.saveLasPurchasedItem(mContext, "");
			Log.d(TAG, "consumed item id: " + itemId);
			
		} else {
			if (FcsEnvironment.getAppEnvironment().getType()== 1)
			Toast.makeText(mContext, "Failed to consume : " + itemId, Toast.LENGTH_SHORT).show();
		}
	}

}
