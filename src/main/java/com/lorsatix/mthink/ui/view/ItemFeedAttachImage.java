/*
 * Feed row showing one attached image or video thumbnail, sized entirely in code. After inflation
 * it reads the configured feed image width, which it uses both as item height and as the width of
 * each image in a strip, plus side margin and image spacing. applySize lays out a single image
 * across the screen width, while setMultiSize lays out an item for a horizontal strip of several.
 * Both edit getLayoutParams, so the view must already have layout params from its parent. The
 * video icon gets the same size as the image and lies over it.
 */
package com.lorsatix.mthink.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorsatix.mthink.DimenResources;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.filter.DisplayUtil;
import com.lorsatix.mthink.ui.ViewUtils;

/**
 * List Item View - 첨부 이미지
 *
 */
public class ItemFeedAttachImage extends RelativeLayout {

    public ViewGroup  frameLayout = null;

    //imageView
    public ImageView attachImage = null;
    //video icon
    public ImageView videoPlayIcon = null;

    //Item높이
    private int itemHeight = 0;
    //Item폭_여러장 출력
    private int fullWidth = 0;

    //Item좌우 margin
    private int horizontalMargin = 0;
    //여러장 사이 간격
    private int imageSpacing = 0;


    public ItemFeedAttachImage(Context context) {
        super(context);
    }

    public ItemFeedAttachImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public ItemFeedAttachImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        Resources res = getResources();


        //Item높이 - Image폭
        itemHeight = AppConfig.getFeedImageWidth(res);
        //Item폭_여러장 출력
        fullWidth = itemHeight;

        // Side margin is applied as horizontal padding in applySize.
        horizontalMargin = (int)res.getDimension(DimenResources.item_list_feed_left_right_margin);

        //여러장 사이 간격
        imageSpacing = (int)res.getDimension(DimenResources.feed_image_between_margin);

        frameLayout 	= (ViewGroup) ViewUtils.findView(this, ViewIds.frame_layout);

        attachImage 	= (ImageView)ViewUtils.findView(this, ViewIds.attach_image);
        //video icon
        videoPlayIcon = (ImageView)ViewUtils.findView(this, ViewIds.video_play_icon);

    }


    //videoIcon시각/제거
    public void setVideoIconVisible(boolean visible ){
        if(visible){
            videoPlayIcon.setVisibility(View.VISIBLE);
        }else {
            videoPlayIcon.setVisibility(View.GONE);
        }

    }

    /**
     * item사이즈 조정  && 한개 보여줄 때
     */
    public void applySize(){
        // Outer width is the whole screen and padding takes the side margins. E.g. screen 1080 px
        // with a 32 px margin leaves 1016 px for the frame.
        int screenWidth = DisplayUtil.getScreenWidth(getResources());

        //dl lp
        ViewGroup.LayoutParams  dl_lp = getLayoutParams();
        dl_lp.width = screenWidth ;
        dl_lp.height = itemHeight;
        setLayoutParams(dl_lp);

        setPadding(horizontalMargin , 0, horizontalMargin, 0);


        //inner frameLayout

        LayoutParams  lp = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
        frameLayout.setLayoutParams(lp);
        frameLayout.setPadding(1, 1, 1, 1);

        //image & icon
        FrameLayout.LayoutParams  fLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);

        attachImage.setLayoutParams(fLp);
        videoPlayIcon.setLayoutParams(fLp);


    }

    /**
     * 이미지가 여러장일 때 사이즈 조정
     * @param multi
     */
    public void setMultiSize(boolean multi) {
        // true sizes an item to exactly fullWidth; false sizes it fullWidth plus spacing, with the
        // spacing as left padding in front of the frame.
        if(multi) {
            //이미지 전체폭  적용
            //dl lp
            ViewGroup.LayoutParams  dl_lp = getLayoutParams();
            dl_lp  .width = fullWidth;
            dl_lp .height = itemHeight;
            setLayoutParams(dl_lp );


            //inner frameLayout

            LayoutParams  lp = new LayoutParams(fullWidth, itemHeight);
            frameLayout.setLayoutParams(lp);

            //좌측 여백 제거
            frameLayout.setPadding(0, 1, 1, 1);

            //image & icon
            FrameLayout.LayoutParams  fLp = new FrameLayout.LayoutParams(fullWidth, itemHeight);
            attachImage.setLayoutParams(fLp);
            videoPlayIcon.setLayoutParams(fLp);
        }else {
            //Image1장 width = 여러장 Image폭 + 여러장 사이 간격
            int firstOneWidth = fullWidth + imageSpacing;

            //dl lp
            ViewGroup.LayoutParams  dl_lp = getLayoutParams();
            dl_lp.width = firstOneWidth;
            dl_lp.height = itemHeight;
            setLayoutParams(dl_lp);

            setPadding(imageSpacing, 0, 0, 0);


            //inner frameLayout
            LayoutParams  lp = new LayoutParams(fullWidth, itemHeight);
            frameLayout.setLayoutParams(lp);
            frameLayout.setPadding(1, 1, 1, 1);

            //image & icon
            FrameLayout.LayoutParams  fLp = new FrameLayout.LayoutParams(fullWidth, itemHeight);
            attachImage.setLayoutParams(fLp);
            videoPlayIcon.setLayoutParams(fLp);
        }

    }

}
