/*
 * Checks the start flow on Robolectric against the stub server. Before each test, a fresh configs
 * file answering with ad_show_kp false is served on the APP_SERVER port, and the server is stopped
 * afterwards. start launches StartActivity and presses each label in turn, waiting up to 400 ticks
 * for each. assertStarted, shows and the latest toast then check what followed. The tests cover
 * the privacy choices, config caching, the splash ad, a downed server, the conversions offered per
 * file type, unsupported or missing files and a cancelled login.
 */
package com.pribevel.wechatrestore.ui;

import static com.pribevel.wechatrestore.ui.AppStart.press;
import static com.pribevel.wechatrestore.ui.AppStart.texts;
import static com.pribevel.wechatrestore.ui.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.pribevel.wechatrestore.constants.AbilityEnum;
import com.pribevel.wechatrestore.utils.CacheUtil;
import com.pribevel.wechatrestore.utils.NavigateUtil;
import com.solneto.xbqad.utils.AdConfig;
import com.sun.net.httpserver.HttpServer;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File configs;
    private HttpServer server;
    private StartActivity activity;

    @Before
    public void startServer() throws Exception {
        AdConfig.INSTANCE.init(new HashMap<>());
        configs = folder.newFile();
        // AppServer wraps this JSON as the data of its /configs answer, so tests can rewrite the
        // file before launching.
        Files.write(configs.toPath(), "{\"ad_show_kp\": \"false\"}".getBytes());
        server = AppStart.serve(configs);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void start(String action, File file, String type, String... labels) throws Exception {
        activity = AppStart.launch(action, file, type);
        for (String label : labels) {
            // press is the condition, so it is retried every tick until the label shows and
            // clicks; the label names a failed assertion.
            assertTrue(label, until(() -> press(activity, label), 400));
        }
    }

    private Intent assertStarted(Class<?> screen) throws Exception {
        // peek leaves the intent queued, so the next peek returns the same one.
        assertTrue(until(() -> shadowOf(activity).peekNextStartedActivity() != null, 400));
        Intent next = shadowOf(activity).peekNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private boolean shows(String text) throws Exception {
        return until(() -> texts(activity).contains(text), 400);
    }

    @Test
    public void startUpOpensTheDatabaseAndInitialisesTheSdks() throws Exception {
        assertFalse(Executors.newSingleThreadExecutor().submit(() ->
                WxRApplication.getDatabase().getOpenHelper().getWritableDatabase().isReadOnly()).get());
        assertEquals("5000001", TTAdSdk.getAppId());
        assertEquals("q360", CrashReport.getAppChannel());
    }

    @Test
    public void decliningThePrivacyPolicyFinishes() throws Exception {
        // launch uses the file only for VIEW and SEND, so null is accepted with MAIN.
        start("MAIN", null, null, "不同意");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreeingCachesTheConfigsAndWithoutAdGoesToTheMainScreen() throws Exception {
        start("MAIN", null, null, "同意");
        assertStarted(MainActivity.class);
        assertEquals(Collections.singletonMap("ad_show_kp", "false"), CacheUtil.getConfigs());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSplashAdShowsAndSkippingItGoesOn() throws Exception {
        // Upper-case TRUE still turns the ad on, since the 跳过 press has to find the stub's splash
        // view.
        Files.write(configs.toPath(), "{\"ad_show_kp\": \"TRUE\"}".getBytes());
        start("MAIN", null, null, "同意", "跳过");
        assertStarted(MainActivity.class);
    }

    @Test
    public void withTheServerDownTheAdIsTriedAndTheLoginFails() throws Exception {
        server.stop(0);
        start("VIEW", folder.newFile("a.docx"), null, "同意", "跳过", "登录");
        assertStarted(MainActivity.class);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(CacheUtil.getConfigs().isEmpty());
    }

    @Test
    public void viewingADocxOpensTheChosenConversion() throws Exception {
        File file = folder.newFile("a.docx");
        start("VIEW", file, null, "同意", "登录");
        // shows matches the list's toString, so these four labels must appear consecutively in
        // this order, whether as separate texts or as one.
        assertTrue(shows("word转pdf, excel转pdf, ppt转pdf, 图片转pdf"));
        press(activity, "word转pdf");
        // Neither press result is asserted; assertStarted fails instead if the choice didn't start
        // a conversion.
        press(activity, "确定");
        Intent convert = assertStarted(ConvertFileSelectActivity.class);
        assertEquals(AbilityEnum.WORD_TO_PDF, convert.getSerializableExtra(NavigateUtil.EXTRA_ABILITY));
        // TemporaryFolder paths are absolute, so the path handed on equals the file's own path.
        assertEquals(Arrays.asList(file.getPath()), convert.getStringArrayListExtra(NavigateUtil.EXTRA_FILE_PATHS));
    }

    @Test
    public void sendingAPdfOffersThePdfConversions() throws Exception {
        start("SEND", folder.newFile("a.pdf"), "application/pdf", "同意", "登录");
        assertTrue(shows("pdf转word, pdf转excel, pdf转ppt, pdf转图片"));
    }

    @Test
    public void anUnsupportedOrMissingFileGetsItsDialog() throws Exception {
        start("VIEW", folder.newFile("a.txt"), "text/plain", "同意", "登录");
        // The list is every FileTypeEnum extension in declaration order, joined with commas.
        assertTrue(shows("暂时不支持.txt文件转换. 目前只支持下列各式的文件转换:\n.doc,.docx,.xls,.xlsx,.ppt,.pptx,.jpg,.jpeg,.png,.pdf"));
        press(activity, "确定并关闭程序");
        assertTrue(activity.isFinishing());
        // b.docx is never created, so the VIEW URI points at a missing file.
        start("VIEW", new File(folder.getRoot(), "b.docx"), null, "同意");
        assertTrue(shows("没有获取到文件路径"));
    }

    @Test
    public void cancellingTheLoginGoesToTheMainScreen() throws Exception {
        start("VIEW", folder.newFile("a.docx"), null, "同意", "暂不登录");
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        assertStarted(MainActivity.class);
    }
}
