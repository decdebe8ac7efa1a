package com.bravilor.games.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravilor.games.MainActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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

/**
 * Starts MainActivity under Robolectric with the Flutter host stand-in and replays Dart-side calls
 * from a file, one a line: channel, method and JSON arguments, separated by blanks. Prints each
 * reply and each message the app sent to Dart. Not part of the test run.
 */
public final class StartExample {
    public static void main(String[] args) {
        System.setProperty("calls.file", args[0]);
        Result result = JUnitCore.runClasses(Replay.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static final class Replay {
        @Test
        public void replay() throws Exception {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            m_2 dart = activity.engine.c.k;
            int seen = 0;
            for (String line : Files.readAllLines(Paths.get(System.getProperty("calls.file")))) {
                String[] parts = line.trim().split("\\s+", 3);
                if (parts.length < 2 || parts[0].startsWith("#")) {
                    continue;
                }
                Object arguments = parts.length > 2 ? plain(new JSONTokener(parts[2]).nextValue()) : null;
                m_2.Response reply = dart.invoke(parts[0], parts[1], arguments);
                for (int i = 0; i < 50 && !reply.answered; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(100);
                }
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("> " + parts[0] + " " + parts[1] + " " + (arguments != null ? arguments : ""));
                System.out.println("  reply: " + reply);
                for (; seen < dart.sent.size(); seen++) {
                    System.out.println("  to Dart: " + dart.sent.get(seen));
                }
            }
        }

        /** JSON values as the Flutter codec hands them over: maps, lists, strings, numbers. */
        private static Object plain(Object value) throws Exception {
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
