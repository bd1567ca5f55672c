/*
 * Shows a screen for choosing local files to attach to a chat, starting in the public download
 * directory or in the directory the user last left. onCreate finds the title bar, path label, file
 * list and buttons, and attaches listener objects that are built with this activity and use its
 * package-private fields. It then opens the root in a FileExplorer, opens the saved last path over
 * it, and runs a FilePickerLoadTask in parallel to fill the list. navigateTo moves the explorer
 * and refreshes the label and adapter, while pushPosition and popPosition keep a last-in-first-out
 * stack of list positions. On back, the explorer's current path is saved to SettingStore before
 * the screen closes.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.os.AsyncTaskCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.DimenResources;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.FileIcons;
import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.common.explore.FileExplorer;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.adapter.ItemAdapter;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;
import com.lorsatix.mthink.ui.view.UiListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 로컬 파일을 채팅으로 Attach 할 때 사용되는 화면
 */
public class FilePickerActivity extends TTTalkActivity
{
    private static final Pattern slashPattern = Pattern.compile("/");
    /** Title layout */
    private View titleLayout = null;
    private View titleBackground = null;
    private TextView titleText = null;
    private Button titleLeftButton = null;
    private Button titleRightButton = null;
    /** 폴더경로 TextView */
    private TextView pathText = null;
    /** 파일 목록 ListView */
    UiListView listView = null;
    /** ListView의 Adapter */
    ItemAdapter adapter = null;
    /** 선택한 파일들을 보내는 버튼 */
    Button attachButton = null;
    /** 파일선택을 취소하는 버튼 */
    private Button cancelButton = null;
    /** 경로현시에서 이 이름까지의 앞부분을 잘라낸다. */
    private String packageName = null;
    /** 선택대상 로컬루트경로 */
    String rootDirectory = null;
    /** 탐색자 */
    FileExplorer explorer = null;
    /** Layout Inflater */
    LayoutInflater layoutInflater = null;
    /** 파일의 대표그림들을 리용하기 위한 캐쉬 */
    FileIcons thumbnailCache = null;
    /** 현장설정체계 Local Storage */
    private SettingStore settings = null;
    /** 탐색력사자료 */
    HashMap historyMap = new HashMap();
    /** 썸네일 현시크기 (기본값) */
    int thumbnailHeight = 40;
    /**
     * Both 40 defaults are replaced in onCreate by the dimension resources, and the int cast drops
     * any fractional pixel.
     */
    int thumbnailWidth = 40;
    /** 탐색이 진행중인지 표시 */
    private boolean navigating = false;
    /** 선택위치들을 기억하기 위한 스택 */
    private ArrayList positionStack = new ArrayList();
    /** 파일 ListView 선택이벤트리스너 */
    private AdapterView.OnItemClickListener itemClickListener = new FilePickerItemClickListener(this);
    /** 파일선택 자료모임 */
    TaskRegistry selection = new TaskRegistry();
    /** 파일 ListView 동작이벤트리스너 */
    private ListViewEventListener listEventListener = new FilePickerViewProvider(this);
    /** 단추선택이벤트리스너 */
    private View.OnClickListener clickListener = new FilePickerClickListener(this);

    @Override
    public int getId()
    {
        return 80;
    }

    @Override
    protected int getLayoutId()
    {
        return Layout2.file_picker_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 파일 첨부가 금지된 경우 화면을 닫는다.
        ArrayList groups = DeviceInfo.getAttachBanList();
        // Only the first entry of the ban list is checked, against "ALL" ignoring case. A null or
        // empty list lets the picker open.
        if (groups != null && !groups.isEmpty() &&
            ((String) groups.get(0)).equalsIgnoreCase("ALL"))
        {
            Toast.makeText(this,
                    "파일 첨부가 불가능 합니다.", Toast.LENGTH_SHORT).show();
            this.finish();
        }
        Resources res = this.getResources();
        layoutInflater = this.getLayoutInflater();
        /** Local Storage about other settings */
        settings = SettingStore.getInstance(this);
        /** popup title layout */
        titleLayout = ViewUtils.findView(this, ViewIds.layout_title);
        titleLayout.setVisibility(View.VISIBLE);
        titleBackground = ViewUtils.findView(titleLayout,
                ViewIds.title_background);
        titleText = (TextView) ViewUtils.findView(titleLayout,
                ViewIds.title_title_text);
        titleLeftButton = (Button) ViewUtils.findView(titleLayout,
                ViewIds.title_left_button);
        titleRightButton = (Button) ViewUtils.findView(titleLayout,
                ViewIds.title_right_button);
        // Both title buttons are hidden, so only the attach and cancel buttons at the bottom act
        // on the selection.
        titleLeftButton.setVisibility(View.GONE);
        titleRightButton.setVisibility(View.GONE);
        titleText.setText(StringResourceIds.popup_title_pick_choose_file);
        /** Current path textview */
        pathText = (TextView) ViewUtils.findView(this, ViewIds.text_file_path);
        /** File ListView(UiListView) */
        listView = (UiListView) ViewUtils.findView(this, ViewIds.list_view);
        // These listeners were created in field initializers with this activity, so they can reach
        // adapter, explorer and selection directly.
        listView.setOnGetListViewEventListener(listEventListener);
        listView.setOnItemClickListener(itemClickListener);
        /** Attach, Cancel (Selection) buttons */
        attachButton = (Button) ViewUtils.findView(this, ViewIds.btn_attach);
        cancelButton = (Button) ViewUtils.findView(this, ViewIds.btn_cancel);
        // One listener serves both buttons, so it has to tell them apart by the clicked view.
        attachButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        /** package name 얻기 */
        packageName = this.getPackageName();
        /** default root directory (파일선택루트경로얻기(공용)) */
        rootDirectory = FileLoader.getPublicDownloadPath(this);
        /** Initialize file explorer */
        explorer = new FileExplorer();
        /** 파일의 대표그림들을 리용하기 위한 캐쉬 초기화 */
        thumbnailHeight =
            (int) res.getDimension(DimenResources.file_picker_item_thumbnail_height);
        thumbnailWidth =
            (int) res.getDimension(DimenResources.file_picker_item_thumbnail_width);
        thumbnailCache = FileIcons.getInstance();
        /** 해당하는 대상루트 전개 */
        explorer.open(rootDirectory);
        // The root is opened first, so the explorer and the label hold a valid directory even when
        // no last path is stored or it has gone.
        pathText.setText(stripRootPrefix(rootDirectory));
        /** Request last path */
        String lastPath = settings.getLastPathFilePicker();
        // The saved path is used only if it is non-empty and still exists on disk. Its open
        // replaces the root opened above.
        if (!TextUtils.isEmpty(lastPath) && new File(lastPath).exists())
        {
            /** Open last used directory */
            explorer.open(lastPath);
            pathText.setText(stripRootPrefix(lastPath));
        }
        /**
         * Load file list in parallel (AsyncTask)
         */
        AsyncTaskCompat.executeParallel(new FilePickerLoadTask(this),
                new Void[0]);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // The back key goes through onBackPressed2, so every exit by back saves the current
        // directory the same way.
        onBackPressed2();
    }

    @Override
    public void onBackPressed2()
    {
        String lastPath = explorer.getCurrentPath();
        // The path is stored only when non-empty, so an empty current path never overwrites one
        // saved earlier. The editor is taken, filled and committed in that order.
        if (!TextUtils.isEmpty(lastPath))
        {
            SharedPreferences.Editor editor = settings.edit();
            settings.setLastPathFilePicker(editor, lastPath);
            settings.commitEditor(editor);
        }
        /** 끝내기 */
        this.finish();
        // Reverses the slide_from_bottom entry animation that both start methods set.
        this.overridePendingTransition(AnimRes.hold,AnimRes.slide_to_bottom);
    }

    /**
     * Multi selection
     */
    public static void startMultiPick(Activity caller,
                                      int requestCode)
    {
        Intent intent = new Intent(caller, FilePickerActivity.class);
        // CLEAR_TOP closes any activities above an existing FilePickerActivity in the task instead
        // of stacking a second picker.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // This boolean extra is the only difference from startSinglePick, which puts false under
        // the same key.
        intent.putExtra("filepicker_activity_attach_multi", true);
        // The result comes back to the caller's onActivityResult under requestCode.
        caller.startActivityForResult(intent, requestCode);
        caller.overridePendingTransition(AnimRes.slide_from_bottom,AnimRes.hold);
    }

    /**
     * Single selection
     */
    public static void startSinglePick(Activity caller,
                                       int requestCode)
    {
        Intent intent = new Intent(caller, FilePickerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("filepicker_activity_attach_multi", false);
        caller.startActivityForResult(intent, requestCode);
        caller.overridePendingTransition(AnimRes.slide_from_bottom,AnimRes.hold);
    }

    /**
     * lastIndexOf 이용
     * @param fullPath
     * @return relative path
     */
    private String stripRootPrefix(String fullPath)
    {
        // lastIndexOf cuts at the last occurrence of the package name. If packageName were p.q,
        // the path /sdcard/Android/data/p.q/files/a would show as /files/a. A path without the
        // name is shown whole. packageName must already be set, which onCreate does before its
        // first call here.
        int index = fullPath.lastIndexOf(packageName);
        if (index != -1)
        {
            fullPath = fullPath.substring(index + packageName.length());
        }
        return fullPath;
    }

    /*
     * active 해당 directory를 listview에 현시
     */
    void navigateTo(String dir, boolean back, int position)
    {
        try
        {
            // The flag stays true for the whole navigation and is reset in finally, even if
            // navigate throws.
            navigating = true;
            // The label and list change only when the explorer reports a successful move, and back
            // is passed through to it.
            if (explorer.navigate(dir, back))
            {
                pathText.setText(stripRootPrefix(dir));
                adapter.notifyDataSetChanged();
                // A position other than defaultId is restored as the list selection. defaultId
                // clears the explorer's selection instead.
                if (position != defaultId)
                {
                    listView.setSelection(position);
                } else
                {
                    explorer.resetSelection();
                }
            }
        } finally
        {
            navigating = false;
        }
    }

    /**
     * active 경로 위치 보관
     */
    final void pushPosition(int pos)
    {
        positionStack.add(Integer.valueOf(pos));
    }

    /**
     * active 경로 위치 읽기
     */
    final int popPosition()
    {
        int pos = 0;
        // An empty stack yields 0, the first row, rather than failing.
        if (!positionStack.isEmpty())
        {
            int last = positionStack.size() - 1;
            pos = ((Integer) positionStack.get(last)).intValue();
            // remove(int) removes by index, so this drops the top entry just read.
            positionStack.remove(last);
        }
        return pos;
    }
}
