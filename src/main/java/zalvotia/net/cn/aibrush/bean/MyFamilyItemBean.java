/*
 * Holds one row of the family list: avatar file name, display name, relation, row type, member
 * user id, the id of the account that added the member, and whether the current user added them.
 * The no-argument constructor leaves strings null, numbers 0 and the flag false.
 */
package zalvotia.net.cn.aibrush.bean;

/**
 * 我的家庭列表的一行。type：1 家庭成员（可打开详情），2 分组标题（name 为标题文字），3 添加成员
 */
public class MyFamilyItemBean {

    //头像文件名
    private String avatarUrl;
    //昵称，标题行为标题文字
    private String name;
    //与主用户的关系
    private String relation;
    /**
     * Row kind: 1 is a member, 2 is a group title, 3 is the add-member entry; it decides how name
     * is read.
     */
    private int type;
    //成员的 appUserId
    private long userId;
    //添加该成员的账号（parentId）
    private long familyId;
    //是否是自己添加的家人
    private boolean myAddPeople;

    public MyFamilyItemBean() {
    }

    /**
     * Arguments map one to one onto the fields in the order they are declared.
     */
    public MyFamilyItemBean(String avatarUrl, String name, String relation, int type, long userId,
                            long familyId, boolean myAddPeople) {
        this.avatarUrl = avatarUrl;
        this.name = name;
        this.relation = relation;
        this.type = type;
        this.userId = userId;
        this.familyId = familyId;
        this.myAddPeople = myAddPeople;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setFamilyId(long familyId) {
        this.familyId = familyId;
    }

    public boolean isMyAddPeople() {
        return myAddPeople;
    }

    public void setMyAddPeople(boolean myAddPeople) {
        this.myAddPeople = myAddPeople;
    }
}
