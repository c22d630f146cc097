/*
 * Tests sending, reading, replying to, withdrawing and deleting user messages, and reading system
 * messages. Messages come either from the compose screen or from send, which posts straight to
 * remote/publish_news as user 101. Each test then signs in, walks the inbox, history and menu
 * screens with the Screens helpers, and checks the news, newsUsers and sysNewsUsers tables or
 * further server replies.
 */
package com.elrador.area.message;

import static com.elrador.area.task.OlderTaskListsTest.rows;
import static com.elrador.area.task.OlderTaskListsTest.yes;
import static com.elrador.area.task.Screens.click;
import static com.elrador.area.task.Screens.next;
import static com.elrador.area.task.Screens.post;
import static com.elrador.area.task.Screens.tap;
import static com.elrador.area.task.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.elrador.area.task.TaskPublishTest;
import com.elrador.server.Db;
import com.elrador.server.StandInServer;
import com.elrador.testing.App;
import com.elrador.testing.Net;
import com.elrador.weiyingji.NewsClazz;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.ReplyActivity;
import com.elrador.weiyingji.SendMsgActivity;
import com.elrador.weiyingji.SendNewsHistory;
import com.elrador.weiyingji.SendNewsUser;
import com.elrador.weiyingji.SysNews;
import com.elrador.weiyingji.SysNewsDetailActivity;
import com.elrador.weiyingji.UserNews;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void server() {
        App.server();
    }

    /** A message from zhangsan (101) to the users given. */
    static void send(String content, String... userIds) throws Exception {
        // A comma goes only before the second and later entries, so "101","102" gives two objects
        // and no ids gives an empty userLst.
        StringBuilder users = new StringBuilder();
        for (String id : userIds) users.append(users.length() == 0 ? "" : ",").append("{\"userId\":\"").append(id).append("\"}");
        // The content is placed in the JSON unescaped, so it must not contain quotes. The whole
        // param is URL-encoded so that &, + and % reach the server intact.
        post("remote/publish_news", "param=" + URLEncoder.encode("{\"uaNews\":{\"content\":\"" + content
                + "\",\"creatorId\":\"101\",\"creatorName\":\"张三\"},\"userLst\":[" + users + "]}", "UTF-8"));
    }

    static JsonObject received(String userId) {
        // Returns the first newsUsers row for the user, which is enough while each test sends that
        // user one message.
        return StandInServer.db.find("newsUsers", "userId", userId);
    }

    @Test
    public void composeForPickedOrgPeopleAndPublish() {
        App.signIn("zhangsan", "123456");
        SendMsgActivity compose = App.open(SendMsgActivity.class);
        ((EditText) compose.findViewById(R.id.tv_taskContent)).setText("明早八点集合 & 带水+干粮 100%");
        TaskPublishTest.pickOrgAndPeople(compose, R.id.ll_org, "市应急志愿者协会", "系统管理员", "志愿者");
        assertEquals("张三 李四", ((TextView) compose.findViewById(R.id.tv_man)).getText().toString().trim());
        click(compose, R.id.btn_commit);
        Net.await(compose::isFinishing);
        assertEquals("消息发布成功！", ShadowToast.getTextOfLatestToast());
        JsonObject news = StandInServer.db.rows("news").get(0);
        assertEquals("明早八点集合 & 带水+干粮 100%", Db.str(news, "content"));
        assertEquals("市应急志愿者协会", Db.str(news, "createOrgName"));
        assertEquals(2, StandInServer.db.rows("newsUsers").size());
        // The new message counts as one for recipient 102.
        assertTrue(post("remote/task_news_count", "param=102").contains("\"newsCount\":\"1\""));
    }

    /** A picked user whose id begins another picked user's id still gets the message. */
    @Test
    public void aRecipientWhoseIdIsPartOfAnotherIdIsKept() {
        // Id "10" is a prefix of both "101" and "102". This user has the picked 志愿者 position, so
        // three recipients must be picked and stored.
        JsonObject u = new JsonObject();
        u.addProperty("userId", "10");
        u.addProperty("loginName", "wangwu");
        u.addProperty("userName", "王五");
        u.addProperty("userOrgId", "11");
        u.addProperty("orgName", "东城应急站");
        u.addProperty("userPosition", "2");
        u.addProperty("position", "志愿者");
        u.addProperty("userSex", "1");
        StandInServer.db.insert("users", u);
        App.signIn("zhangsan", "123456");
        SendMsgActivity compose = App.open(SendMsgActivity.class);
        ((EditText) compose.findViewById(R.id.tv_taskContent)).setText("集合");
        TaskPublishTest.pickOrgAndPeople(compose, R.id.ll_org, "市应急志愿者协会", "系统管理员", "志愿者");
        assertEquals("张三 李四 王五", ((TextView) compose.findViewById(R.id.tv_man)).getText().toString().trim());
        click(compose, R.id.btn_commit);
        Net.await(compose::isFinishing);
        assertEquals(3, StandInServer.db.rows("newsUsers").size());
    }

    @Test
    public void historyShowsRecipientsRemovesOneThenDeletesTheMessage() throws Exception {
        send("检查对讲机电量", "101", "102");
        App.signIn("zhangsan", "123456");
        SendMsgActivity compose = App.open(SendMsgActivity.class);
        click(compose, R.id.tv_record);
        SendNewsHistory sent = next(compose, SendNewsHistory.class);
        Net.await(() -> rows(sent, R.id.lv_news_history) == 1);
        assertTrue(texts(sent).contains("消息类型：用户消息"));

        tap(sent, "消息内容：检查对讲机电量");
        tap(sent, "接收用户");
        SendNewsUser users = next(sent, SendNewsUser.class);
        Net.await(() -> rows(users, R.id.news_user_list) == 2);
        tap(users, "李四");
        tap(users, "移除用户");
        yes();
        Net.await(() -> rows(users, R.id.news_user_list) == 1);
        assertEquals("3", Db.str(received("102"), "state"));

        tap(sent, "消息内容：检查对讲机电量");
        tap(sent, "删除消息");
        yes();
        Net.await(() -> rows(sent, R.id.lv_news_history) == 0);
        assertEquals("1", Db.str(StandInServer.db.rows("news").get(0), "del"));
        assertEquals("3", Db.str(received("101"), "state"));
    }

    @Test
    public void openingAnUnreadMessageMarksItReadAndTheReplyReachesTheSender() throws Exception {
        send("请回复到岗情况", "102");
        App.signIn("lisi", "654321");
        UserNews inbox = App.open(UserNews.class);
        Net.await(() -> rows(inbox, R.id.lv_usernews) == 1);
        assertTrue(texts(inbox).contains("消息状态：未读"));
        assertTrue(texts(inbox).contains("发送人员：张三(市应急志愿者协会)"));

        tap(inbox, "消息内容：请回复到岗情况");
        Net.await(() -> texts(inbox).contains("消息状态：已读"));
        assertEquals("2", Db.str(received("102"), "state"));

        tap(inbox, "消息内容：请回复到岗情况");
        tap(inbox, "回复");
        ReplyActivity reply = next(inbox, ReplyActivity.class);
        ((EditText) reply.findViewById(R.id.news_publish_newscontent)).setText("已到岗 & 装备+50%");
        click(reply, R.id.btn_reply);
        Net.await(reply::isFinishing);
        assertEquals("消息发布成功！", ShadowToast.getTextOfLatestToast());
        String inboxOfSender = post("remote/usernews", "param=" + URLEncoder.encode("{\"userId\":\"101\",\"state\":\"1\"}", "UTF-8"));
        assertTrue(inboxOfSender.contains("\"content\":\"已到岗 & 装备+50%\""));
        assertTrue(inboxOfSender.contains("\"creatorName\":\"李四\""));
    }

    @Test
    public void systemMessagesFromTheMenuAreMarkedReadWhenOpened() {
        App.signIn("lisi", "654321");
        NewsClazz menu = App.open(NewsClazz.class);
        tap(menu, "用户消息");
        assertEquals(UserNews.class.getName(), App.next(menu).getComponent().getClassName());
        tap(menu, "系统消息");
        SysNews list = next(menu, SysNews.class);
        assertEquals(2, rows(list, R.id.lv_sysnews));
        // split with limit -1 keeps trailing empty parts, so parts minus one counts the marks:
        // "x未读y未读" gives 3 parts, hence 2 unread.
        assertEquals(2, texts(list).split("未读", -1).length - 1);

        tap(list, "消息内容：请各站点于本周五前完成物资盘点。");
        SysNewsDetailActivity detail = next(list, SysNewsDetailActivity.class);
        assertEquals("发送人员：系统管理员", ((TextView) detail.findViewById(R.id.tv_news_from)).getText().toString());
        // Opening system message 9001 sets this user's row for it to state "2", so the reopened
        // list counts one unread.
        assertEquals("2", Db.str(StandInServer.db.find("sysNewsUsers", "newsId", "9001"), "state"));
        list = App.open(SysNews.class);
        assertEquals(1, texts(list).split("未读", -1).length - 1);
    }

    @Test
    public void messagesTheSenderWithdrewShowInTheDeletedTab() throws Exception {
        send("第一条", "102");
        send("第二条", "102");
        String newsId = Db.str(StandInServer.db.rows("news").get(0), "id");
        post("remote/news_user_del", "param=" + URLEncoder.encode("{\"id\":\"" + newsId + "\",\"userId\":\"102\"}", "UTF-8"));
        send("", "102");
        send("无人接收");
        assertEquals(2, StandInServer.db.rows("news").size());

        App.signIn("lisi", "654321");
        UserNews inbox = App.open(UserNews.class);
        Net.await(() -> rows(inbox, R.id.lv_usernews) == 1);
        assertTrue(texts(inbox).contains("消息内容：第二条"));
        click(inbox, R.id.bt_showDelete);
        Net.await(() -> texts(inbox).contains("消息内容：第一条"));
        assertEquals(1, rows(inbox, R.id.lv_usernews));
    }
}
