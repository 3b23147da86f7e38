/*
 * Base fragment that captures its host activity, shows the host's action bar on every resume, and
 * offers empty hooks plus logging under the fragment's tag.
 */
package com.ixvobex.chat_and_dating.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ixvobex.chat_and_dating.extras.FragmentCallbacks;
import com.ixvobex.chat_and_dating.utils.TaskUtils;

public abstract class FcsFragment extends Fragment {
	protected FragmentCallbacks activityCallbacks;
	protected AppCompatActivity ownerActivity;
	
	
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs the setPermission hook during creation, before a subclass's own onCreate code after
		// its super call.
		setPermission();
	}
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an AppCompatActivity that also implements FragmentCallbacks; otherwise
		// these casts throw ClassCastException on attach.
		ownerActivity = (AppCompatActivity) activity;
		activityCallbacks =(FragmentCallbacks) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		ownerActivity.getSupportActionBar().show();
	}
	
	public void refreshFragmentView(@Nullable Intent intent){}
	public void setFragmentName(){}
	public void setPermission(){}
	
	public void showNoItemView(int sourceNo){}
	
	public void log(String text){
		Log.d(getTagText(), text);
	}
	
	public void logInfo(String text){
		Log.i(getTagText(), text);
	}
	
	public void logError(String text){
		Log.e(getTagText(), text);
	}
	private String getTagText(){
		// Falls back to the class name when the fragment was added without a tag.
		if(TaskUtils.isEmpty(getTag()))
			return getClass().getName();
		return getTag(); 
	}

	
}
