/*
 * Binds twelve views of FamilyPeopleInfoActivity to its fields, and clears them on unbind. These
 * are the avatar, the nickname, remark and tooth-status rows, a delete button, and the device info
 * and add-device controls. Constructing with only the activity searches its window decor view, so
 * the layout must already be set. unbind nulls every bound field and then the target, and a second
 * call throws.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.views.MyTextHintImage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FamilyPeopleInfoActivity_ViewBinding implements Unbinder {
  private FamilyPeopleInfoActivity target;

  @UiThread
  public FamilyPeopleInfoActivity_ViewBinding(FamilyPeopleInfoActivity target) {
    // Delegates to the two-argument constructor with the whole decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyPeopleInfoActivity_ViewBinding(FamilyPeopleInfoActivity target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted field name in its message if the id is absent or
    // the view has another class.
    target.mImgFamilyPeopleAvatar = Utils.findRequiredViewAsType(source, R.id.img_family_people_avatar, "field 'mImgFamilyPeopleAvatar'", ImageView.class);
    // Three rows are of the app's MyTextHintImage type, so the layout must declare that class at
    // these ids.
    target.mLlFamilyPeopleInfoNickname = Utils.findRequiredViewAsType(source, R.id.ll_family_people_info_nickname, "field 'mLlFamilyPeopleInfoNickname'", MyTextHintImage.class);
    target.mLlFamilyPeopleInfoRemark = Utils.findRequiredViewAsType(source, R.id.ll_family_people_info_remark, "field 'mLlFamilyPeopleInfoRemark'", MyTextHintImage.class);
    target.mTvFamilyPeopleDelete = Utils.findRequiredViewAsType(source, R.id.tv_family_people_delete, "field 'mTvFamilyPeopleDelete'", TextView.class);
    target.mImgMyFamilyJoinIc = Utils.findRequiredViewAsType(source, R.id.img_my_family_join_ic, "field 'mImgMyFamilyJoinIc'", ImageView.class);
    target.mImgFamilyPeopleDeviceIc = Utils.findRequiredViewAsType(source, R.id.img_family_people_device_ic, "field 'mImgFamilyPeopleDeviceIc'", ImageView.class);
    target.mTvFamilyPeopleDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_family_people_device_name, "field 'mTvFamilyPeopleDeviceName'", TextView.class);
    target.mTvFamilyPeopleDeviceMac = Utils.findRequiredViewAsType(source, R.id.tv_family_people_device_mac, "field 'mTvFamilyPeopleDeviceMac'", TextView.class);
    target.mLlFamilyPeopleAddDevice = Utils.findRequiredViewAsType(source, R.id.ll_family_people_add_device, "field 'mLlFamilyPeopleAddDevice'", LinearLayout.class);
    target.mTvAddTitle = Utils.findRequiredViewAsType(source, R.id.tv_add_title, "field 'mTvAddTitle'", TextView.class);
    // The device data block must be a ConstraintLayout; any other view type at this id fails the
    // type check.
    target.mLlFamilyPeopleDeviceData = Utils.findRequiredViewAsType(source, R.id.ll_family_people_device_data, "field 'mLlFamilyPeopleDeviceData'", ConstraintLayout.class);
    target.mLlFamilyPeopleInfoToothStatus = Utils.findRequiredViewAsType(source, R.id.ll_family_people_info_tooth_status, "field 'mLlFamilyPeopleInfoToothStatus'", MyTextHintImage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyPeopleInfoActivity target = this.target;
    // The target is cleared before the fields, so a repeated unbind sees null and throws instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once bindings are released.
    target.mImgFamilyPeopleAvatar = null;
    target.mLlFamilyPeopleInfoNickname = null;
    target.mLlFamilyPeopleInfoRemark = null;
    target.mTvFamilyPeopleDelete = null;
    target.mImgMyFamilyJoinIc = null;
    target.mImgFamilyPeopleDeviceIc = null;
    target.mTvFamilyPeopleDeviceName = null;
    target.mTvFamilyPeopleDeviceMac = null;
    target.mLlFamilyPeopleAddDevice = null;
    target.mTvAddTitle = null;
    target.mLlFamilyPeopleDeviceData = null;
    target.mLlFamilyPeopleInfoToothStatus = null;
  }
}
