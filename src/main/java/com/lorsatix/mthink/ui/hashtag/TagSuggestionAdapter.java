/*
 * Lists hash tag strings for the '#' suggestion popup. The full tag list goes only to
 * TagSuggestionFilter, which replaces the tags field with each published result, so this adapter
 * shows nothing until a filter run. Rows reuse a TagViewHolder kept as the view tag.
 */
package com.lorsatix.mthink.ui.hashtag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.logging.AppLogger;

import java.util.List;

class TagSuggestionAdapter extends BaseAdapter implements Filterable,SuggestionSource {
    final EditTextTagCompose tagCompose;
    private LayoutInflater inflater = null;
    private Filter filter = null;
    /**
     * Currently shown tags, written by TagSuggestionFilter.publishResults; null until then, which
     * getCount treats as 0.
     */
    List tags = null;

    public TagSuggestionAdapter(EditTextTagCompose tagCompose, Context context, List tags) {
        super();

        this.tagCompose = tagCompose;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (AppLogger.debugEnabled) {
            AppLogger.debug("EditTextTagCompose", "TagHashAutoCompleteAdapter - construct, tags=" + tags.toString());
        }
        this.filter = new TagSuggestionFilter(this, tags);
    }

    @Override
    public int getCount() {
        return (null == tags) ? 0 : tags.size();
    }

    // 0: hash tag suggestions
    @Override
    public int getSuggestionType() {
        // 0 tells the text watcher this is the hash tag adapter.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // The item is the tag string itself, which the filter converts to text when a row is
        // chosen.
        return getHashTag(position);
    }

    public String getHashTag(int position) {
        return (String) tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change whenever the filtered list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(Layout2.item_list_hashtag_auto_complete, null);

            // 생성된 뷰를 홀더에 저장.
            holder = new TagViewHolder(convertView);
            // 레이아웃 재사용을 위해 레이아웃 내 ROOT뷰에 지금 생성된 레이아웃에 대한 정보[보통 뷰홀더]를 저장해 둠
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set at its first inflation.
            holder = (TagViewHolder)convertView.getTag();
        }

        // set text view
        String item = getHashTag(position);
        if (AppLogger.debugEnabled) {
            AppLogger.debug("EditTextTagCompose", "TagHashAutoCompleteAdapter.getView - hashTag=" + item);
        }
        holder.tagLabel.setText(item);
        holder.tagText = item;

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
