/*
 * Shows the chat list that sits over a live or replayed video and sends the user's own chat lines.
 * loadChats starts LoadChatsTask, which POSTs for the chat history, fills AppState.chatHistory
 * and, in onPostExecute, either shows it all at once for a live stream or copies it into
 * pendingMessages for a replay. For a replay, ChatDispatcher is posted on uiHandler and releases
 * each pending message when playback reaches its time. SendChatTask posts the user's text, then
 * adds it locally and relays it through liveRoom.sendText. Views, counts and state are shared with
 * LiveVideoFragment and static AppState fields, so LiveVideoFragment must have its view before
 * this fragment's onCreateView runs.
 */
package app.livechat;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import app.shop.adapter.ChatAdapter;
import app.shop.adapter.ChatMessage;
import app.shop.adapter.MessageItem;
import app.util.AppState;
import app.util.ItemSpacingDecoration;
import app.util.RecyclerTouchListener;
import app.util.Utilities;

import tw.com.velmedor.sdk.R;

public class LiveChatFragment extends Fragment implements View.OnClickListener
{
    /**
     * Log tag, also read by ChatDispatcher.
     */
    public String TAG = "h";
    public View rootView = null;

    public TextView text_product_count, text_comment_count, text_liked, text_share;

    public RecyclerView.Adapter adapter;
    public ArrayList<ChatMessage> chatItems = new ArrayList<>();
    /**
     * Stays null until a replay load assigns it in LoadChatsTask.onPostExecute. ChatDispatcher
     * calls size() on it, which is why the dispatcher is only posted once uiHandler exists, and
     * uiHandler is created in that same branch.
     */
    public ArrayList<MessageItem> pendingMessages ;
    public boolean isLiveUser = false;
    /**
     * Created lazily in the replay branch of LoadChatsTask.onPostExecute. That runs on the UI
     * thread, so the Handler binds to the main looper.
     */
    public Handler uiHandler;
    public ImageView image_product, image_comment, image_dot3;
    /**
     * Set by the constructor, so get() returns the most recently constructed fragment.
     */
    public static LiveChatFragment instance;
    public RecyclerView recyclerview;
    public LiveVideoFragment liveRoom = null;
    public boolean isReady = false;

    public ViewGroup layout_share, layout_heart;
    public EditText edit_chat;
    public ViewFlipper viewFlipper;
    public float initialY;
    public float touchStartX;

    /**
     * A single ChatDispatcher object is reused, so that removeCallbacks(pollRunnable) matches the
     * copy already queued. It reposts itself every 1000 ms while pendingMessages is not empty.
     */
    public Runnable pollRunnable = new ChatDispatcher(this);

    public Activity activity;

    /**
     * These static accessors take the fragment as an argument so outside classes such as
     * ChatDispatcher can reach its fields. The setters return the value they store, so they can be
     * used inside expressions.
     */
    public static float getTouchStartX(LiveChatFragment fragment)
    {
        return fragment.touchStartX;
    }

    public static float setTouchStartX(LiveChatFragment fragment, float value)
    {
        fragment.touchStartX = value;
        return value;
    }

    public static float setInitialY(LiveChatFragment fragment, float value)
    {
        fragment.initialY = value;
        return value;
    }

    public static ViewFlipper getViewFlipper(LiveChatFragment fragment) { return fragment.viewFlipper; }
    public static Activity getHostActivity(LiveChatFragment fragment) { return fragment.activity; }
    public static EditText getEditChat(LiveChatFragment fragment)  { return fragment.edit_chat; }
    public static LiveVideoFragment getLiveRoom(LiveChatFragment fragment)  { return fragment.liveRoom; }
    public static ArrayList<ChatMessage> getChatItems(LiveChatFragment fragment)  { return fragment.chatItems; }
    public static boolean isLiveUser(LiveChatFragment fragment)  { return fragment.isLiveUser; }
    public static LiveChatFragment get() { return instance; }
    public static RecyclerView getRecyclerView(LiveChatFragment fragment){ return fragment.recyclerview; }
    public static ArrayList<MessageItem> getPendingMessages(LiveChatFragment fragment){ return fragment.pendingMessages; }

    /**
     * The shared count is pre-incremented and then written back by setLikeCount. For example, a
     * likeCount of 4 becomes 5, and 5 is shown and stored.
     */
    public void incrementLikeCount()
    {
        setLikeCount(++AppState.likeCount);
    }

    /**
     * Each construction replaces the static instance.
     */
    public LiveChatFragment()
    {
        instance = this;
    }

    /**
     * Only an empty string is rejected, so whitespace alone is still sent. The text actually sent
     * is read again in SendChatTask.onPreExecute.
     */
    public final void sendChatMessage()
    {
        String chat_message = edit_chat.getText().toString();
        Utilities.logError("chat_message", chat_message);
        if (!chat_message.isEmpty())
        {
            new SendChatTask().execute();
        }
    }

    /**
     * isLiveUser must be set before the task finishes, because onPostExecute picks the live or
     * replay branch from it.
     */
    public void loadChats()
    {
        isLiveUser = LiveVideoFragment.get().liveStream;
        new LoadChatsTask(getActivity(), AppState.videoId, AppState.hostUsername, AppState.token, "0", "1").execute();
    }

    /**
     * The first call builds the list: layout manager, adapter, touch listener and spacing
     * decoration. Later calls only notify, so the listener and decoration are added once. The
     * adapter is given the chatItems list itself, so later changes to chatItems show after a
     * notify.
     */
    public void refreshChatList()
    {
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
        else
        {
            recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new ChatAdapter(chatItems, getActivity());
            recyclerview.setAdapter(adapter);

            recyclerview.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), new FlipperItemListener(this)));
            int spacingInPixels = getActivity().getResources().getDimensionPixelSize(R.dimen.spacing);
            recyclerview.addItemDecoration(new ItemSpacingDecoration(spacingInPixels));
        }
    }

    /**
     * Messages whose sender equals AppState.nickname are skipped, because SendChatTask adds the user's own
     * messages itself. adapter must already exist, since it is dereferenced before posting.
     */
    public void onChatReceived(final String fromUserNickname, final String message, String type)
    {
        adapter.getItemCount();
        getActivity().runOnUiThread(() -> {
            if(!AppState.nickname.equals(fromUserNickname)){
                addChatItem(fromUserNickname, message, "", type);
            }
        });
    }

    /**
     * This appends on the caller's thread, then tells the adapter and scrolls on the UI thread.
     */
    public void addChatItem(String sender, final String message, String imageUrl, String type)
    {
        // The index is read when the runnable runs. For example, after a tenth item it notifies
        // and scrolls to position 9.
        ChatMessage newMessage = new ChatMessage(sender, message, imageUrl, type);
        chatItems.add(newMessage);
        getActivity().runOnUiThread(() -> {
            adapter.notifyItemInserted(chatItems.size() - 1);
            recyclerview.scrollToPosition(chatItems.size() - 1);
        });
    }

    /**
     * The number is turned into a string because TextView.setText(int) would treat an int as a
     * resource id.
     */
    public void setCommentCount(int commentCount) {
        text_comment_count.setText("" + commentCount);
    }

    public void setProductCount(int productCount) {
        text_product_count.setText("" + productCount);
    }

    /**
     * Also stores the count in AppState.likeCount and re-enables the heart that onClick disabled.
     */
    public void setLikeCount(int likeCount){
        text_liked.setText("" + likeCount);
        layout_heart.setEnabled(true);
        AppState.likeCount = likeCount;
    }

    /**
     * Re-enables the share button that onClick disabled, matching setLikeCount.
     */
    public void setShareCount(int shareCount) {
        text_share.setText("" + shareCount);
        layout_share.setEnabled(true);
    }

    /**
     * Every view except recyclerview comes from LiveVideoFragment's rootView, so that fragment's
     * view must exist first. Clicks on these views come to onClick here. The swipe listener on the
     * list works with the viewFlipper taken from the video fragment.
     */
    public void init() {
        image_product = LiveVideoFragment.get().rootView.findViewById(R.id.image_product);
        image_product.setOnClickListener(this);

        image_dot3 = LiveVideoFragment.get().rootView.findViewById(R.id.image_dot3);
        image_dot3.setOnClickListener(this);

        image_comment = LiveVideoFragment.get().rootView.findViewById(R.id.image_comment);
        image_comment.setOnClickListener(this);

        layout_share = LiveVideoFragment.get().rootView.findViewById(R.id.layout_share);
        layout_share.setOnClickListener(this);
        layout_heart = LiveVideoFragment.get().rootView.findViewById(R.id.layout_heart);
        layout_heart.setOnClickListener(this);

        recyclerview = rootView.findViewById(R.id.recyclerview);
        // Send the message on the keyboard's send action
        edit_chat = LiveVideoFragment.get().rootView.findViewById(R.id.edit_chat);
        // Returning true consumes the send action. Any other action returns false and keeps the
        // default handling.
        edit_chat.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_SEND)
            {
                Log.i(TAG, "Here you can write the code");
                sendChatMessage();
                return true;
            }
            return false;
        });

        text_product_count = LiveVideoFragment.get().rootView.findViewById(R.id.text_product_count);
        text_comment_count = LiveVideoFragment.get().rootView.findViewById(R.id.text_comment_count);
        text_share = LiveVideoFragment.get().rootView.findViewById(R.id.text_share);
        text_liked = LiveVideoFragment.get().rootView.findViewById(R.id.text_liked);

        SlideTouchListener touchListener = new SlideTouchListener(this);
        viewFlipper = LiveVideoFragment.get().viewFlipper;
        recyclerview.setOnTouchListener(touchListener);
    }

    public void setLiveRoom(LiveVideoFragment liveRoom) {
        this.liveRoom = liveRoom;
    }

    @Override
    public void onClick(View v)
    {
        // Share and heart stay disabled until setShareCount or setLikeCount re-enables them, so
        // repeated taps are ignored in between. Every click is then passed to liveRoom, which must
        // already be set through setLiveRoom, or this call throws.
        if(v.getId() == R.id.layout_share)
        {
            layout_share.setEnabled(false);
        }
        else if(v.getId() == R.id.layout_heart)
        {
            layout_heart.setEnabled(false);
        }

        liveRoom.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Utilities.logError(TAG, "onCreateView");
        // A reused rootView is detached from its old parent first, because Android refuses to add
        // a view that still has a parent. init() runs on every call and binds the listeners again.
        if (rootView != null)
        {
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if (parent != null) parent.removeView(rootView);
        }
        else
        {
            rootView = inflater.inflate(R.layout.lorrevo_chats_layout, container, false);
        }

        // Cached for getHostActivity and for SendChatTask's failure message.
        activity = getActivity();

        init();

        return rootView;
    }

    @Override public void onPause() {
        super.onPause();
        // Stops the self-rescheduling dispatcher; onResume starts it again.
        if (uiHandler != null)
            uiHandler.removeCallbacks(pollRunnable);
        Utilities.logDebug(TAG, "onPause ");
    }

    @Override public void onResume() {
        super.onResume();
        // The dispatcher is restarted only after a replay load has created uiHandler. Removing it
        // first keeps a single copy queued.
        if (uiHandler != null) {
            uiHandler.removeCallbacks(pollRunnable);
            uiHandler.post(pollRunnable);
        }
    }

    /**
     * As an inner class it writes the fragment's fields directly. The constructor clears isReady
     * on the calling thread, and onPostExecute sets it back to true.
     */
    public class  LoadChatsTask extends AsyncTask<String, Void, String>
    {
        public String videoId, hostName, token, offset, limit;
        public Activity activity;

        public LoadChatsTask(Activity activity, String videoId, String hostName, String token, String offset, String limit)
        {
            this.activity = activity;
            this.videoId  = videoId;
            this.hostName = hostName;
            this.token    = token;
            this.offset   = offset;
            this.limit    = limit;

            isReady = false;
        }
        @Override
        public String doInBackground(String... params)
        {
            try
            {
                Utilities.logError("AppLiveChatsApi:", "start");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // The endpoint is AppState.LOCAL followed by a string resource. The body sends
                // vid_id, type "get" and lang.
                HttpPost httpPost = new HttpPost(AppState.LOCAL + activity.getString(R.string.api_app_livechats));

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("vid_id", videoId));
                nameValuePairs.add(new BasicNameValuePair("type", "get"));
                nameValuePairs.add(new BasicNameValuePair("lang", AppState.language));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                // FirebasePerfHttpClient.execute runs the request through the given client and
                // records it for performance monitoring.
                HttpResponse httpResponse = FirebasePerfHttpClient.execute(httpClient, httpPost);
                // Messages whose username equals hostName show this stream_owner string in place
                // of the sender's nickname.
                String vip_logo = activity.getString(R.string.stream_owner);
                String rtn = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                Utilities.logError("LiveChatsApi", rtn);
                JSONObject jsonObject = new JSONObject(rtn);
                // chatHistory is cleared only on a true status. On failure or an exception the
                // previous items stay, and onPostExecute rebuilds chatItems from them.
                if (jsonObject.getBoolean("status"))
                {
                    AppState.chatHistory.clear();

                    //Get data array
                    int jsonSize = jsonObject.getJSONArray("data").length();
                    for(int index = 0; index < jsonSize; index++)
                    {
                        JSONObject object = jsonObject.getJSONArray("data").getJSONObject(index);
                        String id            = object.getString("vidchat_id");
                        String nickname      = object.getString("vidchat_nickname");
                        String content       = object.getString("vidchat_content");
                        String createdate    = object.getString("vidchat_createdate");
                        // vidchat_username is optional and defaults to "". Any other missing field
                        // throws JSONException, which is caught below and leaves chatHistory
                        // partly filled.
                        String username      = object.has("vidchat_username") ? object.getString("vidchat_username") : "";
                        String time          = object.getString("vidchat_time");
                        if (username.equals(hostName))
                        {
                            AppState.chatHistory.add(new MessageItem(id, vip_logo, content, createdate, username, time, "", "chat"));
                        }
                        else
                        {
                            AppState.chatHistory.add(new MessageItem(id, nickname, content, createdate, username, time, "", "chat"));
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // The exception is only logged. onPostExecute still runs with a null result and
                // uses whatever chatHistory holds.
                Utilities.logDebug("InputStream", e.getLocalizedMessage());
            }

            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // chatItems is rebuilt from the shared chatHistory on each load, keeping only
            // nickname and content, with "chat" as the last argument.
            chatItems.clear();

            for (int itemIndex = 0; itemIndex < AppState.chatHistory.size(); itemIndex++)
            {
                MessageItem message = AppState.chatHistory.get(itemIndex);
                float position_time = Float.parseFloat(message.videoTime);
                chatItems.add(new ChatMessage(message.senderName, message.content, "", "chat"));
            }

            // A live user sees the whole history at once, scrolled to the last item.
            if (isLiveUser)
            {
                LiveChatFragment.this.refreshChatList();
                LiveChatFragment.getRecyclerView(LiveChatFragment.this).scrollToPosition(LiveChatFragment.getChatItems(LiveChatFragment.this).size() - 1);
                // A live user with an empty nickname gets no chat input.
                if(AppState.nickname.isEmpty())
                {
                    LiveChatFragment.getEditChat(LiveChatFragment.this).setVisibility(View.INVISIBLE);
                }
                // The video fragment's comment layout is hidden in live mode.
                LiveVideoFragment.get().rootView.findViewById(R.id.layout_comment).setVisibility(View.GONE);
            }
            else
            {
                // A replay's chats wait in pendingMessages until ChatDispatcher releases each at
                // its second.
                pendingMessages = new ArrayList<>(AppState.chatHistory);
                // The list starts empty for a replay. Items arrive one by one through
                // ChatDispatcher calling addChatItem. pendingMessages is a separate list, so the
                // dispatcher's removals leave chatHistory intact.
                chatItems.clear();
                LiveChatFragment.this.refreshChatList();
                edit_chat.setVisibility(View.INVISIBLE);
                // Removing before posting means a second load restarts the dispatcher rather than
                // queuing two copies.
                if (uiHandler == null) uiHandler = new Handler();
                uiHandler.removeCallbacks(pollRunnable);
                uiHandler.post(pollRunnable);
            }

            isReady = true;
        }
    }

    /**
     * onPreExecute captures the text on the UI thread. doInBackground posts an "add" request with
     * content, nickname, userhashcode and lang. onPostExecute then shows a toast on failure, or on
     * success adds the item locally and relays it.
     */
    public class SendChatTask extends AsyncTask<String, Void, String>
    {
        public String content, message = "";
        public boolean status = false;

        @Override
        public String doInBackground(String... params) {
            try
            {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // The success path uses getActivity(), while the catch block uses the activity
                // field cached in onCreateView.
                HttpPost httpPost = new HttpPost(AppState.LOCAL + getActivity().getString(R.string.api_app_livechats));

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("vid_id", AppState.videoId));
                nameValuePairs.add(new BasicNameValuePair("type", "add"));
                nameValuePairs.add(new BasicNameValuePair("content", content));
                nameValuePairs.add(new BasicNameValuePair("nickname", AppState.nickname));
                nameValuePairs.add(new BasicNameValuePair("userhashcode", AppState.userHashcode));
                nameValuePairs.add(new BasicNameValuePair("lang", AppState.language));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                HttpResponse httpResponse = FirebasePerfHttpClient.execute(httpClient, httpPost);

                String rtn = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                Utilities.logError("LiveChatsApi", rtn);

                JSONObject jsonObject = new JSONObject(rtn);
                if(!jsonObject.getBoolean("status"))
                {
                    // message stays "" unless the server answers with a false status or the
                    // send fails, so onPostExecute takes the success path only on a true status.
                    message = jsonObject.getString("message");
                }
            }
            catch (Exception e)
            {
                Utilities.logDebug("InputStream", e.getLocalizedMessage());
                // Setting a non-empty message here sends onPostExecute down the toast path.
                message = activity.getString(R.string.send_fail);
            }
            return null;
        }

        @Override
        public void onPostExecute(String result)
        {
            Utilities.logError("rrrrrrr", AppState.hostUsername + "," + AppState.nickname);
            if (!message.isEmpty())
            {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                return;
            }
            else
            {
                // The shown and relayed text is content, what was posted, even if the user typed
                // after onPreExecute.
                addChatItem(AppState.nickname, content,"", "chat");
                // The relayed payload looks like
                // {"type":"live_user_text_request","data":{"host":…,"token":…,"nickname":…,"text":…}},
                // with content as text.
                JSONObject liveRequest = new JSONObject();
                JSONObject data = new JSONObject();

                try
                {
                    data.put("host", AppState.hostUsername);
                    data.put("token", AppState.token);
                    data.put("nickname", AppState.nickname);
                    data.put("text", content);

                    liveRequest.put("type", "live_user_text_request");
                    liveRequest.put("data", data);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                // liveRoom must be set through setLiveRoom, or this call throws.
                getLiveRoom(LiveChatFragment.this).sendText(liveRequest.toString());

                // The box is cleared only after the item is added and the text is relayed.
                edit_chat.setText("");
            }

            isReady = true;
        }

        @Override
        public void onPreExecute()
        {
            // onPreExecute runs on the UI thread before doInBackground, so the EditText is read on
            // the thread that owns it. The sent text is fixed at this point.
            content = edit_chat.getText().toString();

            isReady = false;
        }
    }
}
