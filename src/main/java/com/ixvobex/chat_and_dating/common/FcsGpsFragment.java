/*
 * Base fragment that keeps a Play services location client connected while the fragment is
 * resumed, and passes connection outcomes to the subclass through onGpsConnected and
 * onGpsConnectionFailed. The client is built once, connected in onCreate, reconnected on resume
 * when needed and disconnected on pause. getGpsLocation returns the fused last location and saves
 * it, or builds a location from the last saved coordinates.
 */
package com.ixvobex.chat_and_dating.common;

import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;

import com.ixvobex.chat_and_dating.environment.AppEnvironment;
import com.ixvobex.chat_and_dating.environment.FcsEnvironment;
import com.ixvobex.chat_and_dating.utils.GCMRegistration;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

public abstract class FcsGpsFragment extends FcsFragment {
	protected GoogleApiClient mGoogleApiClient;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ownerActivity is set in onAttach, which runs before onCreate, so the builder receives
		// the host activity.
		initializeGoogleApiClient();
		mGoogleApiClient.connect();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(!mGoogleApiClient.isConnected()){
			// The builder call returns at once because the client already exists, so this only
			// reconnects the same client.
			initializeGoogleApiClient();
			mGoogleApiClient.connect();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mGoogleApiClient.disconnect();
	}
	
	protected synchronized void initializeGoogleApiClient(){
		if (mGoogleApiClient!=null) {
			return;
		}
		
		mGoogleApiClient= new GoogleApiClient.Builder(ownerActivity).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
			@Override
			public void onConnected(Bundle bundle) {
				log("google api connected");
				// In staging the toast calls getGpsLocation twice, so the location is read and
				// saved twice.
				if (FcsEnvironment.getAppEnvironment().getType()== AppEnvironment.STAGING)
				Toast.makeText(ownerActivity, "GPS connected. lat: "+getGpsLocation().getLatitude()+", lon: "+getGpsLocation().getLongitude(), Toast.LENGTH_SHORT).show();
				onGpsConnected();
			}

			@Override
			public void onConnectionSuspended(int i) {
				logError("google api connection suspended");
				// Asks for a new connection right after a suspension.
				mGoogleApiClient.connect();
			}
		}).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
			@Override
			public void onConnectionFailed(ConnectionResult connectionResult) {
				logError("google api connection failed : error code = "+connectionResult.getErrorCode());
				onGpsConnectionFailed();
			}
		}).addApi(LocationServices.API).build();
		
	}
	
	protected abstract void onGpsConnectionFailed();
	protected abstract void onGpsConnected();

	protected Location getGpsLocation() {
		Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

		if (location!=null)
		{
			saveLatLang(location.getLatitude(), location.getLongitude());
		}
		else
		{
			try{
				GCMRegistration.isPlayServiceAvailable(ownerActivity);
			}catch (Exception e){e.printStackTrace();}
			// fall back to the last saved location
			Double latLng[]= UserPreferences.getCurrentLatLon(ownerActivity);
			location=new Location("LastSavedGps");
			location.setLatitude(latLng[0]);
			location.setLongitude(latLng[1]);
		}

		return location;
	}
	
	private void saveLatLang(double latitude, double longitude){
		log("lat, lon: "+latitude+", "+longitude);
		UserPreferences.saveCurrentLocation(ownerActivity, latitude, longitude);
	}


	
	
}
