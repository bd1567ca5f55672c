/*
 * Keeps every contact in the list itself and can narrow what callers see to a search result.
 * filter stores the query and rebuilds a separate filteredItems list. While filtering is on, get,
 * getContact, size and remove(Object) all work on that filtered list instead of the full one.
 * addAll replaces the full contents and runs the stored query again, so the filtered view follows
 * new data.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;

import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.filter.HangulChoseongMatcher;

import java.util.ArrayList;
import java.util.Collection;

class FilterableContactList extends ArrayList<TTTalkContent.Contact> {
    private boolean filtering = false;
    private String filterText = null;

    final GroupInviteOutsideFragment fragment;

    FilterableContactList(GroupInviteOutsideFragment fragment) {
        this.fragment = fragment;
    }

    private ArrayList<TTTalkContent.Contact> filteredItems = new ArrayList<TTTalkContent.Contact>();

    @Override
    public TTTalkContent.Contact get(int index) {
        return this.getContact(index);
    }

    @Override
    public TTTalkContent.Contact remove(int index) {
        return this.removeContact(index);
    }

    public void filter(String query) {
        this.filterText = query;
        this.filteredItems.clear();
        // An empty query or a lone comma turns filtering off, and the full list is shown again.
        if (!TextUtils.isEmpty(query) && !query.equals(",")) {
            this.filtering = true;
            // Match by e-mail first, then by name
            for (TTTalkContent.Contact contact : this) {
                if (!TextUtils.isEmpty(contact.getEmail())) {
                    String email = contact.getEmail();
                    String lowerEmail = email.toLowerCase();
                    // Each of e-mail and name is tested three ways: as typed, lowercased, and by
                    // HangulChoseongMatcher on the lowercased text.
                    if (email.contains(query) || lowerEmail.contains(query) || HangulChoseongMatcher.matchesChoseong(lowerEmail, query)) {
                        this.filteredItems.add(contact);
                        continue;
                    }
                }

                if (!TextUtils.isEmpty(contact.getName())) {
                    String name = contact.getName();
                    String lowerName = name.toLowerCase();
                    if (!name.contains(query) && !lowerName.contains(query) && !HangulChoseongMatcher.matchesChoseong(lowerName, query)) {
                        continue;
                    }

                    this.filteredItems.add(contact);
                }
            }
            return;
        }
        this.filtering = false;
    }

    @Override
    public boolean addAll(Collection<? extends TTTalkContent.Contact> items) {
        // The full list is replaced rather than appended to. The stored query is applied again
        // only when a filter is active.
        super.clear();
        boolean changed = super.addAll(items);
        if (this.filtering) {
            this.filter(this.filterText);
        }

        return changed;
    }

    /**
     * The index counts in the full list even while filtering. The removed contact is then dropped
     * from the filtered list as well.
     */
    public TTTalkContent.Contact removeContact(int index) {
        TTTalkContent.Contact removed = (TTTalkContent.Contact) super.remove(index);
        if (this.filtering) {
            this.filteredItems.remove(removed);
        }

        return removed;
    }

    @Override
    public boolean remove(Object item) {
        // While filtering, only the filtered list loses the item and the full list keeps it.
        return this.filtering ? this.filteredItems.remove(item) : super.remove(item);
    }

    public TTTalkContent.Contact getContact(int index) {
        return this.filtering ? (TTTalkContent.Contact) this.filteredItems.get(index) : (TTTalkContent.Contact) super.get(index);
    }

    @Override
    public int size() {
        return this.filtering ? this.filteredItems.size() : super.size();
    }
}
