package com.ixvobex.chat_and_dating.chat.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.chat.content.ChatSession;
import com.ixvobex.chat_and_dating.common.FcsFragment;

import java.util.List;

/**
 * The conversations of the chat list side by side: opens on the tapped one, and a swipe goes to
 * the next or previous conversation. Each page is a ConversationFragment, which the pager tells
 * whether it is the visible page; a refresh goes on to every page, each reloading its own chat.
 */
public class ConversationViewPagerFragment extends FcsFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation_view_pager, container, false);
        final List<ChatSession> chatSessions = getArguments().getParcelableArrayList("chat_sessions_for_conversation_view_pager");
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.conversationViewPager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                ChatSession chatSession = chatSessions.get(position);
                Bundle args = new Bundle();
                args.putInt("csid", chatSession.getId());
                args.putString("lastmsgid", "" + chatSession.getLastMsgId());
                args.putString("name", "" + chatSession.getName());
                args.putString("friendid", "" + chatSession.getMemberId());
                args.putString("chatsessiontoken", chatSession.getCsToken());
                Fragment fragment = new ConversationFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return chatSessions.size();
            }
        });
        viewPager.setCurrentItem(getArguments().getInt("item_no_for_conversation_view_pager"));
        return view;
    }

    @Override
    public void refreshFragmentView(Intent intent) {
        for (Fragment page : getChildFragmentManager().getFragments()) {
            if (page instanceof ConversationFragment) {
                ((ConversationFragment) page).refreshFragmentView(intent);
            }
        }
    }
}
