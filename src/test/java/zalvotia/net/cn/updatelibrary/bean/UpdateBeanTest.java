/*
 * Drives the update library through its builder and checks two results. In the first test, the
 * test server serves a version list, and the test checks that the listener's isLatest callback
 * receives the server name "1.10" when the local version is "1.9". In the second test, external
 * storage is mounted, doUpdate runs, and the test checks the intent it starts. Both tests use a
 * builder preset with the application context, the app file type and a listener that records only
 * the names passed to isLatest.
 */
package zalvotia.net.cn.updatelibrary.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import zalvotia.net.cn.aibrush.AppTestBase;
import zalvotia.net.cn.updatelibrary.impl.OnUpdateListener;
import zalvotia.net.cn.updatelibrary.utils.UpdateConfig;

/** The update library as the app calls it: the version check against the server, then the installer. */
public class UpdateBeanTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled only by isLatest. The first test polls it with waitUntil instead of reading it right
     * after checkUpdate, so the callback may arrive later.
     */
    private final List<String> latest = new ArrayList<>();

    private UpdateBean.UpdateBuilder builder() {
        return new UpdateBean.UpdateBuilder().setContext(app).setFileType(UpdateConfig.FILE_TYPE_APP)
                .setUpdateListener(new OnUpdateListener() {
                    @Override
                    public void isLatest(String serverFileName) {
                        latest.add(serverFileName);
                    }

                    @Override
                    public void onDownloadProgress(int progress) {
                    }

                    @Override
                    public void isDownloadSuccess(String data) {
                    }

                    @Override
                    public void startUpdate(int way) {
                    }
                });
    }

    @Test
    public void offersAServerVersionWhoseNumberHasMoreDigits() {
        server.putFile("app/update.json", "[{\"verName\":\"1.10\"}]".getBytes(StandardCharsets.UTF_8));
        // As plain strings "1.9" sorts after "1.10", so getting "1.10" back means the parts are
        // not ordered as text.
        builder().setLocalVerName("1.9").setVersionUrl(server.url() + "app/update.json").build().checkUpdate();
        waitUntil(() -> !latest.isEmpty());
        assertEquals("1.10", latest.get(0));
    }

    @Test
    public void opensTheInstallerOnTheDownloadedPackageFromTheApplication() {
        // Set before doUpdate. The asserted path ends with the file path and save name joined,
        // with ".apk" added.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        builder().setFilePath("AiBrush/app").setSaveName("AiBrush_1.10").build().doUpdate();
        Intent installer = shadowOf(app).getNextStartedActivity();
        // assertEquals on the whole flag word means no other flag may be set. NEW_TASK fits a
        // start from the application context, which is not an activity. The read-URI grant gives
        // the installer access to the package.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, installer.getFlags());
        // The data URI's path must end in "/AiBrush/app/AiBrush_1.10.apk". The full URI is passed
        // as the failure message.
        assertTrue(installer.getData().toString(), installer.getData().getPath().endsWith("/AiBrush/app/AiBrush_1.10.apk"));
    }
}
