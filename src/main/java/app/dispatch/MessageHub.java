/*
 * Bundles several unrelated services behind four untyped fields whose meaning depends on which
 * constructor built the instance, so each method works only on an instance made by the matching
 * constructor. The queue constructor feeds media and DRM events through updateMediaPeriodInfo,
 * which remaps window and period ids and refreshes the dispatchers before each event is forwarded,
 * with times remapped by adjustMediaTime. The Random-based state supports weighted candidate
 * selection with expiring id and group blocks. Other constructors set up message channels, a
 * codepoint index built from metadata tables, accessibility action dispatch through FlutterJNI, or
 * a dependency map walked depth-first by visitNode.
 */
package app.dispatch;

import media.CallbackHandler;
import media.LoadEventInfo;
import media.MediaEventListener;
import media.MediaLoadData;
import media.MediaPeriodId;
import media.MediaPeriodQueue;
import media.MediaSourceEventListener;

import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.util.SparseArray;

import util.Util;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.view.AccessibilityBridge;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import channels.ChannelHandler;

import actor.Defaults;
import actor.MessageConsumer;
import actor.ProviderHolder;
import actor.ResultCallback;

import drm.DrmEventListener;
import drm.DrmStatsTracker;

import emoji.CodepointRange;
import emoji.MetadataIndex;

import metadata.MetadataTable;
import metadata.MetadataTableEntry;

import messaging.BinaryMessageHandler;
import messaging.BinaryMessenger;
import messaging.BinaryReply;
import messaging.ChannelOptions;
import messaging.ChannelType;
import messaging.MessageCodec;
import messaging.MethodChannel;
import messaging.ReplyHandler;
import messaging.ServiceKeys;

import collect.ItemList;
import collect.ListUtils;

import collection.ArrayMap;
import collection.ArraySet;
import collection.SimpleArrayMap;

import coroutines.Assertions;
import coroutines.ExtensionHost;
import coroutines.Lifecycle;
import coroutines.ServicesProvider;

import callbacks.MainHandlerCallback;
import compare.ComparatorFactory;
import selection.Candidate;
import queue.ReplyCodec;
import adapters.MessageHandlerAdapter;
import engine.BinaryHost;
import loader.EngineInjector;
import holders.ValueHolder;
import params.Parameters;

public final class MessageHub
    implements MediaSourceEventListener, DrmEventListener {
  /**
   * The type and role of helper, registry, tracker and store change per constructor, so each cast
   * below assumes the instance came from the constructor that set that shape.
   */
  public Object helper;
  public Object registry;
  public Object tracker;
  /**
   * Final, so every constructor and every switch branch must assign it exactly once; branches that
   * leave the other fields unset keep them null.
   */
  public final Object store;

  public static MessageHub sharedInstance;

  /**
   * Selects a preset field layout by mode; any mode other than 1, 5, 6, 8 and 9 falls to the
   * default layout.
   */
  public MessageHub(int mode) {
    switch (mode) {
      case 1:
        store = new Cache(10, 1);
        registry = new SimpleArrayMap();
        tracker = new ArrayList();
        helper = new HashSet();
        break;
      case 5:
        store = new ArrayList();
        registry = new HashMap();
        tracker = new HashMap();
        break;
      case 6:
        // Same state as MessageHub(new Random()).
        tracker = new HashMap<>();
        helper = new Random();
        store = new HashMap<>();
        registry = new HashMap<>();
        break;
      case 8:
        store = new ArrayMap();
        registry = new SparseArray();
        tracker = new ArraySet();
        helper = new ArrayMap();
        break;
      // Only store and registry are set here; the handler posts to the main looper and passes this
      // instance to its callback.
      case 9:
        store = new Object();
        registry =
            new Handler(
                Looper.getMainLooper(),
                new MainHandlerCallback(this));
        break;
      default:
        store = new Cache(256, 0);
        registry = new Cache(256, 0);
        tracker = new Cache(256, 0);
        helper = new Slot[32];
        break;
    }
  }

  /**
   * Wraps a child source of the queue: store keeps the child id that updateMediaPeriodInfo and
   * adjustMediaTime pass to every mapping call. The DRM tracker starts at window 0 with no period,
   * so the first event with a different window or a period triggers a refresh.
   */
  public MessageHub(MediaPeriodQueue mediaPeriodQueue, Object childId) {
    this.helper = mediaPeriodQueue;
    this.registry = mediaPeriodQueue.createEventListener(null);
    this.tracker = new DrmStatsTracker(mediaPeriodQueue.drmStatsTracker.listeners, 0, null);
    this.store = childId;
  }

  public MessageHub(Typeface typeface, MetadataTable metadataTable) {
    this.helper = typeface;
    this.store = metadataTable;
    this.tracker = new MetadataIndex(1024);

    // The count is read from the vector stored at field 6 of the table; a field offset of 0 means
    // the field is absent and the count stays 0.
    int metadataTableCount = 0;
    int listOffset = metadataTable.fieldOffset(6);
    if (listOffset != 0) {
      int index = listOffset + metadataTable.offset;
      int vectorStart = metadataTable.buffer.getInt(index) + index;
      metadataTableCount =  metadataTable.buffer.getInt(vectorStart);
    }

    // Two chars per entry, so a codepoint above 0xFFFF fits as a surrogate pair; a codepoint in
    // the basic plane fills only slot i*2 and leaves slot i*2+1 as zero.
    this.registry = new char[metadataTableCount * 2];
    int numEntries = 0;
    listOffset = metadataTable.fieldOffset(6);
    if (listOffset != 0) {
      int index = listOffset + metadataTable.offset;
      int vectorStart = metadataTable.buffer.getInt(index) + index;

      numEntries =  metadataTable.buffer.getInt(vectorStart);
    }

    for (int i = 0; i < numEntries; i++) {
      // Stores the entry's codepoint and indexes the entry by its codepoints.
      CodepointRange codepointRange = new CodepointRange(this, i);
      MetadataTableEntry entry = codepointRange.getMetadataItem();

      int codepointOffset = entry.fieldOffset(4);
      int codepoint = 0;
      // A missing codepoint field reads as codepoint 0.
      if (codepointOffset != 0) {
        codepoint = entry.buffer.getInt(codepointOffset + entry.offset);
      }
      Character.toChars(codepoint, (char[]) this.registry, i * 2);
      // Runs before insert because insert takes the last index as length minus one, which would be
      // -1 for an empty range.
      Assertions.checkArgument("invalid metadata codepoint length", codepointRange.getCodepointsLength() > 0);
      ((MetadataIndex) this.tracker).insert(codepointRange, 0, codepointRange.getCodepointsLength() - 1);
    }
  }

  /**
   * Channel shape used by sendMessage and setMessageHandler: messenger, channel name, codec and an
   * optional task queue.
   */
  public MessageHub(Object messenger, String name, Object codec, Object taskQueue) {
    this.store = messenger;
    this.registry = name;
    this.tracker = codec;
    this.helper = taskQueue;
  }

  /**
   * Keeps the four values in its fields as given; no method here reads this shape.
   */
  public MessageHub(String key, String[] values, String label, Parameters parameters) {
    this.store = key;
    this.registry = values;
    this.helper = label;
    this.tracker = parameters;
  }

  /**
   * Selection state: store and registry map blocked ids and groups to their expiry times, tracker
   * caches picks per group, and helper supplies the randomness.
   */
  public MessageHub(Random random) {
    this.tracker = new HashMap<>();
    this.helper = random;
    this.store = new HashMap<>();
    this.registry = new HashMap<>();
  }

  public MessageHub(BinaryHost binaryHost) {
    ChannelHandler channelHandler = new ChannelHandler(2, this);
    this.helper = channelHandler;
    // The method channel in store dispatches incoming calls to the handler kept in helper.
    this.store = new MethodChannel(binaryHost, "flutter/deferredcomponent", ChannelType.STANDARD, 1);
    ((MethodChannel) this.store).setMethodCallHandler(channelHandler);
    // Throws if no injector instance exists, before registry and tracker are assigned.
    Objects.requireNonNull(EngineInjector.instance());
    this.registry = null;
    this.tracker = new HashMap<>();
  }

  public MessageHub(BinaryHost binaryHost, PackageManager packageManager) {
    ChannelHandler channelHandler = new ChannelHandler(8, this);
    this.helper = channelHandler;
    this.registry = packageManager;
    this.store = new MethodChannel(binaryHost, "flutter/processtext", ChannelType.STANDARD, 1);
    ((MethodChannel) this.store).setMethodCallHandler(channelHandler);
  }

  /**
   * store is a nested hub built by the four-argument constructor with no task queue, so its
   * setMessageHandler takes the two-argument path; registry keeps the FlutterJNI used by the
   * semantics dispatch methods.
   */
  public MessageHub(BinaryHost binaryHost, FlutterJNI flutterJNI) {
    CallbackHandler channelHandler = new CallbackHandler(29, this);
    this.helper = channelHandler;
    this.store =
        new MessageHub(
            binaryHost,
            "flutter/accessibility",
            ChannelOptions.DEFAULT,
            null);
    ((MessageHub) this.store).setMessageHandler(channelHandler);
    this.registry = flutterJNI;
  }

  public MessageHub(
      ExtensionHost extensionHost,
      ProviderHolder providerHolder,
      MessageConsumer messageConsumer) {
    Defaults defaults = Defaults.INSTANCE;
    this.store = extensionHost;
    this.registry = messageConsumer;
    // Creates the queue kept in tracker, with Integer.MAX_VALUE as its first argument.
    this.tracker = Assertions.createQueue(Integer.MAX_VALUE, null, 6);
    this.helper = new ValueHolder(0, 13);
    ServicesProvider servicesProvider =
        (ServicesProvider)
            extensionHost.getContext().get(ServiceKeys.PROVIDER);
    // The completion handler is registered only when the context provides a provider; otherwise no
    // callback is attached.
    if (servicesProvider != null) {
      ResultCallback resultCallback =
          new ResultCallback(providerHolder, this, defaults, 0);
      ((Lifecycle) servicesProvider).addCompletionHandler(false, true, resultCallback);
    }
  }

  /**
   * Encodes obj with the codec and sends it on the named channel; a reply wrapper is created only
   * when a reply callback is given, otherwise null goes to send.
   */
  public final void sendMessage(Object obj, BinaryReply binaryReply) {
    ((BinaryMessenger) this.store)
        .send(
            (String) this.registry,
            ((MessageCodec) this.tracker).encodeMessage(obj),
            binaryReply == null ? null : new ReplyHandler(this, binaryReply));
  }

  /**
   * Uses the task-queue overload only when a task queue was supplied; in both paths a null handler
   * passes a null adapter on to the messenger.
   */
  public final void setMessageHandler(BinaryMessageHandler binaryMessageHandler) {
    ReplyCodec taskQueue = (ReplyCodec) helper;
    BinaryMessenger binaryMessenger = (BinaryMessenger) this.store;
    MessageHandlerAdapter handlerAdapter = null;
    if (taskQueue != null) {
      if (binaryMessageHandler != null) {
        handlerAdapter = new MessageHandlerAdapter(this, binaryMessageHandler);
      }
      binaryMessenger.setMessageHandler((String) this.registry, handlerAdapter, taskQueue);
    } else {
      if (binaryMessageHandler != null) {
        handlerAdapter = new MessageHandlerAdapter(this, binaryMessageHandler);
      }
      binaryMessenger.setMessageHandler((String) this.registry, handlerAdapter);
    }
  }

  public final void dispatchSemanticsAction(int nodeId, AccessibilityBridge.Action action) {
    ((FlutterJNI) this.registry).dispatchSemanticsAction(nodeId, action);
  }

  public final void dispatchSemanticsActionWithArgs(
      int nodeId, AccessibilityBridge.Action action, Serializable args) {
    ((FlutterJNI) this.registry).dispatchSemanticsAction(nodeId, action, args);
  }

  /**
   * The emptiness check runs outside the lock, and the copy inside it gives callers a list that
   * later changes to store do not touch.
   */
  public final List getSnapshot() {
    if (((ArrayList) this.store).isEmpty()) {
      return Collections.emptyList();
    }
    synchronized (this.store) {
      return new ArrayList((ArrayList) this.store);
    }
  }

  // Keeps the later of the given time and the one already stored for the key.
  public static void putLatestTimestamp(
      Object object, long version, Map<Object, Long> map) {
    if (map.containsKey(object)) {
      Long previousVersion = map.get(object);
      // For example, with 500 stored and 300 given, 500 is kept; with 700 given, 700 replaces it.
      version = Math.max(version, previousVersion);
    }
    map.put(object, version);
  }

  /**
   * Drops every entry whose time is at or before version; for example, with version 1000, an entry
   * at 1000 is removed and one at 1001 stays.
   */
  public static void removeExpired(long version, Map<?, Long> map) {
    // Keys are gathered first and removed after the loop, because removing from the map while
    // iterating its entrySet would throw ConcurrentModificationException.
    ArrayList<Object> blockedObjects = new ArrayList<>();
    for (Map.Entry<?, Long> entry : map.entrySet()) {
      if (entry.getValue() <= version) {
        blockedObjects.add(entry.getKey());
      }
    }
    for (int i = 0; i < blockedObjects.size(); i++) {
      map.remove(blockedObjects.get(i));
    }

  }

  @Override
  public final void onMediaPeriodCreated(int i, MediaPeriodId mediaPeriodId) {
    // Each media callback forwards only when the event's period maps into this source; otherwise
    // the event is dropped.
    if (updateMediaPeriodInfo(i, mediaPeriodId)) {
      ((DrmStatsTracker) this.tracker).mediaPeriodCreated();
    }
  }

  @Override
  public final void onMediaPeriodReleased(int i, MediaPeriodId mediaPeriodId) {
    if (updateMediaPeriodInfo(i, mediaPeriodId)) {
      ((DrmStatsTracker) this.tracker).mediaPeriodReleased();
    }
  }

  @Override
  public final void onLoadStarted(
      int i,
      MediaPeriodId mediaPeriodId,
      LoadEventInfo loadEventInfo,
      MediaLoadData mediaLoadData) {
    if (updateMediaPeriodInfo(i, mediaPeriodId)) {
      ((MediaEventListener) this.registry).loadStarted(loadEventInfo, adjustMediaTime(mediaLoadData, mediaPeriodId));
    }
  }

  @Override
  public final void onLoadCompleted(
      int i,
      MediaPeriodId mediaPeriodId,
      LoadEventInfo loadEventInfo,
      MediaLoadData mediaLoadData) {
    if (updateMediaPeriodInfo(i, mediaPeriodId)) {
      ((MediaEventListener) this.registry).loadCompleted(loadEventInfo, adjustMediaTime(mediaLoadData, mediaPeriodId));
    }
  }

  @Override
  public final void onLoadCanceled(
      int i,
      MediaPeriodId mediaPeriodId,
      LoadEventInfo loadEventInfo,
      MediaLoadData mediaLoadData) {
    if (updateMediaPeriodInfo(i, mediaPeriodId)) {
      ((MediaEventListener) this.registry).loadCanceled(loadEventInfo, adjustMediaTime(mediaLoadData, mediaPeriodId));
    }
  }

  @Override
  public final void onLoadError(
      int i,
      MediaPeriodId mediaPeriodId,
      LoadEventInfo loadEventInfo,
      MediaLoadData mediaLoadData,
      IOException error,
      boolean wasCanceled) {
    if (updateMediaPeriodInfo(i, mediaPeriodId)) {
      ((MediaEventListener) this.registry).loadError(
          loadEventInfo, adjustMediaTime(mediaLoadData, mediaPeriodId), error, wasCanceled);
    }
  }

  @Override
  public final void onUpstreamDiscarded(
      int i, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
    if (updateMediaPeriodInfo(i, mediaPeriodId)) {
      ((MediaEventListener) this.registry).upstreamDiscarded(adjustMediaTime(mediaLoadData, mediaPeriodId));
    }
  }

  @Override
  public final void onDownstreamFormatChanged(
      int i, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
    if (updateMediaPeriodInfo(i, mediaPeriodId)) {
      ((MediaEventListener) this.registry).downstreamFormatChanged(adjustMediaTime(mediaLoadData, mediaPeriodId));
    }
  }

  @Override
  public final void onDrmKeysRestored(int i, MediaPeriodId mediaPeriodId) {
    if (updateMediaPeriodInfo(i, mediaPeriodId)) {
      ((DrmStatsTracker) this.tracker).drmKeysRestored();
    }
  }

  @Override
  public final void onDrmKeysRemoved(int i, MediaPeriodId mediaPeriodId) {
    if (updateMediaPeriodInfo(i, mediaPeriodId)) {
      ((DrmStatsTracker) this.tracker).drmKeysRemoved();
    }
  }

  @Override
  public final void onDrmSessionManagerError(int i, MediaPeriodId mediaPeriodId, Exception exception) {
    if (updateMediaPeriodInfo(i, mediaPeriodId)) {
      ((DrmStatsTracker) this.tracker).drmSessionManagerError(exception);
    }
  }

  @Override
  public final void onDroppedFrames(int i, MediaPeriodId mediaPeriodId, int droppedFrames) {
    if (updateMediaPeriodInfo(i, mediaPeriodId)) {
      ((DrmStatsTracker) this.tracker).droppedFrames(droppedFrames);
    }
  }

  /**
   * Depth-first post-order walk over the dependency lists in registry: arrayList collects finished
   * nodes with dependencies before their dependents, and hashSet holds the nodes on the current
   * path. For example, with a depending on b, visiting a appends b then a; if b also depended on
   * a, a would be met again while still on the path and the walk would throw.
   */
  public final void visitNode(Object obj, ArrayList arrayList, HashSet hashSet) {
    if (arrayList.contains(obj)) {
      return;
    }
    if (hashSet.contains(obj)) {
      throw new RuntimeException("This graph contains cyclic dependencies");
    }
    hashSet.add(obj);
    ArrayList currentNodes =
        (ArrayList) ((SimpleArrayMap) this.registry).getOrDefault(obj, null);
    if (currentNodes != null) {
      int size = currentNodes.size();
      for (int count = 0; count < size; count++) {
        visitNode(currentNodes.get(count), arrayList, hashSet);
      }
    }
    hashSet.remove(obj);
    arrayList.add(obj);
  }

  public final ArrayList<Candidate> getAvailableItems(ItemList<Candidate> proposals) {
    // Expired blocks are pruned against elapsed realtime before filtering, so a block whose expiry
    // is at or before now no longer hides candidates.
    long now = SystemClock.elapsedRealtime();
    Map blockedIds = (Map) this.store;
    removeExpired(now, blockedIds);
    Map<Object, Long> blockedGroups = (Map<Object, Long>) this.registry;
    removeExpired(now, blockedGroups);

    ArrayList<Candidate> items = new ArrayList<>();
    for (int i = 0; i < proposals.size(); i++) {
      Candidate proposal = proposals.get(i);
      boolean idBlocked =
          blockedIds.containsKey(proposal.id);
      boolean groupBlocked =
          blockedGroups.containsKey(proposal.group);
      // A candidate passes only when neither its id nor its group is blocked.
      if (!idBlocked && !groupBlocked) {
        items.add(proposal);
      }
    }
    return items;
  }

  // Picks by weight among the candidates of the first group; the pick is
  // cached per group.
  public final Candidate selectWeightedItem(ItemList<Candidate>  proposals) {
    List<Candidate> items = getAvailableItems(proposals);
    // With fewer than two available candidates, the first one, or null for an empty list, is
    // returned without weighting.
    if (items.size() >= 2) {
      Collections.sort(items, new ComparatorFactory(1));

      List<Pair<String, Integer>> imps = new ArrayList<>();
      int groupIndex= 0;
      int group = items.get(groupIndex).group;
      // Collects the id and weight of each leading candidate sharing the first item's group; if
      // that group has one member and another group follows, that member is returned directly.
      while (groupIndex < items.size()) {
        Candidate proposal = items.get(groupIndex);
        if (group == proposal.group) {
          imps.add(Pair.create(proposal.id, proposal.weight));
          groupIndex++;
        } else {
          if (imps.size() == 1) {
            return items.get(0);
          }
          break;
        }
      }

      // The cache key is the group's id and weight list, so the same group with the same weights
      // gets the same pick again instead of a fresh draw.
      Candidate proposal = ((Map<List<Pair<String, Integer>>, Candidate>) this.tracker).get(imps);
      if (proposal == null) {
        List<Candidate> proposalsRestricted = items.subList(0, imps.size());
        int proposalsRestrictedWeight = 0;
        for (int i = 0; i < proposalsRestricted.size(); i++) {
          proposalsRestrictedWeight += proposalsRestricted.get(i).weight;
        }
        Random itemRandomizer = ((Random) this.helper);
        // nextInt needs a positive bound, so the group's weights must add up to more than zero or
        // this throws IllegalArgumentException.
        int random = itemRandomizer.nextInt(proposalsRestrictedWeight);
        int weightSum = 0;

        int i1 = 0;
        // Walks the running weight total until it exceeds the draw; with weights 3 and 1, draws 0
        // to 2 pick the first candidate and a draw of 3 picks the second.
        while (true) {
          if (i1 >= proposalsRestricted.size()) {
            proposal = ListUtils.getLast(proposalsRestricted);
            break;
          }
          proposal = proposalsRestricted.get(i1);
          weightSum += proposal.weight;
          if (random >= weightSum) {
            i1++;
          } else {
            break;
          }
        }
        ((Map) this.tracker).put(imps, proposal);
      }
      return proposal;
    } else {
      return ListUtils.getFirst(items, null);
    }

  }

  // Maps the ids to this source's and renews the dispatchers when they changed.
  public final boolean updateMediaPeriodInfo(int windowIndex, MediaPeriodId mediaPeriodId) {
    MediaPeriodId adjustedMediaPeriodId  = null;
    Object childId = this.store;
    // A null period id is not rejected: the event still goes through with no adjusted period.
    if (mediaPeriodId !=null) {
      adjustedMediaPeriodId =
          ((MediaPeriodQueue) this.helper).mapMediaPeriodId(childId, mediaPeriodId);
      if (adjustedMediaPeriodId == null) {
        // Media period not found in the queue. Ignore event.
        return false;
      }
    }

    // Both dispatchers are rebuilt from the queue's current listeners when the mapped window or
    // period differs from the one they carry, so the forwarded event is tagged with this source's
    // ids.
    windowIndex = ((MediaPeriodQueue) this.helper).mapWindowIndex(windowIndex, childId);
    if (((MediaEventListener) this.registry).windowIndex != windowIndex
        || !Util.areEqual(((MediaEventListener) this.registry).mediaPeriodId, adjustedMediaPeriodId)) {
      MediaEventListener currentMediaPeriodInfo = ((MediaPeriodQueue) this.helper).mediaEventListener;
      registry =
          new MediaEventListener(
              currentMediaPeriodInfo.listeners, windowIndex, adjustedMediaPeriodId);
    }
    if (((DrmStatsTracker) this.tracker).windowIndex != windowIndex
        || !Util.areEqual(((DrmStatsTracker) this.tracker).mediaPeriodId, adjustedMediaPeriodId)) {
      DrmStatsTracker currentMediaPeriodInfo = ((MediaPeriodQueue) this.helper).drmStatsTracker;
      tracker =
          new DrmStatsTracker(
              currentMediaPeriodInfo.listeners, windowIndex, adjustedMediaPeriodId);
    }
    return true;
  }

  /**
   * Maps start and end times through the queue for this child and returns the original object when
   * both are unchanged, so a copy is made only when a time actually moved.
   */
  public final MediaLoadData adjustMediaTime(MediaLoadData mediaLoadData, MediaPeriodId mediaPeriodId) {
    long mediaStartTimeMs = ((MediaPeriodQueue) this.helper).mapMediaTime(this.store, mediaLoadData.mediaStartTimeMs);
    long mediaEndTimeMs = ((MediaPeriodQueue) this.helper).mapMediaTime(this.store, mediaLoadData.mediaEndTimeMs);
    return (mediaStartTimeMs == mediaLoadData.mediaStartTimeMs && mediaEndTimeMs == mediaLoadData.mediaEndTimeMs)
        ? mediaLoadData
        : new MediaLoadData(
            mediaLoadData.dataType,
            mediaLoadData.trackType,
            mediaLoadData.trackFormat,
            mediaLoadData.selectionReason,
            mediaLoadData.selectionData,
            mediaStartTimeMs,
            mediaEndTimeMs);
  }
}
