package zalvotia.net.cn.aibrush.config;

/**
 * 用户相关配置：SharedPreferences（SPUtils）中保存登录用户信息的 key，以及账号规则
 */
public class UserConfig {

    /**
     * 密码（及注册用户名）的最小长度
     */
    public static final int PWD_MIN_LENGTH = 6;

    //账号ID long
    public static final String ACCOUNT_ID = "account_id";
    //登录token String
    public static final String TOKEN_DATA = "token_data";
    //token获取时间
    public static final String TOKEN_TIME = "token_time";
    //主用户ID long
    public static final String MAIN_USER_ID = "main_user_id";
    //首页选中的家庭成员ID long
    public static final String SELECTED_USER_ID = "selected_user_id";
    //历史记录/报告选中的家庭成员ID long
    public static final String SELECTED_USER_ID_RECORD = "selected_user_id_record";
    //家庭ID long
    public static final String FAMILY_ID = "family_id";
    //家庭名称 String
    public static final String FAMILY_NAME = "family_name";
    //家庭创建者的用户ID
    public static final String FAMILY_CREATE_USER_ID = "family_create_user_id";
    //昵称 String
    public static final String USER_NICK_NAME = "user_nick_name";
    //头像 String
    public static final String USER_PHOTO = "user_photo";
    //邮箱 String
    public static final String USER_EMAIL = "user_email";
    //累计积分 int
    public static final String INTEGRAL_TOTAL = "integral_total";
    //已使用积分 int
    public static final String INTEGRAL_USED = "integral_used";
    //第三方账号 openId String
    public static final String WECHAT_ID = "wechat_id";
    /**
     * QQ, microblog and Facebook openIds share the rule above: String values under these keys.
     */
    public static final String QQ_ID = "qq_id";
    public static final String MICROBLOG_ID = "microblog_id";
    public static final String FACEBOOK_ID = "facebook_id";
    //消息中心最后读取时间
    public static final String MESSAGE_TIME = "message_time";
}
