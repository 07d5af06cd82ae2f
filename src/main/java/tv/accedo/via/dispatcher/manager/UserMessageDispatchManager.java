/*
 * Shows USER messages to the person using the app. When a message's level code is at or below the
 * allowed one, its text is broadcast inside the process on the action "snackbar-notifier", under
 * the "message" extra.
 */
package tv.accedo.via.dispatcher.manager;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import tv.accedo.via.dispatcher.message.Message;
import tv.accedo.via.model.log.LogLevel;

public class UserMessageDispatchManager implements MessageDispatchManager {

  private Context mContext;
  private LogLevel mAllowedLogLevel;

  public UserMessageDispatchManager(LogLevel allowedLogLevel, Context context) {
    mContext = context.getApplicationContext();
    mAllowedLogLevel = allowedLogLevel;
  }

  /**
   * ConsoleMessage extends UserMessage but reports CONSOLE, so it is not handled here.
   */
  @Override
  public boolean supports(Message message) {
    return message.getType() == Message.Type.USER;
  }

  @Override
  public void manage(Message message) {
    if (message.getLogLevel().getCode() <= mAllowedLogLevel.getCode()) {
      Intent intent = new Intent("snackbar-notifier");
      intent.putExtra("message", message.getMessage());
      LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
  }

  @Override
  public void updateLogLevel(LogLevel logLevel) {}
}
