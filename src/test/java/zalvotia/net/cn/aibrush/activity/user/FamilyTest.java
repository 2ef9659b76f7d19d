/*
 * Drives the family screens end to end through the AppTestBase helpers, then checks the results in
 * three places: shared preferences, the local database and the test server's account records. The
 * first test creates a family at first login, signs that account out by clearing preferences and
 * the database, and has a second account join the family by id. The second test adds a member with
 * an uploaded avatar, then edits and deletes it. The third sets up accounts, family and brush over
 * HTTP, then checks that another account's member is read-only while the signed-in account can
 * rename itself.
 */
package zalvotia.net.cn.aibrush.activity.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.net.zalvotia.greendaolib.bean.DeviceTable;
import cn.net.zalvotia.greendaolib.db.DBHelper;
import cn.net.zalvotia.httplib.app.device.DeviceHttpUtils;
import cn.net.zalvotia.httplib.app.family.FamilyHttpUtils;
import cn.net.zalvotia.httplib.app.user.UserHttpUtils;
import cn.net.zalvotia.httplib.config.HttpConfig;
import zalvotia.net.cn.aibrush.AppTestBase;
import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.views.MyTextHintImage;

/** Jobs 10 and 11: create or join a family, and the family's members. */
public class FamilyTest extends AppTestBase {

    /**
     * Reads a long from shared preferences with 0L as the default, so the stored value must be a
     * Long for the cast to succeed.
     */
    static long sp(String key) {
        return (long) SPUtils.get(RuntimeEnvironment.getApplication(), key, 0L);
    }

    @Test
    public void createsAFamilyAtFirstLoginAndAnotherAccountJoinsItFromMyFamily() {
        // Signing in a fresh account leads to the first-login screen, whose next button opens the
        // screen for choosing between creating and joining a family.
        Activity first = open(signIn("ann@family.cn", "abc123"));
        click(first, R.id.tv_first_login_next);
        Activity select = open(nextStarted(first));
        click(select, R.id.ll_create_family);
        Activity create = open(nextStarted(select));
        // Confirming before a name is typed must be rejected with the empty-name toast instead of
        // creating a family.
        click(create, R.id.tv_family_info_ok);
        assertEquals(create.getString(R.string.dialog_name_null), ShadowToast.getTextOfLatestToast());
        type(create, R.id.et_family_info_name, "Smiths");
        click(create, R.id.tv_family_info_ok);
        // Once the family is created the app moves to MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted(create).getComponent().getClassName());
        long familyId = sp(UserConfig.FAMILY_ID);
        // The family id saved on the phone must match the one the server recorded for the account.
        assertEquals(familyId, server.account("ann@family.cn").get("_familyId").getAsLong());
        assertEquals("Smiths", SPUtils.get(create, UserConfig.FAMILY_NAME, ""));

        // Ann signs out as the profile screen does; Bob, with no family, joins from the Me tab's family screen
        long annUser = sp(UserConfig.MAIN_USER_ID);
        // Clearing both preferences and the database is needed so that nothing of Ann's remains
        // when Bob signs in.
        SPUtils.clearUser(create);
        DBHelper.getInstance().clean();
        MainActivity main = startMain("bob@family.cn", "abc123");
        click(main, R.id.rl_me_family);
        Activity family = open(nextStarted(main));
        click(family, R.id.cl_add_family_title);
        select = open(nextStarted(family));
        click(select, R.id.ll_join_family);
        Activity join = open(nextStarted(select));
        // An id with no family behind it is tried first, so the test also covers the server's
        // rejection, shown as a toast, before the real id.
        type(join, R.id.et_join_family, "99999");
        click(join, R.id.tv_join_family);
        // The rejection arrives asynchronously, so the test polls for the toast text rather than
        // asserting right away.
        waitUntil(() -> "家庭不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        type(join, R.id.et_join_family, String.valueOf(familyId));
        click(join, R.id.tv_join_family);
        Activity info = open(nextStarted(join));
        // After a successful join, the info screen opens pre-filled with the family's existing
        // name, not an empty field.
        assertEquals("Smiths", ((TextView) info.findViewById(R.id.et_family_info_name)).getText().toString());
        click(info, R.id.tv_family_info_ok);
        // Confirming the info screen finishes it, and only then are the local and server family
        // ids checked.
        waitUntil(info::isFinishing);
        assertEquals(familyId, sp(UserConfig.FAMILY_ID));
        assertEquals(familyId, server.account("bob@family.cn").get("_familyId").getAsLong());
        // the family screen below reloads the members: Ann's now come with them
        waitUntil(() -> DBHelper.getInstance().getUser(annUser) != null);
        assertEquals(View.VISIBLE, family.findViewById(R.id.cl_my_family_title).getVisibility());
    }

    @Test
    public void addsAMemberWithAvatarThenEditsAndDeletesIt() throws Exception {
        MainActivity main = startMain("cy@family.cn", "abc123");
        // The account id is needed later to read this account's users from the server.
        long accountId = sp(UserConfig.ACCOUNT_ID);
        click(main, R.id.rl_me_family);
        Activity family = open(nextStarted(main));
        row(family, R.id.rv_my_family, 2); // header, Cy, add row
        Activity add = open(nextStarted(family));
        click(add, R.id.tv_add_family_people);
        // With neither nickname nor remark entered, the add button must refuse with a toast.
        assertEquals("昵称和备注不能为空", ShadowToast.getTextOfLatestToast());
        click(add, R.id.ll_add_family_people_nickname);
        input("Dan");
        click(add, R.id.ll_add_family_people_remark);
        input("son");
        // avatar: picked from the gallery, cropped to the avatar file, uploaded
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(add, R.id.img_add_family_people_avatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_photo_open_photo).performClick();
        // The first result answers the gallery pick with a content URI, which starts the crop
        // step.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The bytes are written to the avatar path before the crop result is delivered, so the
        // upload that follows reads exactly these three bytes.
        Files.write(Paths.get(InitApplication.getInstance().getAvatarImagePath()), new byte[]{1, 2, 3});
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, null);
        // Only after a PUT has reached the server is the member saved, so that the photo key
        // already exists.
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.startsWith("PUT ")));
        click(add, R.id.tv_add_family_people);
        waitUntil(add::isFinishing);
        // Index 0 is Cy's own user, so Dan is the second user on the account.
        JsonObject dan = server.users(accountId).get(1);
        assertEquals("son", dan.get("familyRelationship").getAsString());
        String photo = dan.get("photo").getAsString();
        // The stored object is looked up by bucket name plus the photo key, and its contents must
        // equal the bytes written above.
        assertArrayEquals(new byte[]{1, 2, 3}, server.file(HttpConfig.OSS_BUCKET_NAME + "/" + photo));
        long danId = dan.get("appUserId").getAsLong();
        // The member list grows from three rows to four once Dan is added.
        waitUntil(() -> ((RecyclerView) family.findViewById(R.id.rv_my_family)).getAdapter().getItemCount() == 4);

        // Dan's brush was bound on this phone; rename him and change the relation, then delete him
        DBHelper.getInstance().addDevice(new DeviceTable("AA:BB:CC:00:11:22", danId, 2, 1, "", "2026-01-01 08:00:00", 1, 0, 0, ""));
        row(family, R.id.rv_my_family, 2);
        Activity info = open(nextStarted(family));
        assertEquals("Mac:AA:BB:CC:00:11:22", ((TextView) info.findViewById(R.id.tv_family_people_device_mac)).getText().toString());
        click(info, R.id.ll_family_people_info_nickname);
        input("Danny");
        click(info, R.id.ll_family_people_info_remark);
        input("grandson");
        // The remark change is saved asynchronously, so the test waits for it and then checks that
        // the earlier nickname change and the photo key survived it.
        waitUntil(() -> "grandson".equals(DBHelper.getInstance().getUser(danId).getFamilyRelationship()));
        assertEquals("Danny", DBHelper.getInstance().getUser(danId).getNickname());
        assertEquals(photo, DBHelper.getInstance().getUser(danId).getPhoto());
        // Both edits must also reach the server for this account's own member.
        assertEquals("Danny", server.users(accountId).get(1).get("nickname").getAsString());
        assertEquals("grandson", server.users(accountId).get(1).get("familyRelationship").getAsString());
        click(info, R.id.tv_family_people_delete);
        // Deleting asks for confirmation in a hint dialog, and its OK button carries out the
        // delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_data_ok).performClick();
        waitUntil(info::isFinishing);
        // After the delete the server keeps only Cy, and Dan's user and his device are gone from
        // the local database.
        assertEquals(1, server.users(accountId).size());
        assertNull(DBHelper.getInstance().getUser(danId));
        assertNull(DBHelper.getInstance().getDevice(danId));
    }

    @Test
    public void anotherAccountsMemberIsReadOnlyWithItsBrushFromTheServerAndTheOwnerRenamesTheAccount() {
        // Ann has a family and a brush; Bob joined her family from his phone earlier
        register("ann@family.cn", "abc123");
        register("bob@family.cn", "abc123");
        // Both accounts log in over HTTP so the server issues the tokens and main user ids read
        // below.
        call(l -> new UserHttpUtils().postLoginUser("ann@family.cn", "abc123", l));
        call(l -> new UserHttpUtils().postLoginUser("bob@family.cn", "abc123", l));
        JsonObject ann = server.account("ann@family.cn"), bob = server.account("bob@family.cn");
        long annUser = ann.get("_mainUserId").getAsLong();
        call(l -> new FamilyHttpUtils().postCreateFamily(ann.get("accountId").getAsLong(), ann.get("_token").getAsString(), "Smiths", annUser, l));
        // The brush is bound to Ann's main user on the server, so Bob's phone can only learn its
        // MAC from the server.
        call(l -> new DeviceHttpUtils().postBindDevice(ann.get("accountId").getAsLong(), ann.get("_token").getAsString(), annUser,
                "AA:BB:CC:00:11:22", 2, 1, "", 1, 0, 0, "", "2026-01-01 08:00:00", l));
        call(l -> new FamilyHttpUtils().postJoinFamily(bob.get("accountId").getAsLong(), bob.get("_token").getAsString(),
                ann.get("_familyId").getAsLong(), l));

        MainActivity main = startMain("bob@family.cn", "abc123");
        click(main, R.id.rl_me_family);
        Activity family = open(nextStarted(main));
        row(family, R.id.rv_my_family, 4); // header, Bob, add row, header of Ann's members, Ann
        Activity info = open(nextStarted(family));
        // A member from another account has no delete button.
        assertEquals(View.GONE, info.findViewById(R.id.tv_family_people_delete).getVisibility());
        // The MAC appears only after it is fetched from the server, hence the wait.
        waitUntil(() -> "Mac:AA:BB:CC:00:11:22".equals(((TextView) info.findViewById(R.id.tv_family_people_device_mac)).getText().toString()));
        // The nickname row has no click listener, so another account's member cannot be renamed.
        assertFalse(info.findViewById(R.id.ll_family_people_info_nickname).hasOnClickListeners());
        // the relation Bob gives Ann stays on his phone
        click(info, R.id.ll_family_people_info_remark);
        input("sister");
        // The relation Bob sets is written to his local database straight away, and no
        // updateAppUser request is sent to the server.
        assertEquals("sister", DBHelper.getInstance().getUser(annUser).getFamilyRelationship());
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("updateAppUser")));

        // Bob himself: "myself", no delete; a new name is also the account's name
        info.finish();
        row(family, R.id.rv_my_family, 1);
        Activity own = open(nextStarted(family));
        assertEquals(View.GONE, own.findViewById(R.id.tv_family_people_delete).getVisibility());
        // For one's own member the remark row shows the myself string in place of a relation.
        assertEquals(own.getString(R.string.myself), ((MyTextHintImage) own.findViewById(R.id.ll_family_people_info_remark)).getText());
        click(own, R.id.ll_family_people_info_nickname);
        input("Bobby");
        // A rename of oneself must update the stored nickname preference, the local user and,
        // checked next, the server account's accountNickname.
        waitUntil(() -> "Bobby".equals(SPUtils.get(own, UserConfig.USER_NICK_NAME, ""))
                && "Bobby".equals(DBHelper.getInstance().getUser(bob.get("_mainUserId").getAsLong()).getNickname()));
        assertEquals("Bobby", server.account("bob@family.cn").get("accountNickname").getAsString());
    }
}
