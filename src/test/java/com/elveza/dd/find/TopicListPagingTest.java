/*
 * Writes a copy of the seed with 32 extra topics and points the dd.seed property at it before the
 * test runs. It then checks that the hot topic list first holds a page of 30 and, once scrolled to
 * row 29, loads the rest.
 */
package com.elveza.dd.find;

import android.support.v7.widget.RecyclerView;

import com.elveza.dd.host.Phone;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TopicListPagingTest {

    /** The seed with 32 more topics, so the hot topics have a second page (pages of 30). */
    @BeforeClass
    public static void seedWithTwoPages() throws Exception {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray topics = seed.getAsJsonArray("topics");
        for (int i = 0; i < 32; i++) {
            // deepCopy gives each added topic its own fields, copied from the first seeded topic
            // except for the id.
            JsonObject topic = topics.get(0).getAsJsonObject().deepCopy();
            // Ids run from 100 to 131, one per copy.
            topic.addProperty("id", 100 + i);
            topics.add(topic);
        }
        File file = new File("target/seed-topic-pages.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // @BeforeClass runs this once before the class's test, so the property is set before
        // FindScreen.start boots the app.
        System.setProperty("dd.seed", file.getPath());
    }

    @Test
    public void theHotTopicsLoadTheirSecondPageAtTheEnd() throws Exception {
        Phone phone = FindScreen.start();
        RecyclerView list = (RecyclerView) phone.find("topic_list");
        assertEquals(30, list.getAdapter().getItemCount());

        list.scrollToPosition(29);
        phone.settle();
        // 35 is the seeded topics plus the 32 copies, so the second page adds 5 rows.
        assertEquals(35, list.getAdapter().getItemCount());
    }
}
