/*
 * Lets the user invite people outside the app to a group by email. A CursorLoader reads device
 * contacts that have email addresses, addresses already held by known users are dropped, and the
 * rest are listed for picking into a recipient input. The arguments carry the group id and an
 * optional theme flag. onCreate resolves the group, and onCreateView sets the title, colour,
 * buttons and list and starts the loader, whose rows arrive in populateContacts. sendInvites
 * collects the recipient emails, shows a progress dialog and sends one invite request with a
 * callback object. Listener objects built with this fragment share its package-private fields,
 * such as adapter, contacts and hasPendingInput.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.filter.InputUtil;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.adapter.ItemAdapter;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;
import com.lorsatix.mthink.ui.view.EditTextEmailRecipient;
import com.lorsatix.mthink.ui.view.EmailRecipientListener;
import com.lorsatix.mthink.ui.view.UiListView;

import java.util.ArrayList;

/** 그루빠가입권고 Fragment */
public class GroupInviteOutsideFragment extends TTTalkFragment
    implements LoaderManager.LoaderCallbacks<Cursor>
{
    /**
     * The column order must match the indexes read in populateContacts: 0 contact id, 1 display
     * name, 2 email address, 3 thumbnail URI.
     */
    private static final String[] CONTACT_PROJECTION = new String[]
    {
        ContactsContract.CommonDataKinds.Email.CONTACT_ID, // 0
        ContactsContract.Contacts.DISPLAY_NAME, // 1
        ContactsContract.CommonDataKinds.Email.ADDRESS, // 2
        ContactsContract.CommonDataKinds.Email.PHOTO_THUMBNAIL_URI // 3
    };
    GroupInviteOutsideCallback inviteListener = null; /* 호출자 */
    LayoutInflater layoutInflater             = null;
    private LinearLayoutManager layoutManager = null; /* Layout관리자 */

    /* Home Activity */
    Activity activity = null;
    /** Title layout */
    private View titleLayout = null;
    private View titleBackground = null;
    private TextView titleText = null;
    private Button titleLeftButton = null;
    Button titleRightButton = null;
    RequestManager glideManager = null; /* Glide Manager */
    /** Outgoing address list */
    EditTextEmailRecipient recipientInput = null;
    private TaskRegistry selection = new TaskRegistry();
    /** 검색 자료모임 */
    FilterableContactList contacts = new FilterableContactList(this);
    /** Contact Item view */
    private UiListView listView = null;
    ItemAdapter adapter = null;
    /** Contact manager */
    TalkDataSet contactManager = TalkDataSet.getInstance();
    private String groupId = null;
    private Group group = null;
    private boolean themed = false;
    /**
     * Set by listeners while extra input is pending, and cleared by isEditable once the keyboard
     * is hidden.
     */
    boolean hasPendingInput = false; /* 보충입력자가 유보 */
    CustomDialog progressDialog  = null;
    SyncDataController prefs      = null;
    private EmailRecipientListener recipientClickListener =
        new GroupInviteRecipientListener(this);
    /** UiListView 처리이벤트 */
    private ListViewEventListener listEventListener =
        new GroupInviteItemViewFactory(this);
    private View.OnClickListener clickListener = new GroupInviteClickListener(this);
    /** 문자입력감시자 */
    private TextWatcher textWatcher = new GroupInviteSearchWatcher(this);

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
    {
        populateContacts(loader, cursor);
    }

    /**
     * 매개변수에 해당한 그루빠의 아이디를 argument로 하여 객체 창조. 이때 theme_argument는
     * false.
     */
    public static GroupInviteOutsideFragment newInstance(String groupId)
    {
        Bundle args = new Bundle();
        // No theme flag is stored, so onCreate reads its default, false.
        args.putString("tttalk_fragment_group_id", groupId);
        GroupInviteOutsideFragment fragment = new GroupInviteOutsideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 매개변수에 해당한 그루빠의 아이디를 argument로 하여 객체 창조. 이때 theme_argument는
     * true.
     *
     */
    public static GroupInviteOutsideFragment newThemedInstance(String
            id)
    {
        Bundle args = new Bundle();
        args.putString("tttalk_fragment_group_id", id);
        args.putBoolean("tttalk_fragment_group_theme", true);
        GroupInviteOutsideFragment fragment = new GroupInviteOutsideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setInviteListener(GroupInviteOutsideCallback listener)
    {
        inviteListener = listener;
    }

    /**
     * @see com.lorsatix.mthink.activity.TTTalkFragment#getDefaultIndex()
     */
    @Override
    public int getDefaultIndex()
    {
        // Because this is not 0, GroupActivity.getCurrentGroupId returns null while this is on
        // top, and popAllFragments pops it with popWithAnim.
        return 30;
    }

    /**
     * 보충입력중이면 키보드를 숨긴다.
     */
    @Override
    public boolean isEditable()
    {
        boolean editable = false;
        // Returns true at most once per pending input, hiding the keyboard and clearing the flag.
        // Later calls return false until the flag is set again. isAdded guards the use of
        // recipientInput.
        if (isAdded() && hasPendingInput)
        {
            InputUtil.hideKeyboard(activity,
                                   recipientInput.getInputText());
            hasPendingInput = false;
            editable = true;
        }
        return editable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        /** Home activity 얻기 */
        activity = this.getActivity();
        Bundle args = getArguments();
        // Both factories set arguments. A fragment built any other way would have no bundle here.
        groupId = args.getString("tttalk_fragment_group_id");
        themed = args.getBoolean("tttalk_fragment_group_theme", false);
        prefs = SyncDataController.getInstance(activity);
        /** Initialize group */
        if (groupId != null)
        {
            // group stays null when the id is null or unknown, and onCreateView then keeps the
            // default title and colour.
            group = contactManager.getGroup(groupId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // The window is resized around the keyboard so the contact list stays visible above it
        // while typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View rootView = inflater.inflate(
        Layout2.group_invite_outside_fragment, container, false);
        /** LayoutManager 얻기 */
        layoutManager = new LinearLayoutManager(activity);
        layoutInflater = inflater;
        /** popup title layout */
        titleLayout = ViewUtils.findView(rootView,
                ViewIds.layout_title);
        titleLayout.setVisibility(View.VISIBLE);
        titleBackground = ViewUtils.findView(titleLayout,
                ViewIds.title_background);
        titleText = (TextView) ViewUtils.findView(titleLayout,
                ViewIds.title_title_text);
        titleLeftButton = (Button) ViewUtils.findView(titleLayout,
                ViewIds.title_left_button);
        titleRightButton = (Button) ViewUtils.findView(titleLayout,
                ViewIds.title_right_button);
        /** theme을 설정한다. */
        if (group != null && themed)
        {
            // The title takes the group's palette colour only for instances made by
            // newThemedInstance.
            int colorId = AppConfig.getPaletteColor(group.groupColor);
            titleBackground.setBackgroundColor(colorId);
        }
        /** 제목을 설정한다. */
        if (group != null && !TextUtils.isEmpty(group.groupName))
        {
            titleText.setText(group.groupName);
        }
        /** 단추를 설정한다. */
        setupButton(titleRightButton, StringResourceIds.action_add);
        titleLeftButton.setOnClickListener(clickListener);
        titleRightButton.setOnClickListener(clickListener);
        /** 추가 단추를 금지한다. */
        titleRightButton.setEnabled(false);
        /** Glide Manager 창조 */
        glideManager = ImageLoader.getRequestManager(this);
        /** 전자우편주소입력창 */
        recipientInput = (EditTextEmailRecipient) ViewUtils.findView(rootView,
                ViewIds.edit_to_recipient);
        recipientInput.setHintText(StringResourceIds.action_invite);
        recipientInput.setVisibilityBtnAddRecipient(View.GONE);
        recipientInput.setTextWatcher(textWatcher);
        recipientInput.setOnClickEmailRecipientListener(recipientClickListener);
        recipientInput.setShortDisplayMode(true);
        // Touches on the text field itself go to a separate listener that shares this fragment's
        // state.
        recipientInput.getInputText().setOnTouchListener(new GroupInviteTouchListener(this));
        /** 접촉자목록 */
        listView = (UiListView) ViewUtils.findView(rootView,
                ViewIds.ui_list_view);
        listView.setOnGetListViewEventListener(listEventListener);
        listView.setOnItemClickListener(new GroupInviteItemClickListener(this));
        /** Item Adapter 얻기 */
        adapter = listView.createListAdapter(activity, contacts);
        listView.setAdapter(adapter);
        // 접촉자 주소 읽기 시작
        getLoaderManager().initLoader(0, null, this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 이 함수는 server에 Invite 통보를 보낸다.
     */
    final void sendInvites()
    {
        // Emails are gathered in recipient order. An empty recipient list still sends a request
        // with an empty list.
        TTTalkContent.Contact[] recipients = recipientInput.getRecipients();
        ArrayList adds = new ArrayList();
        for (TTTalkContent.Contact contact : recipients)
        {
            adds.add(contact.getEmail());
        }
        //Show progress indicator.
        progressDialog = ProgressDialogBuilder.show(activity);
        // The dismiss listener is attached before show, so it is in place for every way the dialog
        // closes.
        progressDialog.setOnDismissListener(new GroupInviteDismissListener(this));
        progressDialog.show();
        //Send request to server.
        ServerAPIs.requestGroupInvite(activity,0,
                                             groupId, adds,
                                             new GroupInviteHttpCallback(this));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        // The Email table has one row per address, so a contact with two addresses is listed
        // twice. Rows are sorted by display name in ascending localized order.
        Uri baseUri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
        // Now create and return a CursorLoader that will take care of
        // creating a Cursor for the data being displayed.
        return new CursorLoader(getActivity(), baseUri, CONTACT_PROJECTION,
                                null, null,
                                ContactsContract.Contacts.DISPLAY_NAME +
                                " COLLATE LOCALIZED ASC");
    }

    /**
     * 이 함수는 기기의 접촉자들을 현시한다.
     */
    public void populateContacts(Loader<Cursor> loader, Cursor cursor)
    {
        /* Clear before population */
        contacts.clear();
        // Rewinds before the first row, so the loop reads every row even when the loader delivers
        // a cursor that was already moved.
        cursor.moveToPosition(-1);
        //WARNING: This method uses column number index that dependents with CONTACT_PROJECTION above.
        while (cursor.moveToNext())
        {
            //1. Make sure address (column No.2) is an email address, otherwise, skip it.
            if (TextFormatter.isValidEmail(cursor.getString(2)))
            {
                /* 이미 등록된 사용자의 주소는 제외한다. */
                ArrayList users = contactManager.getUsersWithEmail();
                boolean found = false;
                String email = cursor.getString(2);
                for (Object item : users)
                {
                    UserRecord recent = (UserRecord) item;
                    if ((recent.email != null) &&
                        recent.email.equals(email))
                    {
                        found = true;
                        break;
                    }
                }
                if (found == false)
                {
                    TTTalkContent.Contact entity = new TTTalkContent.Contact();
                    entity.setContactId(cursor.getInt(0));
                    entity.setName(cursor.getString(1));
                    entity.setEmail(cursor.getString(2));
                    entity.setThumbnail(cursor.getString(3));
                    contacts.add(entity);
                }
            }
        }
        // The adapter is notified once, after all rows are read.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
        // The list is emptied when the loader resets, so the adapter shows no rows.
        contacts.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isReady()
    {
        // Called for its side effect of hiding the keyboard if input is pending. Its result is
        // discarded and readiness comes from the base class.
        isEditable();
        return super.isReady();
    }
}
