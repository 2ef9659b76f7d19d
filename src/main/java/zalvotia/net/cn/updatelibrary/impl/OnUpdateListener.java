package zalvotia.net.cn.updatelibrary.impl;

/**
 * @desc 服务器返回信息数据回调接口
 */
public interface OnUpdateListener {
    /**
     * 是否最新版本
     *
     * @param serverFileName 服务器版本文件名称，返回NULL（或者空），代表最新版本，反之代表非最新版本
     */
    void isLatest(String serverFileName);

    /**
     * 下载进度，单位 %
     *
     * @param progress 0-100
     */
    void onDownloadProgress(int progress);

    /**
     * 下载成功返回内容
     *
     * @param data 下载成功返回文件路径（包含文件类型名称），如果为空表示下载失败
     */
    void isDownloadSuccess(String data);

    /**
     * 更新升级方式（直接更新或者下载更新）
     *
     * @param way 升级方式{@link zalvotia.net.cn.updatelibrary.utils.UpdateConfig.UpdateType}
     */
    void startUpdate(int way);

}
