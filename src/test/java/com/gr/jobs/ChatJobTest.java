/*
 * Drives the doctor app's chat features end to end. A message sent from the client's IM kit to the
 * doctor should reach the home screen's unread badge and the conversation tab. The tests then open
 * a chat page in three ways: from that tab, from the add-chat list, or through ChattingHelper. On
 * that page they check how messages are drawn and what taps on heads, cards and links start. Each
 * test logs in and launches HomeActivity through home(). It then works only through views found
 * with the depth-first find helper and through the intents the app starts, which openChat checks
 * before launching.
 */
package com.gr.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.ui.ChattingActivity;
import com.gr.Chatting.AddChatActivity;
import com.gr.Chatting.ChattingHelper;
import com.gr.jiujiudoctor.ClientHomeActivity;
import com.gr.jiujiudoctor.HomeActivity;
import com.gr.jiujiudoctor.R;
import com.gr.server.Screens;
import com.gr.web.WebActivity;

import org.junit.Test;

import java.util.List;
import java.util.function.Predicate;

/** Job 16, Chat: the conversation list on home's tab, the chat page, the unread badge. */
public class ChatJobTest extends JobTest {

    /**
     * User ids for the two kits: clientSends picks the sending kit by CLIENT and addresses the
     * conversation to DOCTOR.
     */
    private static final String DOCTOR = "13800000001";
    private static final String CLIENT = "13900000101";

    /** A message from the client to the doctor, sent on the client's kit. */
    private static void clientSends(YWMessage message) {
        // The message goes out on the client's own kit, so on the doctor's side it arrives as an
        // incoming message from CLIENT.
        IYWConversationService service = YWAPI.getIMKitInstance(CLIENT, "YOUR_APP_KEY").getIMCore().getConversationService();
        service.sendMessage(service.getConversationByUserId(DOCTOR, "YOUR_APP_KEY"), message, null);
    }

    /** The first view under root (depth first) that the test accepts. */
    private static View find(View root, Predicate<View> test) {
        // Pre-order search: the root is tested before any child, so when both a layout and
        // something inside it match, the outer layout is returned.
        if (test.test(root)) {
            return root;
        }
        // The instanceof test sits in the loop condition, so a plain View runs no iterations and
        // the search falls through to null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ListView list(View root) {
        return (ListView) find(root, v -> v instanceof ListView);
    }

    /** Types the text on the chat page and sends it. */
    private static void send(ChattingActivity chat, String text) {
        View root = chat.getWindow().getDecorView();
        ((EditText) find(root, v -> v instanceof EditText)).setText(text);
        // The button is chosen by its label "发送", not by type; contentEquals compares the label's
        // CharSequence as it is. If no such button exists, find returns null and the click throws.
        find(root, v -> v instanceof Button && "发送".contentEquals(((Button) v).getText())).performClick();
        idle();
    }

    /** Home, logged in to the IM kit by its conversation tab. */
    private HomeActivity home() throws Exception {
        login();
        HomeActivity home = launch(HomeActivity.class);
        idle();
        return home;
    }

    private static View conversationTab(HomeActivity home) {
        // Tab indexes start at 0, so index 3 is the fourth tab, whose fragment sits in the
        // home_tab4 container. The tab is selected before that fragment is looked up.
        HomeActivity.tabHost.setCurrentTab(3);
        idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.home_tab4).getView();
    }

    private static ChattingActivity openChat(Intent intent) {
        // Fails at once if the started intent targets any other activity, before anything is
        // launched from it.
        assertEquals(ChattingActivity.class.getName(), intent.getComponent().getClassName());
        return launch(ChattingActivity.class, intent);
    }

    /** A chat page of the doctor with the client, opened as the app opens one. */
    private static ChattingActivity chatWithClient(HomeActivity home) {
        // setIm is expected to start the chat page from home; the intent it leaves on home is the
        // one checked and launched.
        new ChattingHelper(CLIENT, "李丽", home).setIm();
        return openChat(nextStarted(home));
    }

    @Test
    public void aClientsMessageRaisesTheBadgeListsTheConversationAndATapOpensTheChat() throws Exception {
        HomeActivity home = home();
        View badge = home.findViewById(R.id.tv_tab_home_notify_count);
        clientSends(YWMessage.createTextMessage("您好，医生"));
        // The badge changes some time after the message arrives, so its visibility is awaited
        // before its count is read as "1".
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", text(badge, R.id.tv_tab_home_notify_count));

        View tab = conversationTab(home);
        // The tab's texts in order: its header, the conversation shown by the client's id, the
        // last message, and its unread count.
        assertEquals(List.of("消息", CLIENT, "您好，医生", "1"), Screens.texts(tab));
        list(tab).performItemClick(null, 0, 0);
        ChattingActivity chat = openChat(nextStarted(home));
        assertEquals(CLIENT, text(chat, R.id.tv_tabbar_title));
        // In a message row, child 0 is the avatar and child 1 the bubble, as the two drawable
        // checks below rely on.
        ViewGroup row = (ViewGroup) list(chat.getWindow().getDecorView()).getChildAt(0);
        assertEquals(List.of("您好，医生"), Screens.texts(row));
        // ChattingUI's look: its bubble and default head.
        assertEquals(R.drawable.private_left, shadowOf(row.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.avatar_default, shadowOf(((ImageView) row.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // Once the chat is open the unread message counts as read, and the badge must hide again.
        await(() -> badge.getVisibility() == View.GONE);

        send(chat, "请按时产检");
        // The reply is read back on the client's kit: her first conversation's latest message must
        // carry exactly the text the doctor typed.
        YWMessage reply = YWAPI.getIMKitInstance(CLIENT, "YOUR_APP_KEY").getIMCore().getConversationService()
                .getConversationList().get(0).getLatestMessage();
        assertEquals("请按时产检", reply.getMessageBody().getContent());
        assertEquals(List.of("您好，医生", "请按时产检"), Screens.texts(list(chat.getWindow().getDecorView())));
    }

    @Test
    public void theAddButtonOpensTheChatWithAChosenClient() throws Exception {
        HomeActivity home = home();
        // The add icon sits on the conversation tab. Tapping it starts AddChatActivity, which then
        // fetches the hospital's clients.
        conversationTab(home).findViewById(R.id.iv_tabbar_add).performClick();
        AddChatActivity add = launch(AddChatActivity.class, nextStarted(home));
        awaitCall("UserGravide/searchHospitalAllGravide");
        ListView clients = (ListView) add.findViewById(R.id.lv_add_chat_list);
        // Five clients come back. Tapping position 2, the third, must open a chat whose target id
        // and title belong to that client.
        assertEquals(5, clients.getAdapter().getCount());
        clients.performItemClick(null, 2, 2);
        ChattingActivity chat = openChat(nextStarted(add));
        assertEquals("13900000103", chat.getIntent().getStringExtra(ChattingActivity.EXTRA_TARGET_ID));
        assertEquals("Amy", text(chat, R.id.tv_tabbar_title));
    }

    @Test
    public void aWrongImPasswordFailsTheLogin() throws Exception {
        // Registers the doctor with a password other than the one the app logs in with, so the IM
        // login triggered by home() fails.
        YWAPI.registerAccount(DOCTOR, "not-the-im-password");
        HomeActivity home = home();
        clientSends(YWMessage.createTextMessage("您好"));
        idle();
        // With the login failed, the incoming message never reaches the tab, which shows only its
        // header, and the doctor's contact service gets no head-click callback.
        assertEquals(List.of("消息"), Screens.texts(conversationTab(home)));
        assertNull(YWAPI.getIMKitInstance(DOCTOR, "YOUR_APP_KEY").getContactService().getContactHeadClickCallback());
    }

    @Test
    public void aClientsHeadOpensHerHomeButTheDoctorsOwnDoesNot() throws Exception {
        HomeActivity home = home();
        clientSends(YWMessage.createTextMessage("在吗"));
        ChattingActivity chat = chatWithClient(home);
        send(chat, "在的");
        // Rows are built from the adapter. The client's message is at 0 and the doctor's reply at
        // 1. In the doctor's row the head is child 2, and tapping it must start nothing. In the
        // client's row the head is child 0, and tapping it opens her home by mobile.
        ListView messages = list(chat.getWindow().getDecorView());
        ((ViewGroup) messages.getAdapter().getView(1, null, messages)).getChildAt(2).performClick();
        assertNull(nextStarted(chat));
        ((ViewGroup) messages.getAdapter().getView(0, null, messages)).getChildAt(0).performClick();
        Intent profile = nextStarted(chat);
        assertEquals(CLIENT, profile.getStringExtra("mobile"));
        ClientHomeActivity client = launch(ClientHomeActivity.class, profile);
        // ClientHomeActivity looks the client up by the mobile extra before it shows her name.
        awaitCall("UserGravide/getGravideInfoByMobile");
        assertEquals("李丽", text(client, R.id.tv_include_client_name));
    }

    @Test
    public void aCustomMessageIsDrawnByChattingOperationAndItsLinkOpens() throws Exception {
        HomeActivity home = home();
        // A custom message's body is a JSON object: its title and summary fill the card's name and
        // content fields, and its url is what a tap on the card opens.
        clientSends(YWMessage.createMessage(YWMessage.SUB_MSG_CUSTOM,
                "{\"title\":\"孕期饮食指南\",\"summary\":\"每天适量补充叶酸\",\"image\":\"\",\"url\":\"http://app.example/guide\"}"));
        ChattingActivity chat = chatWithClient(home);
        ListView messages = list(chat.getWindow().getDecorView());
        View row = messages.getChildAt(0);
        assertEquals("孕期饮食指南", text(row, R.id.tv_chatting_msg_name));
        assertEquals("每天适量补充叶酸", text(row, R.id.tv_chatting_msg_content));
        // The card's container, child 1, has no background, unlike the bubble that text messages
        // get.
        assertNull(((ViewGroup) row).getChildAt(1).getBackground());
        ((ViewGroup) row).getChildAt(1).performClick();
        Intent link = nextStarted(chat);
        assertEquals(WebActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://app.example/guide", link.getStringExtra("url"));
    }

    @Test
    public void aSecureLinkInAMessageOpensAsItIs() throws Exception {
        HomeActivity home = home();
        // The link follows other text inside a plain text message. Tapping the bubble must open
        // WebActivity with the https address exactly as written.
        clientSends(YWMessage.createTextMessage("报告在这里：https://report.example/r/101"));
        ChattingActivity chat = chatWithClient(home);
        ((ViewGroup) list(chat.getWindow().getDecorView()).getChildAt(0)).getChildAt(1).performClick();
        Intent link = nextStarted(chat);
        assertEquals(WebActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://report.example/r/101", link.getStringExtra("url"));
    }
}
