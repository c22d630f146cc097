/*
 * Robolectric tests of the chat area built on the hyphenate chat library (EMClient). They cover
 * conversations and groups that open ChatActivity, the app's own message kinds marked by an "eye"
 * attribute, and finding, adding and listing friends. Messages are put into the signed-in user's
 * conversations by from, which sends an EMMessage with its sender overwritten. lastText reads the
 * far side by briefly logging in as another user and then back. Screens are built by hand from the
 * intent the previous activity started (App.next), and each ChatActivity controller is destroyed
 * before the next one is built or when the test ends.
 */
package com.elrador.area.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrador.area.sos.Ui;
import com.elrador.huanxin.db.InviteMessgeDao;
import com.elrador.huanxin.ui.ChatActivity;
import com.elrador.huanxin.ui.GroupsActivity;
import com.elrador.huanxin.ui.UserProfileActivity;
import com.elrador.newfragment.NewHomeActivity;
import com.elrador.scan.MipcaActivityCapture;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.weiyingji.AddFriendActivity;
import com.elrador.weiyingji.ContactListActivity;
import com.elrador.weiyingji.DiaoDuActivity;
import com.elrador.weiyingji.DiaoDuYingJiDetailActivity;
import com.elrador.weiyingji.ExitActivity;
import com.elrador.weiyingji.MyCardActivity;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.YanAcceptActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Before
    public void setUp() {
        // Sign-in is left to each test, because the friends test ends by signing in as a second
        // user.
        App.server();
    }

    @Test
    public void conversationsOpenTheChatWithAUserOrAGroup() throws Exception {
        App.signIn("zhangsan", "123456");
        NewHomeActivity home = App.open(NewHomeActivity.class);
        // The incoming message must be sent after the home screen exists and before the contact
        // tab is opened.
        from("lisi", "zhangsan", "你好", null);
        Ui.tap(home.findViewById(R.id.contact_tab));
        // Idling the main looper runs the work posted by the tab switch, so the conversation list
        // is filled before its row is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView conversations = home.findViewById(R.id.lv_conversations);
        View row = conversations.getAdapter().getView(0, null, conversations);
        assertEquals("李四", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("你好", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());
        // One unread message is counted before the chat is opened; after it is opened the count
        // must be 0.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_unread)).getText().toString());
        conversations.performItemClick(row, 0, 0);

        // The controller is kept so this chat can be destroyed before the group chat is built.
        ActivityController<ChatActivity> open = Robolectric.buildActivity(ChatActivity.class, App.next(home)).setup();
        ChatActivity chat = open.get();
        assertEquals("李四", Ui.text(chat, R.id.tv_title));
        ((EditText) chat.findViewById(R.id.et_message)).setText("收到");
        Ui.click(chat, "发送");
        // The last two rows are the incoming greeting followed by the reply just sent.
        assertEquals("你好 收到", lastTwo(chat));
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("lisi").getUnreadMsgCount());
        // The reply is read back from the other user's side of the conversation.
        assertEquals("收到", lastText("lisi", "zhangsan"));

        // The group is created with a single invited member, and its row below is expected to read
        // two members.
        EMGroup group = EMClient.getInstance().groupManager().createGroup("紧急调度群", "", new String[]{"lisi"});
        GroupsActivity groups = App.open(GroupsActivity.class);
        ListView lv = groups.findViewById(R.id.lv_groups);
        // The new group is expected to be the last entry, so its position is the list count minus
        // one.
        int at = lv.getCount() - 1;
        assertEquals("紧急调度群（2人）", ((TextView) lv.getAdapter().getView(at, null, lv)).getText().toString());
        // A null view is passed, so the click handler must rely on the position alone.
        lv.performItemClick(null, at, 0);
        open.destroy();
        open = Robolectric.buildActivity(ChatActivity.class, App.next(groups)).setup();
        ChatActivity groupChat = open.get();
        assertEquals("紧急调度群", Ui.text(groupChat, R.id.tv_title));
        ((EditText) groupChat.findViewById(R.id.et_message)).setText("集合");
        Ui.click(groupChat, "发送");
        // For a group, the conversation on the other user's side is keyed by the group id.
        assertEquals("集合", lastText("lisi", group.getGroupId()));
        open.destroy();
    }

    @Test
    public void theAppsOwnRowsShowTheirContentAndOpenTheirScreens() throws Exception {
        App.signIn("zhangsan", "123456");
        // All three app messages go to one group, so they become rows 0, 1 and 2 of that group's
        // chat, in the order they were sent.
        String to = EMClient.getInstance().groupManager().createGroup("烟感一组", "", new String[]{"lisi"}).getGroupId();
        // A diaodu text shows only the part before "。" (see row 0), and the digits after it, 1001,
        // become the sosId extra when the row is clicked.
        from("lisi", to, "调度通知：东城应急站。1001", "diaodu");
        // For a jindu message the JSON's desic is shown as the row content and its ids value "7"
        // becomes the id extra.
        from("lisi", to, "{\"desic\":\"已到达现场\",\"deviceTime\":\"2024-05-01 10:00\",\"groupAddress\":\"东四\","
                + "\"ids\":\"7\",\"bpass\":1,\"groupName\":\"烟感一组\",\"userId\":\"102\",\"contentType\":\"烟感报警\"}", "jindu");
        // For a yingji message the row shows the title, and tv_phone stays GONE even though the
        // JSON carries a phone field.
        from("lisi", to, "{\"address\":\"东四北大街8号\",\"time\":\"2024-05-01 10:00\",\"title\":\"火灾报警\","
                + "\"phone\":\"13800000002\"}", "yingji");
        // The chat is opened directly with the group id as username and the group flag set.
        ActivityController<ChatActivity> open = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("username", to).putExtra("group", true)).setup();
        ChatActivity chat = open.get();
        ListView lv = chat.findViewById(R.id.lv_messages);
        View diaodu = lv.getAdapter().getView(0, null, lv), jindu = lv.getAdapter().getView(1, null, lv),
                yingji = lv.getAdapter().getView(2, null, lv);
        assertEquals("调度通知：东城应急站", ((TextView) diaodu.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("已到达现场", ((TextView) jindu.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("火灾报警", ((TextView) yingji.findViewById(R.id.tv_event_title)).getText().toString());
        assertEquals(View.GONE, yingji.findViewById(R.id.tv_phone).getVisibility());

        diaodu.performClick();
        Intent i = App.next(chat);
        assertEquals("1001", i.getStringExtra("sosId"));
        // resolve goes through the package manager, so these intents only need to resolve to the
        // expected activity and need not name it explicitly.
        assertEquals(DiaoDuActivity.class.getName(), resolve(i));
        jindu.performClick();
        i = App.next(chat);
        assertEquals("7", i.getStringExtra("id"));
        assertEquals(YanAcceptActivity.class.getName(), resolve(i));
        yingji.performClick();
        i = App.next(chat);
        assertEquals(DiaoDuYingJiDetailActivity.class.getName(), resolve(i));
        // The detail screen is built from the yingji click's intent and shows the address taken
        // from the JSON.
        DiaoDuYingJiDetailActivity detail = Robolectric.buildActivity(DiaoDuYingJiDetailActivity.class, i).setup().get();
        assertEquals("东四北大街8号", Ui.text(detail, R.id.tv_adress));
        open.destroy();
    }

    @Test
    public void friendsAreFoundAddedAndShownInContacts() {
        App.signIn("zhangsan", "123456");
        NewHomeActivity home = App.open(NewHomeActivity.class);
        Ui.tap(home.findViewById(R.id.contact_tab));
        // iv_back on the contact tab starts ContactListActivity, which is built from that intent.
        Ui.tap(home.findViewById(R.id.iv_back));
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class, App.next(home)).setup().get();
        Ui.click(contacts, "添加好友");
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, App.next(contacts)).setup().get();

        ((EditText) add.findViewById(R.id.edit_note)).setText("wangwu");
        Ui.click(add, "查找");
        // A login that is not known produces a toast instead of a user card.
        Net.await(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) add.findViewById(R.id.edit_note)).setText("zhangsan");
        Ui.click(add, "查找");
        Net.settle();
        Ui.click(add, "添加");
        // Searching for one's own login and pressing add shows a dialog instead of sending a
        // request.
        assertEquals("不能添加自己", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        Ui.tap(add.findViewById(R.id.btn_sao));
        Intent scan = App.next(add);
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        // The scan screen's reply is faked with request code 2 and the scanned login in the mcode
        // extra, which should fill the user card.
        shadowOf(add).receiveResult(scan, 2, new Intent().putExtra("mcode", "lisi"));
        Net.await(() -> add.findViewById(R.id.ll_user).getVisibility() == View.VISIBLE && "李四".equals(Ui.text(add, R.id.name)));
        Ui.click(add, "添加");
        Net.await(() -> "发送请求成功，等待对方验证".equals(ShadowToast.getTextOfLatestToast()));
        Ui.tap(add.findViewById(R.id.tv_my_code));
        assertEquals(MyCardActivity.class.getName(), App.next(add).getComponent().getClassName());
        Ui.tap(add.findViewById(R.id.ll_user));
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, App.next(add)).setup().get();
        assertEquals("账号：lisi", Ui.text(profile, R.id.tv_username));
        Ui.click(profile, "发消息");
        assertEquals("lisi", App.next(profile).getStringExtra("username"));
        ((EditText) add.findViewById(R.id.edit_note)).setText("wangwu");
        Ui.click(add, "查找");
        // A second search for a login that is not known hides the card that was shown earlier.
        Net.await(() -> add.findViewById(R.id.ll_user).getVisibility() == View.GONE);

        // The invitation is stored directly through InviteMessgeDao, with the contact screen as
        // Context; the reopened list should then count one new friend.
        new InviteMessgeDao(contacts).saveMessage("wangwu", "加个好友");
        contacts = App.open(ContactListActivity.class);
        ListView lv = contacts.findViewById(R.id.lv_contacts);
        // Contact items are plain strings of the form name（login）.
        assertEquals("李四（lisi）", lv.getAdapter().getItem(0));
        assertEquals("新的朋友（1）", Ui.text(contacts, R.id.tv_invite));
        Ui.click(contacts, "新的朋友（1）");
        assertEquals("已查看1条好友申请", ShadowToast.getTextOfLatestToast());
        lv.performItemClick(null, 0, 0);
        assertEquals("lisi", App.next(contacts).getStringExtra("username"));

        // after 退出登录 the next user's contacts are her own
        Ui.tap(App.open(ExitActivity.class).findViewById(R.id.btn_ok));
        App.signIn("lisi", "654321");
        ListView hers = App.open(ContactListActivity.class).findViewById(R.id.lv_contacts);
        // Every row is checked as a string, so an empty list also passes.
        for (int i = 0; i < hers.getCount(); i++) assertFalse(String.valueOf(hers.getAdapter().getItem(i)).contains("lisi"));
    }

    /** A message from another user to a user or group, as the chat service delivers it (with the app's kind of row, if any). */
    static void from(String from, String to, String text, String eye) {
        // createTxtSendMessage addresses the message to `to`, and setFrom then replaces the sender
        // with the given user.
        EMMessage m = EMMessage.createTxtSendMessage(text, to);
        m.setFrom(from);
        // The chat type is set to group chat only when `to` is the id of a known group; otherwise
        // it stays a single chat.
        if (EMClient.getInstance().groupManager().getGroup(to) != null) m.setChatType(EMMessage.ChatType.GroupChat);
        // The eye attribute picks the app's row kind in ChatActivity; a null eye leaves a plain
        // text row.
        if (eye != null) m.setAttribute("eye", eye);
        EMClient.getInstance().chatManager().sendMessage(m);
    }

    /** The last message text in a user's conversation, read as that user. */
    private static String lastText(String user, String conversation) throws Exception {
        // The current user is saved so the login can be restored once the other user's
        // conversation has been read.
        String me = EMClient.getInstance().getCurrentUser();
        EMClient.getInstance().login(user, "pwd", null);
        EMConversation c = EMClient.getInstance().chatManager().getConversation(conversation);
        String text = ((EMTextMessageBody) c.getLastMessage().getBody()).getMessage();
        // The restore must come after the read; if it were skipped, the test's later steps would
        // run as the other user.
        EMClient.getInstance().login(me, "pwd", null);
        return text;
    }

    private static String lastTwo(ChatActivity chat) {
        ListView lv = chat.findViewById(R.id.lv_messages);
        // Needs at least two rows, since it reads positions count-2 and count-1, and it joins
        // their tv_content texts with a single space.
        View a = lv.getAdapter().getView(lv.getCount() - 2, null, lv), b = lv.getAdapter().getView(lv.getCount() - 1, null, lv);
        return ((TextView) a.findViewById(R.id.tv_content)).getText() + " " + ((TextView) b.findViewById(R.id.tv_content)).getText();
    }

    private static String resolve(Intent i) {
        List<ResolveInfo> r = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(i, 0);
        // Returns the class name of the first matching activity, or null when nothing resolves.
        return r.isEmpty() ? null : r.get(0).activityInfo.name;
    }
}
