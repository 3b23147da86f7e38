package com.ixvobex.chat_and_dating.point;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.point.adapters.EarnFreePointAdapter;

/**
 * The ways to earn free points, listed by EarnFreePointAdapter. The code offers no source of such
 * offers (no server operation, no stored list), so the list stays empty.
 */
public class EarnFreePointFragment extends FcsFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_point, container, false);
		((ListView) view.findViewById(R.id.listViewPoint)).setAdapter(new EarnFreePointAdapter(ownerActivity));
		ownerActivity.getSupportActionBar().setTitle(R.string.earn_points);
		return view;
	}
}
