/*
 * Turns a points record or a doctor-remark record into the hint text, icon and titles shown for a
 * message, keyed by an integer type from 1 to 6. getMessageHint reads the type and fields from the
 * record and builds a string, while getImageId, getMenuTitle and getTitle map a bare type number
 * to a drawable id or a label. Each method falls back to a default (empty text, or the default
 * icon) for types it does not list, and the class holds only the Context passed to its
 * constructor.
 */
package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;

import cn.net.zalvotia.httplib.app.integral.bean.DoctorRemarkHttp;
import cn.net.zalvotia.httplib.app.integral.bean.IntegralDataHttp;

public class MessagePushUtils {

    private Context mContext;

    public MessagePushUtils(Context context) {
        this.mContext = context;
    }

    /**
     * 获取消息类型内容提醒
     *
     * @param integralData
     * @return
     */
    public String getMessageHint(IntegralDataHttp integralData) {
        // Stays empty for type 5 and for any type not listed below.
        String msgHint = "";
        int msgType = integralData.getSourceType();
        String goodsName = integralData.getGoodsName();
        String nickname = integralData.getAppUserNickname();
        String currIntergral = integralData.getCuurIntegral();
        String intergralVal = integralData.getIntegralVal();
        switch (msgType) {
            case 1:
                msgHint = goodsName;
                break;
            case 5:
                break;
            case 2:
                // Both point values arrive as strings and are parsed here, so a null or
                // non-numeric value throws NumberFormatException; a current value of 100 and an
                // earned value of 20 show an effective total of 120.
                msgHint = nickname + "消费获得积分\n" + "本次获得积分:" + intergralVal + ",有效积分:" + (Integer.parseInt(currIntergral) + Integer.parseInt(intergralVal));
                break;
            case 3:
                msgHint = nickname + "活动获得积分:" + intergralVal;
                break;
            case 4:
                // Shows the balance after the deduction: a current value of 100 and a spent value
                // of 30 show 80 remaining. The same parsing rule as type 2 applies.
                msgHint = "成功兑换:" + goodsName + "\n扣除积分:" + intergralVal + ",剩余积分:" + (Integer.parseInt(currIntergral) - Integer.parseInt(intergralVal));

                break;
            case 6:
                // Type 6 uses fixed text and ignores every field of the record.
                msgHint = "赶紧点击查看吧";
                break;

        }

        return msgHint;
    }


    /**
     * 获取消息类型内容提醒
     *
     * @return
     */
    public String getMessageHint(DoctorRemarkHttp doctorRemark, String username) {
        String msgHint = "";
        int messageType = doctorRemark.getRemarkType();
        // Remark types 1 and 2 produce the same sentence with username inserted; any other type
        // gives an empty string.
        switch (messageType) {
            case 2:
                msgHint = username + "的主治医生点评了Ta的刷牙情况,赶紧点击查看吧。";
                break;
            case 1:
                msgHint = username + "的主治医生点评了Ta的刷牙情况,赶紧点击查看吧。";
                break;
        }

        return msgHint;
    }

    /**
     * 获取消息图片
     *
     * @param messageType
     * @return
     */
    public int getImageId(int messageType) {
        // Types 3, 5 and 6 keep this default activity icon. Type 1 returns -1 and unlisted types
        // return 0, and neither is a drawable id, so a caller has to check for them before loading
        // an image.
        int imgId = R.mipmap.me_massage_activity;
        switch (messageType) {
            case 1:
                imgId = -1;
                break;//刷牙获得积分
            case 2:
                imgId = R.mipmap.me_massage_consumption;
                break;
            case 3:
                break;//活动
            case 4:
                imgId = R.mipmap.me_massage_exchange;
                break;
            case 5:
                break;//活动
            case 6:
                break;
            default:
                imgId = 0;
                break;
        }
        return imgId;
    }

    /**
     * 获取消息类型标题
     *
     * @param messageType
     * @return
     */
    public String getMenuTitle(int messageType) {
        // Types 1 and 3 and any unlisted type give an empty title, unlike getTitle, which names
        // all six types.
        String title = "";
        switch (messageType) {
            case 1:
                break;//刷牙获得积分
            case 2:
                title = "获得积分";
                break;
            case 3:
                break;//活动
            case 4:
                title = "商品兑换";
                break;
            case 5:
                title = "活动推送";
                break;//活动
            case 6:
                title = "系统消息";
                break;
        }
        return title;
    }

    /**
     * Gives each type from 1 to 6 its own full title; anything else returns an empty string.
     */
    public String getTitle(int messageType) {
        String title = "";
        switch (messageType) {
            case 1:
                title = "刷牙获得积分";
                break;//刷牙获得积分
            case 2:
                title = "消费获得积分";
                break;//消费获得积分
            case 3:
                title = "活动获得积分";
                break;//活动获得积分
            case 4:
                title = "成功兑换商品";
                break;//成功兑换商品
            case 5:
                title = "活动推送";
                break;//活动推送
            case 6:
                title = "系统消息";
                break;//系统消息
        }
        return title;
    }
}
