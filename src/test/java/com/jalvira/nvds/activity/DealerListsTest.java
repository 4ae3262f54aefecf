/*
 * Covers three dealer lists against canned replies: the discussion screen, the customer profile
 * list and today's follow-ups. For the discussion it checks loading messages, placing each on the
 * sender's or receiver's side, and sending a new one. Each test sets up a dealer session as user
 * 7, opens the screen, and checks both the rows shown and the paging fields of the request it
 * sent.
 */
package com.jalvira.nvds.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvira.nvds.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** The dealer's other lists: a discussion (reading and sending), customer profiles, today's follow-ups. */
public class DealerListsTest extends ScreenTest {

    /**
     * Builds one text chat entry. The minute of created_at is the last digit of the id, so 31
     * gives "2024-03-01 10:01:00" and 32 gives 10:02:00.
     */
    private static String message(int id, String text, String from) {
        return "{\"chat_text_id\":\"" + id + "\",\"chat_text\":\"" + text + "\",\"type\":\"text\",\"created_by\":\""
                + from + "\",\"created_at\":\"2024-03-01 10:0" + (id % 10) + ":00\"}";
    }

    @Test
    public void discussionShowsEachMessageOnItsSide() {
        session("dealer", true);
        // Sender "1" is someone else and sender "7" is the session user, which decides each row's
        // side.
        reply("discussionmsg", "[" + message(31, "Hi from admin", "1") + "," + message(32, "Hello admin", "7") + "]");
        ChatListActivity chat = open(ChatListActivity.class);
        // Without a chat_user extra, the header names the admin and the request asks for the first
        // page of 10 with last_chat_id=0.
        assertEquals("Admin", text(chat, R.id.adcs_tvDealerName));
        assertTrue(posted("discussionmsg").endsWith("start_index=0&page_size=10&last_chat_id=0"));
        RecyclerView list = chat.findViewById(R.id.adcs_rvChatList);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Hi from admin", rows(list, R.id.adi_tvRcvMsg).get(0));
        assertEquals("Hello admin", rows(list, R.id.adi_tvSendMsg).get(1));
        // A received row hides the sender layout, and a sent row hides the receiver layout.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.adi_llSenderMsg).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.adi_llReciverMsg).getVisibility());
    }

    @Test
    public void sendingPostsTheMessageToTheChatUserAndAppendsIt() {
        session("dealer", true);
        reply("discussionmsg", "[" + message(31, "Hi", "5") + "," + message(32, "Hello", "7") + "]");
        reply("adddismsg", "[" + message(33, "Price list please", "7") + "]");
        Intent withBob = new Intent(app, ChatListActivity.class).putExtra("chat_user_id", "5").putExtra("chat_user_name", "Bob");
        ChatListActivity chat = open(ChatListActivity.class, withBob);
        // The avatar shows the first letter of chat_user_name in place of a photo.
        assertEquals("B", text(chat, R.id.adcs_ivDealerProfilePhoto));
        // The chat user's id is posted as dealer_id.
        assertTrue(posted("discussionmsg").endsWith("&dealer_id=5"));
        RecyclerView list = chat.findViewById(R.id.adcs_rvChatList);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // The padding spaces are trimmed before posting, and the space left inside is
        // percent-encoded as %20.
        type(chat, R.id.adcs_edtChatMessage, " Price list please ");
        chat.findViewById(R.id.adcs_tvSendMsg).performClick();
        // last_chat_id is 32, the newest message loaded, and receiver_id is the chat user 5.
        assertTrue(posted("adddismsg").endsWith("&comment=Price%20list%20please&receiver_id=5&last_chat_id=32"));
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Price list please", rows(list, R.id.adi_tvSendMsg).get(2));
        // After the message is appended, the input is cleared and the send button is disabled.
        assertEquals("", text(chat, R.id.adcs_edtChatMessage));
        assertFalse(chat.findViewById(R.id.adcs_tvSendMsg).isEnabled());
    }

    @Test
    public void refusedDiscussionShowsTheError() {
        session("dealer", true);
        // Here the refusal text arrives in message rather than error, and the screen shows it as a
        // toast.
        replyRaw("discussionmsg", "{\"success\":false,\"response_code\":409,\"message\":\"No discussion\",\"error\":\"\"}");
        open(ChatListActivity.class);
        waitFor(() -> "No discussion".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void customerProfilesListTheDealersArchitects() {
        session("dealer", true);
        reply("fetch_architect", "[{\"id\":\"3\",\"name\":\"Asha Rao\",\"mobile_no\":\"5550101\",\"email\":\"asha@studio.example\","
                + "\"company_name\":\"Rao Studio\",\"architect_type_id\":\"0\"}]");
        CustomerProfileActivity profiles = open(CustomerProfileActivity.class);
        // The dealer id comes from the session's user id, and paging starts at index 0 with 10 per
        // page.
        assertTrue(posted("fetch_architect").endsWith("dealer_id=7&start_index=0&page_size=10"));
        RecyclerView list = profiles.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Asha Rao"), rows(list, R.id.txt_name));
        assertEquals("Rao Studio", rows(list, R.id.txt_company_name).get(0));
        // The empty note stays hidden when at least one profile arrives.
        assertEquals(View.GONE, profiles.findViewById(R.id.no_data_found_fragment_architects).getVisibility());
    }

    @Test
    public void noCustomerProfilesShowTheEmptyNote() {
        session("dealer", true);
        // An empty array, not a refusal, is what makes the empty note show.
        reply("fetch_architect", "[]");
        CustomerProfileActivity profiles = open(CustomerProfileActivity.class);
        waitFor(() -> profiles.findViewById(R.id.no_data_found_fragment_architects).getVisibility() == View.VISIBLE);
    }

    @Test
    public void todaysFollowUpsAreListedUnderTodaysDate() {
        session("dealer", true);
        reply("get_today_inquiry_follow_up_notes", "[{\"id\":\"12\",\"notes\":\"Call about samples\",\"added_name\":\"Ravi\","
                + "\"reminder_datetime\":\"2024-03-01 11:00\",\"status_name\":\"Open\"}]");
        ViewAllFollowUpActivity followUps = open(ViewAllFollowUpActivity.class);
        // The title embeds today's date as "dd MMM" in the default locale, so the expected text is
        // computed the same way at run time.
        String today = new SimpleDateFormat("dd MMM", Locale.getDefault()).format(new Date());
        assertEquals("My Today's Follow ups (" + today + ")", text(followUps, R.id.txt_title));
        assertTrue(posted("get_today_inquiry_follow_up_notes").endsWith("start_index=0&page_size=10"));
        RecyclerView list = followUps.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The row prefixes the id with "inq.#" and labels the person as "For name(Admin)".
        assertEquals("inq.#12", rows(list, R.id.txt_id).get(0));
        assertEquals("Call about samples", rows(list, R.id.txt_note).get(0));
        assertEquals("For Ravi(Admin)", rows(list, R.id.txt_name).get(0));
    }
}
