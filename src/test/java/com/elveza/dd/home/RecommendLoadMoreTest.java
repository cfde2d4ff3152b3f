/*
 * Covers paging of the recommend feed. Before any test runs, a seed with 22 copies of its first
 * work is written and named in dd.seed. The first page then holds 20 works, and scrolling to the
 * last one loads the rest.
 */
package com.elveza.dd.home;

import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.host.Phone;
import com.elveza.dd.ui.fragment.home.RecommandFragment;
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
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RecommendLoadMoreTest {

    /** The seed with 22 more public works, so the feed has a second page (pages of 20). */
    @BeforeClass
    public static void seedWithTwoPages() throws Exception {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray opuses = seed.getAsJsonArray("opuses");
        JsonObject first = opuses.get(0).getAsJsonObject();
        for (int i = 0; i < 22; i++) {
            JsonObject opus = first.deepCopy();
            // The copies get ids 100 to 121, so each is a distinct work when the ids are counted
            // below.
            opus.addProperty("opusId", 100 + i);
            opuses.add(opus);
        }
        File file = new File("target/seed-two-pages.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // Phone.server reads dd.seed only when it starts the backend, so the property has to be
        // set before the first Phone boots in this sandbox.
        System.setProperty("dd.seed", file.getPath());
    }

    @Test
    public void nearingTheEndOfTheFeedLoadsTheNextPage() throws Exception {
        Phone phone = HomeScreen.start();
        RecommandFragment feed = HomeScreen.page(phone, RecommandFragment.class);
        assertEquals(20, feed.getOpuses().size());

        // Position 19 is the last item of a full first page, which is what triggers the next page.
        HomeScreen.list(feed).scrollToPosition(19);
        phone.settle();

        Set<Long> ids = new HashSet<>();
        for (Opus opus : feed.getOpuses()) {
            ids.add(opus.opusId);
        }
        // Ids go into a set so a work repeated across pages counts once. 25 is the seed's 3 public
        // works plus the 22 copies.
        assertEquals(25, ids.size());
    }
}
