/*
 * Lists the contacts cached by DemoHelper by nickname. The list is rebuilt from that cache on
 * every resume rather than in loadData, so contacts added or removed elsewhere show up when the
 * user returns to the page. A tap opens a chat with the user at that position.
 */
package com.renvorio.hth.contact.view;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseFragment;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.view.club.activity.ChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts page: the users the signed-in user has a talk relation with; a tap opens the chat.
 */
public class ContactFragment extends BaseFragment {
    private final List<MemberData> contacts = new ArrayList<>();
    private ListView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_club_message;
    }

    @Override
    protected void initView() {
        listView = getView().findViewById(R.id.list);
        listView.setEmptyView(getView().findViewById(R.id.tv_empty));
        // The chat id is the fixed prefix plus the contact's user id. Positions line up with
        // contacts because names is built from that list in the same order.
        listView.setOnItemClickListener((parent, view, position, id) ->
                ChatActivity.enterChatActivity(mActivity, "htho.user." + contacts.get(position).getUserId()));
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before refilling, so each resume shows the cache once instead of appending it to
        // the previous copy.
        contacts.clear();
        contacts.addAll(DemoHelper.getInstance().getContactList().values());
        List<String> names = new ArrayList<>();
        for (MemberData contact : contacts) {
            names.add(contact.getNickname());
        }
        listView.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, names));
    }
}
