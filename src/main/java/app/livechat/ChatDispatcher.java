package app.livechat;

import app.shop.adapter.MessageItem;
import app.util.Utilities;

public class ChatDispatcher implements Runnable
{
    public final LiveChatFragment fragment;
    public ChatDispatcher(LiveChatFragment theFragment) { fragment = theFragment; }

    @Override
    public void run()
    {

        // Read once per run, so every item in this pass is compared against the same position.
        float position = app.util.AppState.currentSecond;
        if(LiveChatFragment.getPendingMessages(fragment).size() > 0)
        {
            for (int itemid = 0; itemid < LiveChatFragment.getPendingMessages(fragment).size(); itemid++)
            {
                MessageItem message = LiveChatFragment.getPendingMessages(fragment).get(itemid);
                // videoTime is read as a number and divided by 1000 before the comparison, so
                // "15000" becomes 15.0 and is released once position reaches 15. A non-numeric
                // videoTime makes Float.parseFloat throw, which ends this run before it reschedules.
                float position_time = Float.parseFloat(message.videoTime)/1000;
                Utilities.logError(fragment.TAG, "position=" + position + ",position_time=" + position_time);
                if(position >= position_time)
                {
                    Utilities.logError(fragment.TAG, "position2=" + position + ",position_time=" + position_time);
                    fragment.addChatItem(message.senderName, message.content, "", "chat");
                    // Removing by index shifts the later items down, so the loop breaks right
                    // away. At most one message is released per run.
                    LiveChatFragment.getPendingMessages(fragment).remove(itemid);
                    break;
                }
            }
            // Polling continues only while the list was non-empty at the start of this run. Once
            // it empties, nothing here posts the dispatcher again.
            fragment.uiHandler.postDelayed(this, 1000);
        }

    }
}
