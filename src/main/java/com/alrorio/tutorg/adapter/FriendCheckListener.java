/*
 * Keeps a Friend's selected flag in step with its row checkbox. Every checked-state change is
 * written straight into the Friend object.
 */
package com.alrorio.tutorg.adapter;

import android.widget.CompoundButton;

import com.alrorio.tutorg.entity.Friend;

final class FriendCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FriendListAdapter adapter;
    final Friend friend;
    FriendCheckListener(FriendListAdapter adapter, Friend friend) {
        this.adapter = adapter;
        this.friend = friend;
    }
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        friend.setIsSelect(isChecked);
    }
}
