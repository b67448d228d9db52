/*
 * Exercises MessageHub through its many constructors under Robolectric. Each test casts the hub's
 * store, registry and tracker fields to the types its role keeps there. The tests check dependency
 * ordering, weighted selection with blocking times, remapping of child events, loading of emoji
 * metadata, message channels and job completion. Shared helpers build candidate lists, a recording
 * listener proxy, a FlatBuffers metadata table, a channel call and a hub bound to a recording job.
 */
package app.dispatch;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import actor.MessageConsumer;
import actor.ResultCallback;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.SystemClock;
import collect.ItemList;
import com.google.flatbuffers.FlatBufferBuilder;
import coroutines.Lifecycle;
import coroutines.ServicesProvider;
import drm.DrmEventListener;
import emoji.MetadataIndex;
import engine.BinaryHost;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.view.AccessibilityBridge.Action;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import loader.EngineInjector;
import media.LoadEventInfo;
import media.MediaLoadData;
import media.MediaPeriodId;
import media.MediaPeriodQueue;
import media.MediaSourceEventListener;
import messaging.ChannelOptions;
import messaging.ChannelType;
import messaging.ServiceKeys;
import metadata.MetadataTable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import queue.ReplyCodec;
import selection.Candidate;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class MessageHubTest {
  @Test
  public void visitNodeOrdersDependenciesOnceAndRejectsCycles() {
    // The int-argument hub keeps, in registry, a graph from each node to its list of dependencies.
    MessageHub hub = new MessageHub(1);
    Map<Object, ArrayList<Object>> graph = (Map<Object, ArrayList<Object>>) hub.registry;
    graph.put("app", new ArrayList<>(List.of("ui", "core")));
    graph.put("ui", new ArrayList<>(List.of("core")));
    ArrayList<Object> order = new ArrayList<>();
    // Post-order walk: core is added before ui and app, and only once even though both of them
    // depend on it.
    hub.visitNode("app", order, new HashSet<>());
    assertEquals(List.of("core", "ui", "app"), order);

    // a and b depend on each other, so the walk throws with this exact message.
    graph.put("a", new ArrayList<>(List.of("b")));
    graph.put("b", new ArrayList<>(List.of("a")));
    RuntimeException cycle =
        assertThrows(RuntimeException.class, () -> hub.visitNode("a", new ArrayList<>(), new HashSet<>()));
    assertEquals("This graph contains cyclic dependencies", cycle.getMessage());
  }

  @Test
  public void getSnapshotCopiesStore() {
    MessageHub hub = new MessageHub(5);
    // A fresh hub's snapshot is empty.
    assertTrue(hub.getSnapshot().isEmpty());
    List<Object> store = (List<Object>) hub.store;
    store.add("a");
    // The snapshot is a copy, so b, added afterwards, must not appear in it.
    List<Object> snapshot = hub.getSnapshot();
    store.add("b");
    assertEquals(List.of("a"), snapshot);
  }

  @Test
  public void selectWeightedItemDrawsByWeightInTheFirstGroupAndCachesTheDraw() {
    // Queued draws: the first selection uses 3, and the second must not draw at all.
    Queue<Integer> draws = new ArrayDeque<>(List.of(3, 0));
    MessageHub hub =
        new MessageHub(
            new Random() {
              // Bound 4 is the summed weight 3 + 1 of the group-1 candidates; group 2 is ignored
              // even though it comes first in the list.
              @Override
              public int nextInt(int bound) {
                assertEquals(4, bound);
                return draws.remove();
              }
            });
    Candidate second = new Candidate("a2", 1, 1);
    ItemList<Candidate> proposals =
        items(new Candidate("b1", 2, 5), new Candidate("a1", 1, 3), second, new Candidate("b2", 2, 1));
    // Cumulative weights put a1 on draws 0 to 2 and a2 on draw 3, so a draw of 3 picks the second
    // candidate.
    assertSame(second, hub.selectWeightedItem(proposals));
    // The same proposals return the cached pick, leaving the 0 unused in the queue.
    assertSame(second, hub.selectWeightedItem(proposals));
    assertEquals(1, draws.size());
  }

  @Test
  public void blockedIdsAndGroupsAreDroppedUntilTheirTime() {
    MessageHub hub = new MessageHub(6);
    long now = SystemClock.elapsedRealtime();
    // This hub keeps blocking times per id in store and per group in registry.
    Map<Object, Long> ids = (Map<Object, Long>) hub.store;
    MessageHub.putLatestTimestamp("a1", now + 2000, ids);
    // An earlier time must not shorten the block, so a1 stays blocked until now + 2000.
    MessageHub.putLatestTimestamp("a1", now + 1000, ids);
    MessageHub.putLatestTimestamp(2, now + 1000, (Map<Object, Long>) hub.registry);
    Candidate a1 = new Candidate("a1", 1, 1);
    Candidate a2 = new Candidate("a2", 1, 1);
    Candidate b1 = new Candidate("b1", 2, 1);
    ItemList<Candidate> proposals = items(a1, a2, b1);
    // a1 is blocked by its id and b1 by group 2, so only a2 is left.
    assertEquals(List.of(a2), hub.getAvailableItems(proposals));
    ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
    // After 1000 ms the time for group 2 is reached and b1 returns, while a1 is still blocked.
    assertEquals(List.of(a2, b1), hub.getAvailableItems(proposals));
    ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
    // After 2000 ms every candidate is back, in its original order.
    assertEquals(List.of(a1, a2, b1), hub.getAvailableItems(proposals));
  }

  @Test
  public void selectWeightedItemReturnsALoneFirstGroupAndNullWhenNoneIsLeft() {
    MessageHub hub = new MessageHub(new Random());
    // nextInt rejects a bound of 0, yet the lone weight-0 candidate comes back and nothing is
    // cached in tracker.
    Candidate lone = new Candidate("a", 1, 0);
    assertSame(lone, hub.selectWeightedItem(items(new Candidate("b", 2, 1), lone, new Candidate("c", 2, 1))));
    assertTrue(((Map<?, ?>) hub.tracker).isEmpty());
    // An empty proposal list gives null.
    assertNull(hub.selectWeightedItem(new ItemList<>()));
  }

  @Test
  public void childEventsReachTheQueueListenersMapped() {
    MediaPeriodQueue queue = new MediaPeriodQueue();
    List<List<Object>> events = listen(queue);
    MediaPeriodId period = new MediaPeriodId("p");
    // second sits at index 1 and has a start offset of 5000 ms.
    queue.ids.addAll(List.of("first", "second"));
    queue.periods.add(period);
    queue.startTimesMs.put("second", 5000L);
    // This hub forwards events of the child second to the queue's listeners.
    MessageHub hub = new MessageHub(queue, "second");
    LoadEventInfo info = new LoadEventInfo();
    // A fresh but equal period id passes the check against the queued periods.
    hub.onLoadStarted(1, new MediaPeriodId("p"), info, new MediaLoadData(1, 2, null, 0, null, 100, 200));
    hub.onDroppedFrames(1, period, 3);

    // Window 1 plus index 1 gives 2, and the queued period instance is the one reported.
    assertEquals(List.of("onLoadStarted", 2, period, info), events.get(0).subList(0, 4));
    MediaLoadData data = (MediaLoadData) events.get(0).get(4);
    // Times 100 and 200 shift by 5000, and the track type is kept.
    assertEquals(List.of(2, 5100L, 5200L), List.of(data.trackType, data.mediaStartTimeMs, data.mediaEndTimeMs));
    // DRM events take the same window mapping.
    assertEquals(List.of("onDroppedFrames", 2, period, 3), events.get(1));
  }

  @Test
  public void unqueuedPeriodsAreIgnoredAndUnchangedTimesKeepTheirData() {
    MediaPeriodQueue queue = new MediaPeriodQueue();
    List<List<Object>> events = listen(queue);
    queue.ids.add("only");
    // only has index 0 and no stored offset.
    MessageHub hub = new MessageHub(queue, "only");
    MediaLoadData data = new MediaLoadData(1, 2, null, 0, null, 100, 200);
    // gone is not queued, so neither the load event nor the DRM event reaches a listener.
    hub.onDownstreamFormatChanged(0, new MediaPeriodId("gone"), data);
    hub.onDrmKeysRemoved(0, new MediaPeriodId("gone"));
    assertTrue(events.isEmpty());
    // A null period is still delivered, and with a zero offset the times are unchanged, so the
    // same data object is passed on.
    hub.onDownstreamFormatChanged(0, null, data);
    assertSame(data, events.get(0).get(3));
  }

  @Test
  public void metadataEntriesGiveTheirCodepointsAndATrieOverTheirSequences() {
    // Two entries: 0x1F600 with sequence [0x1F600], and 0x2764 with sequence [0x2764, 0xFE0F].
    MessageHub hub =
        new MessageHub(Typeface.DEFAULT, metadata(new int[] {0x1F600, 0x1F600}, new int[] {0x2764, 0x2764, 0xFE0F}));
    // registry holds two chars per entry: the surrogate pair of 0x1F600, then 0x2764 padded with a
    // zero char.
    assertEquals(new String(Character.toChars(0x1F600)) + "\u2764\0", new String((char[]) hub.registry));
    MetadataIndex trie = (MetadataIndex) hub.tracker;
    assertEquals(0, trie.children.get(0x1F600).data.index);
    // 0x2764 on its own ends no sequence; its entry sits one level deeper, under 0xFE0F.
    assertNull(trie.children.get(0x2764).data);
    assertEquals(1, trie.children.get(0x2764).children.get(0xFE0F).data.index);

    // An entry with no sequence has a codepoint length of 0 and is refused.
    IllegalArgumentException refused =
        assertThrows(
            IllegalArgumentException.class, () -> new MessageHub(Typeface.DEFAULT, metadata(new int[] {0x263A})));
    assertEquals("invalid metadata codepoint length", refused.getMessage());
  }

  @Test
  public void sendMessageReachesTheHandlerOnTheChannelAndDecodesItsAnswer() {
    BinaryHost host = new BinaryHost();
    // Both hubs use the same host and channel name, so the second reaches the handler set by the
    // first, and the answer is encoded and then decoded for the sender.
    new MessageHub(host, "chat", ChannelOptions.DEFAULT, null)
        .setMessageHandler((message, reply) -> reply.reply("got " + message));
    List<Object> replies = new ArrayList<>();
    new MessageHub(host, "chat", ChannelOptions.DEFAULT, null).sendMessage("hi", replies::add);
    assertEquals(List.of("got hi"), replies);
  }

  @Test
  public void handlerRunsOnItsTaskQueueAndNullsSendNoReplyOrUnregister() {
    BinaryHost host = new BinaryHost();
    List<Runnable> tasks = new ArrayList<>();
    // The executor only collects deliveries, so nothing runs until a task is run by hand.
    MessageHub receiver = new MessageHub(host, "chat", ChannelOptions.DEFAULT, (ReplyCodec) tasks::add);
    List<Object> received = new ArrayList<>();
    receiver.setMessageHandler(
        (message, reply) -> {
          received.add(message);
          reply.reply("ok");
        });
    MessageHub sender = new MessageHub(host, "chat", ChannelOptions.DEFAULT, null);
    // A null callback is allowed; the handler's reply goes to a no-op.
    sender.sendMessage("hi", null);
    // Delivery waits on the task queue.
    assertTrue(received.isEmpty());
    tasks.get(0).run();
    assertEquals(List.of("hi"), received);

    // Unregistering leaves no handler, so the next send is answered null at once and the old
    // handler is not called.
    receiver.setMessageHandler(null);
    List<Object> replies = new ArrayList<>();
    sender.sendMessage("again", replies::add);
    assertEquals(singletonList(null), replies);
    assertEquals(1, received.size());
  }

  @Test
  public void deferredComponentChannelNeedsTheInjectorThenAnswersNull() {
    BinaryHost host = new BinaryHost();
    // With no injector set, building the deferred-component hub throws NullPointerException.
    EngineInjector.setInstance(null);
    assertThrows(NullPointerException.class, () -> new MessageHub(host));
    EngineInjector.setInstance(new EngineInjector());
    new MessageHub(host);
    // A method on this channel is answered with null.
    assertEquals(singletonList(null), call(host, "flutter/deferredcomponent", "installDeferredComponent"));
  }

  @Test
  public void processTextChannelAnswersTheTextActivitiesAndNullForOtherMethods() {
    PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
    for (String label : List.of("Translate", "Search")) {
      ResolveInfo info = new ResolveInfo();
      info.activityInfo = new ActivityInfo();
      info.activityInfo.packageName = "app.text";
      info.activityInfo.name = "app.text." + label;
      info.nonLocalizedLabel = label;
      // Robolectric's package manager shadow returns these activities for the same plain-text
      // process-text intent.
      shadowOf(packageManager)
          .addResolveInfoForIntent(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain"), info);
    }
    BinaryHost host = new BinaryHost();
    // This constructor serves the process-text channel over the given package manager.
    new MessageHub(host, packageManager);
    // Activity class names map to their labels.
    assertEquals(
        List.of(Map.of("app.text.Translate", "Translate", "app.text.Search", "Search")),
        call(host, "flutter/processtext", "ProcessText.queryTextActions"));
    // Other methods on the same channel get a null answer.
    assertEquals(singletonList(null), call(host, "flutter/processtext", "ProcessText.processTextAction"));
  }

  @Test
  public void accessibilityChannelAnswersNullAndSemanticsActionsReachFlutterJni() {
    BinaryHost host = new BinaryHost();
    FlutterJNI flutterJni = new FlutterJNI();
    MessageHub hub = new MessageHub(host, flutterJni);
    List<Object> replies = new ArrayList<>();
    // A message on the accessibility channel gets a null reply.
    new MessageHub(host, "flutter/accessibility", ChannelOptions.DEFAULT, null).sendMessage("announce", replies::add);
    assertEquals(singletonList(null), replies);

    // Without arguments, the recorded action carries null where the args would be.
    hub.dispatchSemanticsAction(3, Action.TAP);
    hub.dispatchSemanticsActionWithArgs(4, Action.LONG_PRESS, "args");
    assertArrayEquals(new Object[] {3, Action.TAP, null}, flutterJni.semanticsActions.get(0));
    assertArrayEquals(new Object[] {4, Action.LONG_PRESS, "args"}, flutterJni.semanticsActions.get(1));
  }

  @Test
  public void completingTheJobReportsTheCauseAndFailsQueuedMessages() {
    List<Throwable> causes = new ArrayList<>();
    List<ResultCallback> completions = new ArrayList<>();
    // Building the actor registers one completion handler with the job found in its context.
    MessageHub actor = actor(causes, completions);
    CompletableFuture<Object> first = new CompletableFuture<>();
    CompletableFuture<Object> second = new CompletableFuture<>();
    Queue<Object> queue = (Queue<Object>) actor.tracker;
    queue.addAll(List.of(first, second));
    IllegalStateException cause = new IllegalStateException("closed");
    // The cause callback sees the cause first, and then each queued future is failed with it.
    completions.get(0).invoke(cause);

    assertEquals(List.of(cause), causes);
    assertTrue(queue.isEmpty());
    for (CompletableFuture<Object> message : List.of(first, second)) {
      // getNow on an exceptionally completed future wraps the cause in a CompletionException.
      assertSame(cause, assertThrows(CompletionException.class, () -> message.getNow(null)).getCause());
    }
  }

  @Test
  public void noJobRegistersNothingAndANullCauseCancels() {
    // A context without the provider key must still let the hub be built.
    new MessageHub(HashMap::new, cause -> {}, new MessageConsumer() {});
    List<Throwable> causes = new ArrayList<>();
    List<ResultCallback> completions = new ArrayList<>();
    MessageHub actor = actor(causes, completions);
    CompletableFuture<Object> message = new CompletableFuture<>();
    ((Queue<Object>) actor.tracker).add(message);
    // A null cause still reaches the callback.
    completions.get(0).invoke(null);
    assertEquals(singletonList(null), causes);
    // With no cause the future is failed with a CancellationException, which getNow throws
    // directly.
    assertThrows(CancellationException.class, () -> message.getNow(null));
  }

  /**
   * Keeps argument order, which the selection and filtering tests depend on.
   */
  private static ItemList<Candidate> items(Candidate... candidates) {
    ItemList<Candidate> items = new ItemList<>();
    Collections.addAll(items, candidates);
    return items;
  }

  /**
   * Records each listener call as its method name followed by its arguments, in call order.
   */
  private static List<List<Object>> listen(MediaPeriodQueue queue) {
    List<List<Object>> events = new ArrayList<>();
    // One proxy implements both listener interfaces, so media and DRM events land in the same list
    // in the order they are raised.
    Object listener =
        Proxy.newProxyInstance(
            MessageHubTest.class.getClassLoader(),
            new Class<?>[] {MediaSourceEventListener.class, DrmEventListener.class},
            (proxy, method, args) -> {
              List<Object> event = new ArrayList<>(List.of(method.getName()));
              event.addAll(Arrays.asList(args));
              events.add(event);
              // Every listener method returns void, so null is a valid result.
              return null;
            });
    // Adding to these shared lists also reaches listeners created later through
    // createEventListener.
    queue.mediaEventListener.listeners.add((MediaSourceEventListener) listener);
    queue.drmStatsTracker.listeners.add((DrmEventListener) listener);
    return events;
  }

  // Each entry: its codepoint, then the codepoints of its sequence.
  private static MetadataTable metadata(int[]... entries) {
    // FlatBuffers builds from the back, so each sequence vector is written before its table.
    FlatBufferBuilder builder = new FlatBufferBuilder();
    int[] tables = new int[entries.length];
    for (int i = 0; i < entries.length; i++) {
      // The vector holds every codepoint after the first, added last to first so that it reads in
      // order; the entry's own codepoint goes into field 0.
      builder.startVector(4, entries[i].length - 1, 4);
      for (int j = entries[i].length - 1; j > 0; j--) {
        builder.addInt(entries[i][j]);
      }
      int codepoints = builder.endVector();
      builder.startTable(2);
      builder.addInt(0, entries[i][0], 0);
      // A single-codepoint entry gets no field 1, which readers see as a length of 0.
      if (entries[i].length > 1) {
        builder.addOffset(1, codepoints, 0);
      }
      tables[i] = builder.endTable();
    }
    int list = builder.createVectorOfTables(tables);
    builder.startTable(2);
    // The root table stores the entry list in field 1, the slot CodepointRange reads at vtable
    // offset 6.
    builder.addOffset(1, list, 0);
    builder.finish(builder.endTable());
    ByteBuffer buffer = builder.dataBuffer();
    // The root table sits at the buffer position plus the uoffset stored there.
    return new MetadataTable(buffer, buffer.position() + buffer.getInt(buffer.position()));
  }

  /**
   * Sends [method, null] with the serialization codec and returns the replies collected.
   */
  private static List<Object> call(BinaryHost host, String channel, String method) {
    List<Object> replies = new ArrayList<>();
    new MessageHub(host, channel, ChannelType.STANDARD, null)
        .sendMessage(Arrays.asList(method, null), replies::add);
    return replies;
  }

  /**
   * Builds a hub whose context holds a job that records each completion handler, with causes::add
   * as the cause callback.
   */
  private static MessageHub actor(List<Throwable> causes, List<ResultCallback> completions) {
    // A local class, so that it can capture completions.
    class Job implements ServicesProvider, Lifecycle {
      @Override
      public void addCompletionHandler(boolean onCancelling, boolean invokeImmediately, ResultCallback handler) {
        completions.add(handler);
      }
    }
    Map<Object, Object> context = Map.of(ServiceKeys.PROVIDER, new Job());
    return new MessageHub(() -> context, causes::add, new MessageConsumer() {});
  }
}
