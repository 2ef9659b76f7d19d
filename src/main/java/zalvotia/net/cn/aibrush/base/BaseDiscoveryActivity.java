/*
 * Reads the page address and title from the launching intent's DISCOVERY_URL and DISCOVERY_TITLE
 * extras after base setup, leaving them for subclasses; either is null if absent.
 */
package zalvotia.net.cn.aibrush.base;

import android.content.Intent;
import android.os.Bundle;

/**
 * 发现web页面
 */
public abstract class BaseDiscoveryActivity extends BaseActivity {
    protected String url;
    protected String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        url = intent.getStringExtra("DISCOVERY_URL");
        title = intent.getStringExtra("DISCOVERY_TITLE");

    }
}
