/*
 * Adapts a list of Shout objects to a RecyclerView, with up to three extra rows worked out from
 * flags. A header sits at position 0 when emptyHeaderNeeded is set, and a progress row comes next
 * while isLoading is set. One "no shouts" row follows when isNoShoutFound is set and the list is
 * empty. firstShoutPosition gives the offset that getItemCount, getItemViewType and
 * onBindViewHolder all use to map positions to shouts. Binding wires each row's like, hug,
 * comment, edit and delete buttons. Like and hug change the object, the local store and the server
 * at once, while delete waits for the server. A row flagged for update starts a details request,
 * one at a time, and the reply replaces the row from the store.
 */
package com.ixvobex.chat_and_dating.profile.me.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cylerex.json.FcsCommand;
import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.AsyncTaskResultHandler;
import com.ixvobex.chat_and_dating.common.CustomAsyncTask;
import com.ixvobex.chat_and_dating.common.GetShoutDetailsTask;
import com.ixvobex.chat_and_dating.common.ResponseType;
import com.ixvobex.chat_and_dating.common.ShoutItemViewHolder;
import com.ixvobex.chat_and_dating.proportionalimageviewer.FcsImageLoader;
import com.ixvobex.chat_and_dating.profile.shout.Shout;
import com.ixvobex.chat_and_dating.profile.shout.ShoutEditFragment;
import com.ixvobex.chat_and_dating.shout.ShoutCommentsFragment;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.ixvobex.chat_and_dating.utils.ViewUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The shouts list: an optional empty header (profile page), a loader at the top while loading,
 * the shouts (own ones can be edited and deleted), or a "no shouts" row. Like and hug toggle at
 * once on the row; a row whose counts changed on the server is fetched again.
 */
public class ShoutsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Codes returned by getItemViewType and switched on in onCreateViewHolder, where any other
     * value falls to the shout row.
     */
    private static final int ROW_SHOUT = 0;
    private static final int ROW_HEADER = 1;
    private static final int ROW_LOADER = 2;
    private static final int ROW_NO_SHOUT = 3;

    /**
     * Used for inflation, strings, image loading and the delete task's token.
     */
    private AppCompatActivity context;
    /**
     * Used to launch fragments and run details requests. sendLikeHug casts it to MainPageActivity,
     * so like and hug need that activity.
     */
    private AppCompatActivity activity;
    private List<Shout> shouts = new ArrayList<>();
    private boolean emptyHeaderNeeded;
    private boolean isLoading;
    private boolean isNoShoutFound;
    /**
     * Non-null while a details request is in flight; at most one runs at a time.
     */
    private GetShoutDetailsTask shoutDetailsTask;
    private FcsImageLoader imageLoader = new FcsImageLoader();

    public ShoutsRecyclerAdapter(AppCompatActivity context, AppCompatActivity activity, boolean inUserProfilePage) {
        this.context = context;
        this.activity = activity;
    }

    public void setEmptyHeaderNeeded(boolean emptyHeaderNeeded) {
        this.emptyHeaderNeeded = emptyHeaderNeeded;
    }

    public void configureEmptyHeader() {
        // Only redraws: the header row comes from emptyHeaderNeeded, so setEmptyHeaderNeeded must
        // be called first.
        notifyDataSetChanged();
    }

    public void addLoaderAtTop() {
        isLoading = true;
        notifyDataSetChanged();
    }

    /**
     * Unlike addLoaderAtTop, this setter and setIsNoShoutFound do not notify, so their change
     * shows only at the next refresh.
     */
    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setIsNoShoutFound(boolean isNoShoutFound) {
        this.isNoShoutFound = isNoShoutFound;
    }

    public void addShouts(List<Shout> shoutList, boolean loadOutside) {
        // New shouts end both the loading and the "no shouts" states, and they go after the
        // existing ones, so paging appends.
        isLoading = false;
        isNoShoutFound = false;
        shouts.addAll(shoutList);
        notifyDataSetChanged();
    }

    public void clearShouts() {
        shouts.clear();
        notifyDataSetChanged();
    }

    /**
     * The id of the last shout shown, 0 when none is.
     */
    public long getLastLoadedShoutId() {
        // Follows list order: with ids 9, 7 and 4 loaded, it returns 4.
        return shouts.isEmpty() ? 0 : shouts.get(shouts.size() - 1).getId();
    }

    public void cancelShoutDetailsRequestingTask() {
        if (shoutDetailsTask != null) {
            // Cancelled with interruption allowed. The field is cleared even when no task existed,
            // so the next bind may start a new request.
            shoutDetailsTask.cancel(true);
        }
        shoutDetailsTask = null;
    }

    private int firstShoutPosition() {
        // Counts the extra rows before the shouts, which gives 0, 1 or 2. With both header and
        // loader shown it is 2, so shout 0 sits at position 2.
        return (emptyHeaderNeeded ? 1 : 0) + (isLoading ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        // Header on, not loading, 3 shouts gives 1 + 3 = 4. Header off, no shouts and
        // isNoShoutFound set gives 0 + 0 + 1 = 1.
        return firstShoutPosition() + shouts.size() + (isNoShoutFound && shouts.isEmpty() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (emptyHeaderNeeded && position == 0) {
            return ROW_HEADER;
        }
        // The loader sits right after the header, or at 0 when there is no header.
        if (isLoading && position == (emptyHeaderNeeded ? 1 : 0)) {
            return ROW_LOADER;
        }
        // A position past the shouts can only be the "no shouts" row, because getItemCount adds
        // that row only when the list is empty.
        return position - firstShoutPosition() < shouts.size() ? ROW_SHOUT : ROW_NO_SHOUT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case ROW_HEADER:
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.view_header_placeholder, parent, false)) {};
            case ROW_LOADER:
                // The loader row is a progress bar built in code, without a layout.
                return new RecyclerView.ViewHolder(new ProgressBar(context)) {};
            case ROW_NO_SHOUT:
                TextView noShout = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                noShout.setText(R.string.no_shout_found);
                return new RecyclerView.ViewHolder(noShout) {};
            default:
                return new ShoutItemViewHolder(inflater.inflate(R.layout.list_item_shout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only shout rows need binding; the header, loader and "no shouts" rows are static.
        if (holder instanceof ShoutItemViewHolder) {
            // Subtracts the header and loader offset: with both shown, position 2 binds
            // shouts.get(0).
            showShout((ShoutItemViewHolder) holder, shouts.get(position - firstShoutPosition()));
        }
    }

    /**
     * Fills a shout row; the comments page shows its shout with the same row.
     */
    public static void showShoutDetail(Context context, ShoutItemViewHolder holder, Shout shout, FcsImageLoader imageLoader) {
        holder.userName.setText(shout.getUser_nn());
        holder.shoutText.setText(shout.getText());
        // postTime is parsed as a long: an empty value shows blank text, and a non-numeric value
        // throws.
        holder.shoutTimeTextView.setText(TaskUtils.isEmpty(shout.getPostTime()) ? "" : TaskUtils.getTimeDifferenceFromNow(context, Long.parseLong(shout.getPostTime())));
        if (shout.getUserProfile() != null) {
            ViewUtils.loadProfilePicUsingPicasso(context, shout.getUserProfile().getProfilePictureLink(), holder.profilePicture);
        }
        // Visibility is set on every bind because a recycled holder may still carry the previous
        // row's state.
        holder.shoutImageView.setVisibility(TaskUtils.isEmpty(shout.getImageURL()) ? View.GONE : View.VISIBLE);
        if (TaskUtils.isNotEmpty(shout.getImageURL())) {
            // The context is cast to AppCompatActivity here, so callers of this static method must
            // pass one.
            imageLoader.displayImage((AppCompatActivity) context, shout.getImageURL(), holder.shoutImageView);
        }
        holder.btnShoutLike.setText(context.getString(R.string.shout_like_count, shout.getLikeCount()));
        holder.btnShoutHug.setText(context.getString(R.string.shout_hug_count, shout.getHugCount()));
        holder.btnShoutComment.setText(context.getString(R.string.shout_comment_count, shout.getCommentCount()));
        // Edit and delete show only when TaskUtils.isLoggedInUserEmail accepts the shout's user
        // id.
        holder.editDeleteView.setVisibility(TaskUtils.isLoggedInUserEmail(shout.getUserId()) ? View.VISIBLE : View.GONE);
    }

    private void showShout(ShoutItemViewHolder holder, final Shout shout) {
        showShoutDetail(context, holder, shout, imageLoader);
        // The selected state marks a shout the user already liked or hugged.
        holder.btnShoutLike.setSelected(shout.isLiked());
        holder.btnShoutHug.setSelected(shout.isHugged());

        holder.btnShoutLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag flips first, so the count moves by +1 on a like and -1 on an unlike: 5
                // likes become 6, then 5 again on the next tap.
                shout.setIsLiked(!shout.isLiked());
                shout.setLikeCount(shout.getLikeCount() + (shout.isLiked() ? 1 : -1));
                sendLikeHug(shout, ResponseType.likeOnShout);
            }
        });
        holder.btnShoutHug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order as like: flip the flag, then adjust the count by its new value.
                shout.setIsHugged(!shout.isHugged());
                shout.setHugCount(shout.getHugCount() + (shout.isHugged() ? 1 : -1));
                sendLikeHug(shout, ResponseType.hugOnShout);
            }
        });
        holder.btnShoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.launchFragmentKeepingInBackStack(activity, ShoutCommentsFragment.newInstance(shout.getId(), ""));
            }
        });
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit page receives the text, the id and the image URL under these keys.
                Bundle args = new Bundle();
                args.putString("shoutText", shout.getText());
                args.putLong("shoutId", shout.getId());
                args.putString("shoutImages", shout.getImageURL());
                ShoutEditFragment shoutEditFragment = new ShoutEditFragment();
                shoutEditFragment.setArguments(args);
                ViewUtils.launchFragmentKeepingInBackStack(activity, shoutEditFragment);
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row stays until DeleteShoutTask hears success from the server.
                new DeleteShoutTask(shout).execute();
            }
        });

        // Only one request runs at a time. Other flagged rows are requested when they are bound
        // again after it finishes.
        if (shout.isRowUpdateNeeded() == 1 && shoutDetailsTask == null) {
            requestShoutDetails(shout);
        }
    }

    /**
     * The row and the stored shout change at once; the server is told the new state.
     */
    private void sendLikeHug(Shout shout, ResponseType type) {
        // The store is written first, so a rebind reads the new state. The activity cast means any
        // activity other than MainPageActivity throws here.
        DBRequestHandler.updateShout(shout);
        notifyDataSetChanged();
        ((MainPageActivity) activity).insertCommentLikeHugToServer(activity, "" + shout.getId(), type, "");
    }

    private void requestShoutDetails(final Shout shout) {
        shoutDetailsTask = new GetShoutDetailsTask(activity, 0, new AsyncTaskResultHandler() {
            @Override
            public void processResult(Object result, int caller) {
                // Cleared first, so the next bound row with a pending update can start its own
                // request.
                shoutDetailsTask = null;
                Shout updated = (Shout) result;
                // The flag is reset before storing, so the fresh row does not start another
                // request when it is bound.
                updated.setIsRowUpdateNeeded(0);
                DBRequestHandler.insertOrUpdateShout(updated);
                // indexOf looks for the shout bound when the request started, using equals. If the
                // list was cleared meanwhile, the index is -1 and only the store changes.
                int index = shouts.indexOf(shout);
                if (index >= 0) {
                    // The row is re-read from the store rather than taken straight from the reply,
                    // so it shows what was saved.
                    shouts.set(index, DBRequestHandler.getShoutDetailById(shout.getId()));
                    notifyDataSetChanged();
                }
            }

            // This request delivers a single Shout, so the list callbacks below are left empty.
            @Override
            public void processResult(List<?> result, String message, boolean success, int caller) {
            }

            @Override
            public void deletedShouts(List<String> list) {
            }

            @Override
            public void updateShoutType(List<String> list) {
            }
        });
        shoutDetailsTask.execute(shout);
    }

    class DeleteShoutTask extends CustomAsyncTask<Void, Void, JSONObject> {

        private Shout shout;

        DeleteShoutTask(Shout shout) {
            // The adapter's context supplies the progress message and, later, the token.
            super(context, context.getString(R.string.please_wait));
            this.shout = shout;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            return ServerRequestHandler.deleteShout("" + shout.getId(), UserPreferences.getToken(context));
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (result != null && result.optInt("result") == FcsCommand.msg_ok) {
                // The local copy is removed only after the server confirms; any other reply, or
                // none, leaves both the store and the list unchanged.
                DBRequestHandler.deleteShoutBy(shout.getId());
                // By id: a details reply may have replaced the row's Shout object since it was bound.
                for (int i = shouts.size() - 1; i >= 0; i--) {
                    // Walks backwards so removals do not shift indexes still to be checked, and
                    // every row with this id is removed.
                    if (shouts.get(i).getId() == shout.getId()) {
                        shouts.remove(i);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }
}
