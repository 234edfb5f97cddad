/*
 * Handles WebSocket events for the fragment that owns a SocketTask. Connect and disconnect set
 * socketConnected, which ReconnectRunnable checks to decide whether to keep retrying; a disconnect
 * starts that runnable unless socketClosed is set. Each text frame is JSON with a type and an
 * optional data object. The two chat types pick a sender label and fall through to post data.text
 * to LiveChatFragment; every other type acts on its own and returns. Emoji and close work runs
 * through runOnUiThread.
 */
package app.livechat;

import android.os.Handler;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketFrame;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.Utilities;
import tw.com.velmedor.sdk.ActivityLorrevoPlayer;
import tw.com.velmedor.sdk.R;

public class SocketEventListener extends WebSocketAdapter {
    private final LiveVideoFragment.SocketTask task;

    public SocketEventListener(LiveVideoFragment.SocketTask t) {
        super();
        this.task = t;
    }

    @Override
    public void onConnected(WebSocket websocket, Map<String, List<String>> headers) {
        Utilities.logError("web2 socket", "connected");
        // socketConnected stops ReconnectRunnable from reposting, and any pending reconnect
        // callback is removed.
        task.fragment.socketConnected = true;
        if (task.fragment.liveHandler != null) {
            Utilities.logError("reconnectHandler", "reconnectHandler close");
            task.fragment.liveHandler.removeCallbacks(LiveVideoFragment.getReconnectRunnable(task.fragment));
        }
    }


    @Override
    public void onDisconnected(WebSocket websocket,
                               WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame,
                               boolean closedByServer) {
        Utilities.logError("Disconnecting!", "Disconnecting");
        // Unless socketClosed marks a deliberate close, posts the reconnect runnable at once to
        // start reconnect attempts. time is reset to 1.
        task.fragment.socketConnected = false;
        task.fragment.time = 1;
        if (!task.fragment.socketClosed) {
            Utilities.logError("safeClose", "" + task.fragment.socketClosed);
            task.fragment.liveHandler.post(LiveVideoFragment.getReconnectRunnable(task.fragment));
        }
    }

    @Override
    public void onTextMessage(WebSocket w, String message) throws JSONException {
        JSONObject jsonObj = new JSONObject(message);
        String jsonObjStr = String.valueOf(jsonObj);
        Utilities.logError("web2", jsonObjStr + "");

        String type = jsonObj.getString("type");
        // data is null when absent; the chat, item and audience-count types read from it.
        JSONObject jobj = jsonObj.has("data") ? jsonObj.getJSONObject("data") : null;
        String text = "";
        String item_id = "";
        // Only live_host_text and live_user_text break out of the switch; every other case returns
        // before the chat line at the end.
        switch (type) {
            case "live_host_text":
                FragmentActivity activity = task.fragment.getActivity();
                // Host messages use the localized stream-owner label instead of a nickname.
                text = activity.getString(R.string.stream_owner);
                break;
            case "live_user_text":
                text = jobj.getString("nickname");
                break;
            case "live_emoji":
                //emoji
                activity = task.fragment.getActivity();
                activity.runOnUiThread(() ->
                {
                    // Each emoji frame plays one heart animation and raises the like count by one.
                    task.fragment.showHeartAnimation();
                    LiveChatFragment.get().incrementLikeCount();
                });
                return;
            case "live_guest_link_minus_response":
                Utilities.logError(task.fragment.TAG, "live_guest_link_minus_response");
                return;
            case "live_close":
                //關閉串流
                activity = task.fragment.getActivity();
                activity.runOnUiThread(() ->
                {
                    Toast.makeText(task.fragment.getActivity(), task.fragment.getString(R.string.stream_end), Toast.LENGTH_LONG).show();
                    // This Handler is created inside runOnUiThread, so it uses the main looper;
                    // the player activity goes back 3000 ms after the toast appears.
                    new Handler().postDelayed(() ->
                            ActivityLorrevoPlayer.get().onBackPressed()
                            , 3000);
                });
                return;
            case "live_host_purchasing":
                //主播push購買金額
                Utilities.logError("live_host_purchasing", "push purchasing item");
                return;
            case "live_iteminfo":
                text = task.fragment.getActivity().getString(R.string.get_product);
                // The product notice is passed as both sender and text, with type see product
                // instead of chat.
                LiveChatFragment.get().onChatReceived(text, text, "see product");
                return;
            case "live_host_item":
                Utilities.logError("live_host_item_push", "push item");
                try {
                    // A missing item_id leaves it empty, and the check below then starts no
                    // ItemTask.
                    item_id = jobj.getString("item_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!item_id.isEmpty())
                    (task.fragment.new ItemTask()).execute(item_id);
                return;
            case "audience_count":
                Utilities.logError("live_user_text", "同步直播觀看人數");
                try {
                    // The count is stored as a string; if it is missing, the previous value stays.
                    task.fragment.viewCount = jobj.getString("count");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            default:
                return;
        }
        // Both chat types need data.text. For example, live_user_text with nickname guest and text
        // hi posts sender guest, text hi, type chat.
        String chatText = jobj.getString("text");
        LiveChatFragment.get().onChatReceived(text, chatText, "chat");
    }
}
