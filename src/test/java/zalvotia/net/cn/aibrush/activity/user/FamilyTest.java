package zalvotia.net.cn.aibrush.activity.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.net.zalvotia.greendaolib.db.DBHelper;
import zalvotia.net.cn.aibrush.AppTestBase;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.utils.SPUtils;

/** Jobs 10 and 11: create or join a family, and the family's members. */
public class FamilyTest extends AppTestBase {

    @SuppressWarnings("unchecked")
    static <A extends Activity> A open(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<A>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static long sp(String key) {
        return (long) SPUtils.get(RuntimeEnvironment.getApplication(), key, 0L);
    }

    @Test
    public void createsAFamilyAtFirstLoginAndAnotherAccountJoinsItFromMyFamily() {
        Activity first = open(signIn("ann@family.cn", "abc123"));
        click(first, R.id.tv_first_login_next);
        Activity select = open(nextStarted(first));
        click(select, R.id.ll_create_family);
        Activity create = open(nextStarted(select));
        click(create, R.id.tv_family_info_ok);
        assertEquals(create.getString(R.string.dialog_name_null), ShadowToast.getTextOfLatestToast());
        type(create, R.id.et_family_info_name, "Smiths");
        click(create, R.id.tv_family_info_ok);
        assertEquals(MainActivity.class.getName(), nextStarted(create).getComponent().getClassName());
        long familyId = sp(UserConfig.FAMILY_ID);
        assertEquals(familyId, server.account("ann@family.cn").get("_familyId").getAsLong());
        assertEquals("Smiths", SPUtils.get(create, UserConfig.FAMILY_NAME, ""));

        // Ann signs out as the profile screen does; Bob, with no family, joins from the Me tab's family screen
        long annUser = sp(UserConfig.MAIN_USER_ID);
        SPUtils.clearUser(create);
        DBHelper.getInstance().clean();
        MainActivity main = startMain("bob@family.cn", "abc123");
        click(main, R.id.rl_me_family);
        Activity family = open(nextStarted(main));
        click(family, R.id.cl_add_family_title);
        select = open(nextStarted(family));
        click(select, R.id.ll_join_family);
        Activity join = open(nextStarted(select));
        type(join, R.id.et_join_family, "99999");
        click(join, R.id.tv_join_family);
        waitUntil(() -> "家庭不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        type(join, R.id.et_join_family, String.valueOf(familyId));
        click(join, R.id.tv_join_family);
        Activity info = open(nextStarted(join));
        assertEquals("Smiths", ((TextView) info.findViewById(R.id.et_family_info_name)).getText().toString());
        click(info, R.id.tv_family_info_ok);
        waitUntil(info::isFinishing);
        assertEquals(familyId, sp(UserConfig.FAMILY_ID));
        assertEquals(familyId, server.account("bob@family.cn").get("_familyId").getAsLong());
        // the family screen below reloads the members: Ann's now come with them
        waitUntil(() -> DBHelper.getInstance().getUser(annUser) != null);
        assertEquals(View.VISIBLE, family.findViewById(R.id.cl_my_family_title).getVisibility());
    }
}
