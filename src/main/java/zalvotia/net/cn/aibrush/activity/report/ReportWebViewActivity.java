/*
 * Shows a toothbrushing report page in a WebView and fills it by calling the page's JavaScript
 * setter functions with the user's data. initData reads the intent extras and the stored user,
 * works out the recommended count and time and the report date range, then starts two server
 * requests: doctor remarks and brushing history. Each reply posts REFRESH_DATA, and the handler
 * injects the data once both replies are in and both values are ready. onPageFinished also injects
 * if the page finishes loading after the data is ready. Picking a new range in
 * ReportSelectActivity repeats the two requests.
 */
package zalvotia.net.cn.aibrush.activity.report;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.base.AppBaseActivity;
import zalvotia.net.cn.aibrush.activity.report.adapter.ReportDateBean;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.entity.OralStatus;
import zalvotia.net.cn.aibrush.listener.OnResponseListenerIm;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.ReportDataUtils;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.TimeUtil;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.net.zalvotia.greendaolib.bean.UserTable;
import cn.net.zalvotia.greendaolib.db.DBHelper;
import cn.net.zalvotia.httplib.app.integral.IntegralHttpUtils;
import cn.net.zalvotia.httplib.app.integral.bean.DoctorRemarkHttp;
import cn.net.zalvotia.httplib.app.integral.bean.DoctorRemarkHttpList;
import cn.net.zalvotia.httplib.app.integral.bean.ReportBrushHistoryListBean;
import cn.net.zalvotia.httplib.config.HttpConfig;

import com.google.gson.Gson;

import java.util.List;

public class ReportWebViewActivity extends AppBaseActivity {
    private WebView mWebView;
    //标题
    private String mTitle;
    //访问地址
    private String mUrl;

    /**
     * Read from SPUtils first, then replaced by a nonzero APP_USER_ID extra, so a passed user id
     * wins over the stored selection.
     */
    private long mAppUserId;
    //服务器HTTP访问工具类
    private IntegralHttpUtils mIntegralHttpUtils;
    private UserTable mUserTable;
    /**
     * Request code used when ReportSelectActivity is started for a result.
     */
    private final int REPORT = 99;
    private String mPhoto;
    private String mUserName;
    private long mStartTime;
    private long mEndTime;
    //推荐刷牙次数
    private int mRecommendNum;
    //推荐时间
    private int mRecommendTime;
    //选取的时间值
    private String mSelectTime;
    //类型，1为周，其他为月
    private int mType;
    /**
     * Week number sent to the page, which only the weekly script uses; kept at 0 for monthly
     * reports.
     */
    private int mWeekNum;
    private final int REFRESH_DATA = 2;
    /**
     * Starts empty so the handler waits until the history reply sets it, to a JSON array or to
     * "[]" on failure.
     */
    private String mReportData = "";
    private String mRemarkContent = "";
    /**
     * Counts REFRESH_DATA messages; the two requests send one each, so injection waits for the
     * second.
     */
    private int mDataAll = 0;
    @Override
    protected void uiHandlerMessage(Message msg) {
        switch (msg.what) {
            // Example: the remark reply arrives first, so the count is 1 and mReportData is still
            // empty, so it returns; the history reply then makes it 2, both values are set, initJs
            // runs and the count resets to 0.
            case REFRESH_DATA:
                mDataAll++;
                // The count is raised before this check, so a message that returns here still
                // counts toward the two.
                if (mReportData == null || mReportData.isEmpty() || mRemarkContent == null) {
                    return;
                }
                //数据加载
                if (mDataAll >= 2) {
                    initJs();
                    mDataAll = 0;
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void initView() {
        mWebView = findViewById(R.id.web_public_web);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview_report;
    }

    @Override
    protected void findTopView() {
        super.findTopView();
        toolbar.setNavigationIcon(R.mipmap.integral_back);
    }

    @Override
    protected void initListener() {
        mWebView.setWebViewClient(new ReportWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                L.i(TAG, "加载进度:" + newProgress + "%");
            }
        });
    }

    //记录客户端需要访问的地址
    private class ReportWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only link (anchor) taps are loaded in this same WebView; every other navigation
            // returns false and the WebView loads it itself.
            WebView.HitTestResult hit = view.getHitTestResult();
            if (hit.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                view.loadUrl(url);
                return true;
            } else
                return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Covers a page that finishes after the data has arrived; mRemarkContent stays null
            // until the remark request answers.
            if (mPhoto != null && mUserName!= null && mRemarkContent != null) {
                if(!mUserName.isEmpty()){
                    initJs();
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so initData reads the new extras rather than the ones the
        // activity was first started with.
        setIntent(intent);
        initData();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        //设置WebView属性，能够执行Javascript脚本
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        //网页内容适合屏幕大小
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(true);
        //启用JavaScript和DOM存储
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //使用默认缓存策略
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //HTTPS页面不加载HTTP资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //当前选中用户id
        mAppUserId=(long)SPUtils.get(mContext, UserConfig.SELECTED_USER_ID_RECORD,0L);
        //服务器访问工具类
        mIntegralHttpUtils = new IntegralHttpUtils();
        Intent intent=getIntent();
        mTitle = intent.getStringExtra("title");
        mUrl = intent.getStringExtra("url");
        //获取访问类型
        mType=intent.getIntExtra("TYPE_REPORT",1);
        //获取医生评价
        mRemarkContent=intent.getStringExtra("DOCTOR_EVALUATION");
        //获取选取的时间
        mSelectTime=intent.getStringExtra("REPORT_TIME");
        long mAppUserIdPub=intent.getLongExtra("APP_USER_ID",0);
        if (mAppUserIdPub!=0){
            mAppUserId=mAppUserIdPub;
        }
        //当前的用户
        mUserTable= DBHelper.getInstance().getUser(mAppUserId);
        // Without a user row there is nothing to show, so the activity closes before any request
        // starts.
        if (mUserTable==null){
            finish();
            return;
        }
        initJsData();
        //加载，设置数据
        initUrlTitle();
    }

    /**
     * Builds the recommendation values from the user's cleanliness string and the date range from
     * the chosen time or the current period, then starts both requests.
     */
    private void initJsData(){
        ReportDataUtils mReportDataUtils=new ReportDataUtils();
        if(mUserTable!=null){
            //推荐刷牙次数
            int[] mOralStatus=new int[3];
            String mDataStr=mUserTable.getToothCleanliness();
            // Splits a comma list into three values, using 1 for any that are missing: "2,3" gives
            // 2, 3, 1. An empty string, or one with no comma such as "5", gives 1, 1, 1.
            if(!mDataStr.isEmpty() && mDataStr.contains(",")){
                String[] mDataArr=mDataStr.split(",");
                for (int i = 0; i < 3; i++) {
                    if(mDataArr.length<=i){
                        mOralStatus[i] = 1;
                    }else{
                        mOralStatus[i] = Integer.valueOf(mDataArr[i]);
                    }
                }
            }else{
                for (int i = 0; i < mOralStatus.length; i++) {
                    mOralStatus[i] = 1;
                }
            }
            OralStatus mStatus=new OralStatus(mOralStatus[0],mOralStatus[1],mOralStatus[2]);
            byte[] mNum=Config.getAnswer(mStatus);
            // Masking reads the byte as unsigned, so a byte of -1 becomes 255 and not -1.
            mRecommendNum=mNum[3]&0xFF;
            // Maps the answer code to a recommended time: 1 gives 60, 7 gives 120, and so on in
            // steps of 30 up to 25 giving 300. Any other code leaves mRecommendTime as it was.
            switch (mNum[2]){
                case 1:
                    mRecommendTime=60;
                    break;
                case 7:
                    mRecommendTime=120;
                    break;
                case 10:
                    mRecommendTime=150;
                    break;
                case 13:
                    mRecommendTime=180;
                    break;
                case 16:
                    mRecommendTime=210;
                    break;
                case 19:
                    mRecommendTime=240;
                    break;
                case 22:
                    mRecommendTime=270;
                    break;
                case 25:
                    mRecommendTime=300;
                    break;
            }
        }

        ReportDataUtils.ReportTimeBean mTimeBean;
        // With no chosen time, the report covers the week or month that getWeekData or
        // getMonthData returns first; a monthly report always uses week number 0.
        if(mSelectTime==null || mSelectTime.isEmpty()){
            if(mType==1){
                mTimeBean=mReportDataUtils.getWeekData(-1,1).get(0);
                mWeekNum=mTimeBean.getWeekMonth();
            }else{
                mTimeBean=mReportDataUtils.getMonthData(-1,1).get(0);
                mWeekNum=0;
            }
        }else{
            mTimeBean=mReportDataUtils.getReportTimeData(mSelectTime,mType);
            mWeekNum=mTimeBean.getWeekMonth();
        }
        ReportDateBean mDateBean=new ReportDateBean("", mTimeBean.getWeekMonth(), mTimeBean.getStartTime(), mTimeBean.getStopTime());
        mStartTime=mDateBean.getStartTime();
        mEndTime=mDateBean.getStopTime();
        getRemarkContent();
        getRemarkData();
    }
    //读取医生评价的数据
    private void getRemarkContent() {
        mRemarkContent=null;
        String mEndDate= TimeUtil.timeAllDay(mEndTime);
        long mAccountId=(long)SPUtils.get(mContext,UserConfig.ACCOUNT_ID,0L);
        String mToken=(String)SPUtils.get(mContext,UserConfig.TOKEN_DATA,"");
        // The server type is 1 for weekly reports and 2 for every other type.
        int mTypePost=(mType==1)?1:2;
        mIntegralHttpUtils.postGetDoctorRemarkList(mAccountId, mToken, mTypePost, mAppUserId, mEndDate, new OnResponseListenerIm() {
            @Override
            public <T> void onSuccess(T object) {
                super.onSuccess(object);
                mRemarkContent="";
                if (object!=null){
                    DoctorRemarkHttpList mListHttp=(DoctorRemarkHttpList)object;
                    List<DoctorRemarkHttp> mHttpList=mListHttp.getData();
                    if(mHttpList!=null && !mHttpList.isEmpty()){
                        //取第一条评价
                        DoctorRemarkHttp mHttpRemark=mHttpList.get(0);
                        mRemarkContent=mHttpRemark.getRemarkContent();
                    }
                }
                mHandler.sendEmptyMessage(REFRESH_DATA);

            }
            @Override
            public <T> void onFail(T object) {
                super.onFail(object);
                mRemarkContent="";
                mHandler.sendEmptyMessage(REFRESH_DATA);
            }
        });

    }

    /**
     * Asks for brushing history between mStartTime and mEndTime and stores it as a JSON string for
     * setReportData.
     */
    private void getRemarkData(){
        long mAccountId=(long)SPUtils.get(mContext,UserConfig.ACCOUNT_ID,0L);
        String mToken=(String)SPUtils.get(mContext,UserConfig.TOKEN_DATA,"");
        String startTime=TimeUtil.timeAll(mStartTime);
        String endTime=TimeUtil.timeAll(mEndTime);
        mIntegralHttpUtils.getReportBrushHistoryList(mAccountId, mToken, mAppUserId, startTime, endTime, new OnResponseListenerIm() {
            @Override
            public <T> void onSuccess(T object) {
                super.onSuccess(object);
                mReportData="[]";
                if(object!=null){
                    ReportBrushHistoryListBean mHistoryList=(ReportBrushHistoryListBean)object;
                    // Gson turns the history list into a JSON text that the page receives as a
                    // single quoted string argument.
                    mReportData=new Gson().toJson(mHistoryList.getData());
                }
                mHandler.sendEmptyMessage(REFRESH_DATA);
            }
            @Override
            public <T> void onFail(T object) {
                super.onFail(object);
                // On failure the page still gets an empty JSON array, so the handler is not left
                // waiting.
                mReportData="[]";
                mHandler.sendEmptyMessage(REFRESH_DATA);
            }
        });

    }

    private void initUrlTitle() {
        if (mUserTable != null) {
            // An empty or missing photo gives an empty image URL; otherwise the stored path is
            // appended to the avatar host.
            if (mUserTable.getPhoto() == null || mUserTable.getPhoto().isEmpty()) {
                mPhoto = "";
            } else {
                mPhoto = HttpConfig.getAvatarHost() + mUserTable.getPhoto();
            }
            mUserName = mUserTable.getNickname();
        }
        if(mTvTopTitle!=null && mTitle!=null){
            mTvTopTitle.setText(mTitle);
        }
        if (mUrl == null || mUrl.equals("")) {
            L.e(TAG,"访问的URL为空");
        } else {
            if (mUrl.startsWith("http")) {
                mWebView.loadUrl(mUrl);
            } else {
                mWebView.loadUrl("http://"+mUrl);
            }
        }

    }

    //转义单引号和反斜杠，防止破坏注入的js字符串
    private static String escapeJs(String value) {
        // Backslashes are doubled before quotes are escaped, so the added backslashes are not
        // doubled again. For example, a'b becomes a\'b.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    //向网页注入数据
    private void initJs() {
        final String mScript;
        // Line breaks are removed because a raw line break cannot appear inside a single-quoted
        // JavaScript string literal.
        final String mRemark = mRemarkContent.replaceAll("\n","").replaceAll("\r","");
        // Weekly reports add setWeekNum, which shifts the report data and remark to arguments 8
        // and 9; the monthly script has eight arguments.
        if(mType==1){
            mScript=String.format("javascript:setUserName('%1$s'),setUserImgUrl('%2$s'),"
                            +"setStartTime('%3$d'),setEndTime('%4$d'),"
                            +"setRecommendNum('%5$d'),setRecommendTime('%6$d'),"
                            +"setWeekNum('%7$d'),"
                            +"setReportData('%8$s'),setRemarkContent('%9$s')",
                    escapeJs(mUserName),escapeJs(mPhoto),
                    mStartTime,mEndTime,
                    mRecommendNum,mRecommendTime,
                    mWeekNum,
                    escapeJs(mReportData),escapeJs(mRemark));
                    //组织内容：用户名、图片地址、推荐刷牙次数和时间、开始时间、结束时间、报告详情
        }else{
            mScript=String.format("javascript:setUserName('%1$s'),setUserImgUrl('%2$s'),"
                            +"setStartTime('%3$d'),setEndTime('%4$d'),"
                            +"setRecommendNum('%5$d'),setRecommendTime('%6$d'),"
                            +"setReportData('%7$s'),setRemarkContent('%8$s')",
                    escapeJs(mUserName),escapeJs(mPhoto),
                    mStartTime,mEndTime,
                    mRecommendNum,mRecommendTime,
                    escapeJs(mReportData),escapeJs(mRemark));
        }
        // The callback only logs the script; the page's return value is not used.
        mWebView.evaluateJavascript(mScript, value ->
            L.i(TAG,"js内容:"+mScript)
        );
    }

    //创建菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared menu and swaps the share item's icon for the date-selection icon, if
        // that item exists.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        //获取菜单项MenuItem
        MenuItem mShareItem = menu.findItem(R.id.menu_share);
        //判空
        if (mShareItem == null) {
            return true;
        }
        //设置图片
        mShareItem.setIcon(R.mipmap.report_select_data);
        return true;
    }

    @Override
    protected void onClickRight() {
        //弹出项目
        Intent intent=new Intent(mContext,ReportSelectActivity.class);
        intent.putExtra("TYPE_REPORT",mType);
        startActivityForResult(intent,REPORT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode== Activity.RESULT_OK) {
            if(data!=null){
                // The picked range replaces the start, end and week number, then both requests run
                // again. Because getRemarkContent clears the remark, the page is refilled only
                // after the new replies arrive.
                ReportDateBean mTimeBean=(ReportDateBean)data.getSerializableExtra("REPORT_TIME_DATA");
                if(mType==1){
                    mWeekNum=mTimeBean.getWeekNum();
                }else{
                    mWeekNum=0;
                }
                mStartTime=mTimeBean.getStartTime();
                mEndTime=mTimeBean.getStopTime();
                getRemarkContent();
                getRemarkData();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mWebView!=null){
            // The WebView is paused before it is destroyed, after the activity's own teardown.
            mWebView.onPause();
            mWebView.destroy();
        }
    }
}
