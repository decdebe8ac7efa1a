/*
 * main hands the calls file to Replay through the calls.file system property and exits with 0 only
 * if the replay test passed. Replay drives everything from run(): it acts on each line, lets
 * settle() call host() until the app is quiet, then prints the reply, the new messages to Dart and
 * the changes in notifications. host() is the one place that idles the main looper, answers
 * permission requests and starts services. The services map keeps one controller for each service
 * class across lines.
 */
package com.bravilor.games.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.bravilor.games.MainActivity;

import gameserver.GameServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import l.m_2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts MainActivity under Robolectric with the Flutter host stand-in and the game-server
 * stand-in, and replays Dart-side calls from a file, one a line: channel, method and JSON
 * arguments, separated by blanks ($BASE and $SOCKET stand for the server's URLs). Other lines:
 * "server snapshot JSON" sets the snapshot the server answers and sends it on open sockets, "tap"
 * opens the newest invitation notification, "open URI" delivers a VIEW intent. Plays the Android
 * host: grants requested permissions, runs the services the app starts. Prints the startup log,
 * each reply, each message the app sent to Dart and the invitation notifications that appeared
 * or went away. Not part of the test run.
 */
public final class StartExample {
    public static void main(String[] args) {
        // A system property is used because JUnitCore builds the test class itself, so no argument
        // can be handed to it.
        System.setProperty("calls.file", args[0]);
        // JUnitCore takes the Robolectric runner from @RunWith on Replay, so the replay gets the
        // Android environment.
        Result result = JUnitCore.runClasses(Replay.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static final class Replay {
        /**
         * Service controllers by class name. They are kept so that repeated starts reach the same
         * service, and so that each one is destroyed at the end.
         */
        private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
        /**
         * Invitation notifications already printed, by tag, in first-seen order; they are compared
         * with the screen to report what appeared and what went away.
         */
        private final Map<String, Notification> shown = new LinkedHashMap<>();
        private GameServer server;
        private Application app;
        private ActivityController<MainActivity> controller;
        /**
         * getLastRequestedPermission keeps returning the same request, so remembering it keeps
         * that request from being granted and answered twice.
         */
        private ShadowActivity.PermissionsRequest answeredRequest;
        /**
         * The start id handed to onStartCommand grows by one with each start.
         */
        private int startId;

        @Test
        public void replay() throws Exception {
            app = RuntimeEnvironment.getApplication();
            server = new GameServer();
            try {
                run();
            } finally {
                // This runs in finally, so services and the server shut down even when a line
                // throws.
                services.values().forEach(ServiceController::destroy);
                server.close();
            }
        }

        private void run() throws Exception {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            ShadowLog.getLogsForTag("GameStartup").forEach(log -> System.out.println("log: " + log.msg));
            m_2 dart = controller.get().engine.c.k;
            // Messages in dart.sent below this index have already been printed.
            int seen = 0;
            for (String line : Files.readAllLines(Paths.get(System.getProperty("calls.file")))) {
                // Placeholders are replaced before the blank-or-comment check, and trimming turns
                // a line of spaces into an empty one.
                line = line.trim().replace("$BASE", server.base()).replace("$SOCKET", server.socketUrl());
                // Splitting into at most three parts keeps the spaces inside the JSON arguments. A
                // line of only two words has no parts[2].
                String[] parts = line.split("\\s+", 3);
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                m_2.Response reply = null;
                if (parts[0].equals("server")) {
                    // For a server line, parts[1] is the word snapshot and is not checked; the
                    // JSON both sets the answer and goes out on open sockets.
                    server.snapshot(parts[2]);
                    server.push(parts[2]);
                } else if (parts[0].equals("tap")) {
                    // shown keeps first-seen order and drops tags that are gone, so its last entry
                    // is the newest notification still on screen. This throws if none is shown.
                    Notification newest = new ArrayList<>(shown.values()).get(shown.size() - 1);
                    controller.newIntent(shadowOf(newest.contentIntent).getSavedIntent());
                } else if (parts[0].equals("open")) {
                    controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(parts[1])));
                } else {
                    // A call line without a third part carries null arguments.
                    Object arguments = parts.length > 2 ? plain(new JSONTokener(parts[2]).nextValue()) : null;
                    reply = dart.invoke(parts[0], parts[1], arguments);
                    // Waits up to 50 rounds of 100 ms, that is 5 seconds, for an answer. Each
                    // round runs host(), since the answer may need the looper, a permission grant
                    // or a service.
                    for (int i = 0; i < 50 && !reply.answered; i++) {
                        host();
                        Thread.sleep(100);
                    }
                }
                // settle() runs after every line, including lines answered at once, so effects
                // that come through services have time to show.
                settle();
                if (reply != null) {
                    System.out.println("  reply: " + reply);
                }
                for (; seen < dart.sent.size(); seen++) {
                    System.out.println("  to Dart: " + dart.sent.get(seen));
                }
                printNotifications();
            }
        }

        /** The host's part: the main looper runs, requested permissions are granted, services run. */
        private void host() throws Exception {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
            if (request != null && request != answeredRequest) {
                answeredRequest = request;
                shadowOf(app).grantPermissions(request.requestedPermissions);
                // An int array defaults to all zeros, and 0 is PERMISSION_GRANTED, so every
                // requested permission is reported as granted.
                controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
            }
            // Takes every service start the app has asked for since the last pass. A service is
            // created once; later starts only deliver onStartCommand to it.
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                String name = started.getComponent().getClassName();
                ServiceController<? extends Service> service = services.get(name);
                if (service == null) {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started).create();
                    services.put(name, service);
                }
                service.withIntent(started).startCommand(0, ++startId);
            }
        }

        /** Waits, within five seconds, until every running service has its socket and the notifications stay still. */
        private void settle() throws Exception {
            String last = null;
            // still counts quiet rounds in a row. Five in a row, about half a second, end the
            // wait, and any change resets the count. The cap of 50 rounds bounds the wait at about
            // five seconds.
            for (int i = 0, still = 0; i < 50 && still < 5; i++) {
                host();
                // A service counts as running until it stops itself, and the server must hold at
                // least that many sockets.
                long running = services.values().stream().filter(s -> !shadowOf(s.get()).isStoppedBySelf()).count();
                // The string form of the tag set is compared between rounds, so a change in tags
                // or in their order counts as movement.
                String now = invitationNotifications().keySet().toString();
                still = server.sockets.size() >= running && now.equals(last) ? still + 1 : 0;
                last = now;
                Thread.sleep(100);
            }
        }

        /** The invitation notifications on screen by tag, oldest first; read again while a service posts. */
        private Map<String, Notification> invitationNotifications() {
            while (true) {
                try {
                    Map<String, Notification> byTag = new LinkedHashMap<>();
                    Arrays.stream(app.getSystemService(NotificationManager.class).getActiveNotifications())
                            .filter(n -> n.getId() == 701).sorted(Comparator.comparingLong(StatusBarNotification::getPostTime))
                            .forEach(n -> byTag.put(n.getTag(), n.getNotification()));
                    return byTag;
                } catch (RuntimeException concurrentPost) {
                    // Only RuntimeException is caught; the read is tried again after yielding to
                    // the posting thread.
                    Thread.yield();
                }
            }
        }

        private void printNotifications() {
            Map<String, Notification> now = invitationNotifications();
            // Tags that were shown but are absent now are reported as gone.
            shown.keySet().stream().filter(tag -> !now.containsKey(tag))
                    .forEach(tag -> System.out.println("  notification gone: " + tag));
            now.forEach((tag, n) -> {
                if (!shown.containsKey(tag)) {
                    System.out.println("  notification: " + tag + " | " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                            + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
                }
            });
            // shown is cut down to the tags still present, then new tags are appended, so it stays
            // in first-seen order.
            shown.keySet().retainAll(now.keySet());
            now.forEach(shown::putIfAbsent);
        }

        /** JSON values as the Flutter codec hands them over: maps, lists, strings, numbers. */
        private static Object plain(Object value) throws Exception {
            // Converts recursively: JSONObject becomes HashMap, JSONArray becomes ArrayList, and
            // JSONObject.NULL becomes null. Strings, numbers and booleans pass through as
            // JSONTokener produced them.
            if (value instanceof JSONObject) {
                Map<String, Object> map = new HashMap<>();
                JSONObject object = (JSONObject) value;
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, plain(object.get(key)));
                }
                return map;
            }
            if (value instanceof JSONArray) {
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    list.add(plain(((JSONArray) value).get(i)));
                }
                return list;
            }
            return value == JSONObject.NULL ? null : value;
        }
    }
}
