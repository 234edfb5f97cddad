/*
 * Exposes Zendesk Chat to React Native as the module named Zendesk. JavaScript calls init, then
 * sends visitor info, push tokens, messages and files through the Chat singleton's providers.
 * setObserver subscribes to connection status, chat state and account status. Each observer turns
 * an update into a map of strings and emits it to JavaScript as a device event. The three
 * ObservationScope fields hold those subscriptions so they can be cancelled before re-subscribing
 * or after endChat succeeds. Most methods call providers() without a null check, so they assume
 * init has already run.
 */
package com.zaldavel.react.zendesk;

import android.net.Uri;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

import zendesk.chat.Account;
import zendesk.chat.AccountStatus;
import zendesk.chat.Chat;
import zendesk.chat.ChatLog;
import zendesk.chat.ChatParticipant;
import zendesk.chat.ChatState;
import zendesk.chat.ConnectionStatus;
import zendesk.chat.DeliveryStatus;
import zendesk.chat.ObservationScope;
import zendesk.chat.Observer;
import zendesk.chat.Providers;
import zendesk.chat.PushNotificationsProvider;
import zendesk.chat.VisitorInfo;

public class ZendeskModule extends ReactContextBaseJavaModule {

  private final Gson gson = new Gson();
  private final ReactApplicationContext reactContext;
  /**
   * Each scope is null while its observer is not registered, and unRegisterAllObserver cancels
   * every scope and sets it back to null.
   */
  private ObservationScope connectionObservationScope;
  private ObservationScope accountObservationScope;
  private ObservationScope chatObservationScope;

  public ZendeskModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  @Override
  public String getName() {
    return "Zendesk";
  }

  // init ZenDesk SDK
  @ReactMethod
  public void init(String token) {
    Chat.INSTANCE.init(this.getReactApplicationContext(), token);
  }

  // set deviceToken
  @ReactMethod
  public void setToken(String token) {
    Providers providers = Chat.INSTANCE.providers();
    // If there are no providers or no push provider, the token is dropped silently and nothing
    // retries it.
    if (providers == null) return;

    PushNotificationsProvider pushProvider = providers.pushNotificationsProvider();
    if (pushProvider == null) return;

    pushProvider.registerPushToken(token);
  }

  // unregister push token
  @ReactMethod
  public void unregisterToken() {
    Providers providers = Chat.INSTANCE.providers();
    if (providers == null) return;

    PushNotificationsProvider pushProvider = providers.pushNotificationsProvider();
    if (pushProvider == null) return;

    pushProvider.unregisterPushToken();
  }

  @ReactMethod
  public void startChat(String department) {
    // Without a current activity the call does nothing, so neither the department nor the
    // connection is set.
    if (getCurrentActivity() == null) {
      return;
    }

    // Sets the department first and then opens the connection; the null callback means the
    // department result is not reported.
    Chat.INSTANCE.providers().chatProvider().setDepartment(department, null);
    Chat.INSTANCE.providers().connectionProvider().connect();
  }

  @ReactMethod
  public void endChat() {
    Chat.INSTANCE
        .providers()
        .chatProvider()
        .endChat(
            new ZendeskCallback<Void>() {
              // Cleanup runs only on success, in this order: disconnect, clear the SDK cache, then
              // cancel all three observers. On error nothing is torn down and JavaScript is not
              // told.
              @Override
              public void onSuccess(Void aVoid) {
                Chat.INSTANCE.providers().connectionProvider().disconnect();
                Chat.INSTANCE.clearCache();
                unRegisterAllObserver();
              }

              @Override
              public void onError(ErrorResponse error) {}
            });
  }

  @ReactMethod
  public void sendChat(String text) {
    Chat.INSTANCE.providers().chatProvider().sendMessage(text);
  }

  @ReactMethod
  public void sendImageByPath(String uriPath) {
    try {
      Uri uri = Uri.parse(uriPath);
      // A content Uri cannot be opened as a File, so its stream is copied into a temporary .jpg
      // and the copy is sent. Any other scheme is read as a plain file path.
      if ("content".equals(uri.getScheme())) {
        InputStream inputStream =
            this.getReactApplicationContext().getContentResolver().openInputStream(uri);
        File copyFile = File.createTempFile("tmp", ".jpg");
        FileUtils.copyInputStreamToFile(inputStream, copyFile);
        Chat.INSTANCE.providers().chatProvider().sendFile(copyFile, null);
      } else {
        // getPath() is null for a Uri without a path, and the NullPointerException from File is
        // caught below.
        File file = new File(uri.getPath());
        Chat.INSTANCE.providers().chatProvider().sendFile(file, null);
      }
    } catch (Exception e) {
      // Any failure, such as an unreadable stream or a failed temp file, is only logged, and
      // JavaScript gets no result.
      Log.e("sendImageByPath", String.valueOf(e));
    }
  }

  @ReactMethod
  public void setVisitorInfo(ReadableMap info) {
    // Reads the keys mobile, email and name from the JavaScript map to build the visitor profile,
    // with no completion callback.
    Chat.INSTANCE
        .providers()
        .profileProvider()
        .setVisitorInfo(
            VisitorInfo.builder()
                .withPhoneNumber(info.getString("mobile"))
                .withEmail(info.getString("email"))
                .withName(info.getString("name"))
                .build(),
            null);
  }

  @ReactMethod
  public void setObserver() {
    // The three observers stay registered until endChat succeeds or setObserver is called again.
    unRegisterAllObserver();
    setConnection();
    setChatItemObserver();
    setAccountObserver();
  }

  private void setConnection() {
    connectionObservationScope = new ObservationScope();
    Chat.INSTANCE
        .providers()
        .connectionProvider()
        .observeConnectionStatus(
            connectionObservationScope,
            new Observer<ConnectionStatus>() {
              @Override
              public void update(ConnectionStatus connectionStatus) {
                WritableMap params = Arguments.createMap();
                params.putString("status", connectionStatus.toString());
                sendEvent(getReactApplicationContext(), "ZendeskConnectionEvent", params);
              }
            });
  }

  private void setChatItemObserver() {
    chatObservationScope = new ObservationScope();
    Chat.INSTANCE
        .providers()
        .chatProvider()
        .observeChatState(
            chatObservationScope,
            new Observer<ChatState>() {
              @Override
              public void update(ChatState chatState) {
                // Only the last log in the state is inspected, so each chat-state update emits at
                // most one event.
                List<ChatLog> chatLogs = chatState.getChatLogs();
                if (chatLogs.size() > 0) {
                  ChatLog chatLog = chatLogs.get(chatLogs.size() - 1);
                  try {
                    ChatParticipant participant = chatLog.getChatParticipant();
                    if (participant == ChatParticipant.SYSTEM
                        || participant == ChatParticipant.TRIGGER) { // agent or visitor
                      return;
                    }
                    // getEventType uses the sender to label message and attachment logs, and other
                    // log types come back empty and are dropped below.
                    String eventType =
                        getEventType(chatLog.getType(), participant == ChatParticipant.VISITOR);
                    if (eventType == "") {
                      return;
                    }
                    JSONObject json = new JSONObject();
                    json.put("id", chatLog.getId());
                    json.put("timestamp", chatLog.getCreatedTimestamp());
                    json.put("nickname", chatLog.getNick());
                    json.put("displayName", chatLog.getDisplayName());
                    json.put("type", eventType);
                    if (chatLog instanceof ChatLog.Message) {
                      json.put("message", ((ChatLog.Message) chatLog).getMessage());
                    }
                    if (chatLog instanceof ChatLog.AttachmentMessage) {
                      // Attachment logs that are not yet DELIVERED are skipped, so an emitted
                      // attachment event always carries a url.
                      if (chatLog.getDeliveryStatus() != DeliveryStatus.DELIVERED) return;
                      ChatLog.AttachmentMessage message = (ChatLog.AttachmentMessage) chatLog;
                      json.put("url", message.getAttachment().getUrl());
                      // obj holds the whole attachment log serialized by Gson, as a JSON string
                      // nested inside the outer JSON.
                      json.put("obj", gson.toJson(message));
                    }

                    gson.toJson(json);

                    WritableMap params = Arguments.createMap();
                    // The payload is the JSON text under the key result, for example
                    // {"id":…,"type":"VISITOR_MESSAGE","message":"hi"}, so JavaScript must parse
                    // it.
                    params.putString("result", json.toString());
                    sendEvent(getReactApplicationContext(), "ZendeskChatItemsEvent", params);
                  } catch (JSONException e) {
                    e.printStackTrace();
                  }
                }
              }
            });
  }

  /**
   * Example: a MESSAGE from the visitor gives VISITOR_MESSAGE and an ATTACHMENT_MESSAGE from an
   * agent gives AGENT_ATTACHMENT. Every other type gives the empty string.
   */
  private String getEventType(ChatLog.Type type, Boolean isVisitor) {
    switch (type) {
      case MESSAGE:
        return (isVisitor) ? "VISITOR_MESSAGE" : "AGENT_MESSAGE";
      case ATTACHMENT_MESSAGE:
        return (isVisitor) ? "VISITOR_ATTACHMENT" : "AGENT_ATTACHMENT";
      default:
        return "";
    }
  }

  private void setAccountObserver() {
    accountObservationScope = new ObservationScope();
    Chat.INSTANCE
        .providers()
        .accountProvider()
        .observeAccount(
            accountObservationScope,
            new Observer<Account>() {
              @Override
              public void update(Account account) {
                WritableMap params = Arguments.createMap();
                params.putString(
                    "account", account.getStatus() == AccountStatus.ONLINE ? "ONLINE" : "OFFLINE");
                sendEvent(getReactApplicationContext(), "ZendeskAccountEvent", params);
              }
            });
  }

  /**
   * Each scope is checked for null, so this runs correctly when some or none of the observers are
   * registered, as on the first setObserver call.
   */
  private void unRegisterAllObserver() {
    if (connectionObservationScope != null) {
      connectionObservationScope.cancel();
      connectionObservationScope = null;
    }

    if (accountObservationScope != null) {
      accountObservationScope.cancel();
      accountObservationScope = null;
    }

    if (chatObservationScope != null) {
      chatObservationScope.cancel();
      chatObservationScope = null;
    }
  }

  /**
   * Emits through the JavaScript device event emitter under ZendeskConnectionEvent,
   * ZendeskChatItemsEvent or ZendeskAccountEvent, which are the names JavaScript must listen for.
   */
  private void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
    reactContext
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit(eventName, params);
  }
}
