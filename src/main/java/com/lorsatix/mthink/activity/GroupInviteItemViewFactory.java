/*
 * Builds or recycles the rows of the outside-invite contact list. Each row takes its contact from
 * the fragment's FilterableContactList, shows the contact's name, e-mail and thumbnail, and marks
 * the row when the contact is already a recipient.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;

class GroupInviteItemViewFactory implements ListViewEventListener {
    final GroupInviteOutsideFragment fragment;

    GroupInviteItemViewFactory(GroupInviteOutsideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getView(ListAdapter adapter, int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;


        if(convertView == null) {
            convertView = this.fragment.layoutInflater.inflate(Layout2.item_list_group_invite_outside, null);
            holder = new ContactViewHolder(this.fragment, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder)convertView.getTag();
        }

        // getContact reads from the filtered list while a search is active, so the position counts
        // in what the user sees.
        TTTalkContent.Contact contact = this.fragment.contacts.getContact(position);
        // Storing the contact in the holder is what lets GroupInviteItemClickListener find it from
        // the row.
        holder.contact = contact;
        holder.nameText.setText(contact.getName());
        holder.emailText.setText(contact.getEmail());
        // An empty thumbnail is passed to the loader as null.
        if(!TextUtils.isEmpty(contact.getThumbnail())) {
            ImageLoader.loadThumbnail(this.fragment.glideManager, contact.getThumbnail(), holder.photoImage);
        } else {
            ImageLoader.loadThumbnail(this.fragment.glideManager, (String)null, holder.photoImage);
        }

        // The selection state is taken from the recipient field on every bind.
        holder.setSelected(this.fragment.recipientInput.containsRecipient(contact));
        return convertView;
    }
}
