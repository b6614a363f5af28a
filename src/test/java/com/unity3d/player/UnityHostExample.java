/*
 * Each non-empty line is split at its first comma, so "Ads.ShowRAD" sends an empty message and
 * "a,b,c" sends tag a with message "b,c". The looper is idled after each line so posted work
 * finishes first, though tasks delayed into the future, such as eight-second retries, are not
 * reached.
 */
package com.unity3d.player;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.lorvator.unitymessagemanager.UnityMessageManager;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's part: starts MainActivity, then sends each line of the file named by -Dmessages
 * ("tag,message") to UnityMessageManager.onEvent and prints every log line.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        // Copies captured log lines to standard output, where they interleave with the "== Unity
        // sends" lines.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("messages", "example/messages.txt")))) {
            if (line.isEmpty()) continue;
            int comma = line.indexOf(',');
            System.out.println("== Unity sends " + line);
            UnityMessageManager.onEvent(comma < 0 ? line : line.substring(0, comma), comma < 0 ? "" : line.substring(comma + 1));
            shadowOf(getMainLooper()).idle();
        }
    }
}
