/*
 * Pairs one offline brushing record with its sequence number; both are set once in the constructor
 * and have no setters.
 */
package zalvotia.net.cn.toothbrushlibrary.entity;

import java.io.Serializable;

/**
 * 一条离线刷牙记录
 */
public class HistoryData implements Serializable {

    // 记录序号，从0开始
    private int id;
    private WorkData workData;

    public HistoryData(int id, WorkData workData) {
        this.id = id;
        this.workData = workData;
    }

    public int getId() {
        return id;
    }

    public WorkData getWorkData() {
        return workData;
    }
}
