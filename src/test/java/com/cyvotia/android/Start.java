package com.cyvotia.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its users run it: the server stand-in on a free port of 127.0.0.1, the
 * LAUNCHER activity through the Application, then the steps of -Dsteps=FILE, one a line:
 * {@code click ID}, {@code click dialog:TEXT}, {@code type ID TEXT} ($sms = the last SMS code; $base in
 * any step = the stand-in's address),
 * {@code back}, {@code location LAT LNG}, {@code wait}, {@code open URI} (a link, through the manifest's
 * filters), {@code link URL} (a tap on a link in the page on screen), {@code slide ID N} (a seek bar
 * dragged to N, a pager to page N, a list scrolled to row N, a picker wheel N rows down), {@code deny} (the next permission request is refused; others are allowed),
 * {@code start CLASS key=value ...} (an activity with extras, key:int=N a number); {@code ID#N} is the Nth
 * view of that id (from 0), a list row through its item click. Prints the screen after the launch and after
 * each step; -Dshot=FILE saves the last screen as a PNG. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        System.out.println("server stand-in: " + app.server.baseUrl());
        app.launch();
        System.out.println(app.describe());
        String steps = System.getProperty("steps");
        List<String> lines = steps == null ? Collections.emptyList() : Files.readAllLines(Paths.get(steps), StandardCharsets.UTF_8);
        for (String line : lines) {
            line = line.trim().replace("$base", app.server.baseUrl());
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.split("\\s+", 3);
            switch (words[0]) {
                case "click":
                    if (words[1].startsWith("dialog:")) {
                        app.clickDialog(line.substring(line.indexOf("dialog:") + "dialog:".length()));
                    } else {
                        app.click(words[1]);
                    }
                    break;
                case "type":
                    app.type(words[1], words.length > 2 ? words[2] : "");
                    break;
                case "back":
                    app.back();
                    break;
                case "location":
                    app.location(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                    break;
                case "wait":
                    app.settle();
                    break;
                case "deny":
                    app.denyNextPermissions();
                    break;
                case "slide":
                    app.slide(words[1], Integer.parseInt(words[2]));
                    break;
                case "link":
                    app.link(words[1]);
                    break;
                case "open":
                    app.openLink(words[1]);
                    break;
                case "start":
                    String[] all = line.split("\\s+");
                    app.startActivity(all[1], Arrays.copyOfRange(all, 2, all.length));
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + line);
            }
            System.out.println(app.describe());
        }
        String shot = System.getProperty("shot");
        if (shot != null) {
            View view = app.current().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(shot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("shot: " + shot);
        }
    }
}
