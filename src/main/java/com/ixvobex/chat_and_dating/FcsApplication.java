/*
 * Keeps process-wide state in static fields: a billing processor, a shared ad request, an
 * analytics tracker and a few flags. The billing processor is created lazily and bound to one
 * context. Its callbacks turn purchase outcomes into PurchaseResultDetail records, pass them to
 * LastSyncUpdateAsyncTask, and turn ads off and broadcast "data changed" when a purchase or
 * subscription is found. onCreate sets up analytics, Stetho and the local database and cache
 * singletons. It also requests an IaId from the server when none is stored and the network is up.
 */
package com.ixvobex.chat_and_dating;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewConfiguration;
import android.widget.Toast;

import androidx.multidex.MultiDexApplication;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.ixvobex.chat_and_dating.common.GetIaIdAsyncTask;
import com.ixvobex.chat_and_dating.common.LastSyncUpdateAsyncTask;
import com.ixvobex.chat_and_dating.environment.FcsEnvironment;
import com.ixvobex.chat_and_dating.localdatabase.DBAdapter;
import com.ixvobex.chat_and_dating.proportionalimageviewer.FcsCacheManager;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.facebook.stetho.Stetho;
import com.cylerex.model.PurchaseResultDetail;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FcsApplication extends MultiDexApplication {

	/**
	 * Only initBillingProcessor assigns this. getBillingProcessor creates it on first use, so
	 * later callers get the instance bound to whichever context was passed first.
	 */
	private static BillingProcessor billingProcessor;
	private static AdRequest adRequest;
	/**
	 * Set true in onBillingInitialized and never reset in this class, so it stays true for the
	 * rest of the process.
	 */
	private static boolean isBillingInitialized;
	/**
	 * Product id reported by onBillingError. While it is empty, a billing error sends no failure
	 * record.
	 */
	public static String billing_package_type = "";
	private static boolean isFastQuestionShowed;
	public static Tracker fcsTracker;

	public static boolean getIsFastQuestionShowed() {
		return isFastQuestionShowed;
	}

	public static void setIsFastQuestionShowed(boolean isFastQuestionShowed) {
		FcsApplication.isFastQuestionShowed = isFastQuestionShowed;
	}

	public static boolean isBillingInitialized() {
		return isBillingInitialized;
	}

	/**
	 * Built once from TaskUtils.getAdRequestBuilder and cached, so every caller shares the same
	 * AdRequest object.
	 */
	public static AdRequest getAdRequest() {
		if (adRequest == null) {
			adRequest = TaskUtils.getAdRequestBuilder();
		}
		return adRequest;
	}

	/**
	 * Each call replaces the static processor. Every callback uses the captured ownerActivity for
	 * toasts, broadcasts, preferences and the sync task.
	 */
	public static void initBillingProcessor(final Context ownerActivity) {
		billingProcessor = new BillingProcessor(ownerActivity, "YOUR_LICENSE_KEY", "YOUR_MERCHANT_ID", new BillingProcessor.IBillingHandler() {
			@Override
			public void onProductPurchased(String productId, TransactionDetails details) {
				// A purchase counts as successful only when the library validates the details and
				// the order id starts with "GPA". Otherwise a "fail" record is sent with an empty
				// order id and token, dated now.
				if (billingProcessor.isValidTransactionDetails(details) && details.purchaseInfo.purchaseData.orderId.startsWith("GPA")) {
					// The flag is cleared before the broadcast, so receivers of "data changed"
					// already see ads disabled.
					MainPageActivity.can_show_ads = false;

					/** Notify receivers that the data has changed **/
					Intent intent = new Intent("data changed");
					ownerActivity.sendBroadcast(intent);

					/** when order is done set both Free point to '0' **/
					UserPreferences.setFreeMsgNo(ownerActivity, 0);
					UserPreferences.setFreeShoutNo(ownerActivity, 0);
					UserPreferences.setFreeShoutCommentNo(ownerActivity, 0);

					/** set purchased item package id for showing in order va success & failed stage **/
					SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
					PurchaseResultDetail purchaseDetail = new PurchaseResultDetail();
					purchaseDetail.setResult("success");
					purchaseDetail.setPackageId(productId);
					purchaseDetail.setgOrderId(details.purchaseInfo.purchaseData.orderId);
					purchaseDetail.setGoogleToken(details.purchaseInfo.purchaseData.purchaseToken);
					purchaseDetail.setPurchaseDate(formatter.format(details.purchaseInfo.purchaseData.purchaseTime));

					LastSyncUpdateAsyncTask updateAsyncTask = new LastSyncUpdateAsyncTask(ownerActivity, purchaseDetail);
					updateAsyncTask.execute();
				} else {
					SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
					PurchaseResultDetail purchaseDetail = new PurchaseResultDetail();
					purchaseDetail.setResult("fail");
					purchaseDetail.setPackageId(productId);
					purchaseDetail.setgOrderId("");
					purchaseDetail.setGoogleToken("");
					purchaseDetail.setPurchaseDate(formatter.format(new Date()));

					LastSyncUpdateAsyncTask updateAsyncTask = new LastSyncUpdateAsyncTask(ownerActivity, purchaseDetail);
					updateAsyncTask.execute();
				}
			}

			@Override
			public void onBillingError(int errorCode, Throwable error) {

				// These diagnostic toasts appear only when the environment type is 1. This holds
				// in each callback.
				if (FcsEnvironment.getAppEnvironment().getType() == 1) {
					Toast.makeText(ownerActivity, "onBillingError: " + Integer.toString(errorCode), Toast.LENGTH_LONG).show();
				}

				// execute following lines only when purchase packge type is not empty.
				if (TaskUtils.isNotEmpty(billing_package_type)) {
					// This callback has no product id, so the failure record uses
					// billing_package_type as the package id.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
					PurchaseResultDetail purchaseDetail = new PurchaseResultDetail();
					purchaseDetail.setResult("fail");
					purchaseDetail.setPackageId(billing_package_type);
					purchaseDetail.setgOrderId("");
					purchaseDetail.setGoogleToken("");
					purchaseDetail.setPurchaseDate(formatter.format(new Date()));
					LastSyncUpdateAsyncTask lastSyncDataUpdate = new LastSyncUpdateAsyncTask(ownerActivity, purchaseDetail);
					lastSyncDataUpdate.execute();
				}
			}

			@Override
			public void onBillingInitialized() {
				if (FcsEnvironment.getAppEnvironment().getType() == 1) {
					Toast.makeText(ownerActivity, "onBillingInitialized", Toast.LENGTH_LONG).show();
				}
				// Marked initialized before the subscription lookup, so it is true even when no
				// subscription is found.
				isBillingInitialized = true;
				String subsItemList = TaskUtils.getSubcribtionItemList(billingProcessor);
				// A null list means no subscription, and nothing more happens. Otherwise ads are
				// disabled and "data changed" is broadcast, even when no sync detail could be
				// built.
				if (subsItemList != null) {
					PurchaseResultDetail purchaseDetail = TaskUtils.getInitializeSubsDetailForLastSync(billingProcessor, subsItemList); // get info about sub item
					if (purchaseDetail != null) {
						LastSyncUpdateAsyncTask lastSyncUpdate = new LastSyncUpdateAsyncTask(ownerActivity, purchaseDetail);
						lastSyncUpdate.execute();
					}
					/**
					 *  if subscribed then not show any add and also stop perform Ads loading
					 */
					MainPageActivity.can_show_ads = false;

					/** Notify receivers that the data has changed **/
					Intent intent = new Intent("data changed");
					ownerActivity.sendBroadcast(intent);
				}
			}

			@Override
			public void onPurchaseHistoryRestored() {
				if (FcsEnvironment.getAppEnvironment().getType() == 1) {
					Toast.makeText(ownerActivity, "onPurchaseHistoryRestored", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Lazy accessor. The context given on the first call is the one the processor keeps for all
	 * later callbacks.
	 */
	public static BillingProcessor getBillingProcessor(Context ownerActivity) {

		if (billingProcessor == null) {
			initBillingProcessor(ownerActivity);
		}

		return billingProcessor;
	}

	private static void log(String text) {
		Log.d("Billing", text);
	}

	/**
	 * Synchronized so concurrent first calls build only one tracker. It dispatches queued hits
	 * every 15 seconds and collects the advertising id.
	 */
	synchronized public Tracker getDefaultTracker() {
		if (fcsTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			analytics.setLocalDispatchPeriod(15);
			fcsTracker = analytics.newTracker(R.xml.app_tracker_dev);
			fcsTracker.enableAdvertisingIdCollection(true);
		}
		return fcsTracker;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The tracker is built first, before the rest of startup runs.
		getDefaultTracker();

		initializeStetho();

		Log.d(getPackageName(), "deviceDpi = " + TaskUtils.getDeviceDPI(this));

		// Saved search results are cleared on every process start.
		boolean result = TaskUtils.clearPreviousSavedSearchResults(FcsApplication.this);
		Log.d(getPackageName(), "SearchFragment issue. clearPreviousSavedSearchResults " + result);

		// initialize db adapter as singleton
		DBAdapter.getInstance().init(getApplicationContext());
		// Both singletons get the application context rather than an activity, so they outlive any
		// screen.
		FcsCacheManager.getInstance().init(getApplicationContext());

		try {
			// Reflection forces the framework's private permanent-menu-key flag to false on this
			// configuration. Any reflection failure is caught and only printed, so startup
			// continues.
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// check Iaid is set or not
		if (UserPreferences.getIaId(this) == 0) {
			// An IaId of 0 means not set. The fetch runs only with a network connection; otherwise
			// the check repeats on the next process start.
			if (TaskUtils.isNetworkAvailable(FcsApplication.this)) {
				// if IaId s not set try to get that to the server
				GetIaIdAsyncTask getIaIdTask = new GetIaIdAsyncTask(FcsApplication.this, 1);
				getIaIdTask.execute();
			}
		}
	}

	/**
	 * Enables the WebKit inspector modules through Stetho.
	 */
	private void initializeStetho() {
		Stetho.initialize(
				Stetho.newInitializerBuilder(this)
						.enableWebKitInspector(Stetho.defaultInspectorModulesProvider(this))
						.build()
		);
	}

	private static void showPurchaseLog(String productId, TransactionDetails details) {
	}
}
