/*
 * Connects the four @BindView fields of AddFamilyPeopleActivity to their views: the constructor
 * finds each view by id and assigns it, and unbind clears them again. The one-argument constructor
 * searches the activity's decor view, so it must run after the layout has been set.
 */
package zalvotia.net.cn.aibrush.activity.user;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.views.MyTextHintImage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddFamilyPeopleActivity_ViewBinding implements Unbinder {
  private AddFamilyPeopleActivity target;

  @UiThread
  public AddFamilyPeopleActivity_ViewBinding(AddFamilyPeopleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFamilyPeopleActivity_ViewBinding(AddFamilyPeopleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if a view is missing or has
    // another type, so layout ids and field types must match.
    target.mImgAddFamilyPeopleAvatar = Utils.findRequiredViewAsType(source, R.id.img_add_family_people_avatar, "field 'mImgAddFamilyPeopleAvatar'", ImageView.class);
    target.mLlAddFamilyPeopleNickname = Utils.findRequiredViewAsType(source, R.id.ll_add_family_people_nickname, "field 'mLlAddFamilyPeopleNickname'", MyTextHintImage.class);
    target.mLlAddFamilyPeopleRemark = Utils.findRequiredViewAsType(source, R.id.ll_add_family_people_remark, "field 'mLlAddFamilyPeopleRemark'", MyTextHintImage.class);
    target.mTvAddFamilyPeople = Utils.findRequiredViewAsType(source, R.id.tv_add_family_people, "field 'mTvAddFamilyPeople'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFamilyPeopleActivity target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgAddFamilyPeopleAvatar = null;
    target.mLlAddFamilyPeopleNickname = null;
    target.mLlAddFamilyPeopleRemark = null;
    target.mTvAddFamilyPeople = null;
  }
}
