/*
 * Answers method calls on a channel. Only kind 8 with the method ProcessText.queryTextActions does
 * any work: it lists the activities that accept a plain-text process-text intent, as a map from
 * activity class name to label, read through the PackageManager held in channel.registry. Every
 * other call is answered with null.
 */
package channels;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import app.dispatch.MessageHub;
import java.util.HashMap;
import messaging.BinaryReply;

public final class ChannelHandler {
  public final int kind;
  public final MessageHub channel;

  public ChannelHandler(int kind, MessageHub channel) {
    this.kind = kind;
    this.channel = channel;
  }

  public void onMethodCall(String method, Object arguments, BinaryReply result) {
    if (kind != 8 || !method.equals("ProcessText.queryTextActions")) {
      result.reply(null);
      return;
    }
    PackageManager packageManager = (PackageManager) channel.registry;
    Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
    HashMap<String, String> actions = new HashMap<>();
    for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
      // If two activities share a class name, only the later label is kept.
      actions.put(info.activityInfo.name, info.loadLabel(packageManager).toString());
    }
    result.reply(actions);
  }
}
