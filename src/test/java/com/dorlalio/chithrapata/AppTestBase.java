/*
 * Shared JUnit setup for the app's Robolectric tests. Before each test it creates a data file in a
 * per-test temporary folder, starts a BackendServer on that file and points JsonUtils at the
 * server through the system property. After each test it clears the property and stops the server.
 * Tests call serve before starting any screen, and build entries with article and category, whose
 * other values are fixed.
 */
package com.dorlalio.chithrapata;

import android.support.v4.app.Fragment;
import android.view.View;

import backend.BackendServer;

import com.dorlalio.chithrapata.json.JsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

// Runs each test against the backend replacement, serving the data that the test writes
public abstract class AppTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    Path data;
    BackendServer backend;

    @Before
    public void startBackend() throws IOException {
        // The file is empty until serve writes it.
        data = folder.newFile("movie_subtitles.json").toPath();
        backend = new BackendServer(data);
        // address() gives the local server's scheme, host and port, which getJSONString swaps into
        // every request.
        System.setProperty(JsonUtils.BACKEND_PROPERTY, backend.address());
    }

    @After
    public void stopBackend() {
        // System properties are process-wide, so leaving this set would send later tests to a
        // server that is already stopped.
        System.clearProperty(JsonUtils.BACKEND_PROPERTY);
        backend.stop();
    }

    // Writes the data file; single quotes stand for double ones
    void serve(String json) throws IOException {
        // For example, serve("{'a':'b'}") writes {"a":"b"}; test values therefore cannot contain
        // an apostrophe.
        Files.write(data, json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Arguments are spliced into the text unescaped. The third one fills category_image, which
     * ListsTest uses as the target address or package of special entries.
     */
    static String article(String categoryName, String heading, String categoryImage) {
        return "{'cid':'7','nid':'70','category_name':'" + categoryName + "','category_image':'" + categoryImage
                + "','news_heading':'" + heading + "','news_description':'','news_date':'2026-12-01','news_image':'',"
                + "'link_url':'','news_status':'s7','news_site':'','language':'Malayalam','actors':'Anu Raj'}";
    }

    static String category(String name, String image) {
        // Here cid is a number, while article gives it as the string '7'.
        return "{'cid':5,'category_name':'" + name + "','category_image':'" + image + "','news_status':'s5'}";
    }

    /**
     * getView() is null before the fragment's view exists, so call this only after the screen is
     * set up.
     */
    static boolean shown(Fragment page, int id) {
        return page.getView().findViewById(id).getVisibility() == View.VISIBLE;
    }
}
