/*
 * Binds a list of nearby posts to list rows, where each row shows the poster's nickname, post
 * text, time range, distance in whole metres and profile picture. The list is held by reference,
 * so the owner can change its contents and call notifyDataSetChanged without building a new
 * adapter. Rows are inflated once and then reused, with a holder stored in the row's tag that
 * caches the child views.
 */
package com.ixvobex.chat_and_dating.nearby;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.nearby.data.Nearby;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.ViewUtils;

import java.util.List;

public class NearbyAdapter extends BaseAdapter {

    List<Nearby> nearbyList;

    Context context;

    public NearbyAdapter(List<Nearby> nearbyList, Context context) {
        this.nearbyList = nearbyList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return nearbyList.size();
    }

    @Override
    public Object getItem(int i) {
        return nearbyList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids stay stable only while the list order stays
        // the same.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        Holder holder = null;
        // A null convertView means there is no recycled row to reuse, so only then is the layout
        // inflated and its views looked up. The holder is stored as the tag so later calls skip
        // the lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fragment_nearby_list_row, null);
            holder = new Holder();
            holder.userPic = (ImageView) convertView.findViewById(R.id.profilePhotoListImageView);
            holder.userName = (TextView) convertView.findViewById(R.id.nearbyPostUserNameTv);
            holder.text = (TextView) convertView.findViewById(R.id.nearbyPostText);
            holder.time = (TextView) convertView.findViewById(R.id.nearbyPostTimeTv);
            holder.distance = (TextView) convertView.findViewById(R.id.nearbyPostDistanceTv);
            convertView.setTag(holder);
        }
        holder = (Holder) convertView.getTag();
        holder.userName.setText(nearbyList.get(i).getUser().getNickName());
        holder.text.setText(nearbyList.get(i).getNearbyText());
        Double distance = nearbyList.get(i).getDistance();

        Log.d("NearbyFragment", "nearbyList.getPhotoToken()=" + nearbyList.get(i).getUser().getPhotoToken());

        holder.time.setText(nearbyList.get(i).getNearbyTime());
        // intValue truncates toward zero, so a distance of 153.8 shows as "153m".
        holder.distance.setText(distance.intValue() + "m");
        ViewUtils.loadProfilePicUsingPicasso(context, ServerRequestHandler.getPictureLink(nearbyList.get(i).getUser().getPhotoToken()), holder.userPic);

        return convertView;
    }

    private class Holder {
        ImageView userPic;
        TextView userName, text, time, distance;
    }
}
