/*
 * Syncs brushing history between the server and the local database in both directions.
 * getDeviceHistoryData sends one download request per locally stored user, and for each reply with
 * code 200, saveHistoryAll stores the records on a new thread in one batch. upDeviceHistoryAll
 * reads all local UserWorkData and uploads the records one at a time. Each accepted reply stores
 * the server's copy through saveHistory, removes the head of the list and starts the next request,
 * so a rejected or failed upload stops the chain and leaves the rest unsent. The HTTP helper is
 * created lazily and shared by both directions.
 */
package zalvotia.net.cn.aibrush.activity.device.http;

import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.listener.OnResponseListenerIm;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import cn.net.zalvotia.greendaolib.bean.UserTable;
import cn.net.zalvotia.greendaolib.bean.UserWorkData;
import cn.net.zalvotia.greendaolib.db.DBHelper;
import cn.net.zalvotia.httplib.app.history.DeviceHistoryHttpUtils;
import cn.net.zalvotia.httplib.app.history.bean.GetDeviceHistoryBean;
import cn.net.zalvotia.httplib.app.history.bean.HistoryDataBean;
import cn.net.zalvotia.httplib.app.history.bean.UpDeviceHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 保存设备数据
 * </pre>
 */

public class SaveDeviceDataUtil {

    private static String TAG = SaveDeviceDataUtil.class.getName();

    private DeviceHistoryHttpUtils mDeviceHistoryHttpUtils;

    /**
     * Every download request asks for page 0 with a size of 1500. Neither value is changed
     * anywhere here.
     */
    private int page = 0;
    private int size = 1500;

    /**
     * Returns at once if the user list is null, and an empty list sends no request. Requests for
     * different users run independently, so their replies are saved in whatever order they arrive.
     */
    public void getDeviceHistoryData(long accountId, String token) {
        List<UserTable> userTableList = DBHelper.getInstance().getUserList();
        if (null == userTableList) {
            return;
        }
        if (mDeviceHistoryHttpUtils == null) {
            mDeviceHistoryHttpUtils = new DeviceHistoryHttpUtils();
        }
        for (int i = 0, l = userTableList.size(); i < l; i++) {
            UserTable userTable = userTableList.get(i);
            long maxId = DBHelper.getInstance().getMaxId(userTable.getAppUserId());
            L.i(TAG, "maxHid:" + maxId);
            mDeviceHistoryHttpUtils.getDeviceHistory(accountId, userTable.getAppUserId(), token,
                    maxId, page, size,
                    new OnResponseListenerIm() {
                        @Override
                        public <T> void onSuccess(T t) {
                            super.onSuccess(t);
                            // The cast assumes the reply is a GetDeviceHistoryBean. Only code 200
                            // leads to saving, and any other code is dropped without logging.
                            GetDeviceHistoryBean result = (GetDeviceHistoryBean) t;
                            if (result.getCode() == 200) {
                                List<HistoryDataBean> historyDataBeanList = result.getData();
                                L.i(TAG, "保存历史记录:" + (historyDataBeanList == null ? 0 : historyDataBeanList.size()));
                                saveHistoryAll(historyDataBeanList);
                            }
                        }

                        @Override
                        public <T> void onFail(T t) {
                            super.onFail(t);
                        }
                    });
        }
    }

    /**
     * 保存历史记录
     *
     * @param historyDataBeanList 从服务器获取的历史记录
     */
    private void saveHistoryAll(List<HistoryDataBean> historyDataBeanList) {
        // The database work runs off the calling thread. A null list is logged and nothing is
        // written.
        new Thread(() -> {
            List<UserWorkData> list = new ArrayList<>();
            if (null == historyDataBeanList) {
                L.e(TAG, "保存服务器返回的历史记录为空");
                return;
            }
            for (HistoryDataBean bean : historyDataBeanList) {
                if (null != bean) {
                    // Records under 30 s are dropped, both here and in saveHistory, as the brush
                    // sync drops them.
                    if (bean.getTime() >= 30) {
                        UserWorkData userWorkData = Config.convertData(bean);
                        //保存到本地数据库
                        list.add(userWorkData);
                    }
                }
            }
            // One batch insert covers the whole reply. If every record was filtered out, an empty
            // list is passed.
            DBHelper.getInstance().addUserWorkData(list);
        }).start();
    }

    /**
     * 用于上传历史记录
     */
    public void upDeviceHistoryAll(long accountId, String token) {
        List<UserWorkData> list = DBHelper.getInstance().getUserWorkData();
        // This local size is the record count and hides the page-size field of the same name. With
        // zero records, no thread is started.
        int size = list.size();
        L.i(TAG, "upDeviceHistoryAll:" + size);
        if (size <= 0) {
            return;
        }
        // The thread only starts the chain. Each later upload is started from the previous reply's
        // onSuccess.
        new Thread(() -> upDeviceHistoryToServer(list, accountId, token)).start();
    }

    private void upDeviceHistoryToServer(List<UserWorkData> list, long accountId, String token) {
        if (list.isEmpty()) {
            L.i(TAG, "没有数据需要上传");
            return;
        }
        // Only the head record is sent per request, e.g. three records take three requests, in
        // list order.
        UserWorkData userWorkData = list.get(0);
        long appUserId = userWorkData.getAppUserId();
        int score = userWorkData.getScore();
        int workTime = userWorkData.getWorkTime();
        int range = userWorkData.getRange();
        int evenness = userWorkData.getEvenness();
        int duration = userWorkData.getDuration();
        String address = userWorkData.getAddress();
        String startTime = userWorkData.getStartTime();
        if (mDeviceHistoryHttpUtils == null) {
            mDeviceHistoryHttpUtils = new DeviceHistoryHttpUtils();
        }
        mDeviceHistoryHttpUtils.postUpDeviceHistory(appUserId, token, score, workTime, range,
                evenness, duration, address, startTime, accountId,
                new OnResponseListenerIm() {

                    @Override
                    public <T> void onSuccess(T t) {
                        super.onSuccess(t);
                        L.i(TAG, "upDeviceHistoryToServer->onSuccess");
                        UpDeviceHistoryBean result = (UpDeviceHistoryBean) t;
                        int code = result.getCode();
                        // All four codes count as accepted. Any other code goes to HttpCodeIm, and
                        // the chain ends with that record still at the head.
                        if (code == 200 ||
                                code == 2003 ||
                                code == 2001 ||
                                code == 2004) {
                            L.i(TAG, "上传历史数据成功");
                            HistoryDataBean historyDataBean = result.getData();
                            //保存历史数据
                            saveHistory(historyDataBean);
                            // Removal follows saving, so index 0 is always the record just
                            // uploaded, and the recursive call then sends the next one.
                            list.remove(0);
                            upDeviceHistoryToServer(list, accountId, token);
                        } else {
                            L.e(TAG, "上传历史数据失败:" + result.getMsg() + "code=" + code);
                            HttpCodeIm.getInstance().onCode(code, result.getMsg());
                        }
                    }

                    @Override
                    public <T> void onFail(T t) {
                        // A transport failure is only logged, and the chain stops, leaving the
                        // rest of the list unsent.
                        L.e(TAG, "上传历史数据失败");
                        super.onFail(t);
                    }
                });
    }

    /**
     * Stores the server's copy of an uploaded record, using the same time threshold as
     * saveHistoryAll. A null copy is skipped, and so is one below the threshold.
     */
    private void saveHistory(HistoryDataBean historyDataBean) {
        if (null == historyDataBean) {
            return;
        }
        if (historyDataBean.getTime() >= 30) {
            UserWorkData userWorkData = Config.convertData(historyDataBean);
            //保存到本地数据库
            DBHelper.getInstance().addUserWorkData(userWorkData);
        }
    }
}
