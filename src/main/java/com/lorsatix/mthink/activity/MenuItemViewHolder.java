/*
 * Holds the views of one side-menu row and fills them from a BundleBase. bindSection sets the
 * optional section header, and bindItem sets the row icon, text and trailing indicator. Two of the
 * color fields are used as drawable resource ids: normalColor for the section icon and
 * selectedColor for the item icon. SlidingMenuFragment.NO_INDEX means no icon. Every view is
 * looked up once, in the constructor.
 */
package com.lorsatix.mthink.activity;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.filter.DisplayUtil;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.ViewUtils;

/**
 * 각각의 메뉴 아이템의 ViewHolder 가 됩니다.
 */
class MenuItemViewHolder extends RecyclerView.ViewHolder {
	private View sectionLayout = null;
	private ImageView sectionIcon = null;
	private TextView sectionText = null;
	/**
	 * The badges and the plus button are package-visible, unlike the other views, so other classes
	 * in this package can set them directly.
	 */
	TextView sectionBadge = null;
	TextView plusButton = null;
	private ImageView itemIcon = null;
	private TextView itemText = null;
	TextView itemBadge = null;
	private ImageView nextIcon = null;
	BundleBase menuItem = null;

    /**
     * 생성자
     * @param itemView 메뉴의 아이템
     */
	public MenuItemViewHolder(View itemView) {
		super(itemView);
		// Looking the views up once per holder means that rebinding a recycled row needs no
		// further view searches.
		sectionLayout = ViewUtils.findView(itemView, ViewIds.section_layout);
		sectionIcon = (ImageView) ViewUtils.findView(itemView, ViewIds.section_icon);
		sectionText = (TextView) ViewUtils.findView(itemView, ViewIds.section_text);
		sectionBadge = (TextView) ViewUtils.findView(itemView, ViewIds.section_item_badge_text);
		plusButton = (TextView) ViewUtils.findView(itemView, ViewIds.btn_plus_button);
		itemIcon = (ImageView) ViewUtils.findView(itemView, ViewIds.item_icon_image);
		itemText = (TextView) ViewUtils.findView(itemView, ViewIds.item_item_text);
		itemBadge = (TextView) ViewUtils.findView(itemView, ViewIds.item_badge_text);
		nextIcon = (ImageView) ViewUtils.findView(itemView, ViewIds.item_next_icon);
	}

    /**
     * 메뉴의 섹션영역에 대한 정보를 binding 한다.
     * @param item 메뉴아이템
     */
	public void bindSection(BundleBase item) {
        // 아이콘 binding
		if (item.normalColor != SlidingMenuFragment.NO_INDEX) {
			// normalColor holds a drawable resource id here, not a color value.
			sectionIcon.setVisibility(View.VISIBLE);
			sectionIcon.setImageResource(item.normalColor);
		} else {
			sectionIcon.setVisibility(View.GONE);
		}
        // 제목 binding
		if (!TextUtils.isEmpty(item.title)) {
			sectionText.setText(item.title);
            // An empty title hides the whole header. In SideMenuLoader only a section's first row
            // and the settings row get a title, so only those rows show a header.
            sectionLayout.setVisibility(View.VISIBLE);
        } else {
            sectionLayout.setVisibility(View.GONE);
		}
	}

    /**
     * 메뉴의 아이템에 대한 정보를 binding 한다.
     * @param item 메뉴아이템
     */
	public void bindItem(BundleBase item) {
        // 아이콘 binding
		if (item.selectedColor != SlidingMenuFragment.NO_INDEX) {
			itemIcon.setImageResource(item.selectedColor);
            itemIcon.setVisibility(View.VISIBLE);
        } else {
			itemIcon.setVisibility(View.GONE);
		}

        // 제목 binding
		itemText.setText(item.text);
        // The text is reset to black on every bind because a recycled holder may still carry the
        // red of a "show all" row.
        itemText.setTextColor(Color.BLACK);
        // next 인디케이터에 대한 binding
		// 전체 보기 항목은 > 아이콘을 보이고 글자를 빨간색으로 표시한다
		if (item.type == 3
				|| item.type == 4
				|| item.type == 8
                || item.type == 14
				|| item.type == 15) {
			// These types match the numbers SideMenuLoader passes for its "show all" rows: 3 basic
			// groups, 4 work groups, 8 channels, 14 links, 15 notices.
			nextIcon.setVisibility(View.VISIBLE);
            nextIcon.setImageResource(DrawableIds.ic_next_ind);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nextIcon.getLayoutParams();
			// The margins are zeroed because a recycled holder may still have the 5dp and 10dp
			// margins of a channel row.
			layoutParams.setMargins(0, 0, 0, 0);
			nextIcon.setLayoutParams(layoutParams);
			itemText.setTextColor(Color.RED);
		} else if (item.type == 7) {
			// Type 7 rows must be BundleChannel for the cast below. They get 5dp left and 10dp
			// right margins around the online indicator.
			nextIcon.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nextIcon.getLayoutParams();
			layoutParams.setMargins(DisplayUtil.dpToPx(5.0F), 0, DisplayUtil.dpToPx(10.0F), 0);
			nextIcon.setLayoutParams(layoutParams);
			final BundleChannel channelItem = (BundleChannel) item;
			bindOnlineIndicator(channelItem.channel);
		} else {
			nextIcon.setVisibility(View.GONE);
		}

	}

    /**
     * 채널중에서 online, offline 표시를 binding 한다.
     * @param channel 채널정보
     */
	private void bindOnlineIndicator(TTTalkContent.Channel channel) {
        // A channel with channelState 0 always shows the off icon. For any other state, only
        // subscription decides. Example: state 1 and subscribed gives on, state 1 and not
        // subscribed gives off.
        if (channel.channelState == 0) {
            nextIcon.setImageResource(DrawableIds.ic_online_off);
        } else {
            if (channel.subscribed) {
                nextIcon.setImageResource(DrawableIds.ic_online_on);
            } else {
                nextIcon.setImageResource(DrawableIds.ic_online_off);
            }
        }
    }

}
